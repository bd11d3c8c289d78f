/*
 * Holds back the tab container's own setup until two loads finish, in order. A subclass first
 * loads favorites through loadFavorite, and its completion callback then requests the categories.
 * The base BaseTabsContainerFragment.setActions runs only after the categories response arrives.
 * The remaining methods supply fixed tab styling: color resource ids, indicator height and tab
 * mode.
 */
package com.zalnorex.promocode.fragments.main;

import com.google.android.material.tabs.TabLayout;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.GetCategories;
import com.zalnorex.promocode.api.data.responses.categories.CategoriesResponse;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.mvc.fragments.BaseTabsContainerFragment;

public abstract class CategoresBaseFragment extends BaseTabsContainerFragment
        implements BaseTabsContainerFragment.TabLayoutCustomizer {

    GetCategories getCategories;
    CategoriesResponse categoriesResponse;

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setActions() {
        // Replaces the base setup with the load chain; the base version runs later, from
        // loadCategories.
        loadFavorite(new ProductsTabsFragment.OnFinishLoading() {
            @Override
            public void onFinish() {
                loadCategories();
            }
        });
    }

    /**
     * Implementations must call onFinish when done, or the categories are never requested and the
     * tabs are never set up.
     */
    public abstract void loadFavorite(ProductsTabsFragment.OnFinishLoading onFinishLoading);

    public void loadCategories() {
        getCategories = new GetCategories(PreferencesManager.getDeviceId(getActivity()), new BaseApiService.OnApiResponse<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse result) {
                // Stored before the base setup runs, so code reached from that setup can already
                // read it.
                categoriesResponse = result;
                // Skips the setup when the fragment has lost its activity before the response
                // arrived.
                if (getActivity() != null) {
                    CategoresBaseFragment.super.setActions();
                }
            }
        });
        getCategories.execute();
    }

    @Override
    public int getDefaultBackgroundColor() {
        return R.color.colorPrimaryLight;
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
        // Scrollable mode lets the tabs extend past the screen width when there are many
        // categories.
        return TabLayout.MODE_SCROLLABLE;
    }

    @Override
    public int getTabTextColorSelected() {
        return R.color.white;
    }

    @Override
    public int getTabTextColorNotSelected() {
        return R.color.colorPrimary;
    }
}
