/*
 * Fetches product categories for the given device token and hands the parsed CategoriesResponse to
 * the callback. The loading start signal fires before the call is queued, and the loading end
 * signal fires before the result is delivered. Every HTTP response passes response.body() on. A
 * network failure passes a new empty CategoriesResponse.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.categories.CategoriesResponse;
import com.welrerel.coffeegrinder.api.BaseApiService;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCategories extends BaseApiService {
    /**
     * Filled from the constructor's deviceToken argument. It becomes the path segment of the
     * categories request.
     */
    String deviceId;

    public GetCategories(String deviceToken, OnApiResponse<CategoriesResponse> response) {
        super(response);
        this.deviceId = deviceToken;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();
        // Queued asynchronously, so the result arrives only through onApiResponse, after execute
        // has returned.
        RemoteDataSource.getApiInterface().getCategories(deviceId).enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                onLoadingListener.onLoadingEnd();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    onApiResponse.onFinish(response.body());
                } else {
                    onApiResponse.onFinish(response.body());
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                onLoadingListener.onLoadingEnd();
                // On failure the callback still gets a non-null object, though none of its fields
                // are filled from the server.
                onApiResponse.onFinish(new CategoriesResponse());
            }

        });
    }
}
