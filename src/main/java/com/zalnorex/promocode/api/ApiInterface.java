/*
 * Declares the app's Retrofit endpoints, relative to the Retrofit base URL. Most reads identify
 * the device either by a path segment or by a device_token query. Search sends its filters and
 * sort as JSON strings, together with page and name. The favourite toggle is a form-encoded POST.
 * Each method returns an unstarted Call, which the service classes in this package enqueue.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.GeneralResponse;
import com.zalnorex.promocode.api.data.responses.categories.CategoriesResponse;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteProductCategoriesResponse;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteProductsResponse;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteStoresResponse;
import com.zalnorex.promocode.api.data.responses.get_popular_products.PopularProductsResponse;
import com.zalnorex.promocode.api.data.responses.get_popular_stores.GetPopularStoresResponse;
import com.zalnorex.promocode.api.data.responses.search_products.SearchProductsResponse;
import com.zalnorex.promocode.api.data.responses.system_config.SystemConfigResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * deviceId fills the {device_id} segment, and Retrofit URL-encodes the value.
     */
    @GET("products_categories/{device_id}")
    Call<CategoriesResponse> getCategories(@Path("device_id") String deviceId);

    @GET("favorites/list/product_category/{device_id}")
    Call<FavoriteProductCategoriesResponse> getFavoriteProductCategories(@Path("device_id") String deviceId);

    @GET("favorites/list/product/{device_id}")
    Call<FavoriteProductsResponse> getFavoriteProducts(@Path("device_id") String deviceId);

    @GET("favorites/list/store/{device_id}")
    Call<FavoriteStoresResponse> getFavoriteStores(@Path("device_id") String deviceId);

    /**
     * The whole path is a fixed literal, so the device_token query is the only part that varies
     * per call.
     */
    @GET("products/popular/%5B%7B%22category_id%22%3A%221%22%7D%2C%7B%22category_id%22%3A%222%22%7D%2C%7B%22category_id%22%3A%223%22%7D%5D")
    Call<PopularProductsResponse> getPopularProducts(@Query("device_token") String deviceId);

    /**
     * Also a fixed path, and again only device_token varies.
     */
    @GET("stores/popular/2/4/[]")
    Call<GetPopularStoresResponse> getPopularStores(@Query("device_token") String deviceId);

    /**
     * lang selects the language of the returned configuration.
     */
    @GET("config")
    Call<SystemConfigResponse> getSystemConfig(@Query("lang") String lang);

    @GET("products/search/")
    Call<SearchProductsResponse> getProducts(
            @Query("filters") String filters,
            @Query("page") int page,
            @Query("device_token") String deviceId,
            @Query("sort") String sortRequest,
            @Query("name") String searchKey);

    @FormUrlEncoded
    @POST("favorites/add_remove")
    Call<GeneralResponse> addToFavorite(@FieldMap Map<String, String> fieldMap);

}
