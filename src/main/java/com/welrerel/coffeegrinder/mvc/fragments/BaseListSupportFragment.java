/*
 * Shows a list of model items loaded from an API service in a RecyclerView, and switches between
 * no-internet, loading, no-data and loaded placeholder views. initView looks up the views and
 * throws ResourceNotDefinedException if a required one is absent. setActions then wires the retry
 * tap and swipe refresh and starts the first loadData. loadData resets the paginator and
 * loadMoreData advances it; each then asks getServerCommunication for a service and executes it.
 * Responses are given to handleRecyclerView or setupRecyclerView, which adopt the adapter on first
 * use and then replace or append its values. Every visible state change goes through list_state
 * and refreshState, which set the placeholder visibilities and the refresh spinner.
 */
package com.welrerel.coffeegrinder.mvc.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrerel.coffeegrinder.R;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.exceptions.ResourceNotDefinedException;
import com.welrerel.coffeegrinder.modules.BaseRecyclerViewFilter;
import com.welrerel.coffeegrinder.modules.BaseStructure;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;

import java.util.Comparator;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh. attachRecyclerViewToAdapter
 * registers this fragment with the adapter as its AdapterContainer.
 */
public abstract class BaseListSupportFragment<Model extends BaseStructure> extends BaseSupportFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseRecyclerViewAdapter.AdapterContainer {

    /**
     * Null until the first handleRecyclerView or setupRecyclerView call adopts an adapter.
     * refreshRecyclerViewAdapter and both filter methods check for null, but sort and
     * attachRecyclerViewToAdapter do not, so those two must run after an adapter has been adopted.
     */
    BaseRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Optional in the layout unless isRefreshable returns true, which checkResourcesDefinition
     * enforces.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Holds the service from the latest loadData or loadMoreData call; each call replaces it.
     */
    public BaseApiService baseApiService;
    View noInternet;
    View centerLoading;
    View centerNoData;
    /**
     * Null until the first state setter runs. It is written only by setNoInternet, setNoData,
     * setLoading and setLoaded, and each of those calls refreshState right after.
     */
    private LIST_STATE list_state;

    public enum LIST_STATE {
        NO_INTERNET, LOADING, LOADED, NO_DATA
    }

    /**
     * loadData calls resetPagination and loadMoreData calls increasePagination. A failed later
     * page calls decreasePagination, so the next load-more asks for the same page again.
     */
    public interface Paginator {
        void resetPagination();

        void decreasePagination();

        void increasePagination();
    }

    /**
     * The default null means no pagination: the adapter gets withPagination false and every
     * paginator call is skipped.
     */
    public Paginator getPaginator() {
        return null;
    }

    /**
     * With the default false, the swipe layout may be absent or is disabled, and loading is shown
     * by centerLoading instead of the refresh spinner.
     */
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Runs from onCreateView right after inflation. Overrides must call super so these fields are
     * set before setActions and refreshState use them.
     */
    @CallSuper
    @Override
    public void initView() {
        noInternet = getRootView().findViewById(R.id.noInternet);
        recyclerView = getRootView().findViewById(R.id.recyclerView);
        centerLoading = getRootView().findViewById(R.id.centerLoading);
        centerNoData = getRootView().findViewById(R.id.centerNoData);
        swipeRefreshLayout = getRootView().findViewById(R.id.swipeRefreshLayout);
        // Fails at view creation, naming the missing view, instead of failing later inside
        // refreshState.
        checkResourcesDefinition();
    }

    /**
     * Runs from onActivityCreated, after initView, so every view below is already found and
     * checked.
     */
    @CallSuper
    @Override
    public void setActions() {
        // Tapping the no-internet view retries from the first page.
        noInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        setupSwipeRefreshLayout();
        loadData();
    }

