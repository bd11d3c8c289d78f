/*
 * Tests the Home screen of MainActivity through StandIns: popular store and product groups, the
 * stores-and-offers counts line, and the screens that the search box, "discover all" and cards
 * open. The first test sets the counts in PreferencesManager, waits for the groups to load, then
 * clicks each entry point and reads the started intent's component and extras. The second test
 * attaches a fresh MainFragment and uses reflection to feed answers straight into the callbacks of
 * its two popular-group services. This shows that failed or empty answers keep a section hidden
 * and that groups with no items are left out.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.api.data.requests.search_product_request.AllProducts;
import com.zalnorex.promocode.api.data.responses.get_popular_products.PopularProductsContainer;
import com.zalnorex.promocode.api.data.responses.get_popular_stores.PopularStoresContainer;
import com.zalnorex.promocode.fragments.main.MainFragment;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The Home screen (A2): the popular groups from the API stand-in, the counts line and where its
 * search box, "discover all" and cards lead.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsPopularGroupsAndOpensTheirScreens() {
        StandIns.start();
        // Both counts are set before launch so the counts line has values to show.
        PreferencesManager.setStoreNum(RuntimeEnvironment.getApplication(), 12);
        PreferencesManager.setProductsNum(RuntimeEnvironment.getApplication(), 340);
        MainActivity main = StandIns.launch();
        RecyclerView stores = main.findViewById(R.id.popularStores), products = main.findViewById(R.id.popularProducts);
        // The groups load asynchronously; the wait ends when 2 store groups and 3 product groups
        // are laid out.
        StandIns.await(() -> stores.getChildCount() == 2 && products.getChildCount() == 3);
        assertEquals("12 متجر، 340 عرض", ((TextView) main.findViewById(R.id.offerAndStores)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.popularStoresContainer).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.popularProductsContainer).getVisibility());
        assertEquals("أزياء", ((TextView) stores.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("المنزل", ((TextView) products.getChildAt(2).findViewById(R.id.title)).getText().toString());

        // "Discover all" opens the product list in browse mode, with isSearch false and an
        // AllProducts filter.
        Intent all = click(main, main.findViewById(R.id.discoverAll), ProductsListActivity.class);
        assertFalse(all.getBooleanExtra("isSearch", true));
        assertTrue(Parcels.unwrap(all.getParcelableExtra("productParcelableFilter")) instanceof AllProducts);
        // The search box opens the same screen with the same filter type, but with isSearch true.
        Intent search = click(main, main.findViewById(R.id.searchMain), ProductsListActivity.class);
        assertTrue(search.getBooleanExtra("isSearch", false));
        assertTrue(Parcels.unwrap(search.getParcelableExtra("productParcelableFilter")) instanceof AllProducts);

        // The first card of the second store group; its store comes back through the "store"
        // extra.
        Intent store = click(main, card(stores, 1, 0), ShowStoreActivity.class);
        assertEquals("عالم الجوال", ((Store) Parcels.unwrap(store.getParcelableExtra("store"))).getName("ar"));
        Intent product = click(main, card(products, 1, 0), ProductDetailsActivity.class);
        // The product card sends its product under the same "productParcelableFilter" key that the
        // list screens use.
        assertEquals(5, (int) ((Product) Parcels.unwrap(product.getParcelableExtra("productParcelableFilter"))).getId());
    }

    @Test
    public void emptyGroupsSectionsAndCountsAreNotShown() throws Exception {
        StandIns.start();
        // Only the store count is set here, and the assert expects the counts line to stay empty.
        PreferencesManager.setStoreNum(RuntimeEnvironment.getApplication(), 5);
        MainActivity main = StandIns.launch();
        assertEquals("", ((TextView) main.findViewById(R.id.offerAndStores)).getText().toString());

        // A fresh Home whose server answers are left waiting on the main looper, given these instead.
        MainFragment home = new MainFragment();
        // Pending transactions are run at once so the fragment is attached and getRootView has a
        // view to return.
        main.setFragment(home, R.id.main_content);
        main.getSupportFragmentManager().executePendingTransactions();
        View root = home.getRootView();
        // Failed answers (no network) leave both sections hidden, as no groups do.
        answer(home, "getPopularStores", "null");
        answer(home, "getPopularProducts", "null");
        answer(home, "getPopularStores", "[]");
        answer(home, "getPopularProducts", "[]");
        assertEquals(View.GONE, root.findViewById(R.id.popularStoresContainer).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.popularProductsContainer).getVisibility());
        // Of three store groups only one has a store, and of two product groups only one has a
        // product, so each list shows a single group.
        answer(home, "getPopularStores", "[{'stores':[]},{'stores':[{'id':1}]},{'stores':[]}]");
        answer(home, "getPopularProducts", "[{'products':[{'id':1}]},{'products':[]}]");
        assertEquals(View.VISIBLE, root.findViewById(R.id.popularStoresContainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.popularProductsContainer).getVisibility());
        assertEquals(1, root.<RecyclerView>findViewById(R.id.popularStores).getAdapter().getItemCount());
        assertEquals(1, root.<RecyclerView>findViewById(R.id.popularProducts).getAdapter().getItemCount());
    }

    /** The card at the position in the group's row. */
    static View card(RecyclerView groups, int group, int position) {
        // Each group row holds its own nested RecyclerView; the card must already be laid out, or
        // findViewHolderForAdapterPosition gives null.
        return ((RecyclerView) groups.getChildAt(group).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view and returns the intent it starts, which must open the given screen. */
    static Intent click(MainActivity main, View view, Class<?> screen) {
        // The started intent is read from the activity's shadow, so the click must start exactly
        // the activity checked next.
        view.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the groups to the callback of the fragment's popular-groups service as its answer. */
    static void answer(MainFragment home, String service, String groups) throws Exception {
        // The service argument is the name of a private MainFragment field, and the same name
        // selects the list type to parse.
        Field field = MainFragment.class.getDeclaredField(service);
        field.setAccessible(true);
        // Calling onFinish directly delivers the answer at once, without any request being sent.
        Type type = service.equals("getPopularStores") ? new TypeToken<List<PopularStoresContainer>>() { }.getType()
                : new TypeToken<List<PopularProductsContainer>>() { }.getType();
        ((BaseApiService) field.get(home)).onApiResponse.onFinish(new BaseArrayResponse<>(new Gson().fromJson(groups, type)));
    }
}
