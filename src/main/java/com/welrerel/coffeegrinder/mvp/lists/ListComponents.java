/*
 * Holds the five widgets a list screen exposes, in package-private fields read by this package.
 * swipeRefreshLayout may be null when the screen is not refreshable; the other four are checked
 * for null by BaseRecyclerViewActivity.
 */
package com.welrerel.coffeegrinder.mvp.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ListComponents {
    View noInternet;
    View centerLoading;
    View centerNoData;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;


    public ListComponents( View noInternet, View centerLoading, View centerNoData, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout ) {
        this.noInternet = noInternet;
        this.centerLoading = centerLoading;
        this.centerNoData = centerNoData;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
