/*
 * Holds a nonce string together with the request_id it belongs to, as a plain mutable pair; both
 * are null until set.
 */
package com.dalvafen.http.pojo.nonce;

public class NonceInfo {
    private String nonce;
    private String request_id;

    public String getNonce() {
        return nonce;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
