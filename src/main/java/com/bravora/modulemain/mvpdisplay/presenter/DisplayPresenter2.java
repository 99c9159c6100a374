/*
 * Runs the live preview screen for one channel of a device. It resolves the device from a saved
 * bundle, binds a player to the view's surface, and pushes the channel and stream mode into the
 * player's property bag. Player and device callbacks are passed to the view on the main thread.
 * restoreState must run before onAttached, which returns early while mDevice is null, and
 * setAudioEnabled(false) must set mPlaybackController before the capture, record and mute methods
 * that read it. A one-second poll started in onAttached watches preview players for stalls, and
 * onDestroy2 stops it. Snapshot results are matched to requests by random codes.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.talk.ProgressListener;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.RecordListener;
import com.dalvafen.bussiness.listener.RecordListenerUtils;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.listener.DeviceBindListener;
import com.dalvafen.bussiness.player.listener.DeviceStatusListener;
import com.dalvafen.bussiness.pojo.CaptureRequest;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.helper.ReportState;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.MediaUtils;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.DeviceFieldView;
import com.bravora.modulemain.mvpdisplay.contact.LiveTalkView;
import com.bravora.modulemain.utils.ModelPixelSizeHelper;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * The presenter registers itself as the player's status, record and bind listener, as a
 * dispatcher-backed device listener through mDispatcherListener, and as an Observer of the device
 * wrapper, so most public methods are callbacks arriving on player or device threads.
 */
public class DisplayPresenter2 extends BasePresenter<DeviceFieldView> implements LiveTalkView, StateListener, RecordListener, DeviceStatusListener, DeviceBindListener, Observer {

    /**
     * Looked up by uid in restoreState; mDeviceBase and mChannelInfo are derived from it there, so
     * all three change together.
     */
    protected DeviceWrapper mDevice;
    protected DeviceInstance mDeviceBase;
    protected DeviceController mChannelInfo;
    /**
     * Stored by setTalkMode and attached to a talk session by bindTalkListener; cleared in
     * onDestroy2.
     */
    private ProgressListener mTalkHandler;
    protected PlayerController mPlaybackController;

    /**
     * Last record progress value forwarded to the view; onRecordProgress uses it to throttle
     * updates.
     */
    private int mLastProgress = 0;

    protected int mChannel;
    protected DevicePlayer mPlayer;
    protected GLFrameProducer mRenderHelper;
    /**
     * Main-looper handler, null before onAttached and after onDestroy2; every posting path checks
     * it so callbacks arriving after teardown are dropped.
     */
    private Handler mHandler;

    /**
     * Loaded from the preview-alarm-tips preference; while true, startTalk resets the device view
     * instead of talking, and isSpeakerOn clears it persistently.
     */
    private boolean mUseSettingMode;
    private PreferenceStore mSettingStore;

    /**
     * Time of the last accepted snapshot in destroy(), used to drop repeat taps within one second.
     */
    private long mLastCaptureTime;
    /**
     * Pending user snapshot and pending recording-cover snapshot; each is matched by its code in
     * onStateChanged and then set back to null.
     */
    private CaptureRequest mCaptureRequest;
    private CaptureRequest mShareCaptureRequest;

    /**
     * true：存在免费流量；false：不存在免费流量
     */
    private boolean mHasTrialQuota = false;
    private boolean mHasFreeTrial = false;
    /**
     * Static, so the value is shared by every instance: set true by updateViewState after a
     * successful call while not hidden, cleared by setFullScreen, read by refresh.
     */
    private static boolean mLteSwitching = false;

    /**
     * Stays -100 until a trial with a positive total quota is seen; getTrialCount returns whatever
     * is cached here.
     */
    private int mTrialRemaining = -100;

    /**
     * Time of the first channel-15 control event since the last event below 15; 0 means no stall
     * timer is running.
     */
    private long mStallStartTime;

    /**
     * Decides card usability from device options, or from cached display settings when options or
     * their allow-flag are missing. The result is false when the card can be set but is not "Gsm",
     * or when options exist with an empty card id. As a side effect, a non-empty card mode is
     * copied into the display settings source.
     */
    private boolean isLteCardUsable() {
        boolean result = true;
        DeviceOptions options = mDeviceBase.getOptions();
        boolean allowSetLteCard = false;
        boolean isGsmCard = false;
        if (options != null && options.getAllowSetLteCard() != null) {
            allowSetLteCard = options.getAllowSetLteCard() != null && options.getAllowSetLteCard();
            isGsmCard = allowSetLteCard && TextUtils.equals("Gsm", options.getCardMode());
            if (!TextUtils.isEmpty(options.getCardMode())) {
                mDevice.getDisplay().getDisplaySettings().setSource(options.getCardMode());
            }
            // When the cached card mode is not "Gsm", the mode is queried again before the card is
            // judged non-Gsm.
            if (allowSetLteCard && !isGsmCard) {
                isGsmCard = TextUtils.equals("Gsm", options.queryCardMode(false));
            }
        } else {
            // In the fallback, a non-empty codec counts as a settable card, and only the exact
            // string "Gsm" counts as a Gsm card.
            String mode = mDevice.getDisplay().getDisplaySettings().getCodec();
            allowSetLteCard = !TextUtils.isEmpty(mode);
            isGsmCard = TextUtils.equals("Gsm", mode);
        }
        if (allowSetLteCard && !isGsmCard) {
            result = false;
        }
        // An empty card id overrides the mode check, but only when options exist; with null
        // options this rule is skipped.
        if (options != null && TextUtils.isEmpty(options.getCardId())) {
            result = false;
        }
        return result;
    }

