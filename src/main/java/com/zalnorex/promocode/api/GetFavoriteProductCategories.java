/*
 * Loads the device's favourite product categories. Only a 200 passes the parsed body through. Any
 * other status and a network failure both pass a freshly constructed
 * FavoriteProductCategoriesResponse, so server data reaches the callback only on success. The
 * loading end signal fires before the result on every path, so a callback can safely start new
 * loading work.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.favorite.FavoriteProductCategoriesResponse;
import com.welrerel.coffeegrinder.api.BaseApiService;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFavoriteProductCategories extends BaseApiService {
    /**
     * Device token passed in the constructor. It fills the {device_id} segment of the favourites
     * path.
     */
    String deviceId;

    public GetFavoriteProductCategories(String deviceToken, OnApiResponse<FavoriteProductCategoriesResponse> response) {
        super(response);
        this.deviceId = deviceToken;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();
        // Queued asynchronously: execute returns at once, and exactly one onFinish call follows
        // later.
        RemoteDataSource.getApiInterface().getFavoriteProductCategories(deviceId).enqueue(new Callback<FavoriteProductCategoriesResponse>() {
            @Override
            public void onResponse(Call<FavoriteProductCategoriesResponse> call, Response<FavoriteProductCategoriesResponse> response) {
                onLoadingListener.onLoadingEnd();
                // HTTP_OK is exactly 200. For example, a 201 or 204 goes to the else branch and
                // yields the empty response.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    onApiResponse.onFinish(response.body());
                } else {
                    // Non-200 and failure both deliver an empty FavoriteProductCategoriesResponse
                    // instead of null; its null list the favourites tab shows as not loaded.
                    onApiResponse.onFinish(new FavoriteProductCategoriesResponse());
                }
            }

            @Override
            public void onFailure(Call<FavoriteProductCategoriesResponse> call, Throwable t) {
                onLoadingListener.onLoadingEnd();
                onApiResponse.onFinish(new FavoriteProductCategoriesResponse());
            }
        });
    }
}
