/*
 * Abstract base for API calls that holds an optional Activity, a response callback and a loading
 * listener, leaving execute() to subclasses. Constructors that receive no listener install a no-op
 * OnLoadingListener. As a result, onLoadingListener is non-null unless a caller explicitly passes
 * null.
 */
package com.welrerel.coffeegrinder.api;

import android.app.Activity;

import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;

public abstract class BaseApiService {
    public Activity activity;

    public OnApiResponse onApiResponse;

    /**
     * Starts true, and nothing in this class changes it.
     */
    public boolean connected = true;

    public OnLoadingListener onLoadingListener;

    public BaseApiService() {
        this.onLoadingListener = new OnLoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingEnd() {

            }
        };
    }

    /**
     * Takes the listener as given with no no-op fallback, and leaves activity null.
     */
    public BaseApiService(OnLoadingListener onLoadingListener, OnApiResponse onApiResponse) {
        this.onLoadingListener = onLoadingListener;
        this.onApiResponse = onApiResponse;
    }

    public BaseApiService(OnApiResponse onApiResponse) {
        this();
        this.onApiResponse = onApiResponse;
    }

    public BaseApiService(Activity activity) {
        this.activity = activity;
        this.onLoadingListener = new OnLoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingEnd() {

            }
        };
    }

    public BaseApiService(Activity activity, OnLoadingListener onLoadingListener, OnApiResponse onApiResponse) {
        this.activity = activity;
        this.onLoadingListener = onLoadingListener;
        this.onApiResponse = onApiResponse;
    }


    /**
     * Leaves onApiResponse null, so a subclass must check it before reporting a result.
     */
    public BaseApiService(Activity activity, OnLoadingListener onLoadingListener) {
        this.activity = activity;
        this.onLoadingListener = onLoadingListener;
    }

    public BaseApiService(Activity activity, OnApiResponse onApiResponse) {
        this.activity = activity;
        this.onApiResponse = onApiResponse;
        this.onLoadingListener = new OnLoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingEnd() {

            }
        };
    }

    public abstract void execute();

    /**
     * Generic result callback. Because the onApiResponse field uses the raw type, onFinish accepts
     * any object at compile time.
     */
    public interface OnApiResponse<T> {
        void onFinish(T result);
    }
}