    /**
     * Deferred form of the immediate texture setup in onAttached, run once the texture view's
     * render helper exists; it also enables zoom and scroll, which the immediate branch does not.
     */
    private void setupRenderView(GLTextureView textureView) {
        mPlayer.bindTexture(textureView, !mDevice.isCloseupDevice());
        mRenderHelper = textureView.getRenderHelper();
        mRenderHelper.attachTextureView(textureView);
        textureView.getRenderHelper().setZoomEnabled(true);
        textureView.getRenderHelper().setScrollEnabled(true);
        getView().setRenderHelper(mRenderHelper);
    }

    /**
     * Needs restoreState to have set mDevice, mDeviceBase and mChannel. The player is fetched by
     * the surface view's hashCode, so the same surface keeps mapping to the same player channel.
     */
    @Override
    protected void onAttached() {
        if (mDevice == null) {
            return;
        }
        mHandler = new Handler(Looper.getMainLooper());
        mSettingStore = new PreferenceStore(getContext(), "setting");
        mUseSettingMode = mSettingStore.getPreviewAlarmTips();

        GLSurfaceViewOrg renderView = getView().getSurfaceView();

        mPlayer = (DevicePlayer) mDeviceBase.getPlayerChannel(renderView.hashCode());
        // Only dual-camera devices bind the extra texture view; the closeup flag is passed
        // inverted to bindTexture.
        if (mDevice.isDualCameraDevice()) {
            GLTextureView textureView = getView().getTextureView();
            if (textureView != null) {
                if (textureView.getRenderHelper() != null) {
                    mPlayer.bindTexture(textureView, !mDevice.isCloseupDevice());
                    mRenderHelper = textureView.getRenderHelper();
                    mRenderHelper.attachTextureView(textureView);
                    getView().setRenderHelper(mRenderHelper);
                } else {
                    // the render helper is not created yet, finish the setup once it is
                    textureView.runWhenReady(() -> setupRenderView(textureView));
                }
            }
        }
        // streamIndex defaults to 1. For cloud-stream-capable devices it is read back from the
        // value setDefinition saved, with -1 mapped to 0; for example, a saved -1 becomes 0 and
        // the view receives setDeviceIndex(0). The view is told only when the index differs from
        // 1.
        int streamIndex = 1;
        if (!mDevice.isLvDevice() && !mDevice.isTuyaDevice() && isCloudStreamSupported()) {
            streamIndex = mDevice.getDisplay().getDisplaySettings().getRotation(mChannel);
            if (streamIndex == -1) {
                streamIndex = 0;
            }
            if (streamIndex != 1) {
                getView().setDeviceIndex(streamIndex);
            }
        }

        // PROP_STREAM_STATE maps the channel to true, and PROP_STREAM_MODE carries the channel and
        // mode together, the same shape setDefinition writes; flush applies both.
        ArrayMap<Integer, Boolean> connectState = new ArrayMap<>();
        connectState.put(mChannel, true);
        ArrayMap<String, Integer> tagChannel = new ArrayMap<>();
        tagChannel.put("PROP_CHANNEL", mChannel);
        tagChannel.put("PROP_STREAM_MODE", streamIndex);

        PropertyBag bag = mPlayer.getProperties();
        bag.put("PROP_STREAM_STATE", connectState);
        bag.put("PROP_STREAM_MODE", tagChannel);
        bag.flush();
        mPlayer.addStatusListener(this);
        mPlayer.setRecordListener(this);
        mPlayer.setStatusListener(this);
        mPlayer.setBindListener(this);

        // First poll runs one second after attach; mPollRunnable then reschedules itself.
        mHandler.postDelayed(mPollRunnable, 1000);

    }

    @Override
    public void setTalkMode(ProgressListener progressListener, boolean isSettings) {
        mTalkHandler = progressListener;
        if (isSettings) {
            bindTalkListener();
        }
    }

