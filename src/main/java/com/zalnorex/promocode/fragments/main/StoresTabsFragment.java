/*
 * Builds the store tab set the same way the product tabs are built: a favorites tab, then one
 * StoreFragment tab for each store category that has stores, each given a Parceler-wrapped
 * StoreCategory under the "storeCategory" key. loadFavorite fetches the device's favorite stores,
 * stores the response, and then signals the shared OnFinishLoading callback. getTabElements reads
 * that response together with the inherited categoriesResponse, so the callback must have run
 * first.
 */
package com.zalnorex.promocode.fragments.main;

import android.os.Bundle;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.GetFavoriteStores;
import com.zalnorex.promocode.api.data.StoreCategory;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteStoresResponse;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.zalnorex.promocode.fragments.main.stores.StoreFragment;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.TabElement;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class StoresTabsFragment extends CategoresBaseFragment {
    FavoriteStoresResponse favoriteStoresResponse;
    GetFavoriteStores getFavoriteStores;

    @Override
    public ArrayList<TabElement> getTabElements() {
        ArrayList<TabElement> tabElements = new ArrayList<>();
        List<StoreCategory> storeCategories = categoriesResponse.getData().getStoreCategories();
        StoreFragment storeFragment = new StoreFragment();
        Bundle bundle = new Bundle();
        // Favorite stores are wrapped in a synthetic StoreCategory so the favorites tab uses the
        // same fragment and key as the real categories. It is always the first tab.
        bundle.putParcelable("storeCategory", Parcels.wrap(new StoreCategory(favoriteStoresResponse.getStores())));
        storeFragment.setArguments(bundle);
        tabElements.add(new TabElement(getResources().getString(R.string.favorite), storeFragment, R.drawable.fav_tab_selector));
        for (int i = 0; i < storeCategories.size(); i++) {
            // Empty categories are skipped, and each tab title is the category name in the saved
            // language, which defaults to "ar".
            if (storeCategories.get(i).getStores().size() != 0) {
                storeFragment = new StoreFragment();
                bundle = new Bundle();
                bundle.putParcelable("storeCategory", Parcels.wrap(storeCategories.get(i)));
                storeFragment.setArguments(bundle);
                tabElements.add(new TabElement(storeCategories.get(i).getName(PreferencesManager.getLanguage(getActivity())), storeFragment));
            }
        }
        return tabElements;
    }

    @Override
    public void loadFavorite(final ProductsTabsFragment.OnFinishLoading onFinishLoading) {
        getFavoriteStores = new GetFavoriteStores(PreferencesManager.getDeviceId(getActivity()), new BaseApiService.OnApiResponse<FavoriteStoresResponse>() {
            @Override
            public void onFinish(FavoriteStoresResponse response) {
                favoriteStoresResponse = response;
                onFinishLoading.onFinish();
            }
        });
        getFavoriteStores.execute();
    }
}
