package com.welrerel.coffeegrinder.callbacks;

/**
 * Start and end hooks around loading, which the API services default to no-ops.
 */
public interface OnLoadingListener {
    void onLoadingStart();

    void onLoadingEnd();
}
