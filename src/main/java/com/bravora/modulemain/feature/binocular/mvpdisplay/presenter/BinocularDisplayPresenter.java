/*
 * Drives a binocular camera display screen. readArguments must run first: it resolves the device
 * wrapper from the "uid_key" argument and sets its channel, and onAttached then shows the nickname
 * and mute state. Device and alarm callbacks are posted to uiHandler before they touch the view,
 * and onDestroy2 drops pending posts and releases the password helper. addDeviceWithPassword
 * connects a copy of the device info carrying a new password, then turns connect results into
 * toasts or a bind retry. The other public methods open screens with Bundles keyed "uid_key",
 * "channel" and "from".
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.feature.binocular.mvpdisplay.contact.BinocularCallView;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BinocularDisplayPresenter extends BasePresenter<BinocularCallView> {

    /**
     * Read from the "channel" argument in readArguments; used for battery lookups and passed on
     * when opening other screens.
     */
    private int channel;

    /**
     * Null when readArguments found no device for the uid. Most methods then return early, but
     * openDeviceSettings, openDualCameraDisplay and openCloudStore dereference it, so call them
     * only once a device was found.
     */
    private DeviceWrapper deviceWrapper;

    /**
     * Created lazily by initPasswordHelper on the first wrong-password event, and released and
     * cleared in onDestroy2.
     */
    private DeviceListHelper passwordHelper;

    /**
     * Null before onAttached and after onDestroy2; the device callbacks check for null before
     * posting.
     */
    private Handler uiHandler;

    @Override
    protected void onAttached() {
        // Device callbacks arrive off the main thread, so view updates are posted through this
        // main-looper handler; it is made with or without a device, as addDeviceWithPassword
        // takes its own.
        uiHandler = new Handler(Looper.getMainLooper());
        if (null == deviceWrapper) {
            return;
        }

        getView().showError(deviceWrapper.getNickname());
        // A shared device takes its mute state from whether the share contains flag 8; an owned
        // device always starts muted.
        if (deviceWrapper.isFromShare()) {
            getView().setMuted(deviceWrapper.getShare().containsFlags(8));
        } else {
            getView().setMuted(true);
        }
    }

    public DeviceWrapper getDeviceWrapper() {
        return deviceWrapper;
    }

    @Override
    public void onDestroy2() {
        if (null != uiHandler) {
            // Passing null removes every pending runnable, so no queued view update runs after
            // destroy; clearing the field makes later callbacks return early.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (null != passwordHelper) {
            passwordHelper.release();
            passwordHelper = null;
        }
        super.onDestroy2();
    }

    public int getRecordChannel() {
        // Returns option 0's getTimeZone(true) value, or -1 when the wrapper, device, options or
        // value is missing.
        if (null != deviceWrapper && null != deviceWrapper.getDevice() && null != deviceWrapper.getDevice().getOptions(0)) {
            Integer recordStatus = deviceWrapper.getDevice().getOptions(0).getTimeZone(true);
            if (null != recordStatus) {
                return recordStatus.intValue();
            }
        }
        return -1;
    }

    /**
     * Returns false when the wrapper is already connected, after refreshing the current screen:
     * shared devices and those whose monopoly value is "1" go to updateDevice, the rest to
     * showDeviceInfo. Returns true when not connected, so the caller opens a new screen.
     */
    private boolean handleConnectedDevice(@NonNull DeviceWrapper wrapper) {
        if (wrapper.getConnectDescription() == ResourceIds.CONNECTED_STATE) {
            if (wrapper.isFromShare()) {
                getView().updateDevice(wrapper);
            } else {
                boolean isMonopoly = "1".equals(wrapper.getInfo().getMonopoly());
                if (isMonopoly) {
                    getView().updateDevice(wrapper);
                } else {
                    getView().showDeviceInfo(wrapper);
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public void requestAlarmSync() {
        if (null == deviceWrapper) {
            return;
        }

        // The UID is wrapped as a one-element JSON array string, so uid ABC is sent as ["ABC"].
        deviceWrapper.getAlarm().loadAlertList(3, "[\"" + deviceWrapper.getUID() + "\"]", this::onAlarmParams);
    }

    /**
     * The success flag is not checked; only null params stop the update, and the rest is posted to
     * the main thread.
     */
    private void onAlarmParams(boolean success, int[] params) {
        if (null == params) {
            return;
        }

        if (null == uiHandler) {
            return;
        }

        uiHandler.post(() -> {
            applyDisplayParams(params);
        });
    }

    private void applyDisplayParams(int[] params) {
        getView().showSelectedChannels(params);
    }

    public void loadDeviceSetting() {
        if (null == deviceWrapper) {
            return;
        }

        // Uses the cached battery level when present. For example, 10 shows the status and also
        // calls refreshUi, while 11 only shows the status. With no cached value, battery and
        // device info are requested over the connection, and onSettingLoaded reads the cache
        // again.
        Integer status = deviceWrapper.getDevice().getOptions().getBatteryLevel(channel);
        if (null != status) {
            getView().showCallStatus(status);
            if (status <= 10) {
                getView().refreshUi();
            }
        } else {
            deviceWrapper.getDevice().getOptions().newGetBuilder().usePassword().useConnect().requestBatteryInfo().requestDeviceInfo()
                    .setCallback(this::onSettingLoaded)
                    .commit();
        }
    }

    private void onSettingLoaded(DeviceInstance device, int errorCode, int errorParam1, int errorParam2) {
        // A nonzero error code is dropped silently, and the view stays without a status.
        if (errorCode != 0) {
            return;
        }

        if (null == uiHandler) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the view can detach between the post
                // and the run.
                if (null == getView()) {
                    return;
                }

                Integer status = deviceWrapper.getDevice().getOptions().getBatteryLevel(channel);
                // If the fetched options still have no level for the channel, nothing is shown.
                if (null != status) {
                    getView().showCallStatus(status);
                    if (status <= 10) {
                        getView().refreshUi();
                    }
                }
            }
        });
    }

    /**
     * 打开设备设置页面
     */
    public void openDeviceSettings() {
        Bundle bundle = new Bundle();
        // The settings activity is started directly by class, with from set to 10 and
        // page_to_push_setting set to false.
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("from", 10);
        bundle.putBoolean("page_to_push_setting", false);

        Intent intent = new Intent(getContext(), X35DevSettingBinocularActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 查询回看记录
     */
    public void queryAlarmRecords(boolean shouldLoadMore, String nextKey, int reportId, int type, int channels, String[] messageTypes, List<Integer> outdoorCameraTypes) {
        if (null == deviceWrapper) {
            return;
        }

        // shouldLoadMore is not sent with the query; the lambda carries it unchanged to
        // showAlertMessages beside the hasMore flag from the result.
        deviceWrapper.getAlarm().queryAlertMessages(nextKey, reportId, type, channels, messageTypes, outdoorCameraTypes, (hasMore, list) -> onAlertListLoaded(shouldLoadMore, hasMore, list));
    }

    private void onAlertListLoaded(boolean shouldLoadMore, boolean hasMore, AlertMessageList result) {
        if (null == getView()) {
            return;
        }

        getView().showAlertMessages(hasMore, shouldLoadMore, result);
    }

    public void markAlertRead(@NonNull AlertMessageInfo message) {
        if (null == deviceWrapper) {
            return;
        }

        // 已读标志,如果已经读过，不需要额外处理
        if (message.getTime() <= 0 || message.isRead()) {
            return;
        }

        // The read state is stored through the alarm first, then set locally, so a repeat call for
        // the same message returns at the check above.
        deviceWrapper.getAlarm().markRead(message);
        message.setRead(true);
    }

    /**
     * 只读分享权限
     */
    public boolean isReadOnlyShare() {
        // A shared device is read-only unless its share contains flag 16; an owned device is never
        // read-only.
        if (null != deviceWrapper && deviceWrapper.isFromShare()) {
            return !deviceWrapper.getShare().containsFlags(16);
        } else {
            return false;
        }
    }


    public void readArguments(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        // Bundle.getInt returns 0 when the key is absent, so a missing channel means channel 0.
        channel = bundle.getInt("channel");

        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (null != deviceWrapper) {
            // Setting the channel on the device makes later device calls use the same channel as
            // this presenter.
            deviceWrapper.getDevice().setChannel(channel);
        }
    }

    /**
     * 双目摄像机添加设备
     */
    public void addDeviceWithPassword(@NonNull DeviceWrapper wrapper, @NonNull String password) {
        // Both early exits hide the loading indicator, so the view is not left waiting. The
        // network check is skipped when there is no context.
        DeviceInfo info = wrapper.getInfo();
        if (null == info) {
            if (null != getView()) {
                getView().hideLoading();
            }
            return;
        }

        if (null != getContext()) {
            boolean networkActive = NetworkUtils.isNetworkAvailable(getContext());
            if (!networkActive) {
                if (null != getView()) {
                    getView().hideLoading();
                }
                return;
            }
        }

        // The existing connection is closed before a new wrapper connects with the changed
        // credentials.
        wrapper.getDevice().disconnect();
        // 复制一份数据
        DeviceInfo tpInfo = new DeviceInfo();
        tpInfo.setThirdDeviceInfo(info.getThirdDeviceInfo());
        tpInfo.setEseeid(info.getEseeid());
        tpInfo.setPort(info.getPort());
        tpInfo.setCapabilities(info.getCapabilities());
        tpInfo.setTutkid(info.getTutkid());
        tpInfo.setSystem(info.getSystem());
        tpInfo.setDevice_user(info.getDevice_user());
        tpInfo.setDevice_password(password);
        // The verify code is built from the current time, the original device user and the new
        // password.
        tpInfo.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), info.getDevice_user(), password));
        tpInfo.setMonopoly(info.getMonopoly());
        tpInfo.setSerial_id(info.getSerial_id());
        tpInfo.setChannel_count(info.getChannel_count());

        DeviceWrapper wrapper1 = DeviceManager.getInstance().obtainDeviceWrapper(tpInfo, true);
        // Events 2 and 17 show a connect-failed tip, 10 a timeout tip and 11 a refused tip. Each
        // of these unregisters the listener, as does event 6 (wrong password), which starts one
        // bind retry. Other commands leave the listener registered, unless the view is already
        // gone.
        wrapper1.getDevice().registerListener(new DispatchAdapter() {

            // getAndSet returns the previous value, so only the first event 6 starts a retry and
            // later ones return at once.
            private final AtomicBoolean handledResult = new AtomicBoolean(false);

            @Override
            public void onControl(DeviceInstance device, int command, int value) {
                super.onControl(device, command, value);

                if (null == getView()) {
                    wrapper1.getDevice().unregisterListener(this);// 手动注销
                    return;
                }

                boolean manualUnregister = false;
                switch (command) {
                    case 2:
                    case 17:
                        uiHandler.post(this::showConnectFailedTip);
                        manualUnregister = true;
                        break;
                    case 10:
                        uiHandler.post(this::showConnectTimeoutTip);
                        manualUnregister = true;
                        break;
                    case 11:
                        uiHandler.post(this::showConnectRefusedTip);
                        manualUnregister = true;
                        break;
                    case 6:
                        // 密码错误
                        if (handledResult.getAndSet(true)) {
                            return;
                        }
                        manualUnregister = true;
                        // 重试绑定设备
                        initPasswordHelper();
                        // The retry uses the caller's original wrapper and the new password. Its
                        // callback ignores the command and only hides loading on the main thread.
                        passwordHelper.retryBind(wrapper, password, 1, this::postHideLoadingOnUi);
                    default:
                        break;
                }

                if (manualUnregister) {
                    wrapper1.getDevice().unregisterListener(this);// 手动注销
                }
            }

            private void showConnectFailedTip() {
                if (null == getView()) {
                    return;
                }

                getView().hideLoading();
                getView().showToastResShort(ResourceIds.CONNECT_FAILED_TIP);
            }

            private void showConnectTimeoutTip() {
                if (null == getView()) {
                    return;
                }

                getView().hideLoading();
                getView().showToastResShort(ResourceIds.CONNECT_TIMEOUT_TIP);
            }

            private void postHideLoadingOnUi(ViewCommand command) {
                uiHandler.post(this::checkViewAndHideLoading);
            }

            // Checks the view, then posts again, so the loading indicator is hidden on a later
            // main-loop turn after another view check.
            private void checkViewAndHideLoading() {
                if (null == getView()) {
                    return;
                }

                uiHandler.post(this::hideLoadingOnUi);
            }

            private void hideLoadingOnUi() {
                if (null == getView()) {
                    return;
                }

                getView().hideLoading();
            }

            private void showConnectRefusedTip() {
                if (null == getView()) {
                    return;
                }

                getView().hideLoading();
                getView().showToastResShort(ResourceIds.CONNECT_REFUSED_TIP);
            }

            @Override
            public int getEventMask() {
                return 1;
            }
        });
        // The listener is registered before connect, so connection events raised right after
        // connect still reach it.
        wrapper1.getDevice().connect();
    }

    private void initPasswordHelper() {
        // Built once and bound to the current top activity, which is cast to AppCompatActivity to
        // get its fragment manager.
        if (null == passwordHelper) {
            passwordHelper = new DeviceListHelper();
            AppCompatActivity activity = (AppCompatActivity) AppManager.getInstance().getTopActivity();
            passwordHelper.init(activity, activity.getSupportFragmentManager(), new CommandListener() {
                @Override
                public void onCommand(ViewCommand command) {
                    if (null == getView()) {
                        return;
                    }

                    // Only command type 17 is handled; all other commands from the helper are
                    // ignored.
                    if (command.type == 17) {
                        uiHandler.post(() -> handlePasswordChanged(command));
                    }
                }

                private void handlePasswordChanged(ViewCommand command) {
                    if (null == getView()) {
                        return;
                    }

                    getView().hideLoading();
                    // The password-changed broadcast is sent whatever the result; a toast is added
                    // only when the result is not 1.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("device_pwd_changed"));
                    // 显示结果
                    if (command.result != 1) {
                        getView().showToastResShort(ResourceIds.PASSWORD_CHANGE_FAILED);
                    }
                }
            });
        }
    }

    public void openDualCameraDisplay() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("channel", channel);
        bundle.putInt("from", 7);

        // Opened by route string with SINGLE_TOP, so an instance already on top is reused; from is
        // 7.
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity");
        request.with(bundle);
        request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        request.go(getContext());
    }

    public void openCloudStore() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("channel", channel);
        // From is 10, the same value openDeviceSettings uses.
        bundle.putInt("from", 10);

        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with(bundle);
        request.go(getContext());
    }

    public void openAlertMessage(AlertMessageInfo info) {
        String uid = info.getEseeid();
        // Nothing opens when the message's device is unknown, or when handleConnectedDevice finds
        // it already connected and refreshes the current screen instead.
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (wrapper != null &&
                handleConnectedDevice(wrapper)) {
            // 需要更换设备时，才启动新的设备
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", uid);
            bundle.putInt("channel", info.getChannel());
            bundle.putInt("from", 38);

            // The message travels with the screen only when it has a positive time, the same test
            // markAlertRead uses.
            if (info.getTime() > 0) {
                bundle.putSerializable("extra", info);
            }

            IRouter request = Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity");
            // CLEAR_TASK with NEW_TASK semantics clears the whole task, so the alert screen
            // becomes its only activity.
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            request.with(bundle);
            request.go(getContext());
        }
    }
}
