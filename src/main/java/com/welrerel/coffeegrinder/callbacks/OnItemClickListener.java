/*
 * Generic single-method callback that hands an item of type T to the listener.
 */
package com.welrerel.coffeegrinder.callbacks;

public interface OnItemClickListener<T> {
    void onClick(T item);
}
