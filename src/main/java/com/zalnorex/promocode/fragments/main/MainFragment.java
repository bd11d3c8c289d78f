/*
 * Builds the home screen from two requests, one for popular stores and one for popular products,
 * each keyed by the device id. Each response is a list of named groups.
 * setUpStoresRecyclerViewAdapter and setUpProductsRecyclerViewAdapter put the non-empty groups in
 * a vertical list. Binding a group row calls the same method again with isPopular false to fill
 * that row's own horizontal list of store or product cards. Header text takes its counts from
 * preferences, and the search box, discover view and card taps open other activities with
 * Parceler-wrapped extras.
 */
package com.zalnorex.promocode.fragments.main;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnorex.promocode.App;
import com.zalnorex.promocode.ProductDetailsActivity;
import com.zalnorex.promocode.ProductsListActivity;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.ShowStoreActivity;
import com.zalnorex.promocode.api.AddToFavorite;
import com.zalnorex.promocode.api.GetPopularProducts;
import com.zalnorex.promocode.api.GetPopularStores;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.api.data.requests.search_product_request.AllProducts;
import com.zalnorex.promocode.api.data.responses.GeneralResponse;
import com.zalnorex.promocode.api.data.responses.get_popular_products.PopularProductsContainer;
import com.zalnorex.promocode.api.data.responses.get_popular_stores.PopularStoresContainer;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvc.adapters.BaseViewHolder;
import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

public class MainFragment extends BaseSupportFragment {
    GetPopularProducts getPopularProducts;
    GetPopularStores getPopularStores;
    TextView offerAndStores;
    /**
     * These are the outer vertical lists; the response callbacks declare local lists with the same
     * names, which is why they reach these fields through MainFragment.this.
     */
    RecyclerView popularStores, popularProducts;
    View discoverAll, mainSearch, popularStoresContainer, popularProductsContainer;

