/*
 * Lists products fetched from the server, with optional paging, search, sort and filter controls,
 * and binds each row with prices, end date, lock, favourite and navigation. initView reads the
 * search request and mode flags from the arguments and wires the sort and filter buttons.
 * getServerCommunication builds a GetProducts call from either the selected filters or the initial
 * request, plus the current sort, search key and page. The first product response creates the
 * adapter, and responses that arrive while the filtering flag is set reuse it. A second callback
 * receives filter categories and creates the SelectedFilters that the filter dialog needs.
 */
package com.zalnorex.promocode.fragments.main.products;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnorex.promocode.App;
import com.zalnorex.promocode.ProductDetailsActivity;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.AddToFavorite;
import com.zalnorex.promocode.api.GetProducts;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.requests.search_product_request.ProductsSearchRequest;
import com.zalnorex.promocode.api.data.requests.search_product_request.SelectedFilters;
import com.zalnorex.promocode.api.data.responses.GeneralResponse;
import com.zalnorex.promocode.api.data.responses.search_products.FilterCategory;
import com.zalnorex.promocode.api.data.responses.system_config.SortRequest;
import com.zalnorex.promocode.api.subscription.SubscriptionDialogs;
import com.zalnorex.promocode.dialogs.FiltersDialog;
import com.zalnorex.promocode.dialogs.SortDialog;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;
import com.welrerel.coffeegrinder.mvc.adapters.BaseRecyclerViewAdapter;
import com.welrerel.coffeegrinder.mvc.adapters.BaseViewHolder;
import com.welrerel.coffeegrinder.mvc.fragments.BaseListSupportFragment;
import com.welrerel.coffeegrinder.utils.ViewsParameters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.parceler.Parcels;

public class ProductsFragment extends BaseListSupportFragment<Product> {

    /**
     * The initial request from the "productsSearchRequest" argument; it is used whenever no
     * filters are selected.
     */
    ProductsSearchRequest productsSearchRequest;

    /**
     * Null until a non-empty filter-category list arrives; after that the callback never replaces
     * it.
     */
    SelectedFilters selectedFilters;
    /**
     * Null until the sort dialog applies a choice; it is then sent with every later request.
     */
    SortRequest sortRequest;

    SortDialog sortDialog;

    FiltersDialog filtersDialog;
    View filter;
    View sort;

    View footer;
    /**
     * Page number sent with each request, starting at 1; only the paginator changes it, and the
     * paginator exists only when paging is on.
     */
    int page = 1;

    /**
     * True means the whole list is shown without pagination. initView overrides it with the
     * argument, which defaults to false when absent.
     */
    boolean onePageScrolling = true;

    boolean isSearch;

    /**
     * Set after a sort or filter apply so the next product response reloads the existing adapter;
     * that response clears it.
     */
    private boolean filtering = false;

    /**
     * The current search key. In search mode an empty key blocks loading.
     */
    String searchKey = "";

