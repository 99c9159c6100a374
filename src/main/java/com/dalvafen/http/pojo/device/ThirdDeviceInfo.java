/*
 * Describes a device's record on a third-party platform: its id there, a bind flag, a channel
 * string and a ThirdParamLinkVisual holding that platform's parameters. cloneSelf gives callers a
 * copy through clone. clone builds a new ThirdParamLinkVisual through that class's own clone, so
 * the copy does not share the parameter object.
 */
package com.dalvafen.http.pojo.device;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ThirdDeviceInfo implements Serializable {

    /**
     * thirdChannel is a String, so it has to be matched against these constants with equals,
     * because == compares references.
     */
    public static final String TYPE_LINKVISUAL = "2";   //联网型直连连微
    public static final String TYPE_ONENET = "3";   //联网型直连ONENET

    private String thirdDeviceId;                   //第三方的 DeviceName
    /**
     * Starts at -1, so -1 marks a bind value that setBind never set, apart from any 0 or 1 set
     * later.
     */
    private int bind = -1;                          //是否绑定 0没有绑定，1绑定了
    private String thirdChannel;                    //2联网型直连连微 3联网型直连ONENET
    private ThirdParamLinkVisual thirdParam;        //第三方参数（多协议，键值对会不一样）

    /**
     * Copies the id, channel and params by hand, but bind is not copied, so the copy always starts
     * at -1. A null thirdParam stays null in the copy.
     */
    @NonNull
    @Override
    protected Object clone() throws CloneNotSupportedException {
        ThirdDeviceInfo clone = new ThirdDeviceInfo();
        clone.thirdDeviceId = this.thirdDeviceId;
        clone.thirdChannel = this.thirdChannel;
        clone.thirdParam = this.thirdParam == null ? null : (ThirdParamLinkVisual) this.thirdParam.clone();
        return clone;
    }

    /**
     * Returns null only if clone throws CloneNotSupportedException, after printing the stack
     * trace. The clone bodies here build new objects without calling super.clone().
     */
    public ThirdDeviceInfo cloneSelf(){
        try {
            return (ThirdDeviceInfo) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getBind() {
        return bind;
    }

    public String getThirdChannel() {
        return thirdChannel;
    }

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public ThirdParamLinkVisual getThirdParam() {
        return thirdParam;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    public void setThirdParam(ThirdParamLinkVisual thirdParam) {
        this.thirdParam = thirdParam;
    }

    @Override
    public String toString() {
        return "ThirdDeviceInfo{" +
                "thirdDeviceId='" + thirdDeviceId + '\'' +
                ", bind=" + bind +
                ", thirdChannel='" + thirdChannel + '\'' +
                ", thirdParam=" + thirdParam +
                '}';
    }
}
