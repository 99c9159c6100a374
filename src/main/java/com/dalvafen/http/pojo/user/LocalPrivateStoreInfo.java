/*
 * Pairs a Long _id with a data string, which can be built empty or with both values at once.
 */
package com.dalvafen.http.pojo.user;

public class LocalPrivateStoreInfo {
    private Long _id;
    private String data;

    public LocalPrivateStoreInfo(Long _id, String data) {
        this._id = _id;
        this.data = data;
    }

    /**
     * Leaves both _id and data null. _id is a boxed Long, so it can stay null until set_id is
     * called.
     */
    public LocalPrivateStoreInfo() {
    }

    public String getData() {
        return data;
    }

    public Long get_id() {
        return _id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