    /**
     * Opens the product list with an AllProducts filter titled by the all_products string;
     * isSearch false is its only difference from the search box handler below.
     */
    void showAllProducts() {
        Intent i = new Intent(getActivity(), ProductsListActivity.class);
        i.putExtra("productParcelableFilter",
                Parcels.wrap(new AllProducts(getResources().getString(R.string.all_products))));
        i.putExtra("isSearch", false);
        startActivity(i);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {
        // Every view is looked up before any listener or request is set up, since the response
        // callbacks write to these fields.
        mainSearch = getRootView().findViewById(R.id.searchMain);
        popularStores = getRootView().findViewById(R.id.popularStores);
        discoverAll = getRootView().findViewById(R.id.discoverAll);
        offerAndStores = getRootView().findViewById(R.id.offerAndStores);
        popularProducts = getRootView().findViewById(R.id.popularProducts);
        popularStoresContainer = getRootView().findViewById(R.id.popularStoresContainer);
        popularProductsContainer = getRootView().findViewById(R.id.popularProductsContainer);

        // Both sections stay hidden until a response returns at least one non-empty group, so
        // empty results never show a bare header.
        popularStoresContainer.setVisibility(View.GONE);
        popularProductsContainer.setVisibility(View.GONE);

        discoverAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllProducts();
            }
        });

        /* GET POPULAR STORES */
        getPopularStores = new GetPopularStores(PreferencesManager.getDeviceId(getActivity()), new BaseApiService.OnApiResponse<BaseArrayResponse<PopularStoresContainer>>() {
            @Override
            public void onFinish(BaseArrayResponse<PopularStoresContainer> result) {
                // Read before the failure check, but nothing uses it when the call has failed.
                List<PopularStoresContainer> popularStores = result.getValues();
                // A failed call (no network) has no groups and leaves the section hidden.
                if (result.isFailed())
                    return;
                // The section shows only when a group has stores; the adapter drops groups with
                // no stores before display.
                if (filterEmptyStores(popularStores).size() != 0)
                    popularStoresContainer.setVisibility(View.VISIBLE);
                // Receives the unfiltered groups and filters them again itself, so a response
                // holding only empty groups yields an empty list inside a hidden section.
                setUpStoresRecyclerViewAdapter(MainFragment.this.popularStores, popularStores, true);
            }
        });

        mainSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as showAllProducts except isSearch, which is true here.
                Intent i = new Intent(getActivity(), ProductsListActivity.class);
                i.putExtra("productParcelableFilter",
                        Parcels.wrap(new AllProducts(getResources().getString(R.string.all_products))));
                i.putExtra("isSearch", true);
                startActivity(i);
            }
        });

        /* GET POPULAR PRODUCTS */
        getPopularProducts = new GetPopularProducts(PreferencesManager.getDeviceId(getActivity()), new BaseApiService.OnApiResponse<BaseArrayResponse<PopularProductsContainer>>() {
            @Override
            public void onFinish(BaseArrayResponse<PopularProductsContainer> result) {
                // Handled like the stores response: stop on failure, reveal the section only if
                // some group has products, then build the list.
                List<PopularProductsContainer> popularProducts = result.getValues();
                if (result.isFailed())
                    return;
                if (filterEmptyProducts(popularProducts).size() != 0)
                    popularProductsContainer.setVisibility(View.VISIBLE);
                setUpProductsRecyclerViewAdapter(MainFragment.this.popularProducts, popularProducts, true);
            }
        });

        // Nested scrolling is turned off on both outer lists, so they do not take part in nested
        // scrolling with their parent.
        popularStores.setNestedScrollingEnabled(false);
        popularProducts.setNestedScrollingEnabled(false);

        // Both requests start only after their callbacks and the views those callbacks touch are
        // ready.
        getPopularStores.execute();
        getPopularProducts.execute();

        // If either count is zero, the whole header text is cleared rather than shown with a zero
        // in it.
        if (PreferencesManager.getStoreNum(getActivity()) == 0 ||
                PreferencesManager.getProductsNum(getActivity()) == 0)
            offerAndStores.setText("");
        else {
            // The double mark must be replaced first. With the text "## stores, # offers", 12
            // stores and 340 products, this gives "12 stores, 340 offers"; replacing "#" first
            // would turn "##" into "340340".
            offerAndStores.setText(offerAndStores.getText().toString()
                    .replace("##", "" + PreferencesManager.getStoreNum(getActivity()))
                    .replace("#", "" + PreferencesManager.getProductsNum(getActivity())));
        }
    }

    @Override
    public void setActions() {
    }

    /**
     * Serves both levels of the stores section. With isPopular true, the list holds
     * PopularStoresContainer groups shown vertically, with empty groups removed. Each bound group
     * row calls back in with isPopular false and its own stores, which appear as a horizontal row
     * of store cards. The raw List type lets one parameter carry either element type.
     */
    void setUpStoresRecyclerViewAdapter(RecyclerView recyclerView, List list, boolean isPopular) {
        BaseRecyclerViewAdapter adapter;

        if (isPopular) {
            adapter = new BaseRecyclerViewAdapter<PopularStoresContainer>(getActivity()) {
                @Override
                protected BaseViewHolder<PopularStoresContainer> returnViewHolder(View viewHolderRootView) {
                    return new BaseViewHolder<PopularStoresContainer>(viewHolderRootView) {
                        @Override
                        public void bind(PopularStoresContainer storesContainer) {
                            TextView title = viewHolderRootView.findViewById(R.id.title);
                            RecyclerView recyclerView = viewHolderRootView.findViewById(R.id.recyclerView);
                            title.setText(storesContainer.getName(PreferencesManager.getLanguage(getActivity())));

                            // Clears the heading for a group that has no stores.
                            if (storesContainer.getStores().size() == 0)
                                title.setText("");

                            setUpStoresRecyclerViewAdapter(recyclerView, storesContainer.getStores(), false);
                        }
                    };
                }

                @Override
                public int getItemResLayout() {
                    return R.layout.list_item_popular;
                }
            };

            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            // Drops groups with no stores: groups holding 3, 0 and 2 stores leave two rows.
            adapter.setValues(filterEmptyStores(list));
        } else {
            adapter = new BaseRecyclerViewAdapter<Store>(getActivity()) {

                @Override
                public int getItemResLayout() {
                    return R.layout.list_item_store;
                }

                @Override
                protected BaseViewHolder<Store> returnViewHolder(View viewHolderRootView) {
                    return new BaseViewHolder<Store>(viewHolderRootView) {
                        @Override
                        public void bind(Store store) {
                            ImageView image = viewHolderRootView.findViewById(R.id.image);
                            ImageView like = viewHolderRootView.findViewById(R.id.like);
                            TextView title = viewHolderRootView.findViewById(R.id.title);
                            TextView offersCount = viewHolderRootView.findViewById(R.id.offersCount);

                            App.showImage(store.getLogoLink(), image);
                            title.setText(store.getName(PreferencesManager.getLanguage(getActivity())));
                            // Count and label are joined with a space: a store with 7 products
                            // gives "7 " followed by the offers string.
                            offersCount.setText(store.getCountProducts() + " " + getResources().getString(R.string.offers));

                            viewHolderRootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ShowStoreActivity.class);
                                    // The whole store travels to ShowStoreActivity through
                                    // Parceler under the "store" key.
                                    intent.putExtra("store", Parcels.wrap(store));
                                    startActivity(intent);
                                }
                            });

                            // The heart is selected only when the store's flag is exactly 1.
                            like.setSelected(store.getIsFav() == 1);
                            like.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request body: the store id as text, the device id, the
                                    // action the store reports for its current favorite state, and
                                    // the fixed type "Store".
                                    Map map = new HashMap<>();
                                    map.put("id", "" + store.getId());
                                    map.put("device_token", PreferencesManager.getDeviceId(getActivity()));
                                    map.put("action", store.getAddToFavAction());
                                    map.put("type", "Store");

                                    new AddToFavorite(map, new BaseApiService.OnApiResponse<GeneralResponse>() {
                                        @Override
                                        public void onFinish(GeneralResponse result) {
                                            // The store's flag flips only when the server answers
                                            // with status 1; any other status leaves it as it was.
                                            if (result.getStatus() == 1) {
                                                store.reverseIsFavValue();
                                            }
                                        }
                                    }).execute();

                                    if (store.getIsFav() == 1) {
                                        like.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));
                                    } else {
                                        like.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));
                                    }
                                    // toggle the heart right away, before the server answers
                                    like.setSelected(store.getIsFav() != 1);
                                }
                            });
                        }
                    };

                }
            };
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Inner lists receive their items as given, without filtering.
            adapter.setValues(list);
        }

        // Attached only after the values are set, in either branch.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps, in their original order and in a new list, only the groups whose store list is
     * non-empty; the input is left as it was. An empty input gives an empty result. Every element
     * is cast to PopularStoresContainer, so an element of any other type throws
     * ClassCastException.
     */
    ArrayList<PopularStoresContainer> filterEmptyStores(List list) {
        ArrayList<PopularStoresContainer> storesContainers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (((PopularStoresContainer) list.get(i)).getStores().size() != 0) {
                storesContainers.add(((PopularStoresContainer) list.get(i)));
            }
        }

        return storesContainers;
    }

    /**
     * Works like filterEmptyStores, but tests each product group's product list.
     */
    ArrayList<PopularProductsContainer> filterEmptyProducts(List list) {
        ArrayList<PopularProductsContainer> productsContainers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (((PopularProductsContainer) list.get(i)).getProducts().size() != 0) {
                productsContainers.add(((PopularProductsContainer) list.get(i)));
            }
        }

        return productsContainers;
    }

    /**
     * Mirrors setUpStoresRecyclerViewAdapter for products. Groups are shown vertically with empty
     * ones removed, and each group row shows its products horizontally as image cards with a
     * remaining-time label.
     */
    void setUpProductsRecyclerViewAdapter(RecyclerView recyclerView, List list, boolean isPopular) {
        BaseRecyclerViewAdapter adapter;

        if (isPopular) {
            adapter = new BaseRecyclerViewAdapter<PopularProductsContainer>(getActivity()) {
                @Override
                protected BaseViewHolder<PopularProductsContainer> returnViewHolder(View viewHolderRootView) {
                    return new BaseViewHolder<PopularProductsContainer>(viewHolderRootView) {
                        @Override
                        public void bind(PopularProductsContainer productsContainer) {
                            TextView title = viewHolderRootView.findViewById(R.id.title);
                            RecyclerView recyclerView = viewHolderRootView.findViewById(R.id.recyclerView);
                            title.setText(productsContainer.getName(PreferencesManager.getLanguage(getActivity())));

                            if (productsContainer.getProducts().size() == 0)
                                title.setText("");

                            // Calling this method again with the group's products and isPopular
                            // false builds the horizontal row inside this group row.
                            setUpProductsRecyclerViewAdapter(recyclerView, productsContainer.getProducts(), false);
                        }
                    };
                }

                @Override
                public int getItemResLayout() {
                    return R.layout.list_item_popular;
                }
            };

            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            adapter.setValues(filterEmptyProducts(list));
        } else {
            adapter = new BaseRecyclerViewAdapter<Product>(getActivity()) {

                @Override
                public int getItemResLayout() {
                    return R.layout.list_item_popular_product;
                }

                @Override
                protected BaseViewHolder<Product> returnViewHolder(View viewHolderRootView) {
                    return new BaseViewHolder<Product>(viewHolderRootView) {
                        @Override
                        public void bind(Product product) {
                            ImageView image = viewHolderRootView.findViewById(R.id.image);
                            TextView endsIn = viewHolderRootView.findViewById(R.id.endsIn);

                            App.showImage(product.getFirstImage(), image);
                            endsIn.setText(product.getDateDifference(getActivity()));

                            viewHolderRootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                                    // Product details receive the product under the same
                                    // "productParcelableFilter" key that the list screen uses for
                                    // its filter.
                                    intent.putExtra("productParcelableFilter", Parcels.wrap(product));
                                    startActivity(intent);
                                }
                            });
                        }
                    };

                }
            };
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setValues(list);
        }

        recyclerView.setAdapter(adapter);
    }
}
