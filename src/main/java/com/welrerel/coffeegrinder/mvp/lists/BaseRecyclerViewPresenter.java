/*
 * Drives a list screen. loadData and loadMoreData get an API service from the subclass and execute
 * it. The handleRecyclerView overloads take each response and either attach the adapter on the
 * first page or append later pages. The set* methods record list_state and ask the view to redraw.
 * Pagination is opt-in: a subclass that also implements Paginator has its page counter reset,
 * advanced, or rolled back when a later page fails. The paginating flag suppresses the full-screen
 * loading state during a further page fetch.
 */
package com.welrerel.coffeegrinder.mvp.lists;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.modules.BaseStructure;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvp.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvp.bases.BasePresenter;

import java.util.Comparator;

public abstract  class BaseRecyclerViewPresenter<Model extends BaseStructure, View extends BaseRecyclerView_View> extends BasePresenter<View> implements BaseRecyclerViewAdapter.AdapterContainer {
    /**
     * Read by the view's refreshState; stays null until the first set* call.
     */
    public LIST_STATE list_state;
    /**
     * Replaced by the service from getApiService on each load.
     */
    public BaseApiService baseApiService;
    /**
     * Null until the first handleRecyclerView call, then kept; isListSetUp reports on it.
     */
    BaseRecyclerViewAdapter recyclerViewAdapter;
    /**
     * True from loadMoreData until the next loadData; setLoading checks it.
     */
    boolean paginating = false;

    /**
     * The presenter acts as its own paginator when the subclass implements Paginator. Otherwise
     * this returns null and every pagination step below is skipped.
     */
    private Paginator getPaginator() {
        if ( this instanceof Paginator )
            return ( Paginator ) this;
        return null;
    }

    /**
     * The adapter is cleared and marked not fully loaded before reloading, so the reload does not
     * append to the old items.
     */
    public void onListRefreshed() {
        refreshRecyclerViewAdapter();
        loadData();
    }

    @CallSuper
    @Override
    public void start( View view ) {
        // loadData runs only after super.start has handled the view.
        super.start( view );
        loadData();
    }

