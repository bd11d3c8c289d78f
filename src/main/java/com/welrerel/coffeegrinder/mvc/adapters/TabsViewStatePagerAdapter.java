package com.welrerel.coffeegrinder.mvc.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welrerel.coffeegrinder.modules.TabElement;

import java.util.ArrayList;

/**
 * One page per added TabElement, in the order added: the page shows the element's fragment and
 * is titled with its title. Pages that leave the pager keep their saved state.
 */
public class TabsViewStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TabElement> tabElements = new ArrayList<>();

    public TabsViewStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(TabElement tabElement) {
        tabElements.add(tabElement);
    }

    @Override
    public Fragment getItem(int position) {
        return tabElements.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabElements.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabElements.get(position).title;
    }
}
