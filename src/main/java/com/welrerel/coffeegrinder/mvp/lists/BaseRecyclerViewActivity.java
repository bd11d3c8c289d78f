/*
 * Drives the view side of a list screen. It checks that the widgets from getListComponents exist,
 * wires the no-internet view and the optional pull-to-refresh gesture to the presenter, and turns
 * the presenter's list_state into widget visibility. The presenter calls setUpRecyclerView when
 * the first page arrives and calls refreshState after each state change; refreshState reads
 * presenter.list_state directly. Subclasses supply the layout and the components, and override
 * isRefreshable to enable pull-to-refresh.
 */
package com.welrerel.coffeegrinder.mvp.lists;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrerel.coffeegrinder.exceptions.ResourceNotDefinedException;
import com.welrerel.coffeegrinder.mvp.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvp.bases.BaseActivity;

public abstract class BaseRecyclerViewActivity extends BaseActivity<BaseRecyclerViewPresenter> implements BaseRecyclerView_View {

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    @CallSuper
    public void initInterface() {
        checkResourcesDefinition();
        getListComponents().noInternet.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                presenter.noInternetClicked();
            }
        } );
        setupSwipeRefreshLayout();
    }

    /**
     * Throws for the first missing widget, in the order checked. swipeRefreshLayout is required
     * only when isRefreshable returns true.
     */
    private void checkResourcesDefinition() {
        if ( getListComponents().noInternet == null ) {
            throw new ResourceNotDefinedException( "noInternet" );
        }
        if ( getListComponents().recyclerView == null ) {
            throw new ResourceNotDefinedException( "recyclerView" );
        }
        if ( getListComponents().centerLoading == null ) {
            throw new ResourceNotDefinedException( "centerLoading" );
        }
        if ( getListComponents().centerNoData == null ) {
            throw new ResourceNotDefinedException( "centerNoData" );
        }
        if ( isRefreshable() && getListComponents().swipeRefreshLayout == null ) {
            throw new ResourceNotDefinedException( "swipeRefreshLayout" );
        }
    }

    /**
     * When refresh is off but the layout still has a SwipeRefreshLayout, it is disabled so the
     * pull gesture does nothing.
     */
    private void setupSwipeRefreshLayout() {
        if ( isRefreshable() ) {
            getListComponents().swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    presenter.onListRefreshed();
                }
            } );
        } else if ( getListComponents().swipeRefreshLayout != null ) {
            getListComponents().swipeRefreshLayout.setEnabled( false );
        }
    }

    /**
     * Defaults to false, so a subclass must override it to enable pull-to-refresh.
     * checkResourcesDefinition, setupSwipeRefreshLayout and refreshState all branch on it, so it
     * should return the same value on every call.
     */
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Each call returns a new listener that forwards load-more requests to the presenter's
     * loadMoreData.
     */
    public BaseRecyclerViewAdapter.OnLoadMoreListener getLoadMoreListener() {
        return new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMoreData();
            }
        };
    }


    @Override
    public void setUpRecyclerView( BaseRecyclerViewAdapter adapter ) {
        // The state is pushed before the adapter is attached, which hides the loader and shows the
        // empty message only when there are no items. The recycler view is made visible in both
        // cases.
        if ( adapter.isEmpty() ) {
            presenter.setNoData();
        } else {
            presenter.setLoaded();
        }
        getListComponents().recyclerView.setAdapter( adapter );
        getListComponents().recyclerView.setVisibility( View.VISIBLE );
    }

    @Override
    public void refreshState() {
        // NO_DATA, NO_INTERNET and LOADED each hide the other overlays and stop the refresh
        // spinner. In the first two cases the spinner update is queued with post, so it runs
        // through the view's message queue; LOADED changes it immediately.
        switch ( presenter.list_state ) {
            case NO_DATA: {
                getListComponents().noInternet.setVisibility( View.GONE );
                getListComponents().centerLoading.setVisibility( View.GONE );
                getListComponents().centerNoData.setVisibility( View.VISIBLE );
                if ( isRefreshable() ) {
                    getListComponents().swipeRefreshLayout.post( new Runnable() {
                        @Override
                        public void run() {
                            getListComponents().swipeRefreshLayout.setRefreshing( false );
                            getListComponents().swipeRefreshLayout.setEnabled( true );
                        }
                    } );
                }
                break;
            }
            case NO_INTERNET: {
                getListComponents().noInternet.setVisibility( View.VISIBLE );
                getListComponents().centerLoading.setVisibility( View.GONE );
                getListComponents().centerNoData.setVisibility( View.GONE );
                if ( isRefreshable() ) {
                    getListComponents().swipeRefreshLayout.post( new Runnable() {
                        @Override
                        public void run() {
                            getListComponents().swipeRefreshLayout.setRefreshing( false );
                            getListComponents().swipeRefreshLayout.setEnabled( true );
                        }
                    } );
                }
                break;
            }
            case LOADED: {
                getListComponents().noInternet.setVisibility( View.GONE );
                getListComponents().centerLoading.setVisibility( View.GONE );
                getListComponents().centerNoData.setVisibility( View.GONE );
                if ( isRefreshable() ) {
                    getListComponents().swipeRefreshLayout.setRefreshing( false );
                    getListComponents().swipeRefreshLayout.setEnabled( true );
                }
                break;
            }
            // A refreshable list shows the pull-to-refresh spinner instead of the centered loader,
            // and in that branch centerLoading's visibility is left unchanged.
            case LOADING: {
                getListComponents().noInternet.setVisibility( View.GONE );
                getListComponents().centerNoData.setVisibility( View.GONE );
                if ( !isRefreshable() ) {
                    getListComponents().centerLoading.setVisibility( View.VISIBLE );
                } else
                    getListComponents().swipeRefreshLayout.post( new Runnable() {
                        @Override
                        public void run() {
                            getListComponents().swipeRefreshLayout.setRefreshing( true );
                        }
                    } );
                break;
            }
            default:
                break;
        }
    }

    @Override
    public abstract int getLayout();

    /**
     * Read on every use rather than cached here.
     */
    @Override
    public abstract ListComponents getListComponents();

}
