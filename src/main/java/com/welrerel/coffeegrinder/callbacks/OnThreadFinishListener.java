/*
 * Generic callback that receives one value of type T on completion.
 */
package com.welrerel.coffeegrinder.callbacks;

public interface OnThreadFinishListener<T> {
    public abstract void OnThreadFinish(T t);
}
