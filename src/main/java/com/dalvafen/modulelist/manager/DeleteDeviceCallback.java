/*
 * Handles the fetched private store during a device delete. It removes the device id from the
 * order, convenient and IP lists and saves the store back when something was removed. Otherwise it
 * ends the delete at once through manager.finishDelete. A save goes through SaveStoreCallback,
 * which ends the delete with the save's result.
 */
package com.dalvafen.modulelist.manager;

import com.google.gson.GsonBuilder;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.user.ConvenientStatusInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;

import java.io.IOException;
import java.lang.reflect.Modifier;

class DeleteDeviceCallback extends ResultHandler<Integer, PrivateStoreInfo> {

    final DeviceManager manager;
    final String deviceId;
    final DeviceWrapper deviceWrapper;
    final DeviceEventListener listener;

    DeleteDeviceCallback(DeviceManager manager,
                         String deviceId,
                         DeviceWrapper deviceWrapper,
                         DeviceEventListener listener) {
        this.manager = manager;
        this.deviceId = deviceId;
        this.deviceWrapper = deviceWrapper;
        this.listener = listener;
    }

    @Override
    public void onResultBack(Integer statusCode, PrivateStoreInfo privateStoreInfo
            , IOException e) {
        // Requires status 1 and a non-null store; any other response ends the delete as failed.
        if ((statusCode == 1) && (privateStoreInfo != null)) {
            // The manager keeps a reference to this same object, so the removals below are visible
            // there even if the later save fails.
            manager.privateStore = privateStoreInfo;
            final boolean orderRemoved = privateStoreInfo.getOrder().remove(deviceId);
            boolean convenientResult = false;
            // Only the first convenient entry for this device is removed; breaking straight after
            // the remove avoids the ConcurrentModificationException that continuing the for-each
            // over a modified list would throw.
            for (ConvenientStatusInfo convenientTemp : privateStoreInfo.getConvenient()) {
                if (convenientTemp.getDevice_id() == null) {
                    continue;
                }
                if (convenientTemp.getDevice_id().equals(deviceId)) {
                    convenientResult = privateStoreInfo.getConvenient().remove(convenientTemp);
                    break;
                }
            }
            boolean ipDevResult = false;
            for (IPDeviceInfo ipTemp : privateStoreInfo.getIpList()) {
                if (ipTemp.getDevice_id().equals(deviceId)) {
                    ipDevResult = privateStoreInfo.getIpList().remove(ipTemp);
                    break;
                }
            }
            // If nothing was removed, the stored data is unchanged, so no save is sent and the
            // delete counts as successful.
            if (orderRemoved || convenientResult || ipDevResult) {
                // Gson leaves protected and static fields out of the JSON sent to the server.
                String json = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED
                        , Modifier.STATIC).create()
                        .toJson(privateStoreInfo);
                ApiManager.peekInstance().getDeviceApi()
                        .savePrivateStore(PreferenceStore.getInstance().getAccessToken()
                                , json
                                , BaseInfo.class
                                , new SaveStoreCallback(this));
            } else {
                manager.finishDelete(deviceWrapper, true, listener);
            }
        } else {
            manager.finishDelete(deviceWrapper, false, listener);
        }
    }
}
