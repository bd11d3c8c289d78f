/*
 * Shows one store as two fixed tabs, items and info, and supplies through TabLayoutCustomizer the
 * colours and mode the tab container applies. The store arrives Parceler-wrapped in the "store"
 * argument and is unwrapped once in onCreate. It is then passed on: its products search request
 * goes to a ProductsFragment and the whole store goes to a StoreInfoFragment.
 */
package com.zalnorex.promocode.fragments.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.fragments.main.products.ProductsFragment;
import com.zalnorex.promocode.fragments.main.stores.StoreInfoFragment;
import com.welrerel.coffeegrinder.modules.TabElement;
import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;
import com.welrerel.coffeegrinder.mvc.fragments.BaseTabsContainerFragment;

import java.util.ArrayList;

import org.parceler.Parcels;

public class ShowStoreFragment extends BaseTabsContainerFragment implements BaseTabsContainerFragment.TabLayoutCustomizer {
    Store store;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass the "store" argument: without it, store stays null, and building the
        // items tab dereferences it.
        if (getArguments() != null) {
            store = Parcels.unwrap(getArguments().getParcelable("store"));
        }
    }

    @Override
    public ArrayList<TabElement> getTabElements() {
        ArrayList<TabElement> tabElements = new ArrayList<>();
        // The order of adding fixes tab position: items first, info second. Each call creates new
        // child fragments with fresh argument bundles.
        tabElements.add(new TabElement(getResources().getString(R.string.items), getProductsFragment()));
        tabElements.add(new TabElement(getResources().getString(R.string.info), getStoreInfoFragment()));
        return tabElements;
    }

    StoreInfoFragment getStoreInfoFragment() {
        StoreInfoFragment storeInfoFragment = new StoreInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("store", Parcels.wrap(store));
        storeInfoFragment.setArguments(bundle);
        return storeInfoFragment;
    }

    private BaseSupportFragment getProductsFragment() {
        ProductsFragment productsFragment = new ProductsFragment();
        Bundle bundle = new Bundle();
        // Only the store's search request is handed over; the products tab receives no other store
        // data.
        bundle.putParcelable("productsSearchRequest", Parcels.wrap(store.getProductsSearchRequest()));
        productsFragment.setArguments(bundle);
        return productsFragment;
    }

    @Override
    public void setActions() {
        super.setActions();
    }

    @Override
    public int getDefaultBackgroundColor() {
        return R.color.colorPrimaryLight;
    }

    @Override
    public int getTabTextColorSelected() {
        return R.color.white;
    }

    @Override
    public int getTabTextColorNotSelected() {
        return R.color.colorPrimary;
    }

    @Override
    public int getIndicatorColor() {
        return R.color.yellow;
    }

    @Override
    public float getIndicatorHeight() {
        return 5;
    }

    @Override
    public int getTabLayoutTabMode() {
        // MODE_FIXED shows both tabs at once, splitting the bar's width between them instead of
        // scrolling.
        return TabLayout.MODE_FIXED;
    }
}
