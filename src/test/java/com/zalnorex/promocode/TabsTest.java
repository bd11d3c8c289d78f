/*
 * Opens the Stores and Products tabs of the bottom navigation and checks their tab titles, custom
 * tab views, pages, and the screens a tap opens. A separate host activity checks the library
 * container's title colours, and one test points the API at a closed port. The helpers are shared:
 * openTab launches the app and waits for tabs, page reads a pager fragment's view through the
 * adapter, and titles joins each custom tab view's text with '|'. color resolves a colour resource
 * and is also used by SearchRulesTest.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.welrerel.coffeegrinder.ActivityHelpersTest.ImageFragment;
import com.welrerel.coffeegrinder.ListScreensTest.Host;
import com.welrerel.coffeegrinder.modules.TabElement;
import com.welrerel.coffeegrinder.mvc.adapters.TabsViewStatePagerAdapter;
import com.welrerel.coffeegrinder.mvc.fragments.BaseTabsContainerFragment;
import com.zalnorex.promocode.api.GetFavoriteProductCategories;
import com.zalnorex.promocode.api.GetFavoriteStores;
import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteProductCategoriesResponse;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteStoresResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Stores and Products tabs of the bottom navigation (A5, A6) and the library's tab container
 * with its custom tab views (L2), as the app opens them, against the API stand-in (whose "Books"
 * categories have no stores and no sub-categories).
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void storesTabShowsFavouritesAndEachCategoryWithStoresThatOpenTheStoreScreen() {
        MainActivity main = openTab(R.id.stores);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Favourites come first, then one tab for each category with stores.
        assertEquals("المفضلة|أزياء|إلكترونيات ومنزل|", titles(tabs));
        // The custom tab views: an icon on the favourites tab only; the selected title is white.
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(2).getCustomView().findViewById(R.id.image).getVisibility());
        // Selecting tab 2 must move the pager to page 2 and recolour the titles: the selected one
        // white, the rest the primary colour.
        tabs.getTabAt(2).select();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(color(R.color.white), title(tabs, 2).getCurrentTextColor());
        assertEquals(color(R.color.colorPrimary), title(tabs, 0).getCurrentTextColor());

        RecyclerView grid = page(main, 2).findViewById(R.id.recyclerView);
        // Each card shows the store name and its offer count; texts() walks views in order, so the
        // order of the cards is checked too.
        assertEquals("عالم الجوال\n2 عرض\nمركز المنزل\n2 عرض\nتقنية بلس\n1 عرض\n", Start.texts(grid));
        ImageView logo = grid.getChildAt(0).findViewById(R.id.image);
        // The tap is made only after the first card's logo has a drawable.
        StandIns.await(() -> logo.getDrawable() != null);
        grid.getChildAt(0).performClick();
        // The tap starts ShowStoreActivity with the tapped store parcelled under "store".
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowStoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("عالم الجوال", ((Store) Parcels.unwrap(intent.getParcelableExtra("store"))).getName());
    }

    /**
     * Tapping a sub-category opens a product list titled with it that shows only that
     * sub-category's products.
     */
    @Test
    public void productsTabListsSubCategoriesThatOpenTheirProductList() {
        MainActivity main = openTab(R.id.products);
        assertEquals("المفضلة|ملابس|إلكترونيات|المنزل|", titles(main.findViewById(R.id.tabs)));
        RecyclerView list = page(main, 2).findViewById(R.id.recyclerView);
        assertEquals("هواتف\nسماعات\n", Start.texts(list));

        // The click is made on the row's container view, not on the row itself.
        list.getChildAt(0).findViewById(R.id.container).performClick();
        ProductsListActivity products = Robolectric.buildActivity(ProductsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View content = products.findViewById(R.id.main_content);
        StandIns.await(() -> Start.texts(content).contains("هاتف ذكي"));
        assertEquals("هواتف", ((TextView) products.findViewById(R.id.title)).getText().toString());
        assertFalse(Start.texts(content).contains("سماعة"));
    }

    /** A tab container that colours only its unselected tabs' titles. */
    public static class UnselectedColourTabs extends BaseTabsContainerFragment implements BaseTabsContainerFragment.TabLayoutCustomizer {
        @Override public ArrayList<TabElement> getTabElements() {
            return new ArrayList<>(Arrays.asList(new TabElement("one", new ImageFragment()), new TabElement("two", new ImageFragment())));
        }
        @Override public int getTabTextColorSelected() { return 0; }
        @Override public int getTabTextColorNotSelected() { return R.color.colorPrimary; }
        @Override public int getIndicatorColor() { return 0; }
        @Override public float getIndicatorHeight() { return 0; }
        @Override public int getDefaultBackgroundColor() { return 0; }
    }

    /**
     * The selected first tab must not take colorPrimary even though no selected colour is given,
     * while the unselected second tab does take it.
     */
    @Test
    public void firstTabKeepsItsTitleColourWhenNoSelectedColourIsGiven() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UnselectedColourTabs()).commitNow();
        TabLayout tabs = host.findViewById(R.id.tabs);
        assertEquals(color(R.color.colorPrimary), title(tabs, 1).getCurrentTextColor());
        assertNotEquals(color(R.color.colorPrimary), title(tabs, 0).getCurrentTextColor());
    }

    /** A failed favourites call answers its own type, empty, which the favourites tab shows as not loaded. */
    @Test
    public void failedFavouriteCallsAnswerTheirOwnEmptyType() throws Exception {
        StandIns.start();
        String api = System.getProperty("promocode.api.url");
        List<Object> answers = new ArrayList<>();
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so connections to it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The API URL is restored in finally, so later tests reach the working server again.
        ProductListTest.pointApiAt("http://127.0.0.1:" + closedPort + "/");
        try {
            new GetFavoriteStores("d", (FavoriteStoresResponse r) -> answers.add(r.getStores())).execute();
            new GetFavoriteProductCategories("d", (FavoriteProductCategoriesResponse r) -> answers.add(r.getProductSubCategories())).execute();
            // Both calls answer asynchronously; the wait runs the main looper until both answers
            // are in.
            StandIns.await(() -> answers.size() == 2);
        } finally {
            ProductListTest.pointApiAt(api);
        }
        // Each failed call still answers once, and the list inside its response object is null.
        assertEquals(Arrays.asList(null, null), answers);
    }

    /** Launches the app as the launcher does and opens a bottom-navigation tab that holds tabs. */
    static MainActivity openTab(int item) {
        StandIns.start();
        MainActivity main = StandIns.launch();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Until the chosen tab's fragment has set up its tabs, the view may be missing or empty,
        // so both are checked.
        StandIns.await(() -> main.findViewById(R.id.tabs) != null
                && ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() > 0);
        return main;
    }

    static View page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.pager);
        View page = ((TabsViewStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
        // A page whose fragment has no view yet fails here rather than as a NullPointerException
        // later.
        assertNotNull(page);
        return page;
    }

    static String titles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        // A '|' follows every title, so the expected strings end with one.
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.append(title(tabs, i).getText()).append('|');
        return titles.toString();
    }

    static TextView title(TabLayout tabs, int position) {
        // Titles are read from each tab's custom view, from the text view with id text.
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.text);
    }

    static int color(int id) {
        // Resolves the resource to an ARGB value, so it compares directly with
        // getCurrentTextColor.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }
}
