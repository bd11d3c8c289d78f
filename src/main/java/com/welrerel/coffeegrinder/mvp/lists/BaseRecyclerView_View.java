/*
 * Defines how the presenter reaches the screen: widget access, adapter attachment, redraw on state
 * change, and the item row layout resource.
 */
package com.welrerel.coffeegrinder.mvp.lists;

import com.welrerel.coffeegrinder.mvp.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvp.bases.BaseView;

public interface BaseRecyclerView_View extends BaseView {

    ListComponents getListComponents();

    void setUpRecyclerView( BaseRecyclerViewAdapter adapter );

    void refreshState();

    int getItemResLayout();
}
