package com.dalvafen.http.pojo.base;

/**
 * Envelope of the newer API: {"ack":"200","msg":"OK","data":{...}}; ack "200" means success.
 */
public class BaseNewApiResp<T> extends BaseInfo {

    private String ack;
    private String msg;
    private T data;

    public String getAck() {
        return ack;
    }

    /**
     * The ack as a number, or -1 when it is missing or not a number.
     */
    public int getAckCode() {
        try {
            return Integer.parseInt(ack);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
