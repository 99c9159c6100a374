/*
 * Single-method callback that reports whether an alias or tag operation succeeded.
 */
package com.dalvafen.bussiness.push;

public interface StatusCallback {
    void onResult(boolean status);
}