    public BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return recyclerViewAdapter;
    }

    /**
     * The adapter argument is stored only on the first call; later calls keep the stored one. The
     * load-more listener is reattached on every call. A later successful response appends its
     * values. A later failed response rolls the page back and ends the loading state.
     */
    public void handleRecyclerView( BaseRecyclerViewAdapter<Model> recyclerViewAdapter, BaseArrayResponse response ) {
        if ( this.recyclerViewAdapter == null ) {
            this.recyclerViewAdapter = recyclerViewAdapter;
            this.recyclerViewAdapter.setItemResLayout( getView().getItemResLayout() );
            this.recyclerViewAdapter.setRecyclerView( getView().getListComponents().recyclerView );
            this.recyclerViewAdapter.setWithPagination( getPaginator() != null );
        }
        this.recyclerViewAdapter.setOnLoadMoreListener( new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        } );
        if ( this.recyclerViewAdapter != null ) {
            // A null value list means this is the first response: values are set and the adapter
            // attached, or no internet is shown when the response failed.
            if ( this.recyclerViewAdapter.mValues == null ) {
                if ( response.isSuccess() ) {
                    this.recyclerViewAdapter.setValues( response.getValues() );
                    getView().setUpRecyclerView( this.recyclerViewAdapter );
                    this.recyclerViewAdapter.setAdapterContainer( this );
                } else {
                    setNoInternet();
                }
            } else if ( response.isSuccess() ) {
                this.recyclerViewAdapter.addItems( response.getValues() );
            } else {
                // For example, if the request for page 3 fails, the counter goes back to 2, so the
                // next loadMoreData asks for page 3 again.
                if ( getPaginator() != null ) {
                    getPaginator().decreasePagination();
                }
                this.recyclerViewAdapter.setLoaded();
                setLoaded();
            }
        }
    }

    public boolean isListSetUp() {
        return recyclerViewAdapter != null;
    }

    /**
     * Resets pagination and clears paginating so setLoading can show the full loader again. When
     * the subclass returns no service, the list goes straight to LOADED.
     */
    public void loadData() {
        if ( getPaginator() != null ) {
            getPaginator().resetPagination();
            paginating = false;
        }
        baseApiService = getApiService();
        if ( baseApiService != null ) {
            baseApiService.execute();
        } else {
            setLoaded();
        }
    }

    protected abstract BaseApiService getApiService();

    /**
     * Unlike loadData, a null service leaves the list state untouched.
     */
    public void loadMoreData() {
        if ( getPaginator() != null ) {
            getPaginator().increasePagination();
            paginating = true;
        }
        baseApiService = getApiService();
        if ( baseApiService != null ) {
            baseApiService.execute();
        }
    }

    /**
     * Follows the same flow as the two-argument overload, but uses the caller's layout manager and
     * does not set the item layout resource.
     */
    public void handleRecyclerView( BaseRecyclerViewAdapter<Model> recyclerViewAdapter, BaseArrayResponse response, RecyclerView.LayoutManager layoutManager ) {
        if ( this.recyclerViewAdapter == null ) {
            this.recyclerViewAdapter = recyclerViewAdapter;
            this.recyclerViewAdapter.setRecyclerView( getView().getListComponents().recyclerView, layoutManager );
            this.recyclerViewAdapter.setWithPagination( getPaginator() != null );
        }
        this.recyclerViewAdapter.setOnLoadMoreListener( new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        } );
        if ( this.recyclerViewAdapter != null ) {
            if ( this.recyclerViewAdapter.mValues == null ) {
                if ( response.isSuccess() ) {
                    this.recyclerViewAdapter.setValues( response.getValues() );
                    getView().setUpRecyclerView( this.recyclerViewAdapter );
                    this.recyclerViewAdapter.setAdapterContainer( this );
                } else {
                    setNoInternet();
                }
            } else if ( response.isSuccess() ) {
                this.recyclerViewAdapter.addItems( response.getValues() );
            } else {
                if ( getPaginator() != null ) {
                    getPaginator().decreasePagination();
                }
                this.recyclerViewAdapter.setLoaded();
                setLoaded();
            }
        }
    }

    void refreshRecyclerViewAdapter() {
        if ( recyclerViewAdapter != null ) {
            recyclerViewAdapter.clearData();
            recyclerViewAdapter.setFullyLoaded( false );
        }
    }

    /**
     * setLoaded runs first, then NO_DATA replaces it if the sorted adapter is empty. Requires the
     * adapter, so call this only after the first handleRecyclerView.
     */
    public void sort( Comparator comparator ) {
        setLoaded();
        recyclerViewAdapter.sort( comparator );
        if ( recyclerViewAdapter.isEmpty() ) {
            setNoData();
        }
    }

    /**
     * The state is set and redrawn before the adapter's data is cleared.
     */
    public void setNoInternet() {
        list_state = LIST_STATE.NO_INTERNET;
        getView().refreshState();
        if ( recyclerViewAdapter != null )
            recyclerViewAdapter.clearData();
    }

    public void setNoData() {
        list_state = LIST_STATE.NO_DATA;
        getView().refreshState();
    }

    /**
     * While a further page is fetched, the state stays as it is, so the visible list is not
     * covered by the center loader.
     */
    public void setLoading() {
        if ( !paginating ) {
            list_state = LIST_STATE.LOADING;
            getView().refreshState();
        }
    }

    @Override
    public void setLoaded() {
        list_state = LIST_STATE.LOADED;
        getView().refreshState();
    }

    public void noInternetClicked() {
        loadData();
    }


    /**
     * Pairs the start and end of a load with setLoading and setLoaded, so the paginating rule
     * applies here too.
     */
    public OnLoadingListener getDefaultProgressBarLoading() {
        return new OnLoadingListener() {
            @Override
            public void onLoadingStart() {
                setLoading();
            }

            @Override
            public void onLoadingEnd() {
                setLoaded();
            }
        };
    }

    public enum LIST_STATE {
        NO_INTERNET, LOADING, LOADED, NO_DATA;
    }

    /**
     * increasePagination runs on loadMoreData, decreasePagination when a later page fails, and
     * resetPagination on loadData.
     */
    public interface Paginator {
        void increasePagination();

        void decreasePagination();

        void resetPagination();
    }
}
