/*
 * Fetches popular stores, grouped in containers, for a device token. On 200 it rewraps the body's
 * data list as a BaseArrayResponse of PopularStoresContainer. The endpoint path is fixed, so the
 * token is the only varying input. Non-200 responses and network failures both deliver a wrapper
 * built with the no-argument constructor. The loading end signal fires before delivery on every
 * path.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.get_popular_stores.GetPopularStoresResponse;
import com.zalnorex.promocode.api.data.responses.get_popular_stores.PopularStoresContainer;
import com.welrerel.coffeegrinder.api.BaseApiService;
import com.welrerel.coffeegrinder.modules.common_responses.BaseArrayResponse;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPopularStores extends BaseApiService {
    /**
     * Sent as the device_token query parameter.
     */
    String deviceId;

    public GetPopularStores(String deviceToken, OnApiResponse<BaseArrayResponse<PopularStoresContainer>> response) {
        super(response);
        this.deviceId = deviceToken;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();
        RemoteDataSource.getApiInterface().getPopularStores(deviceId).enqueue(new Callback<GetPopularStoresResponse>() {
            @Override
            public void onResponse(Call<GetPopularStoresResponse> call, Response<GetPopularStoresResponse> response) {
                onLoadingListener.onLoadingEnd();
                // Only exactly 200 counts as success. For example, a 201 is treated like an error
                // and yields the empty wrapper.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Callers see only the container list, not the outer GetPopularStoresResponse.
                    onApiResponse.onFinish(new BaseArrayResponse<>(response.body().getData()));
                } else {
                    onApiResponse.onFinish(new BaseArrayResponse<PopularStoresContainer>());
                }
            }

            @Override
            public void onFailure(Call<GetPopularStoresResponse> call, Throwable t) {
                onLoadingListener.onLoadingEnd();
                // The failure path matches the non-200 path, so callers cannot tell a network
                // error from a server error.
                onApiResponse.onFinish(new BaseArrayResponse<PopularStoresContainer>());
            }
        });
    }
}
