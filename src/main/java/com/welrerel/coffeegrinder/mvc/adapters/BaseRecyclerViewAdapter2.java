/*
 * Base list adapter that keeps its items in mValues and, when pagination is on, adds one extra
 * footer row at position mValues.size() that shows a loading layout. Subclasses supply the row
 * layout, the view holder and the per-row binding. The final bind methods here first show or hide
 * the holder, then pass only item rows to the subclass. Pagination needs setWithPagination(true),
 * a RecyclerView and then setOnLoadMoreListener, which adds a footer and a scroll listener that
 * asks for the next page. Callers feed each page to addItems, which clears the loading flag and
 * marks the list fully loaded when a page has fewer than 4 items.
 */
package com.welrerel.coffeegrinder.mvc.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welrerel.coffeegrinder.R;
import com.welrerel.coffeegrinder.handlers.images.image_loading.UniversalImageLoaderManager;
import com.welrerel.coffeegrinder.modules.BaseRecyclerViewFilter;
import com.welrerel.coffeegrinder.modules.BaseStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseRecyclerViewAdapter2<T extends BaseStructure, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the loading layout for
     * TYPE_FOOTER and the subclass layout for anything else.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Filled by the constructor's theme lookup; mBackground keeps the resolved resource id and is
     * set as the background of every inflated row, footer included.
     */
    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    /**
     * Starts as a footer with withFooter false, so getItemCount counts no footer row until
     * setOnLoadMoreListener replaces it.
     */
    public RecyclerViewFooter recyclerViewFooter = new RecyclerViewFooter();
    UniversalImageLoaderManager universalImageLoaderManager = new UniversalImageLoaderManager();
    /**
     * Set by isNotFooter; only read by shouldThrowExceptionForNotCallingIsNotFooter.
     */
    private boolean isNotFooterCalled = false;
    private boolean withPagination;
    public Activity activity;
    /**
     * After setValues this is the same list object as savedItems, so adds and removes made while
     * no filter is applied also change savedItems.
     */
    public ArrayList<T> mValues;
    ArrayList<T> savedItems;
    public OnLoadMoreListener onLoadMoreListener;
    public boolean loading;
    public boolean fullyLoaded = false;
    public RecyclerView recyclerView;
    /**
     * Filled on every scroll from the layout manager, one entry per span; only entry 0 is read.
     */
    public int[] lastVisibleItem;
    /**
     * How many rows before the end the scroll listener starts loading: with 10 rows counted and
     * the last completely visible position at 8, 10 <= 8 + 2 triggers a load.
     */
    public int visibleThreshold = 2;
    public int totalItemCount;
    AdapterContainer adapterContainer;
    ImageLoader imageLoader;

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void loadImage_ImageLoaderDefaultOptions(ImageView imageView, String url, ImageLoadingListener listener) {
        universalImageLoaderManager.loadImage_ImageLoaderDefaultOptions(imageLoader, imageView, url, listener);
    }

    public void loadImage_ImageLoaderRoundEdges25Radius(ImageView imageView, String url, ImageLoadingListener listener) {
        universalImageLoaderManager.loadImage_ImageLoaderRoundEdges25Radius(imageLoader, imageView, url, listener);
    }

    public void loadImage_UniversalImageLoaderDefaultOptions(ImageView imageView, String url) {
        universalImageLoaderManager.loadImage_ImageLoaderDefaultOptions(imageLoader, imageView, url);
    }

    public void loadImage_UniversalImageLoaderRoundEdges25Radius(ImageView imageView, String url) {
        universalImageLoaderManager.loadImage_ImageLoaderRoundEdges25Radius(imageLoader, imageView, url);
    }

    public abstract int getResourceLayout();

    /**
     * Called only for item rows; the third argument is the withPagination setting, not whether a
     * footer row exists.
     */
    public abstract void onBindViewHolder(VH holder, int position, boolean withFooter);

    protected abstract VH returnViewHolder(View view);

    /**
     * Final so subclasses cannot skip the show/hide step; RecyclerView's default payload handling
     * goes on to the two-argument method below.
     */
    @Override
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }



    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // A holder is hidden when the list is empty, or when this is the footer row and every page
        // has been loaded, so a finished list shows no loading row.
        if(!toBeHiddenLoadingFooter(position) && mValues.size() != 0){
            holder.show();
        } else {
            holder.hide();
        }
        // Footer rows get no subclass binding; they keep whatever the loading layout shows.
        if (isNotFooter(position)){
            onBindViewHolder(holder, position, withPagination);
        }
    }

    private boolean shouldThrowExceptionForNotCallingIsNotFooter(int position){
        return !isNotFooterCalled && withPagination && !isFullyLoaded() && isFooter(position);
    }

    private boolean toBeHiddenLoadingFooter(int position){
        return withPagination && isFullyLoaded() && isFooter(position);
    }

    /**
     * Returns a new footer on each call; with pagination off it returns null, so
     * setOnLoadMoreListener keeps the default footer without a row.
     */
    public RecyclerViewFooter getRecyclerViewFooter(){
        if (withPagination)
            return new RecyclerViewFooter(onLoadMoreListener);
        else
            return null;
    }

    public void setWithPagination(boolean pagesEnabled){
        withPagination = pagesEnabled;
    }

    public class RecyclerViewFooter {
        public boolean withFooter = false;
        public OnLoadMoreListener onLoadMoreListener;

        public RecyclerViewFooter(OnLoadMoreListener onLoadMoreListener) {
            withFooter = true;
            this.onLoadMoreListener = onLoadMoreListener;
        }

        public RecyclerViewFooter() {
        }
    }

    public void setLoaded() {
        loading = false;
    }

    public T getItem(int position) {
        return mValues.get(position);
    }

    public void setItem(int position, T item) {
        mValues.set(position, item);
        notifyItemChanged(position);
    }

    public void setRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A vertical StaggeredGridLayoutManager with one span is set only when the view has no layout
     * manager yet, which lets the scroll listener in setOnLoadMoreListener be attached.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (this.recyclerView.getLayoutManager() == null)
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        // Runs until the footer holds a listener, so a listener given to a constructor is set up
        // here too, and the scroll listener is added once. The RecyclerView must already be set
        // here, or the call fails.
        if (recyclerViewFooter.onLoadMoreListener == null) {
            this.onLoadMoreListener = onLoadMoreListener;

            if (getRecyclerViewFooter() != null)
                recyclerViewFooter = getRecyclerViewFooter();

            loading = false;
            if (!recyclerViewFooter.withFooter)
                return;

            // The scroll listener reads last visible positions through StaggeredGridLayoutManager,
            // so under any other layout manager the footer row exists but nothing asks for more
            // items.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                recyclerView
                        .addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView,
                                                   int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                totalItemCount = recyclerView.getLayoutManager()
                                        .getItemCount();
                                lastVisibleItem = ((StaggeredGridLayoutManager) recyclerView
                                        .getLayoutManager())
                                        .findLastCompletelyVisibleItemPositions(null);
                                // Loads only when no request is in flight, the end is within
                                // visibleThreshold rows, more than one row exists, a listener is
                                // set and not every page has arrived; setLoading(true) blocks
                                // repeat calls until setLoaded or addItems clears it.
                                if (!isLoading()
                                        && totalItemCount <= (Math
                                        .max(lastVisibleItem[0],
                                                lastVisibleItem[0])
                                        + visibleThreshold)
                                        && totalItemCount > 1
                                        && recyclerViewFooter.onLoadMoreListener != null && !fullyLoaded) {
                                    // End has been reached
                                    setLoading(true);
                                    recyclerViewFooter.onLoadMoreListener.onLoadMore();

                                }
                            }
                        });
            }

        }

    }

    /**
     * Every other constructor runs this one first. Constructors given a listener only store it in
     * onLoadMoreListener; the footer and the scroll listener come from setOnLoadMoreListener.
     */
    public BaseRecyclerViewAdapter2(Activity activity) {
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        this.activity = activity;
        mBackground = mTypedValue.resourceId;
    }

    public BaseRecyclerViewAdapter2(Activity activity, ArrayList<T> values) {
        this(activity);
        setValues(values);
    }

    public BaseRecyclerViewAdapter2(Activity activity, OnLoadMoreListener onLoadMoreListener) {
        this(activity);

        this.onLoadMoreListener = onLoadMoreListener;
    }

    public BaseRecyclerViewAdapter2(Activity activity, ArrayList<T> values, OnLoadMoreListener onLoadMoreListener) {
        this(activity, values);

        this.onLoadMoreListener = onLoadMoreListener;
    }

    public BaseRecyclerViewAdapter2(Activity activity, RecyclerView recyclerView) {
        this(activity);
        setRecyclerView(recyclerView);
    }

    public BaseRecyclerViewAdapter2(Activity activity, ArrayList<T> values, RecyclerView recyclerView) {
        this(activity, values);
        setRecyclerView(recyclerView);
    }


    public BaseRecyclerViewAdapter2(Activity activity, OnLoadMoreListener onLoadMoreListener, RecyclerView recyclerView) {
        this(activity, onLoadMoreListener);
        setRecyclerView(recyclerView);
    }

    public BaseRecyclerViewAdapter2(Activity activity, ArrayList<T> values, RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this(activity, values, onLoadMoreListener);
        setRecyclerView(recyclerView);
    }


    public BaseRecyclerViewAdapter2(Activity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this(activity);
        setRecyclerView(recyclerView, layoutManager);
    }

    public BaseRecyclerViewAdapter2(Activity activity, ArrayList<T> values, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this(activity, values);
        setRecyclerView(recyclerView, layoutManager);
    }


    public BaseRecyclerViewAdapter2(Activity activity, OnLoadMoreListener onLoadMoreListener, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        this(activity, onLoadMoreListener);
        setRecyclerView(recyclerView, layoutManager);
    }

    public BaseRecyclerViewAdapter2(Activity activity, ArrayList<T> values, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, OnLoadMoreListener onLoadMoreListener) {
        this(activity, values, onLoadMoreListener);
        setRecyclerView(recyclerView, layoutManager);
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

    /**
     * Notifies position mValues.size(), the footer row, so it rebinds and hides itself. If mValues
     * is still null the exception is caught and printed, but the flag has already been set.
     */
    public void setFullyLoaded(boolean fullyLoaded) {
        {
            try {
                this.fullyLoaded = fullyLoaded;
                notifyItemChanged(mValues.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A page of fewer than 4 items, or an empty one, is taken as the last page: 3 items set
     * fullyLoaded and stop further load requests. An adapterContainer must be set before the first
     * page arrives into an empty list.
     */
    public void addItems(ArrayList<T> itemList) {
        if (itemList.size() != 0) {
            if (itemList.size() < 4) {
                setFullyLoaded(true);
            }
            if (mValues.size() == 0) {
                adapterContainer.setLoaded();
            }
            for (int i = 0; i < itemList.size(); i++) {
                mValues.add(itemList.get(i));
                // Each insert is notified one at a time at the new last index, ahead of the footer
                // row.
                notifyItemInserted(mValues.size() - 1);
            }
        } else {
            setFullyLoaded(true);
        }

        // Clears the loading flag, even for an empty page, so the scroll listener may ask again
        // unless fullyLoaded is set.
        setLoaded();
    }

    public void setAdapterContainer(AdapterContainer adapterContainer) {
        this.adapterContainer = adapterContainer;
    }

    /**
     * The container is told only when the list goes from empty to holding one item;
     * adapterContainer must be set before that happens.
     */
    public void addItem(T data) {
        if (mValues.size() == 0) {
            adapterContainer.setLoaded();
        }
        mValues.add(data);
        notifyItemInserted(mValues.size() - 1);
    }

    public void addItem(T data, boolean scrollDown) {
        addItem(data);
        if (scrollDown)
            recyclerView.scrollToPosition(mValues.size() - 1);
    }

    /**
     * Unlike addItem this does not notify adapterContainer and refreshes the whole list instead of
     * single rows.
     */
    public void addAll(ArrayList<T> data) {
        mValues.addAll(data);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<T> data, boolean scrollDown) {
        addAll(data);
        if (scrollDown)
            recyclerView.scrollToPosition(mValues.size() - 1);
    }

    public void addItem(int position, T data) {
        if (mValues.size() == 0) {
            adapterContainer.setLoaded();
        }
        mValues.add(position, data);
        notifyItemInserted(position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface AdapterContainer {
        void setLoaded();
    }

    /**
     * Rows after pos are rebound because their positions shift: with 5 items, deleting at 1 leaves
     * 4 and rebinds positions 1 to 3.
     */
    public T deleteItem(int pos) {
        T model = null;
        model = mValues.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, mValues.size() - pos);
        return model;
    }

    /**
     * Matching always runs over savedItems, so each call filters the full list rather than the
     * current result. The empty string brings back savedItems itself, not a copy.
     */
    public void filter(String input) {
        ArrayList<T> temp = new ArrayList<>();
        if (!input.equals("")) {
            for (int i = 0; i < savedItems.size(); i++) {
                if (savedItems.get(i).filtersWith(input)) {
                    temp.add(savedItems.get(i));
                }
            }
            mValues = temp;
        } else {
            mValues = savedItems;
        }
        notifyDataSetChanged();
    }
    /**
     * Same as the string filter, with the filter object's isEmpty choosing between matching and
     * restoring savedItems.
     */
    public void filter(BaseRecyclerViewFilter filter) {
        ArrayList<T> temp = new ArrayList<>();
        if (!filter.isEmpty()) {
            for (int i = 0; i < savedItems.size(); i++) {
                if (savedItems.get(i).filtersWith(filter)) {
                    temp.add(savedItems.get(i));
                }
            }
            mValues = temp;
        } else {
            mValues = savedItems;
        }
        notifyDataSetChanged();
    }

    /**
     * Both fields point to the same list. Fewer than 4 values marks the list fully loaded at once,
     * so no more pages are requested.
     */
    public void setValues(ArrayList<T> values) {
        mValues = values;
        savedItems = values;
        if (values.size() < 4) {
            setFullyLoaded(true);
        }


    }

    public void sort(Comparator comparator) {
        Collections.sort(mValues, comparator);
        notifyDataSetChanged();
    }

    public T delete(int i) {
        T item = mValues.remove(i);
        notifyDataSetChanged();
        return item;
    }

    /**
     * Returns the argument whether or not it was found in the list.
     */
    public T delete(T t) {
        mValues.remove(t);
        notifyDataSetChanged();
        return t;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = 0;
        if (viewType == TYPE_FOOTER) {
            layout = getDefaultLoadingFooter();
        } else {
            layout = getResourceLayout();
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        view.setBackgroundResource(mBackground);
        if (viewType == TYPE_FOOTER) {
            // By default the footer gets the subclass's own holder via
            // getDefaultLoadingViewHolder, so that holder must accept the loading layout unless a
            // subclass overrides it.
            return getDefaultLoadingViewHolder(view);
        } else {
            return returnViewHolder(view);
        }
    }

    public int getDefaultLoadingFooter() {
        return R.layout.list_item_loading;
    }

    public VH getDefaultLoadingViewHolder(View v) {
        return returnViewHolder(v);
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        if (mValues != null)
            return mValues.size() == 0;
        return true;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer at index mValues.size(); it stays counted after fullyLoaded
        // and is then hidden, not removed.
        if (recyclerViewFooter.withFooter)
            return mValues.size() + 1;
        else
            return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position) && recyclerViewFooter.withFooter) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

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

    /**
     * Only item rows are notified, one at a time; the footer row is left as is.
     */
    public void refreshItems() {
        int startPos = 0;
        int itemsCount = mValues.size();
        for (int i = startPos; i < itemsCount; i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * Every position whose item equals structure is notified, so duplicates are all refreshed.
     */
    public void refreshItem(T structure) {
        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).equals(structure)
            ) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Items are removed from the front size times, then one range removal is sent. setFullyLoaded
     * then notifies position 0, which is now the footer row.
     */
    public void clearData() {
        int size = this.mValues.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.mValues.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
        setFullyLoaded(true);
    }

}
