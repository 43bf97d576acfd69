/*
 * A single-method callback that hands one result of type T to its receiver.
 */
package com.pelvania.wifilist;

public interface ResultCallback<T> {

    void onResult(T result);
}
