/*
 * Drives a view that shows and changes one device channel's cloud service state. restoreState
 * finds the device by uid and selects a channel, and onAttached registers the device listener and
 * fills the header. The contract methods called by the view then request the cloud service list,
 * load the channel's package, query the device's cloud status and call setCloudService. Device and
 * HTTP callbacks post their view updates to a main-looper handler. onDestroy2 clears active, which
 * several callbacks check, and drops queued posts. A connect started by ensureConnected is resumed
 * through pendingRestart when the listener sees command 6.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.mvpdisplay.contact.AlertView;
import com.bravora.modulemain.mvpdisplay.contact.ContractDetailPresenter;
import com.bravora.modulemain.pojo.ApplyStopContractResp;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceLivePresenter extends BasePresenter<AlertView> implements ContractDetailPresenter {

    /**
     * Cleared only by onDestroy2. The device callbacks in connectDevice, connectLiveStream and
     * clearContract return early once it is false.
     */
    private boolean active = true;
    /**
     * Set when ensureConnected starts a connection. The listener's command 6 branch clears it and
     * reruns connectDevice, so the cloud status query still runs after connecting.
     */
    private boolean pendingRestart;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread; onDestroy2 empties
     * its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Per-channel controller from device.getChannel, replaced by selectContract. Query builders
     * and the cloud upload editor go through it, while cached values are read via
     * device.getOptions().
     */
    private DeviceController channelInfo;
    private PreferenceStore settingStore;
    private DeviceInstance device;
    private DeviceWrapper deviceWrapper;
    /**
     * Package of the current channel. It is set only by loadCloudServiceInfo's reply and reset to
     * null by selectContract. While it is null, refreshCloudState sends no edit and
     * clearContract's success branch changes nothing but the change status.
     */
    private CloudServiceInfo cloudServiceInfo;
    private int channel;

    /**
     * Returns true only when already connected. If the channel is neither connected nor
     * connecting, it starts connect2 and marks pendingRestart. If a connection is already in
     * progress, it returns false without marking it.
     */
    private boolean ensureConnected() {
        if (channelInfo.isConnected2()) {
            return true;
        }
        if (!channelInfo.isConnecting2()) {
            pendingRestart = true;
            channelInfo.connect2();
        }
        return false;
    }

    /**
     * Checks whether the device (or the current channel) runs on battery and, if so, lets the view show it.
     * @return true if the battery state was handed to the view
     */
    private boolean playBatteryPreview(boolean isConnected) {
        boolean result = false;
        DeviceOptions deviceOptions = device.getOptions();

        String deviceModel;
        Integer powerType;
        // A single-channel device counts as battery-powered only when isMainsPowered explicitly
        // returns false; null leaves result false.
        if (device.getChannelCount() == 1) {
            Boolean isSupport = deviceOptions.isMainsPowered(false);
            if (isSupport != null && !isSupport) {
                result = true;
                getView().setCheckable(isConnected);
            }
        } else {
            deviceModel = deviceOptions.getChannelModel(channel);
            powerType = deviceOptions.getChannelPowerMode(channel);
            // Missing values default to "" and 0, so an unknown model or power mode never matches.
            // A model containing BATTERY_IPC with power mode 0 also does not count.
            if (deviceModel == null) {
                deviceModel = "";
            }
            if (powerType == null) {
                powerType = 0;
            }
            if (deviceModel.contains("BATTERY_IPC") && powerType == 1) {
                result = true;
                getView().setPageVisible(channel, isConnected);
            }
        }
        return result;
    }

    /** 该设备下 当前通道是否存在用户合同 */
    private boolean hasContract(DeviceWrapper deviceWrapper, int channel) {
        List<GetUserContractInfo.UserContractItem> contracts = UserContractHelper.getActiveContractsByChannel(deviceWrapper.getUID(), channel);
        // A null list and an empty list both mean no contract.
        return contracts != null && !contracts.isEmpty();
    }

    /**
     * Queries the channel's cloud status and, on success, refreshes the cloud state on the main
     * thread. When not yet connected, it returns at once and relies on pendingRestart to be run
     * again.
     */
    private void connectDevice() {
        if (!ensureConnected()) {
            return;
        }
        final DeviceOptionBuilder optionBuilder = channelInfo.getOptions()
                .newGetBuilder()
                .prepare().setTimeout(15 * 1000).withAuth().query().cloudStatus()
                .setCallback(new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance device, int result, int command, int passiveCode) {
                        AlertView alertView = getView();
                        // Returns after onDestroy2 or when no view is attached. The view is
                        // checked again inside the post, since it can detach before the Runnable
                        // runs.
                        if (!active || alertView == null) {
                            return;
                        }
                        // A non-zero result is dropped silently, and the view keeps its previous
                        // state.
                        if (result != 0) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                refreshCloudState();
                            }
                        });
                    }
                });
        // When isNVR is false, a device-info request without forced refresh is added to the cloud
        // status query.
        if (!deviceWrapper.isNVR()) {
            optionBuilder.requestDeviceInfo()
                    .setForceRefresh(false)
                    .done();
        }
        // The full channel list is fetched only for multi-channel touch NVRs and gateways.
        if (device.getChannelCount() > 1 && (deviceWrapper.isTouchNVR() || deviceWrapper.isGateway())) {
            optionBuilder.channelList().all();
        }
        optionBuilder.commit();
    }

    /**
     * Runs from clearContract when the package's cloud_video is 0. It re-reads device info, plus
     * the channel list on multi-channel devices, and then sets the alert flags unless the battery
     * preview handled the channel.
     */
    private void connectLiveStream() {
        DeviceOptionBuilder optionBuilder = channelInfo.getOptions()
                .newGetBuilder()
                .prepare().withAuth().setTimeout(15 * 1000)
                .query().deviceInfo()
                .setForceRefresh(false)
                .done();
        if (device.getChannelCount() > 1) {
            optionBuilder.channelList().all();
        }
        optionBuilder.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance device, int result, int command, int passiveCode) {
                final AlertView alertView = getView();
                if (!active || alertView == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog that clearContract leaves open on this path is dismissed here
                        // only when the wrapper's cloud is not connected.
                        if (!deviceWrapper.getCloud().isCloudConnected()) {
                            alertView.dismissDialog();
                        }
                        // On success, a battery-powered channel is handled by
                        // playBatteryPreview(true) and returns before the flags and change status
                        // below are set. A failed query falls through to them.
                        if (result == 0) {
                            if (playBatteryPreview(true)) {
                                return;
                            }
                        }
                        alertView.setAlertFlags(true, true);
                        alertView.getLogger().setChangeStatus(channel, 1);
                    }
                });
            }
        }).commit();
    }

    /**
     * The HabitCache flag is cleared right after the first showing, so the empty state appears at
     * most once.
     */
    private void showFirstCloudHint() {
        if (HabitCache.isCloudServiceFirstTips()) {
            getView().showEmptyState();
            HabitCache.setCloudServiceFirstTips(false);
        }
    }

    /**
     * Brings the device's upload switch in line with whether the channel's cloud is paid. Paid
     * with upload off writes true, unpaid with upload on writes false, and matching states write
     * nothing. A null upload state returns before the view is touched, and a null enable flag
     * returns after it.
     */
    private void refreshCloudState() {
        DeviceOptions deviceOptions = device.getOptions();
        // 当前通道是否有勾选上云
        boolean cloudOpen = deviceWrapper.getCloud().isCloudPaid(channel);
        Boolean isCloudChecked = null;
        if (cloudOpen) {
            Integer cloudState = deviceOptions.getCloudUploadState(channel);
            if (cloudState == null) {
                return;
            }
            // Upload states 0 and 2 show the battery preview with isConnected false.
            if (cloudState == 0 || cloudState == 2) {
                playBatteryPreview(false);
            }
            getView().getLogger().setStatus(channel, 1);
            getView().setAllSelected(true);
            Boolean uploadEnabled = deviceOptions.isCloudUploadEnabled(channel);
            if (uploadEnabled == null) {
                return;
            }
            if (!uploadEnabled) {
                isCloudChecked = Boolean.TRUE;
            }
        } else {
            getView().getLogger().setStatus(channel, 0);
            getView().setAllSelected(false);
            Boolean uploadEnabled = deviceOptions.isCloudUploadEnabled(channel);
            if (uploadEnabled == null) {
                return;
            }
            if (uploadEnabled) {
                isCloudChecked = Boolean.FALSE;
            }
        }
        // The edit needs cloudServiceInfo for its cloud_video value. That field is filled only by
        // loadCloudServiceInfo's reply, so a status reply that arrives first sends no edit.
        if (isCloudChecked != null && cloudServiceInfo != null) {
            DeviceOptionEditor optionEditor = channelInfo.getOptions().newEditor();
            optionEditor.prepare();
            optionEditor.withAuth();
            optionEditor.setTimeout(15 * 1000);
            optionEditor.setCloudUpload(isCloudChecked, channel, cloudServiceInfo.getCloud_video());
            optionEditor.commit();
        }
    }

    /**
     * Fetches the channel's local cloud service record. A valid reply stores the current package
     * in cloudServiceInfo inside the callback, then shows the period and details on the main
     * thread.
     */
    private void loadCloudServiceInfo() {
        deviceWrapper.getCloud().queryLocalCloudService(channel, new ResultHandler<Integer, LocalCloudServiceInfo>() {
            private void showServiceInfo(LocalCloudServiceInfo localCloudServiceInfo) {
                getView().showServicePeriod(localCloudServiceInfo.getStartTime(), localCloudServiceInfo.getEndTime());
                if (cloudServiceInfo != null) {
                    getView().showServiceDetail(cloudServiceInfo.getCloud_name(), cloudServiceInfo.getCloud_days(),
                            localCloudServiceInfo.getCurrentLeftDay(), localCloudServiceInfo.getTotalLeftDay(),
                            ServicePromptHelper.resolveCycleDays(localCloudServiceInfo.getUsingPackageTotalDay()), hasContract(deviceWrapper, channel));
                } else {
                    // Without a current package, the last package's name is shown, or "" if there
                    // is none, and every day count is passed as 0.
                    CloudServiceInfo deviceCloudService = localCloudServiceInfo.getLastServiceInfo();
                    String name = deviceCloudService != null ? deviceCloudService.getCloud_name() : "";
                    getView().showServiceDetail(name, 0, 0, 0, 0, hasContract(deviceWrapper, channel));
                }
                showFirstCloudHint();
            }

            @Override
            public void onResultBack(Integer code, LocalCloudServiceInfo localCloudServiceInfo, IOException e) {
                // Codes below 1 and a null record are ignored, so the view keeps what it showed
                // before.
                if (code < 1 || localCloudServiceInfo == null) {
                    return;
                }
                cloudServiceInfo = localCloudServiceInfo.getServiceInfo();
                handler.post(() -> showServiceInfo(localCloudServiceInfo));
            }
        });
    }

    @Override
    protected void onAttached() {
        // restoreState leaves deviceWrapper null for an unknown uid, so attaching then does
        // nothing and the listener is never registered.
        if (deviceWrapper == null) {
            return;
        }
        device.registerListener(deviceListener);
        getView().showTime(deviceWrapper.getInfo().getNickname(), channel, deviceWrapper.getChannelCount());
        getView().getLogger().setDeviceId(deviceWrapper.getUID());
        getView().getLogger().setChannelCnt(deviceWrapper.getChannelCount());
        // settingStore is created only here, so refreshContract skips its flag write if its reply
        // arrives before this runs.
        settingStore = new PreferenceStore(getContext().getApplicationContext(), "setting");
    }

    private final DispatchAdapter deviceListener = new DispatchAdapter() {
        @Override
        public void onControl(DeviceInstance device, int command, int passiveCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Commands 2, 9, 11 and 12 all clear the alert list, and unlisted commands are
                    // ignored.
                    switch (command) {
                        case 0:
                            getView().hideAlertDetail();
                            break;
                        case 2:
                        case 9:
                        case 11:
                        case 12:
                            getView().clearAlertList();
                            break;
                        case 6:
                            getView().showAlertFilter();
                            // The flag is cleared before connectDevice runs, so a later command 6
                            // does not rerun it unless ensureConnected marks it again.
                            if (pendingRestart) {
                                pendingRestart = false;
                                connectDevice();
                            }
                            break;
                        case 10:
                            getView().refreshAlertList();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getEventMask() {
            return 1;
        }
    };

    // ContractDetailPresenter

    @Override
    public int getContractId() {
        // The contract id is the channel index, matching selectContract(contractId).
        return channel;
    }

    @Override
    public void onDestroy2() {
        // Device callbacks that check active return from now on. removeCallbacksAndMessages(null)
        // also drops any view update already queued.
        active = false;
        if (device != null) {
            device.unregisterListener(deviceListener);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy2();
    }

    @Override
    public void loadContract() {
        // Collects the channels the wrapper reports as cloud channels. For example, a 4-channel
        // device with cloud on channels 0 and 2 passes [0, 2], a count of 4 and the current
        // channel.
        List<Integer> cloudChannelList = new ArrayList<>();
        for (int i = 0; i < device.getChannelCount(); i++) {
            if (deviceWrapper.getCloud().hasCloudChannel(i)) {
                cloudChannelList.add(i);
            }
        }
        getView().showIndexes(channel, device.getChannelCount(), cloudChannelList);
    }

    /**
     * Requests the cloud service list. If any service exists, it loads this channel's package and
     * queries the device; otherwise it shows the more view and the no-service tip on the main
     * thread.
     */
    @Override
    public void saveContract() {
        deviceWrapper.getCloud().requestCloudServiceList(new ResultHandler<Integer, CloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer code, CloudServiceInfoList value, IOException e) {
                AlertView alertView = getView();
                if (alertView == null) {
                    return;
                }
                alertView.dismissDialog();
                if (code == 1 && value.getCount() > 0) {
                    loadCloudServiceInfo();
                    connectDevice();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().showMore();
                            getView().showToastResShort(ResourceIds.noCloudServiceTip);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void restoreState(@NonNull Bundle args) {
        String uid = args.getString("uid_key");
        int channel = args.getInt("channel");
        this.deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
		// For an unknown uid, device and channel stay unset and selectContract is not called.
		if (this.deviceWrapper == null) {
            return;
        }
        this.device = this.deviceWrapper.getDevice();
        selectContract(channel);
    }

    @Override
    public void selectContract(int contractId) {
        channel = contractId;
        channelInfo = device.getChannel(contractId);
        // Switching channels drops the previous channel's package, so nothing reuses it until
        // loadCloudServiceInfo replies again.
        cloudServiceInfo = null;
    }

    @Override
    public void refreshContract() {
        // Calls setCloudService with false for the current channel, passing the package's
        // cloud_video or null. An HTTP failure stops refreshing and sets change status 1. The
        // device result sets refreshing to its success, with change status 0 on success and 1 on
        // failure.
        deviceWrapper.getCloud().setCloudService(false, this.channel, true,
                cloudServiceInfo == null ? null : cloudServiceInfo.getCloud_video(), new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo value, IOException e) {
                        AlertView alertView = getView();
                        if (alertView == null) {
                            return;
                        }
                        if (code != 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    alertView.setRefreshing(false);
                                    alertView.getLogger().setChangeStatus(channel, 1);
                                }
                            });
                        }
                    }
                }, new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance device, final int result, int command, int passiveCode) {
                        AlertView presentor = getView();
                        if (presentor == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                presentor.setRefreshing(result == 0);
                                presentor.getLogger().setChangeStatus(channel, result != 0 ? 1 : 0);
                                if (result == 0 && settingStore != null) {
                                    // On success, the key uid + "#" + channel (ending in "#2" for
                                    // channel 2) is set to true once, and an existing true value
                                    // is left as is.
                                    if (!settingStore.getBoolean(deviceWrapper.getUID() + "#" + channel)) {
                                        settingStore.putBoolean(deviceWrapper.getUID() + "#" + channel, true);
									}
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void reloadContracts() {
        deviceWrapper.getCloud().requestCloudServiceList(new ResultHandler<Integer, CloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer code, CloudServiceInfoList value, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores the reply's code and payload and decides from the wrapper's own
                        // list. A non-empty list binds the device; an empty or null one sets the
                        // sort order.
                        List<CloudServiceInfo> serviceInfoList = deviceWrapper.getCloud().getCloudServices();
                        if (serviceInfoList != null && !serviceInfoList.isEmpty()) {
                            getView().bindDevice(deviceWrapper, channel);
                        } else {
                            getView().setSortOrder(channel);
						}
                    }
                });
            }
        });
    }

    @Override
    public void clearContract() {
        // Calls setCloudService with true for the current channel. An HTTP failure closes the
        // dialog, sets the flags to (false, true) and sets change status 0.
        deviceWrapper.getCloud().setCloudService(true, channel, true,
                cloudServiceInfo == null ? null : cloudServiceInfo.getCloud_video(), new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo value, IOException e) {
                        final AlertView alertView = getView();
                        if (alertView == null) {
                            return;
                        }
                        if (code != 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    alertView.dismissDialog();
                                    alertView.setAlertFlags(false, true);
                                    alertView.getLogger().setChangeStatus(channel, 0);
                                }
                            });
                        }
                    }
                }, new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance device, final int result, int command, int passiveCode) {
                        final AlertView alertView = getView();
                        if (!active || alertView == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 0) {
                                    if (cloudServiceInfo != null) {
                                        // cloud_video 0 takes the live-stream path, where
                                        // connectLiveStream runs and the dialog stays open. Any
                                        // other value closes the dialog with flags (true, true).
                                        boolean liveStream = cloudServiceInfo.getCloud_video() == 0;
                                        if (liveStream) {
                                            connectLiveStream();
                                            alertView.setAlertFlags(true, false);
                                        } else {
                                            alertView.dismissDialog();
                                            alertView.setAlertFlags(true, true);
                                        }
                                    }
                                } else {
                                    alertView.dismissDialog();
                                    alertView.setAlertFlags(false, true);
                                }
                                // Change status is 1 on success and 0 on failure, the reverse of
                                // refreshContract.
                                alertView.getLogger().setChangeStatus(channel, result == 0 ? 1 : 0);
                            }
                        });
                    }
                });
    }

    @Override
    public void setContract(GetUserContractInfo.UserContractItem userContractItem) {
        // Sends the contract's number, id, app id and pay type. Only a code 1 reply whose data
        // reports success removes the contract locally and requests the contract list again.
        ApiManager.peekInstance().getCloudApi().fetchRangePair(userContractItem.getContractNum(), userContractItem.getContractId(),
                userContractItem.getAppId(), userContractItem.getPayType(), ApplyStopContractResp.class, new ResultHandler<Integer, ApplyStopContractResp>() {
                    @Override
                    public void onResultBack(Integer code, ApplyStopContractResp value, IOException e) {

                        boolean isSuccess = false;
                        if (code == 1 && value != null && value.getData() != null) {
                            isSuccess = value.getData().isSuccess();
                            if (isSuccess) {
                                UserContractHelper.removeContract(userContractItem);
                                UserContractHelper.requestUserContracts(null);
                            }
                        }
                        // ackCode stays 200 when there is no reply body, so a null value is
                        // reported as a failure with ack 200.
                        int ackCode = 200;
                        if (value != null) {
                            ackCode = value.getAckCode();
                        }
                        // The view check comes after the contract cleanup, so the local removal
                        // still happens with no view attached.
                        AlertView alertView = getView();
                        if (alertView == null) {
                            return;
                        }
                        alertView.showAlertCount(isSuccess, ackCode);
                    }
                });
    }

    @Override
    public Bundle saveState() {
        Bundle args = new Bundle();
        args.putString("uid_key", deviceWrapper.getUID());
        args.putInt("channel", channel);
        // saveState and buildArgs write the same uid and channel keys that restoreState reads.
        // They differ only in from, which is 15 here and 13 in buildArgs.
        args.putInt("from", 15);
        return args;
    }

    @Override
    public Bundle buildArgs() {
        Bundle args = new Bundle();
        args.putString("uid_key", deviceWrapper.getUID());
        args.putInt("channel", channel);
        args.putInt("from", 13);
        return args;
    }
}
