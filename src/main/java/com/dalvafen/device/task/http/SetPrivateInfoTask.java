/*
 * Saves a user's private store record to the server after either editing one IP device already in
 * it or inserting a new one at the head of its lists. prepare receives a user id, an IPSetupInfo
 * and an update flag, and onStart picks the update path or the add path from that flag. Both paths
 * serialize the store to JSON and pass it to savePrivateStore, whose callback maps the result code
 * to completion, timeout or error. The id of the pending call is kept in requestId so onStop can
 * cancel it, and it is reset to 0 once a result arrives.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.user.ConvenientStatusInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SetPrivateInfoTask extends DeviceTask {

    private String userId;
    private IPSetupInfo ipSetupInfo;
    private boolean isUpdate;
    private long requestId;
    /**
     * Params are read by position: user id, setup info, then update flag. A bad cast or a short
     * array is caught and printed, and the outcome then depends only on ipSetupInfo being
     * non-null.
     */
    @Override
    protected boolean prepare(Object... params) {
        try {
            if (null != params) {
                userId = (String) params[0];
                ipSetupInfo = (IPSetupInfo) params[1];
                isUpdate = (boolean) params[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipSetupInfo != null;
    }

    @Override
    protected void onStart() {
        if (isUpdate) {
            updateIpDevice();
        } else {
            addIpDevice();
        }
    }

    /**
     * Finds the entry whose device id equals the setup info's device id and overwrites its fields
     * in place, so the whole store, edited entry included, is uploaded. A missing store, a missing
     * list or no match each report an error with no data.
     */
    private void updateIpDevice() {
        PrivateStoreInfo info = ipSetupInfo.getPrivateInfo();
        if (info == null) {
            requestError(null);
            return;
        }
        List<IPDeviceInfo> ipList = info.getIpList();
        if (ipList == null) {
            requestError(null);
            return;
        }
        IPDeviceInfo device = null;
        for (IPDeviceInfo ipDeviceInfo : ipList) {
            if (ipDeviceInfo.getDevice_id().equals(ipSetupInfo.getDeviceId())) {
                device = ipDeviceInfo;
                break;
            }
        }
        if (device != null) {
            device.setEseeid(ipSetupInfo.getIpAddr());
            device.setPort(ipSetupInfo.getPort());
            device.setNickname(ipSetupInfo.getDeviceNick());
            device.setChannel_count(ipSetupInfo.getChannelCount());
            device.setDevicetype(ipSetupInfo.getDeviceType());
            device.setVerify("");
            // User and password are replaced only when supplied, so the stored credentials survive
            // an edit that leaves them null.
            if (null != ipSetupInfo.getDeviceUser()){
                device.setUser(ipSetupInfo.getDeviceUser());
            }
            if (null != ipSetupInfo.getDevicePassword()){
                device.setPwd(ipSetupInfo.getDevicePassword());
            }
            uploadPrivateInfo(info);
        } else {
            requestError(null);
        }
    }

    /**
     * The new device id is the current time in milliseconds as a decimal string. The same id keys
     * a convenient status entry with at-home status 0 and is added to the order list.
     */
    private void addIpDevice() {
        IPDeviceInfo info = new IPDeviceInfo();
        info.setDevice_id(System.currentTimeMillis()+"");
        info.setEseeid(ipSetupInfo.getIpAddr());
        info.setUser(ipSetupInfo.getDeviceUser());
        info.setPwd(ipSetupInfo.getDevicePassword());
        info.setPort(ipSetupInfo.getPort());
        info.setNickname(ipSetupInfo.getDeviceNick());
        info.setDevicetype(ipSetupInfo.getDeviceType());
        info.setChannel_count(ipSetupInfo.getChannelCount());
        info.setVerify("");

        ConvenientStatusInfo convenientInfo = new ConvenientStatusInfo();
        convenientInfo.setDevice_id(info.getDevice_id());
        convenientInfo.setAtHomeStatus(0);

        PrivateStoreInfo privateInfo = ipSetupInfo.getPrivateInfo();
        if (privateInfo == null) {
            requestError(null);
            return;
        }
        // The store is round-tripped through JSON into a fresh PrivateStoreInfo, so the insertions
        // below change that copy and not the object held by ipSetupInfo. An empty or "{}" result
        // counts as failure.
        String privateJson = convertToJson(privateInfo);
        if (TextUtils.isEmpty(privateJson) || privateJson.equals("{}")) {
            requestError(null);
            return;
        }
        try {
            PrivateStoreInfo storeInfo = JsonUtils.getGson().fromJson(privateJson, PrivateStoreInfo.class);
            List<IPDeviceInfo> ipList = storeInfo.getIpList();
            // New items go to index 0, so the added device comes first in each list. An absent
            // list is created with the new item as its only element.
            if (ipList != null) {
                ipList.add(0, info);
            } else {
                ipList = new ArrayList<>();
                ipList.add(info);
                storeInfo.setIpList(ipList);
            }
            List<ConvenientStatusInfo> convenientList = storeInfo.getConvenient();
            if (convenientList != null) {
                convenientList.add(0, convenientInfo);
            } else {
                convenientList = new ArrayList<>();
                convenientList.add(convenientInfo);
                storeInfo.setConvenient(convenientList);
            }
            List<Object> order = storeInfo.getOrder();
            if (order != null) {
                order.add(0, info.getDevice_id());
            } else {
                order = new ArrayList<>();
                order.add(info.getDevice_id());
                storeInfo.setOrder(order);
            }
            uploadPrivateInfo(storeInfo);
        } catch (Exception e) {
            e.printStackTrace();
            requestError(null);
        }
    }

    private String convertToJson(PrivateStoreInfo ipInfo) {
        String result = null;
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.STATIC).create();
        try {
            result = gson.toJson(ipInfo);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            try {
                result = gson.toJson(ipInfo);
            } catch (Exception ex) {
                // 序列化失败时返回null
            }
        }
        // Only the length is logged, and 0 is logged for a null result.
        DeviceLog.log("MyTaskSetPrivateInfo", "convertInfo2Json: data length = " + (result == null ? 0 : result.length()));
        return result;
    }

    private void uploadPrivateInfo(PrivateStoreInfo info) {
        String privateJson = convertToJson(info);
        // On an empty or "{}" payload the method returns without sending a request and without
        // calling any completion or error method.
        if (TextUtils.isEmpty(privateJson) || privateJson.equals("{}")) {
            return;
        }
        // The returned id is stored so that onStop can cancel this call while it is in flight.
        requestId = ApiManager.getInstance().getHttpApi().savePrivateStore(userId, privateJson, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                // Cleared before anything else so that a later onStop does not cancel a call that
                // has already finished. Results that arrive after the task stopped are dropped.
                requestId = 0;
                if (!mIsRunning) {
                    return;
                }
                // Code 1 completes the task. Code -1 reports a timeout carrying the IOException if
                // there is one, otherwise the response body. Any other code reports an error with
                // the body.
                if (resultCode == 1) {
                    requestComplete(null, true);
                } else if (resultCode == -1) {
                    if(e!=null){
                        requestTimeoutNow(e, false);
                    }else {
                        requestTimeoutNow(baseInfo, false);
                    }
                } else {
                    requestError(baseInfo);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Only a request that is still pending is cancelled, and the id is zeroed so a second stop
        // does nothing.
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }

    public SetPrivateInfoTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }
}
