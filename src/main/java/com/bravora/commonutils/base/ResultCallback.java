package com.bravora.commonutils.base;

/**
 * The result of an asynchronous request: whether it succeeded and, if so, its value.
 */
public interface ResultCallback<T> {

    void onResult(boolean success, T result);
}