    @Override
    public int getLayout() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected BaseApiService getServerCommunication(boolean isForLoadMore) {
        // A local variable that shadows the field, so the field's initial request is never
        // overwritten here.
        ProductsSearchRequest productsSearchRequest;

        // Non-empty selected filters take priority over the initial request, and the footer is
        // hidden while they apply.
        if (this.selectedFilters != null && !this.selectedFilters.isEmpty()) {
            productsSearchRequest = this.selectedFilters.getProductSearchRequest();
            footer.setVisibility(View.GONE);
        } else {
            productsSearchRequest = this.productsSearchRequest;
        }

        return new GetProducts(productsSearchRequest,
                this.sortRequest,
                searchKey,

                getDefaultProgressBarLoading(), //here we said we want a progress dialog to show,
                PreferencesManager.getDeviceId(getActivity()),
                page, //param page,
                new BaseApiService.OnApiResponse<BaseArrayResponse<Product>>() {
                    @Override
                    public void onFinish(BaseArrayResponse<Product> dataResponse) {

                        // A response arriving after the fragment has left its activity is dropped.
                        if (getActivity() != null) {

                            if (!filtering) {
                                final BaseRecyclerViewAdapter baseRecyclerViewAdapter =
                                        new BaseRecyclerViewAdapter<Product>(getActivity()) {
                                            @Override
                                            public int getItemResLayout() {
                                                return R.layout.list_item_product;
                                            }

                                            @Override
                                            protected BaseViewHolder<Product> returnViewHolder(View viewHolderRootView) {
                                                return new BaseViewHolder<Product>(viewHolderRootView) {
                                                    @Override
                                                    public void bind(final Product product) {
                                                        setUpViewHolderWithProduct(viewHolderRootView, product);
                                                    }
                                                };
                                            }
                                        };

                                setupRecyclerView(dataResponse, baseRecyclerViewAdapter);

                            } else {
                                // Reset here so the flag covers exactly one response.
                                filtering = false;
                                setupRecyclerView(dataResponse, getRecyclerViewAdapter());
                            }
                        }
                    }
                },
                new BaseApiService.OnApiResponse<List<FilterCategory>>() {
                    @Override
                    public void onFinish(List<FilterCategory> data) {
                        // An empty category list leaves the footer and the filters unchanged.
                        if (!data.isEmpty()) {

                            if (!onePageScrolling) {
                                // The footer appears only when paging is enabled.
                                footer.setVisibility(View.VISIBLE);
                            }

                            // Only the first non-empty list seeds the filters; later lists are
                            // ignored.
                            if (selectedFilters == null) {
                                selectedFilters = new SelectedFilters();
                                selectedFilters.setFilterCategories(data);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the key first, because loadData() checks it. For example, in search mode loadData("")
     * loads nothing.
     */
    public void loadData(String searchKey) {

        this.searchKey = searchKey;
        loadData();
    }

    @Override
    public void loadData() {
        // in search mode, load only once a search key is given
        if (this.isSearch && this.searchKey.length() > 0 || !this.isSearch) {
            // Because && binds tighter than ||, the test reads: in search mode with a non-empty
            // key, or not in search mode. searchKey must be non-null here.
            super.loadData();
        }
    }

    // if onePageScrolling true -> no need for pagination
    // else pagination will be used
    @Override
    public Paginator getPaginator() {
        if (onePageScrolling) {
            return null;
        }
        // Each method only adjusts the page field, which the next getServerCommunication call
        // reads.
        return new Paginator() {
            @Override
            public void resetPagination() {
                page = 1;
            }

            @Override
            public void increasePagination() {
                page++;
            }

            @Override
            public void decreasePagination() {
                page--;
            }
        };
    }


    /**
     * Called from every view holder bind, so views are looked up and listeners are registered
     * again for each bound row.
     */
    public void setUpViewHolderWithProduct(View viewHolderRootView, final Product product) {
        TextView title = viewHolderRootView.findViewById(R.id.title);
        final ImageView lock = viewHolderRootView.findViewById(R.id.lock);
        TextView save = viewHolderRootView.findViewById(R.id.save);
        TextView price = viewHolderRootView.findViewById(R.id.newPrice);
        TextView priceBefore = viewHolderRootView.findViewById(R.id.oldPrice);
        final TextView endDate = viewHolderRootView.findViewById(R.id.end);
        ImageView image = viewHolderRootView.findViewById(R.id.image);
        ImageView share = viewHolderRootView.findViewById(R.id.share);
        ImageView fav = viewHolderRootView.findViewById(R.id.fav);
        ImageView alarm = viewHolderRootView.findViewById(R.id.alarm);

        // An end date equal to today's date in "yyyy-MM-dd", on the device clock, is shown as
        // the "today" string. Otherwise the raw value is shown, none when the product has none.
        if (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()).equals(product.getEnd()))
            endDate.setText(getResources().getString(R.string.today));
        else
            endDate.setText(product.getEnd());

        // A successful subscription refreshes all rows, so the lock visibility below is recomputed
        // for each product.
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionDialogs.subscribeSaudia(getActivity(), new SubscriptionDialogs.Callback() {
                    @Override
                    public void onSuccess() {
                        getRecyclerViewAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
        // The lock is hidden when the user is subscribed or the product is not locked. For
        // example, a subscribed user sees no lock even on a locked product.
        lock.setVisibility(PreferencesManager.isSubscribed(getActivity()) || !product.locked ? View.GONE : View.VISIBLE);

        viewHolderRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("productParcelableFilter", Parcels.wrap(product));
                startActivity(intent);
            }
        });

        // The percent is shown with a " %" suffix; for example, 20 gives "20 %".
        save.setText(product.getPercent() + " %");
        priceBefore.setText(product.getPriceBefore() + " " + product.getCurrency());
        price.setText(product.getPriceAfter() + " " + product.getCurrency());

        App.showImage(product.getFirstImage(), image);

        // A missing, empty or zero after-price (e.g. "0" or "0.0") hides all price fields.
        // Other zero spellings such as "0.00" still show.
        if (product.getPriceAfter() == null || product.getPriceAfter().equals("") || product.getPriceAfter().equals("0") || product.getPriceAfter().equals("0.0")) {
            // INVISIBLE keeps the views' layout space, so row height does not change when prices
            // are hidden.
            priceBefore.setVisibility(View.INVISIBLE);
            price.setVisibility(View.INVISIBLE);
            save.setVisibility(View.INVISIBLE);
        } else {
            priceBefore.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
        }

        title.setText(product.getName(PreferencesManager.getLanguage(getActivity())));

        // The favourite is selected only when isFav is exactly 1.
        fav.setSelected(product.getIsFav() == 1);

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> params = new HashMap<>();
                params.put("id", product.getId() + "");
                params.put("device_token", PreferencesManager.getDeviceId(getActivity()));
                params.put("action", product.getAddToFavAction());
                // The type "Product" separates product favourites from sub-category favourites.
                params.put("type", "Product");

                // Asynchronous; the model flag flips only when the server returns status 1.
                new AddToFavorite(params, new BaseApiService.OnApiResponse<GeneralResponse>() {
                    @Override
                    public void onFinish(GeneralResponse dataResponse) {
                        if (dataResponse.getStatus() == 1) {
                            product.reverseIsFavValue();
                        }
                    }
                }).execute();

                fav.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.unlike_click_anim));

                // Shows the toggled state at once as the inverse of the current flag; for example,
                // isFav 0 becomes selected.
                fav.setSelected(product.getIsFav() == 1 ? false : true);

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Without arguments the defaults stay: onePageScrolling true, isSearch false and
        // productsSearchRequest null.
        if (getArguments() != null) {
            productsSearchRequest = Parcels.unwrap(getArguments().getParcelable("productsSearchRequest"));
            onePageScrolling = getArguments().getBoolean("onePageScrolling", false);
            isSearch = getArguments().getBoolean("isSearch", false);
        }

        // Nested scrolling is turned off for the list, so it does not take part in a nested
        // scrolling parent's scroll handling.
        recyclerView.setNestedScrollingEnabled(false);

        footer = getRootView().findViewById(R.id.footer);
        sort = getRootView().findViewById(R.id.sort);
        filter = getRootView().findViewById(R.id.filter);

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first click and reused on later clicks.
                if (sortDialog == null) {
                    sortDialog = new SortDialog(getContext(), new SortDialog.OnApply() {
                        @Override
                        public void apply(SortRequest sortRequest) {
                            // The chosen sort is stored for the next request. Setting filtering
                            // makes that load's response reload the existing adapter rather than
                            // build a new one.
                            ProductsFragment.this.sortRequest = sortRequest;
                            loadData();
                            filtering = true;
                        }
                    });
                }
                sortDialog.show();
            }
        });


        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once from the initial request's first filter and the categories held by
                // selectedFilters. This requires a filter-category response to have arrived
                // already.
                if (filtersDialog == null) {
                    filtersDialog = new FiltersDialog(getContext(),
                            productsSearchRequest.getFirstFilter(),
                            ProductsFragment.this.selectedFilters.getFilterCategories(), new FiltersDialog.OnApply() {
                        @Override
                        public void apply() {
                            // The dialog's choices reach the next request through selectedFilters,
                            // which getServerCommunication reads.
                            selectedFilters.getProductSearchRequest();
                            loadData();
                            filtering = true;
                        }
                    });
                }
                filtersDialog.show();
            }
        });
    }

    @Override
    public void setActions() {
        super.setActions();

        // In search mode the fragment is marked loaded before any search key has been given.
        if (isSearch){
            setLoaded();
        }

        ViewsParameters.setPaddings(recyclerView, 5, 20, 5, 20);
    }
}