    public BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }

    public void setNoInternet() {
        list_state = LIST_STATE.NO_INTERNET;
        refreshState();
    }

    /**
     * When pagination is true, onLoadingStart leaves the state unchanged, so the list stays on
     * screen while a further page loads. onLoadingEnd always switches to LOADED.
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
     * Behaves like getDefaultProgressBarLoading(false).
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
        list_state = LIST_STATE.NO_DATA;
        refreshState();
    }

    /**
     * A pagination load leaves the state and the placeholders as they are.
     */
    public void setLoading(boolean isPagination) {
        if (!isPagination) {
            list_state = LIST_STATE.LOADING;
            refreshState();
        }
    }

    @Override
    public void setLoaded() {
        list_state = LIST_STATE.LOADED;
        refreshState();
    }

    /**
     * Checks run in this order, so the first missing view is the one named. The swipe layout is
     * required only for refreshable lists.
     */
    private void checkResourcesDefinition() {
        if (noInternet == null)
            throw new ResourceNotDefinedException("noInternet");
        if (recyclerView == null)
            throw new ResourceNotDefinedException("recyclerView");
        if (centerLoading == null)
            throw new ResourceNotDefinedException("centerLoading");
        if (centerNoData == null)
            throw new ResourceNotDefinedException("centerNoData");
        if (isRefreshable() && swipeRefreshLayout == null)
            throw new ResourceNotDefinedException("swipeRefreshLayout");
    }

    /**
     * A layout that is present but not refreshable is disabled, so the pull gesture does nothing.
     */
    private void setupSwipeRefreshLayout() {
        if (isRefreshable()) {
            swipeRefreshLayout.setOnRefreshListener(this);
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }


    /**
     * Clearing the data and resetting the fully-loaded flag lets a refresh page from the start
     * again.
     */
    void refreshRecyclerViewAdapter() {
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.clearData();
            recyclerViewAdapter.setFullyLoaded(false);
        }
    }

    /**
     * Clears the current items first, then reloads, which resets the paginator.
     */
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
     * The first adapter passed in is kept, and later calls only use the response, so a different
     * adapter passed afterwards is ignored. A null mValues marks the first response, which
     * replaces the data, or shows no internet when it failed; later responses are appended. A
     * failed later page steps the paginator back one so the same page is asked for again.
     */
    public void handleRecyclerView(BaseRecyclerViewAdapter<Model> recyclerViewAdapter, BaseArrayResponse response) {
        // First adoption binds the adapter to recyclerView and enables pagination only when a
        // paginator exists.
        if (this.recyclerViewAdapter == null) {
            this.recyclerViewAdapter = recyclerViewAdapter;
            this.recyclerViewAdapter.setRecyclerView(recyclerView);
            this.recyclerViewAdapter.setWithPagination(getPaginator() != null);
        }
        // The load-more listener is set again on every call and replaces the previous one.
        this.recyclerViewAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        if (this.recyclerViewAdapter != null) {
            // Example: a successful first page has setValues applied, and setUpRecyclerView shows
            // NO_DATA or LOADED. If page 3 then fails, the paginator goes back to 2, and the next
            // loadMoreData increments it to 3 again.
            if (this.recyclerViewAdapter.mValues == null) {
                if (response.isSuccess()) {
                    this.recyclerViewAdapter.setValues(response.getValues());
                    setUpRecyclerView(this.recyclerViewAdapter);
                } else
                    setNoInternet();
            } else {
                if (response.isSuccess()) {
                    this.recyclerViewAdapter.addItems(response.getValues());
                } else {
                    if (getPaginator() != null) {
                        getPaginator().decreasePagination();
                    }
                    this.recyclerViewAdapter.setLoaded();
                    setLoaded();
                }
            }
        }
    }

    /**
     * Adopts the adapter on the first call with a single-column vertical
     * StaggeredGridLayoutManager. The adapter is set on recyclerView here only if that first
     * response succeeded. Unlike handleRecyclerView, it chooses append or replace by
     * adapter.isPaginating(), not by mValues.
     */
    public void setupRecyclerView(BaseArrayResponse response, BaseRecyclerViewAdapter recyclerViewAdapter) {
        if (this.recyclerViewAdapter == null) {
            this.recyclerViewAdapter = recyclerViewAdapter;
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            if (response.isSuccess()) {
                recyclerView.setAdapter(recyclerViewAdapter);
            }
            this.recyclerViewAdapter.setWithPagination(getPaginator() != null);
            this.recyclerViewAdapter.setRecyclerView(recyclerView);
            // The load-more listener is installed only once, at adoption.
            this.recyclerViewAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        if (response.isSuccess()) {
            if (this.recyclerViewAdapter.isPaginating()) {
                this.recyclerViewAdapter.addItems(response.getValues());
            } else {
                // Empty and non-empty results both replace the values. setUpRecyclerView then
                // picks NO_DATA or LOADED from adapter.isEmpty().
                if (response.isEmpty()) {
                    this.recyclerViewAdapter.setValues(response.getValues());
                    setUpRecyclerView(this.recyclerViewAdapter);
                } else {
                    this.recyclerViewAdapter.setValues(response.getValues());
                    setUpRecyclerView(this.recyclerViewAdapter);
                }
            }
        } else {
            // A failed page while paginating steps the paginator back and ends the adapter's
            // loading. A failed first load shows NO_INTERNET, which also clears the adapter data.
            if (this.recyclerViewAdapter.isPaginating()) {
                if (getPaginator() != null) {
                    getPaginator().decreasePagination();
                }
                this.recyclerViewAdapter.setLoaded();
            } else {
                setNoInternet();
            }
        }
    }

    /**
     * Uses the caller's layout manager and attaches the adapter at adoption whether or not the
     * response succeeded. An empty first result goes straight to NO_DATA: setValues is not called
     * and recyclerView visibility is not changed.
     */
    public void setupRecyclerView(BaseArrayResponse response, BaseRecyclerViewAdapter recyclerViewAdapter, RecyclerView.LayoutManager layoutManager) {
        if (this.recyclerViewAdapter == null) {
            this.recyclerViewAdapter = recyclerViewAdapter;
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);
            this.recyclerViewAdapter.setWithPagination(getPaginator() != null);
            this.recyclerViewAdapter.setRecyclerView(recyclerView);
            this.recyclerViewAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        if (response.isSuccess()) {
            if (this.recyclerViewAdapter.isPaginating()) {
                this.recyclerViewAdapter.addItems(response.getValues());
            } else {
                if (response.isEmpty()) {
                    setNoData();
                } else {
                    this.recyclerViewAdapter.setValues(response.getValues());
                    setUpRecyclerView(this.recyclerViewAdapter);
                }
            }
        } else {
            if (this.recyclerViewAdapter.isPaginating()) {
                if (getPaginator() != null) {
                    getPaginator().decreasePagination();
                }
                this.recyclerViewAdapter.setLoaded();
            } else {
                setNoInternet();
            }
        }
    }


    /**
     * Follows the same flow as the two-argument handleRecyclerView.
     */
    public void handleRecyclerView(BaseRecyclerViewAdapter recyclerViewAdapter, BaseArrayResponse response, RecyclerView.LayoutManager layoutManager) {
        if (this.recyclerViewAdapter == null) {
            this.recyclerViewAdapter = recyclerViewAdapter;
            this.recyclerViewAdapter.setRecyclerView(recyclerView);
            this.recyclerViewAdapter.setWithPagination(getPaginator() != null);
        }
        this.recyclerViewAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        if (this.recyclerViewAdapter != null) {
            if (this.recyclerViewAdapter.mValues == null) {
                if (response.isSuccess()) {
                    this.recyclerViewAdapter.setValues(response.getValues());
                    setUpRecyclerView(this.recyclerViewAdapter);
                } else
                    setNoInternet();
            } else {
                if (response.isSuccess()) {
                    this.recyclerViewAdapter.addItems(response.getValues());
                } else {
                    if (getPaginator() != null) {
                        getPaginator().decreasePagination();
                    }
                    this.recyclerViewAdapter.setLoaded();
                    setLoaded();
                }
            }
        }
    }

    /**
     * Sets the state from adapter.isEmpty() first, then attaches the adapter, registers this
     * fragment as its container, and makes the list visible.
     */
    public void setUpRecyclerView(BaseRecyclerViewAdapter recyclerViewAdapter) {
        if (recyclerViewAdapter.isEmpty()) {
            setNoData();
        } else {
            setLoaded();
        }
        attachRecyclerViewToAdapter();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Filters by text without changing the placeholder state.
     */
    public void filter(String query) {
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.filter(query);
        }
    }

    /**
     * Switches to LOADED first, so a NO_DATA placeholder left by an earlier filter is hidden. For
     * example, a filter that matches nothing shows NO_DATA, and a later filter that matches some
     * items hides it again.
     */
    public void filter(BaseRecyclerViewFilter baseRecyclerViewFilter) {
        if (recyclerViewAdapter != null) {
            setLoaded();
            recyclerViewAdapter.filter(baseRecyclerViewFilter);
            if (recyclerViewAdapter.isEmpty()) {
                setNoData();
            }
        }
    }

    /**
     * Uses the same LOADED-then-NO_DATA order as filter, but requires an adapter to be adopted
     * already.
     */
    public void sort(Comparator comparator) {
        setLoaded();
        recyclerViewAdapter.sort(comparator);
        if (recyclerViewAdapter.isEmpty())
            setNoData();
    }

    public void attachRecyclerViewToAdapter() {
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setAdapterContainer(this);
    }

    /**
     * True once any adapter is set on recyclerView, including one set by setupRecyclerView during
     * adoption.
     */
    public boolean recyclerViewAttachedToAdapter() {
        return recyclerView.getAdapter() != null;
    }

    /**
     * The spinner changes for LOADING, NO_DATA and NO_INTERNET are posted to the swipe layout, so
     * they run later from its message queue. The LOADED change runs at once. Only NO_INTERNET also
     * clears the adapter's data.
     */
    void refreshState() {
        switch (list_state) {
            case LOADED: {
                noInternet.setVisibility(View.GONE);
                centerLoading.setVisibility(View.GONE);
                centerNoData.setVisibility(View.GONE);
                if (isRefreshable()) {
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                }
            }
            break;
            case LOADING: {
                noInternet.setVisibility(View.GONE);
                centerNoData.setVisibility(View.GONE);
                if (!isRefreshable())
                    centerLoading.setVisibility(View.VISIBLE);
                else {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                }
            }
            break;
            case NO_DATA: {
                noInternet.setVisibility(View.GONE);
                centerLoading.setVisibility(View.GONE);
                centerNoData.setVisibility(View.VISIBLE);
                if (isRefreshable())
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setEnabled(true);
                        }
                    });
            }
            break;
            case NO_INTERNET: {
                noInternet.setVisibility(View.VISIBLE);
                centerLoading.setVisibility(View.GONE);
                centerNoData.setVisibility(View.GONE);
                if (recyclerViewAdapter != null)
                    recyclerViewAdapter.clearData();
                if (isRefreshable())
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

    @Override
    public abstract int getLayout();

    /**
     * isForLoadMore is true only for loadMoreData calls. If this returns null, loadData switches
     * to LOADED and loadMoreData does nothing more.
     */
    protected abstract BaseApiService getServerCommunication(boolean isForLoadMore);

    /**
     * The paginator is reset before the service is requested, so it is already on the first page
     * when getServerCommunication runs.
     */
    public void loadData() {
        if (getPaginator() != null) {
            getPaginator().resetPagination();
        }
        baseApiService = getServerCommunication(false);
        if (baseApiService != null)
            baseApiService.execute();
        else
            setLoaded();
    }

    /**
     * The paginator is advanced before the service is requested, so getServerCommunication runs
     * with the next page already set.
     */
    public void loadMoreData() {
        if (getPaginator() != null) {
            getPaginator().increasePagination();
        }
        baseApiService = getServerCommunication(true);
        if (baseApiService != null)
            baseApiService.execute();
    }
}
