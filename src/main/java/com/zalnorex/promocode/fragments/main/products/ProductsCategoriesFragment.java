/*
 * Shows the sub-categories of one product category, passed in the fragment arguments, as a list
 * whose rows toggle favourite status or open a product list. initView unwraps the category before
 * setActions reads its sub-categories, so that call order is required. The list is built from data
 * already in hand, and getServerCommunication supplies no request. Each row sends a favourite
 * request with the item's id, device token, action and the type "ProductCategory". The local flag
 * flips only when the server reports status 1.
 */
package com.zalnorex.promocode.fragments.main.products;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnorex.promocode.ProductsListActivity;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.AddToFavorite;
import com.zalnorex.promocode.api.data.ProductCategory;
import com.zalnorex.promocode.api.data.ProductSubCategory;
import com.zalnorex.promocode.api.data.responses.GeneralResponse;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvc.adapters.BaseViewHolder;
import com.welrerel.coffeegrinder.mvc.fragments.BaseListSupportFragment;
import com.welrerel.coffeegrinder.utils.ViewsParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

public class ProductsCategoriesFragment extends BaseListSupportFragment<ProductSubCategory> {

    /**
     * Set in initView from the "productCategory" argument and read in setActions.
     */
    ProductCategory productCategory;
    List<ProductSubCategory> productSubCategories;

    @Override
    public void initView() {
        super.initView();
        // Requires an arguments bundle carrying a "productCategory" parcel wrapped with Parceler.
        productCategory = Parcels.unwrap(getArguments().getParcelable("productCategory"));
    }

    @Override
    public void setActions() {
        super.setActions();

        // Relies on productCategory set by initView, so initView must have run first.
        productSubCategories = productCategory.getSubCategories();
        BaseRecyclerViewAdapter baseRecyclerViewAdapter =
                new BaseRecyclerViewAdapter<ProductSubCategory>(getActivity()) {
                    @Override
                    public int getItemResLayout() {
                        return R.layout.list_item_product_category;
                    }

                    @Override
                    protected BaseViewHolder<ProductSubCategory> returnViewHolder(View viewHolderRootView) {
                        return new BaseViewHolder<ProductSubCategory>(viewHolderRootView) {
                            @Override
                            public void bind(final ProductSubCategory productSubCategory) {
                                TextView title = viewHolderRootView.findViewById(R.id.title);
                                View container = viewHolderRootView.findViewById(R.id.container);
                                ImageView like = viewHolderRootView.findViewById(R.id.like);

                                // The displayed name is chosen by the app's stored language
                                // setting.
                                title.setText(productSubCategory.getName(PreferencesManager.getLanguage(getActivity())));
                                // The heart shows selected only when isFav is exactly 1; any other
                                // value shows unselected.
                                like.setSelected(productSubCategory.getIsFav() == 1);
                                like.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("id", productSubCategory.getId() + "");
                                        params.put("device_token", PreferencesManager.getDeviceId(getActivity()));
                                        params.put("action", productSubCategory.getAddToFavAction());
                                        // The type "ProductCategory" separates sub-category
                                        // favourites from product favourites, which send
                                        // "Product".
                                        params.put("type", "ProductCategory");

                                        // The request runs asynchronously; reverseIsFavValue runs
                                        // only on status 1, so a failed request leaves the model
                                        // flag as it was.
                                        new AddToFavorite(params, new BaseApiService.OnApiResponse<GeneralResponse>() {
                                            @Override
                                            public void onFinish(GeneralResponse dataResponse) {
                                                if (dataResponse.getStatus() == 1) {
                                                    productSubCategory.reverseIsFavValue();
                                                }
                                            }
                                        }).execute();

                                        if (productSubCategory.getIsFav() == 1) {
                                            like.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));
                                        } else {
                                            like.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));
                                        }

                                        // Selection becomes the inverse of the current flag, so
                                        // the icon shows the toggled state without waiting for the
                                        // response. For example, isFav 1 gives unselected.
                                        like.setSelected(productSubCategory.getIsFav() != 1);
                                    }
                                });

                                container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getActivity(), ProductsListActivity.class);
                                        // The sub-category travels under the
                                        // "productParcelableFilter" key, the same key product rows
                                        // use for their details screen.
                                        intent.putExtra("productParcelableFilter", Parcels.wrap(productSubCategory));
                                        startActivity(intent);
                                    }
                                });

                            }
                        };
                    }
                };

        //update the sub categories data in the adapter
        BaseArrayResponse baseArrayResponse = new BaseArrayResponse(productSubCategories);
        // Wrapping the local list in a BaseArrayResponse lets the base fragment's setup accept it
        // in the same shape as a server response.
        setupRecyclerView(baseArrayResponse, baseRecyclerViewAdapter);


        ViewsParameters.setPaddings(recyclerView, 5, 20, 5, 20);

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected BaseApiService getServerCommunication(boolean isForLoadMore) {
        // There is no remote source here; the rows come only from the category argument.
        return null;
    }
}
