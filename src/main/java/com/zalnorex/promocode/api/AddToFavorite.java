/*
 * Posts a form-encoded field map to the favourites add/remove endpoint and reports the outcome to
 * the callback. The loading start signal fires before the call is queued, and the loading end
 * signal fires before any result is delivered. Every HTTP response, whatever its status, passes
 * response.body() on. A network failure passes a new empty GeneralResponse instead.
 */
package com.zalnorex.promocode.api;

import com.zalnorex.promocode.api.data.responses.GeneralResponse;
import com.welrerel.coffeegrinder.api.BaseApiService;

import java.net.HttpURLConnection;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddToFavorite extends BaseApiService {
    /**
     * Sent unchanged as the form fields of the POST, so the caller chooses every key and value.
     */
    Map<String, String> fieldMap;

    public AddToFavorite(Map<String, String> fieldMap, OnApiResponse<GeneralResponse> response) {
        super(response);
        this.fieldMap = fieldMap;
    }

    @Override
    public void execute() {
        onLoadingListener.onLoadingStart();
        // enqueue runs the request asynchronously, so execute returns at once. Retrofit on Android
        // delivers these callbacks on the main thread.
        RemoteDataSource.getApiInterface().addToFavorite(fieldMap).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                onLoadingListener.onLoadingEnd();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    onApiResponse.onFinish(response.body());
                } else {
                    onApiResponse.onFinish(response.body());
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                onLoadingListener.onLoadingEnd();
                // A failure still delivers a non-null response, so the callback is always invoked
                // once per execute.
                onApiResponse.onFinish(new GeneralResponse());
            }

        });
    }
}
