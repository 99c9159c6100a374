/*
 * Drives wifi pairing of one device channel and reports success, or mapped error text, to the
 * view. setIntent picks the channel, either from the intent or as the first unpaired wifi channel.
 * startPairing makes sure the device is connected, then asks it to start pairing. If the device
 * reports it is adding with time remaining, a countdown runs for that many seconds while a handler
 * message polls the pair state every five seconds. A paired answer ends the session as success,
 * and when the countdown ends one last query runs whose unpaired answer is shown as failure. All
 * device answers are posted to the handler, and a non-null timer marks a running session.
 */
package com.dalvafen.device.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.device.mvp.contact.ChannelListView;
import com.dalvafen.device.mvp.contact.PairPresenter;
import com.dalvafen.device.mvp.contact.ToggleCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DevicePairPresenter extends BasePresenter<ChannelListView> implements PairPresenter {

    /**
     * Handler message id for one poll of the pairing state.
     */
    private static final int MSG_CHECK_PAIR_STATE = 28;
    private static final long CHECK_PAIR_INTERVAL = 5000L;

    private DeviceWrapper device;
    /**
     * Index of the channel being paired; -1 when none was given or found.
     */
    private int channel;
    private Handler handler;
    private PairingCountDownTimer timer;
    /**
     * Channels paired during this presenter's life, in order. findUnpairedChannel skips them and
     * getChannelCount reports the last one.
     */
    private List<Integer> pairedChannels;
    private DispatchAdapter deviceListener;
    /**
     * Becomes true after the first successful pairing and is never reset here; isConnected returns
     * it.
     */
    private boolean paired;

    /**
     * When the device is neither pre-connected nor connected on channel 0, this registers a
     * listener once and sends a channel status request, and returns false so the caller skips the
     * start request this time. The listener retries startPairing on the handler when the device
     * sends a control event whose what equals 6.
     */
    private boolean ensureConnected() {
        boolean isConnected = device.isPreConnect()
                || device.getDevice().isChannelConnected(0);
        if (!isConnected) {
            if (deviceListener == null) {
                deviceListener = new DispatchAdapter() {
                    @Override
                    public void onControl(DeviceInstance deviceInstance, int what, int value) {
                        super.onControl(deviceInstance, what, value);
                        switch (what) {
                            case 6:
                                if (handler != null) {
                                    handler.post(() -> requestRefresh());
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    private void requestRefresh() {
                        if (getView() == null) {
                            return;
                        }
                        startPairing();
                    }

                    @Override
                    public int getEventMask() {
                        return 1;
                    }
                };
                device.getDevice().registerListener(deviceListener);
            }
            // Sent on every unconnected attempt, even when the listener already exists.
            device.getDevice().getChannelStatus(0);
        }
        return isConnected;
    }

    @Override
    public boolean isConnected() {
        return paired;
    }

    @Override
    protected void onAttached() {
        pairedChannels = new ArrayList<>();
        // Created on the attaching thread's looper. Poll messages and posted device answers both
        // run on it, so pairing state is not touched concurrently.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CHECK_PAIR_STATE) {
                    startPairingQuery(true);
                }
            }
        };
    }

    @Override
    public boolean hideLoading() {
        // Returns whether another unpaired channel exists and, as a side effect, moves channel to
        // it, so the view can offer pairing the next channel.
        return findUnpairedChannel();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (null != pairedChannels) {
            pairedChannels.clear();
            pairedChannels = null;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // The listener exists only if ensureConnected found the device unconnected. Channels are
        // released afterwards unless the device is pre-connected.
        if (null != deviceListener) {
            device.getDevice().unregisterListener(deviceListener);
            deviceListener = null;
            if (!device.isPreConnect()) {
                device.getDevice().releaseChannels();
            }
        }
    }

    /**
     * Requires wifi pairing to be supported and open; otherwise it returns false and leaves
     * channel unchanged. A candidate has wifi mode exactly 0 and is not in pairedChannels.
     * Example: with modes [1, 0, 0] and pairedChannels [1], index 0 is skipped for its mode and
     * index 1 as already paired, so channel becomes 2 and the method returns true.
     */
    private boolean findUnpairedChannel() {
        boolean hasChannel = false;
        DeviceOptions deviceOptions = device.getDevice().getOptions();
        if (deviceOptions.isSupportWifiPair() && deviceOptions.isWifiPairOpen()) {
            for (int index = 0; index < device.getChannelCount(); index++) {
                Integer wifiEnable = deviceOptions.getChannelWifiMode(index);
                if (null == wifiEnable || wifiEnable != 0) {
                    continue;
                }

                if (null != pairedChannels && pairedChannels.contains(index)) {
                    continue;
                }

                channel = index;
                hasChannel = true;
                break;
            }
        }

        return hasChannel;
    }

    @Override
    public void setIntent(@NonNull Intent intent) {
        String uid = intent.getStringExtra("uid_key");
        if (TextUtils.isEmpty(uid)) {
            getView().setLoading(false);
            return;
        }

        device = DeviceManager.getInstance().findDeviceByUid(uid);
        if (null == device) {
            getView().setLoading(false);
            return;
        }

        // A channel given in the intent is used as is, without checking its pairing state.
        channel = intent.getIntExtra("channel", -1);
        if (channel != -1) {
            return;
        }

        // When nothing is found, findUnpairedChannel leaves channel at -1, which stops the loading
        // state.
        findUnpairedChannel();
        if (channel == -1) {
            getView().setLoading(false);
        }
    }

    @Override
    public void requestSwitch(@NonNull String newName, ToggleCallback callback) {
        // The name goes to the channel from getChannelCount, which is the most recently paired
        // channel or else the current one. The local name is set only when the server answers with
        // errCode 1, and the callback receives that outcome.
        int channel = getChannelCount();
        ApiManager.peekInstance().getDeviceApi().updateCameraInfo(PreferenceStore.getInstance().getAccessToken(),
                (int) device.getCameraInfo(channel).getCamera_id(), newName,
                device.getCameraInfo(channel).getRemark(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer errCode, BaseInfo errMsg, IOException e) {
                if (getView() == null) {
                    return;
                }
                if (null != handler) {
                    handler.post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        if (errCode == 1) {
                            device.getCameraInfo(channel).setName(newName);
                        }
                        if (callback != null) {
                            callback.onToggle(errCode == 1);
                        }
                    });
                }
            }
        });
    }

    @Nullable
    @Override
    public String getDeviceName() {
        if (null != device) {
            return device.getDevice().getOptions().getChannelTitle(getChannelCount());
        }

        return null;
    }

    private void postPairResult(boolean retry, DeviceInstance instance, int msgType, int msgID, int result) {
        if(handler == null) {
            return;
        }
        handler.post(() -> handlePairResult(instance, retry));
    }

    @Override
    public void startPairing() {
        // A running countdown means a session is active, so a second start is ignored.
        if (timer != null) {
            return;
        }
        if (ensureConnected())  {
            // The device's answer is posted to the handler and then read by handleAddState.
            device.getDevice().getOptions().newGetBuilder().withAuth().closeOnFinish().setVersion("1.2.0").requestStartPair(channel).setCallback((deviceInstance, msgType, msgID, result) -> postAddState(deviceInstance, msgType, msgID, result)).commit();
        }
    }

    @Override
    public int getChannelCount() {
        if (null == pairedChannels || pairedChannels.isEmpty()) {
            return channel;
        }

        // Example: pairedChannels [2, 3] gives 3; with nothing paired the current channel is
        // returned.
        return pairedChannels.get(pairedChannels.size() - 1);
    }

    private void handlePairResult(DeviceInstance deviceInstance, boolean wantToWaitPairingDone) {
        if (getView() == null) {
            return;
        }
        // A waiting poll that returns after the session ended is dropped.
        if (wantToWaitPairingDone && timer == null) {
            return;
        }

        DeviceOptions deviceOptions = deviceInstance.getOptions();
        // A paired answer means success whatever the waiting flag: timers stop, the channel is
        // recorded and the view shows success.
        boolean isPaired = deviceOptions.isChannelPaired(channel);
        if (isPaired) {
            cancelTimeout();

            paired = true;

            if (null != pairedChannels) {
                pairedChannels.add(channel);
            }

            getView().showDeviceList(true, null);
        } else if (wantToWaitPairingDone) {
            if (null != handler) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_PAIR_STATE), CHECK_PAIR_INTERVAL);
            }
        } else {
            cancelTimeout();

            final List<String> errors = device.getDevice().getOptions().getPairErrors();
            if (errors.isEmpty()) {
                getView().showDeviceList(false, null);
            } else {
                List<String> errMsg = new ArrayList<>();
                for (final String errCode : errors) {
                    errMsg.add(toErrorText(errCode));
                }
                getView().showDeviceList(false, errMsg);
            }
        }
    }

    private void cancelTimeout() {
        // Clearing timer is what lets a new startPairing run, and removing the poll message ends
        // the polling loop.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != handler) {
            handler.removeMessages(MSG_CHECK_PAIR_STATE);
        }
    }

    @Override
    public void stopPairing() {
        // The device is told to stop only when a session is running, but the view's loading flag
        // is set either way.
        if (timer != null) {
            finishPairing();
        }
        getView().setLoading(true);
    }

    @NonNull
    @Override
    public Intent getLaunchIntent() {
        // Devices without service SDK support get the help and feedback screen. Others get the
        // support center chat, with a prefilled message naming the one-based channel number and
        // the device id.
        if (!device.isSupportServiceSdk()) {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity");
            intent.putExtra("newhelpandfeedback", false);
            return intent;
        }

        String message = "当前设备通道 " + (channel + 1) + "配对失败";

        Bundle bundle = new Bundle();
        bundle.putString("extra_msg", message);
        bundle.putBoolean("is_send_message", true);
        bundle.putString("esee_id", device.getInfo().getEseeid());

        Intent intent = new Intent();
        intent.setClassName(getContext(), "com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
        intent.putExtra("go_uri", "HelpCenter_Chat");
        intent.putExtra("esee_id", device.getInfo().getEseeid());
        intent.putExtra("is_on_line_service", true);
        intent.putExtra("extra_bundle", bundle);
        return intent;
    }

    private void postAddState(DeviceInstance instance, int msgType, int msgID, int result) {
        if(handler == null) {
            return;
        }
        handler.post(() -> handleAddState(msgType, instance));
    }

    private void handleAddState(int msgType, DeviceInstance deviceInstance) {
        if (getView() == null) {
            return;
        }

        // Any earlier countdown and poll are cancelled before the answer is read.
        cancelTimeout();
        if (msgType == 0 && "adding".equals(deviceInstance.getOptions().getPairState())) {
            Integer remain = deviceInstance.getOptions().getPairRemainSeconds();
            // The countdown length is the device's remaining seconds: for 60 it runs 60000 ms with
            // 1000 ms ticks, and the first poll follows five seconds later.
            if (remain > 0) {
                timer = new PairingCountDownTimer(remain * 1000, 1000L);
                timer.start();

                if (null != handler) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_PAIR_STATE), CHECK_PAIR_INTERVAL);
                }

                return;
            }
        }

        // Any other answer, including adding with no time left, is shown as failure at once.
        final List<String> errors = device.getDevice().getOptions().getPairErrors();
        if (errors.isEmpty()) {
            getView().showDeviceList(false, null);
        } else {
            List<String> errMsg = new ArrayList<>();
            for (final String errCode : errors) {
                errMsg.add(toErrorText(errCode));
            }
            getView().showDeviceList(false, errMsg);
        }
    }

    private void startPairingQuery(boolean wantToWaitPairingDone) {
        // Asks for both pair state and pair errors, so one answer serves both the success and the
        // failure path.
        device.getDevice().getOptions().newGetBuilder().withAuth().closeOnFinish().setVersion("1.2.0").requestPairState().requestPairErrors().setCallback((deviceInstance, msgType, msgID, result) -> postPairResult(wantToWaitPairingDone, deviceInstance, msgType, msgID, result)).commit();
    }

    private void finishPairing() {
        cancelTimeout();
        // The stop request is sent after local timers are cleared, and its answer is not handled.
        device.getDevice().getOptions().newGetBuilder().withAuth().closeOnFinish().setVersion("1.2.0").requestStopPair().commit();
    }

    private String toErrorText(@NonNull String errCode) {
        switch (errCode) {
            case "IPC wifi module error":
                return getContext().getString(ResourceIds.pair_error_ipc_wifi_module);

            case "gateway wifi module error":
                return getContext().getString(ResourceIds.pair_error_gateway_wifi_module);

            case "not support":
                return getContext().getString(ResourceIds.pair_error_not_support);

            case "ipc not support":
                return getContext().getString(ResourceIds.pair_error_ipc_not_support);

            case "invalid mac":
                return getContext().getString(ResourceIds.pair_error_invalid_mac);

            case "invalid uid":
                return getContext().getString(ResourceIds.pair_error_invalid_uid);

            // Unknown error codes map to empty text, so the list shown may hold blank entries.
            default:
                return "";
        }
    }

    private class PairingCountDownTimer extends CountDownTimer {
        public PairingCountDownTimer(long millisUntilFinished, long countDownInterval) {
            super(millisUntilFinished, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // A final query with waiting off, so the result is shown as paired or failed instead
            // of polling again. cancelTimeout drops the pending poll and clears timer so that
            // startPairing may run a new session.
            cancelTimeout();
            startPairingQuery(false);
        }
    }
}
