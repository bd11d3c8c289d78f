/*
 * Fetches popular products, grouped in containers, for a device token. It rewraps the body's data
 * list as a BaseArrayResponse of PopularProductsContainer. The endpoint path is fixed, so the
 * token is the only input. Non-200 responses and failures give a wrapper built with the
 * no-argument constructor. The loading start and end signals bracket the call on every path.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.get_popular_products.PopularProductsContainer;
import com.zalnorex.promocode.api.data.responses.get_popular_products.PopularProductsResponse;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPopularProducts extends BaseApiService {
    /**
     * Sent as the device_token query parameter.
     */
    String deviceId;

    public GetPopularProducts(String deviceToken, OnApiResponse<BaseArrayResponse<PopularProductsContainer>> response) {
        super(response);
        this.deviceId = deviceToken;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();
        RemoteDataSource.getApiInterface().getPopularProducts(deviceId).enqueue(new Callback<PopularProductsResponse>() {
            @Override
            public void onResponse(Call<PopularProductsResponse> call, Response<PopularProductsResponse> response) {
                onLoadingListener.onLoadingEnd();
                // Only exactly 200 counts as success. For example, a 204 goes to the else branch
                // and produces the empty-constructed wrapper.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Callers receive the container list, not the outer PopularProductsResponse.
                    onApiResponse.onFinish(new BaseArrayResponse<>(response.body().getData()));
                } else {
                    onApiResponse.onFinish(new BaseArrayResponse<PopularProductsContainer>());
                }
            }

            @Override
            public void onFailure(Call<PopularProductsResponse> call, Throwable t) {
                onLoadingListener.onLoadingEnd();
                // A network failure is reported the same way as a non-200 status.
                onApiResponse.onFinish(new BaseArrayResponse<PopularProductsContainer>());
            }
        });
    }
}
