/*
 * Looks up a device's online status in two asynchronous steps and reports the result through
 * ConnectListener.onCommandResult. The first request sends the connect key to fetch the device's
 * server list. The first server in that reply is then asked for the status of the device id. Each
 * step retries once when its reply is empty and the code is -1; otherwise an empty reply reports
 * status -1 for the device id. The listener's third argument is 0 in every outcome.
 */
package com.dalvafen.modulelist.helper;

import com.dalvafen.bussiness.api.ServerApi;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.base.DeviceApi;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceServerInfo;
import com.dalvafen.http.pojo.device.DeviceServerListWrapperInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询设备（在线）状态
 */
public class DeviceStatusQuery implements ServerApi {

    /**
     * quotaCount counts the retries already made; only a call with 0 may retry, so each step sends
     * at most two requests.
     */
    private void queryDeviceServers(String deviceId, String connectKey, int quotaCount,
                              ConnectListener listener) {
        // The connect key is the id sent in this lookup, while the device id is kept for the
        // status request and for failure reports.
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(connectKey);
        final List<String> groupIds = new ArrayList<>();
        groupIds.add(deviceId);
        DeviceApi deviceApi = ApiManager.peekInstance().getDeviceApi();
        ResultHandler<Integer, DeviceServerListWrapperInfo> handler
                = new ResultHandler<Integer, DeviceServerListWrapperInfo>() {
            @Override
            public void onResultBack(Integer code, DeviceServerListWrapperInfo data, IOException e) {
                if (data == null || data.getData() == null || data.getData().getList() == null
                        || data.getData().getList().isEmpty()) {
                    // 失败重试一次
                    if (code == -1 && quotaCount == 0) {
                        queryDeviceServers(deviceId, connectKey, quotaCount + 1, listener);
                        return;
                    }
                    listener.onCommandResult(deviceId, -1, 0);
                    return;
                }
                List<DeviceServerInfo> infoList = data.getData().getList();
                // Only the first server in the returned list is used.
                queryDeviceStatus(groupIds, infoList.get(0).getServer(), 0, listener);
            }
        };
        deviceApi.fetchDevicesByIds(deviceIds, DeviceServerListWrapperInfo.class, handler);
    }

    private void queryDeviceStatus(List<String> deviceIds, String server, int quotaCount, ConnectListener listener) {
        DeviceApi deviceApi = ApiManager.peekInstance().getDeviceApi();
        deviceApi.fetchDeviceListStatus(server, deviceIds, DeviceListInfo.class, new ResultHandler<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer code, DeviceListInfo listInfo, IOException e) {
                if (listInfo == null || listInfo.getList() == null || listInfo.getList().size() <= 0) {
                    // 失败重试一次
                    if (code == -1 && quotaCount == 0) {
                        queryDeviceStatus(deviceIds, server, quotaCount + 1, listener);
                        return;
                    }
                    listener.onCommandResult(deviceIds.get(0), -1, 0);
                    return;
                }
                DeviceInfo deviceInfo = listInfo.getList().get(0);

                // 查询结果
                int status = deviceInfo.getStatus();
                // A device that reports status 0 with sleep status 1 is passed on with status 1
                // instead of 0.
                if (deviceInfo.getSleep_status() == 1 && status == 0)
                    status = 1;

                // On success the id comes from the returned device info rather than from the id
                // that was requested.
                listener.onCommandResult(deviceInfo.getEseeid(), status, 0);
            }
        });
    }

    @Override
    public void checkOnlineStatus(String password, String deviceId, String connectKey, ConnectListener listener) {
        // Starts the chain with a retry count of 0; the result arrives later on the listener, not
        // as a return value of this call.
        queryDeviceServers(deviceId, connectKey, 0, listener);
    }
}
