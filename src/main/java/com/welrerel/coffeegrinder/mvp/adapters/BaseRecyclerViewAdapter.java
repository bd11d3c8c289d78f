/*
 * Shows a list of BaseStructure models in a RecyclerView, optionally with one extra loading row at
 * the end for paging. Rows come from mValues, while savedItems keeps the list given to setValues
 * so both filter methods can build a narrowed copy and later restore the full list. Paging has a
 * required order: call setWithPagination(true), attach the RecyclerView, then call
 * setOnLoadMoreListener. That creates the footer, so getItemCount reports one more row, and adds a
 * scroll listener that calls onLoadMore near the end. addItems then appends the page, marks the
 * list fully loaded when fewer than four items arrived, and clears the loading flag so the next
 * page can be requested. Subclasses supply row holders through returnViewHolder and the row layout
 * through setItemResLayout.
 */
package com.welrerel.coffeegrinder.mvp.adapters;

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

/**
 * Position p below mValues.size() shows mValues.get(p); when a footer exists, position
 * mValues.size() is the footer slot.
 */
public abstract class BaseRecyclerViewAdapter<Model extends BaseStructure> extends RecyclerView.Adapter<BaseViewHolder<Model>> {

    //=================================================================================================
    //GENERAL_VARIABLES
    //=================================================================================================

    public static final int TYPE_ITEM = 1;
    /**
     * View types returned by getItemViewType; TYPE_FOOTER makes onCreateViewHolder inflate
     * getDefaultLoadingFooter's layout instead of itemResLayout.
     */
    public static final int TYPE_FOOTER = 2;

    /**
     * Layout inflated for ordinary rows; in the shown code it is assigned only by
     * setItemResLayout, so that call has to come before rows are created.
     */
    int itemResLayout;

    public Activity activity;

    /**
     * Becomes true the first time isNotFooter runs and is never reset.
     */
    private boolean isNotFooterCalled = false;

    /**
     * List currently displayed; after filtering it is a new copy rather than savedItems.
     */
    public List<Model> mValues;
    /**
     * List given to setValues; both filter methods search it, and an empty filter puts it back
     * into mValues.
     */
    List<Model> savedItems;

    private final TypedValue mTypedValue = new TypedValue();
    /**
     * Starts from an unresolved TypedValue; the Activity constructor replaces it with the theme's
     * selectableItemBackground, which onCreateViewHolder applies to every inflated row.
     */
    private int mBackground = mTypedValue.resourceId;
    //=================================================================================================
    //ðŸ‘†ðŸ‘†GENERAL_VARIABLESðŸ‘†ðŸ‘†
    //=================================================================================================




    //=================================================================================================
    //LIFECYCLE
    //=================================================================================================


    @Override
    public final void onBindViewHolder(BaseViewHolder<Model> holder, int position, List<Object> payloads) {
        // The base Adapter forwards to the two-argument onBindViewHolder, so payloads are ignored
        // and a partial update rebinds the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }



    @Override
    public final void onBindViewHolder(BaseViewHolder<Model> holder, int position) {
        // Visibility is set before binding: the footer is hidden once fully loaded, any row is
        // hidden while the list is empty, and otherwise the row is shown. Example: paging on, 10
        // items, fullyLoaded true: position 10 is the footer and gets hidden.
        if (toBeHiddenLoadingFooter(position)) {
            holder.hide();
        } else if (mValues.size() == 0) {
            holder.hide();
        } else {
            holder.show();
        }
        // The footer has no model at mValues.get(size), so it is only shown or hidden, never
        // bound.
        if (isNotFooter(position)) {
            holder.bind(mValues.get(position), position);
        }
    }

    private boolean shouldThrowExceptionForNotCallingIsNotFooter(int position) {
        return !isNotFooterCalled && (withPagination && !isFullyLoaded() && isFooter(position));
    }

    /**
     * True only for the footer slot of a paged list after setFullyLoaded(true), when no further
     * page will be requested.
     */
    private boolean toBeHiddenLoadingFooter(int position) {
        return withPagination && isFullyLoaded() && isFooter(position);
    }

    /**
     * Each RecyclerView-taking constructor first runs the Activity chain, which resolves the
     * background and optionally sets values or a listener, and then attaches the view.
     */
    public BaseRecyclerViewAdapter(Activity activity, OnLoadMoreListener onLoadMoreListener, RecyclerView recyclerView) {
        this(activity, onLoadMoreListener);
        setRecyclerView(recyclerView);
    }

    public BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this(activity, values, onLoadMoreListener);
        setRecyclerView(recyclerView);
    }

