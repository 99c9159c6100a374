/*
 * Holds a OneNet device's identity, credentials and connection type for the shared device-info
 * type. deviceId serves as both title and path, and connectType serves as the kind. Extra
 * parameters live in a lazily created string map.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.common.DeviceInfo2;
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class OneNetDeviceProperty extends DeviceInfo2 {

    public String deviceId;

    public String deviceSecret;

    public String productId;

    /**
     * Starts at -1 until a connection type is assigned; getKind returns it unchanged.
     */
    public int connectType = -1;

    public String user;

    public String password;

    public String verify;

    /**
     * Keeps the server's record of the device as the tag.
     */
    public void setExtraInfo(DeviceInfo info) {
        setTag(info);
    }


    @Override
    public final String getTitle() {
        return deviceId;
    }

    @Override
    public int getKind() {
        return connectType;
    }

    @Override
    public Map<String, String> buildParams() {
        // Creates the map on first use so callers never get null, and returns the live map rather
        // than a copy.
        if (null == properties) {
            properties = new HashMap<>();
        }
        return properties;
    }

    @Override
    public final String getPath() {
        return deviceId;
    }

    @Override
    public final String getDescription(boolean includeId) {
        // A non-empty address wins whatever includeId says.
        if (!TextUtils.isEmpty(address))
            return address;

        // With no address, includeId true yields null and false yields "id:name", for example id 3
        // and name cam give "3:cam".
        return includeId ? null : id + ":" + name;
    }

    @NonNull
    @Override
    public DeviceInfo2 clone() {
        OneNetDeviceProperty clone = new OneNetDeviceProperty();
        // The clone shares the same parameter map, so entries added through either object are seen
        // by both.
        clone.properties = properties;
        clone.deviceId = deviceId;
        clone.deviceSecret = deviceSecret;
        clone.productId = productId;
        clone.id = id;
        clone.name = name;
        clone.address = address;
        clone.connectType = connectType;
        clone.user = user;
        clone.password = password;
        clone.verify = verify;

        return clone;
    }
}
