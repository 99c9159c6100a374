/*
 * Works out the cloud storage state of a device being added and records it in DeviceSetupInfo.
 * onStart loads the user's device list, finds the entry whose esee id matches, and derives its
 * cloud flags from its capability codes. When that entry has cloud record or cloud card enabled,
 * its cloud channel statuses are queried. When no channel is free, the device's trial status and
 * an advert image URL are stored. Each branch, failed requests included, ends in requestComplete
 * with the setup info; no call id is kept, so onStop has nothing to cancel.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CloudChannelTask extends DeviceTask {

    private DeviceSetupInfo setupInfo;

    public CloudChannelTask(@NonNull Context context, DeviceSetupTag type, int timeout) {
        super(context, type, timeout);
    }

    private void queryCloudChannels(final DeviceInfo deviceInfo) {
        // The access token comes from PreferenceStore, not from an argument given to prepare.
        ApiManager.peekInstance().getCloudApi().fetchPairThird(PreferenceStore.getInstance().getAccessToken(), deviceInfo.getDeviceEseeId(), ChannelStatusInfoList.class,
                new ResultHandler<Integer, ChannelStatusInfoList>() {
                    @Override
                    public void onResultBack(Integer status, ChannelStatusInfoList result, IOException e) {
                        if (status == 1 && result.getList() != null) {
                            boolean hasCloudFree = false;
                            // The first channel with status 0 counts as free and its index is
                            // stored; for statuses [1, 0, 0] the stored channel is 1.
                            for (int i = 0; i < result.getList().size(); i++) {
                                ChannelStatusInfo cloudChannel = result.getList().get(i);
                                if (cloudChannel.getStatus() == 0) {
                                    hasCloudFree = true;
                                    setupInfo.setCloudChannel(i);
                                    break;
                                }
                            }
                            // With no free channel, completion waits for the advert URL lookup.
                            if (!hasCloudFree) {
                                setupInfo.setCloudTrialStatus(deviceInfo.getTrial_status());
                                fetchCloudUrl();
                            } else {
                                requestComplete(setupInfo, true);
                            }
                        } else {
                            // A failed call or a missing channel list completes without touching
                            // the cloud fields.
                            requestComplete(setupInfo, true);
                        }
                    }
                });
    }

    private void loadDeviceList(final String eseeId) {
        ApiManager.peekInstance().getDeviceApi().fetchDeviceList(PreferenceStore.getInstance().getAccessToken(), "", 1,
                true, false, DeviceListInfo.class,
                new ResultHandler<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer status, DeviceListInfo result, IOException e) {
                        List<DeviceInfo> deviceList = new ArrayList<>();
                        if (status > 0 && result != null && result.getList() != null) {
                            //设备列表转换
                            String list = JsonUtils.getGson().toJson(result.getList());
                            deviceList = JsonUtils.getGson().fromJson(list, new TypeToken<List<DeviceInfo>>() {
                            }.getType());
                        }
                        for (DeviceInfo dev : deviceList) {
                            // Only the first matching device is handled, and the return keeps the
                            // fallback completion below from firing a second time.
                            if (!TextUtils.isEmpty(dev.getDeviceEseeId()) && dev.getDeviceEseeId().equals(eseeId)) {
                                updateCloudCapabilities(dev);
                                if (dev.isEnableCloudRecord() || dev.isEnableCloudCard()) {
                                    queryCloudChannels(dev);
                                } else {
                                    requestComplete(setupInfo, true);
                                }
                                return;
                            }
                        }
                        requestComplete(setupInfo, true);
                    }
                });
    }

    private void fetchCloudUrl() {
        // Requests the "addDevice" advertisement. The first entry's image URL becomes the cloud
        // URL; a failed call or an empty list stores an empty string instead.
        ApiManager.peekInstance().getUserApi().getAdvertisement(null, "addDevice", LoginUserInfo.class,
                new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer status, LoginUserInfo result, IOException e) {
                        if (result != null && result.getList() != null && result.getList().size() >= 1) {
                            setupInfo.setCloudUrl(result.getList().get(0).getImg_loadurl());
                            requestComplete(setupInfo, true);
                        } else {
                            setupInfo.setCloudUrl("");
                            requestComplete(setupInfo, true);
                        }
                    }
                });
    }

    private void updateCloudCapabilities(DeviceInfo deviceInfo) {
        // Flags change only when cloud store is enabled in HabitCache; otherwise the values parsed
        // from the device list are kept.
        if (HabitCache.isEnableCloudStore()) {
            try {
                if (deviceInfo.getCapabilities() != null) {
                    // Stops at the first code 5, 8 or 9 and sets cloud record on, while each code
                    // scanned before it sets it off. So [3, 8] ends true and [3] ends false; an
                    // empty list leaves the flag untouched.
                    for (Integer capabilities : deviceInfo.getCapabilities()) {
                        if (capabilities == 5
                                || capabilities == 8
                                || capabilities == 9) {
                            deviceInfo.setEnableCloudRecord(true);
                            break;
                        } else {
                            deviceInfo.setEnableCloudRecord(false);
                        }
                    }
                    // A code 11 anywhere in the list turns cloud card on; this loop never turns it
                    // off.
                    for (Integer capabilities : deviceInfo.getCapabilities()) {
                        if (capabilities == 11) {
                            deviceInfo.setEnableCloudCard(true);
                        }
                    }
                } else {
                    // With no capability list, cloud record is off and cloud card keeps its
                    // received value.
                    deviceInfo.setEnableCloudRecord(false);
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected boolean prepare(Object... args) {
        if (args != null) {
            setupInfo = (DeviceSetupInfo) args[0];
        }
        // An empty esee id fails prepare, since the device lookup matches on it.
        return setupInfo != null && !TextUtils.isEmpty(setupInfo.getEseeId());
    }

    @Override
    protected void onStart() {
        loadDeviceList(setupInfo.getEseeId());
    }

    @Override
    protected void onStop() {
    }
}