    public BaseRecyclerViewAdapter(Activity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this(activity);
        setRecyclerView(recyclerView, layoutManager);
    }

    public BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this(activity, values);
        setRecyclerView(recyclerView, layoutManager);
    }

    public BaseRecyclerViewAdapter(Activity activity, OnLoadMoreListener onLoadMoreListener, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this(activity, onLoadMoreListener);
        setRecyclerView(recyclerView, layoutManager);
    }

    public BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, OnLoadMoreListener onLoadMoreListener) {
        this(activity, values, onLoadMoreListener);
        setRecyclerView(recyclerView, layoutManager);
    }

    /**
     * Replaces any layout manager already on the view.
     */
    public void setRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(layoutManager);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Keeps an existing layout manager; the single-column staggered default matters because
        // setOnLoadMoreListener attaches its scroll listener only for StaggeredGridLayoutManager.
        if (this.recyclerView.getLayoutManager() == null) {
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }
    }
    //=================================================================================================
    //ðŸ‘†ðŸ‘†LIFECYCLEðŸ‘†ðŸ‘†
    //=================================================================================================

    public BaseRecyclerViewAdapter() {
    }

    public BaseRecyclerViewAdapter(Activity activity) {
        this();
        // Passing true follows attribute references, so resourceId ends up as a concrete drawable
        // resource for setBackgroundResource.
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        this.activity = activity;
    }

    public BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values) {
        this(activity);
        // Values go through setValues, so a list of fewer than four items is already marked fully
        // loaded here.
        setValues(values);
    }

    public BaseRecyclerViewAdapter(Activity activity, OnLoadMoreListener onLoadMoreListener) {
        this(activity);
        // Only stores the listener; no footer or scroll listener exists until
        // setOnLoadMoreListener runs with paging enabled.
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, OnLoadMoreListener onLoadMoreListener) {
        this(activity, values);
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public BaseRecyclerViewAdapter(Activity activity, RecyclerView recyclerView) {
        this(activity);
        setRecyclerView(recyclerView);
    }

    public BaseRecyclerViewAdapter(Activity activity, ArrayList<Model> values, RecyclerView recyclerView) {
        this(activity, values);
        setRecyclerView(recyclerView);
    }

    //=================================================================================================
    //RECYCLER_FOOTER
    //=================================================================================================

    public OnLoadMoreListener onLoadMoreListener;

    /**
     * Starts with withFooter false, so getItemCount adds no extra row until setOnLoadMoreListener
     * swaps in a footer.
     */
    public RecyclerViewFooter recyclerViewFooter = new RecyclerViewFooter();
    private boolean withPagination;

    /**
     * Builds a new footer on each call, carrying the current onLoadMoreListener; returns null
     * unless paging was enabled first.
     */
    public RecyclerViewFooter getRecyclerViewFooter() {
        if (withPagination) {
            return new RecyclerViewFooter(onLoadMoreListener);
        } else {
            return null;
        }
    }
    /**
     * Read by setOnLoadMoreListener through getRecyclerViewFooter, so it must be set before that
     * call to get a footer.
     */
    public void setWithPagination(boolean withPagination) {
        this.withPagination = withPagination;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * withFooter decides whether the extra row exists; the listener is what the scroll handler
     * calls.
     */
    public class RecyclerViewFooter {
        public boolean withFooter = false;
        public OnLoadMoreListener onLoadMoreListener;

        public RecyclerViewFooter() {

        }

        public RecyclerViewFooter(OnLoadMoreListener onLoadMoreListener) {
            this.withFooter = true;
            this.onLoadMoreListener = onLoadMoreListener;
        }
    }
    //=================================================================================================
    //ðŸ‘†ðŸ‘†RECYCLER_FOOTERðŸ‘†ðŸ‘†
    //=================================================================================================




    //=================================================================================================
    //PAGINATION
    //=================================================================================================
    public boolean loading;
    /**
     * Once true, the scroll listener stops requesting pages and onBindViewHolder hides the footer.
     */
    public boolean fullyLoaded = false;

    public RecyclerView recyclerView;
    /**
     * How many positions before the end the next page is requested.
     */
    public int visibleThreshold = 2;
    public int lastVisibleItem[];
    public int totalItemCount;

    @SuppressWarnings("unchecked")
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        // Runs until the footer holds a listener, so a listener given to a constructor is set up
        // here too; later calls are ignored, and the scroll listener is added once.
        if (recyclerViewFooter.onLoadMoreListener == null) {
            this.onLoadMoreListener = onLoadMoreListener;
            if (getRecyclerViewFooter() != null) {
                recyclerViewFooter = getRecyclerViewFooter();
            }

            loading = false;
            if (recyclerViewFooter.withFooter) {
                // recyclerView must already be attached here; other layout managers get a footer
                // row but no automatic loading.
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Counts the footer too. Example: 20 items plus footer gives 21; with
                            // the last fully visible position 19 and threshold 2, 21 <= 21 holds,
                            // so onLoadMore fires if not loading and not fully loaded.
                            totalItemCount = recyclerView.getLayoutManager().getItemCount();
                            // Passing null lets the manager allocate one entry per span; only
                            // entry 0 is read below, which matches the single-span default.
                            lastVisibleItem = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPositions(null);

                            if (!isLoading()
                                    && totalItemCount <= (Math.max(lastVisibleItem[0], lastVisibleItem[0]) + visibleThreshold)
                                    && totalItemCount > 1
                                    && recyclerViewFooter.onLoadMoreListener != null
                                    && !fullyLoaded
                                    ) {
                                // End has been reached
                                setLoading(true);
                                // Loading is set before the callback so further scroll events
                                // cannot request the same page again; addItems or setLoaded clears
                                // it.
                                recyclerViewFooter.onLoadMoreListener.onLoadMore();
                            }

                        }
                    });
                }
            }

        }
    }

    public void refreshItems() {
        // Notifies item rows only, not the footer slot.
        for (int i = 0; i < mValues.size(); i++) {
            notifyItemChanged(i);
        }
    }

    public void refreshItem(Model item) {
        for (int i = 0; i < mValues.size(); i++) {
            // Compares with equals, so every matching row is refreshed, not just the first.
            if (mValues.get(i).equals(item)) {
                notifyItemChanged(i);
            }
        }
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
            // Notifies position mValues.size(), the footer slot, so onBindViewHolder re-checks
            // whether to hide it; any exception from that notification is printed and swallowed.
            notifyItemChanged(mValues.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLoaded() {
        loading = false;
    }

    public void addItems(List<Model> items) {
        // Example: a page of 3 is taken as the last page and marks the list fully loaded, while a
        // page of 4 or more leaves paging open; an empty page also ends paging.
        if (items.size() != 0) {
            if (items.size() < 4) {
                setFullyLoaded(true);
            }
            if (mValues.size() == 0) {
                // Tells the container the list now has data; this requires setAdapterContainer to
                // have been called.
                adapterContainer.setLoaded();
            }
            for (int i = 0; i < items.size(); i++) {
                mValues.add(items.get(i));
                // Each new item goes at the end of the items, just before the footer, which moves
                // down one slot.
                notifyItemInserted(mValues.size() - 1);
            }
        } else {
            setFullyLoaded(true);
        }
        // Clears the loading flag so the scroll listener can request the next page.
        setLoaded();
    }

    //=================================================================================================
    //ðŸ‘†ðŸ‘†PAGINATIONðŸ‘†ðŸ‘†
    //=================================================================================================



    //=================================================================================================
    //SETTERS
    //=================================================================================================

    public void setItem(int position, Model model) {
        // Replaces in place; position must be an item index, not the footer slot.
        mValues.set(position, model);
        notifyItemChanged(position);
    }

    public void setValues(List<Model> values) {
        // Both fields refer to the same list object while unfiltered, so items added later are
        // also searched by filter; after filtering, additions go only to the filtered copy.
        mValues = values;
        savedItems = values;

        // Fewer than four values counts as a complete data set; no other change notification is
        // sent here beyond setFullyLoaded's footer update.
        if (values.size() < 4) {
            setFullyLoaded(true);
        }
    }

    public void setItemResLayout(int itemResLayout) {
        this.itemResLayout = itemResLayout;
    }

//=================================================================================================
    //ðŸ‘†ðŸ‘†SETTERSðŸ‘†ðŸ‘†
    //=================================================================================================







    public Model getItem(int position) {
        return mValues.get(position);
    }

    public boolean isEmpty() {
        // A list that was never set counts as empty.
        return mValues != null ? mValues.size() == 0 : true;
    }






    //=================================================================================================
    //CRUD
    //=================================================================================================

    public void addItem(int position, Model model) {
        if (mValues.size() == 0) {
            // The container is told data exists before the first item is inserted into an empty
            // list; it must have been set by then.
            adapterContainer.setLoaded();
        }
        mValues.add(position, model);
        notifyItemInserted(position);
    }

    public void addItem(Model model) {
        if (mValues.size() == 0) {
            adapterContainer.setLoaded();
        }
        mValues.add(model);
        notifyItemInserted(mValues.size() - 1);
    }

    public void addItem(Model model, boolean jumpToIt) {
        addItem(model);
        if (jumpToIt) {
            // Scrolls to the last item, not the footer.
            recyclerView.scrollToPosition(mValues.size() - 1);
        }
    }

    public void addAll(ArrayList<Model> list) {
        mValues.addAll(list);
        // Redraws everything instead of sending a range insert.
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Model> list, boolean jumpToLast) {
        addAll(list);
        if (jumpToLast) {
            recyclerView.scrollToPosition(mValues.size() - 1);
        }
    }

    public Model deleteItem(int position) {
        Model object = mValues.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up so bind receives their new positions. Example: removing
        // index 2 from 6 items leaves 5 and rebinds positions 2 to 4.
        notifyItemRangeChanged(position, mValues.size() - position);
        return object;
    }

    public Model delete(int position) {
        Model model = mValues.remove(position);
        // Removes by index and redraws the whole list.
        notifyDataSetChanged();
        return model;
    }

    public Model delete(Model model) {
        // Removes only the first equal element; the argument is returned whether or not it was
        // found.
        mValues.remove(model);
        notifyDataSetChanged();
        return model;
    }

    //=================================================================================================
    //ðŸ‘†ðŸ‘†CRUDðŸ‘†ðŸ‘†
    //=================================================================================================




    //=================================================================================================
    //OTHER_METHODS
    //=================================================================================================

    public void clearData() {
        if (mValues == null) {
            return;
        }
        // The size is read first because removing index 0 shrinks the list; one range notification
        // then covers every removed row. While unfiltered this also empties savedItems, since both
        // refer to the same list.
        int size = mValues.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mValues.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
        // Runs even for an empty list, so a paged list hides its footer.
        setFullyLoaded(true);
    }



    public void filter(String text) {
        ArrayList<Model> filteredModelList = new ArrayList<>();
        // Each call searches savedItems, so filters do not stack; an empty string restores the
        // full list.
        if (!text.equals("")) {
            for (int i = 0; i < savedItems.size(); i++) {
                if (savedItems.get(i).filtersWith(text)) {
                    filteredModelList.add(savedItems.get(i));
                }
            }
            mValues = filteredModelList;
        } else {
            mValues = savedItems;
        }
        notifyDataSetChanged();
    }

    public void filter(BaseRecyclerViewFilter recyclerViewFilter) {
        ArrayList<Model> filteredModelList = new ArrayList<>();
        // Works like the text filter, but each model decides through
        // filtersWith(BaseRecyclerViewFilter); an empty filter restores the full list.
        if (!recyclerViewFilter.isEmpty()) {
            for (int i = 0; i < savedItems.size(); i++) {
                if (savedItems.get(i).filtersWith(recyclerViewFilter)) {
                    filteredModelList.add(savedItems.get(i));
                }
            }
            mValues = filteredModelList;
        } else {
            mValues = savedItems;
        }
        notifyDataSetChanged();
    }

    public void sort(Comparator comparator) {
        // Sorts the displayed list in place; while unfiltered that also reorders savedItems.
        Collections.sort(mValues, comparator);
        notifyDataSetChanged();
    }






    //=================================================================================================
    //VIEW_HOLDER_SPECIAL_INITIALIZATIONS
    //=================================================================================================

    @Override
    public BaseViewHolder<Model> onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = 0;

        if (viewType == TYPE_FOOTER) {
            layoutRes = getDefaultLoadingFooter();
        } else {
            layoutRes = itemResLayout;
        }

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutRes,
                        parent,
                        false);
        // Rows and footer both get the theme's selectable background resolved in the Activity
        // constructor.
        view.setBackgroundResource(mBackground);

        if (viewType == TYPE_FOOTER) {
            // By default the footer holder also comes from returnViewHolder; subclasses can
            // override getDefaultLoadingViewHolder to give the loading layout its own holder.
            return getDefaultLoadingViewHolder(view);
        }

        return returnViewHolder(view);
    }

    protected abstract BaseViewHolder<Model> returnViewHolder(View view);

    public int getDefaultLoadingFooter() {
        return R.layout.list_item_loading;
    }

    public BaseViewHolder<Model> getDefaultLoadingViewHolder(View footerView) {
        return returnViewHolder(footerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Position mValues.size() is only requested when a footer exists, because getItemCount
        // adds that row only then.
        if (isPositionFooter(position) && recyclerViewFooter.withFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public boolean isFooter(int position) {
        return isPositionFooter(position) && recyclerViewFooter.withFooter;
    }

    public boolean isNotFooter(int position) {
        // Records that the footer check has been used before the result is returned.
        isNotFooterCalled = true;
        return !isFooter(position);
    }


    public boolean isPositionFooter(int position) {
        return position == mValues.size();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer at index mValues.size().
        if (recyclerViewFooter.withFooter) {
            return mValues.size() + 1;
        } else {
            return mValues.size();
        }
    }

    //=================================================================================================
    //ðŸ‘†ðŸ‘†VIEW_HOLDER_SPECIAL_INITIALIZATIONSðŸ‘†ðŸ‘†
    //=================================================================================================




    //=================================================================================================
    //HELPER_CLASSES
    //=================================================================================================

    AdapterContainer adapterContainer;

    public void setAdapterContainer(AdapterContainer adapterContainer) {
        this.adapterContainer = adapterContainer;
    }

    /**
     * Notified once data arrives in an empty list, through addItem or addItems.
     */
    public interface AdapterContainer {
        void setLoaded();
    }

    //=================================================================================================
    //ðŸ‘†ðŸ‘†HELPER_CLASSESðŸ‘†ðŸ‘†
    //=================================================================================================
}
