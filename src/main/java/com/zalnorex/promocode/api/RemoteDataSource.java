package com.zalnorex.promocode.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives every service the one Retrofit ApiInterface. The server's base URL is the
 * promocode.api.url system property, read when the interface is first built (default
 * http://127.0.0.1:8087/, the API stand-in on this machine); callbacks run on the main thread.
 */
public class RemoteDataSource {

    static ApiInterface apiInterface;

    public static ApiInterface getApiInterface() {
        if (apiInterface == null) {
            // Retrofit only finds the main thread by itself on a real device, so the callbacks are
            // posted there explicitly.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            apiInterface = new Retrofit.Builder()
                    .baseUrl(System.getProperty("promocode.api.url", "http://127.0.0.1:8087/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            mainHandler.post(runnable);
                        }
                    })
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
