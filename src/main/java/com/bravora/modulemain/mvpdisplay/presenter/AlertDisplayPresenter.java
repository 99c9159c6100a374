/*
 * Runs a device alert-message screen: restoreState looks up the device by the uid in a Bundle and
 * picks a channel, and most other methods then read that DeviceWrapper without a null check, so
 * restoreState must have found a device first. The presenter configures the PlayerController it is
 * given and opens settings, storage, cloud and live screens through Router or explicit Intents. It
 * also sends usage data through the message-center loggers. Clip saving starts in setAlertType,
 * which picks an event, builds an mp4 path and starts a background HandlerThread. It then checks
 * the cached cloud TS file, and cache info or cloud-player progress leads to VideoManager.download
 * on that thread. onPlayProgress and cancelDownload stop the transfer, and onDestroy2 clears
 * pending posts and releases the thread.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.jagles.view.GLTextureView;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.cloud.CloudRecord;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.http.log.ans.MessageCenterPlayBackLogger;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.impl.M3u8CacheSource;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.cloud.CloudPlayer;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.VideoManager;
import com.bravora.modulemain.listenner.PlayerPlayListener;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.mvpdisplay.contact.AlertPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceVideoView;
import com.bravora.modulemain.utils.DailyShowTracker;
import com.bravora.modulemain.utils.ModelPixelSizeHelper;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class AlertDisplayPresenter extends BasePresenter<DeviceVideoView> implements AlertPresenter, PlayerPlayListener {
    /**
     * Cancelled and cleared in onDestroy2 when it is non-null.
     */
    private M3u8CacheSource downloadTask = null;
    /**
     * Returned by getAlertCount. It starts at 10, and restoreState sets it to 10 or 30.
     */
    private int maxCount = 10;
    /**
     * Returned by getTotalCount. Every assignment in restoreState gives it the same value as
     * maxCount, so the two always match.
     */
    private int preloadCount = 10;
    /**
     * Built by initHelpers in onAttached and used by onDownloadProgress to round progress ratios.
     * It stays null if onAttached returned early.
     */
    private DecimalFormat ratioFormat;
    /**
     * Selected channel index, set by setChannel or restoreState. It goes into routing extras,
     * cache keys, file names and the cloud-paid checks.
     */
    private int channel;
    /**
     * Created in initHelpers with this presenter as its play listener, so its progress reaches
     * onPlayProgress.
     */
    private VideoManager videoManager;
    /**
     * Started on the first setAlertType that finds an event, and quit in releaseResources.
     */
    private HandlerThread downloadThread;
    /**
     * Bound to downloadThread's looper, so startDownload, stopDownload and releaseResources run
     * there in post order. It is null before the thread starts and after release, and
     * cancelDownload does nothing then.
     */
    private Handler downloadHandler;
    /**
     * Controller for the selected channel. resetAlerts and setAlertType read it, and it is
     * refreshed by setChannel and restoreState.
     */
    private DeviceController channelDevice;
    /**
     * Looked up by uid in restoreState. It stays null when no device matches, which only
     * onAttached, applyFilter and a few getters guard against.
     */
    private DeviceWrapper deviceWrapper;

    /**
     * Created on first use in hasAlert and reused afterwards.
     */
    private DailyShowTracker promptRecorder;

    @Override
    public void openTfCardSettings() {
        // The direct "from" extra is 4, while the bundle added after it carries "from" 23 under
        // the same key. The value the target reads depends on how the router merges the two.
        Integer alertEntrance = 4;
        // Shared devices open storage settings only when the share holds flag 8, and otherwise
        // nothing happens. Owned devices always navigate.
        if (deviceWrapper.isFromShare()) {
            if (deviceWrapper.getShare().containsFlags(8)) {
                Bundle e = new Bundle();
                e.putInt("from", 23);

                IRouter requestCloudSetting = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
                requestCloudSetting.with("uid_key", deviceWrapper.getUID());
                requestCloudSetting.with("channel", channel);
                requestCloudSetting.with("from", alertEntrance);
                requestCloudSetting.with(e);
                requestCloudSetting.go(getContext());
            }
        } else {
            Bundle e = new Bundle();
            e.putInt("from", 23);

            IRouter requestCloudSetting = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
            requestCloudSetting.with("uid_key", deviceWrapper.getUID());
            requestCloudSetting.with("channel", channel);
            requestCloudSetting.with("from", alertEntrance);
            requestCloudSetting.with(e);

            requestCloudSetting.go(getContext());
        }
    }

    @Override
    public void reportPlayInfo() {
        // Each setter call records one field on the plot logger, and upload at the end sends
        // everything gathered.
        MessageCenterPlotLogger plotLogger = MessageCenterPlotLogger.get();

        // When options are null or the SD state is empty, no TF status is recorded at all, rather
        // than false.
        DeviceOptions options = deviceWrapper.getDevice().getOptions();
        if (options != null) {
            String sdCardState = options.getSdCardState();
            if (!TextUtils.isEmpty(sdCardState)) {
                //判断SD是否存在
                plotLogger.TFStatus(!"no_tfcard".equals(sdCardState));
            }
        }

        plotLogger.CloudStatus(hasCloudService());

        // The offline message is added only when the connect description equals the offline status
        // resource id.
        if (deviceWrapper.getConnectDescription() == ResourceIds.status_offline) {
            plotLogger.Msg("\u79bb\u7ebf");
        }

        plotLogger.DeviceID(deviceWrapper.getUID());

        plotLogger.Model(deviceWrapper.getModel());

        plotLogger.ChannelCnt(deviceWrapper.getChannelCount());

        plotLogger.DeviceType(deviceWrapper.getDeviceTypeName());

        // Abilities are logged only when the device info is loaded.
        plotLogger.Ability(deviceWrapper.getInfo());

        plotLogger.upload();
    }

    @Override
    public void resetAlerts() {
        // A null from either option counts the same as "on". With night vision null and mirror
        // false, PTZ is enabled. With night vision true and mirror null, PTZ is disabled.
        DeviceOptions options = channelDevice.getOptions();
        Boolean nightVisionOpened = options.isNightVisionOpen();

        if (nightVisionOpened != null && !nightVisionOpened) {
            getView().setPtzEnabled(true);
        } else {
            Boolean mirrored = options.isMirrorOpen(true);

            if (mirrored != null && !mirrored) {
                getView().setPtzEnabled(true);
            } else {
                getView().setPtzEnabled(false);
            }
        }
    }

    @Override
    public boolean hasAlerts() {
        // True only when the wrapper and its LTE provider exist and the provider reports it should
        // intercept.
        return deviceWrapper != null && deviceWrapper.getLTE() != null && deviceWrapper.getLTE().shouldIntercept();
    }

    @Override
    public void syncAlerts() {
        // 2 selects the 16:9 ratio
        setAspectRatio(2);
    }

    private boolean canUseLteTrial() {
        // The ODM switch comes first: with the trial package disabled, none of the SIM checks run.
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }

        DeviceOptions deviceOptions = deviceWrapper.getDevice().getOptions();
        boolean hasAndInstalled = false;
        boolean isSupportedSimCardType = false;

        // When the options or the SIM-installed flag are unknown, the display settings codec
        // stands in for the SIM type. Any non-empty codec counts as installed, and only "Gsm"
        // counts as supported.
        if (deviceOptions == null || deviceOptions.isSimInstalled() == null) {
            String type = deviceWrapper.getDisplay().getDisplaySettings().getCodec();
            hasAndInstalled = !TextUtils.isEmpty(type);
            isSupportedSimCardType = "Gsm".equals(type);
        } else {
            if (deviceOptions.isSimInstalled() != null && deviceOptions.isSimInstalled()) {
                hasAndInstalled = true;
            }
            if (hasAndInstalled && "Gsm".equals(deviceOptions.getSimType())) {
                isSupportedSimCardType = true;
            }
            // Side effect: a known SIM type is written into the display settings source.
            if (!TextUtils.isEmpty(deviceOptions.getSimType())) {
                deviceWrapper.getDisplay().getDisplaySettings().setSource(deviceOptions.getSimType());
            }

            // An installed SIM whose type is not "Gsm" still passes when the card network type,
            // read with false, is "Gsm".
            if (hasAndInstalled && !isSupportedSimCardType && "Gsm".equals(deviceOptions.getCardNetworkType(false))) {
                isSupportedSimCardType = true;
            }
        }
        // Only an installed but unsupported SIM fails this check. A device with no SIM passes, for
        // example when options are present and isSimInstalled is false.
        boolean gGSupport = (!hasAndInstalled || isSupportedSimCardType);

        // With options loaded, a non-empty LTE upgrade version is required. Without options the
        // check passes, so the fallback path above decides alone.
        boolean can4GUpgrade = (deviceOptions == null || !TextUtils.isEmpty(deviceOptions.getLteUpgradeVersion()));
        return gGSupport && can4GUpgrade;
    }

    /**
     * Message types of alerts that have no image URL. collectUnImgMsgTypes adds to it and
     * setGoingToPlayback reports it, and nothing shown clears it, so the same type can appear many
     * times.
     */
    private List<String> unImgMsgTypes;

    @Override
    public boolean hasAlert(int reservedNumber) {
        // Shared devices and devices with LTE support never get the prompt. Otherwise markShown
        // runs just before returning true, so later calls return false until needsShowing reports
        // the prompt due again for this number and uid.
        if (deviceWrapper.isFromShare() || deviceWrapper.getLTE().isSupport()) {
            return false;
        }
        if (promptRecorder == null) {
            promptRecorder = new DailyShowTracker();
        }

        if (promptRecorder.needsShowing(reservedNumber, deviceWrapper.getUID())) {
            promptRecorder.markShown(reservedNumber, deviceWrapper.getUID());
            return true;
        }

        return false;
    }

    private void initHelpers() {
        videoManager = new VideoManager();
        videoManager.setOnPlayerPlayListener(this);

        // The formatter always prints exactly two fraction digits with '.' as the separator. This
        // lets Double.parseDouble read its output even under locales whose separator is a comma,
        // which would otherwise make parsing fail.
        ratioFormat = new DecimalFormat("#.##");
        ratioFormat.setMaximumFractionDigits(2);
        ratioFormat.setMinimumFractionDigits(2);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        ratioFormat.setDecimalFormatSymbols(symbols);
    }

    /**
     * -100 means the trial count has not been computed yet. getRemainingTrialTimes returns it unchanged
     * until an LTE trial with a positive total is seen.
     */
    private int remainingTrialCount = -100;

    /**
     * Assigned only at the end of configurePlayer, so every use here checks for null first, except
     * startDownload.
     */
    protected PlayerController player;

    @Override
    public boolean isRefreshing() {
        // Returns the LTE provider's sleep-intercept state, or false when the device or provider
        // is missing.
        if (deviceWrapper == null || deviceWrapper.getLTE() == null) {
            return false;
        }

        return deviceWrapper.getLTE().isSleepIntercept();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only battery devices are tracked. Entering busy sets the flag if it is not already set.
        // Leaving busy clears it only while the device reports connected, so a disconnected device
        // stays busy.
        if (!deviceWrapper.isBatteryDev()) {
            return;
        }

        if (refreshing) {
            if (!deviceWrapper.isBatteryBusy()) {
                // 进入繁忙
                deviceWrapper.setBatteryBusyStatus(true);
            }
        } else {
            if (deviceWrapper.isBatteryBusy() && deviceWrapper.getConnectDescription() == ResourceIds.status_connected) {
                //退出繁忙
                deviceWrapper.setBatteryBusyStatus(false);
            }
        }
    }

    private boolean hasCloudCapability() {
        boolean needCoverExpire = false;
        DeviceInfo deviceInfo = deviceWrapper.getInfo();

        // True when the capability list contains any of 26, 27, 61 or 28. Missing info, a null
        // list or an empty list gives false.
        if (deviceInfo != null) {
            List<Integer> capabilityList = deviceInfo.getCapabilities();
            if (capabilityList != null && !capabilityList.isEmpty()) {
                needCoverExpire = (capabilityList.contains(26)
                        || capabilityList.contains(27)
                        || capabilityList.contains(61)
                        || capabilityList.contains(28));
            }
        }
        return needCoverExpire;
    }

    @Override
    public void setAlertType(int type) {
        EventList alarmEventHandler = channelDevice.getAlarmEventHandler();

        if (alarmEventHandler == null) {
            return;
        }

        // First an event matching the type within a range of 1, then the nearest one. With neither
        // found the method returns before any view change or thread start.
        EventItem item = alarmEventHandler.findByRange(type, 1);
        if (item == null) {
            item = alarmEventHandler.findNearest(type);
        }
        if (item == null) {
            return;
        }

        // The file name begins with the current time, so each call produces a new path even for
        // the same event.
        String targetFileName = buildFilePath(item);

        // The thread and handler are created once and reused by later calls until releaseResources
        // clears them.
        if (downloadThread == null) {
            downloadThread = new HandlerThread("videoDownload");
            downloadThread.start();
            downloadHandler = new Handler(downloadThread.getLooper());
        }

        // The no-video state is shown before the download starts. Lv devices stop here without
        // downloading.
        getView().showNoVideo();
        if (!deviceWrapper.isLvDevice()) {
            // The event is treated as a CloudRecord. The mp4 path travels through
            // performDownload's errMsg parameter and ends up as the second argument of
            // videoManager.download, while the first argument is the cached TS file path.
            performDownload((CloudRecord) item, targetFileName);
        }
    }

    @Override
    protected void onAttached() {
        // Without a device nothing is set up, including videoManager and ratioFormat, which later
        // download and release steps use.
        if (deviceWrapper == null) {
            return;
        }
        initHelpers();
        getView().showMessage(deviceWrapper.getNickname());
        // Loading is shown for owned devices, and for shared devices only when the share has flag
        // 8.
        getView().setLoading(!deviceWrapper.isFromShare() || deviceWrapper.getShare().containsFlags(8));
    }

    @Override
    public int getAlertCount() {
        return maxCount;
    }

    @Override
    public void toggleStretching() {
        // Binocular devices are skipped. Auto record is set to the opposite of whether the player
        // supports the current channel.
        if (deviceWrapper.isBinocularDevice()) {
            return;
        }
        if (player != null) {
            if (player.isSupported(channel)) {
                player.setAutoRecord(false);
            } else {
                player.setAutoRecord(true);
            }
        }
    }

    @Override
    public void fetchAlerts(int option, boolean forceLandscape, int autoOtaCount) {
        // Shared devices without share flag 2 only switch the view to video and do not navigate.
        if (deviceWrapper.isFromShare() && !deviceWrapper.getShare().containsFlags(2)) {
            getView().showVideo();
            return;
        }
        String targetActivityClass = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";
        // Panorama is checked last, so it overrides the linked-camera choice. A panorama device
        // that is also a closeup device opens CommonDisplayActivityV3.
        boolean hasLinked = deviceWrapper.isLensSupportLinkageDevice()
                || deviceWrapper.isLensNotSupportLinkageDevice()
                || deviceWrapper.isCloseupDevice();

        if (hasLinked) {
            targetActivityClass = "com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity";
        }
        if (deviceWrapper.isPanoramaDev()) {
            targetActivityClass = "com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3";
        }

        Bundle extras = new Bundle();
        extras.putString("uid_key", deviceWrapper.getUID());
        // forceLandscape selects 21 rather than 7. The option value travels as "timestamp" and
        // autoOtaCount as "message_display_tag".
        extras.putInt("from", forceLandscape ? 21 : 7);
        extras.putInt("timestamp", option);
        extras.putInt("channel", channel);
        extras.putInt("message_display_tag", autoOtaCount);
        IRouter request = Router.build(targetActivityClass);
        request.with(extras);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target already on the stack is
        // reused, and the activities above it are finished.
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(getContext());
    }

    @Override
    public void applyFilter(boolean isFromCache, String statFileDir, int minPeriod, int maxPeriod, int totalAlertCount, String[] unixTimeStamp, List<Integer> alertTimeList) {

        if (deviceWrapper == null) {
            return;
        }

        // The query result comes back through the callback, which pairs the loader's flag with the
        // caller's isFromCache and hands both to notifyAlertList.
        deviceWrapper.getAlarm().queryAlertMessages(statFileDir,
                minPeriod, maxPeriod, totalAlertCount, unixTimeStamp, alertTimeList,
                (hasLoaded, loadList) -> notifyAlertList(isFromCache, hasLoaded, loadList));
    }

    /**
     * isFromCache is the caller's flag and fromCache is the loader's hasLoaded value. showAlerts
     * receives them in that order: the loader's value first.
     */
    private void notifyAlertList(boolean isFromCache, boolean fromCache, AlertMessageList alertMessageList) {
        if (getView() == null) {
            return;
        }
        getView().showAlerts(fromCache, isFromCache, alertMessageList);
    }

    @Override
    public void showAlertList(List<AlertMessageInfo> alertMessageInfoList) {
        if (getView() == null) {
            return;
        }

        if (alertMessageInfoList == null || alertMessageInfoList.isEmpty()) {
            return;
        }

        // Any exception from collection is swallowed. A bad entry ends collection for the rest of
        // the list without reaching the caller.
        try {
            collectUnImgMsgTypes(alertMessageInfoList);
        } catch (Exception ignored) {

        }
    }

    private void collectUnImgMsgTypes(List<AlertMessageInfo> alertMessageInfoList) {
        if (getView() == null) {
            return;
        }

        if (alertMessageInfoList == null || alertMessageInfoList.isEmpty()) {
            return;
        }

        // The list is created once and then only grows across calls.
        if (unImgMsgTypes == null) {
            unImgMsgTypes = new ArrayList<>();
        }

        for (AlertMessageInfo alertMessageInfo : alertMessageInfoList) {
            String thumb = alertMessageInfo.getOssImageUrl();
            boolean noThumb = TextUtils.isEmpty(thumb);
            String msgType = alertMessageInfo.getType();
            boolean hasType = !TextUtils.isEmpty(msgType);

            // Only entries with an empty image URL and a non-empty type are recorded.
            if (noThumb && hasType) {
                unImgMsgTypes.add(msgType);
            }
        }
    }

    protected String buildFilePath(EventItem item) {
        // The result is the video directory, then "/", then the built name, then ".mp4".
        return FileUtils.getDirPath(FileUtils.getVideoDirName()) + "/" + buildFileName(item) + ".mp4";
    }

    protected String buildFileName(EventItem item) {
        // Shape of the name: current millis, channel, uid, start stamp and end stamp, joined by
        // "_". For channel 2 this is "<millis>_2_<uid>_<start>_<end>".
        return System.currentTimeMillis() + "_" + channel + "_" + deviceWrapper.getUID() + "_" + buildTimeRange(item);
    }

    protected String buildTimeRange(EventItem item) {

        // Event times are in seconds. Multiplying by 1000L makes the product long, so values above
        // about 2.1 million seconds do not overflow int arithmetic.
        return formatTime(item.getStartTime() * 1000L) + "_" + formatTime(item.getEndTime() * 1000L);
    }

    protected String formatTime(long timestamp) {
        // Each call builds its own formatter, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls. GMT makes the 14-digit stamps independent of the
        // phone's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(timestamp));
    }

    private void releaseResources() {
        // Runs on the download thread, posted by onDestroy2. quitSafely lets messages already due
        // finish, and clearing both fields makes later cancelDownload calls no-ops.
        videoManager.release();
        downloadHandler = null;
        if (downloadThread != null) {
            downloadThread.quitSafely();
            downloadThread = null;
        }
    }

    private void stopDownload() {
        // Runs on the download thread through cancelDownload.
        videoManager.stopDownload();
    }

    private void startDownload(String targetFileName, String errMsg, int downloadEndTag) {
        // The output size is the player's video size for this channel, adjusted by model. This
        // needs configurePlayer to have set player first.
        Size size = ModelPixelSizeHelper.getAdjustedPixelSize(deviceWrapper.getModel(), player.getVideoSize(channel));
        boolean success = videoManager.download(targetFileName, errMsg, downloadEndTag, size.getWidth(), size.getHeight());

        // On failure the view's sound flag is turned off and a stop is queued behind this task on
        // the same thread.
        if (!success) {
            getView().setSound(false);
            cancelDownload();
        }
    }

    public void cancelDownload() {
        // Posting rather than calling directly puts the stop behind any queued download work, in
        // order. It does nothing before the thread starts or after release.
        if (downloadHandler != null) {
            downloadHandler.post(this::stopDownload);
        }
    }

    protected void setProgress(int progress) {

        // Receives a whole percent from 0 to 100 computed by onDownloadProgress.
        getView().setStatus(progress);
    }

    private void onDownloadProgress(File file, String errMsg, int downloadEndTag, int currentProgress, int totalProgress) {
        // Ratio is rounded to two decimals with '.' as separator, then scaled to a whole percent.
        // Example: 3 of 7 gives 0.43, which is reported as 43. A zero total is skipped, since the
        // float division would be NaN or Infinity.
        if (totalProgress == 0) {
            return;
        }
        double display = Double.parseDouble(ratioFormat.format((float) currentProgress / totalProgress));

        setProgress((int) (display * 100));

        // Completion requires an exact match. A callback where current exceeds total shows a
        // progress of more than 100 but schedules nothing.
        if (currentProgress == totalProgress) {
            String absolutePath = file.getAbsolutePath();
            scheduleDownload(absolutePath, errMsg, downloadEndTag);
        }
    }

    private void scheduleDownload(String targetFileName, String errMsg, int downloadEndTag) {
        // A detached view stops the chain. Otherwise the handler created in setAlertType queues
        // the actual transfer.
        if (getView() == null) {
            return;
        }

        downloadHandler.post(() -> startDownload(targetFileName, errMsg, downloadEndTag));
    }

    private void bindDownloadProgress(CloudRecord record, File file, String errMsg, int downloadEndTag) {
        // Players are looked up by the hash of the surface they draw on, so only players registered
        // for this view get the listener.
        List<AbstractPlayer> players = deviceWrapper.getDevice().getPlayers(getView().getSurfaceView().hashCode());

        // The listener is installed on every registered cloud player for this surface, but never
        // for third-party devices, which therefore get no progress-driven download.
        for (AbstractPlayer abstractPlayer : players) {
            // type 3 is the cloud player
            if (abstractPlayer != null && abstractPlayer.getType() == 3
                    && !deviceWrapper.isThirdDevice()) {
                ((CloudPlayer) abstractPlayer)
                        .setProgressListener((currentProgress, totalProgress) -> onDownloadProgress(file, errMsg, downloadEndTag, currentProgress, totalProgress));
            }
        }
    }

    private void performDownload(CloudRecord item, String errMsg) {
        // The cache entry is keyed by the uid, the channel joined with the record path, and the
        // record date.
        File cacheFile = CacheManager.getCacheFile("ts",
                12,
                deviceWrapper.getUID(),
                channel + item.getPath(),
                item.getDate(),
                "cloud_video_ts");

        // A missing cache file is reported to the view at once by turning the sound flag off.
        if (cacheFile.exists()) {
            Log.d("AlertMessageDisplayDl", "performDownload: ");
            // Only result code 1 is handled, and other codes do nothing. An unfinished cache waits
            // for player progress, while a finished one is queued at once. The duration is passed
            // on as downloadEndTag, and any parsing or lookup exception turns the sound flag off.
            BusHelper.request(30, new BusCallback() {
                @Override
                public void onDataAvailable(int code, String content, IOException e) {
                    if (code == 1) {
                        try {
                            CloudVideoInfo localVideoInfo = JsonUtils.getGson().fromJson(content, CloudVideoInfo.class);
                            if (localVideoInfo.getCacheStat() != CloudVideoInfo.CacheState.DONE.getState()) {
                                bindDownloadProgress(item, cacheFile, errMsg, localVideoInfo.getDuration());
                                return;
                            }
                            scheduleDownload(cacheFile.getAbsolutePath(), errMsg, localVideoInfo.getDuration());
                        } catch (Exception ex) {
                            getView().setSound(false);
                        }
                    }
                }
            }, cacheFile.getAbsolutePath());
        } else {
            getView().setSound(false);
        }
    }

    @Override
    public boolean isOneKeyCallSupported() {
        // Three gates apply in order: cloud capability, not a shared device lacking flag 8, and
        // one of five ROM families. Any other ROM returns false.
        if (!hasCloudCapability())
            return false;

        if ((deviceWrapper != null
                && deviceWrapper.isFromShare()
                && !deviceWrapper.getShare().containsFlags(8)))
            return false;
        RomUtil.ROM rom = RomUtil.getRom();
        switch (rom) {
            case MIUI:
            case Flyme:
            case FuntouchOS:
            case ColorOS:
            case RealmeUI:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setChannel(int index) {
        // The channel controller is swapped before the player is touched. The same index goes into
        // both setStreamType and setSpeed.
        channel = index;
        channelDevice = deviceWrapper.getDevice().getChannel(index);
        if (player != null) {
            player.setStreamType(index);
            player.setSpeed(index);
        }
    }

    @Override
    public void deleteAlert(@NonNull AlertMessageInfo alertMessageInfo) {
        // Only messages with a positive time that are still unread are marked read. The local flag
        // is also set, so a repeated call on the same object does nothing.
        if (deviceWrapper != null
                && alertMessageInfo.getTime() > 0
                && !alertMessageInfo.isRead()) {
            deviceWrapper.getAlarm().markRead(alertMessageInfo);
            alertMessageInfo.setRead(true);
        }
    }

    @Override
    public void openCallSettings() {
        Bundle extras = new Bundle();
        extras.putString("uid_key", deviceWrapper.getUID());
        extras.putInt("from", 7);

        extras.putBoolean("page_to_call_setting", true);

        // Always opens the binocular settings screen, whatever the device kind, with
        // page_to_call_setting set.
        Intent intent = new Intent(getContext(), X35DevSettingBinocularActivity.class);
        intent.putExtras(extras);
        getContext().startActivity(intent);
    }

    @Override
    public void filterAlerts(String pageFrom) {
        Bundle extras = new Bundle();
        extras.putString("uid_key", deviceWrapper.getUID());
        extras.putInt("channel", channel);
        extras.putInt("from", 10);
        extras.putString(ReferConstant.REFER_FROM, pageFrom);
        // Opens the cloud store screen with this channel, "from" 10 and the caller's page as the
        // referrer.
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with(extras);
        request.go(getContext());
    }

    @Override
    public int onPlayProgress(int current, int total, boolean finished) {
        // A zero total is ignored. Reaching or passing the total sets the sound flag on and queues
        // a stop. The result is -1 in every case.
        if (total == 0) {
            return -1;
        }
        if (current >= total) {
            getView().setSound(true);
            cancelDownload();
        }
        return -1;
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        // Pending download and stop tasks are dropped first, so release is the next task on the
        // thread. When the thread was never started, videoManager is not released here.
        if (downloadHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler.post(this::releaseResources);
        }
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // LTE devices fill the bundle based on HabitCache.getOit4G. If it is 1 and a mini-program
        // config exists, the view binds the listener. If it is 1 and there is no config, an empty
        // recharge URL together with a set service URL returns null, and otherwise "from" becomes
        // 22. Any other value puts "from" 24 and the cloud status under "channel". Callers must
        // handle null.
        bundle.putString("uid_key", deviceWrapper.getUID());
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        if (!lte.isSupport()) {
            return bundle;
        }
        if (HabitCache.getOit4G() == 1) {
            String region = lte.getServiceReqUrl();
            String sn = lte.getRechargeUrl();
            if (lte.getMiniProgramConfig() != null) {
                getView().bindListener(lte, bundle);
                return bundle;
            } else {
                // With both URLs empty the bundle still returns, with "from" 22 and no
                // recharge_url key.
                if (TextUtils.isEmpty(sn) && !TextUtils.isEmpty(region)) {
                    return null;
                }
                bundle.putInt("from", 22);
                if (!TextUtils.isEmpty(sn)) {
                    bundle.putString("recharge_url", sn);
                }
            }
        } else {
            bundle.putInt("from", 24);
            bundle.putInt("channel", deviceWrapper.getCloud().getCloudStatus());
        }
        return bundle;
    }

    @Override
    public void restoreState(@NonNull Bundle savedInstanceState) {
        String uid = savedInstanceState.getString("uid_key");
        // Bundle.getInt returns 0 when the key is absent, so a bundle without a channel restores
        // channel 0.
        channel = savedInstanceState.getInt("channel");
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper != null) {
            channelDevice = deviceWrapper.getDevice().getChannel(channel);

            // Alarm state is reset on every restore that finds the device.
            deviceWrapper.getAlarm().reset();

            boolean open = HabitCache.isOpenCloudTipForViewFullVideo();
            if (open) {
                // 30 is chosen when the tip is open and the device supports cloud, is not shared,
                // and either lacks LTE or has paid cloud on this channel. Otherwise the channel
                // count decides. A single-channel LTE device without paid cloud gets 10 even with
                // the tip open.
                if (deviceWrapper.getCloud().isSupport() && !deviceWrapper.isFromShare() && (!deviceWrapper.getLTE().isSupport() || deviceWrapper.getCloud().isCloudPaid(channel))) {
                    maxCount = 30;
                    preloadCount = 30;
                } else {
                    maxCount = deviceWrapper.getChannelCount() > 1 ? 30 : 10;
                    preloadCount = deviceWrapper.getChannelCount() > 1 ? 30 : 10;
                }
            } else {
                maxCount = deviceWrapper.getChannelCount() > 1 ? 30 : 10;
                preloadCount = deviceWrapper.getChannelCount() > 1 ? 30 : 10;
            }
        }

    }

    @Override
    public int getPageSize() {
        // Always reads the options of channel 0, not the selected channel. -1 means the device,
        // those options or the page size is unavailable.
        if (deviceWrapper == null || deviceWrapper.getDevice() == null || deviceWrapper.getDevice().getOptions(0) == null) {
            return -1;
        }
        Integer alarmPageSize = deviceWrapper.getDevice().getOptions(0).getAlarmPageSize(true);
        if (alarmPageSize == null) {
            return -1;
        }
        return alarmPageSize;
    }

    @Override
    public int getUnreadCount() {
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        // Returns the LTE package's remaining times, or -1 for devices without LTE support.
        // startPlayTiming also uses this value.
        if (lte.isSupport()) {
            return lte.getPackageRemainingTimes();
        }
        return -1;
    }

    @Override
    public int getTotalCount() {
        return preloadCount;
    }

    @Override
    public void setSelectedPage(int selectedTabPosition) {
        // Reapplies most of configurePlayer's settings but not the stream type or stream enable,
        // then uses the tab position as the volume argument.
        if (player != null) {
            player.setQuality(deviceWrapper.getChannelCount());
            player.setProgress(0);
            player.setChannel(0);
            player.setAutoRotate(false);
            player.setTouchEnabled(true);
            player.setGestureEnabled(true);
            player.startPlayback();
            player.setVolume(selectedTabPosition);
        }
        getView().showMessage(deviceWrapper.getNickname());
        getView().setLoading(!deviceWrapper.isFromShare() || deviceWrapper.getShare().containsFlags(8));
    }

    @Override
    public boolean canDelete() {
        // Requires a single channel, cloud support, an owned device and paid cloud on the current
        // channel.
        return deviceWrapper.getChannelCount() <= 1 && deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare() && deviceWrapper.getCloud().isCloudPaid(channel);
    }

    @Override
    public void startPlayTiming() {
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        // Group devices and devices without LTE support return before any trial work. A device
        // that fails canUseLteTrial is bound in normal mode instead.
        if (deviceWrapper.isGroup() || !lte.isSupport()) {
            return;
        }

        if (!canUseLteTrial()) {
            getView().bindDevice(deviceWrapper, ContactPlaybackContract.MODE_NORMAL, true);
            return;
        }

        IOTOnTrialTipsTool.OnTrialCacheBean trialCacheBean = DeviceTrialSync.buildTrialBean(deviceWrapper);

        long reachTime = trialCacheBean.getStopTime();
        long startTime = trialCacheBean.getStartTime();
        int remainingTimes;
        // IoT card figures win when the card total is positive. With a card total of 0, a package
        // total of 5 and a package usable count of 3, remaining is 3, total is 5, and
        // remainingTrialCount becomes 2.
        if (trialCacheBean.getIotCardTotalTimes() > 0) {
            remainingTimes = trialCacheBean.getIotCardCanUseCnt();
        } else {
            remainingTimes = trialCacheBean.getPackageCanUseCnt();
        }
        int totalTimes;
        if (trialCacheBean.getIotCardTotalTimes() > 0) {
            totalTimes = trialCacheBean.getIotCardTotalTimes();
        } else {
            totalTimes = trialCacheBean.getPackageTotalTimes();
        }
        // isGoOff holds while the package list has not changed since the trial.
        boolean isGoOff = !lte.isPackageListChangedAfterTrial();

        boolean isEnable4gTrial = (totalTimes > 0);
        if (isEnable4gTrial) {
            // One trial use is subtracted here, while getRemainingTrialTimes stores the raw remaining
            // value. The two paths therefore differ by one for the same trial bean.
            remainingTrialCount = remainingTimes - 1;

            // The tip needs isGoOff, a positive trial count and a positive LTE remaining count.
            // The number shown is getUnreadCount, not the trial count.
            if (isGoOff && remainingTimes > 0 && getUnreadCount() > 0) {
                getView().showDevice(deviceWrapper, ContactPlaybackContract.MODE_NORMAL, getContext().getString(ResourceIds.lte_trial_remaining_tips, "" + getUnreadCount()));
            }

            // One trial is consumed on every call that reaches here. The flag passed is true when
            // the package type is -1.
            lte.consumeTrialOnce(lte.getPackageType() == -1);
        } else if (isGoOff && reachTime > 0 && startTime > 0) {
            long currTime = System.currentTimeMillis();
            long reachMillis = reachTime * 1000L;
            int timeCompare = Long.compare(currTime, reachMillis);
        }
    }

    @Override
    public boolean hasCloudService() {
        // True only for cloud support, an owned device and paid cloud on the current channel.
        return deviceWrapper.getCloud().isSupport() && !deviceWrapper.isFromShare()
                && deviceWrapper.getCloud().isCloudPaid(channel);
    }

    @Override
    public boolean isLoading() {
        // Same checks as isEmpty except that this one requires paid cloud, where isEmpty requires
        // unpaid cloud.
        return deviceWrapper.getChannelCount() <= 1 && deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare() && !deviceWrapper.getLTE().isSupport()
                && !deviceWrapper.isBatteryDev() && !deviceWrapper.isBinocularDevice()
                && deviceWrapper.getCloud().isCloudPaid(channel);
    }

    @Override
    public int getRemainingTrialTimes() {
        if (deviceWrapper.getLTE().isSupport()) {//剩余次数
            // Uses the same card-over-package choice as startPlayTiming. When the total is not
            // positive, the previous value, initially -100, is returned.
            IOTOnTrialTipsTool.OnTrialCacheBean trialCacheBean = DeviceTrialSync.buildTrialBean(deviceWrapper);

            int remainingTimes = trialCacheBean.getIotCardTotalTimes() > 0
                    ? trialCacheBean.getIotCardCanUseCnt() : trialCacheBean.getPackageCanUseCnt();
            int totalTimes = trialCacheBean.getIotCardTotalTimes() > 0 ?
                    trialCacheBean.getIotCardTotalTimes() : trialCacheBean.getPackageTotalTimes();

            boolean isEnable4gTrial = totalTimes > 0;
            if (isEnable4gTrial) {
                this.remainingTrialCount = remainingTimes;
            }
        }

        return remainingTrialCount;
    }

    @Override
    public boolean isPlaying() {
        // Same as isEmpty without the battery-device check, so unpaid single-channel battery
        // devices pass here but not there.
        return deviceWrapper.getChannelCount() <= 1 && deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare() && !deviceWrapper.getLTE().isSupport()
                && !deviceWrapper.isBinocularDevice() && !deviceWrapper.getCloud().isCloudPaid(channel);
    }

    @Override
    public boolean isEmpty() {
        return deviceWrapper.getChannelCount() <= 1 && deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare() && !deviceWrapper.getLTE().isSupport()
                && !deviceWrapper.isBatteryDev() && !deviceWrapper.isBinocularDevice()
                && !deviceWrapper.getCloud().isCloudPaid(channel);
    }

    @Override
    public void selectAll() {
        // Only queues a download stop, through cancelDownload.
        cancelDownload();
    }

    @Override
    public void setGoingToPlayback(boolean visible) {
        // A new logger is built each call. The playback count is recorded only when visible is
        // true, and the unimaged types list is sent whole, repeats included.
        MessageCenterPlayBackLogger messageCenterPlayBackLogger = new MessageCenterPlayBackLogger();

        if (visible) {
            messageCenterPlayBackLogger.PlaybackNum();
        }

        try {
            if (unImgMsgTypes != null && !unImgMsgTypes.isEmpty()) {

                messageCenterPlayBackLogger.UnImgMsgType(unImgMsgTypes);
            }
        } catch (Exception ignored) {

        }
        messageCenterPlayBackLogger.DeviceID(deviceWrapper.getUID());
        messageCenterPlayBackLogger.Model(deviceWrapper.getModel());
        messageCenterPlayBackLogger.ChannelCnt(deviceWrapper.getChannelCount());
        messageCenterPlayBackLogger.DeviceType(deviceWrapper.getDeviceTypeName());

        messageCenterPlayBackLogger.Ability(deviceWrapper.getInfo());
        messageCenterPlayBackLogger.upload();

    }

    /**
     * Modes 0, 1 and 2 map to 1:1, 4:3 (1.3333334) and 16:9 (1.7777778). Mode 3 takes the first
     * vararg. Unknown modes and mode 3 without a value give 0, and nothing is applied.
     */
    public void setAspectRatio(int displayMode, float... ratios) {
        float ratio;
        switch (displayMode) {
            case 0:
                ratio = 1.0f;
                break;
            case 1:
                ratio = 1.3333334f;
                break;
            case 2:
                ratio = 1.7777778f;
                break;
            case 3:
                // custom ratio passed by the caller
                if (ratios.length > 0) {
                    ratio = ratios[0];
                } else {
                    ratio = 0.0f;
                }
                break;
            default:
                ratio = 0.0f;
                break;
        }
        // Non-positive ratios, including a negative custom value, change nothing.
        if (ratio > 0.0f) {
            // The scale is stored even when no view is attached.
            deviceWrapper.getDisplay().getDisplaySettings().setScaleFactor(displayMode, ratio);
            if (getView() != null) {
                // For group devices a custom 1.0 is shown as 4:3, while the stored scale stays 1.0
                // because the swap happens after storing it.
                if (displayMode == 3 && ratio == 1.0f && deviceWrapper.isGroup()) {
                    ratio = 1.3333334f;
                }
                getView().setZoom(ratio);
            }
        }
    }

    @Override
    public void setAutoRefresh(boolean pushSettingEntry) {
        Bundle extras = new Bundle();
        extras.putString("uid_key", deviceWrapper.getUID());
        extras.putInt("from", 7);
        Class<?> targetClass;
        // Gateways and touch NVRs open channel settings. NVRs open gateway-channel or NVR
        // settings. Other devices pick CChip, binocular or single settings. The push-setting flag
        // survives only in this last case.
        if (deviceWrapper.isGateway() || deviceWrapper.isTouchNVR()) {
            targetClass = X35DevSettingGwChannelSettingActivity.class;
            extras.putInt("channel", channel);
            pushSettingEntry = false;
        } else if (deviceWrapper.isNVR()) {
            extras.putInt("channel", channel);
            boolean jumpToSDSetting = false;
            DeviceOptions deviceOptions = deviceWrapper.getDevice().getOptions();
            if (deviceOptions.isGatewayChannel() != null && deviceOptions.isGatewayChannel()) {
                jumpToSDSetting = true;
            }
            // When the options JSON is missing, a cached option for the device id is installed if
            // the JSON is still absent, and the gateway-channel flag is read again from the
            // options.
            BaseOptionProvider baseOptions = (BaseOptionProvider) deviceWrapper.getDevice().getOptions();
            JSONObject globalParam = baseOptions.getOptionJson();
            if (!jumpToSDSetting && globalParam == null
                    && DevSettingOptionHelper.getInstance() != null) {
                String uid = deviceWrapper.getDevice().getDeviceId();
                if (DevSettingOptionHelper.getInstance().hasOption(uid)) {
                    JSONObject option = DevSettingOptionHelper.getInstance().getOption(uid);
                    if (baseOptions.getOptionJson() == null) {
                        baseOptions.setOptionJson(option);
                    }
                    if (deviceWrapper.getDevice().getOptions().isGatewayChannel() != null && deviceWrapper.getDevice().getOptions().isGatewayChannel()) {
                        jumpToSDSetting = true;
                    } else {
                        jumpToSDSetting = false;
                    }
                }
            }
            // Example: an NVR whose options mark it as a gateway channel opens
            // X35DevSettingGwChannelSettingActivity with the channel extra.
            targetClass = jumpToSDSetting ? X35DevSettingGwChannelSettingActivity.class : X35DevSettingNvrActivity.class;
            pushSettingEntry = false;
        } else {
            targetClass = deviceWrapper.isCChipDevice() ? SingleSettingActivityV2.class
                    : deviceWrapper.isBinocularDevice() ? X35DevSettingBinocularActivity.class
                    : X35DevSettingSingleActivity.class;
        }
        if (pushSettingEntry) {
            extras.putBoolean("page_to_push_setting", true);
        }
        Intent intent = new Intent(getContext(), targetClass);
        intent.putExtras(extras);
        getContext().startActivity(intent);
    }

    @Override
    public void configurePlayer(PlayerController player) {
        // Same setup as setSelectedPage, plus stream type and stream enable for this channel.
        // Streaming is enabled for every device that is not binocular.
        player.setQuality(deviceWrapper.getChannelCount());
        player.setProgress(0);
        player.setChannel(0);
        player.setStreamType(channel);
        boolean isDualCameraDevice = !deviceWrapper.isBinocularDevice();
        player.setStreamEnabled(isDualCameraDevice, channel);
        player.setAutoRotate(false);
        player.setTouchEnabled(true);
        player.setGestureEnabled(true);
        player.startPlayback();
        // The player is kept only after configuration, so toggleStretching and setChannel skip it
        // until then.
        this.player = player;
    }

    @Override
    public void showThumbnail(String e, int t) {
        // Nothing happens without a configured player. Dual-camera devices load e into the texture
        // view's renderer when one exists and then start live. Other devices start a record with
        // e. t is used as the volume.
        if (player != null) {
            player.setVolume(t);
            if (deviceWrapper.isDualCameraDevice()) {
                GLTextureView view = getView().getTextureView();
                if(view != null && view.getRenderHelper() != null) {
                    view.getRenderHelper().loadImage(e);
                }
                player.startLive(e, deviceWrapper.getChannelCount(), channel, deviceWrapper.isCloseupDevice(), false);
            } else {
                player.startRecord(e, deviceWrapper.getChannelCount(), channel);
            }
        }
    }

    @Override
    public boolean isSameDevice(DeviceWrapper deviceWrapper) {
        // Looks only at the argument, not this presenter's device. It is true for shared devices
        // whose share lacks flag 16.
        return deviceWrapper != null && deviceWrapper.isFromShare() && !deviceWrapper.getShare().containsFlags(16);
    }

    @Override
    public DeviceWrapper getDevice() {
        // Null until restoreState finds a matching device.
        return this.deviceWrapper;
    }
}
