/*
 * Base for the response beans, holding shared status fields (change, errcode, errmsg, error and
 * error_description) plus a result string. result is written by setResult and read back only
 * through toString.
 */
package com.dalvafen.http.pojo.base;

import com.google.gson.annotations.Expose;

/**
 * 描        述：http 基础解析bean
 */

public class BaseInfo {
    @Expose
    protected static final long serialVersionUID = 1L;

    /**
     * The numeric status fields default to 0 when never set, so a 0 cannot be told apart from an
     * absent value.
     */
    protected int change;
    protected int errcode;
    protected String errmsg;
    protected int error;
    protected String error_description;
    /**
     * Has a setter but no getter, so toString is its only read path.
     */
    protected String result;

    public int getChange() {
        return change;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setResult(String result) {
        this.result = result;
    }
    @Override
    public String toString() {
        // Returns the stored result instead of describing the object. It is null if setResult was
        // never called, and string concatenation then shows "null".
        return result;
    }
}
