/*
 * Backs a cloud-service page for one channel of one device. restoreState rebuilds the device and
 * channel from a saved uid and channel, onAttached registers for device connection events and
 * fills the page header, and onDestroy2 marks the presenter inactive, unregisters and drops
 * pending posts. saveContract checks the cloud package list, then loads service info into
 * serviceInfo and queries device options; a successful query syncs the cloud upload switch with
 * whether the channel has cloud service. refreshContract and clearContract call setCloudService
 * with false and true respectively, and each reports to the page's switch, result view and logger.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventListener;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.http.http.response.ResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.helper.PreferenceHelper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.mvpdisplay.contact.ContractDetailPresenter;
import com.bravora.modulemain.mvpdisplay.contact.CloudServicePresenterContractDefaults;
import com.bravora.modulemain.mvpdisplay.contact.AlertView;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulesrc.StringRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CloudServicePresenter extends BasePresenter<AlertView> implements ContractDetailPresenter {

    /**
     * Set only by restoreState and null when the uid matches no device, in which case onAttached
     * returns early. Most other methods use it unchecked, so they assume a successful restore.
     */
    private DeviceWrapper deviceWrapper;
    private int channel;
    private DeviceInstance device;
    private DeviceController camera;
    /**
     * Cleared in onDestroy2. The option callbacks in queryOptions, queryOptionsAfterOpen and
     * clearContract return early once it is false.
     */
    private boolean active = true;
    /**
     * Cleared by setChannel and filled by loadServiceInfo. While it is null, syncCloudVideoSwitch
     * writes nothing, and clearContract changes only the logger on success.
     */
    private CloudServiceInfo serviceInfo;
    private PreferenceHelper settingHelper;
    /**
     * Main-looper handler, so results that arrive on other threads update the page on the UI
     * thread. onDestroy2 removes every callback still pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 连接完成后需要重新查询一次
    private boolean refreshAfterConnect;
    //********************************** 以下是监听 **********************************

    /**
     * 监听设备属性变化, 获取设备登录状态
     */
    private final DeviceEventListener deviceListener = new DeviceEventListener() {
        @Override
        public void onDeviceEvent(DeviceInstance d, int type, final int value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread. Type 6 also reruns queryOptions, once, when an
                    // earlier query found the channel unconnected and started a connection.
                    switch (type) {
                        case 0:
                            getView().showConnecting();
                            break;
                        case 2:
                        case 9:
                        case 11:
                        case 12:
                            getView().showDisconnected();
                            break;
                        case 6:
                            getView().showConnected();
                            if (refreshAfterConnect) {
                                refreshAfterConnect = false;
                                queryOptions();
                            }
                            break;
                        case 10:
                            getView().showAuthFailed();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getEventGroup() {
            // The dispatcher uses this group to choose which events reach the listener.
            return 1;
        }
    };

    @Override
    public int getContractId() {
        // The contract id is the channel index.
        return channel;
    }

    @Override
    protected void onAttached() {
        // Without a restored device nothing is registered, and settingHelper stays null;
        // refreshContract checks for that before writing.
        if (deviceWrapper == null) {
            return;
        }

        // 监听设备状态
        device.registerListener(deviceListener);

        // 设备信息更新
        getView().showTime(deviceWrapper.getInfo().getNickname(), channel, deviceWrapper.getChannelCount());

        // 初始化播放器UI
        getView().getLogger().setDeviceId(deviceWrapper.getUID());
        getView().getLogger().setChannelCnt(deviceWrapper.getChannelCount());
        // Settings are kept in the "setting" preferences. This is the only place settingHelper is
        // created, so flag writes need a completed attach.
        settingHelper = new PreferenceHelper(getContext().getApplicationContext(), "setting");
    }

    @Override
    public void onDestroy2() {
        // Set before unregistering, so callbacks that are already running see the presenter as
        // inactive.
        active = false;
        // 取消监听设备状态
        if (device != null) {
            device.unregisterListener(deviceListener);
        }

        // Drops every pending post so no page update runs after destroy. The base destroy runs
        // last.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy2();
    }

    @Override
    public void restoreState(@NonNull Bundle savedState) {
        // These keys match the ones written by saveState and buildArgs.
        String uid = savedState.getString("uid_key");
        int channel = savedState.getInt("channel");
        deviceWrapper = DeviceListManager.getInstance().findDevice(uid);
        if (deviceWrapper == null) {
            return;
        }
        device = deviceWrapper.getDevice();

        // setChannel reads device, so device must be assigned first.
        setChannel(channel);
    }

    @Override
    public void setChannel(int contractId) {
        channel = contractId;
        // camera follows the channel. serviceInfo is cleared because it belonged to the previous
        // channel and stays empty until loadServiceInfo runs again.
        camera = device.getChannel(channel);
        serviceInfo = null;
    }

    @Override
    public void loadContract() {
        // Lists the indices of channels with cloud service. For example, a 4-channel device with
        // cloud on 0 and 2 gives [0, 2], shown with the current channel and a count of 4.
        List<Integer> supportList = new ArrayList<>();
        for (int index = 0; index < device.getChannelCount(); index++) {
            if (deviceWrapper.getCloud().hasCloudChannel(index)) {
                supportList.add(index);
            }
        }
        getView().showIndexes(channel, device.getChannelCount(), supportList);
    }

    @Override
    public void saveContract() {
        deviceWrapper.getCloud().requestLvCloudList(new ResultListener<Integer, LvCloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer action, LvCloudServiceInfoList deviceRet, IOException e) {
                AlertView view = getView();
                if (view == null) {
                    return;
                }

                view.hideLoading();

                // Only action 1 with at least one package loads the service info and queries
                // options. Any other result, including a failed request, posts the "more" view and
                // the no-package toast. hideLoading above runs on the callback's thread, not
                // through the handler.
                if (action == 1 && deviceRet.getData().getCount() > 0) {
                    // 获取云服务详情页
                    loadServiceInfo();
                    // 刷新按钮状态
                    queryOptions();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }

                            // 1.设置页面显示
                            getView().showMore();
                            // 2.显示提示消息
                            getView().showToastResShort(StringRes.no_cloud_package);
                        }
                    });
                }

            }
        });
    }

    /**
     * 查询当前的云服务信息，更新按钮状态
     */
    private void queryOptions() {
        // When the channel is not connected the query is skipped. ensureConnected may start a
        // connection and set refreshAfterConnect, so the connected event reruns this query.
        if (!ensureConnected()) {
            return;
        }

        DeviceOptionBuilder options = camera.getOptions()
                .newGetBuilder().withAuth().setTimeout(15000).ensureConnect()
                .requestDeviceInfo().requestCloudInfo()
                .setCallback(new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance d, int event, int value, int state) {
                        AlertView pageView = getView();
                        if (!active || pageView == null) {
                            return;
                        }
                        // Only event 0 is handled; it posts syncCloudVideoSwitch. Other events are
                        // ignored.
                        switch (event) {
                            case 0:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() == null) {
                                            return;
                                        }
                                        syncCloudVideoSwitch();
                                    }
                                });
                                break;
                        }
                    }
                });
        // 只有常规设备需要刷新电量
        if (!deviceWrapper.isNVR()) {
            options.requestBatteryInfo().setUseCache(false);
        }
        // 彩虹通道需要刷新一次通道列表请求
        if (device.getChannelCount() > 1 && (deviceWrapper.isTouchNVR() || deviceWrapper.isGateway())) {
            options.channelList();
        }

        options.commit();
    }

    /**
     * Unlike queryOptions, this does not check the connection first, always asks for uncached
     * battery info, and asks for the channel list whenever there is more than one channel.
     * clearContract calls it when cloud_video is 0.
     */
    private void queryOptionsAfterOpen() {
        DeviceOptionBuilder options = camera.getOptions()
                .newGetBuilder().withAuth().ensureConnect()
                .setTimeout(15000).requestDeviceInfo().requestBatteryInfo()
                .setUseCache(false);
        // 彩虹通道需要刷新一次通道列表请求
        if (device.getChannelCount() > 1) {
            options.channelList();
        }
        options.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance d, final int result, int value, int type) {
                final AlertView view = getView();
                if (!active || view == null) {
                    return;
                }
                switch (result) {
                    // default shares case 0, so every result posts the same runnable; the result
                    // matters only at the record-switch check.
                    default:
                    case 0:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!deviceWrapper.getCloud().isCloudConnected()) {
                                    view.hideLoading();
                                }
                                // For result 0, a record-off tip from checkRecordSwitch skips the
                                // switch and logger update. Any other path sets the switch to
                                // (true, true) and logger status 1. Loading is hidden only when
                                // the cloud is not connected.
                                if (result == 0 && checkRecordSwitch(true)) {
                                    return;
                                }
                                view.updateSwitch(true, true);
                                view.getLogger().setChangeStatus(channel, 1);
                            }
                        });
                        break;
                }
            }
        }).commit();
    }

    @Override
    public void refreshContract() {
        // The ResultListener reports the request itself, and only a non-1 action acts there,
        // showing a false close result. The OptionCallback reports the device's result.
        deviceWrapper.getCloud().setCloudService(false, channel, true,
                null,
                new ResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer action, BaseInfo deviceRet, IOException e) {
                        final AlertView view = getView();
                        if (view == null) {
                            return;
                        }

                        if (action != 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.showCloseResult(false);
                                    view.getLogger().setChangeStatus(channel, 1);
                                }
                            });
                        }
                    }
                },
                new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance d, final int result, int value, int type) {
                        final AlertView view = getView();
                        if (view == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Result 0 shows a true close result with logger status 0;
                                // anything else shows false with status 1. On success the key
                                // "uid#channel" is stored as true if not already set; for uid U1
                                // and channel 2 the key is "U1#2".
                                view.showCloseResult(result == 0 ? true : false);
                                view.getLogger().setChangeStatus(channel, result == 0 ? 0 : 1);
                                if (result == 0 && settingHelper != null && !settingHelper.getBoolean(deviceWrapper.getUID() + "#" + channel)) {
                                    settingHelper.putBoolean(deviceWrapper.getUID() + "#" + channel, true);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void reloadContracts() {
        getView().showContracts(channel);
    }

    @Override
    public void clearContract() {
        deviceWrapper.getCloud().setCloudService(true, channel, true,
                null,
                new ResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer action, BaseInfo baseInfo, IOException e) {
                        final AlertView view = getView();
                        if (view == null) {
                            return;
                        }
                        // A failed request (action other than 1) hides loading, sets the switch to
                        // (false, true) and logger status 0.
                        if (action != 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideLoading();
                                    view.updateSwitch(false, true);
                                    view.getLogger().setChangeStatus(channel, 0);
                                }
                            });
                        }
                    }
                },
                new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance d, final int result, int value, int type) {
                        final AlertView view = getView();
                        if (!active || view == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On result 0 with known serviceInfo, cloud_video 0 runs
                                // queryOptionsAfterOpen and sets the switch to (true, false),
                                // leaving loading for that query to settle; any other cloud_video
                                // hides loading and sets (true, true). A non-zero result hides
                                // loading and sets (false, true). The logger gets 1 on success and
                                // 0 otherwise.
                                if (result == 0) {
                                    if (serviceInfo != null) {
                                        if (serviceInfo.getCloud_video() == 0) {
                                            queryOptionsAfterOpen();
                                            view.updateSwitch(true, false);
                                        } else {
                                            view.hideLoading();
                                            view.updateSwitch(true, true);
                                        }
                                    }
                                } else {
                                    view.hideLoading();
                                    view.updateSwitch(false, true);
                                }
                                view.getLogger().setChangeStatus(channel, result == 0 ? 1 : 0);
                            }
                        });
                    }
                });
    }

    /**
     * Returns true only when the channel is already connected. Otherwise it starts connect2 and
     * sets refreshAfterConnect, unless a connection is already in progress, and returns false.
     */
    private boolean ensureConnected() {
        if (camera.isConnected2()) {
            return true;
        }
        if (!camera.isConnecting2()) {
            refreshAfterConnect = true;
            camera.connect2();
        }
        return false;
    }

    /**
     * Returns whether a record-off tip was shown. A single-channel device shows it when the record
     * switch is known and false. A multi-channel device shows it when the channel model contains
     * BATTERY_IPC and the channel's record switch is 1.
     */
    private boolean checkRecordSwitch(boolean refreshPlay) {
        final DeviceOptions options = device.getDeviceOptions();
        boolean support = false;
        if (device.getChannelCount() == 1) {
            Boolean vvState = options.getRecordSwitch(false);
            if (vvState != null && !vvState) {
                getView().showRecordOffTip(refreshPlay);
                support = true;
            }
        } else {
            String model = options.getChannelModel(channel);
            Integer vvState = options.getChannelRecordSwitch(channel);
            if (model != null && model.contains("BATTERY_IPC")
                    && vvState != null && vvState == 1) {
                getView().showChannelRecordOffTip(channel, refreshPlay);
                support = true;
            }
        }
        return support;
    }

    /**
     * 根据云服务状态同步录像开关
     */
    private void syncCloudVideoSwitch() {
        // Picks a target upload state. With cloud service on the channel, the status is 1 and the
        // target is true only if upload is known to be off. Without it, the status is 0 and the
        // target is false only if upload is known to be on. An unknown upload state leaves the
        // target null. Record mode 0 or 2 also runs the record-switch check without refreshing
        // play.
        final DeviceOptions options = device.getDeviceOptions();
        Boolean vvState = null;
        if (deviceWrapper.getCloud().hasCloudChannel(channel)) {
            if (options.getCloudRecordMode(channel) == 0 || options.getCloudRecordMode(channel) == 2) {
                checkRecordSwitch(false);
            }
            getView().getLogger().setStatus(channel, 1);
            getView().setServiceActive(true);
            if (Boolean.FALSE.equals(options.isCloudUploadEnabled(channel))) {
                vvState = true;
            }
        } else {
            getView().getLogger().setStatus(channel, 0);
            getView().setServiceActive(false);
            if (Boolean.TRUE.equals(options.isCloudUploadEnabled(channel))) {
                vvState = false;
            }
        }

        // The edit is sent only when there is a target and serviceInfo is known, since its
        // cloud_video value goes with the upload setting. The commit result is not checked.
        if (vvState != null && serviceInfo != null) {
            DeviceOptionEditor options1 = camera.getOptions().newEditor();
            options1.withAuth();
            options1.useConnect();
            options1.setTimeout(15000);
            options1.setCloudUpload(vvState, channel, serviceInfo.getCloud_video());
            options1.commit();
        }
    }

    /**
     * Looks up active contracts by the device uid and the given channel. The result is true only
     * for a non-null, non-empty list.
     */
    private boolean hasUserContracts(DeviceWrapper deviceWrapper, int owned) {
        List<GetUserContractInfo.UserContractItem> contractItemList = UserContractHelper.getActiveContractsByChannel(
                deviceWrapper.getUID(), owned);
        return contractItemList != null && !contractItemList.isEmpty();
    }

    /**
     * 设置当前服务详细信息
     */
    private void loadServiceInfo() {
        deviceWrapper.getCloud().queryLocalCloudService(channel, new ResultListener<Integer, LocalCloudServiceInfo>() {
            @Override
            public void onResultBack(Integer action, LocalCloudServiceInfo deviceRet, IOException e) {
                // An action below 1 or a null result is ignored. serviceInfo is assigned on the
                // callback's thread before the display is posted.
                if (action < 1 || deviceRet == null) {
                    return;
                }
                serviceInfo = deviceRet.getServiceInfo();

                handler.post(() -> {
                    showCloudInfo(deviceRet);
                });
            }

            private void showCloudInfo(LocalCloudServiceInfo deviceRet) {
                getView().showServiceTime(
                        deviceRet.getStartTime(), deviceRet.getEndTime());

                // With a current service, its details and cycle days are shown and the guide may
                // open. Without one, the last used service's name is shown, or "" when there is
                // none, with zero counts.
                if (serviceInfo != null) {
                    getView().showServiceDetail(serviceInfo.getCloud_name(),
                            serviceInfo.getCloud_days(),
                            deviceRet.getCurrentLeftDay(),
                            deviceRet.getTotalLeftDay(),
                            ServicePromptHelper.resolveCycleDays(
                                    deviceRet.getUsingPackageTotalDay()),
                            hasUserContracts(
                                    deviceWrapper, channel));
                    showCloudGuideIfNeeded();
                } else {
                    CloudServiceInfo lastUsed = deviceRet.getLastServiceInfo();
                    String name = lastUsed != null ? lastUsed.getCloud_name() : "";
                    getView().showServiceDetail(name, 0, 0, 0, 0,
                            hasUserContracts(deviceWrapper, channel));
                }

            }
        });
    }

    private void showCloudGuideIfNeeded() {
        // One-shot: the global flag is cleared after the guide shows, so the next page does not
        // show it again.
        if (GlobalCache.isCloudGuidePending()) {
            getView().showCloudGuide();
            GlobalCache.setCloudGuidePending(false);
        }
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("channel", channel);
        // saveState and buildArgs write the same uid and channel and differ only in the "from"
        // value.
        bundle.putInt("from", 15);

        return bundle;
    }

    @Override
    public Bundle buildArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("channel", channel);
        bundle.putInt("from", 13);

        return bundle;
    }

    @Override
    public void setContract(GetUserContractInfo.UserContractItem contract) {
        // Delegates to the contract defaults helper with this presenter.
        CloudServicePresenterContractDefaults.setContract(this, contract);
    }
}
