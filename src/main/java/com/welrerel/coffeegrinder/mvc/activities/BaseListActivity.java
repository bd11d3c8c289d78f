/*
 * Shows a list loaded from a server in a RecyclerView and switches the screen between four states:
 * no internet, loading, loaded and no data. The list_state field holds the state, and refreshState
 * turns it into view visibility. initInterface finds and checks the required views, wires a retry
 * tap and optional pull-to-refresh, then calls loadData. Subclasses build the request in
 * getServerCommunication and pass each response to handleRecyclerView. That method stores the
 * adapter once, then either fills the first page or appends later ones. An optional Paginator is
 * reset on a full load, advanced before a next-page request and stepped back when that page fails.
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
import com.welrerel.coffeegrinder.modules.BaseStructure;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Comparator;

public abstract class BaseListActivity<Model extends BaseStructure> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerViewAdapter.AdapterContainer {

    /**
     * Null until the first handleRecyclerView call stores one. filter, refreshRecyclerViewAdapter
     * and the NO_INTERNET state check for null before using it.
     */
    BaseRecyclerViewAdapter recyclerViewAdapter;

    public BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }

    /**
     * Holds the request from the latest loadData or loadMoreData call; each call replaces it.
     */
    public BaseApiService baseApiService;

    public enum LIST_STATE {
        NO_INTERNET, LOADING, LOADED, NO_DATA
    }

    View noInternet, centerLoading, centerNoData;
    public RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * refreshState switches on this value, so every caller assigns it first; it stays null until
     * one of the setters runs.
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
     * With pagination true, the start callback leaves the screen state unchanged, so a next-page
     * request keeps the list visible. The end callback always moves the screen to LOADED.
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
     * Behaves like the one-argument form with false: every start shows the full loading state.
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
        // Only a first load changes the state; a page load returns without touching the overlays.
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
        // These ids are fixed, so the layout returned by getLayout must contain views with them.
        noInternet = findViewById(R.id.noInternet);
        recyclerView = findViewById(R.id.recyclerView);
        centerLoading = findViewById(R.id.centerLoading);
        centerNoData = findViewById(R.id.centerNoData);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // The check runs before any listener is set, so a missing view fails with an exception
        // that names it instead of a null dereference later.
        checkResourcesDefinition();

        noInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the no-internet view retries a full load from the first page.
                loadData();
            }
        });

        setupSwipeRefreshLayout();

        // The first load starts as soon as the views are ready. Because of @CallSuper, overrides
        // must call this method for loading to begin.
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
        // The swipe layout is required only when isRefreshable returns true; otherwise the layout
        // may leave it out.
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
            // Clearing the items and resetting the fully-loaded flag lets the adapter accept pages
            // again after the reload.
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
     * The passed adapter is used only on the first call; later calls keep the stored one. While
     * the stored adapter has no values (mValues null), a successful response becomes the list and
     * setUpRecyclerView picks NO_DATA or LOADED, and a failed one shows no internet. Any later
     * response counts as a next page. For example, with page 1 shown, loadMoreData moves the
     * paginator to 2. If that request fails, decreasePagination moves it back to 1, so the next
     * scroll asks for page 2 again.
     */
    public void handleRecyclerView(BaseRecyclerViewAdapter<Model> baseRecyclerViewAdapter, BaseArrayResponse response) {
        if (recyclerViewAdapter == null) {
            this.recyclerViewAdapter = baseRecyclerViewAdapter;
            recyclerViewAdapter.setRecyclerView(recyclerView);
            recyclerViewAdapter.setWithPagination(getPaginator() != null);
        }

        // A new load-more listener is set on every call; each one calls loadMoreData.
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
                    // On a failed page, both the adapter and the screen are marked loaded so that
                    // neither keeps showing progress.
                    recyclerViewAdapter.setLoaded();
                    setLoaded();
                }
            }
        }
    }

    /**
     * Follows the two-argument flow, except that the values are cast to ArrayList before
     * setValues.
     */
    public void handleRecyclerView(BaseRecyclerViewAdapter baseRecyclerViewAdapter, BaseArrayResponse response, RecyclerView.LayoutManager layoutManager) {
        if (recyclerViewAdapter == null) {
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
                    recyclerViewAdapter.setLoaded();
                    setLoaded();
                }
            }
        }
    }



    public void setUpRecyclerView(BaseRecyclerViewAdapter recyclerViewAdapter) {
        // The state is chosen from emptiness before the adapter is attached. The recycler view is
        // then made visible in both cases.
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
            // setLoaded hides all overlays first, so an empty result then shows only the no-data
            // view.
            setLoaded();
            recyclerViewAdapter.filter(filter);
            if (recyclerViewAdapter.isEmpty()) {
                setNoData();
            }
        }
    }

    /**
     * Unlike filter, this uses the adapter without a null check. Call it only after
     * handleRecyclerView has stored an adapter.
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
        // The adapter receives this activity as its container. That lets it call back into
        // setLoaded and the other AdapterContainer methods.
        recyclerViewAdapter.setAdapterContainer(this);
    }

    public boolean recyclerViewAttachedToAdapter() {
        // Returns true once any adapter has been set on the recycler view, including one set
        // outside attachRecyclerViewToAdapter.
        return this.recyclerView.getAdapter() != null;
    }

    /**
     * Each state sets all three overlay views; the recycler view's own visibility is not changed
     * here.
     */
    void refreshState() {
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
                    // When refreshable, the spinner replaces centerLoading. setRefreshing is
                    // posted to the view's queue so it runs after the view has been laid out.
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
                    // Losing the connection empties the current list, so stale items are not shown
                    // under the retry view.
                    recyclerViewAdapter.clearData();
                }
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
        }
    }

    //////////////////////////////////////
    //region Backend

    //implement this function to add the loader of data and populate the recycler view
    protected abstract BaseApiService getServerCommunication(boolean is_pagination);

    /**
     * Default null means no paging: the adapter is told there is no pagination, and the load
     * methods skip the page counter.
     */
    public Paginator getPaginator() {
        return null;
    }

    public void loadData() {
        if (getPaginator() != null) {
            // The page counter is reset before the request is built, so
            // getServerCommunication(false) sees the first page.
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
            // The page is advanced before the request is built, so getServerCommunication(true)
            // sees the new page number. handleRecyclerView steps it back if the page fails.
            getPaginator().increasePagination();
        }
        baseApiService = getServerCommunication(true);
        if (baseApiService != null)
            baseApiService.execute();
    }

    /**
     * The page counter is owned by the subclass. It is reset on a full load, increased before each
     * next-page request and decreased when that request's response reports failure.
     */
    public interface Paginator {
        void resetPagination();

        void increasePagination();

        void decreasePagination();
    }

    //endregion

}
