/*
 * Hosts the app's home screen: a bottom navigation bar swaps one of five fragments into the main
 * content area, starting with the main fragment. While it sets up, it requests the system
 * configuration for the saved language. When the response arrives, it stores the sort options and
 * the store and product counts in preferences. Tapping the search view opens the product list
 * screen in search mode with an all-products filter.
 */
package com.zalnorex.promocode;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalnorex.promocode.api.GetSystemConfig;
import com.zalnorex.promocode.api.data.requests.search_product_request.AllProducts;
import com.zalnorex.promocode.api.data.responses.system_config.SystemConfigResponse;
import com.zalnorex.promocode.fragments.main.FavoriteProductsFragment;
import com.zalnorex.promocode.fragments.main.MainFragment;
import com.zalnorex.promocode.fragments.main.MoreFragment;
import com.zalnorex.promocode.fragments.main.ProductsTabsFragment;
import com.zalnorex.promocode.fragments.main.StoresTabsFragment;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;

import org.parceler.Parcels;

public class MainActivity extends BaseActivity {

    View search;

    GetSystemConfig getSystemConfig;
    /**
     * Each tap builds a fresh fragment instead of reusing one, so a tab's fragment state is not
     * kept when the user leaves and returns. Returning true lets the bar mark the item as
     * selected; an id outside the five cases returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home:
                    setFragment(new MainFragment(), R.id.main_content);

                    return true;
                case R.id.stores:
                    setFragment(new StoresTabsFragment(), R.id.main_content);

                    return true;
                case R.id.products:
                    setFragment(new ProductsTabsFragment(), R.id.main_content);

                    return true;
                case R.id.favorite:
                    setFragment(new FavoriteProductsFragment(), R.id.main_content);

                    return true;
                case R.id.more:
                    setFragment(new MoreFragment(), R.id.main_content);
                    return true;

            }
            return false;
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initInterface() {
        BottomNavigationView navigation = findViewById(R.id.navigation);
        search = findViewById(R.id.search);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The home fragment is placed here so the content area is filled before any tab is tapped.
        setFragment(new MainFragment(), R.id.main_content);
        // Nothing here waits for this request, so the first fragment can be on screen before the
        // sorts and counts are written to preferences by the callback.
        getSystemConfig = new GetSystemConfig(PreferencesManager.getLanguage(getActivity()),
                new BaseApiService.OnApiResponse<SystemConfigResponse>() {
                    @Override
                    public void onFinish(SystemConfigResponse response) {
                        PreferencesManager.saveSorts(getActivity(), response.getData().getSort());
                        PreferencesManager.setStoreNum(getActivity(), response.getData().getStoresNo());
                        PreferencesManager.setProductsNum(getActivity(), response.getData().getProductsNo());
                    }
                });
        getSystemConfig.execute();

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen reads these two extras by the same keys in its receiveExtra: the
                // wrapped filter supplies the fragment's search request and the title, and
                // isSearch true shows the search box in place of the title.
                Intent intent = new Intent(getActivity(), ProductsListActivity.class);
                intent.putExtra("productParcelableFilter",
                        Parcels.wrap(new AllProducts(getResources().getString(R.string.all_products))));
                intent.putExtra("isSearch",true);
                startActivity(intent);
            }
        });


    }
}
