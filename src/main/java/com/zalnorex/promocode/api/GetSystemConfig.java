/*
 * Loads the system configuration for one language through the shared Retrofit API interface and
 * passes the result to the callback given at construction. execute() reports loading start, then
 * queues the call asynchronously. Both the response path and the failure path report loading end
 * before calling onFinish, so the loading listener's start and end stay paired.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.system_config.SystemConfigResponse;
import com.welrerel.coffeegrinder.api.BaseApiService;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSystemConfig extends BaseApiService {
    String language;

    public GetSystemConfig(String language, BaseApiService.OnApiResponse<SystemConfigResponse> response) {
        super(response);
        this.language = language;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();

        RemoteDataSource.getApiInterface().getSystemConfig(language).enqueue(new Callback<SystemConfigResponse>() {
            @Override
            public void onResponse(Call<SystemConfigResponse> call, Response<SystemConfigResponse> response) {
                // Loading ends before the result is delivered, so the listener sees the end even
                // if onFinish throws.
                onLoadingListener.onLoadingEnd();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    onApiResponse.onFinish(response.body());
                } else {
                    onApiResponse.onFinish(response.body());
                }
            }

            @Override
            public void onFailure(Call<SystemConfigResponse> call, Throwable throwable) {
                onLoadingListener.onLoadingEnd();
                // A network or conversion failure gives the callback an empty SystemConfigResponse
                // instead of null.
                onApiResponse.onFinish(new SystemConfigResponse());
            }
        });
    }
}
