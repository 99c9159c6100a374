/*
 * Runs one device's live-preview screen: it binds a player to the view's surface, listens to the
 * device, and turns the device's callbacks into status codes on the view and property changes on
 * the player. onAttached finds or creates the player, registers the device listener and a local
 * broadcast receiver, and reads the decoder and alarm-tip settings; onDestroy2 undoes those
 * registrations. Starting a preview always goes through isAnswered: canStartPreview checks LTE,
 * trial and sleep state, then the player is acquired and idle channels are connected. Talk, answer
 * audio and the alarm sound go through talk sessions made from channelInfo, and a stream-status
 * poll cycles through retryRunnable on mainHandler. The public aliases near the end forward to
 * these members.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.helper.voice.VoiceRecorder;
import com.app.jagles.view.GLTextureView;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.event.EventResultListener;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.listener.DeviceBindListener;
import com.dalvafen.bussiness.player.listener.TimestampListener;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.cloud.CloudRecordProvider;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.view.DisplayView;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.ResourceR;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the talk, bind and timestamp callbacks itself; player, playbackController, device,
 * deviceWrapper, channel, channelInfo, videoView and fromType are not declared here, so they come
 * from BaseDisplayPresenter.
 */
public class DevicePreviewPresenter extends BaseDisplayPresenter<ContactDetailView> implements TalkView, DeviceBindListener, TimestampListener {

    /**
     * Kept by setProgressListener and attached to a talk session in registerTalkListener, which
     * call() also runs; onDestroy2 clears it.
     */
    private ProgressListener talkListener;
    /**
     * Created on the main looper in onAttached; onDestroy2, showTalkStart, onPause, onResume and
     * the stream-status poll use it without a null check, so they expect onAttached to have run.
     */
    private Handler mainHandler;
    /**
     * Built lazily by showTalkError and posted on the surface view for 10 s; a control event with
     * code 15 removes it, so the delete dialog only shows when no picture came in time.
     */
    private Runnable idleRunnable;
    /**
     * Loaded from the "setting" store in onAttached and changed by setDecoderType; it gates the
     * PROP_HARDWARE_ON property in isAnswered, isSupported and setDecoderType.
     */
    private boolean hardwareDecodeEnabled = false;
    /**
     * Makes the first-play record happen once per presenter: whichever comes first of control code
     * 15, onBind, or a refused start in isAnswered writes it and sets this flag.
     */
    private boolean statusShown = false;
    /**
     * Static, so every presenter instance shares it. It has three states: null means nothing was
     * asked, true means a pending preview is armed by showTalkDialog, and false means
     * startPendingPreview already used it; only onDestroy2 puts it back to null.
     */
    private static Boolean pendingPlayback;
    /**
     * Static and shared. applyCallResult sets it when a call succeeds while the player's sound is
     * off, setChannel and releaseTalk pass it to setSaveEnabled, and updateControlState clears it.
     */
    private static boolean lteSwitchedFlag = false;
    private PreferenceStore settingsStore;
    /**
     * Read from isPreviewAlarmTips in onAttached; while true, stopTalk only shows the alarm tips.
     * showTalkEnd clears it and persists that choice.
     */
    private boolean autoPlayEnabled;
    /**
     * retryRunnable runs scheduleStreamCheck and is the step of the stream-status poll;
     * deferredStateRunnable is the debounced onStreamStateChanged call posted by onTimestamp.
     */
    private Runnable retryRunnable, deferredStateRunnable;
    /**
     * Created once in onAttached and set back to null after it is unregistered in onDestroy2, so
     * it is never registered twice.
     */
    private BroadcastReceiver lteLowFlowReceiver;

    private SparseBooleanArray isRegister = new SparseBooleanArray();

    /**
     * Registered on the device in onAttached and unregistered in onDestroy2; it only reacts to
     * control events.
     */
    private final DispatchAdapter deviceEventListener = new DispatchAdapter() {
        @Override
        public int getEventMask() {
            return 3;
        }

        @Override
        public void onControl(DeviceInstance device, int channel, int controls) {
            ContactDetailView view = getView();
            if (view == null) {
                return;
            }
            if (channel == 6) {
                if (view.getPlayLogger() != null) {
                    view.getPlayLogger().countAwake();
                }
                if (deviceWrapper != null) {
                    deviceWrapper.getDevice().getOptions().setSleeping(false);
                }
            }

            if (channel == 15) {
                if (idleRunnable != null) {
                    view.getSurfaceView().removeCallbacks(idleRunnable);
                }
                // The load status and first-plot duration go to the shared PreviewPlotLogger each
                // time code 15 arrives, while recordFirstPlay(true) is written only when no
                // first-play result exists yet.
                PreviewPlotLogger.get().LoadStatus(true);
                PreviewPlotLogger.get().FirstPlotDur();
                if (!statusShown) {
                    if (view.getPlayLogger() != null) {
                        view.getPlayLogger().recordFirstPlay(true);
                    }
                    statusShown = true;
                }
            }
        }
    };

