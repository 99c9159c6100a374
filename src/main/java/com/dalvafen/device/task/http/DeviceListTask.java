/*
 * Produces the user's device list, either from the in-memory DeviceManager list in refresh mode or
 * from the server in two stages. When a setup is in progress, it also picks out the device being
 * added and copies its credentials and ids into the setup info. The server path fetches the main
 * list and appends the extra list from a second call. It then either returns the merged list or
 * hands it to applyDeviceList. applyDeviceList stores the fresh list on setupInfo after reading
 * the previous one, so each run compares against what the last run saw.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceListTask extends DeviceTask {

    /**
     * Holds the id of the main list request only; the follow-up extra-list call keeps no id.
     */
    private long requestId;
    private String userId;
    /**
     * Null when no device is being set up; the merged list is then returned as is, without
     * matching.
     */
    private DeviceSetupInfo setupInfo;
    /**
     * Taken from params[2]; when true, onStart reads the local device list instead of calling the
     * server.
     */
    private boolean refresh;
    /**
     * Taken from params[3]; it matters only when setupInfo has no target eseeId, and then allows
     * picking the first new device absent from the previous list.
     */
    private boolean strictMatch;

    public DeviceListTask(Context context, DeviceSetupTag setupTag, int timeout) throws IllegalArgumentException {
        super(context, setupTag, timeout);
    }

    /**
     * Keeps every wrapper's info except null ones, so the count always equals the built list's
     * size. It completes synchronously, without a request.
     */
    private void getLocalDeviceList() {
        DeviceLog.debug("MyTaskRequestDeviceList", "getDeviceList() 获取设备列表中... "+refresh);
        List<DeviceWrapper> deviceList = DeviceManager.getInstance().getDeviceList();
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        for (int index = 0; index < deviceList.size(); index++) {
            DeviceWrapper wrapper = deviceList.get(index);
            DeviceInfo deviceInfo = wrapper.getInfo();
            if (deviceInfo != null) {
                deviceInfoList.add(deviceInfo);
            }
        }
        DeviceListInfo info = new DeviceListInfo();
        info.setList(deviceInfoList);
        info.setCount(deviceInfoList.size());
        DeviceLog.debug("MyTaskRequestDeviceList", "getDeviceList() 获取设备列表完成："+info.getCount());
        requestComplete(info, true);
    }

    private void requestDeviceList() {
        // isAdding is true exactly when no setupInfo was given, and it goes to fetchDeviceList
        // unchanged.
        boolean isAdding = setupInfo == null;

        // NONE_LIST is set only from DEFAULT, so a state already set, such as FAILED from an
        // earlier reply, is kept.
        if (getState() == TaskStateHelper.COMMON.DEFAULT) {
            setState(TaskStateHelper.SEARCH.NONE_LIST);
        }
        DeviceLog.debug("MyTaskRequestDeviceList", "getDeviceList() 获取设备列表中...");

        requestId = ApiManager.peekInstance().getDeviceApi().fetchDeviceList(userId, null, 1, isAdding, refresh, DeviceListInfo.class,
                new ResultHandler<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceListInfo deviceListInfo, IOException e) {
                        DeviceLog.debug("MyTaskRequestDeviceList", "onResultBack() called with: integer = [" + resultCode + "], deviceListInfo = [" + deviceListInfo + "]", false);
                        requestId = 0;
                        if (!mIsRunning) {
                            return;
                        }

                        // Codes 1 and 2 both count as success. The body goes on to
                        // fetchRemainingDevices, which relies on it and its list being non-null.
                        if (resultCode == 1 || resultCode == 2) {
                            setState(TaskStateHelper.COMMON.DEFAULT);
                            fetchRemainingDevices(deviceListInfo);

                        } else if (resultCode == -1) {
                            // FAILED is set first and replaced by NO_NETWORK only when the
                            // exception text names an unknown host.
                            setState(TaskStateHelper.SEARCH.FAILED);
                            if (e != null) {
                                if (e.toString().contains("UnknownHostException")) {
                                    setState(TaskStateHelper.COMMON.NO_NETWORK);
                                }
                                requestTimeout(e, 4000);
                            } else {
                                requestTimeout(deviceListInfo, 4000);
                            }
                        } else {
                            setState(TaskStateHelper.SEARCH.ERROR);
                            requestError(deviceListInfo);
                        }
                    }
                });
    }

    /**
     * Appends the second list to baseInfo's list in place and adds the counts. For example, 5 main
     * devices plus 2 extra give a count of 7. Whatever this call returns, including a failure, the
     * main list still goes on to matching or completion.
     */
    private void fetchRemainingDevices(@NonNull DeviceListInfo baseInfo) {
         ApiManager.peekInstance().getDeviceApi().fetchDeviceExtra(userId, null, DeviceListInfo.class,
                new ResultHandler<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceListInfo deviceListInfo, IOException e) {
                        if (!mIsRunning) {
                            return;
                        }
                        if (deviceListInfo != null && deviceListInfo.getList() != null) {
                            baseInfo.getList().addAll(deviceListInfo.getList());
                            baseInfo.setCount(deviceListInfo.getCount() + baseInfo.getCount());
                        }
                        if (setupInfo != null) {
                            applyDeviceList(baseInfo);
                        } else {
                            requestComplete(baseInfo, true);
                        }
                    }
                });

    }

    /**
     * With a target eseeId, returns the first new device having that id. Without one, and only
     * when strictMatch is set, returns the first new device whose non-empty eseeId is missing from
     * the old list, and writes that id into setupInfo. For example, old ids {A, B} and new ids {A,
     * B, C} give C. Returns null when nothing qualifies, including a target id that is absent from
     * the new list.
     */
    private DeviceInfo findMatchingDevice(List<DeviceInfo> oldDevices, List<DeviceInfo> newDevices,
                                          String targetEseeId) {
        DeviceLog.debug("MyTaskRequestDeviceList", "oldList: "+oldDevices.size()+", newList: "+newDevices.size()+", eseeid: "+targetEseeId);
        if (!TextUtils.isEmpty(targetEseeId)) {
            for (DeviceInfo newDevice : newDevices) {
                if (targetEseeId.equals(newDevice.getEseeid())) {
                    return newDevice;
                }
            }
        } else if (strictMatch) {
            for (DeviceInfo newDevice : newDevices) {
                String eseeId = newDevice.getEseeid();
                boolean exist = false;
                for (DeviceInfo oldDevice : oldDevices) {
                    String currentEseeId = oldDevice.getEseeid();
                    // Empty ids never match, so a device without an eseeId is never seen as
                    // already present, yet it is skipped below as well.
                    if (!TextUtils.isEmpty(eseeId) && !TextUtils.isEmpty(currentEseeId) && eseeId.equals(currentEseeId)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist && !TextUtils.isEmpty(eseeId)) {
                    DeviceLog.debug("MyTaskRequestDeviceList", "找到设备："+eseeId, true);
                    setupInfo.setEseeId(newDevice.getEseeid());
                    return newDevice;
                }
            }
        }

        return null;
    }

    private void applyDeviceList(DeviceListInfo baseInfo) {
        // The previous run's list, or an empty one when none was stored. In strict mode that makes
        // every new device with an id a candidate, and the first one wins.
        DeviceListInfo oldListInfo = setupInfo.getDeviceList();
        if (oldListInfo == null) {
            oldListInfo = new DeviceTempListInfo();
        }
        if (oldListInfo.getList() == null) {
            oldListInfo.setList(new ArrayList<>());
        }

        // Replacing the stored list only after the old one was read keeps the comparison against
        // the previous run, while the next run compares against this one.
        DeviceTempListInfo listInfo = new DeviceTempListInfo();
        listInfo.setGotTime(System.currentTimeMillis());
        listInfo.setCount(baseInfo.getCount());
        listInfo.setList(baseInfo.getList());
        setupInfo.setDeviceList(listInfo);

        String targetEseeId = setupInfo.getEseeId();
        DeviceInfo info = findMatchingDevice(oldListInfo.getList(), baseInfo.getList(), targetEseeId);

        if (info != null) {
            DeviceLog.debug("MyTaskRequestDeviceList", "monopoly = " + info.getMonopoly() + ", nick_name = " + info.getNickname());
            if (!TextUtils.isEmpty(info.getNickname())) {//获取设备昵称
                setupInfo.setDeviceNick(info.getNickname());
            }

            if (!TextUtils.isEmpty(info.getDevice_user())) {//获取用户名
                setupInfo.setDeviceUser(info.getDevice_user());
            }

            // Only the string "1" means monopoly; any other value, null included, clears the flag
            // on setupInfo.
            boolean monopoly = "1".equals(info.getMonopoly());
            setupInfo.setMonopoly(monopoly);
            if (monopoly) {//独占设备
                // A monopoly password is stored as a token built from the matched device's eseeId; an empty
                // password keeps the old value, while a non-monopoly device copies the password
                // even when null.
                if (!TextUtils.isEmpty(info.getDevice_password())) {
                    String newPassword = TokenUtils.encodeToken(info.getEseeid(), info.getDevice_password());
                    setupInfo.setDevicePassword(newPassword);
                }
            } else {
                setupInfo.setDevicePassword(info.getDevice_password());
            }

            // Device id and serial are overwritten even when the server sent null for them.
            setupInfo.setlDeviceId(info.getDevice_id());//获取设备ID和序列号
            setupInfo.setSerialId(info.getSerial_id());
            setState(TaskStateHelper.SEARCH.FOUND);
            requestComplete(setupInfo, true);
        } else {
            // No match sets NOT_FOUND and passes the merged list to requestTimeout with 4000 ms.
            setState(TaskStateHelper.SEARCH.NOT_FOUND);
            requestTimeout(baseInfo, 4000);
        }
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();
    }

    @Override
    protected boolean prepare(Object... params) {
        // Params in order are user id, setup info, refresh and strict match, with each one after
        // the first optional. A bad cast stops reading the later ones and is only logged. prepare
        // always returns true, so the task starts even with a null userId.
        if (params != null) {
            try {
                userId = (String) params[0];
                if (params.length > 1) {
                    setupInfo = (DeviceSetupInfo) params[1];
                }
                if (params.length > 2) {
                    refresh = (boolean) params[2];
                }

                if (params.length > 3) {
                    strictMatch = (boolean) params[3];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    protected void onStart() {
        if (refresh) {
            getLocalDeviceList();
        } else {
            requestDeviceList();
        }
    }

    @Override
    protected void onStop() {
        // Only the main list request can be cancelled here.
        if (requestId > 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
