/*
 * Shows the device's favorite products as a plain list, reusing ProductsFragment's row binding.
 * The base list fragment asks getServerCommunication for a request, and this one fetches favorites
 * by device id. On response it hands the result and a new adapter to setupRecyclerView. Each row
 * is rendered with list_item_product through the inherited setUpViewHolderWithProduct.
 */
package com.zalnorex.promocode.fragments.main;

import android.view.View;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.GetFavoriteProducts;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.zalnorex.promocode.fragments.main.products.ProductsFragment;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvc.adapters.BaseViewHolder;
import com.welrerel.coffeegrinder.mvc.fragments.BaseListSupportFragment;
import com.welrerel.coffeegrinder.utils.ViewsParameters;

public class FavoriteProductsFragment extends ProductsFragment {

    @Override
    public BaseListSupportFragment.Paginator getPaginator() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_general_list;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setActions() {
        super.setActions();
        // Applied after the parent setup, so the padding lands on the list that setup prepared.
        ViewsParameters.setPaddings(recyclerView, 5, 20, 5, 20);
    }

    @Override
    protected BaseApiService getServerCommunication(boolean isForLoadMore) {
        return new GetFavoriteProducts(PreferencesManager.getDeviceId(getActivity()), new BaseApiService.OnApiResponse<BaseArrayResponse<Product>>() {
            @Override
            public void onFinish(BaseArrayResponse<Product> result) {
                // A new adapter is created on every response and passed along with the result to
                // setupRecyclerView.
                setupRecyclerView(result, new BaseRecyclerViewAdapter<Product>(getActivity()) {
                    @Override
                    protected BaseViewHolder<Product> returnViewHolder(View viewHolderRootView) {
                        return new BaseViewHolder<Product>(viewHolderRootView) {
                            @Override
                            public void bind(Product product) {
                                setUpViewHolderWithProduct(viewHolderRootView, product);
                            }
                        };
                    }

                    @Override
                    public int getItemResLayout() {
                        return R.layout.list_item_product;
                    }
                });
            }
        });
    }

}
