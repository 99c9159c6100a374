/*
 * Holds an ad switch value and a channel number, and can be written with Java serialization.
 */
package com.dalvafen.http.pojo.cloud;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvInfo implements Serializable {

    /**
     * The JSON key is switch, which is a Java keyword, so Gson maps it onto adSwitch through this
     * annotation.
     */
    @SerializedName("switch")
    private int adSwitch;
    private int channel;

    public int getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
