/*
 * Checks the mvc and mvp list adapters against one set of assertions by wrapping each in Rows.
 * Each subclass binds list_item_sort rows with the item's name and maps load, more and paging onto
 * setValues, addItems and the load-more and container listeners. The first test checks that
 * filters and sort work on all loaded items. The second checks the paging footer: the footer row,
 * the load-more calls on scrolling, the insert notifications, the last-page rule and the loaded
 * callback after clearData. Items, names and scrolling come from ListScreensTest's helpers.
 */
package com.welrerel.coffeegrinder;

import static com.welrerel.coffeegrinder.ListScreensTest.idle;
import static com.welrerel.coffeegrinder.ListScreensTest.items;
import static com.welrerel.coffeegrinder.ListScreensTest.names;
import static com.welrerel.coffeegrinder.ListScreensTest.numbered;
import static com.welrerel.coffeegrinder.ListScreensTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrerel.coffeegrinder.ListScreensTest.Host;
import com.welrerel.coffeegrinder.ListScreensTest.Item;
import com.welrerel.coffeegrinder.ListScreensTest.NameFilter;
import com.welrerel.coffeegrinder.modules.BaseRecyclerViewFilter;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter2;
import com.welrerel.coffeegrinder.mvc.adapters.BaseViewHolder;
import com.zalnorex.promocode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * L1: the rules of the three list adapters (mvc BaseRecyclerViewAdapter and
 * BaseRecyclerViewAdapter2, mvp BaseRecyclerViewAdapter): filter and sort of the loaded items,
 * and the paging footer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /** What the tests do with any of the three adapters; most methods are the adapters' own. */
    interface Rows {
        void filter(String text);

        void filter(BaseRecyclerViewFilter filter);

        void sort(Comparator comparator);

        boolean isFullyLoaded();

        int getItemCount();

        int getItemViewType(int position);

        void setWithPagination(boolean withPagination);

        void setRecyclerView(RecyclerView recyclerView);

        void clearData();

        /**
         * The adapter's mValues, which is the list currently shown, after any filter or sort.
         */
        List<Item> values();

        /**
         * Replaces all items, as a first page or a reload does.
         */
        void load(ArrayList<Item> items);

        /**
         * Appends a page; an empty or short page marks the list fully loaded.
         */
        void more(ArrayList<Item> items);

        /**
         * onLoadMore runs when scrolling reaches the footer, and onLoaded is the container told
         * when items first arrive in an emptied list.
         */
        void paging(Runnable onLoadMore, Runnable onLoaded);
    }

    /** Rows show the item's name in list_item_sort's TextView. */
    static class MvcAdapter extends BaseRecyclerViewAdapter<Item> implements Rows {
        MvcAdapter(Activity activity) {
            super(activity);
        }

        MvcAdapter(Activity activity, Runnable onLoadMore) {
            // Method references turn the Runnable into the adapter's own listener type; the other
            // two adapters do the same.
            super(activity, onLoadMore::run);
        }

        @Override
        public int getItemResLayout() {
            return R.layout.list_item_sort;
        }

        @Override
        protected BaseViewHolder<Item> returnViewHolder(View v) {
            // The cast relies on list_item_sort's root view being the TextView itself.
            return new BaseViewHolder<Item>(v) {
                @Override
                public void bind(Item item) {
                    ((TextView) mView).setText(item.name);
                }
            };
        }

        public List<Item> values() {
            return mValues;
        }

        public void load(ArrayList<Item> items) {
            setValues(items);
        }

        public void more(ArrayList<Item> items) {
            addItems(items);
        }

        public void paging(Runnable onLoadMore, Runnable onLoaded) {
            setOnLoadMoreListener(onLoadMore::run);
            setAdapterContainer(onLoaded::run);
        }
    }

    /**
     * Binds rows in the three-argument onBindViewHolder, so the holder's own bind is left empty.
     */
    static class Adapter2 extends BaseRecyclerViewAdapter2<Item, BaseViewHolder> implements Rows {
        Adapter2(Activity activity) {
            super(activity);
        }

        Adapter2(Activity activity, Runnable onLoadMore) {
            super(activity, onLoadMore::run);
        }

        @Override
        public int getResourceLayout() {
            return R.layout.list_item_sort;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, boolean withFooter) {
            ((TextView) holder.mView).setText(mValues.get(position).name);
        }

        @Override
        protected BaseViewHolder returnViewHolder(View view) {
            return new BaseViewHolder<Item>(view) {
                @Override
                public void bind(Item item) {
                }
            };
        }

        public List<Item> values() {
            return mValues;
        }

        public void load(ArrayList<Item> items) {
            setValues(items);
        }

        public void more(ArrayList<Item> items) {
            addItems(items);
        }

        public void paging(Runnable onLoadMore, Runnable onLoaded) {
            setOnLoadMoreListener(onLoadMore::run);
            setAdapterContainer(onLoaded::run);
        }
    }

    /**
     * The mvp adapter gets its row layout through setItemResLayout instead of an override, so both
     * constructors must set it.
     */
    static class MvpAdapter extends com.welrerel.coffeegrinder.mvp.adapters.BaseRecyclerViewAdapter<Item> implements Rows {
        MvpAdapter(Activity activity) {
            super(activity);
            setItemResLayout(R.layout.list_item_sort);
        }

        MvpAdapter(Activity activity, Runnable onLoadMore) {
            super(activity, onLoadMore::run);
            setItemResLayout(R.layout.list_item_sort);
        }

        @Override
        protected com.welrerel.coffeegrinder.mvp.adapters.BaseViewHolder<Item> returnViewHolder(View view) {
            return new com.welrerel.coffeegrinder.mvp.adapters.BaseViewHolder<Item>(view) {
                @Override
                public void bind(Item item, int position) {
                    ((TextView) mView).setText(item.name);
                }
            };
        }

        public List<Item> values() {
            return mValues;
        }

        public void load(ArrayList<Item> items) {
            setValues(items);
        }

        public void more(ArrayList<Item> items) {
            addItems(items);
        }

        public void paging(Runnable onLoadMore, Runnable onLoaded) {
            setOnLoadMoreListener(onLoadMore::run);
            setAdapterContainer(onLoaded::run);
        }
    }

    /**
     * Built in the same order as the overload below, so plain[i] and paged[i] are always the same
     * kind of adapter.
     */
    static Rows[] adapters(Activity activity) {
        return new Rows[]{new MvcAdapter(activity), new Adapter2(activity), new MvpAdapter(activity)};
    }

    /** The three adapters given their load-more listener when built. */
    static Rows[] adapters(Activity activity, Runnable onLoadMore) {
        return new Rows[]{new MvcAdapter(activity, onLoadMore), new Adapter2(activity, onLoadMore), new MvpAdapter(activity, onLoadMore)};
    }

    @Test
    public void filtersAndSortWorkOnAllLoadedItems() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        for (Rows rows : adapters(host)) {
            rows.load(items("a1", "b2", "a3", "b4"));
            // Matching uses Item.filtersWith, a substring test on the name, so "a" keeps a1 and
            // a3.
            rows.filter("a");
            assertEquals("a1 a3", names(rows.values()));
            // each filter starts again from all loaded items
            rows.filter("b");
            assertEquals("b2 b4", names(rows.values()));
            // The filter object goes through the other filtersWith overload.
            rows.filter(new NameFilter("3"));
            assertEquals("a3", names(rows.values()));
            // An empty NameFilter shows every loaded item again.
            rows.filter(new NameFilter(""));
            assertEquals("a1 b2 a3 b4", names(rows.values()));
            // The reversed name order gives b4 b2 a3 a1.
            rows.sort(Comparator.comparing((Item item) -> item.name).reversed());
            assertEquals("b4 b2 a3 a1", names(rows.values()));
            // clearing a filter brings all items back, in the sorted order
            rows.filter("1");
            rows.filter("");
            assertEquals("b4 b2 a3 a1", names(rows.values()));
        }
    }

    @Test
    public void pagingFooterFollowsThePages() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Rows[] plain = adapters(host);
        // One-element arrays let the lambdas change the counts.
        int[] loads = {0};
        // a listener given when the adapter is built still gets its footer once paging is set up
        Rows[] paged = adapters(host, () -> loads[0]++);
        for (int i = 0; i < paged.length; i++) {
            // without pagination there is no footer row
            plain[i].paging(() -> { }, () -> { });
            plain[i].load(items("p0", "p1", "p2", "p3", "p4"));
            // Five items give five rows; without pagination no footer row is added.
            assertEquals(5, plain[i].getItemCount());
            // an empty page is the last one too
            plain[i].more(new ArrayList<>());
            assertTrue(plain[i].isFullyLoaded());

            Rows rows = paged[i];
            // A fresh RecyclerView set as content gets laid out, so view holders exist for the
            // checks below.
            RecyclerView list = new RecyclerView(host);
            host.setContentView(list);
            // Reset because the listener given at construction increments the same counter.
            loads[0] = 0;
            int[] loaded = {0};
            // Pagination and the RecyclerView are set before the first load.
            rows.setWithPagination(true);
            rows.setRecyclerView(list);
            rows.paging(() -> loads[0]++, () -> loaded[0]++);
            rows.load(numbered("a", 10));
            list.setAdapter((RecyclerView.Adapter) rows);
            idle();
            // 10 items plus the footer row give 11.
            assertEquals(11, rows.getItemCount());
            // All three adapters are compared against the mvc adapter's TYPE_FOOTER constant.
            assertEquals(BaseRecyclerViewAdapter.TYPE_FOOTER, rows.getItemViewType(10));
            // rows keep the theme's touch feedback as their background
            assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.getBackground());
            scrollToEnd(list);
            // Exactly one call in total, even though both the constructor listener and the paging
            // listener count into loads.
            assertEquals(1, loads[0]);
            // The footer stays visible while more pages may come.
            assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(10).itemView.getVisibility());
            // a page of fewer than 4 items is the last one: the footer hides and loads stop
            List<Integer> inserted = new ArrayList<>();
            ((RecyclerView.Adapter) rows).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    // Records the start of each inserted range.
                    inserted.add(start);
                }
            });
            rows.more(items("b0", "b1"));
            // Two separate insert notifications, one per new item, at 10 and 11 right after the
            // first ten rows.
            assertEquals("[10, 11]", inserted.toString());
            // Two items are fewer than 4, so this page is the last.
            assertTrue(rows.isFullyLoaded());
            scrollToEnd(list);
            // Scrolling to the end again asks for nothing more.
            assertEquals(1, loads[0]);
            // With 12 items the footer sits at position 12 and is now hidden.
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(12).itemView.getVisibility());
            // the first items into an emptied list tell the container it is loaded
            rows.clearData();
            // A cleared list also counts as fully loaded.
            assertTrue(rows.isFullyLoaded());
            rows.more(items("c0", "c1", "c2", "c3"));
            // The four items going into the emptied list call the container once.
            assertEquals(1, loaded[0]);
            assertEquals("c0 c1 c2 c3", names(rows.values()));
        }
    }
}
