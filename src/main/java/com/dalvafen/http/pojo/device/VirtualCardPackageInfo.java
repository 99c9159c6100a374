/*
 * Wraps a response made of an ack, a message and a list of PackageDetailInfo entries, each null
 * until set.
 */
package com.dalvafen.http.pojo.device;

import com.google.gson.annotations.SerializedName;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class VirtualCardPackageInfo extends BaseInfo {

    @SerializedName("ack")
    private String mAck;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("data")
    private List<PackageDetailInfo> mData;

    public String getAck() {
        return mAck;
    }

    public List<PackageDetailInfo> getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setAck(String ack) {
        mAck = ack;
    }

    public void setData(List<PackageDetailInfo> data) {
        mData = data;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
}
