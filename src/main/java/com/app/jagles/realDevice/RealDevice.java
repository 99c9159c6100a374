package com.app.jagles.realDevice;

import android.text.TextUtils;

import com.dalvafen.bussiness.device.common.DeviceInfo2;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the connector needs to reach a device of the P2P SDK: its id (or host and port for a device
 * reached by address), the account on the device, and for demo videos the URL and its id. The
 * server's record of the device (or of the group) is kept as the tag.
 */
public class RealDevice extends DeviceInfo2 {

    public String deviceId;
    public String host;
    public int port;
    public boolean lanCapable;
    public String tutkId;
    public String serialId;
    public String system;
    public String user;
    public String password;
    public String verify;
    public String verifyCode;
    public String uid;
    public String url;

    public void setExtraInfo(DeviceInfo info) {
        setTag(info);
    }

    public void setGroupInfo(DeviceGroupInfo info) {
        setTag(info);
    }

    public String getUid() {
        return uid;
    }

    /**
     * The id the connector knows the device by: the device id, else the demo URL, else the uid.
     */
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return !TextUtils.isEmpty(url) ? url : uid;
    }

    @Override
    public int getKind() {
        return port;
    }

    @Override
    public Map<String, String> buildParams() {
        if (properties == null) {
            properties = new HashMap<>();
        }
        return properties;
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public String getDescription(boolean lowercase) {
        String description = TextUtils.isEmpty(host) ? getTitle() : host + ":" + port;
        return lowercase && description != null ? description.toLowerCase() : description;
    }
}
