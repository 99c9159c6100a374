/*
 * Pairs a cloud id with a channel number and, through BaseInfo, also carries errcode, errmsg and
 * the other status fields. It is the element type of ActivityParticipateInfo's cloud_list.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CloudInfo extends BaseInfo {

    private int cloud_id;
    private int channel;

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
