/*
 * Loads a device's favourite products and unwraps them. On 200, the product list from the body is
 * placed in a BaseArrayResponse, so callers receive the shared list-response type rather than
 * FavoriteProductsResponse. Non-200 responses and failures deliver a BaseArrayResponse built with
 * its no-argument constructor. The loading end signal always fires first.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.Product;
import com.zalnorex.promocode.api.data.responses.favorite.FavoriteProductsResponse;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFavoriteProducts extends BaseApiService {
    /**
     * Device token that fills the path segment of the favourite products request.
     */
    String deviceId;

    /**
     * The callback's type is BaseArrayResponse of Product, not the raw endpoint response, because
     * the body is rewrapped below.
     */
    public GetFavoriteProducts(String deviceToken, OnApiResponse<BaseArrayResponse<Product>> response) {
        super(response);
        this.deviceId = deviceToken;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();
        RemoteDataSource.getApiInterface().getFavoriteProducts(deviceId).enqueue(new Callback<FavoriteProductsResponse>() {
            @Override
            public void onResponse(Call<FavoriteProductsResponse> call, Response<FavoriteProductsResponse> response) {
                onLoadingListener.onLoadingEnd();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // On 200, the body's product list goes straight into the wrapper.
                    onApiResponse.onFinish(new BaseArrayResponse<>(response.body().getProducts()));
                } else {
                    // Non-200 statuses produce the same empty wrapper as a network failure, so
                    // callers cannot tell the two apart.
                    onApiResponse.onFinish(new BaseArrayResponse<Product>());
                }
            }

            @Override
            public void onFailure(Call<FavoriteProductsResponse> call, Throwable t) {
                onLoadingListener.onLoadingEnd();
                onApiResponse.onFinish(new BaseArrayResponse<Product>());
            }
        });
    }
}
