/*
 * Callback that receives whether the server was reached and the parsed response.
 */
package com.zalnorex.promocode.api.subscription;

public interface OnServerCommunicationFinished<T> {
    void onFinish(boolean connected, T response);
}