    @Override
    protected void onAttached() {
        // The handler is made before the device check, so onDestroy2 and the other handler users
        // still find one when no device is attached.
        mainHandler = new Handler(Looper.getMainLooper());
        // A page opened for a uid that is no device (the doorbell page then closes itself) attaches
        // nothing, as DisplayPresenter4 does; before, this crashed on the missing device.
        if (device == null) {
            return;
        }
        // Must come before the player lookup so control events such as code 15 are not missed
        // while the player starts.
        device.registerListener(deviceEventListener);
        ContactDetailView view = getView();
        GLSurfaceViewOrg surfaceView = view.getSurfaceView();
        int surfaceHashCode = surfaceView.hashCode();
        // reuse an existing preview or talk player bound to this surface
        for (AbstractPlayer player1 : device.getPlayers(surfaceHashCode)) {
            if (player1.getType() == 0
                    || player1.getType() == 2) {
                player = (DevicePlayer) player1;
                playbackController = player.getSurfaceController();
                player.refreshRenderer();
                break;
            }
        }
        // No reusable player was found, so one is taken from the device by surface hash and bound;
        // bindSurfaceView supplies the controller that the view and the later calls drive.
        if (player == null) {
            player = (DevicePlayer) device.getPlayerChannel(surfaceHashCode);
            playbackController = player.bindSurfaceView(surfaceView);
        }
        // Dual-camera and close-up devices also render into the texture view; the second argument
        // of bindTexture is false only for close-up devices.
        if (deviceWrapper.isDualCameraDevice() || deviceWrapper.isCloseupDevice()) {
            GLTextureView textureView = getView().getTextureView();
            if(textureView != null){
                if(textureView.getRenderHelper() != null){
                    player.bindTexture(textureView,!deviceWrapper.isCloseupDevice());
                    // For lens-linkage devices the texture stays bound to the player but its
                    // render helper is not installed as videoView.
                    if(!deviceWrapper.isLensSupportLinkageDevice()){
                        videoView = textureView.getRenderHelper();
                        videoView.attachTextureView(textureView);
                        getView().setRenderHelper(videoView);
                    }
                }else{
                    // The render helper is not ready yet, so binding waits for the view;
                    // bindRenderView then also turns zoom and scroll on, which the immediate path
                    // here does not do.
                    textureView.runWhenReady(() -> bindRenderView(textureView));
                }
            }
        }

        // The view gets the controller from whichever branch above produced it.
        getView().bindPlayer(playbackController);
        settingsStore = new PreferenceStore(getContext(),"setting");
        hardwareDecodeEnabled = settingsStore.isHWDecoderEnabled();
        autoPlayEnabled = settingsStore.isPreviewAlarmTips();

        // For LTE-capable devices the SIM value is written into the play logger through setWidth.
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        if (lte != null && lte.isSupport()) {
            getView().getPlayLogger().setWidth(lte.getSimValue());
        }
        if (lteLowFlowReceiver == null) {
            lteLowFlowReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // When the app broadcasts "lte_low_flow" while this presenter is enabled, the
                    // stream is stopped, the rotation is reset and the view shows code -130 for
                    // the current channel.
                    if (isEnabled() && "lte_low_flow".equals(intent.getAction())) {
                        pauseTalk();
                        if (playbackController != null) playbackController.setRotation(channel);
                        if (getView() != null) {
                            getView().setDevicePosition(-130, channel);
                        }
                    }
                }
            };
            IntentFilter flagFilter = new IntentFilter("lte_low_flow");
            // LocalBroadcastManager delivers only intents sent inside this app through the same
            // manager; onDestroy2 unregisters the receiver.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(lteLowFlowReceiver, flagFilter);
        }
    }

    @Override
    public void setTalking(boolean talking) {
        // Stores 1 for talking and 0 otherwise as the current channel's audio state in the display
        // settings; setTalkMuted calls this with the inverse of muted.
        deviceWrapper.getDisplay().getDisplaySettings().setAudioState(talking ? 1 : 0, channel);
    }

    @Override
    public boolean isTalking() {
        // Reads the field once into a local, so the null check and the type check see the same
        // player; it is true only while that player reports type 2.
        AbstractPlayer player = this.player;
        return player != null && player.getType() == 2;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener, boolean registerNow) {
        talkListener = progressListener;
        if (registerNow) {
            registerTalkListener();
        }
    }

    @Override
    public void onBind(DeviceInstance device, final int result, final int channel) {
        if (getView() == null || !isEnabled()) {
            return;
        }

        if (deviceWrapper.isGroup() && (playbackController.getProgress() != 0 || this.channel != channel)) {
            return;
        }

        // A bind result arriving before any picture counts as a failed first play.
        if (!statusShown) {
            getView().getPlayLogger().recordFirstPlay(false);
            statusShown = true;
        }

        // The work runs later on the surface view's thread, so the view and the enabled state are
        // checked again inside run().
        getView().getSurfaceView().post(new Runnable() {

            // Wraps isAnswered so the delayed retry below can call it from a lambda inside this
            // anonymous class.
            private void checkPreview() {
                isAnswered();
            }

            @Override
            public void run() {
                if (getView() == null || !isEnabled()) {
                    return;
                }

                playbackController.setRotation(channel);
                if ((deviceWrapper.isDualCameraDevice() || deviceWrapper.isCloseupDevice()) && getView().getLinkageView() != null) {
                    getView().getLinkageView().setVisibility(View.GONE);
                }
                // Result -10: a channel that has never connected shows -40 and stops. Otherwise
                // the failure is shown only when no channel plays; for a single channel
                // isNetUnable always stays true.
                if (result == -10) {
                    DeviceWrapper channelWrapper = getDeviceWrapper(channel);
                    if (!channelWrapper.hasConnectedBefore()) {
                        getView().setDevicePosition(-40, channel);
                        return;
                    }

                    boolean isNetUnable = true;
                    // On multi-channel devices with non-zero progress, any channel that plays
                    // while the phone has a network, or any channel the controller reports active,
                    // means the network is usable and no error is shown.
                    if (deviceWrapper.getChannelCount() > 1) {
                        if (playbackController.getProgress() != 0) {
                            for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                                if (NetworkUtils.isNetworkConnected(getContext())
                                    && player.isChannelPlaying(i)) {
                                    isNetUnable = false;
                                    break;
                                }
                            }
                            for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                                if (playbackController.isChannelActive(i)) {
                                    isNetUnable = false;
                                    break;
                                }
                            }
                        }
                    }
                    // Only single-channel devices take this retry path.
                    if (isNetUnable && mainHandler != null && deviceWrapper.getChannelCount() == 1) {
                        // a recent jump to this device (within 30 s) delays the error and retries the preview
                        String jumpInfo = HabitCache.getJumpInfo();
                        // The jump info is cleared as soon as it is read, so only the first
                        // failing bind after a jump gets the delayed retry.
                        if (!TextUtils.isEmpty(jumpInfo)) {
                            HabitCache.clearJumpInfo();
                            // The value must read "uid#millis"; a second part that is not a number
                            // makes Long.parseLong throw NumberFormatException.
                            String[] jumpInfos = jumpInfo.split("#");
                            if (jumpInfos.length >= 2) {
                                String UID = jumpInfos[0];
                                if (deviceWrapper.getUID().equals(UID)) {
                                    long jumpTime = Long.parseLong(jumpInfos[1]);
                                    long offset = Math.abs(System.currentTimeMillis() - jumpTime);
                                    // The delay is what is left of 30 s, capped at 5 s. A jump 12
                                    // s ago gives 30000 - 12000 = 18000, which is cut to 5000; a
                                    // jump 29 s ago gives 1000, so checkPreview runs after 1 s.
                                    if (offset <= 30000) {
                                        playbackController.setScaleMode(channel);
                                        long delay = 30000 - offset;
                                        if (delay > 5000) {
                                            delay = 5000;
                                        }
                                        mainHandler.postDelayed(() -> checkPreview(), delay);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    DeviceInfoProvider lte = channelWrapper.getLTE();
                    // For LTE devices whose status is not yet queried, a channel that may use the
                    // trial and is not playing is checked against its trial; isTrialExpired has
                    // then already shown -200 or -210, so the method stops.
                    if (isNetUnable && lte.isSupport() && !lte.isStatusQueried()) {
                        int currentChannel = DevicePreviewPresenter.this.channel;
                        if (isLteTrialAllowed(currentChannel)
                            && !player.isChannelPlaying(currentChannel)) {
                            if (isTrialExpired()) {
                                return;
                            }
                        }

                    }

                    // No retry or trial case applied, so the raw -10 is shown.
                    if (isNetUnable) {
                        getView().setDevicePosition(result, channel);
                        return;
                    }
                } else if (result == -50) {
                    // Result -50 on a battery device marks it sleeping and shows -60;
                    // canStartPreview then keeps showing -60 until control code 6 clears the flag.
                    if (deviceWrapper.isBatteryDev()) {
                        getView().setDevicePosition(-60, channel);
                        getView().getPlayLogger().countReconnect();
                        deviceWrapper.getDevice().getOptions().setSleeping(true);
                        return;
                    }
                } else if (result == -30) {
                    // Result -30 for a device that has never connected shows -40 rather than the
                    // raw code.
                    if (!deviceWrapper.hasConnectedBefore()) {
                        getView().setDevicePosition(-40, channel);
                        return;
                    }
                }

                // Every other result, and the -50 and -30 cases that did not return, run the same
                // playing check as above. For a single-channel device it always shows the result,
                // so result 0 is passed as setDevicePosition(0, channel).
                boolean isNetUnable = true;
                if (deviceWrapper.getChannelCount() > 1) {
                    if (playbackController.getProgress() != 0) {
                        for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                            if (NetworkUtils.isNetworkConnected(getContext())
                                && player.isChannelPlaying(i)) {
                                isNetUnable = false;
                                break;
                            }
                        }
                        for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                            if (playbackController.isChannelActive(i)) {
                                isNetUnable = false;
                                break;
                            }
                        }
                    }
                }

                if (isNetUnable) {
                    getView().setDevicePosition(result, channel);
                }
            }
        });

    }

    private void onStreamStateChanged(final int type) {
        // Runs 3 s after the last qualifying timestamp: the view refreshes its stream state, the
        // player pauses, and sound is turned off when the player supports the feature given by
        // type.
        if (isEnabled() && getView() != null) {
            getView().refreshStreamState();
            player.pause();
            if (player.supportsFeature(type)) {
                setSoundEnabled(false);
            }
        }
    }

    @Override
    public void onTimestamp(final long timestamp, int time, final int type) {
        if (!isEnabled()) {
            return;
        }
        // The timestamp is in milliseconds and is cut to whole seconds before the comparison: 5500
        // becomes 5, so with time 6 the call is ignored.
        long rtcNow = timestamp / 1000;
        if (rtcNow < time) {
            return;
        }

        DisplayView view = getView();
        if (view == null) {
            return;
        }
        // Each new timestamp removes the pending call and posts it again for 3 s, so
        // onStreamStateChanged runs only after 3 s without a timestamp; the runnable is built
        // once, so it keeps the type passed by the call that built it.
        if (deferredStateRunnable != null) {
            view.getSurfaceView().removeCallbacks(deferredStateRunnable);
        } else {
            deferredStateRunnable = () -> this.onStreamStateChanged(type);
        }
        view.getSurfaceView().postDelayed(deferredStateRunnable, 3000);
    }

    /**
     * Runs 2 s after onConnectStateChanged saw an armed pending preview; it goes on only while the
     * view exists and the presenter is enabled.
     */
    private void onPlayStateDelayed(int _channel) {
        if (getView() == null) {
            return;
        }
        if (isEnabled()) {
            startPendingPreview(_channel);
        }
    }

    @Override
    public void showTalkDialog() {
        // Arms the pending preview only from the null state; once startPendingPreview has set it
        // to false it stays false until onDestroy2.
        if (pendingPlayback == null) pendingPlayback = true;
    }

    @Override
    public void showTalkEnd() {
        // Turns the preview alarm tips off for this presenter and in the stored settings, so later
        // stopTalk calls go on to the preview switch or the alarm sound.
        autoPlayEnabled = false;
        if (settingsStore != null) {
            settingsStore.setPreviewAlarmTips(false);
        }
    }

    @Override
    public void showTalkError() {
        ContactDetailView view = getView();
        if (view == null) {
            return;
        }
        // A battery device that fails counts a stall and is marked awake, so the retry below is
        // not refused with -60.
        if (deviceWrapper.isBatteryDev()) {
            view.getPlayLogger().countStall();
            deviceWrapper.getDevice().getOptions().setSleeping(false);
        }

        // The retry runs at once; the idle timeout posted next shows the delete dialog after 10 s
        // unless control code 15 removes it first.
        isAnswered();
        if (idleRunnable == null) {
            idleRunnable = () -> onIdleTimeout();
        }
        view.getSurfaceView().postDelayed(idleRunnable, 10000);
    }

    @Override
    public void showTalkStart() {
        // Starts the stream-status poll: scheduleStreamCheck asks the device for its status, and
        // onStreamStatus and onStreamCheck post retryRunnable again after 5 s until channel state
        // 1 is seen; onPause removes it and onResume posts it again.
        if (retryRunnable == null) {
            retryRunnable = () -> scheduleStreamCheck();
        }
        mainHandler.post(retryRunnable);
    }

    private void onIdleTimeout() {
        if(getView() == null)
            return;
        getView().showDeleteDialog();
    }

    private void applyZoomPoint(float x, float y) {
        // Sends the point tapped in the linkage view as the lens point through the options of
        // channel 0, signed and sent over the session.
        DeviceOptionEditor optionEditor = device.getOptions(0).newEditor();
        optionEditor.withAuth();
        optionEditor.useSession();
        optionEditor.setLensPoint(x, y);
        optionEditor.commit();
    }

    @Override
    public void onDestroy2() {
        // Without a device nothing was attached (see onAttached), nor is there a live segment to close.
        if (isEnabled() && device != null) {
            // The screenshot counter closes the current play segment in the logger, as onPause and
            // a forced switch to portrait also do.
            getView().getPlayLogger().countScreenShot();
        }

        // Being static, this also drops a pending preview armed on another instance.
        pendingPlayback = null;
        if (device != null) {
            device.unregisterListener(deviceEventListener);
        }
        talkListener = null;
        // Drops every runnable and message queued on the main handler, such as the poll and the
        // delayed pending preview; runnables posted on the surface view are not on this handler.
        mainHandler.removeCallbacksAndMessages(null);
        if (lteLowFlowReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(lteLowFlowReceiver);
            lteLowFlowReceiver = null;
        }
        // The base class is torn down last, after this presenter's own registrations are gone.
        super.onDestroy2();
    }

    @Override
    public void onConnectStateChanged(DeviceInstance instance, int channel, int type) {
        // The base handling runs first; a missing controller means onAttached never bound a
        // player, so nothing else is done.
        super.onConnectStateChanged(instance, channel, type);
        if (playbackController == null) {
            return;
        }
        Boolean pending = pendingPlayback;
        // An armed pending preview for the shown channel starts 2 s after the connect-state
        // change, through onPlayStateDelayed.
        if (pending != null && pending && channel == this.channel) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.postDelayed(() -> onPlayStateDelayed(channel), 2000L);
            }
        }
        // Audio is opened at most once per channel. Binocular devices report it as opened only
        // when the shown channel's state is set and is none of 0, 2, 3 or 4; other devices report
        // it at once.
        if (!playbackController.isAudioOn(channel)) {
            playbackController.openAudio(channel);
            if (deviceWrapper.isBinocularDevice()) {
                Integer channelStatus = device.getOptions().getChannelState(this.channel);
                if (channelStatus != null && channelStatus != 0 && channelStatus != 2 && channelStatus != 4
                        && channelStatus != 3) {
                    onAudioOpened(channel);
                }
            } else {
                onAudioOpened(channel);
            }
        }
        // The linkage view's listener is set again on each connect-state change, so taps always
        // reach applyZoomPoint.
        if (deviceWrapper.isLensSupportLinkageDevice() && getView().getLinkageView() != null) {
            getView().getLinkageView().setListener((x, y) -> applyZoomPoint(x, y));
        }
        // For devices where isThirdDevice() holds, connect type 2 is logged as a loaded picture,
        // which other devices log on control code 15.
        if (2 == type && deviceWrapper.isThirdDevice()) {
            PreviewPlotLogger.get().LoadStatus(true);
            PreviewPlotLogger.get().FirstPlotDur();
        }
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        // Split view is turned off when the view hides, for non-demo devices where
        // isMultiOnSingle() holds.
        if (!deviceWrapper.isDemo() && deviceWrapper.isMultiOnSingle()) {
            playbackController.setSplitMode(false);
        }
    }

    @Override
    public boolean checkAvailable(String info) {
        if (deviceWrapper == null) {
            return true;
        }
        int channelCount = deviceWrapper.getChannelCount();
        // Demo devices take the channel count from their demo info, and a count of 0 or less
        // counts as one channel.
        if (deviceWrapper.isDemo()) {
            DemosInfo demoInfo = deviceWrapper.getDemoInfo(channel);
            if (demoInfo != null) {
                if (demoInfo.getChannelCount() > 0) {
                    channelCount = demoInfo.getChannelCount();
                } else {
                    channelCount = 1;
                }
            }
        }

        // For multi-channel devices not shown as multi-on-single, the 1-based numbers of channels
        // where the player supports the feature are joined; channels 0 and 2 give "1,3", the toast
        // reads the channel label + "1,3" + info, and false is returned.
        if (channelCount != 1 && !deviceWrapper.isMultiOnSingle()) {
            if (player != null) {
                String channels = "";
                for (int i = 0; i < channelCount; i++) {
                    if (player.supportsFeature(i)) {
                        if (channels.length() != 0) {
                            channels += ",";
                        }
                        channels += (i + 1);
                    }
                }

                if (channels.length() > 0) {
                    getView().showToastShort(getContext().getResources().getString(ResourceR.mod_main_ch) + channels + info);
                    return false;
                }
            }
            return true;
        } else {
            // Single channels and multi-on-single devices are judged by the base class.
            return super.isSupportedFeature(info);
        }
    }

    private void hideLoadingView() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void showLoadingView() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    private void showLoadFailedView() {
        if (getView() != null) getView().showToastResShort(ResourceR.mod_main_io_talk_load_failed);
    }

    @Override
    public void setGains(int[] audioChannel, int[] videoChannel, int[] quality) {
        Map<Integer, Boolean> streamState = new ArrayMap<>();
        if (null != quality) {
            for (int id : quality) {
                streamState.put(id, false);
            }
        }

        if (null != videoChannel) {
            for (int id : videoChannel) {
                streamState.put(id, true);
            }
        }

        PropertyBag propertyBag = player.getProperties();
        propertyBag.put("PROP_STREAM_STATE", streamState);
        propertyBag.flush();
    }

    @Override
    public void openSetting() {
        Intent intent;
        Bundle bundle = new Bundle();
        // The settings page is chosen from the wrapper of the shown channel; "from" 10 and the uid
        // go to every page.
        DeviceWrapper channelWrapper = getDeviceWrapper(channel);
        bundle.putString("uid_key", channelWrapper.getInfo().getEseeid());
        bundle.putInt("from", 10);

        Class clazz = null;
        // Gateways and touch NVRs always open the gateway channel page and also get the channel
        // index.
        if (channelWrapper.isGateway() || channelWrapper.isTouchNVR()) {
            bundle.putInt("channel", channel);
            clazz = X35DevSettingGwChannelSettingActivity.class;
        } else if (channelWrapper.isNVR()) {
            bundle.putInt("channel", channel);
            DeviceOptions deviceOptions = deviceWrapper.getDevice().getOptions();
            // A null gateway mode counts as false.
            boolean gw = (deviceOptions.getGatewayMode() != null && deviceWrapper.getDevice().getOptions().getGatewayMode()) ? true : false;
            BaseOptionProvider deviceBasicOptions = (BaseOptionProvider) deviceWrapper.getDevice().getOptions();
            JSONObject channelWrapperMap = deviceBasicOptions.getOptionJson();
            // When no option JSON is cached yet and the setting helper holds one for the device's
            // IoT id, that JSON is installed and the gateway mode read again, so the right NVR or
            // gateway page opens before the device has sent its options.
            if (!gw && channelWrapperMap == null && DevSettingOptionHelper.getInstance() != null) {
                String iotId = deviceWrapper.getDevice().getIotId();
                if (DevSettingOptionHelper.getInstance().hasOption(iotId)){
                    JSONObject iotOption = DevSettingOptionHelper.getInstance().getOption(iotId);
                    if(deviceBasicOptions.getOptionJson() == null){
                        deviceBasicOptions.setOptionJson(iotOption);
                    }
                    gw  = (deviceWrapper.getDevice().getOptions().getGatewayMode() != null && deviceWrapper.getDevice().getOptions().getGatewayMode()) ? true : false;
                }
            }
            if (gw) {
                clazz = X35DevSettingGwChannelSettingActivity.class;
            } else {
                clazz = X35DevSettingNvrActivity.class;
            }
        } else {
            // Other devices open SingleSettingActivityV2 when isCChipDevice() holds, otherwise the
            // single-device page.
            if (channelWrapper.isCChipDevice()) {
                clazz = SingleSettingActivityV2.class;
            } else {
                clazz = X35DevSettingSingleActivity.class;
            }
        }
        intent = new Intent(getContext(), clazz);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    public void setPreviewEnabled(boolean preview) {
        // The channel is set only for multi-channel devices. Enabling passes 15 with the switch
        // and disabling passes null, and the commit result goes to onOptionCommitted.
        DeviceOptionEditor optionEditor = channelInfo.getOptions().newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            optionEditor.setChannel(channel);
        }
        optionEditor.withAuth();
        optionEditor.useSession();
        optionEditor.enablePreview(preview, preview ? Integer.valueOf(15) : null);
        optionEditor.setCallback((instance, r, index, property) -> onOptionCommitted(preview, instance, r, index, property));
        // A commit that returns 0 while enabling hides the talk icon at once, before the device
        // answers.
        if (optionEditor.commit() == 0 && preview) {
            getView().hideTalkIcon();
        }
    }

    private void onOptionCommitted(boolean startPlay, DeviceInstance device, int r, int c, int p) {
        // Only the enabling case updates the view. Both posts run in order on the main handler, so
        // the loading view is hidden first and then, on r == 0, shown again; otherwise the failure
        // toast shows.
        if (!startPlay) return;
        if (getView() != null && mainHandler != null)
            mainHandler.post(() -> this.hideLoadingViewAlt());
        if (r == 0) {
            if (getView() != null && mainHandler != null)
                mainHandler.post(() -> this.onFlowStarted());
        } else {
            if (getView() != null && mainHandler != null)
                mainHandler.post(() -> this.showFailedView());
        }
    }

    private void hideLoadingViewAlt() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void onFlowStarted() {
        if (getView() != null) {
            getView().showLoading();
        }
    }

    private void showFailedView() {
        if (getView() != null) {
            getView().showToastResShort(ResourceR.mod_main_io_talk_load_failed);
        }
    }


    /**
     * The deferred form of the texture binding in onAttached, also turning zoom and scroll on for
     * the render helper.
     */
    private void bindRenderView(GLTextureView view) {
        player.bindTexture(view, !deviceWrapper.isCloseupDevice());
        if (!deviceWrapper.isLensSupportLinkageDevice()) {
            videoView = view.getRenderHelper();
            videoView.attachTextureView(view);
            videoView.setZoomEnabled(true);
            videoView.setScrollEnabled(true);
            getView().setRenderHelper(videoView);
        }
    }

    public void registerTalkListener() {
        // A talk session is created from the channel info and handed the listener kept by
        // setProgressListener, which may be null.
        TalkSession talkSession = channelInfo.createTalkChannel(getContext().getApplicationContext());
        talkSession.setListener(talkListener);
    }

    @Override
    public void updateControlState(boolean force, boolean resend, boolean... resets) {
        // The base update runs first; afterwards the shared call flag is cleared for every
        // instance.
        super.updateControlState(force, resend, resets);
        lteSwitchedFlag = false;
    }

    @Override
    public void openShare(boolean backToList) {
        if (getView() == null) {
            return;
        }
        DeviceWrapper wrapperNew = getDeviceWrapper(channel);
        // backToList returns to the main activity on top of the stack with from 2 and action 3;
        // otherwise a device with a password, or one where isOneNetDevice() or isLvDevice() holds,
        // opens the share page, and any other device first gets the password dialog.
        if (backToList) {
            String preName = "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity";
            IRouter router = Router.build(preName);
            router.with("from", 2);
            router.with("action", 3);
            router.with("uid_key", wrapperNew.getUID());
            router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            router.go(getContext());
        } else {
            if (!TextUtils.isEmpty(wrapperNew.getInfo().getDevice_password()) || wrapperNew.isOneNetDevice() || wrapperNew.isLvDevice()) {
                IRouter router = Router.build("com.bravora.modulemain.activity.share.DeviceShareActivity");
                router.with("uid_key", wrapperNew.getUID());
                router.go(getContext());
            } else {
                getView().showPasswordDialog(wrapperNew, wrapperNew.isNVR());
            }
        }
    }

    @Override
    public boolean isRinging() {
        // True only for battery devices; a null wrapper gives false.
        if (deviceWrapper == null) {
            return false;
        }
        if (deviceWrapper.isBatteryDev()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAnswered() {
        // The start of the first-play timing is logged only while no first-play result exists;
        // getView() is used without a check, so the view must be attached.
        if (!statusShown) {
            getView().getPlayLogger().startFirstPlay();
        }

        // When canStartPreview refuses, it has already shown a code; a refusal before any picture
        // counts as a failed first play, and dual-camera devices get their rotation reset on the
        // main thread.
        if (!canStartPreview()) {
            if (!statusShown) {
                getView().getPlayLogger().recordFirstPlay(false);
                statusShown = true;
            }
            if (getView() != null && mainHandler != null && deviceWrapper.isDualCameraDevice()) {
                mainHandler.post(() -> stopPlayback4());
            }
            return false;
        }

        // Hardware decoding is set only for single-channel devices that are not groups, and it is
        // turned on only for stream mode 0 on devices that are neither dual-camera nor close-up.
        if (hardwareDecodeEnabled && deviceWrapper.getChannelCount() == 1 && !deviceWrapper.isGroup()) {
            PropertyBag propertyBag = player.getProperties();
            propertyBag.put("PROP_HARDWARE_ON", (getStatus() == 0) && !deviceWrapper.isDualCameraDevice() && !deviceWrapper.isCloseupDevice());
            propertyBag.flush();
        }

        // Acquiring the player opens its streams; a type 2 player also switches the view to its
        // talking state.
        player.acquire();
        if (player != null && player.getType() == 2) {
            getView().showTalkingView();
        }

        // Connects every idle channel after the player is acquired, so streams arriving from new
        // connections find it ready.
        connectSelectedChannels();
        return true;
    }

    private void stopPlayback4() {
        playbackController.setRotation(channel);
    }

    @Override
    public void pauseTalk() {
        // The player's resume() stops it, so that isAnswered()'s acquire() opens the streams again.
        player.resume();
    }

    @Override
    public void resumeTalk() {
        DeviceWrapper wrapperNew = getDeviceWrapper(channel);
        IRouter router = Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity");
        router.with("uid_key", wrapperNew.getUID());
        router.go(getContext());
    }

    @Override
    public void showHint() {
        // Opens the night-mode settings for the shown channel, unless that channel has no wrapper.
        DeviceWrapper wrapperNew = getDeviceWrapper(channel);
        if (wrapperNew == null) {
            return;
        }
        IRouter router = Router.build("com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity");
        router.with("uid_key", wrapperNew.getUID());
        router.with("channel", channel);
        router.go(getContext());
    }

    @Override
    public void onPause() {
        // The screenshot counter ends the play segment; the logger then gets 1 for stream mode 0
        // and 0 for any other mode, plus the play duration.
        getView().getPlayLogger().countScreenShot();
        int streamFlag = getStatus() == 0 ? 1 : 0;
        getView().getPlayLogger().setChannelIndex(streamFlag);
        if (player != null) {
            getView().getPlayLogger().setDuration((int) player.getPlayDuration());
            // A type 2 player still playing this channel has its audio talk stopped when the
            // screen pauses.
            if (player.getType() == 2 && player.isChannelPlaying(channel)) {
                player.stopAudioTalk();
            }
        }
        // Removing retryRunnable stops the stream-status poll while paused; onResume posts it
        // again.
        Runnable runnable = retryRunnable;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onResume() {
        getView().getPlayLogger().countSnapshot();
        AbstractPlayer current = this.player;
        // A type 2 player that still plays this channel with both talk and video open puts the
        // view back into channel state 2.
        if (current != null && current.getType() == 2 && this.player.isChannelPlaying(channel) && this.player.isTalkOpened()
                && this.player.isVideoOpened()) {
            getView().updateChannelState(channel, 2);
        }
        // The poll resumes only if showTalkStart once created retryRunnable.
        Runnable runnable = retryRunnable;
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    private void startPendingPreview(int _channel) {
        // Goes on only while a pending preview is armed, for the shown channel, with a wrapper; it
        // is then marked used at once, so a second delayed call does nothing.
        if (pendingPlayback == null || !pendingPlayback
                || _channel != channel
                || deviceWrapper == null) {
            return;
        }

        pendingPlayback = false;
        DeviceWrapper deviceWrapper = this.deviceWrapper;
        long updateTime = System.currentTimeMillis();
        // The query covers the current day's range in seconds as given by PlaybackPresenter.
        int[] range = PlaybackPresenter.getDayRangeSeconds(updateTime);
        // For groups the wrapper of the channel's own device, kept as its user data, is used
        // instead.
        if (deviceWrapper.isGroup()) {
            Object object = channelInfo.getInstance().getUserData();
            deviceWrapper = (DeviceWrapper) object;
        }
        // The connect type picks which query gets the listener: 2 the device's event query, 1 the
        // cloud query, 0 neither; onStreamReady then shows the avatar on a successful result.
        int connectType = resolveConnectType(deviceWrapper);
        EventResultListener listener = (controller, result) -> onStreamReady(controller, result);
        // The device's own events are asked for unless the device is shared without flag 2, and
        // only when no events already lie in range for the start with interval 120.
        if (!deviceWrapper.isFromShare() || deviceWrapper.getShare().containsFlags(2)) {
            EventList eventHandler = channelInfo.createEventHandler();
            int interval = 120;
            if (!eventHandler.hasInRange(range[0], interval)) {
                EventBuilder queryBuilder = eventHandler.createQueryBuilder()
                        .setStart(range[0])
                        .setEnd(range[1]);
                if (connectType == 2) {
                    queryBuilder.setListener(listener);
                }
                queryBuilder.commit();
            }
        }
        // Cloud events are asked for only for owned devices with cloud opened for this channel's
        // config id; a cloud record provider is created and kept on the channel info when none
        // exists.
        if (!deviceWrapper.isFromShare() && deviceWrapper.getCloud().isCloudOpened(channelInfo.getConfigId())) {
            EventList eventHandler = channelInfo.getAlarmEventHandler();
            if (eventHandler == null) {
                // Lv devices get no CloudRecordProvider, so eventHandler stays null and no
                // cloud query is sent.
                if (!this.deviceWrapper.isLvDevice()) {
                    eventHandler = new CloudRecordProvider();
                    channelInfo.setEventHandler(eventHandler);
                }
            }
            int interval = 120;
            // The null check skips the cloud query for Lv devices, which get no provider.
            if (eventHandler != null && !eventHandler.hasInRange(range[0], interval)) {
                EventBuilder queryBuilder = eventHandler.createQueryBuilder()
                        .setStart(range[0])
                        .setEnd(range[1]);
                if (connectType == 1) {
                    queryBuilder.setListener(listener);
                }
                queryBuilder.commit();
            }
        }
    }

    private boolean isTrialExpired() {
        // The trial is limited by count when either the IoT card or the package has a total above
        // 0, the card's numbers taking precedence. For example, card total 0, package total 10 and
        // package uses left 0 shows -200 and returns true.
        IOTOnTrialTipsTool.OnTrialCacheBean bean = DeviceTrialSync.buildTrialBean(deviceWrapper);
        long stopTime = bean.getStopTime();
        long startTime = bean.getStartTime();
        long currentTime = System.currentTimeMillis() / 1000;
        int canUseTimes = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardCanUseCnt() : bean.getPackageCanUseCnt();
        int totalTimes = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardTotalTimes() : bean.getPackageTotalTimes();

        if (totalTimes > 0) { // limited by times
            if (canUseTimes <= 0) {
                getView().setDevicePosition(-200, channel);
                return true;
            }
        } else { // limited by time
            if (stopTime > 0 && startTime > 0 && currentTime > stopTime) {
                getView().setDevicePosition(-210, channel);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false after showing the code that blocks the preview; the checks run in order and
     * the first that blocks wins.
     */
    private boolean canStartPreview() {
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        // For LTE devices the SIM info is fetched again when the card status is 2 or the online
        // status is 1; otherwise it is fetched only if its status was never queried, with true as
        // the second argument.
        if (lte.isSupport()) {
            if (lte.getCardStatus() == 2
                || lte.getOnlineStatus() == 1) {
                lte.requestSimInfo(null, false);
            } else if (!lte.isStatusQueried()) {
                lte.requestSimInfo(null, true);
            }
            int connectType = deviceWrapper.getConnectDescription();
            // The rest of the LTE checks apply only while the device is connected over LTE.
            if (ResourceR.device_connect_lte == connectType) {
                // With the trial package enabled and the status not yet known, a device on an
                // empty or "Gsm" network is checked against its trial before anything else.
                if (!lte.isStatusQueried()
                        && JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()
                        && !lte.shouldIntercept()) {
                    String networkCode = deviceWrapper.tryGetDeviceCurNetWork();
                    if (TextUtils.isEmpty(networkCode) || "Gsm".equals(networkCode)) {
                        if (isTrialExpired()) {
                            return false;
                        }
                    }
                }

                // Blocking codes in order: -180 intercept, -220 resume blocked, -160 default flow
                // card, -230 sleep intercept, -190 any card status other than 0, -170 time offset
                // above 0 on a PoE-powered device, -130 outdated firmware.
                if (lte.shouldIntercept()) {
                    getView().setDevicePosition(-180, channel);
                    return false;
                } else if (isResumeBlocked()) {
                    getView().setDevicePosition(-220, channel);
                    return false;
                } else if (lte.isDefaultFlowCardStatus()) {
                    getView().setDevicePosition(-160, channel);
                    return false;
                } else if (lte.isSleepIntercept()) {
                    getView().setDevicePosition(-230, channel);
                    return false;
                } else if (lte.getCardStatus() != 0) {
                    getView().setDevicePosition(-190, channel);
                    return false;
                } else if (lte.getTimeOffset() > 0 && lte.isPoePowered()) {
                    getView().setDevicePosition(-170, channel);
                    return false;
                } else if (lte.isFirmwareOutdated()) {
                    getView().setDevicePosition(-130, channel);
                    return false;
                }
            }
        }

        // A device marked sleeping shows -60; control code 6 and showTalkError clear this flag.
        if (deviceWrapper.getDevice().getOptions().isSleeping()) {
            getView().setDevicePosition(-60, channel);
            return false;
        }
        // && binds tighter than ||, so the start is allowed either for a directly connected
        // PoE-powered device or whenever the flow is not insufficient; otherwise -130 is shown.
        if (deviceWrapper.getConnectDescription() == ResourceR.device_connect_direct && deviceWrapper.getLTE().isPoePowered()
                || !deviceWrapper.getLTE().isCuccFlowInsufficient()) {
            return true;
        }
        getView().setDevicePosition(-130, channel);
        return false;
    }

    private void connectSelectedChannels() {
        int connectCount = 0;

        // Demo devices connect only in ddns mode 0: all idle channels when there are several,
        // otherwise only the shown channel; demos in any other mode connect nothing.
        if (deviceWrapper.isDemo()) {
            if (deviceWrapper.getDemoInfo(channel).getDdns_mode() == 0) {
                if (deviceWrapper.getChannelCount() > 1) {
                    for (int i = 0; i < device.getChannelCount(); i++) {
                        if (device.isChannelConnected(i) || device.isChannelConnecting(i)) {
                            continue;
                        }
                        device.connect(i);
                        connectCount++;
                    }
                } else {
                    if (!device.isChannelConnected(channel) && !device.isChannelConnecting(channel)) {
                        device.connect(channel);
                        connectCount++;
                    }
                }
            }
        } else {
            // Non-demo devices connect every channel that is neither connected nor connecting, so
            // calling this again does not reconnect live channels.
            for (int i = 0; i < device.getChannelCount(); i++) {
                if (device.isChannelConnected(i) || device.isChannelConnecting(i)) {
                    continue;
                }

                device.connect(i);
                connectCount++;
            }
        }

        // The logger records one connect per call however many channels were started.
        if (connectCount > 0) {
            getView().getPlayLogger().connect();
        }
    }

    @Override
    public boolean isResumeBlocked() {
        // True only for LTE devices whose stored "preview_with_playback" card flag is set (false
        // when absent) and whose shown channel may use the trial.
        return null != deviceWrapper
            && deviceWrapper.getLTE().isSupport()
            && IOTOnTrialTipsTool.getInstance()
                .getIotCardFlag("preview_with_playback", false)
            && isLteTrialAllowed(channel);
    }

    /**
     * False when the trial package is disabled, the channel is negative, the channel has no
     * wrapper, or options exist with an empty SIM card id. Otherwise false only when the trial is
     * supported and the module is not Gsm-only.
     */
    private boolean isLteTrialAllowed(int channel) {
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }

        if (channel < 0) {
            return false;
        }

        DeviceWrapper wrapper = getDeviceWrapper(channel);
        if (wrapper == null) {
            return false;
        }

        DeviceOptions options = wrapper.getDevice().getOptions();
        boolean isSupportTrial;
        boolean isTrialModuleOnly;
        // Without options, or without a known trial flag, the cached codec decides: an empty codec
        // means no trial support, so the result is true; "Gsm" means Gsm-only, so true; any other
        // non-empty codec gives false.
        if (options == null || options.getSupportTrial() == null) {
            // fall back to the cached network mode
            String networkCode = wrapper.getDisplay().getDisplaySettings().getCodec();
            isSupportTrial = !TextUtils.isEmpty(networkCode);
            isTrialModuleOnly = "Gsm".equals(networkCode);
        } else {
            isSupportTrial = options.getSupportTrial() != null && options.getSupportTrial().booleanValue();
            // The network mode is read by name (getNetworkMode(true), the String form the next line checks);
            // the int getNetworkMode() never equals "Gsm" and could not be cached as a name.
            isTrialModuleOnly = isSupportTrial && "Gsm".equals(options.getNetworkMode(true));
            // A non-empty network-mode name is also stored through setSource in the display
            // settings.
            if (!TextUtils.isEmpty(options.getNetworkMode(true))) {
                wrapper.getDisplay().getDisplaySettings().setSource(options.getNetworkMode(true));
            }
            // A second reading through queryNetworkMode(false) can still mark a trial device as
            // Gsm-only.
            if (isSupportTrial && !isTrialModuleOnly && "Gsm".equals(options.queryNetworkMode(false))) {
                isTrialModuleOnly = true;
            }
        }
        boolean allowed = !(isSupportTrial && !isTrialModuleOnly);
        if (options != null && TextUtils.isEmpty(options.getSimCardId())) {
            return false;
        }
        return allowed;
    }

    @Override
    public void updateOrientation(boolean horizontal, boolean force) {
        // Entering landscape makes this presenter the player's bind listener, and for type 2
        // players its frame listener too, so onBind and onTimestamp are called.
        super.updateOrientation(horizontal, force);
        if (horizontal) {
            player.setBindListener(this);
            if (player.getType() == 2) {
                player.setFrameListener(this);
            }

            // A forced switch to landscape sets the channel layout, restarts the plot timer, opens
            // a new logger segment and starts the preview; a forced switch to portrait closes the
            // segment and stops the stream.
            if (force) {
                updateChannelLayout();
                PreviewPlotLogger.get().recordStartTime();
                getView().getPlayLogger().countSnapshot();
                isAnswered();
            }
        } else if (force) {
            getView().getPlayLogger().countScreenShot();
            pauseTalk();
        }
    }

    private void updateChannelLayout() {
        // && binds tighter than ||: the layout is set for single-channel devices, or for gateways
        // below version "3000000" when gateways are not used as NVRs.
        if (device.getChannelCount() == 1
                || !ListConstants.ODM_GW_USE_AS_NVR
                && deviceWrapper.isGateway()
                && !deviceWrapper.isGreaterOrEqualVersion("3000000")) {
            Integer layoutChannel = deviceWrapper.getDisplay().getTimeZone();
            if (layoutChannel != null) {
                // The index is the stored time-zone value plus the DST offset, so 3 and 1 set 4 on
                // every channel; nothing is set while the time-zone value is null.
                int layoutIndex = layoutChannel + deviceWrapper.getDisplay().getDstOffset();
                for (int i = 0; i < device.getChannelCount(); i++) {
                    device.setStreamSpeed(layoutIndex, i);
                }
            }
        }
    }

    @Override
    public void handleQuickFunction() {
        // The isTuyaDevice() check uses the presenter's wrapper; the local wrapper below, which
        // hides the field, is the shown channel's.
        if (deviceWrapper.isTuyaDevice()) {
            return;
        }
        DeviceWrapper deviceWrapper = getDeviceWrapper(channel);
        // Without share flag 16 only a toast shows; devices where isCChipDevice() holds get
        // another toast. Otherwise the alarm count is reset and the alert messages open with the
        // task cleared.
        if (!deviceWrapper.getShare().containsFlags(16)) {
            getView().showToastResShort(ResourceR.mod_main_share_mine_no_sdcard);
        } else {
            if (deviceWrapper.isCChipDevice()) {
                getView().showToastResShort(ResourceR.mod_main_share_no_sdcard_cchip);
                return;
            }
            if (deviceWrapper.getAlarm().getAlarmCount() > 0) {
                deviceWrapper.getAlarm().reset();
            }
            IRouter request = Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity");
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            request.with("uid_key", deviceWrapper.getUID());
            request.go(getContext());
        }
    }

    private void onStreamCheck() {
        DeviceInstance deviceInstance = device;
        if (deviceInstance != null) {
            // Channel state 1 ends the poll by restarting the stream; any other value, including
            // null, asks again after 5 s.
            Integer audioChannel = deviceInstance.getOptions().getChannelState(channel);
            if (audioChannel != null && audioChannel == 1) {
                pauseTalk();
                isAnswered();
            } else {
                mainHandler.postDelayed(retryRunnable, 5000);
            }
        }
    }

    private void onStreamStatus(DeviceInstance device, int status, int index, int property) {
        // A non-zero status schedules the next status request in 5 s; a zero status moves the
        // state check onto the main handler.
        if (status != 0) {
            mainHandler.postDelayed(retryRunnable, 5000);
            return;
        }

        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> this.onStreamCheck());
    }

    private void scheduleStreamCheck() {
        if (device == null) {
            return;
        }
        // Asks the device for its status, signed and over the session, waiting at most 5000 ms;
        // the callback carries on the poll.
        device.getOptions().newGetBuilder().withAuth().useSession().requestStatus().setTimeout(5000).setCallback((v, r, index, p) -> {
            onStreamStatus(v, r, index, p);
        }).commit();
    }

    @Override
    public void setAnswered(boolean answer) {
        // Sets the mute state of a talk session of the channel to answer.
        TalkSession talkSession = channelInfo.createTalkChannel(getContext().getApplicationContext());
        talkSession.setMuted(answer);
    }

    @Override
    public void setChannel(int _channel) {
        // An index at or beyond the channel count is ignored.
        if (deviceWrapper.getChannelCount() <= _channel) {
            return;
        }

        // Changing channel releases a connected talk session first, after passing the shared call
        // flag to setSaveEnabled.
        if (channel != _channel) { // release the talk session of the previous channel
            TalkSession talkSession = channelInfo.createTalkChannel(getContext().getApplicationContext());
            if (talkSession.isConnected()) {
                getView().setSaveEnabled(lteSwitchedFlag);
                talkSession.release();
            }
        }
        super.setChannel(_channel);
        // After the base switch, the view shows the new channel's quality (hidden when below 0),
        // its playing state and its stream mode.
        if (player != null) {
            int quality = player.getQuality(_channel);
            if (quality >= 0) {
                getView().showQuality(quality);
            } else {
                getView().hideQuality();
            }
            getView().onPlayStateChanged(player.isChannelPlaying(_channel));

            int cacheStatus = getStatus();
            getView().setStreamMode(cacheStatus);
        }
    }

    @Override
    public void setDisplayMode(int displayMode) {
        // Display mode 2 turns split off. The other modes turn split on only when isChannelAvailable
        // fails for the channel.
        if (displayMode == 2) {
            if (!deviceWrapper.isDemo() && deviceWrapper.isMultiOnSingle()) {
                playbackController.setSplitMode(false);
            }
        } else if (!isChannelAvailable(channel)
                && !deviceWrapper.isDemo() && deviceWrapper.isMultiOnSingle()) {
            playbackController.setSplitMode(true);
        }
    }

    @Override
    public void playAnswer(LocalAudioAnswerInfo answerInfo) {
        InputStream inputStream;
        TalkSession talkChannel = channelInfo.createTalkChannel(getContext().getApplicationContext());
        talkChannel.release();
        try {
            // Recorded answers are read from the audio folder by file name, the others from the
            // app's assets; an open that fails shows the send-failed toast and stops.
            if (answerInfo.isFromRecord()) {
                inputStream = new FileInputStream(FileUtils.getAudioPath(answerInfo.getFileName()));
            } else {
                inputStream = getContext().getApplicationContext().getAssets().open(answerInfo.getFileName());
            }
            if (inputStream == null) {
                if (getView() != null) {
                    getView().showToastShort(getContext().getString(ResourceR.mod_main_answer_audio_send_failed));
                }
                return;
            }
        } catch (IOException e) {
            if (getView() != null) {
                getView().showToastShort(getContext().getString(ResourceR.mod_main_answer_audio_send_failed));
            }
            return;
        }

        final InputStream finalInputStream = inputStream;
        // Sent with mode 1; the first callback reports the result, and the second closes the
        // stream.
        channelInfo.createTalkChannel(getContext().getApplicationContext()).playStream(
                inputStream,
                1,
                (controller, result) -> onAudioAnswerSent(controller, result),
                (controller, result) -> {
                    try {
                        finalInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    @Override
    public void hideRinging() {
        // Devices with the preview switch have it turned off; the others release the talk session,
        // which ends the alarm sound started by stopTalk.
        if (channelInfo.getOptions().isSupportPreviewSwitch(false)) {
            setPreviewEnabled(false);
        } else {
            channelInfo.createTalkChannel(getContext().getApplicationContext()).release();
        }
    }

    private void onAudioAnswerSent(DeviceController d, int r) {
        if (r == 0) {
            if (getView() != null) {
                getView().showToastShort(getContext().getString(ResourceR.mod_main_answer_audio_sent));
            }
        } else {
            if (getView() != null) {
                getView().showToastShort(getContext().getString(ResourceR.mod_main_answer_audio_send_failed));
            }
        }
    }

    @Override
    public void call() {
        // Counts the talk, attaches the kept progress listener, then starts the call; the result
        // is applied on the surface view's thread.
        getView().getPlayLogger().countTalkback();

        registerTalkListener();
        channelInfo.createTalkChannel(getContext().getApplicationContext()).call((controller, result) -> onCallStarted(controller, result));
    }

    private void applyCallResult(int result, ContactDetailView view) {
        // The view enters edit mode on success, with the second argument true while the player's
        // sound is off; success with sound off also sets the shared call flag.
        boolean success = result == 0;
        boolean soundOn = player.isSoundOn();
        view.setEditMode(success, !soundOn);
        if (success && !soundOn) {
            lteSwitchedFlag = true;
        }
    }

    private void onCallStarted(DeviceController controller, int result) {
        ContactDetailView view = getView();
        if (view != null) {
            view.getSurfaceView().post(() -> applyCallResult(result, view));
        }
    }

    @Override
    public void endTalk() {
        TalkSession talkSession = channelInfo.createTalkChannel(getContext().getApplicationContext());
        // Pauses the talk session, which startTalk(boolean) unmutes again.
        talkSession.pause();
    }

    @Override
    public void stopTalk() {
        // While preview alarm tips are on, only the tips show; showTalkEnd turns them off.
        if (autoPlayEnabled) {
            getView().showAlarmTips();
            return;
        }

        // Devices with the preview switch turn preview on; the others play the alarm sound asset
        // over talk.
        if (channelInfo.getOptions().isSupportPreviewSwitch(false)) {
            setPreviewEnabled(true);
        } else {
            sendAlarmSound();
        }
    }

    @Override
    public void releaseTalk() {
        // The shared call flag goes to setSaveEnabled before the session is released.
        getView().setSaveEnabled(lteSwitchedFlag);
        TalkSession talkSession = channelInfo.createTalkChannel(getContext().getApplicationContext());
        talkSession.release();
    }

    private void sendAlarmSound() {
        InputStream inputStream = null;
        try {
            // A failed open of the asset leaves the stream null, and nothing is sent.
            inputStream = getContext().getApplicationContext().getAssets().open("alarm.g711a");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            return;
        }

        getView().hideTalkIcon();
        final InputStream finalInputStream = inputStream;
        // Sent with mode 3; the first callback updates the view, and the second closes the stream.
        channelInfo.createTalkChannel(getContext().getApplicationContext()).playStream(
                inputStream,
                3,
                (controller, result) -> onAudioSent(finalInputStream, controller, result),
                (controller, result) -> {
                    try {
                        finalInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    private void onAudioSent(InputStream inputStream, DeviceController deviceController, int result) {
        // The posts run in order on the main handler: on success loading is shown and then hidden,
        // on failure the toast shows and the loading view is hidden; a failed send also closes the
        // stream here.
        if (result == 0) {
            if (getView() != null && mainHandler != null) {
                mainHandler.post(() -> this.showLoadingView());
            }
        } else {
            if (getView() != null && mainHandler != null) {
                mainHandler.post(() -> this.showLoadFailedView());
            }
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (getView() != null && mainHandler != null) {
            mainHandler.post(() -> this.hideLoadingView());
        }
    }

    private void onStreamReady(DeviceController controller, int result) {
        // The event query's listener shows the avatar on the surface view's thread when the query
        // succeeds.
        if (!isEnabled()) {
            return;
        }
        if (result == 0) {
            ContactDetailView view = getView();
            if (view != null) {
                view.getSurfaceView().post(() -> view.setAvatarVisible(true));
            }
        }
    }

    /**
     * The call page's voice (0 the own voice, 1 and 2 the two changed voices) for the talk's
     * recorder: the one the channel's talk records with, shared by its sample rate (8000 unless the
     * camera gives another).
     */
    @Override
    public void setVoiceType(int type) {
        Integer rate = channelInfo == null || channelInfo.getOptions() == null ? null
                : channelInfo.getOptions().getAudioSampleRate();
        VoiceRecorder recorder = VoiceRecorder.getInstance(rate == null ? 8000 : rate);
        if (recorder != null) {
            recorder.setVoiceChangeMode(type);
        }
    }

    @Override
    public void setVolume(int volume) {
        // Does nothing without channel info or a context.
        if (channelInfo != null
            && getContext() != null) {
            channelInfo.createTalkChannel(getContext().getApplicationContext()).setVolume(volume);
        }
    }

    @Override
    public boolean isSupported(int state) {
        int cacheStatus = getStatus();
        if(cacheStatus != state) {
            // update display status
            if (!deviceWrapper.isGroup() && !deviceWrapper.isLvDevice() && !deviceWrapper.isTuyaDevice()
                    && !deviceWrapper.isTouchNVR() && !deviceWrapper.isGateway()) {
                if (deviceWrapper.isBatteryDev() || isSingleChannelCloud()) {
                    deviceWrapper.getDisplay().getDisplaySettings().setSize(channel, state);
                }
            }

            // update stream mode
            PropertyBag propertyBag = player.getProperties();

            // The stream mode goes to the player as a nested map of channel and mode under
            // PROP_STREAM_MODE.
            Map<String, Object> property = new HashMap<>();
            property.put("PROP_CHANNEL", channel);
            property.put("PROP_STREAM_MODE", state);
            propertyBag.put("PROP_STREAM_MODE", property);
            // Hardware decoding is worked out again for the new mode, following the rule in
            // isAnswered: for example, switching to mode 1 turns it off.
            if (hardwareDecodeEnabled && deviceWrapper.getChannelCount() == 1 && !deviceWrapper.isGroup()) {
                propertyBag.put("PROP_HARDWARE_ON", (state == 0) && !deviceWrapper.isDualCameraDevice() && !deviceWrapper.isCloseupDevice());
            }
            propertyBag.flush();

            return true;
        }
        return false;
    }

    @Override
    public int getStatus() {
        PropertyBag propertyBag = player.getProperties();

        // The player's current stream mode for the shown channel; getStatus, onPause, isSupported
        // and setDecoderType all read this value.
        return (int) propertyBag.getValue("PROP_STREAM_MODE", channel);
    }

    /** The decoder the landscape page's "more" menu shows: 1 hardware, 0 software (the settings' hardware decoding). */
    @Override
    public int getDecoderType() {
        return hardwareDecodeEnabled ? 1 : 0;
    }

    /** Keeps the decoder picked and hands it to the player; the page replays the picture with it. */
    @Override
    public boolean setDecoderType(int type) {
        if (getDecoderType() == type) {
            return false;
        }
        hardwareDecodeEnabled = type == 1;
        settingsStore.setHWDecoderEnabled(hardwareDecodeEnabled);
        // The new choice takes effect only for stream mode 0 on devices that are neither
        // dual-camera nor close-up; it is still saved in the settings in every case.
        player.getProperties().put("PROP_HARDWARE_ON", hardwareDecodeEnabled && getStatus() == 0
                && !deviceWrapper.isDualCameraDevice() && !deviceWrapper.isCloseupDevice()).flush();
        return true;
    }

    @Override
    public void setSoundEnabled(boolean enable) {
        // After the base change, portrait screens of non-demo multi-on-single devices turn split
        // view on again.
        super.setSoundEnabled(enable);
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                && !deviceWrapper.isDemo() && deviceWrapper.isMultiOnSingle()) {
            playbackController.setSplitMode(true);
        }
    }

    private boolean isSingleChannelCloud() {
        // True only for owned, single-channel, cloud-capable devices without LTE that are not
        // binocular and have cloud opened for the shown channel.
        return deviceWrapper.getChannelCount() <= 1
                && deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare()
                && !deviceWrapper.getLTE().isSupport()
                && !deviceWrapper.isBinocularDevice()
                && deviceWrapper.getCloud().isCloudOpened(channel);
    }

    /**
     * The result picks the listener target in startPendingPreview. Shared devices and fromType 7
     * give 2; fromType 4 or 5 gives 2 when the device has no cloud support, or when its stored
     * height is 2 and it is directly connected, otherwise 1; fromType 21 gives 1; anything else
     * gives 0.
     */
    private int resolveConnectType(DeviceWrapper dw) {
        int type = 0;
        // The share check reads the presenter's wrapper, while the other checks read the wrapper
        // passed in.
        if (deviceWrapper.isFromShare()) {
            type = 2;
        } else if (fromType == 7) {
            type = 2;
        } else if (fromType == 5
                || fromType == 4) {
            if (!dw.getCloud().isSupport()
                    || dw.getDisplay().getDisplaySettings().getHeight() == 2
                        && dw.getConnectDescription() == ResourceR.device_connect_direct) {
                type = 2;
            } else {
                type = 1;
            }
        } else if (fromType == 21) {
            type = 1;
        }
        return type;
    }

    // The doorbell screen drives the preview through these.

    @Override
    public void setArguments(Bundle arguments) {
        // The screen's arguments are applied through the base restoreState.
        restoreState(arguments);
    }

    public void setTalkMuted(boolean muted) {
        setTalking(!muted);
    }

    public void pausePlay() {
        onPause();
    }

    @Override
    public void resumePlay() {
        onResume();
    }

    /**
     * Only the first video channel is shown; the audio and talk arrays are not read.
     */
    public void playChannels(int[] audioChannels, int[] videoChannels, int[] talkChannels) {
        if (videoChannels != null && videoChannels.length > 0) {
            setChannel(videoChannels[0]);
        }
    }

    /**
     * The channel's audio was opened: the view shows the sound as on.
     */
    private void onAudioOpened(int channel) {
        if (getView() != null && channel == this.channel) {
            getView().restoreSoundState(true);
        }
    }

    // The live-view pages call the members below; each is carried out by the member above whose
    // body does that work: isAnswered() starts the preview stream, pauseTalk() stops it,
    // refreshView() takes a snapshot, pausePlayback() records the stream to a file,
    // checkAvailable(message) refuses (showing the message) while a recording runs,
    // isSupported(mode) switches the stream quality, isMuted()/hideControls() start and stop the
    // PTZ cruise (also startTalk(), the more dialog's cruise key), call()/releaseTalk() open and
    // release the talk channel, stopTalk()/hideRinging() start and stop the alarm sound.

    @Override
    public boolean play() {
        return isAnswered();
    }

    @Override
    public void startPlay() {
        isAnswered();
    }

    @Override
    public void stopPlay() {
        pauseTalk();
    }

    @Override
    public void replay() {
        // Stops the stream and starts it again, so isAnswered runs all its checks again; reconnect
        // does the same.
        pauseTalk();
        isAnswered();
    }

    @Override
    public void reconnect() {
        replay();
    }

    @Override
    public void snapshot() {
        refreshView();
    }

    @Override
    public void takeSnapshot() {
        refreshView();
    }

    @Override
    public void startRecord() {
        pausePlayback();
    }

    @Override
    public void startVideoRecord() {
        pausePlayback();
    }

    /** Ends the recording and saves it. */
    @Override
    public void stopRecord() {
        setSoundEnabled(true);
    }

    /** Ends the recording; it is saved when the user ended it (the controls were enabled). */
    @Override
    public void stopRecord(boolean byUser) {
        setSoundEnabled(byUser);
    }

    /**
     * True when no recording runs, so the caller may go on; while one runs the message (when not
     * null) is shown and false is returned.
     */
    @Override
    public boolean stopRecord(String message) {
        return checkAvailable(message);
    }

    @Override
    public boolean isRecording() {
        // Passes a null message; a false result from checkAvailable means a recording runs.
        return !checkAvailable((String) null);
    }

    @Override
    public void setSound(boolean on, boolean byUser) {
        updateControlState(on, byUser);
    }

    @Override
    public void toggleSound(boolean on, boolean byUser, boolean save) {
        updateControlState(on, byUser, save);
    }

    @Override
    public void switchAudio(boolean on, boolean byUser, boolean save) {
        updateControlState(on, byUser, save);
    }

    @Override
    public void setQuality(int quality) {
        // The quality is used as the stream mode, and the boolean result is dropped.
        isSupported(quality);
    }

    @Override
    public boolean startCruise() {
        return isMuted();
    }

    @Override
    public void stopCruise() {
        hideControls();
    }

    @Override
    public void startTalk() {
        // Forwards to startCruise and drops its result.
        startCruise();
    }

    /** Speaks into the open call: its talk session sends the microphone until endTalk(). */
    @Override
    public void startTalk(boolean fullDuplex) {
        // Unmutes the talk session so the microphone is sent; the fullDuplex argument is not read.
        channelInfo.createTalkChannel(getContext().getApplicationContext()).setMuted(false);
    }

    @Override
    public void hangUp() {
        releaseTalk();
    }

    @Override
    public void triggerAlarm() {
        // Goes through stopTalk, so preview alarm tips can show instead of the alarm.
        stopTalk();
    }

    @Override
    public void stopAlarm() {
        hideRinging();
    }
}
