/*
 * Describes one tab: its title, the fragment it shows, and an optional drawable resource id, which
 * stays 0 when the two-argument constructor is used.
 */
package com.welrerel.coffeegrinder.modules;

import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;

public class TabElement {
    public BaseSupportFragment fragment;
    public String title;
    public int drawable = 0;

    public TabElement(String title, BaseSupportFragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public TabElement(String title, BaseSupportFragment fragment, int drawable) {
        this.title = title;
        this.fragment = fragment;
        this.drawable = drawable;
    }
}
