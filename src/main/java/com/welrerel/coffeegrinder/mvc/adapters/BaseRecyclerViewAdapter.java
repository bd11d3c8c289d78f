/*
 * Shows a list of BaseStructure models in a RecyclerView, with an optional loading footer row and
 * scroll-driven paging. Subclasses supply the row layout and view holder. The adapter inflates
 * rows, binds each model through BaseViewHolder.bind, and uses show/hide to handle the footer and
 * empty states. mValues is what is displayed, and savedItems is the unfiltered list that filter
 * reads from; both start as the same list object. Paging needs this order: setValues,
 * setRecyclerView, setWithPagination(true), then setOnLoadMoreListener. After that, addItems or
 * setLoaded must be called after each page so the next load can fire.
 */
package com.welrerel.coffeegrinder.mvc.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welrerel.coffeegrinder.R;
import com.welrerel.coffeegrinder.modules.BaseRecyclerViewFilter;
import com.welrerel.coffeegrinder.modules.BaseStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<Model extends BaseStructure>
        extends RecyclerView.Adapter<BaseViewHolder<Model>> {
    /**
     * View types returned by getItemViewType: 2 marks the footer slot at position mValues.size(),
     * and 1 marks every model row.
     */
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_ITEM = 1;
    private final TypedValue mTypedValue = new TypedValue();
    public OnLoadMoreListener onLoadMoreListener;
    /**
     * After setValues this is the same object as savedItems, so adds and removes reach both lists
     * until a non-empty filter replaces it with a new list.
     */
    public List<Model> mValues;
    public boolean loading;
    public boolean fullyLoaded = false;
    /**
     * Each scroll refills lastVisibleItem with one position per span. A visibleThreshold of 2
     * starts a load when the last fully visible row is within 2 of the item count.
     */
    public int
            lastVisibleItem[],
            visibleThreshold = 2;
    /**
     * The default footer has withFooter false, so getItemCount adds no extra row until
     * setOnLoadMoreListener swaps in the footer from getRecyclerViewFooter.
     */
    public BaseRecyclerViewAdapter<Model>.RecyclerViewFooter recyclerViewFooter = new RecyclerViewFooter();
    public RecyclerView recyclerView;
    public int totalItemCount;
    public Activity activity;
    List<Model> savedItems;
    AdapterContainer adapterContainer;
    private boolean withPagination;
    private boolean isNotFooterCalled = false;
    private int mBackground;


    /**
     * Resolves the theme's selectableItemBackground attribute once; onCreateViewHolder applies the
     * resulting resource id to every inflated row.
     */
    public BaseRecyclerViewAdapter(Activity activity) {
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.activity = activity;
    }

    public boolean isPaginating() {
        return loading;
    }

    private BaseRecyclerViewAdapter(Activity activity, List<Model> values) {
        this(activity);
        setValues(values);
    }

    public BaseRecyclerViewAdapter(Activity activity, BaseRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener) {
        this(activity);
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, BaseRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener) {
        this(activity, values);
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public BaseRecyclerViewAdapter(Activity activity, RecyclerView recyclerView) {
        this(activity);
        setRecyclerView(recyclerView);
    }

    private BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, RecyclerView recyclerView) {
        this(activity, values);
        setRecyclerView(recyclerView);
    }

    public void setOnLoadMoreListener(BaseRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener) {
        // Runs until the footer holds a listener, so a listener given to a constructor is set up
        // here too, and the scroll listener is added once. recyclerView must already be set when
        // the footer is enabled.
        if (recyclerViewFooter.onLoadMoreListener == null) {
            this.onLoadMoreListener = onLoadMoreListener;
            // A new footer is built on each call; with pagination on, it has withFooter true and
            // holds this listener, otherwise the current footer is kept.
            if (getRecyclerViewFooter() != null)
                recyclerViewFooter = getRecyclerViewFooter();
            loading = false;
            if (recyclerViewFooter.withFooter) {
                // Only a StaggeredGridLayoutManager gets the scroll listener; setRecyclerView
                // installs a one-column vertical one when none is set, so the default path
                // qualifies.
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            //StaggeredGridLayout
                            totalItemCount = recyclerView.getLayoutManager().getItemCount();
                            lastVisibleItem = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                                    .findLastCompletelyVisibleItemPositions(null);

                            // Example: with 20 rows plus a footer, totalItemCount is 21; if the
                            // last fully visible position is 19, then 21 <= 19 + 2 and a load
                            // starts. totalItemCount > 1 skips a list holding only the footer, and
                            // loading stays true until setLoaded or addItems clears it.
                            if (!isLoading() && totalItemCount <= (Math.max(lastVisibleItem[0], lastVisibleItem[0])) + visibleThreshold && totalItemCount > 1) {
                                if (recyclerViewFooter.onLoadMoreListener != null) {
                                    if (!fullyLoaded) {
                                        setLoading(true);
                                        recyclerViewFooter.onLoadMoreListener.onLoadMore();
                                    }
                                }
                            }

                        }
                    });
                }
            }
        }


    }

    public BaseRecyclerViewAdapter(Activity activity, OnLoadMoreListener onLoadMoreListener, RecyclerView recyclerView) {
        this(activity, onLoadMoreListener);
        setRecyclerView(recyclerView);
    }

    private BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this(activity, values, onLoadMoreListener);
        setRecyclerView(recyclerView);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public void setFullyLoaded(boolean fullyLoaded) {
        try {
            this.fullyLoaded = fullyLoaded;
            // Position mValues.size() is the footer slot, so it is rebound and hidden once fully
            // loaded. An exception from this call, such as one caused by mValues being null, is
            // printed, not thrown.
            notifyItemChanged(mValues.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A page of fewer than 4 items, or an empty page, is treated as the last one; for example, 3
     * items set fullyLoaded and hide the footer. Each item is appended and notified on its own,
     * and setLoaded at the end lets scrolling ask for the next page.
     */
    public void addItems(List<Model> items) {
        if (items.size() != 0) {
            if (items.size() < 4)
                setFullyLoaded(true);
            // adapterContainer is called without a null check, so it must be set before the first
            // item goes into an empty list; the same holds in addItem.
            if (mValues.size() == 0)
                adapterContainer.setLoaded();
            for (int i = 0; i < items.size(); i++) {
                this.mValues.add(items.get(i));
                notifyItemInserted(mValues.size() - 1);
            }
        } else
            setFullyLoaded(true);
        setLoaded();
    }

    public void setAdapterContainer(AdapterContainer container) {
        this.adapterContainer = container;
    }

    public void addItem(Model model) {
        if (mValues.size() == 0)
            adapterContainer.setLoaded();
        this.mValues.add(model);
        notifyItemInserted(mValues.size() - 1);
    }

    public void addItem(Model model, final boolean scrollToEnd) {
        addItem(model);
        if (scrollToEnd)
            recyclerView.scrollToPosition(mValues.size() - 1);
    }

    /**
     * Unlike addItems, this leaves fullyLoaded, loading and adapterContainer unchanged and rebinds
     * the whole list.
     */
    public void addAll(ArrayList<Model> values) {
        this.mValues.addAll(values);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Model> values, final boolean scrollToEnd) {
        addAll(values);
        if (scrollToEnd)
            recyclerView.scrollToPosition(mValues.size() - 1);
    }

    public void addItem(int position, Model model) {
        if (mValues.size() == 0)
            adapterContainer.setLoaded();
        this.mValues.add(position, model);
        notifyItemInserted(position);
    }

    public Model deleteItem(int position) {
        Model model = mValues.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one, so they are rebound to keep the positions
        // their holders were given current.
        notifyItemRangeChanged(position, mValues.size() - position);
        return (model);
    }

    /**
     * Matches are checked against savedItems, not the current mValues, so each filter starts from
     * the full list instead of narrowing the last one; an empty string restores savedItems.
     */
    public void filter(String filter) {
        ArrayList<Model> newValues = new ArrayList<Model>();
        if (!filter.equals("")) {
            for (int i = 0; i < savedItems.size(); i++) {
                if (savedItems.get(i).filtersWith(filter))
                    newValues.add(savedItems.get(i));
            }
            mValues = newValues;
        } else
            mValues = savedItems;
        notifyDataSetChanged();


    }

    public void filter(BaseRecyclerViewFilter filter) {
        ArrayList<Model> newValues = new ArrayList<Model>();
        if (!filter.isEmpty()) {
            for (int i = 0; i < savedItems.size(); i++) {
                if (savedItems.get(i).filtersWith(filter))
                    newValues.add(savedItems.get(i));
            }
            mValues = newValues;
        } else
            mValues = savedItems;
        notifyDataSetChanged();


    }

    /**
     * Sorts mValues in place; when no filter is active that is the savedItems list too, so the
     * unfiltered order changes as well.
     */
    public void sort(Comparator cmp) {
        Collections.sort(mValues, cmp);
        notifyDataSetChanged();
    }

    public Model delete(int position) {
        Model model = mValues.remove(position);
        notifyDataSetChanged();
        return (model);
    }

    /**
     * Returns the argument whether or not it was in the list.
     */
    public Model delete(Model object) {
        mValues.remove(object);
        notifyDataSetChanged();
        return (object);
    }

    public boolean isEmpty() {
        boolean isEmpty = true;
        if (mValues != null) {
            if (mValues.size() != 0) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * Final, and it defers to the superclass, which calls the two-argument version below, so
     * subclasses customise binding only through the holder.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder<Model> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder<Model> holder, int position) {

        // The footer is hidden once everything is loaded, and every row is hidden while the list
        // is empty. Only non-footer positions get a model, because the footer position equals
        // mValues.size() and has no model behind it.
        if (!toBeHiddenLoadingFooter(position)) {
            if (mValues.size() != 0)
                holder.show();
            else
                holder.hide();
        } else {
            holder.hide();

        }
        if (isNotFooter(position)) {
            holder.bind(mValues.get(position));
        }
    }

    private boolean shouldThrowExceptionForNotCallingIsNotFooter(int position) {
        return !isNotFooterCalled && withPagination && !isFullyLoaded() && isFooter(position);
    }

    private boolean toBeHiddenLoadingFooter(int position) {
        return withPagination && isFullyLoaded() && isFooter(position);
    }

    /**
     * IMPLEMENT THIS IN OVERRIDE ONLY IF INFINITE LOAD OR PAGINATION NEEDED.
     */
    public BaseRecyclerViewAdapter<Model>.RecyclerViewFooter getRecyclerViewFooter() {
        // withPagination is read here, so setWithPagination must run before setOnLoadMoreListener
        // or the footer stays off.
        if (withPagination) {
            return new RecyclerViewFooter(onLoadMoreListener);
        } else
            return null;
    }

    public void setWithPagination(boolean withPagination) {
        this.withPagination = withPagination;
    }

    public void setLoaded() {
        loading = false;
    }

    public Model getItem(int i) {
        return mValues.get(i);
    }

    public void setItem(int i, Model model) {
        this.mValues.set(i, model);
        notifyItemChanged(i);

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (this.recyclerView.getLayoutManager() == null)
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * Keeps the given list rather than a copy, so outside changes to it show in the adapter. Fewer
     * than 4 starting items count as fully loaded.
     */
    public void setValues(List<Model> mValues) {
        this.mValues = mValues;
        savedItems = mValues;
        setFullyLoaded(mValues.size() < 4);
    }


    @Override
    public BaseViewHolder<Model> onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;
        BaseViewHolder<Model> returnViewHolder;
        if (viewType == TYPE_FOOTER)
            layout = getDefaultLoadingFooter();
        else
            layout = getItemResLayout();

        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        view.setBackgroundResource(mBackground);

        if (viewType == TYPE_FOOTER)
            returnViewHolder = getDefaultLoadingViewHolder(view);
        else
            returnViewHolder = returnViewHolder(view);


        return returnViewHolder;
    }

    public int getDefaultLoadingFooter() {
        return R.layout.list_item_loading;
    }

    /**
     * Reuses the subclass's item holder for the footer view; override this when the footer layout
     * needs a different holder.
     */
    public BaseViewHolder<Model> getDefaultLoadingViewHolder(View v) {
        return returnViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type applies only at position mValues.size() and only when the footer is
        // enabled; with 5 items, position 5 is the footer.
        return (isPositionFooter(position) && recyclerViewFooter.withFooter) ? TYPE_FOOTER : TYPE_ITEM;
    }

    public abstract int getItemResLayout();

    protected abstract BaseViewHolder<Model> returnViewHolder(View v);

    public boolean isFooter(int position) {
        return isPositionFooter(position) && recyclerViewFooter.withFooter;
    }

    public boolean isNotFooter(int position) {
        isNotFooterCalled = true;
        return !isFooter(position);
    }

    public boolean isPositionFooter(int position) {
        return position == mValues.size();
    }

    public void refreshItems() {
        for (int i = 0; i < this.mValues.size(); i++) {
            notifyItemChanged(i);
        }
    }

    public void refreshItem(Model model) {
        for (int i = 0; i < this.mValues.size(); i++) {
            if (mValues.get(i).equals(model))
                notifyItemChanged(i);
        }
    }

    /**
     * The footer slot adds one row beyond the models whenever it is enabled, even after full
     * loading, when it is bound hidden.
     */
    @Override
    public int getItemCount() {
        if (mValues == null)
            return 0;
        else {
            if (recyclerViewFooter.withFooter)
                return mValues.size() + 1;
            return mValues.size();
        }
    }

    /**
     * Empties the list object itself, so savedItems is emptied too when it is shared. A single
     * range notification covers all removed rows, and the list is then marked fully loaded.
     */
    public void clearData() {
        if (mValues != null) {
            int size = mValues.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mValues.remove(0);
                }

                notifyItemRangeRemoved(0, size);
            }
            setFullyLoaded(true);

        }
    }

    /**
     * Told when the first model arrives in an empty list, through addItem or addItems.
     */
    public interface AdapterContainer {
        void setLoaded();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Non-static inner class that holds the paging listener; only the one-argument constructor
     * turns the footer row on.
     */
    public class RecyclerViewFooter {
        public boolean withFooter = false;
        public OnLoadMoreListener onLoadMoreListener;

        /**
         * When used, the footer in the recyclerview should be enabled.
         * */
        public RecyclerViewFooter(OnLoadMoreListener onLoadMoreListener) {
            this.withFooter = true;
            this.onLoadMoreListener = onLoadMoreListener;
        }

        public RecyclerViewFooter() {

        }
    }


}
