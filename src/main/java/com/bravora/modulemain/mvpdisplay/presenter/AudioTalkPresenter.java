/*
 * Drives the two-way audio of a live call page. onAttached binds the device's player channel to
 * the page's surface view, and for dual-camera devices to a texture view, then hands the resulting
 * controller to the page. Answering starts the player's audio talk and connects idle channels,
 * calls and pauses go through talkHelper, and hang-up is sent as a device option edit whose result
 * clears the page's loading state. Play statuses are reposted to the UI thread and mapped to a
 * device-position state on the page. The static talkStarted flag, set by a successful unmuted call
 * and cleared by resetPlayState, decides whether endTalk enables saving.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.util.ArrayMap;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.talk.TalkConfig;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.listener.TimestampListener;
import com.dalvafen.http.log.ans.ADSkipLoadReasonLogger;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.helper.IncomingCallHelper;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.mvpdisplay.contact.TalkPresenter;
import com.bravora.modulemain.mvpdisplay.contact.ContactEditView;
import com.bravora.modulesrc.StringRes;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioTalkPresenter extends BaseLivePresenter<ContactEditView> implements TalkPresenter, TimestampListener {

    /**
     * Static, so every instance of the presenter shares it and it outlives a destroyed page. Only
     * updateTalkButton sets it, resetPlayState clears it, and endTalk reads it.
     */
    private static boolean talkStarted = false;

    /**
     * Stored by setTalkConfig; nothing in this class reads it back.
     */
    private TalkConfig talkConfig;

    /** The device's play statuses (the dispatcher's play-status events) go to {@link #onPlayStatus}. */
    private final DispatchAdapter playStatusListener = new DispatchAdapter() {
        @Override
        public int getEventMask() {
            // The dispatcher uses this mask to choose which events reach the adapter; only
            // onPlayStatus is overridden here.
            return 1;
        }

        @Override
        public void onPlayStatus(DeviceInstance d, int status, int channelIndex) {
            AudioTalkPresenter.this.onPlayStatus(d, status, channelIndex);
        }
    };


    @Override
    protected void onAttached() {
        GLSurfaceViewOrg surfaceView = getView().getSurfaceView();
        // The surface view's identity hash keys the player channel, so attaching the same view
        // asks for the same channel.
        int deviceKey = surfaceView.hashCode();
        // The player is fetched and bound only on the first attach; later attaches keep the
        // existing player and playbackController.
        if (player == null) {
            player = (DevicePlayer) device.getPlayerChannel(deviceKey);

            playbackController = player.bindSurfaceView(surfaceView);
        }

        // 双目设备显示双画面
        if (deviceWrapper.isDualCameraDevice()) {
            GLTextureView textureView = getView().getTextureView();
            if (textureView != null) {
                // 统一显示画面
                if (textureView.getRenderHelper() != null) {
                    player.bindTexture(textureView, !deviceWrapper.isCloseupDevice());
                } else {
                    textureView.runWhenReady(() -> attachTextureView(textureView));
                }
            }
        }

        // The page takes its picture's controller under DisplayView.bindPlayer (the call pages override
        // it); setMonitor was a later-added empty default, so the call page never got its player.
        getView().bindPlayer(playbackController);
    }

    /**
     * A sleeping device shows position state -60 for the current channel and returns false, so
     * isAnswered neither starts talk nor connects channels.
     */
    private boolean canTalk() {
        if (deviceWrapper.getDevice().getOptions().isSleeping()) {
            getView().setDevicePosition(-60, channel);
            return false;
        }

        return true;
    }

    /**
     * Counts connect requests. For example, with 4 channels where channel 1 is disabled and
     * channel 0 is connected, channels 2 and 3 are connected and the count is 2. Replay runs only
     * when the count is above zero.
     */
    private void connectIdleChannels() {
        int checkedCount = 0;
        for (int index = 0; index < device.getChannelCount(); index++) {
            if (!device.isChannelDisabled(index)
                    && !device.isChannelConnected(index)) {
                device.connectChannel(index);

                checkedCount++;
            }
        }

        if (checkedCount > 0) {
            // The page picture's controller, bound in onAttached.
            playbackController.replay();
        }
    }

    private void onAnswerPlayResult(DeviceController camera, int event) {
        // Event 0 means the answer played; any other value shows the failure text. The view is
        // checked because the callback can arrive after detach.
        if (event == 0) {
            if (getView() != null) {
                getView().showMessage(getContext().getString(StringRes.answer_play_success));
            }
        } else {
            if (getView() != null) {
                getView().showMessage(getContext().getString(StringRes.answer_play_failed));
            }
        }
    }

    private void updateTalkButton(int command, final ContactEditView view) {
        // Command 0 counts as success. talkStarted is set only for a success with unmuted audio
        // and is never cleared here; command 0 while muted leaves it unchanged.
        boolean isSuccess = command == 0;

        // 1.重置对讲按钮
        // 2.命令是否成功
        // 3.是否需要控制声音
        boolean vvState = player.isAudioMuted();
        view.setEditMode(isSuccess, !vvState);

        // 播放提示
        if (isSuccess && !vvState) {
            talkStarted = true;
        }
    }

    private void onCallResult(DeviceController camera, final int command) {
        final ContactEditView view = getView();
        if (view != null) {
            // The view is captured once and the update is posted, so the button update runs on the
            // UI thread against that same view.
            view.getSurfaceView().post(() -> updateTalkButton(command, view));
        }
    }

    /**
     * Result of the hang-up edit built in releaseTalk. Loading is always hidden; a non-zero
     * command adds a failure toast, and showSaveResult runs either way.
     */
    private void onCallReset(DeviceInstance d, int command, int event, int value) {
        ContactEditView view = getView();
        if (view == null) {
            return;
        }

        view.hideLoading();
        if (command != 0) {
            view.showToast(StringRes.hang_up_failed, true);
        }
        view.showSaveResult();
    }

    private void attachTextureView(GLTextureView textureView) {
        player.bindTexture(textureView, !deviceWrapper.isCloseupDevice());
    }

    @Override
    public boolean isAnswered() {
        if (canTalk()) {
            // 音频对讲
            player.startAudioTalk();

            // 连接未连接的通道
            connectIdleChannels();

            return true;
        }

        return false;
    }

    @Override
    public void releaseTalk() {
        // The loading state shown here is hidden either by onCallReset or right below, when commit
        // returns non-zero.
        getView().showLoading();

        // Edits channel 0 with auth and a connection, clears talking, sets hang-up, closes on
        // finish and allows up to 5000 ms.
        DeviceOptionEditor options = deviceWrapper.getDevice().getOptions().newEditor();
        options.setChannel(0);
        options.withAuth();
        options.useConnect();
        options.setTalking(false);
        options.setHangUp(true);
        options.closeOnFinish();
        options.setTimeout(5000);
        options.setCallback(new OptionCallback() {
            @Override
            public void onResult(final DeviceInstance d, final int command, final int event, int type) {
                onCallReset(d, command, event, type);
            }
        });

        // A non-zero commit result gets the same handling that onCallReset gives a failed command.
        if (options.commit() != 0) {
            getView().hideLoading();
            getView().showToast(StringRes.hang_up_failed, true);
            getView().showSaveResult();
        }
    }

    @Override
    public void resetPlayState(boolean first, boolean second, boolean... rest) {
        super.resetPlayState(first, second, rest);
        // Cleared after the base reset, so endTalk keeps saving disabled until another call
        // succeeds unmuted.
        talkStarted = false;
    }

    public void applyTalkConfig() {
        // TalkConfig carries nothing and no talk session reads one, so there is nothing to hand over:
        // talkHelper.with(getContext().getApplicationContext()).setConfig(talkConfig);
    }

    @Override
    public void call() {
        applyTalkConfig();

        // The call result reaches updateTalkButton through onCallResult.
        talkHelper.with(getContext().getApplicationContext()).call((camera, status) -> onCallResult(camera, status));
    }

    @Override
    public void muteTalk() {
        // Stops the player's own audio talk, whereas call, unmute and end act on talkHelper.
        player.stopAudioTalk();
    }

    @Override
    public void unmuteTalk() {
        talkHelper.with(getContext().getApplicationContext()).pause();
    }

    @Override
    public void endTalk() {
        // The flag is read before the helper is released, so saving reflects whether a call
        // succeeded unmuted since the last reset.
        getView().setSaveEnabled(talkStarted);
        talkHelper.with(getContext().getApplicationContext()).release();
    }

    @Override
    public void updateOrientation(boolean isPortrait, boolean fingerChange) {
        super.updateOrientation(isPortrait, fingerChange);

        if (isPortrait) {
            // The player's listeners: frames through setFrameListener, play statuses through the device.
            player.setFrameListener(this);
            device.registerListener(playStatusListener);

            // Only an orientation change with fingerChange toggles auto-rotate. Portrait also
            // answers, starting talk unless the device sleeps, and landscape stops audio talk.
            if (fingerChange) {
                playbackController.setAutoRotate(true);

                isAnswered();
            }
        } else {
            if (fingerChange) {
                playbackController.setAutoRotate(false);
                muteTalk();
            }
        }
    }

    @Override
    public void setTalkConfig(TalkConfig config, boolean canPlay) {
        talkConfig = config;

        if (canPlay) {
            applyTalkConfig();
        }
    }

    @Override
    public void onPlayStatus(DeviceInstance d, int command, final int value) {
        // Checked again inside the runnable because the view can go away, or the presenter can be
        // disabled, between post and run.
        if (getView() == null || !isEnabled()) {
            return;
        }
        getView().getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || !isEnabled()) {
                    return;
                }

                // The controller sees every status, including those that return early below.
                playbackController.onChannelStatus(value);

                // -10 is shown as is only for a channel that has connected before. For example, a
                // first-time -10 on channel 2 shows -40 for channel 2.
                if (command == -10) {
                    if (getChannelWrapper(value).hasConnectedBefore()) {
                        getView().setDevicePosition(command, value);
                    } else {
                        getView().setDevicePosition(-40, value);

                        return;
                    }
                } else if (command == -50) {
                    if (deviceWrapper.isBatteryDev()) {
                        getView().setDevicePosition(-60, value);

                        playbackController.setVideoEnabled(false);
                        deviceWrapper.getDevice().getOptions().setSleeping(true);

                        return;
                    }
                } else if (command == -30) {
                    if (!deviceWrapper.hasConnectedBefore()) {
                        getView().setDevicePosition(-40, value);

                        return;
                    }
                }

                getView().setDevicePosition(command, value);
            }
        });
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (device != null) {
            // Balances the registration made in updateOrientation.
            device.unregisterListener(playStatusListener);
        }

        if (IncomingCallHelper.getInstance() != null) {
            // A reason log is uploaded only when the page was opened from a notification. The flag
            // is then cleared in both cases, so the next page does not inherit it.
            if (IncomingCallHelper.getInstance().isFromNotification()) {
                ADSkipLoadReasonLogger logger = new ADSkipLoadReasonLogger();
                List<String> reasonList = new ArrayList<>();
                reasonList.add("\u547c\u5165\u6d88\u606f\u901a\u77e5");
                logger.setMsg(reasonList);
                logger.upload();
            }

            IncomingCallHelper.getInstance().setFromNotification(false);
        }
    }

    @Override
    public void onRenderReady() {

    }

    @Override
    public void onTimestamp(long timestamp, int width, int height) {

    }

    @Override
    public void setGains(int[] forbids, int[] keys, int[] stops) {
        // Builds a per-channel stream state: stops map to false and keys to true. Keys are written
        // last, so a channel in both lists ends up true; stops {0,1} with keys {1} gives {0=false,
        // 1=true}. Null arrays are skipped, and the map is flushed under PROP_STREAM_STATE.
        Map<Integer, Boolean> states = new ArrayMap<>();
        if (stops != null) {
            for (int stopChannel : stops) {
                states.put(stopChannel, false);
            }
        }

        if (keys != null) {
            for (int keyChannel : keys) {
                states.put(keyChannel, true);
            }
        }

        PropertyBag bag = player.getProperties();
        bag.put("PROP_STREAM_STATE", states);
        bag.flush();
    }

    @Override
    public void showAnswer(LocalAudioAnswerInfo audioAnswerInfo) {
        // 先停止对讲
        talkHelper.with(getContext().getApplicationContext()).release();
        // 1.根据自动拨打语音得到InputStream
        InputStream inputStream;
        // Talk is released before the stream opens. The stream comes from a record file or from an
        // app asset, depending on isFromRecord; a null stream or an IOException shows the failure
        // text and plays nothing.
        try {
            if (audioAnswerInfo.isFromRecord()) {
                inputStream = new FileInputStream(
                        FileUtil.getRecordFile(audioAnswerInfo.getFileName()));
            } else {
                inputStream = getContext().getApplicationContext().getAssets()
                        .open(audioAnswerInfo.getFileName());
            }
            if (inputStream == null) {
                if (getView() != null) {
                    getView().showMessage(getContext().getString(StringRes.answer_play_failed));
                }
                return;
            }
        } catch (IOException e) {
            if (getView() != null) {
                getView().showMessage(getContext().getString(StringRes.answer_play_failed));
            }
            return;
        }
        // 2.调用播放方法
        final InputStream streamToClose = inputStream;
        talkHelper.with(getContext().getApplicationContext())
                .playStream(inputStream, 1, (camera, status) -> onAnswerPlayResult(camera, status), (camera, status) -> {
                    // 关闭声音资源
                    try {
                        streamToClose.close();
                    } catch (IOException e) {
                        // A close failure is only printed; it does not change the page.
                        e.printStackTrace();
                    }
                });
    }
}
