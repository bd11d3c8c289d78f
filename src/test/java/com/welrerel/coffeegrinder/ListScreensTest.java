/*
 * Drives the list-screen base classes with an in-memory service instead of a server: an mvc
 * fragment, two mvc activities and an mvp activity with its presenter. MemoryService.execute
 * starts the loading and parks a callback in the static pending field. answer() later ends that
 * loading and passes the response on to the screen's handler. state() reads which overlay is
 * visible and whether the swipe spinner turns, so each test can assert the screen after every
 * answer. Because pending is one static field, only one request can wait at a time, and each test
 * answers it before the next one starts. Item, NameFilter and the row and scrolling helpers are
 * shared with ListAdaptersTest.
 */
package com.welrerel.coffeegrinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welrerel.coffeegrinder.ListAdaptersTest.MvcAdapter;
import com.welrerel.coffeegrinder.ListAdaptersTest.MvpAdapter;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.modules.BaseRecyclerViewFilter;
import com.welrerel.coffeegrinder.modules.BaseStructure;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.modules.common_responses.BooleanResponse;
import com.welrerel.coffeegrinder.modules.common_responses.IntegerResponse;
import com.welrerel.coffeegrinder.modules.common_responses.StringResponse;
import com.welrerel.coffeegrinder.mvc.activities.BaseListActivity;
import com.welrerel.coffeegrinder.mvc.activities.BaseListActivity2;
import com.welrerel.coffeegrinder.mvc.fragments.BaseListSupportFragment;
import com.welrerel.coffeegrinder.mvp.lists.BaseRecyclerViewActivity;
import com.welrerel.coffeegrinder.mvp.lists.BaseRecyclerViewPresenter;
import com.welrerel.coffeegrinder.mvp.lists.ListComponents;
import com.zalnorex.promocode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * L1: the list screens through small subclasses fed by an in-memory service, on the app's
 * fragment_general_list layout: loading, loaded, no data and no internet, paging, pull to
 * refresh, filter and sort.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** A row of the lists; both kinds of filter match a part of its name. */
    public static class Item extends BaseStructure {
        /**
         * Both the shown text and the value every filter matches against.
         */
        final String name;

        Item(String name) {
            this.name = name;
        }

        @Override
        public boolean filtersWith(String target) {
            // A substring test, so an empty target matches every item.
            return name.contains(target);
        }

        @Override
        public boolean filtersWith(BaseRecyclerViewFilter filter) {
            // Assumes the filter is a NameFilter; any other subclass fails the cast.
            return name.contains(((NameFilter) filter).part);
        }
    }

    static class NameFilter extends BaseRecyclerViewFilter {
        /**
         * Not final, because clear() empties it.
         */
        String part;

        NameFilter(String part) {
            this.part = part;
        }

        @Override
        public boolean isEmpty() {
            // An empty part counts as no filter, and every item shows.
            return part.isEmpty();
        }

        @Override
        public void clear() {
            part = "";
        }
    }

    /** The request waiting for its answer; answer() delivers it as a server reply would. */
    static Consumer<BaseArrayResponse<Item>> pending;

    static class MemoryService extends BaseApiService {
        MemoryService(OnLoadingListener loading, OnApiResponse<BaseArrayResponse<Item>> onApiResponse) {
            super(loading, onApiResponse);
        }

        @Override
        public void execute() {
            // Loading starts at once, so the screen shows its loading state until answer() is
            // called.
            onLoadingListener.onLoadingStart();
            // The loading is ended before the answer reaches the screen's handler.
            pending = answer -> {
                onLoadingListener.onLoadingEnd();
                onApiResponse.onFinish(answer);
            };
        }
    }

    static void answer(BaseArrayResponse<Item> answer) {
        // Idles first so posted work, such as a request started by a scroll or a click, has set
        // pending.
        idle();
        Consumer<BaseArrayResponse<Item>> request = pending;
        // Cleared before the answer is delivered, so a request the handler starts can set pending
        // again without being wiped.
        pending = null;
        request.accept(answer);
        // Runs the UI updates the handler posted before the test asserts.
        idle();
    }

    /**
     * A response built with no items; the screens here show noInternet when it is the first
     * answer.
     */
    static final BaseArrayResponse<Item> FAILED = new BaseArrayResponse<>();

    static ArrayList<Item> items(String... names) {
        ArrayList<Item> items = new ArrayList<>();
        for (String name : names)
            items.add(new Item(name));
        return items;
    }

    /**
     * For example numbered("a", 3) gives a0 a1 a2.
     */
    static ArrayList<Item> numbered(String prefix, int size) {
        ArrayList<Item> items = new ArrayList<>();
        for (int i = 0; i < size; i++)
            items.add(new Item(prefix + i));
        return items;
    }

    static BaseArrayResponse<Item> page(String prefix, int size) {
        return new BaseArrayResponse<>(numbered(prefix, size));
    }

    /**
     * Names joined by single spaces, for example "a1 a3".
     */
    static String names(List<Item> items) {
        StringBuilder out = new StringBuilder();
        for (Item item : items)
            out.append(out.length() > 0 ? " " : "").append(item.name);
        return out.toString();
    }

    /** The overlay shown over the list (with "+spinner" while the swipe spinner turns). */
    static String state(View root) {
        String out = "";
        // Entry names of every visible overlay are appended, so two visible at once would read as
        // one joined name and fail any assertion.
        for (int id : new int[]{R.id.centerLoading, R.id.centerNoData, R.id.noInternet})
            if (root.findViewById(id).getVisibility() == View.VISIBLE)
                out += root.getResources().getResourceEntryName(id);
        // "list" means no overlay is visible.
        out = out.isEmpty() ? "list" : out;
        return ((SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout)).isRefreshing() ? out + "+spinner" : out;
    }

    static String firstRow(RecyclerView list) {
        // Child 0 is the first laid-out row, and its root is the TextView.
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the top and then to the last row, as a user moving down the list. */
    static void scrollToEnd(RecyclerView list) {
        // Starting from the top makes the second jump a real scroll even when the list already sat
        // at the end.
        list.scrollToPosition(0);
        idle();
        // The last position is the footer row when paging is on.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /**
     * Plain activity that only hosts fragments and views.
     */
    public static class Host extends AppCompatActivity {
    }

    /** Paged and refreshable, handing each answer to setupRecyclerView as the app's lists do. */
    public static class PagedFragment extends BaseListSupportFragment<Item> {
        /**
         * Moved by the paginator below; asked records its value at each server request.
         */
        int page;
        final List<Integer> asked = new ArrayList<>();

        @Override
        public int getLayout() {
            return R.layout.fragment_general_list;
        }

        @Override
        public boolean isRefreshable() {
            return true;
        }

        @Override
        public Paginator getPaginator() {
            // A new Paginator on each call, but every one of them changes the fragment's page
            // field.
            return new Paginator() {
                public void resetPagination() {
                    page = 1;
                }

                public void decreasePagination() {
                    page--;
                }

                public void increasePagination() {
                    page++;
                }
            };
        }

        @Override
        protected BaseApiService getServerCommunication(boolean isForLoadMore) {
            // Records the page before the request is made, so asked shows which page each request
            // was for.
            asked.add(page);
            return new MemoryService(getDefaultProgressBarLoading(isForLoadMore),
                    result -> setupRecyclerView(result, new MvcAdapter(getActivity())));
        }
    }

    @Test
    public void listSupportFragment() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PagedFragment fragment = new PagedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        idle();
        // A refreshable fragment shows its first load with the swipe spinner rather than
        // centerLoading.
        assertEquals("list+spinner", state(root));
        answer(FAILED);
        assertEquals("noInternet", state(root));
        // Tapping the no-internet view asks again.
        root.findViewById(R.id.noInternet).performClick();
        idle();
        assertEquals("list+spinner", state(root));
        // An answer with zero items shows centerNoData.
        answer(page("a", 0));
        assertEquals("centerNoData", state(root));
        // a new query (as a search does), a page of 10 with the paging footer after it
        fragment.loadData();
        answer(page("b", 10));
        assertEquals("list", state(root));
        assertEquals("b0", firstRow(fragment.recyclerView));
        // 10 rows plus the footer give 11.
        assertEquals(11, fragment.getRecyclerViewAdapter().getItemCount());
        // scrolling to the end asks for page 2; when it fails the page counter steps back
        scrollToEnd(fragment.recyclerView);
        answer(FAILED);
        // The first load, the retry and loadData each asked for page 1, and the load more asked
        // for page 2.
        assertEquals("[1, 1, 1, 2]", fragment.asked.toString());
        // The failed load more stepped the page back from 2 to 1.
        assertEquals(1, fragment.page);
        assertEquals("list", state(root));
        // The ten rows already loaded stay after the failed page.
        assertEquals(10, fragment.getRecyclerViewAdapter().mValues.size());
        scrollToEnd(fragment.recyclerView);
        answer(page("c", 2));
        // The next scroll asks for page 2 again.
        assertEquals("[1, 1, 1, 2, 2]", fragment.asked.toString());
        assertEquals("b0 b1 b2 b3 b4 b5 b6 b7 b8 b9 c0 c1", names(fragment.getRecyclerViewAdapter().mValues));
        // Two items are fewer than 4, so this page is the last.
        assertTrue(fragment.getRecyclerViewAdapter().isFullyLoaded());
        // pull to refresh (the swipe layout's listener) starts again from page 1
        fragment.onRefresh();
        idle();
        assertEquals("list+spinner", state(root));
        answer(page("d", 10));
        assertEquals("list", state(root));
        // Refresh reset the page to 1 before asking.
        assertEquals("[1, 1, 1, 2, 2, 1]", fragment.asked.toString());
        assertEquals("d0", firstRow(fragment.recyclerView));
        // The refreshed page replaced the old rows instead of adding to them.
        assertEquals(10, fragment.getRecyclerViewAdapter().mValues.size());
        // A full page of 10 leaves more to load.
        assertFalse(fragment.getRecyclerViewAdapter().isFullyLoaded());
    }

    /** Hands every answer to handleRecyclerView; no paging, no refresh. */
    public static class ListActivity extends BaseListActivity<Item> {
        @Override
        public int getLayout() {
            return R.layout.fragment_general_list;
        }

        @Override
        protected BaseApiService getServerCommunication(boolean isPagination) {
            // Every answer, successful or failed, goes through handleRecyclerView with a new
            // adapter.
            return new MemoryService(getDefaultProgressBarLoading(isPagination),
                    result -> handleRecyclerView(new MvcAdapter(this), result));
        }
    }

    @Test
    public void listActivity() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Not refreshable, so the first load shows centerLoading and no spinner.
        assertEquals("centerLoading", state(root));
        answer(new BaseArrayResponse<>(items("pear", "apple", "plum", "fig")));
        assertEquals("list", state(root));
        assertEquals("pear", firstRow(activity.recyclerView));
        // No name contains "kiwi", so centerNoData shows.
        activity.filter(new NameFilter("kiwi"));
        assertEquals("centerNoData", state(root));
        // "p" keeps pear, apple and plum; fig has no p.
        activity.filter(new NameFilter("p"));
        assertEquals("list", state(root));
        assertEquals("pear apple plum", names(activity.getRecyclerViewAdapter().mValues));
        activity.sort(Comparator.comparing((Item item) -> item.name));
        // Lets the list relayout so the first child reflects the new order.
        idle();
        assertEquals("apple", firstRow(activity.recyclerView));
        assertEquals("apple pear plum", names(activity.getRecyclerViewAdapter().mValues));
    }

    /** Hands every answer with a new adapter to handleRecyclerView, which takes it. */
    public static class ListActivity2 extends BaseListActivity2 {
        @Override
        public int getLayout() {
            return R.layout.fragment_general_list;
        }

        @Override
        protected BaseApiService getServerCommunication(boolean isPagination) {
            // Passes a new adapter with each answer.
            return new MemoryService(getDefaultProgressBarLoading(isPagination),
                    result -> handleRecyclerView(new MvcAdapter(this), result));
        }
    }

    @Test
    public void listActivity2() {
        ListActivity2 activity = Robolectric.buildActivity(ListActivity2.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        assertEquals("centerLoading", state(root));
        answer(page("a", 6));
        assertEquals("list", state(root));
        assertEquals("a0", firstRow(activity.recyclerView));
        // a reload replaces the list with the new answer
        activity.loadData();
        // A reload shows centerLoading again.
        assertEquals("centerLoading", state(root));
        answer(page("b", 0));
        assertEquals("centerNoData", state(root));
        assertTrue(activity.getRecyclerViewAdapter().isEmpty());
        // The adapter the screen holds is the one set on its RecyclerView.
        assertEquals(activity.getRecyclerViewAdapter(), activity.recyclerView.getAdapter());
    }

    /** The mvp list screen; its presenter pages and shows no internet on a failed answer. */
    public static class MvpListActivity extends BaseRecyclerViewActivity {
        @Override
        public int getLayout() {
            return R.layout.fragment_general_list;
        }

        @Override
        public ListComponents getListComponents() {
            // Hands over the views of fragment_general_list that the mvp list screen works with.
            return new ListComponents(findViewById(R.id.noInternet), findViewById(R.id.centerLoading),
                    findViewById(R.id.centerNoData), findViewById(R.id.recyclerView), findViewById(R.id.swipeRefreshLayout));
        }

        @Override
        public int getItemResLayout() {
            return R.layout.list_item_sort;
        }

        @Override
        public BaseRecyclerViewPresenter getPresenter() {
            // The test reads this presenter back through activity.presenter and casts it to
            // PagedPresenter.
            return new PagedPresenter();
        }
    }

    public static class PagedPresenter extends BaseRecyclerViewPresenter<Item, MvpListActivity>
            implements BaseRecyclerViewPresenter.Paginator {
        /**
         * The page counter that the test reads directly.
         */
        int page;

        public void increasePagination() {
            page++;
        }

        public void decreasePagination() {
            page--;
        }

        public void resetPagination() {
            page = 1;
        }

        @Override
        protected BaseApiService getApiService() {
            // getView() gives the MvpListActivity, used as the adapter's activity.
            return new MemoryService(getDefaultProgressBarLoading(),
                    result -> handleRecyclerView(new MvpAdapter(getView()), result));
        }
    }

    @Test
    public void mvpRecyclerViewActivity() {
        MvpListActivity activity = Robolectric.buildActivity(MvpListActivity.class).setup().get();
        PagedPresenter presenter = (PagedPresenter) activity.presenter;
        View root = activity.findViewById(android.R.id.content);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("centerLoading", state(root));
        answer(FAILED);
        assertEquals("noInternet", state(root));
        root.findViewById(R.id.noInternet).performClick();
        // The retry shows centerLoading at once, before any idle.
        assertEquals("centerLoading", state(root));
        answer(page("a", 10));
        assertEquals("list", state(root));
        assertEquals("a0", firstRow(list));
        // 10 rows plus the footer give 11.
        assertEquals(11, list.getAdapter().getItemCount());
        // the next page loads under the list, without the loading view
        scrollToEnd(list);
        // The page was already raised to 2 when the load-more request went out.
        assertEquals(2, presenter.page);
        // The next page loads without the centerLoading overlay.
        assertEquals("list", state(root));
        answer(page("b", 3));
        // 10 first-page items plus 3 give 13.
        assertEquals(13, presenter.getRecyclerViewAdapter().mValues.size());
        // Three items are fewer than 4, so this page is the last.
        assertTrue(presenter.getRecyclerViewAdapter().isFullyLoaded());
    }

    /** Refreshable screens that hand every answer to handleRecyclerView. */
    public static class HandledFragment extends PagedFragment {
        /**
         * Like PagedFragment, and refreshable through it, but answers go to handleRecyclerView
         * instead of setupRecyclerView.
         */
        @Override
        protected BaseApiService getServerCommunication(boolean isForLoadMore) {
            return new MemoryService(getDefaultProgressBarLoading(isForLoadMore),
                    result -> handleRecyclerView(new MvcAdapter(getActivity()), result));
        }
    }

    public static class RefreshableList extends ListActivity {
        @Override
        public boolean isRefreshable() {
            return true;
        }
    }

    public static class RefreshableList2 extends ListActivity2 {
        @Override
        public boolean isRefreshable() {
            return true;
        }
    }

    public static class RefreshableMvpList extends MvpListActivity {
        @Override
        public boolean isRefreshable() {
            return true;
        }
    }

    /** A failed first answer shows no internet; no data after a loading state stops the spinner. */
    private static void failedThenNoData(View root, Runnable loading, Runnable noData) {
        // The first load of a refreshable screen shows the spinner, and a failed answer then shows
        // noInternet.
        idle();
        assertEquals("list+spinner", state(root));
        answer(FAILED);
        assertEquals("noInternet", state(root));
        loading.run();
        idle();
        assertEquals("list+spinner", state(root));
        // Showing no data after a loading state must also stop the spinner.
        noData.run();
        idle();
        assertEquals("centerNoData", state(root));
    }

    @Test
    public void refreshableScreensShowAFailedFirstAnswerAndNoDataWithoutTheSpinner() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HandledFragment fragment = new HandledFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Each screen passes its own way of showing loading and no data; for the mvp screen both
        // calls go to its presenter.
        failedThenNoData(fragment.getView(), () -> fragment.setLoading(false), fragment::setNoData);

        RefreshableList list = Robolectric.buildActivity(RefreshableList.class).setup().get();
        failedThenNoData(list.findViewById(android.R.id.content), () -> list.setLoading(false), list::setNoData);
        RefreshableList2 list2 = Robolectric.buildActivity(RefreshableList2.class).setup().get();
        failedThenNoData(list2.findViewById(android.R.id.content), () -> list2.setLoading(false), list2::setNoData);
        RefreshableMvpList mvp = Robolectric.buildActivity(RefreshableMvpList.class).setup().get();
        PagedPresenter presenter = (PagedPresenter) mvp.presenter;
        failedThenNoData(mvp.findViewById(android.R.id.content), presenter::setLoading, presenter::setNoData);
    }

    @Test
    public void failedResponsesCountAsEmpty() {
        // Responses built with no content count as empty, which is what FAILED relies on.
        assertTrue(FAILED.isEmpty());
        assertTrue(new BooleanResponse().isEmpty());
        assertTrue(new StringResponse().isEmpty());
        assertTrue(new IntegerResponse().isEmpty());
    }
}
