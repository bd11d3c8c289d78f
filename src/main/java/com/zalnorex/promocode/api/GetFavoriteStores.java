/*
 * Loads the stores a device has marked as favourite. A 200 passes the parsed
 * FavoriteStoresResponse on unchanged. Other statuses and network failures pass a new empty
 * FavoriteStoresResponse, so the callback always receives an object. The loading end signal fires
 * before delivery on every path.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.favorite.FavoriteStoresResponse;
import com.welrerel.coffeegrinder.api.BaseApiService;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFavoriteStores extends BaseApiService {
    /**
     * Device token that fills the path segment of the favourite stores request.
     */
    String deviceId;

    public GetFavoriteStores(String deviceToken, OnApiResponse<FavoriteStoresResponse> response) {
        super(response);
        this.deviceId = deviceToken;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();
        // Asynchronous, so any state the callback reads must stay valid until Retrofit responds.
        RemoteDataSource.getApiInterface().getFavoriteStores(deviceId).enqueue(new Callback<FavoriteStoresResponse>() {
            @Override
            public void onResponse(Call<FavoriteStoresResponse> call, Response<FavoriteStoresResponse> response) {
                onLoadingListener.onLoadingEnd();
                // Only exactly 200 counts as success. For example, a 204 takes the else branch and
                // delivers an empty response.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    onApiResponse.onFinish(response.body());
                } else {
                    // Non-200 and failure deliver an empty FavoriteStoresResponse, whose null
                    // stores the favourites tab shows as not loaded.
                    onApiResponse.onFinish(new FavoriteStoresResponse());
                }
            }

            @Override
            public void onFailure(Call<FavoriteStoresResponse> call, Throwable t) {
                onLoadingListener.onLoadingEnd();
                onApiResponse.onFinish(new FavoriteStoresResponse());
            }
        });
    }
}
