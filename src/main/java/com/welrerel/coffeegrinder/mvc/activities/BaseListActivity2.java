/*
 * Drives a server-loaded RecyclerView screen through four states (no internet, loading, loaded, no
 * data), which refreshState applies to the overlay views. initInterface finds and checks the
 * required views, sets up retry and optional pull-to-refresh, then calls loadData. The subclass
 * request from getServerCommunication is expected to hand its response to handleRecyclerView. The
 * two-argument handleRecyclerView takes the passed adapter on every call, while the three-argument
 * form keeps the first one. An optional Paginator tracks the page: reset on full load, advanced
 * before load-more, stepped back when a page fails.
 */
package com.welrerel.coffeegrinder.mvc.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrerel.coffeegrinder.R;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.exceptions.ResourceNotDefinedException;
import com.welrerel.coffeegrinder.modules.BaseRecyclerViewFilter;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Comparator;

public abstract class BaseListActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerViewAdapter.AdapterContainer {

    /**
     * Replaced on every two-argument handleRecyclerView call. Until the first call it is null, and
     * the methods that check for it do nothing.
     */
    BaseRecyclerViewAdapter recyclerViewAdapter;

    public BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }

    public BaseApiService baseApiService;

    public enum LIST_STATE {
        NO_INTERNET, LOADING, LOADED, NO_DATA
    }

    View noInternet, centerLoading, centerNoData;
    public RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Must be assigned before refreshState runs; every setter here assigns it first.
     */
    private LIST_STATE list_state;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    public void setNoInternet() {
        this.list_state = LIST_STATE.NO_INTERNET;
        refreshState();
    }

    /**
     * With pagination true, the start callback changes nothing, so the list stays visible during a
     * page load. The end callback always sets LOADED.
     */
    public OnLoadingListener getDefaultProgressBarLoading(final boolean pagination) {
        return new OnLoadingListener() {
            @Override
            public void onLoadingStart() {
                setLoading(pagination);
            }

            @Override
            public void onLoadingEnd() {
                setLoaded();
            }
        };
    }

    /**
     * Same as the one-argument form with false: each start switches to the full loading state.
     */
    public OnLoadingListener getDefaultProgressBarLoading() {
        return new OnLoadingListener() {
            @Override
            public void onLoadingStart() {
                setLoading(false);
            }

            @Override
            public void onLoadingEnd() {
                setLoaded();
            }
        };
    }

    public void setNoData() {
        this.list_state = LIST_STATE.NO_DATA;
        refreshState();
    }

    public void setLoading(boolean pagination) {
        // A next-page load skips the state change entirely.
        if (!pagination) {
            this.list_state = LIST_STATE.LOADING;
            refreshState();
        }
    }

    @Override
    public void setLoaded() {
        this.list_state = LIST_STATE.LOADED;
        refreshState();
    }

    @Override
    @CallSuper
    public void initInterface() {
        // The layout from getLayout must define these ids.
        noInternet = findViewById(R.id.noInternet);
        recyclerView = findViewById(R.id.recyclerView);
        centerLoading = findViewById(R.id.centerLoading);
        centerNoData = findViewById(R.id.centerNoData);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Fails early with an exception naming the missing view, before any listener is attached.
        checkResourcesDefinition();

        noInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-internet view doubles as a retry button for a full load.
                loadData();
            }
        });

        setupSwipeRefreshLayout();

        // Starts the first load once the views are wired. Overrides must call this method because
        // of @CallSuper.
        loadData();
    }

    private void checkResourcesDefinition() {
        if (noInternet == null) {
            throw new ResourceNotDefinedException("noInternet");
        }

        if (recyclerView == null) {
            throw new ResourceNotDefinedException("recyclerView");
        }

        if (centerLoading == null) {
            throw new ResourceNotDefinedException("centerLoading");
        }

        if (centerNoData == null) {
            throw new ResourceNotDefinedException("centerNoData");
        }
        // The swipe layout is only mandatory for refreshable screens.
        if (isRefreshable() && swipeRefreshLayout == null) {
            throw new ResourceNotDefinedException("swipeRefreshLayout");
        }
    }

    /**
     * add isRefreshable() function to determine if we want or not
     * by default non Refreshable
     */
    public boolean isRefreshable() {
        return false;
    }

    private void setupSwipeRefreshLayout() {
        if (isRefreshable()) {
            swipeRefreshLayout.setOnRefreshListener(this);
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public abstract int getLayout();

    void refreshRecyclerViewAdapter() {
        if (recyclerViewAdapter != null) {
            // Resets the adapter so a fresh first page can be loaded and further pages accepted.
            recyclerViewAdapter.clearData();
            recyclerViewAdapter.setFullyLoaded(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshRecyclerViewAdapter();
        loadData();
    }

    public BaseRecyclerViewAdapter.OnLoadMoreListener getLoadMoreListener() {
        return new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        };
    }

    /**
     * Stores the passed adapter and re-links it to the recycler view on every call. If the caller
     * passes a new adapter whose mValues is null, the response is treated as a first page and the
     * adapter is attached again, or no internet is shown when it failed. If the same adapter
     * already holds values, the response is a next page: appended on success. On failure the
     * paginator goes back one page, for example from 3 to 2, and the loaded state is restored.
     */
    public void handleRecyclerView(BaseRecyclerViewAdapter baseRecyclerViewAdapter, BaseArrayResponse response) {
        this.recyclerViewAdapter = baseRecyclerViewAdapter;
        recyclerViewAdapter.setRecyclerView(recyclerView);
        recyclerViewAdapter.setWithPagination(getPaginator() != null);

        // A fresh listener that calls loadMoreData is set on each call.
        recyclerViewAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        if (recyclerViewAdapter != null) {
            if (recyclerViewAdapter.mValues == null) {
                if (response.isSuccess()) {
                    recyclerViewAdapter.setValues(response.getValues());
                    setUpRecyclerView(recyclerViewAdapter);
                } else
                    setNoInternet();
            } else {
                if (response.isSuccess()) {
                    recyclerViewAdapter.addItems(response.getValues());
                } else {
                    if (getPaginator() != null)
                        getPaginator().decreasePagination();
                    recyclerViewAdapter.setLoaded();
                    setLoaded();
                }
            }
        }
    }

    /**
     * Unlike the two-argument form, this keeps the first stored adapter and ignores later ones. It
     * also casts the values to ArrayList before setValues.
     */
    public void handleRecyclerView(BaseRecyclerViewAdapter baseRecyclerViewAdapter, BaseArrayResponse response, RecyclerView.LayoutManager layoutManager) {
        if (this.recyclerViewAdapter == null) {
            this.recyclerViewAdapter = baseRecyclerViewAdapter;
            recyclerViewAdapter.setRecyclerView(recyclerView);
            recyclerViewAdapter.setWithPagination(getPaginator() != null);
        }

        recyclerViewAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        if (this.recyclerViewAdapter != null) {
            if (this.recyclerViewAdapter.mValues == null) {
                if (response.isSuccess()) {
                    recyclerViewAdapter.setValues((ArrayList) response.getValues());
                    setUpRecyclerView(recyclerViewAdapter);
                } else
                    setNoInternet();
            } else {
                if (response.isSuccess()) {
                    recyclerViewAdapter.addItems(response.getValues());
                } else {
                    if (getPaginator() != null)
                        getPaginator().decreasePagination();
                    // Clears the adapter's loading flag and the screen state after a failed page.
                    recyclerViewAdapter.setLoaded();
                    setLoaded();
                }
            }
        }
    }



    public void setUpRecyclerView(BaseRecyclerViewAdapter recyclerViewAdapter) {
        // The state is picked from whether the first page is empty. Then the adapter is attached
        // and the list shown.
        if (recyclerViewAdapter.isEmpty()) {
            setNoData();
        } else {
            setLoaded();
        }
        attachRecyclerViewToAdapter();
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void filter(String text) {
        if (recyclerViewAdapter != null)
            recyclerViewAdapter.filter(text);
    }

    public void filter(BaseRecyclerViewFilter filter) {
        if (recyclerViewAdapter != null) {
            // Hides all overlays, then shows no-data if the filter leaves nothing.
            setLoaded();
            recyclerViewAdapter.filter(filter);
            if (recyclerViewAdapter.isEmpty()) {
                setNoData();
            }
        }
    }

    /**
     * Dereferences the adapter without a check, so handleRecyclerView must have run first.
     */
    public void sort(Comparator comparator) {
        setLoaded();
        recyclerViewAdapter.sort(comparator);
        if (recyclerViewAdapter.isEmpty()) {
            setNoData();
        }
    }

    public void attachRecyclerViewToAdapter() {
        this.recyclerView.setAdapter(recyclerViewAdapter);
        // Registers this activity as the adapter's container so the adapter can call back into it.
        recyclerViewAdapter.setAdapterContainer(this);
    }

    public boolean recyclerViewAttachedToAdapter() {
        return this.recyclerView.getAdapter() != null;
    }

    void refreshState() {
        // Every state sets all three overlays; the recycler view is not hidden here.
        switch (list_state) {
            case LOADED:
                noInternet.setVisibility(View.GONE);
                centerLoading.setVisibility(View.GONE);
                centerNoData.setVisibility(View.GONE);
                if (isRefreshable()) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                }
                break;
            case LOADING:
                noInternet.setVisibility(View.GONE);
                centerNoData.setVisibility(View.GONE);
                if (!isRefreshable()) {
                    centerLoading.setVisibility(View.VISIBLE);
                } else {
                    // Posting defers setRefreshing until the swipe view has been laid out.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                }
                break;
            case NO_DATA:
                noInternet.setVisibility(View.GONE);
                centerLoading.setVisibility(View.GONE);
                centerNoData.setVisibility(View.VISIBLE);
                if (isRefreshable()) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                        }
                    });
                }
                break;
            case NO_INTERNET:
                noInternet.setVisibility(View.VISIBLE);
                centerLoading.setVisibility(View.GONE);
                centerNoData.setVisibility(View.GONE);
                if (recyclerViewAdapter != null) {
                    // Clears the items shown before the connection was lost.
                    recyclerViewAdapter.clearData();
                }
                if (isRefreshable()) {
                    // The spinner is stopped and pull is re-enabled, so the user can retry by
                    // pulling as well as by tapping.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                        }
                    });
                }
                break;
        }
    }

    //////////////////////////////////////
    //region Backend

    //implement this function to add the loader of data and populate the recycler view
    protected abstract BaseApiService getServerCommunication(boolean is_pagination);

    /**
     * Returning null turns paging off for both the adapter and the load methods.
     */
    public Paginator getPaginator() {
        return null;
    }

    public void loadData() {
        if (getPaginator() != null) {
            // A full load always starts again from the first page.
            getPaginator().resetPagination();
        }
        baseApiService = getServerCommunication(false);
        if (baseApiService != null)
            baseApiService.execute();
        else
            setLoaded();
    }

    public void loadMoreData() {
        if (getPaginator() != null) {
            // Advances the page before building the request. A failed page is undone in
            // handleRecyclerView.
            getPaginator().increasePagination();
        }
        baseApiService = getServerCommunication(true);
        if (baseApiService != null)
            baseApiService.execute();
    }

    /**
     * Page counter supplied by the subclass: reset, increased and decreased by the calls above.
     */
    public interface Paginator {
        void resetPagination();

        void increasePagination();

        void decreasePagination();
    }

    //endregion

}
