/*
 * Holds the result of a WeChat-related cloud call: a numeric msg code, error text and an array of
 * cloud ids, with a toString for logging.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.Arrays;

public class CloudWeChatResultInfo extends BaseInfo {

    private int msg;
    private String errMsg;
    private Integer[] cloud_id;

    public Integer[] getCloud_id() {
        return cloud_id;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getMsg() {
        return msg;
    }

    public void setCloud_id(Integer[] cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the element values rather than the array identity, and "null" for
        // a null array; error is a field inherited from BaseInfo.
        return "CloudWeChatResultInfo{" +
                "msg=" + msg +
                ", cloud_id=" + Arrays.toString(cloud_id) +
                ", errMsg='" + errMsg + '\'' +
                ", error=" + error +
                '}';
    }
}
