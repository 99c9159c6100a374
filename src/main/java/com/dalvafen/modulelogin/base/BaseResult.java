/*
 * Outcome of an operation: a success flag fixed at construction, plus an error code and an
 * optional IOException set afterwards. isNetworkError reports whether the stored code equals the
 * network-error marker.
 */
package com.dalvafen.modulelogin.base;

import java.io.IOException;

public class BaseResult {

    public static final int NETWORK_ERROR = -999;

    private final boolean isSuccess;
    /**
     * Stays 0 unless setErrorCode is called, so a fresh result never counts as a network error.
     */
    private int errorCode=0;
    private IOException mIOException;

    public BaseResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public IOException getIOException() {
        return mIOException;
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR == errorCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setIOException(IOException mIOException) {
        this.mIOException = mIOException;
    }
}
