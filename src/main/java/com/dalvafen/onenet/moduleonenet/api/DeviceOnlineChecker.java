/*
 * Checks whether one device is online by querying the cloud device-status endpoint, using the
 * token as the API key. It reports the answer through the listener's onCommandResult. The second
 * argument is 1 only when the body parses to a non-null bean with errno 0 and the first listed
 * device reports online. A nonzero errno, a null parse result, an empty device list, an offline
 * device or a network failure each report 0. The third argument is 0 on every reported path.
 */
package com.dalvafen.onenet.moduleonenet.api;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dalvafen.bussiness.api.ServerApi;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.onenet.moduleonenet.pojo.DeviceStatusResponseBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class DeviceOnlineChecker implements ServerApi {

    public DeviceOnlineChecker() {
    }

    @Override
    public void checkOnlineStatus(String token, String deviceId, String addr, ConnectListener connectListener) {
        OneNetApiClient client = OneNetApiClient.getInstance();
        client.queryDeviceStatus(token, deviceId, new ResponseCallback() {
            @Override
            public void onSuccess(@NonNull Call call, int code, @NonNull Object data) {
                DeviceStatusResponseBean bean = JSON.parseObject(data.toString(), DeviceStatusResponseBean.class);
                if (bean != null && bean.getErrno() == 0) {
                    List<DeviceStatusResponseBean.DeviceStatus> devices = bean.getResult().getDevices();
                    if (devices == null || devices.size() == 0) {
                        connectListener.onCommandResult(deviceId, 0, 0);
                    } else {
                        // Only the first entry is read, because the request names a single device
                        // ID.
                        DeviceStatusResponseBean.DeviceStatus deviceStatus = devices.get(0);
                        if (deviceStatus.isOnline()) {
                            connectListener.onCommandResult(deviceId, 1, 0);
                        } else {
                            connectListener.onCommandResult(deviceId, 0, 0);
                        }
                    }
                } else {
                    connectListener.onCommandResult(deviceId, 0, 0);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                connectListener.onCommandResult(deviceId, 0, 0);
            }
        });
    }
}
