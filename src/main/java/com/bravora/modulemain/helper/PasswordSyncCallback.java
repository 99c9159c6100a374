/*
 * Receives the user's private store list from the server, writes a new password into the entry for
 * one device, and uploads the list again, with UploadResultCallback reporting the outcome. A first
 * reply of -1 triggers exactly one retry through DeviceListHelper.retryBind. If the list is empty
 * or no entry matches the device, the listener receives a view command with result -1.
 */
package com.bravora.modulemain.helper;

import com.google.gson.GsonBuilder;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.listenner.CommandListener;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Iterator;

class PasswordSyncCallback extends ResultHandler<Integer, PrivateStoreInfo> {
    final CommandListener listener;
    final DeviceListHelper owner;
    final String password;
    final int retryCount;
    final DeviceWrapper device;

    PasswordSyncCallback(final DeviceListHelper owner, final int retryCount, final DeviceWrapper device, final String password, final CommandListener listener) {
        super();
        this.owner = owner;
        this.retryCount = retryCount;
        this.device = device;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onResultBack(Integer result, PrivateStoreInfo baseInfo, IOException exception) {
        // A retryCount of 0 marks the first attempt; the retry passes 1, so a second -1 falls
        // through to the checks below.
        if (result.equals(-1) && this.retryCount == 0) {
            this.owner.retryBind(this.device, this.password, this.retryCount + 1, this.listener);
            return;
        }
        if ((baseInfo == null) || (baseInfo.getIpList() == null) || (baseInfo.getIpList().isEmpty())) {
            this.listener.onCommand(DeviceListHelper.createViewCommand(this.device, -1, 17, 0));
            return;
        }
        boolean found = false;
        // Device ids are compared as strings, so the device's id is converted to its string form
        // first.
        String deviceId = String.valueOf(this.device.getInfo().getDevice_id());
        Iterator iterator = baseInfo.getIpList().iterator();
        while (iterator.hasNext()) {
            IPDeviceInfo ipDeviceInfo = (IPDeviceInfo) iterator.next();
            if ((ipDeviceInfo != null) && (ipDeviceInfo.getDevice_id() != null) && (ipDeviceInfo.getDevice_id().equals(deviceId))) {
                ipDeviceInfo.setPwd(this.password);
                found = true;
                // Only the first matching entry is updated.
                break;
            }
        }
        if (found) {
            // Protected and static fields are left out of the uploaded JSON.
            String json = new GsonBuilder().excludeFieldsWithModifiers(new int[]{Modifier.PROTECTED, Modifier.STATIC}).create().toJson(baseInfo);
            String accessToken = PreferenceStore.getInstance().getAccessToken();
            ApiManager.peekInstance().getDeviceApi().savePrivateStore(accessToken, json, BaseInfo.class, new UploadResultCallback(this));
            return;
        }
        this.listener.onCommand(DeviceListHelper.createViewCommand(this.device, -1, 17, 0));
    }
}
