/*
 * Shows a list of products for a filter passed in the launching intent, by placing in the content
 * area a products fragment built from that filter's search request. receiveExtra reads the filter
 * and the search flag, and initInterface depends on both, so they must be read first. In search
 * mode the search box replaces the title, and the keyboard's search action reloads the fragment
 * with the typed text.
 */
package com.zalnorex.promocode;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnorex.promocode.api.data.ProductParcelableFilter;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.zalnorex.promocode.fragments.main.products.ProductsFragment;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;
import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;

import org.parceler.Parcels;

public class ProductsListActivity extends BaseActivity {

    ProductParcelableFilter productParcelableFilter;
    ProductsFragment productsFragment;
    EditText search;
    TextView title;

    boolean isSearch = false;

    @Override
    public int getLayout() {
        return R.layout.activity_product_list;
    }
    /**
     * Null means the fragment gets no onePageScrolling argument; a subclass returns a value to set
     * it.
     */
    public Boolean getOnePageScrolling() {
        return null;
    }

    @Override
    public void initInterface() {
        title = findViewById(R.id.title);
        search = findViewById(R.id.search);
        setFragment(getProductsFragment(), R.id.main_content);

        title.setText(productParcelableFilter.getTitle(PreferencesManager.getLanguage(getActivity())));
        // The search view is null-checked at every use, so a layout without one still works.
        if (search != null)
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled and consumed, even when the
                    // text is empty and only a toast is shown; other actions return false and get
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!search.getText().toString().equals("")) {
                            productsFragment.loadData(search.getText().toString());
                        } else {
                            Toast.makeText(ProductsListActivity.this,
                                    getResources().getString(R.string.search_key_empty), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    return false;
                }
            });
        if (isSearch) {
            if (search != null)
            search.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        } else {
            if (search != null)
            search.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fragment is kept in productsFragment so the search listener can call loadData on it
     * later.
     */
    private BaseSupportFragment getProductsFragment() {
        productsFragment = new ProductsFragment();
        Bundle bundle = new Bundle();
            bundle.putParcelable("productsSearchRequest", Parcels.wrap(
                    productParcelableFilter.getProductsSearchRequest()));

        if (getOnePageScrolling() != null)
            bundle.putBoolean("onePageScrolling",
                    getOnePageScrolling());


        bundle.putBoolean("isSearch",
                isSearch);
        productsFragment.setArguments(bundle);
        return productsFragment;
    }

    @Override
    public void receiveExtra() {
        productParcelableFilter = Parcels.unwrap(getIntent().getParcelableExtra("productParcelableFilter"));
        isSearch = getIntent().getBooleanExtra("isSearch" , false);


    }

}
