package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvc.adapters.TabsViewStatePagerAdapter;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.ProductSubCategory;
import com.zalnorex.promocode.api.data.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The hearts of store cards and product rows (A15) and the favourite lists that follow them: the
 * Favorite tab of the device's products (A7) and the favourites tab of the Stores tab, as the app
 * opens them, against the API stand-in with a device of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void heartsAddAndRemoveFavouritesThatTheFavouriteListsShow() {
        StandIns.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "t2-favorites");
        MainActivity main = StandIns.launch();
        assertEquals("", favoriteProducts(main, false));

        // The heart of a store card, then the heart of a product row on that store's screen.
        RecyclerView stores = storesPage(main, 2);
        Store store = (Store) ((BaseRecyclerViewAdapter) stores.getAdapter()).mValues.get(0);
        clickHeart(stores.getChildAt(0).findViewById(R.id.like), true);
        StandIns.await(() -> store.getIsFav() == 1);
        stores.getChildAt(0).performClick();
        ShowStoreActivity storeScreen = Robolectric.buildActivity(ShowStoreActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView items = storeScreen.findViewById(R.id.recyclerView);
        StandIns.await(() -> items.getChildCount() > 0);
        Product product = (Product) ((BaseRecyclerViewAdapter) items.getAdapter()).mValues.get(0);
        View heart = items.getChildAt(0).findViewById(R.id.fav);
        clickHeart(heart, true);
        StandIns.await(() -> product.getIsFav() == 1);

        assertEquals("عالم الجوال\n2 عرض\n", Start.texts(storesPage(main, 0)));
        assertTrue(favoriteProducts(main, true).startsWith("هاتف ذكي\n"));
        // The same heart again removes it, as the product's flag has flipped.
        clickHeart(heart, false);
        StandIns.await(() -> product.getIsFav() == 0);
        assertEquals("", favoriteProducts(main, false));
    }

    /** A store or sub-category that came without is_fav is no favourite: its heart adds it. */
    @Test
    public void itemsWithoutIsFavAreAdded() {
        assertEquals("add", new Gson().fromJson("{\"id\":2}", Store.class).getAddToFavAction());
        assertEquals("add", new Gson().fromJson("{\"id\":4}", ProductSubCategory.class).getAddToFavAction());
    }

    /** Clicks a heart, which shows the new state at once, before the server answers. */
    static void clickHeart(View heart, boolean selected) {
        heart.performClick();
        assertEquals(selected, heart.isSelected());
    }

    /** Opens the Favorite tab and returns its rows' texts once loaded, "" when it shows no data. */
    static String favoriteProducts(MainActivity main, boolean any) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.favorite);
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        StandIns.await(() -> any ? list.getChildCount() > 0
                : main.findViewById(R.id.centerNoData).getVisibility() == View.VISIBLE);
        assertFalse(any && main.findViewById(R.id.centerNoData).getVisibility() == View.VISIBLE);
        return Start.texts(list);
    }

    /** Opens the Stores tab and returns the list of one of its pages. */
    static RecyclerView storesPage(MainActivity main, int position) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.stores);
        ShadowLooper.idleMainLooper();
        StandIns.await(() -> main.findViewById(R.id.tabs) != null
                && ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() > 0);
        ViewPager pager = main.findViewById(R.id.pager);
        return ((TabsViewStatePagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }
}
