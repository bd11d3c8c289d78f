/*
 * Runs one page of a product search and reports two results from a single response. The filter
 * categories go to onFiltersResponse and the products to onApiResponse. The request's final
 * filters and the sort request are serialised to JSON with Gson. They are sent as query strings
 * along with the page, the device token and the name search key. Loading is reported to the
 * listener passed to this constructor. On non-200 or failure only onApiResponse is called, so the
 * filters callback fires only on success.
 */
package com.zalnorex.promocode.api;

import com.google.gson.Gson;
import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.requests.search_product_request.ProductsSearchRequest;
import com.zalnorex.promocode.api.data.responses.search_products.FilterCategory;
import com.zalnorex.promocode.api.data.responses.search_products.SearchProductsResponse;
import com.zalnorex.promocode.api.data.responses.system_config.SortRequest;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetProducts extends BaseApiService {

    /**
     * Page number sent as-is in the page query, so callers advance it for each further page.
     */
    int page;
    /**
     * Receives the filter categories from a successful search, before the products are delivered.
     */
    OnApiResponse<List<FilterCategory>> onFiltersResponse;
    String deviceId;
    /**
     * Sent as the name query. If it is null, Retrofit leaves the parameter out.
     */
    String searchKey;
    SortRequest sortRequest;
    /**
     * Because this field is declared here, the name refers to the constructor's listener inside
     * this class, not the base class field.
     */
    OnLoadingListener onLoadingListener;
    ProductsSearchRequest productsSearchRequest;

    public GetProducts(ProductsSearchRequest productsSearchRequest, SortRequest sortRequest, String key, OnLoadingListener onLoadingListener, String deviceToken, int page, OnApiResponse<BaseArrayResponse<Product>> response, OnApiResponse<List<FilterCategory>> onFiltersResponse) {
        super(response);
        this.page = page;
        this.deviceId = deviceToken;
        this.searchKey = key;
        this.onFiltersResponse = onFiltersResponse;
        this.onLoadingListener = onLoadingListener;
        this.sortRequest = sortRequest;
        this.productsSearchRequest = productsSearchRequest;
    }

    @Override
    public void execute() {
        // Start is signalled on the listener given here, so a caller can show search-specific
        // progress.
        onLoadingListener.onLoadingStart();
        // Gson serialises a null sortRequest to the text null, and Retrofit sends that text as the
        // sort value.
        RemoteDataSource.getApiInterface().getProducts(
                new Gson().toJson(productsSearchRequest.getFinalFilters()),
                page,
                deviceId,
                new Gson().toJson(sortRequest),
                searchKey).
                enqueue(new Callback<SearchProductsResponse>() {
                    @Override
                    public void onResponse(Call<SearchProductsResponse> call, Response<SearchProductsResponse> response) {
                        onLoadingListener.onLoadingEnd();
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // Filters come from the same data object as the products and are
                            // delivered first.
                            onFiltersResponse.onFinish(response.body().getData().getFilters());
                            // Products are nested two levels deep: data, then products, then that
                            // object's data list.
                            onApiResponse.onFinish(new BaseArrayResponse<>(response.body().getData().getProducts().getData()));
                        } else {
                            // On a non-200 status, onFiltersResponse is not called, so any filter
                            // list shown earlier stays as it was.
                            onApiResponse.onFinish(new BaseArrayResponse<Product>());
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchProductsResponse> call, Throwable t) {
                        onLoadingListener.onLoadingEnd();
                        // A failure likewise skips the filters callback and delivers only the
                        // empty product wrapper.
                        onApiResponse.onFinish(new BaseArrayResponse<Product>());
                    }
                });
    }
}
