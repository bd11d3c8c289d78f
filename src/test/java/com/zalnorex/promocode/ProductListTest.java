/*
 * Opens ProductsListActivity from three entry points: Home's discover-all button, a sub-category
 * on the Products tab, and the search button. The tests check paging, the no-internet view, sort,
 * filter and search against the products that the list's adapter holds. open() builds the activity
 * from the intent MainActivity started last, and awaitLoaded waits until the loading view is gone
 * and an adapter is set. ids() reads product ids from the adapter's mValues, while texts(), find()
 * and click() walk view trees by their shown text. pointApiAt changes the API URL property and
 * clears RemoteDataSource's cached apiInterface through reflection.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalnorex.promocode.api.RemoteDataSource;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The product list (A8) with its sort (A9), filter (A10) and search (A11), opened as Home, the
 * Products tab and the search button open it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void listShowsRowsAndLoadsPagesAsItScrolls() {
        ProductsListActivity list = open(allProducts());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // More than one child means rows 0 and 1 are bound and can be read.
        StandIns.await(() -> rows.getChildCount() > 1);
        // Pages come in steps: four ids first, then eight, then nine.
        assertEquals("[1, 2, 3, 4]", ids(list));
        View shirt = rows.getChildAt(0), dress = rows.getChildAt(1);
        assertEquals("قميص قطني|90 SAR|120 SAR|25 %|2027-03-31", texts(shirt));
        // The lock view is GONE on an open product and VISIBLE on a locked one.
        assertEquals(View.GONE, shirt.findViewById(R.id.lock).getVisibility());
        // The dress ends today and is locked.
        assertEquals("فستان سهرة|315 SAR|450 SAR|30 %|اليوم", texts(dress));
        assertEquals(View.VISIBLE, dress.findViewById(R.id.lock).getVisibility());

        // Each try scrolls far down to reach the end and ask for the next page. "[1, 2, 3, 4]" has
        // 12 characters, so a longer string means a second page arrived; likewise, more than 24
        // means a third page arrived after "[1, ..., 8]".
        StandIns.await(() -> {
            rows.scrollBy(0, 5000);
            return ids(list).length() > 12;
        });
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", ids(list));
        StandIns.await(() -> {
            rows.scrollBy(0, 5000);
            return ids(list).length() > 24;
        });
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9]", ids(list));

        // Scrolled back up, the first row bound to a product without an end date shows that product.
        List<Product> products = ((BaseRecyclerViewAdapter<Product>) rows.getAdapter()).mValues;
        // Row 1's product loses its end date and is also put at position 0, so row 0 is rebound to
        // it.
        products.get(1).setEnd(null);
        products.set(0, products.get(1));
        rows.getAdapter().notifyItemChanged(0);
        rows.scrollToPosition(0);
        StandIns.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // With no end date, no date text is shown, so only four texts remain.
        assertEquals("فستان سهرة|315 SAR|450 SAR|30 %", texts(rows.findViewHolderForAdapterPosition(0).itemView));
    }

    @Test
    public void failedLoadShowsNoInternetAndTappingItLoadsAgain() throws Exception {
        MainActivity main = allProducts();
        String api = System.getProperty("promocode.api.url");
        int closedPort;
        // Closing the socket leaves its free port with no listener, so API requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ProductsListActivity list;
        // The activity is built while the API points at the closed port, so its first load fails.
        pointApiAt("http://127.0.0.1:" + closedPort + "/");
        try {
            list = Robolectric.buildActivity(ProductsListActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            View noInternet = list.findViewById(R.id.noInternet);
            StandIns.await(() -> noInternet.getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally, so the retry below goes to the working URL even if the wait
            // failed.
            pointApiAt(api);
        }

        // Tapping the no-internet view loads the first page again.
        list.findViewById(R.id.noInternet).performClick();
        awaitLoaded(list);
        assertEquals("[1, 2, 3, 4]", ids(list));
    }

    /** RemoteDataSource reads its setting once: forget the built interface so it reads it again. */
    static void pointApiAt(String url) throws Exception {
        System.setProperty("promocode.api.url", url);
        // Clears the static apiInterface field by reflection, so the next request builds it again
        // from the new property.
        Field built = RemoteDataSource.class.getDeclaredField("apiInterface");
        built.setAccessible(true);
        built.set(null, null);
    }

    /**
     * A sort, then a filter, reloads the list as a first load does: it pages on in the chosen
     * order, rows keep their prices, and no result shows the no-data view.
     */
    @Test
    public void sortListsTheSavedSortsAndReloadsInTheChosenOrder() {
        ProductsListActivity list = open(allProducts());
        list.findViewById(R.id.sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list fills in after it opens, so the wait needs its texts to be nonempty.
        StandIns.await(() -> texts(dialog.findViewById(R.id.recyclerView)).length() > 0);
        assertEquals("الأحدث|ينتهي قريباً|الأعلى خصماً|الأقل سعراً", texts(dialog.findViewById(R.id.recyclerView)));

        // click() finds the sort by its display name, and choosing it reloads the list.
        click(dialog, "الأقل سعراً");
        awaitLoaded(list);
        // The reload starts from the first page again, now in the chosen order.
        assertEquals("[1, 4, 3, 8]", ids(list));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        StandIns.await(() -> {
            rows.scrollBy(0, 5000);
            return ids(list).length() > 24;
        });
        assertEquals("[1, 4, 3, 8, 6, 2, 9, 5, 7]", ids(list));
        // Scrolling back up reuses the row of the headphones (last, no after-price) for rows above.
        for (int step = 0; step < 30; step++, rows.scrollBy(0, -100))
            for (int i = 0; i < rows.getChildCount(); i++)
                if (rows.getChildAdapterPosition(rows.getChildAt(i)) < 8)
                    assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById(R.id.newPrice).getVisibility());

        list.findViewById(R.id.filter).performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        // One tag is chosen from each of three groups, and no product matches all of them, so the
        // list comes back empty.
        click(filters, "رجالي");
        click(filters, "تقنية بلس");
        click(filters, "تطبيق");
        awaitLoaded(list);
        assertEquals("[]", ids(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.centerNoData).getVisibility());
    }

    @Test
    public void filterOffersTheOtherCategoriesAndAppliesTheChosenTags() {
        MainActivity main = main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.products);
        // The wait ends once the Products tab shows a text view with the sub-category's name.
        StandIns.await(() -> find(main.getWindow().getDecorView(), "رجالي") != null);
        ((View) find(main.getWindow().getDecorView(), "رجالي").getParent()).performClick();
        // Tapping the name's parent row started the list for that sub-category, which holds
        // products 1 and 3.
        ProductsListActivity list = open(main);
        assertEquals("[1, 3]", ids(list));

        list.findViewById(R.id.filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The filter tags fill in after the dialog opens, so the wait looks for one of the store
        // names.
        StandIns.await(() -> find(dialog.getWindow().getDecorView(), "خطوة") != null);
        // The sub-category's own category is left out; only the stores of its products are offered,
        // in a right-to-left row whose first tag is its last child.
        assertEquals("المتجر|خطوة|بيت الأناقة|تطبيق", texts(dialog.getWindow().getDecorView()));
        // One store tag is tapped twice, then two other tags once each; with these taps only
        // product 3 remains.
        click(dialog, "بيت الأناقة");
        click(dialog, "بيت الأناقة");
        click(dialog, "خطوة");
        click(dialog, "تطبيق");
        awaitLoaded(list);
        assertEquals("[3]", ids(list));
    }

    @Test
    public void searchLoadsTheMatchesOfTheTypedKey() {
        MainActivity main = main();
        main.findViewById(R.id.search).performClick();
        ProductsListActivity list = Robolectric.buildActivity(ProductsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText key = list.findViewById(R.id.search);
        assertEquals(View.VISIBLE, key.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.title).getVisibility());

        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty key shows the toast and starts no load: the adapter stays null and the loading
        // view stays GONE.
        assertEquals(list.getString(R.string.search_key_empty), ShadowToast.getTextOfLatestToast());
        // Waiting on a condition that is already true lets pending work run before the checks
        // below.
        StandIns.await(() -> true);
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(View.GONE, list.findViewById(R.id.centerLoading).getVisibility());

        key.setText("SHOES");
        // The key "SHOES" matches only product 3.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitLoaded(list);
        assertEquals("[3]", ids(list));
        assertEquals(View.GONE, list.findViewById(R.id.centerNoData).getVisibility());

        // A later search with no match shows the no-data view.
        key.setText("zzz");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitLoaded(list);
        // Idles the main looper once more, so work posted after loading ends has run before the
        // no-data check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.centerNoData).getVisibility());
    }

    static MainActivity main() {
        StandIns.start();
        // MainActivity is built directly, without the splash that LaunchTest goes through.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Home with the config saved; its "discover all" tapped. */
    static MainActivity allProducts() {
        MainActivity main = main();
        // The sorts are part of the saved config, so a nonempty list means the config is saved
        // before the list is opened.
        StandIns.await(() -> !PreferencesManager.getSorts(main).isEmpty());
        main.findViewById(R.id.discoverAll).performClick();
        return main;
    }

    /** The list the activity started last, with its first page loaded. */
    static ProductsListActivity open(MainActivity from) {
        ProductsListActivity list = Robolectric.buildActivity(ProductsListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        awaitLoaded(list);
        return list;
    }

    static void awaitLoaded(ProductsListActivity list) {
        // Both parts are needed: the adapter check keeps the wait from ending before the first
        // load has started, while the loading view is still GONE.
        StandIns.await(() -> list.findViewById(R.id.centerLoading).getVisibility() == View.GONE
                && ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() != null);
    }

    static String ids(ProductsListActivity list) {
        List<Integer> ids = new ArrayList<>();
        // Reads the adapter's mValues, so rows that are off screen or not yet bound count too.
        for (Object product : ((BaseRecyclerViewAdapter<?>) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).mValues)
            ids.add(((Product) product).getId());
        return ids.toString();
    }

    static void click(Dialog dialog, String text) {
        // Waits until a view with exactly this text exists, then clicks it.
        StandIns.await(() -> find(dialog.getWindow().getDecorView(), text) != null);
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    static View find(View view, String text) {
        // Depth-first in child order: the view itself is checked before its children, and the
        // first TextView whose text equals the key is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        // The instanceof test in the loop condition ends the loop at once for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The shown texts, "|" between them. */
    static String texts(View view) {
        // The text from Start.texts is trimmed, then each newline is turned into "|".
        return Start.texts(view).trim().replace('\n', '|');
    }
}
