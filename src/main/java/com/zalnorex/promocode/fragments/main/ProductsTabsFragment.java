/*
 * Builds the product tab set: a favorites tab, then one tab for each product category that has
 * subcategories, each backed by its own ProductsCategoriesFragment holding a Parceler-wrapped
 * ProductCategory. Favorites come from a device-scoped API request in loadFavorite, whose callback
 * stores the response and then signals through OnFinishLoading. getTabElements reads that stored
 * response along with the inherited categoriesResponse, so it depends on that callback having
 * completed first.
 */
package com.zalnorex.promocode.fragments.main;

import android.os.Bundle;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.GetFavoriteProductCategories;
import com.zalnorex.promocode.api.data.ProductCategory;
import com.zalnorex.promocode.api.data.ProductSubCategory;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteProductCategoriesResponse;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.zalnorex.promocode.fragments.main.products.ProductsCategoriesFragment;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.TabElement;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ProductsTabsFragment extends CategoresBaseFragment {

    /**
     * Single-method callback signalled after a favorites request has stored its response;
     * StoresTabsFragment reuses it as well.
     */
    public interface OnFinishLoading {
        public void onFinish();
    }

    FavoriteProductCategoriesResponse favoriteProductCategoriesResponse;
    GetFavoriteProductCategories getFavoriteProductCategories;

    @Override
    public ArrayList<TabElement> getTabElements() {
        ArrayList<TabElement> tabElements = new ArrayList<>();
        List<ProductCategory> productCategories = categoriesResponse.getData().getProductCategories();
        List<ProductSubCategory> productSubCategories = favoriteProductCategoriesResponse.getProductSubCategories();
        ProductsCategoriesFragment productsCategoriesFragment = new ProductsCategoriesFragment();
        Bundle bundle = new Bundle();
        // Favorite subcategories are wrapped in a synthetic ProductCategory under the same
        // argument key as the real categories, so one fragment type renders both. This tab is
        // added even when the favorites list is empty.
        bundle.putParcelable("productCategory", Parcels.wrap(new ProductCategory(productSubCategories)));
        productsCategoriesFragment.setArguments(bundle);
        tabElements.add(new TabElement(getResources().getString(R.string.favorite), productsCategoriesFragment, R.drawable.fav_tab_selector));
        for (int i = 0; i < productCategories.size(); i++) {
            // Categories with no subcategories get no tab; for example, three categories with one
            // empty give three tabs: favorites plus two.
            if (productCategories.get(i).getSubCategories().size() != 0) {
                productsCategoriesFragment = new ProductsCategoriesFragment();
                bundle = new Bundle();
                bundle.putParcelable("productCategory", Parcels.wrap(productCategories.get(i)));
                productsCategoriesFragment.setArguments(bundle);
                tabElements.add(new TabElement(productCategories.get(i).getName(PreferencesManager.getLanguage(getActivity())), productsCategoriesFragment));
            }
        }
        return tabElements;
    }

    @Override
    public void loadFavorite(final OnFinishLoading onFinishLoading) {
        // The device's ANDROID_ID identifies whose favorites to fetch, and the request object is
        // kept in a field.
        getFavoriteProductCategories = new GetFavoriteProductCategories(PreferencesManager.getDeviceId(getActivity()), new BaseApiService.OnApiResponse<FavoriteProductCategoriesResponse>() {
            @Override
            public void onFinish(FavoriteProductCategoriesResponse response) {
                favoriteProductCategoriesResponse = response;
                onFinishLoading.onFinish();
            }
        });
        getFavoriteProductCategories.execute();
    }
}