    @Override
    public void onBind(DeviceInstance device, final int type, final int ret) {
        final DeviceFieldView view = getView();
        if (view == null) {
            return;
        }
        view.getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                switch (type) {
                    case -50: {
                        if (mDevice.isBatteryDev()) {
                            getView().setDevicePosition(-60, ret);
                        } else {
                            getView().setDevicePosition(type, ret);
                        }
                        break;
                    }
                    default:
                        getView().setDevicePosition(type, ret);
                }
            }
        });
    }

    /**
     * Undoes restoreState's listener and observer registration and onAttached's polling. Nulling
     * mHandler afterwards makes the post helpers drop late results.
     */
    @Override
    public void onDestroy2() {
        if (mDeviceBase != null) {
            mDeviceBase.unregisterListener(mDispatcherListener);
        }
        mTalkHandler = null;
        if (mDevice != null) {
            mDevice.removeObserver(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mPollRunnable);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy2();
    }

    /**
     * Builds an option edit on the channel and sets the channel only for multi-channel devices. A
     * true flag sends 15 as the second argument and a false flag sends null. The result is handled
     * only for true, and loading is shown only when commit returns 0 with true, so the loading
     * indicator and its hideLoading stay paired.
     */
    public void setRecording(boolean flag) {
        DeviceOptionEditor editor = mChannelInfo.getOptions().newEditor();
        if (mDevice.getChannelCount() > 1) {
            editor.setChannel(mChannel);
        }
        editor.reset();
        editor.prepare();
        editor.setRecordFlag(flag, flag ? Integer.valueOf(15) : null);

        editor.setCallback((instance, ret, arg1, arg2) -> postStreamResult(flag, instance, ret, arg1, arg2));

        if (editor.commit() == 0 && flag) {
            getView().showLoading();
        }
    }

    @Override
    public boolean isMuted() {
        if ((mPlaybackController.getPlaybackState() > 0 ||
                ((mDevice.isLensSupportLinkageDevice() || mDevice.isLensNotSupportLinkageDevice()) && mPlayer.getRate() != 0))) {
            return mPlaybackController.isConnected();
        } else {
            return mPlayer.supportsFeature(mChannel);
        }
    }

    @Override
    public void onDeviceBound(DeviceInstance instance, final int state, final int type) {
        if (mChannel == state) {
            final DeviceFieldView view = getView();
            if (view == null) {
                return;
            }
            view.setDeviceSize(state, type);
        }
    }

    @Override
    public void startTalk() {
        if (mUseSettingMode) {
            getView().resetDevice();
        } else {
            if (mChannelInfo.getOptions().isTalkAllowed(false)) {
                setRecording(true);
            } else {
                playAlarmSound();
            }
        }
    }

    @Override
    public void stopTalk() {
        if (!new File(FileUtils.getDownloadsPath(null)).exists() || !FileUtils.isStorageReady()) {
            FileUtils.init(getContext());
        }
        long now = System.currentTimeMillis();
        String tempPath = FileUtils.getVideoPath(mDevice.getMediaKey(mChannel) + "_" + now + ".mp4");
        // Playback, C-chip, or lens-linkage with nonzero rate routes to the playback controller,
        // with touch enabled to match the player's hidden state. Otherwise the live player writes
        // the file with a single-channel flag and a pixel size adjusted for the model.
        if (mPlaybackController.getPlaybackState() > 0 ||
                (mDevice.isCChipDevice()
                        || ((mDevice.isLensSupportLinkageDevice() || mDevice.isLensNotSupportLinkageDevice()) && mPlayer.getRate() != 0))) {
            mPlaybackController.setTouchEnabled(mPlayer.isHidden());
            mPlaybackController.playFile(tempPath, this.mChannel);
        } else {
            mPlayer.openStream(tempPath, mChannel, mDevice.getChannelCount() == 1,
                    ModelPixelSizeHelper.getAdjustedPixelSize(mDevice.getModel(), mPlaybackController.getVideoSize(mChannel)));
        }
    }

    @Override
    public void isSpeakerOn() {
        mUseSettingMode = false;
        if (mSettingStore != null) {
            mSettingStore.setPreviewAlarmTips(false);
        }
    }

    @Override
    public boolean isCallConnected() {
        return mPlayer.getChannelLimit(mChannel) != 0;
    }

    @Override
    public void onStateChanged(boolean result, int limit, int code) {

        if (code == 0) return;

        if (mCaptureRequest != null && mCaptureRequest.is(code)) {
            if (mPlayer.getChannelLimit(limit) == 1) {
                BitmapUtil.stackFileHalves(mCaptureRequest.getAbsolutePath());
            } else if (mPlayer.getChannelLimit(limit) == 2) {
                BitmapUtil.padFileTo16x9(mCaptureRequest.getAbsolutePath());
            }
            getView().showDeviceMessage(result, mCaptureRequest.getAbsolutePath(), true);
            if (result) {
                addMediaToGallery(mCaptureRequest.getAbsolutePath(), false);
            }
            // Clearing the request makes any later result with the same code fall through.
            mCaptureRequest = null;
        } else if (mShareCaptureRequest != null && mShareCaptureRequest.is(code)) {
            if (mPlayer.getChannelLimit(limit) == 1) {
                BitmapUtil.stackFileHalves(mShareCaptureRequest.getAbsolutePath());
            } else if (mPlayer.getChannelLimit(limit) == 2) {
                BitmapUtil.padFileTo16x9(mShareCaptureRequest.getAbsolutePath());
            }
            getView().showDeviceMessage(result, mShareCaptureRequest.getAbsolutePath(), false);
            mShareCaptureRequest = null;
        }
    }

    @Override
    public void showTalkPanel() {
        if (this.mChannelInfo.getOptions().isTalkAllowed(false)) {
            setRecording(false);
        } else {
            mChannelInfo.createTalkChannel(getContext().getApplicationContext()).release();
        }
    }

    @Override
    public final void restoreState(@NonNull Bundle bundle) {
        if (mDevice != null) {
            mDevice.removeObserver(this);
        }
        String uid = bundle.getString("uid_key");
        mDevice = DeviceManager.getInstance().findDeviceByUid(uid);
        // An unknown uid leaves mDevice null and the other fields unchanged, and onAttached then
        // returns early.
        if (mDevice == null) {
            // 设备不存在;
            return;
        }
        mChannel = bundle.getInt("channel");
        mDeviceBase = mDevice.getDevice();
        mChannelInfo = mDeviceBase.getChannel(mChannel);
        // Any recording on this channel is stopped before observers and listeners are attached.
        mDeviceBase.stopRecord(mChannel);
        mDevice.addObserver(this);
        mDeviceBase.registerListener(mDispatcherListener);
    }

    @Override
    public void destroy() {
        long now = System.currentTimeMillis();
        if (now - mLastCaptureTime < 1000) {
            return;
        }
        mLastCaptureTime = now;
        if (!new File(FileUtils.getDownloadsPath(null)).exists() || !FileUtils.isStorageReady()) {
            FileUtils.init(getContext());
        }
        String tempPath = FileUtils.getImagePath(mDevice.getMediaKey(mChannel) + "_" + System.currentTimeMillis() + ".jpeg");

        mCaptureRequest = new CaptureRequest(tempPath);
        // nextInt(65536)+1 gives a code from 1 to 65536, and onStateChanged uses it to match the
        // result to this request.
        mCaptureRequest.code = new Random().nextInt(65536) + 1;

        // Type 1 marks a playback-controller snapshot and type 0 a live-player one. The live path
        // sizes the image from the video size of the channel's config id.
        if (mPlaybackController.getPlaybackState() > 0 ||
                (mDevice.isCChipDevice() ||
                        ((mDevice.isLensSupportLinkageDevice() || mDevice.isLensNotSupportLinkageDevice()) && mPlayer.getRate() != 0))) {
            mCaptureRequest.type = 1;
            mPlaybackController.saveSnapshot(tempPath, mCaptureRequest.code, mChannel);
        } else {
            mCaptureRequest.type = 0;
            Size pixSize = ModelPixelSizeHelper.getAdjustedPixelSize(mDevice.getModel(), mPlaybackController.getVideoSize(mChannelInfo.getConfigId()));
            mPlayer.playStream(tempPath, mCaptureRequest.code, mChannel, pixSize.getWidth(), pixSize.getHeight());
        }
    }

    @Override
    public void call() {
        bindTalkListener();
        mChannelInfo.createTalkChannel(getContext().getApplicationContext()).call((controller, ret) -> postViewState(controller, ret));
    }

    @Override
    public int getDefinition() {
        return (int) mPlayer.getProperties().getValue("PROP_STREAM_MODE", mChannel);
    }

    @Override
    public boolean isPlaying() {
        return mDevice.getDevice().getOptions().isActive();
    }

    @Override
    public void onRecordResult(final String filePath, final boolean complete) {
        addMediaToGallery(filePath, true);

        if (!complete) {
            getView().getSurfaceView().post(new Runnable() {
                @Override
                public void run() {
                    getView().clearDeviceInfo();
                }
            });
            return;
        }
        String tempCoverPath = FileUtils.getThumbCachePath() + System.currentTimeMillis() + ".jpeg";

        mShareCaptureRequest = new CaptureRequest(tempCoverPath);
        mShareCaptureRequest.code = new Random().nextInt(65536) + 1;
        if (mPlaybackController.getPlaybackState() > 0 ||
                (mDevice.isCChipDevice() ||
                        ((mDevice.isLensSupportLinkageDevice() || mDevice.isLensNotSupportLinkageDevice()) && mPlayer.getRate() != 0))) {
            mShareCaptureRequest.type = 1;
            mPlaybackController.saveSnapshot(tempCoverPath, mShareCaptureRequest.code, mChannel);
        } else {
            mShareCaptureRequest.type = 0;
            Size pixSize = ModelPixelSizeHelper.getAdjustedPixelSize(mDevice.getModel(), mPlaybackController.getVideoSize(mChannelInfo.getConfigId()));
            mPlayer.playStream(tempCoverPath, mShareCaptureRequest.code, mChannel, pixSize.getWidth(), pixSize.getHeight());
        }

        final long duration = MediaUtils.getVideoDurationSeconds(filePath);

        getView().getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().setDeviceTimeout(true, duration);
                getView().clearDeviceInfo();
            }
        });
    }

    @Override
    public void startPlayTiming() {
        DeviceInfoProvider lte = mDevice.getLTE();
        if (mDevice.isGroup() || !lte.isSupport()) {
            return;
        }
        if (mHandler != null) {
            mHandler.postDelayed(() -> updateLteTrialState(lte), 2000);
        }
    }

    public void bindTalkListener() {
        mChannelInfo.createTalkChannel(getContext().getApplicationContext()).setListener(mTalkHandler);
    }

    @Override
    public void onRecordProgress(final int progress, int channel) {
        if (channel != mChannel) return;
        int diff = progress - mLastProgress;
        if (diff < 1000 && diff >= 0) return;
        mLastProgress = progress;
        getView().getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().setDeviceMode(progress);
            }
        });
    }

    @Override
    public void onRecordStart() {
        getView().getSurfaceView().post(new Runnable() {
            @Override
            public void run() {
                getView().setDeviceMode(0);
            }
        });
    }

    @Override
    public boolean isOccupied(boolean support) {
        DeviceInfoProvider lte = mDevice.getLTE();
        if (mDevice.isGroup() || !lte.isSupport()) {
            return false;
        }
        if (!isLteTrialEnabled()) {
            return false;
        }
        if (lte.isPackageListChangedAfterTrial()) {
            return false;
        }
        if (support) {
            return mHasFreeTrial || mHasTrialQuota;
        } else {
            return mHasTrialQuota;
        }
    }

    @Override
    public void refresh() {
        getView().setDeviceEnabled(mLteSwitching);
        mChannelInfo.createTalkChannel(getContext().getApplicationContext()).release();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> refreshDisplay());
    }

    private void refreshDisplay() {
        if (getView() == null) {
            return;
        }
        getView().hideDeviceMenu();
    }

    /**
     * Registered in restoreState. Control channels below 15 reset the stall timer. Channel 15
     * starts the timer only if it is not already running, and posts a stream reopen each time it
     * arrives. Higher channels change nothing.
     */
    private final DispatchAdapter mDispatcherListener = new DispatchAdapter() {
        @Override
        public void onControl(DeviceInstance instance, int channel, int request) {
            if (channel < 15) {
                mStallStartTime = 0;
            } else if (channel == 15) {
                if (mStallStartTime == 0) {
                    mStallStartTime = System.currentTimeMillis();
                }
                if (mHandler != null) {
                    mHandler.post(() -> reopen());
                }
            }
        }

        private void reopen() {
            reopenStream();
        }

        @Override
        public int getEventMask() {
            return 3;
        }
    };

    @Override
    public boolean shouldShowTalkTip() {
        boolean result = mDevice != null && mDevice.getLTE().isSupport() && DisplayConfig.enableAutoRefresh && isLteCardUsable();
        if (result) {
            DisplayConfig.enableAutoRefresh = false;
        }
        return result;
    }

    /**
     * lastStreamValue, stallCount and lastReportedValue are single counters shared by every player
     * the loop visits, and they persist across polls.
     */
    private final Runnable mPollRunnable = new Runnable() {

        private int lastStreamValue;
        private int stallCount;

        // Acts only after the stall timer has run for 10 minutes (600000 ms). It then counts
        // consecutive polls whose player channel value has not changed, and after 10 such polls,
        // about ten seconds, it shows the device list and resets the timer and count.
        private void checkStallAndRecover(AbstractPlayer player) {
            if (mStallStartTime == 0) return;
            if (System.currentTimeMillis() - mStallStartTime < 10 * 60 * 1000) return;

            int current = player.getChannel();
            if (current == lastStreamValue) {
                stallCount++;
                if (stallCount >= 10) {
                    getView().showDeviceList();
                    mStallStartTime = 0;
                    stallCount = 0;
                }
            } else {
                stallCount = 0;
                lastStreamValue = current;
            }
        }

        @Override
        public void run() {
            // Rescheduling happens before the work, keeping a one-second cadence.
            mHandler.postDelayed(mPollRunnable, 1000);
            for (AbstractPlayer player : mDeviceBase.getPlayers(getView().getSurfaceView().hashCode())) {
                if (player == null || player.isStopped()) {
                    continue;
                }

                // Players with no playback-state property are still polled; only an explicit false
                // skips them.
                Object playbackState = player.getProperties().get("PROP_PLAYBACK_STATE");
                if (playbackState != null && !(boolean) playbackState) {
                    continue;
                }
                // 预览视频卡死
                if (player.getType() == 0 && !mDevice.isThirdDevice()) {
                    checkStallAndRecover(player);
                }
                // Reports on preview players whenever their channel value changes, sending the
                // state divided by 1024 with integer division; for example, 5120 gives 5 and 2047
                // gives 1.
                if ((player.getType() == 0) && (lastReportedValue != player.getChannel())) {
                    lastReportedValue = player.getChannel();
                    getView().setDeviceStatus(player.getState() / 1024);
                }
            }
        }

        private int lastReportedValue;
    };

    @Override
    public void setTalkMuted(boolean muted) {
        // A mute switch for the channel's talk: true mutes it, false opens it.
        TalkSession talk = mChannelInfo.createTalkChannel(getContext().getApplicationContext());
        if (muted) {
            talk.pause();
        } else {
            talk.setMuted(false);
        }
    }

    @Override
    public boolean isReady() {
        mPlayer.acquire();

        if (!mDeviceBase.isChannelConnected(mChannel) && !mDeviceBase.isChannelConnecting(mChannel)) {
            mDeviceBase.getChannelStatus(mChannel);
        }

        return true;
    }

    @Override
    public void onRecordFile(String filePath) {
        RecordListenerUtils.notifyRecordFile(this, filePath);
    }

    @Override
    public void addTalkListener(final ConnectListener listener) {
        DeviceInfoProvider lte = mDevice.getLTE();
        if (lte != null && lte.isSupport()) {
            lte.requestSimInfo(new CommandResultRelay(this, listener), false);
        } else if (listener != null) {
            listener.onCommandResult(null, 0, 0);
        }
    }

    @Override
    public int getTrialCount() {
        if (mDevice.getLTE().isSupport()) {
            IOTOnTrialTipsTool.OnTrialCacheBean trialBean = DeviceTrialSync.buildTrialBean(mDevice);
            int remaining = trialBean.getIotCardTotalTimes() > 0
                    ? trialBean.getIotCardCanUseCnt() : trialBean.getPackageCanUseCnt();
            int totalQuota = trialBean.getIotCardTotalTimes() > 0
                    ? trialBean.getIotCardTotalTimes() : trialBean.getPackageTotalTimes();
            if (totalQuota > 0) {
                mTrialRemaining = remaining;
            }
        }
        return mTrialRemaining;
    }

    @Override
    public boolean setDefinition(int i) {
        boolean valid = getDefinition() != i;
        if (valid) {
            if (!mDevice.isLvDevice() && !mDevice.isTuyaDevice() && isCloudStreamSupported()) {
                mDevice.getDisplay().getDisplaySettings().setSize(mChannel, i);
            }
            PropertyBag bag = mPlayer.getProperties();
            Map<String, Integer> tagChannel = new HashMap<>();
            tagChannel.put("PROP_CHANNEL", mChannel);
            tagChannel.put("PROP_STREAM_MODE", i);
            bag.put("PROP_STREAM_MODE", tagChannel);
            bag.flush();
        }
        return valid;
    }

    @Override
    public void setRecordEnabled(boolean byUser) {
        if (mPlaybackController.getPlaybackState() > 0 ||
                (mDevice.isCChipDevice() ||
                        ((mDevice.isLensSupportLinkageDevice() || mDevice.isLensNotSupportLinkageDevice()) && mPlayer.getRate() != 0))) {
            mPlaybackController.setKeepScreenOn(byUser);
        } else {
            mPlayer.enableAudio(mChannel, byUser);
        }
    }

    @Override
    public void setAudioEnabled(boolean audioEnabled) {
        if (!audioEnabled) {
            GLSurfaceViewOrg view = getView().getSurfaceView();
            mPlaybackController = mPlayer.bindSurfaceView(view);
            mPlaybackController.addStatusListenerFor(this);
            mPlaybackController.setRecordCallback(this);
            getView().setPlayerController(mPlaybackController);
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mPlayer.setHidden(fullScreen);
        mLteSwitching = false;
    }

    @Override
    public boolean toggleMute(boolean inverse) {
        DeviceWrapper device = mDevice;
        boolean permalink = device != null && (device.getLTE() != null) && (mDevice.getLTE().shouldIntercept() || mDevice.getLTE().isSleepIntercept());
        if (permalink) {
            if (inverse) {
                int codeWarn = mDevice.getLTE().shouldIntercept() ? -180 : -230;
                if (getView() != null) {
                    getView().setDevicePosition(codeWarn, mChannel);
                }
            }
        }
        return permalink;
    }

    @Override
    public void hideControls() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.resume();
    }

    @Override
    public int getTrialTime() {
        DeviceInfoProvider lte = mDevice.getLTE();
        if (lte.isSupport()) {
            return lte.getPackageRemainingTimes();
        }
        return -1;
    }

    @Override
    public void dismissDialog() {
        mChannelInfo.createTalkChannel(getContext().getApplicationContext()).release();
    }

    private boolean isLteTrialEnabled() {
        // The global on-trial feature switch is checked first, so the card check and its side
        // effects run only when the feature is on.
        JAODMManager modMan = JAODMManager.mJAODMManager;
        if (!modMan.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }
        return isLteCardUsable();
    }

    private boolean isCloudStreamSupported() {
        // Cloud stream requires a single-channel cloud device that is not shared, not battery, not
        // LTE and not binocular, and whose cloud is available for this channel.
        return mDevice.getChannelCount() <= 1 && mDevice.getCloud().isSupport() && !mDevice.isFromShare()
                && !mDevice.isBatteryDev()
                && !mDevice.getLTE().isSupport()
                && !mDevice.isBinocularDevice()
                && mDevice.getCloud().isCloudAvailable(mChannel);
    }

    private void reopenStream() {
        // With subtitles enabled only the menu is shown. Otherwise playback, channel, stream and
        // alarm options are fetched.
        if (mDevice.getDisplay().getDisplaySettings().isSubtitleEnabled()) {
            if (getView() != null) {
                getView().showDeviceMenu();
            }
            return;
        }
        DeviceOptionBuilder mgr = mDevice.getDevice().getOptions().newGetBuilder()
                .playbackOptions().channelOptions().streamOptions().alarmOptions()
                .setCallback((instance, ret, arg1, arg2) -> onStreamOpened(instance, ret, arg1, arg2));
        // For non-C-chip LTE devices the callback is cleared, so onStreamOpened does not run, and
        // SIM info is requested with no listener instead.
        if (!mDevice.isCChipDevice() && mDevice.getLTE().isSupport()) {
            mgr.clearCallback();
            addTalkListener(null);
        }
        mgr.commit();
    }

    public void dispatchCommandResult(ConnectListener listener, String data, int id, int code) {
        // Public entry used to deliver command results to the private handler.
        handleCommandResult(listener, data, id, code);
    }



    private void handleCommandResult(ConnectListener listener, String data, int id, int code) {
        // After forwarding, an active LTE intercept is queried without a warning, and when one is
        // active the device's connect description is set to the LTE text.
        if (listener != null) {
            listener.onCommandResult(data, id, code);
        }
        boolean muted = toggleMute(false);
        if (muted) {
            mDevice.setConnectDescription(ResourceIds.lteConnectDescription);
        }
    }

    private void applyVersionSetting() {
        // String compareTo orders versions character by character: "2.0.1" passes, "2.0.0" passes,
        // and "1.9.9" fails. Any exception is swallowed, so no version options are sent.
        try {
            String version = mDeviceBase.getOptions().getVersion();
            boolean supported = !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0;
            if (supported) {
                mDevice.getDevice().getOptions().newGetBuilder()
                        .playbackOptions().channelOptions().versionOptions().commit();
            }

        } catch (Exception e) {
        }
    }

    private void playAlarmSound() {
        // If the asset cannot be opened, nothing is shown or sent. Otherwise loading is shown, and
        // the stream is played with 3 as the second argument; the first callback reports the
        // result and the second closes the stream.
        InputStream stream = null;
        try {
            stream = getContext().getApplicationContext().getAssets().open("alarm.g711a");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream != null) {
            getView().showLoading();
            final InputStream alarmStream = stream;
            mChannelInfo.createTalkChannel(getContext().getApplicationContext()).playStream(alarmStream, 3, (controller, ret) -> postAlarmResult(alarmStream, controller, ret), (controller, ret) -> {
                try {
                    alarmStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void postAlarmResult(InputStream stream, DeviceController controller, int ret) {
        // Results arriving after onDestroy2 are dropped, so no view call happens after teardown.
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> handleAlarmResult(ret, stream));
    }

    private void handleAlarmResult(int ret, InputStream stream) {
        // On failure the stream is closed here, ahead of the completion callback. hideLoading is
        // skipped if the presenter was destroyed while the result was handled.
        if (getView() == null) {
            return;
        }
        if (ret == 0) {
            getView().refreshDevice();
        } else {
            getView().showToastResShort(ResourceIds.operationFailed);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mHandler == null) {
            return;
        }
        getView().hideLoading();
    }

    private void postStreamResult(boolean flag, DeviceInstance instance, int ret, int arg1, int arg2) {
        // Only enabling results are handled, because only setRecording(true) shows loading.
        if (!flag) {
            return;
        }

        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> handleStreamResult(ret));
    }

    private void handleStreamResult(int ret) {
        if (getView() == null) {
            return;
        }

        getView().hideLoading();

        if (ret == 0) {
            getView().refreshDevice();
        } else {
            getView().showToastResShort(ResourceIds.operationFailed);
        }
    }

    private void postViewState(DeviceController controller, int ret) {
        // The view is captured when the callback arrives; with no view, the result is dropped.
        final DeviceFieldView view = getView();
        if (view != null) {
            view.getSurfaceView().post(() -> updateViewState(ret, view));
        }
    }

    private void updateViewState(int ret, DeviceFieldView view) {
        // The second flag is the inverse of the player's hidden state. The shared switching flag
        // is raised only for a successful call while not hidden.
        boolean fullScreen = mPlayer.isHidden();
        boolean available = ret == 0;
        view.setDeviceFlags(available, !fullScreen);
        if (available && !fullScreen) {
            mLteSwitching = true;
        }
    }

    private void onPlaybackReady() {
        if (getView() == null) {
            return;
        }

        // Smoothing is enabled in display settings before the menu is shown.
        mDevice.getDisplay().getDisplaySettings().setSmoothing(true);

        getView().showDeviceMenu();
    }

    private void onStreamOpened(DeviceInstance instance, int ret, int arg1, int arg2) {
        // Failed fetches are ignored. The UI update is posted to the main thread, while the
        // version options run right away on the callback thread.
        if (mDevice == null || ret != 0) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(() -> onPlaybackReady());
        }
        applyVersionSetting();
    }

    private void updateLteTrialState(DeviceInfoProvider lte) {
        // Without the trial feature or a usable card, the view is bound in normal mode and no
        // quota state changes.
        boolean trialKey = isLteTrialEnabled();
        if (!trialKey) {
            getView().bindDevice2(mDevice, ContactPlaybackContract.MODE_NORMAL, true);
            return;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean trialBean = DeviceTrialSync.buildTrialBean(mDevice);
        int remaining = trialBean.getIotCardTotalTimes() > 0
                ? trialBean.getIotCardCanUseCnt() : trialBean.getPackageCanUseCnt();
        int totalQuota = trialBean.getIotCardTotalTimes() > 0
                ? trialBean.getIotCardTotalTimes() : trialBean.getPackageTotalTimes();
        boolean activated = !lte.isPackageListChangedAfterTrial();
        // For a positive total, quota is left when the remaining count is above 0, and one less is
        // cached; for example, remaining 3 gives true and 2. The remaining-time label appears only
        // while the package list is unchanged, quota remains and the time is positive.
        // consumeTrialOnce receives true exactly when the package type is -1.
        if (totalQuota > 0) {
            // Remaining 为 0，则已用完
            mHasTrialQuota = remaining > 0;
            mTrialRemaining = remaining - 1;
            if (activated && mHasTrialQuota) {
                if (getTrialTime() > 0) {
                    getView().bindDeviceName(mDevice, getContext().getString(ResourceIds.trialRemainingFormat, getTrialTime() + ""));
                }
            }
            lte.consumeTrialOnce(!(lte.getPackageType() != -1));
        }
    }

    private void addMediaToGallery(String path, boolean broadcastAll) {
        // Empty paths, a missing context or a nonexistent file are ignored.
        if (TextUtils.isEmpty(path) || getContext() == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // The all-broadcast path, used for recordings, sends a scan intent with a file URI.
        if (broadcastAll) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
            getContext().sendBroadcast(intent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // While ReportState.reporting is set, a new MediaStore image row is inserted and
                // the file is decoded and written into it as JPEG at quality 100. Otherwise the
                // file is scanned, and the resulting URI is broadcast.
                if (ReportState.reporting) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        try {
                            OutputStream stream = getContext().getContentResolver().openOutputStream(uri);
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                stream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    MediaScannerConnection.scanFile(getContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String newPath, Uri newUri) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(newUri);
                            getContext().sendBroadcast(intent);
                        }
                    });
                }
            } else {
                // Below KitKat, a media-mounted broadcast is sent for the parent directory.
                String parent = file.getParent();
                if (!TextUtils.isEmpty(parent)) {
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(parent).getAbsoluteFile())));
                }
            }
        }
    }

}
