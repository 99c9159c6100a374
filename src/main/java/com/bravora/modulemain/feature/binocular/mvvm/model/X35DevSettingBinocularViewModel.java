/*
 * Runs the settings screen for a camera device, with code for lens linkage, multi-lens and
 * dual-camera thumbnails: it fetches the device's option data, builds the header and list of
 * setting entries, and carries out the actions those entries start. On init it either skips the
 * full fetch for a device marked as already fetched, or queues two option builders. These run one
 * after another, each result going through onOptionResult and back into processPendingOptions
 * until the queue is empty, and then finishLoad builds the UI once. The option, device,
 * deviceWrapper, channel, from, cacheKey and deviceInfo fields are inherited and shared by every
 * method here. Results reach the view through LiveData, ObservableField and posted action codes.
 * Renaming, firmware checks and upgrade polling, network-mode switching with delayed re-reads,
 * sharing and deletion each run as a request whose callback finishes the work.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.JivoChatActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.device.utils.NicknameUtils;
import com.dalvafen.device.utils.TextLengthUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.ans.EnterDeviceSettingLogger;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.DeviceMessageUtils;
import com.bravora.commonutils.utils.JsonParserHolder;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.DeviceModelCache;
import com.bravora.modulemain.helper.log.DeviceSettingsLog;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.X35DevSettingLinkageCheckActivity;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its list with inherited helpers such as addTitleItem, addPlainItem and findItemByTag, and
 * reports to the view through inherited postAction, getActionEvent and the loading helpers; all
 * device calls go through the inherited option and device fields.
 */
public class X35DevSettingBinocularViewModel extends X35BaseSettingCommonListVM {
    /**
     * 头部信息
     */
    private MutableLiveData<X35DevSettingHeaderInfo> headerLiveData = new MutableLiveData<>();
    /**
     * Set to true only after the server ownership check in checkSharePermission answers with ack
     * 200; it is written but not read in this class.
     */
    private boolean verified;
    /**
     * Re-entry guard for changeSharePassword; it stays true until onShareViewCommand receives a
     * command of type 17, whatever that command's result.
     */
    private boolean sharing;
    /**
     * Created lazily by checkSharePermission or changeSharePassword, then released and set to null
     * in onCleared; deleteCurrentDevice depends on it already existing.
     */
    private DeviceListHelper deviceListHelper;
    /**
     * Created once in changeSharePassword and passed to every modifyPassword call, so share
     * results always arrive in onShareViewCommand.
     */
    private CommandListener commandListener;
    // 剩余待拉取的option数量
    private volatile AtomicInteger pendingCount;
    /**
     * True only on the first-fetch path in init, which makes finishLoad copy the device's PTZ flip
     * setting into the channel's PTZ controller.
     */
    private boolean needPtzSync;
    // 是否直接跳转 相框、推送、亲情电话设置
    private boolean openFrameSetting, openPushSetting, openCallSetting;
    // 昵称
    private final ObservableField<String> nickname = new ObservableField<>();
    // 固件升级进度
    public final ObservableField<Integer> progress = new ObservableField<>();
    /**
     * Holds 4110 when the device-level firmware check finds an update and 4109 when the
     * per-channel check or the option itself reports one; left unset otherwise.
     */
    public final ObservableField<Integer> firmwareState = new ObservableField<>();
    // 固件升级阶段
    public final ObservableField<String> firmwareStatus = new ObservableField<>();
    // 固件升级错误信息
    public final ObservableField<String> firmwareError = new ObservableField<>();
    // 分享设备liveData
    private final MutableLiveData<Intent> shareIntent = new MutableLiveData<>();
    // 打开wifi设置界面
    private final MutableLiveData<Intent> wifiIntent = new MutableLiveData<>();
    // 页面loading控制
    private final MutableLiveData<ConsumableEvent<Boolean>> loadingLiveData = new MutableLiveData<>();
    // 联动模式设置用的
    private final MutableLiveData<Intent> linkageIntent = new MutableLiveData<>();
    /**
     * Receives the main-screen intent after a deletion succeeds in onMainViewCommand.
     */
    private final MutableLiveData<Intent> mainIntent = new MutableLiveData<>();
    /**
     * Posted by getLteState only when it returns 1, so the view can show the LTE tip for this
     * device.
     */
    private final MutableLiveData<DeviceWrapper> deviceWrapperLiveData = new MutableLiveData<>();
    // 设备分享liveData
    private final MutableLiveData<Boolean> shareEnabledLiveData = new MutableLiveData<>(), featureEnabled = new MutableLiveData<>();

    /**
     * 固件升级是否结束
     */
    private boolean firmwareCompleted = false;
    /**
     * Queue of get-builders consumed from the head; emptied on any failure status so no further
     * fetch is sent.
     */
    private final List<DeviceOptionBuilder> pendingOptions = new ArrayList<>();
    /**
     * One shared callback for every queued builder, so every fetch result goes through
     * onOptionResult.
     */
    private final OptionCallback optionCallback = (instance, status, arg1, arg2) -> onOptionResult(instance, status, arg1, arg2);

    // 选中的设置项
    private X35SettingItem currentItem;
    // 设备头部信息
    private X35DevSettingHeaderInfo headerInfo;
    // 设备设置日志记录
    private final DeviceSettingsLog settingLog = new DeviceSettingsLogImpl();

    // 标记设置界面内是否已经加载完成
    private volatile boolean finished = false;
    /**
     * 报警总数
     */
    private int alarmCount = 0;
    /**
     * Previous upgrade state seen by applyFirmwareProgress; it starts empty, so a first "not_init"
     * reading doesn't count as completion.
     */
    private String lastFirmwareState = "";
    // 页面是否已销毁，用于结束固件轮询
    private volatile boolean pollStopped = false;

    /**
     * Schedules the delayed network-mode re-reads; set to null in onCleared, after which
     * scheduleRetry does nothing and onLinkageSwitchResult skips opening the check screen.
     */
    private Handler handler;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this view model
     * has to be constructed on a thread that has one.
     */
    public X35DevSettingBinocularViewModel(@NonNull Application application) {
        super(application);
        this.handler = new Handler();
    }

    /**
     * Must run once, after super.init has set up the inherited device fields, before any other
     * method of this class.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        // These flags make finishLoad post one direct-jump action (frame, then push, then call,
        // first true flag wins) instead of building the header and list.
        openFrameSetting = intent.getBooleanExtra("page_to_frame_setting", false);
        openPushSetting = intent.getBooleanExtra("page_to_push_setting", false);
        openCallSetting = intent.getBooleanExtra("page_to_call_setting", false);

        String deviceTag = device.getDeviceId();

        // Marked devices skip the full fetch; only the network-switch state is re-queried, and the
        // empty queue below leads straight to finishLoad.
        if (DevSettingOptionHelper.getInstance().isMarked(deviceTag)) { // 无需拉取option
            applyOptionsWhenReady();
        } else { // 首次拉option
            buildOptionBuilders();
            needPtzSync = true;
            // With an option cached globally the screen is built from the cache at once while the
            // fresh fetch continues; without one, the loading indicator stays up until the fetch
            // ends.
            if (DevSettingOptionHelper.getInstance().hasOption(deviceTag)) {
                // Locks this instance while the option JSON is swapped in from the global cache,
                // so two threads don't read or write it at once.
                synchronized (this) {
                    JSONObject opJson = ((BaseOptionProvider) option).getOptionJson();
                    if (opJson == null) { // 取全局缓存
                        JSONObject cacheJson = DevSettingOptionHelper.getInstance().getOption(device.getDeviceId());
                        ((BaseOptionProvider) option).setOptionJson(cacheJson);
                    }
                    DevSettingOptionHelper.getInstance().mergeOption(deviceTag, opJson);
                }
                // Marks the screen as finished, so the finishLoad that follows the fetch only
                // hides loading and saves device info instead of rebuilding the UI.
                finishLoad();
            } else {
                setLoading(true);
            }
        }

        // Starts the queue; on the marked path the queue is empty and pendingCount is still null,
        // so this goes directly to the merge branch and finishLoad.
        processPendingOptions();

        // 统计报警总数
        Integer n = option.getAlarmChannelCount();
        // Counts channels whose alarm is on, using option data present at this moment (before the
        // asynchronous fetch answers); e.g. 4 channels with 0 and 2 on gives alarmCount 2.
        if (n != null) {
            for (int index = 0; index < n; index++) {
                if (option.isAlarmOn(index)) {
                    alarmCount++;
                }
            }
        }
    }


    /**
     * 处理当前待拉取的option, 拉取结束后继续处理剩余option; 全部拉取结束统筹各option再拉取
     */
    private void processPendingOptions() {
        // Sends one builder at a time; the next one goes out only after onOptionResult sees status
        // 0 for the previous.
        if (!pendingOptions.isEmpty()) {
            DeviceOptionBuilder builder = pendingOptions.remove(0);
            // The linkage-state query is added only to the last builder, and only when linkage
            // info exists but its status is still unknown.
            if (pendingOptions.isEmpty()) { // 最后一个option
                if (option.getLinkageInfo() != null && option.getLinkageStatus() == null) {
                    builder.queryLinkageState();
                }
            }
            builder.setCallback(optionCallback).commit();
        } else {
            // Zero means every builder reported success: with two builders, pendingCount starts at
            // 2 and needs two decrements from status 0.
            if (pendingCount != null && pendingCount.get() == 0) { // option全部拉取成功
                String deviceTag = deviceWrapper.getDevice().getDeviceId();
                // Removing before putting replaces the global cache entry with the fresh JSON
                // instead of merging into the old one.
                DevSettingOptionHelper.getInstance().removeOption(deviceTag);
                DevSettingOptionHelper.getInstance().putOption(deviceTag, ((BaseOptionProvider) option).getOptionJson());

                DeviceOptionEditor editor = null;
                // A light reported as disabled, and a multi-lens setting reported as disabled on
                // SDK 2.0.0 or later, are switched on; both changes share one editor so a single
                // commit saves them together.
                Boolean lightEnable = option.isLightEnabled(false);
                if (lightEnable != null && !lightEnable) {
                    editor = option.newEditor();
                    editor.withAuth();
                    editor.withSession();
                    editor.setLightEnabled(true);
                }

                String sdk = option.getVersion();
                // Plain String.compareTo, so the check is character by character: "2.1.0" gives a
                // negative result and passes, "1.9.0" gives a positive one and fails.
                boolean sdkEnough = !TextUtils.isEmpty(sdk) && "2.0.0".compareTo(sdk) <= 0;
                boolean hasMultiLensOption = sdkEnough && option.getMultiLensInfo() != null;
                if (hasMultiLensOption) {
                    Boolean multiLEnable = option.isMultiLensEnabled(false);
                    if (multiLEnable != null && !multiLEnable) {
                        if (editor == null) {
                            editor = option.newEditor();
                            editor.withAuth();
                            editor.withSession();
                            editor.setMultiLensEnabled(true);
                        } else {
                            editor.setMultiLensEnabled(true);
                        }
                    }
                }

                // Committed only when at least one of the two settings needed enabling;
                // setSaveConfig asks for the change to be stored on the device.
                if (editor != null) {
                    editor.setSaveConfig(true);
                    editor.commit();
                }

                // Logs a successful entry with zero status and code; failures are logged from
                // onOptionResult instead.
                logEnterSetting(true, 0, 0);
            } else {
                // Reached when the queue emptied without every fetch succeeding, or on the marked
                // path; the current option JSON is merged into the cache only if an entry already
                // exists.
                String deviceTag = device.getDeviceId();
                if (DevSettingOptionHelper.getInstance().hasOption(deviceTag)) {
                    // 保存option数据
                    DevSettingOptionHelper.getInstance().mergeOption(deviceTag, ((BaseOptionProvider) option).getOptionJson());
                }
            }
            // Runs on both branches; finishLoad's own finished flag keeps the header and list from
            // being built twice.
            finishLoad();
        }
    }


    /**
     * Builds two get-builders: the first is device-wide (info, capabilities, alarm, record,
     * storage, video, image, audio, light, PTZ, power, prompt, linkage) with a timeout of 20 and
     * merging on; the second is tied to this channel and asks for motion, LTE, network, push,
     * call, time and frame.
     */
    private void buildOptionBuilders() {
        // Strict mode is off when from is 10; the second builder also turns it off when from is
        // 17.
        DeviceOptionBuilder builder = option.newGetBuilder().withAuth().withSession().requestDeviceInfo().requestCapabilities()
                .setTimeout(20).setStrict(from != 10).setMerge(true);
        builder.queryAlarm();
        builder.queryRecord().queryStorage();
        builder.queryVideo().queryImage(false, true).queryAudio().queryLight()
                .queryPtz().queryPower().queryPrompt();
        builder.queryLinkage();

        pendingOptions.add(builder);

        builder = option.newGetBuilder().withSession().withAuth().requestDeviceInfo()
                .setChannel(channel).queryVideo().queryStorage();
        builder = builder.setStrict(from != 10 && from != 17)
                .queryMotion().queryLte().queryNetwork().queryPush().queryCall().queryTime().queryFrame();

        pendingOptions.add(builder);

        // Set to the queue size, which is 2 here, and counted down in onOptionResult.
        pendingCount = new AtomicInteger(pendingOptions.size());
    }

    /**
     * option拉取结果回调
     *
     * @param instance 设备实例
     * @param status   状态码
     * @param arg1     arg1
     * @param arg2     arg2
     */
    private void onOptionResult(DeviceInstance instance, int status, int arg1, int arg2) {
        // Stays true for outcomes that end the fetch without further processing, so the failed
        // entry is logged once after the switch.
        boolean checkOffline = true;
        switch (status) {
            // Success: count down, then send the next builder or, with the queue empty, run the
            // completion branch of processPendingOptions.
            case 0:
                if (pendingCount != null) {
                    pendingCount.decrementAndGet();
                }
                processPendingOptions();
                checkOffline = false;
                break;

            // Status 4 shows a toast only when no cached option exists, drops the rest of the
            // queue, and when channels can be switched still runs processPendingOptions, which
            // with pendingCount above zero merges the cache and calls finishLoad.
            case 4:
                hideLoading();
                setLoading(false);
                if (!DevSettingOptionHelper.getInstance().hasOption(device.getDeviceId())) {
                    postToast(getString2(ResourceIds.get_option_failed));
                }
                pendingOptions.clear();
                if (!canSwitchChannel()) { // 无法切换路
                    break;
                }
                processPendingOptions();
                checkOffline = false;
                break;

            // Status 2 drops the queue and does not call finishLoad, so without an earlier cached
            // build the header and list stay empty; the failure is logged below.
            case 2:
                setLoading(false);
                hideLoading();
                if (!DevSettingOptionHelper.getInstance().hasOption(device.getDeviceId())) {
                    postToast(getString2(ResourceIds.get_error_hint));
                }
                pendingOptions.clear();
                break;

            // Any other status is handled like status 4, but with the timeout message.
            default:
                setLoading(false);
                hideLoading();
                if (!DevSettingOptionHelper.getInstance().hasOption(device.getDeviceId())) {
                    postToast(getString2(ResourceIds.error_code_time_out));
                }
                pendingOptions.clear();
                if (!canSwitchChannel()) { // 无法切换路
                    break;
                }
                processPendingOptions();
                checkOffline = false;
                break;
        }

        // Logs the failed entry with the status and arg1 as error code.
        if (checkOffline) {
            logEnterSetting(false, status, arg1);
        }
    }


    /**
     * 刷新头部区域
     */
    private void refreshHeader() {
        // Index -1 asks for the device-level version, 0 for channel 0.
        String deviceVersion = option.getSoftwareVersion(-1);
        String channelVersion = option.getSoftwareVersion(0);

        // The device version is shown only when a channel version exists; e.g. device "V1" and
        // channel "V2" give the header text prefix plus "V1｜V2".
        String versionText = channelVersion != null ? (deviceVersion == null ? "" : deviceVersion) : "";

        String nick = deviceWrapper.getNickname();
        String uid = deviceWrapper.getUID();
        String serialNumber = option.getSerialNumber(0);

        headerInfo = new X35DevSettingHeaderInfo();
        // Only devices the user owns (not received through sharing) may edit the thumbnail.
        headerInfo.setThumbEditable(!deviceWrapper.isFromShare());
        headerInfo.setNickname(nick);
        headerInfo.setUidText(getString2(ResourceIds.uid_not_cancelable) + uid + "｜" + serialNumber);
        headerInfo.setVersionText(getString2(ResourceIds.usb_usable) + versionText + "｜" + channelVersion);
        headerInfo.setHasNewFirmware(false);

        // 启用sim卡信息
        String simInfo = deviceWrapper.getLTE().getCardId();
        // Chooses the SIM line: a card id plus time text shows percent and time; otherwise an
        // empty level description shows percent only; otherwise percent plus the level text in the
        // second slot.
        boolean isSimEnable = !TextUtils.isEmpty(simInfo);
        headerInfo.setShowSimTip(false);
        if (isSimEnable && !TextUtils.isEmpty(getTimeText())) {
            String tip = getString2(ResourceIds.simcard_status) + "%1$s " + getString2(ResourceIds.simcard_status_time) + "%2$s";
            headerInfo.setSimText(String.format(Locale.US, tip, getPercentText(), getTimeText()));
        } else if (TextUtils.isEmpty(getLevelDesc())) {
            String tip = getString2(ResourceIds.simcard_status) + "%1$s";
            headerInfo.setSimText(String.format(Locale.US, tip, getPercentText()));
        } else {
            String levelDes = getLevelDesc();
            String tip = getString2(ResourceIds.simcard_status) + "%1$s " + getString2(ResourceIds.simcard_status_time) + "%2$s";
            headerInfo.setSimText(String.format(Locale.US, tip, getPercentText(), levelDes));
        }

        // 封面图
        String uuid = deviceWrapper.isIPDDNSDev() ? String.valueOf(deviceWrapper.getInfo().getDevice_id()) : deviceWrapper.getUID();
        // IP/DDNS devices look up the thumbnail by numeric device id, all others by UID; 0 selects
        // the first thumbnail.
        ThumbInfo thumbInfo = ThumbManager.peekInstance().getThumb(uuid, 0);
        boolean success = false;
        if (thumbInfo != null) {
            String thumbPath = thumbInfo.getPath();
            if (thumbPath != null) {
                Bitmap sourceBitmap = BitmapUtil.decodeSampledBitmap(thumbPath, 2, 640);
                if (sourceBitmap != null) {
                    Matrix matrix = new Matrix();
                    Bitmap bitmap = sourceBitmap;
                    // 双镜头设备截取半幅画面
                    if (deviceWrapper.isDualCameraDevice()) {
                        // Dual-camera thumbnails keep half the height: the bottom half when lens
                        // linkage is supported, the top half otherwise; e.g. 640x720 gives 640x360
                        // cut from y 360 or y 0.
                        bitmap = Bitmap.createBitmap(sourceBitmap, 0, deviceWrapper.isLensSupportLinkageDevice() ? bitmap.getHeight() / 2 : 0, bitmap.getWidth(), bitmap.getHeight() / 2, matrix, true);
                    }
                    Bitmap roundBitmap = BitmapUtil.trimBitmap(bitmap);
                    if (roundBitmap != null) {
                        Bitmap errorBitmap = BitmapUtil.roundCorners(roundBitmap, DensityUtils.dp2px(getApplication(), 1.2F));
                        Drawable drawable = new BitmapDrawable(null, errorBitmap);
                        headerInfo.setThumb(drawable);
                        headerInfo.setCover(drawable);
                        success = true;
                    }
                }
            }
        }
        // Reached when there is no thumbnail, no path, a failed decode or a failed trim; the
        // default image fills both thumb and cover.
        if (!success) { // 没有图片设置默认图片
            Drawable drawable = ResourcesCompat.getDrawable(getApplication().getResources(), R.mipmap.default_thumb, null);
            headerInfo.setThumb(drawable);
            headerInfo.setCover(drawable);
        }

        // The side image request finishes later and writes its URL into this same headerInfo after
        // it has already been posted.
        loadSideImage();

        String mode = option.getNetworkMode(false);
        List<String> wifis = option.getWifiList();
        Boolean isSupport = option.isSupportNetworkSwitch();
        // The network switch is shown only when it is supported, the mode is known and the Wi-Fi
        // list is non-empty; updateNetworkHeader depends on this flag.
        if (isSupport != null && isSupport && !TextUtils.isEmpty(mode) && wifis != null && !wifis.isEmpty()) {
            headerInfo.setNetworkSwitchVisible(true);
            headerInfo.setAutoModeName("Auto");
            headerInfo.setWifiModeName("Wifi");
            headerInfo.setGsmModeName("Gsm");
            updateNetworkHeader();
        }

        // postValue lets this run from callback threads; the observer receives the header on the
        // main thread.
        headerLiveData.postValue(headerInfo);

        nickname.set(headerInfo.getNickname());

        // Posts action code 4098 after the header has been posted.
        postAction(() -> 4098);
    }


    /**
     * Gives "-" when the SIM type is missing or "none" in any letter case, or when the percent is
     * outside 0 to 100; e.g. 73 gives "73%" and -1 gives "-".
     */
    private String getPercentText() {
        String type = option.getSimType(channel);
        if (type != null) {
            type = type.toLowerCase();
        }

        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "none")) {
            return "-";
        }

        int percent = option.getSignalPercent(channel);

        return (percent >= 0 && percent <= 100) ? percent + "%" : "-";
    }

    /**
     * 获取LTE提示状态
     *
     * @return Integer null无提示 0 1 有提示
     */
    public Integer getLteState() {
        // Interception is checked first and returns 0 without posting; sleep interception or a
        // tips-only state posts the wrapper and returns 1; anything else, including a missing
        // wrapper or LTE, returns null.
        if (deviceWrapper != null && deviceWrapper.getLTE() != null) {
            DeviceInfoProvider lte = deviceWrapper.getLTE();
            if (lte.shouldIntercept()) {
                return 0;
            }
            if (lte.isSleepIntercept() || hasLteTipsOnly()) {
                deviceWrapperLiveData.postValue(deviceWrapper);
                return 1;
            }
        }
        return null;
    }

    /**
     * 是否为仅提示类型的LTE状态
     */
    private boolean hasLteTipsOnly() {
        // All four must hold: wrapper and LTE present, LTE supported, tips type ONLY_TIPS and card
        // status 100.
        return deviceWrapper != null && deviceWrapper.getLTE() != null
                && deviceWrapper.getLTE().isSupport()
                && SimCardInfo.TipsType.ONLY_TIPS.equals(deviceWrapper.getLTE().getTipsType())
                && 100 == deviceWrapper.getLTE().getCardStatus();
    }

    /**
     * 刷新列表项
     */
    private void refreshItems() {
        // 报警设置
        addTitleItem(getString2(ResourceIds.alarm_setting));
        // Item tags are the keys onItemClick and findItemByTag match on, so they must stay in step
        // with those checks.
        addPlainItem(getString2(ResourceIds.alarm_msg_setting)).withItemTag("setting_item_single_detection_alarm");
        // 一键报警选项
        if (hasSupportedRom()) {
            // Shown only when hasSupportedRom passes, which needs both a matching capability and
            // one of the listed ROMs.
            addPlainItem(getString2(ResourceIds.one_key_call_guide)).withItemTag("setting_item_single_one_key_call_guide");
        }
        // 消息设置
        addPlainItem(getString2(ResourceIds.message_setting)).withItemTag("setting_item_single_message_setting");

        // 常用设置
        addTitleItem(getString2(ResourceIds.setting_common_usage));
        // 门铃使用设置
        addPlainItem(getString2(ResourceIds.door_bell_setting)).withItemTag("setting_item_single_door_bell_setting");
        // 画面与声音
        addPlainItem(getString2(ResourceIds.picture_sound_tag)).withItemTag("setting_item_single_picture_sound");
        // 存储设置
        addPlainItem(getString2(ResourceIds.recording_settings)).withItemTag("setting_item_single_save_setting");
        // 时间设置
        addPlainItem(getString2(ResourceIds.setting_calibrate_time)).withItemTag("setting_item_single_time_setting");
        // 添加设备分享
        if (!deviceWrapper.isFromShare() && !deviceWrapper.isTemporaryDev()) {
            // Shared and temporary devices get no share entry, matching the share flag posted
            // below.
            addPlainItem(getString2(ResourceIds.shared_device)).withItemTag("setting_item_single_share_device");
        }

        // 关于设备
        addTitleItem(getString2(ResourceIds.uid_more_info));
        addPlainItem(getString2(ResourceIds.about_the_device)).withItemTag("setting_item_single_about_device");
        addPlainItem(getString2(ResourceIds.help_feedback)).withItemTag("setting_item_single_help");

        // Sharing needs both an owned device and option support; the advanced-feature flag comes
        // straight from the option.
        shareEnabledLiveData.postValue(!deviceWrapper.isFromShare() && option.isSupportShare());
        featureEnabled.postValue(option.isSupportAdvanced());

        applyDeviceOptionsPublic();
    }

    /**
     * 已拉取过option时只刷新网络模式
     */
    private void applyOptionsWhenReady() {
        // Runs only when network switching is supported; the LTE/network queries and the callback
        // that refreshes the header are attached only for SDK 2.0.0 or later, otherwise the
        // builder is committed with no callback.
        Boolean isSupport = option.isSupportNetworkSwitch();
        if (isSupport != null && isSupport) {
            DeviceOptionBuilder builder = option.newGetBuilder().withAuth().queryWired().queryAlarm().withSession();
            String sdk = option.getVersion();
            if (!TextUtils.isEmpty(sdk) && "2.0.0".compareTo(sdk) <= 0) {
                builder.queryLte().queryNetwork().setCallback((instance, status, arg1, arg2) -> onNetworkQueryResult(instance, status, arg1, arg2));
            }
            builder.commit();
        }
    }

    /**
     * Only status 0 refreshes the header; updateNetworkHeader itself returns early while the
     * header has not been built.
     */
    private void onNetworkQueryResult(DeviceInstance instance, int status, int arg1, int arg2) {
        if (status == 0) {
            updateNetworkHeader();
        }
    }

    public void onItemClick(X35SettingItem item) {
        if ("setting_item_single_share_device".equals(item.getItemTag())) { // 分享
            // Sharing opens unless the device password is empty and both isOneNetDevice and
            // isLvDevice are false; that case posts action 4100 instead.
            if (!(TextUtils.isEmpty(deviceWrapper.getInfo().getDevice_password()) && !deviceWrapper.isOneNetDevice() && !deviceWrapper.isLvDevice())) {
                // 分享设备
                shareIntent.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID()).putExtra("channel", channel));
            } else {
                getActionEvent().postValue((Action) () -> 4100);
            }
        } else {
            // Every other entry goes to the view as action payload 0 carrying the clicked item.
            setAction(new ActionPayload<>(0, item));
        }
    }

    private void refreshNetworkHeader() {
        if (headerInfo == null || !headerInfo.isNetworkSwitchVisible()) {
            return;
        }
        updateNetworkHeader();
    }

    public boolean isFromShare() {
        return deviceWrapper != null && deviceWrapper.isFromShare();
    }

    /**
     * 是否可以打开设备option配置界面
     *
     * @return true 可以打开 false 不可以打开
     */
    public boolean canShowDeviceOption() {
        // Needs advanced support, an owned device and a device that is not IP/DDNS; null option or
        // wrapper gives false.
        return (option != null && option.isSupportAdvanced()) && deviceWrapper != null && !deviceWrapper.isFromShare() && !deviceWrapper.isIPDDNSDev();
    }

    private void updateNetworkHeader() {
        if (headerInfo == null || !headerInfo.isNetworkSwitchVisible()) {
            return;
        }
        // Each case only sets the checked flag for the current mode and leaves the others as they
        // were; an unknown mode changes nothing.
        String mode = option.getNetworkMode(false);
        switch (mode) {
            case "Wifi":
                headerInfo.setWifiChecked(true);
                headerInfo.setNetworkTip(null);
                break;
            case "Gsm":
                headerInfo.setGsmChecked(true);
                headerInfo.setNetworkTip(null);
                break;
            case "Auto":
                headerInfo.setAutoChecked(true);
                // In Auto mode an empty SSID means Wi-Fi is not connected, which makes the tip
                // include the clickable part.
                boolean notConnect = TextUtils.isEmpty(option.getWifiSsid());
                headerInfo.setNetworkTip(buildRemindText(notConnect));
                break;
            default:
                break;
        }
    }

    /**
     * With true, the text is the connected tip, a space and the disconnected tip, with only the
     * disconnected part clickable; with false, it is the plain connected tip with no span.
     */
    private CharSequence buildRemindText(boolean isRealToLink) {
        String connectedTip = getString2(ResourceIds.set_network_connected);
        String disconnectedTip = getString2(ResourceIds.set_network_disconnected);
        if (isRealToLink) {
            connectedTip = getString2(ResourceIds.set_network_connected) + " " + disconnectedTip;
        }
        SpannableString spannableString = new SpannableString(connectedTip);
        if (isRealToLink) { // 可以点击文字
            // The span runs from the first occurrence of the disconnected tip to its end; e.g. for
            // "A B" with tip "B" it covers index 2 to 3.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getApplication().getResources().getColor(R.color.link_text));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // The link opens Wi-Fi settings without asking for a result back.
                    wifiIntent.postValue(createWifiIntent(false));
                }
            }, connectedTip.indexOf(disconnectedTip), connectedTip.indexOf(disconnectedTip) + disconnectedTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @NonNull
    public Intent createWifiIntent(boolean shouldCallback) {
        Intent intent = new Intent(getApplication(), X35DeviceWifiInfoActivity.class);
        // A callback is requested only when the caller asks for one and the device is not
        // temporary.
        intent.putExtra("should_callback", shouldCallback && !deviceWrapper.isTemporaryDev());
        intent.putExtra("uid_key", deviceWrapper.getUID());
        intent.putExtra("channel", channel);
        return intent;
    }

    public MutableLiveData<X35DevSettingHeaderInfo> getHeaderLiveData() {
        return headerLiveData;
    }

    public ObservableField<String> getNicknameField() {
        return nickname;
    }

    public Intent getHelpIntent() {
        JAMe.ARCCTVStyle style = JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle();
        // An enabled style sends the user to a chat page, using the first URL if it is non-empty
        // and the second otherwise; with both empty it falls through to the checks below.
        if (style != null && style.isEnable()) {
            String url = style.getSalesmartlyURL();
            if (TextUtils.isEmpty(url)) {
                url = style.getJivoChatURL();
            }

            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getApplication(), JivoChatActivity.class);
                intent.putExtra("jivo_web_url", url);
                return intent;
            }
        }
        if (deviceWrapper.isSupportServiceSdk()) {
            // A positive connect description is a string resource id; its text, after a fixed
            // prefix, becomes the message passed to the support center.
            String errorCode = deviceWrapper.getConnectDescription() > 0 ? getString2(deviceWrapper.getConnectDescription()) : null;
            String errorMsg = errorCode != null ? "当前设备" + errorCode : null;
            return SupportCenterActivity.createSendIntent(getApplication(), deviceWrapper.getInfo().getEseeid(), errorMsg, true);
        } else {
            // Devices without service SDK support get the help and feedback screen.
            Intent intent = new Intent(getApplication(), HelpAndFeedBackActivity.class);
            intent.putExtra("newhelpandfeedback", false);
            return intent;
        }
    }

    /**
     * 是否可以分享
     */
    public MutableLiveData<Boolean> getShareEnabledLiveData() {
        return shareEnabledLiveData;
    }

    /**
     * 功能项显隐
     */
    public MutableLiveData<Boolean> getFeatureEnabledLiveData() {
        return featureEnabled;
    }

    public MutableLiveData<Intent> getMainLiveData() {
        return mainIntent;
    }

    public MutableLiveData<Intent> getLinkageLiveData() {
        return linkageIntent;
    }

    public MutableLiveData<Intent> getShareLiveData() {
        return shareIntent;
    }


    public MutableLiveData<ConsumableEvent<Boolean>> getLoadingLiveData() {
        return loadingLiveData;
    }

    private void setLoading(boolean isLoading) {
        // Each call wraps the flag in a new event object; with postValue, several posts before the
        // main thread runs deliver only the last one.
        loadingLiveData.postValue(new ConsumableEvent<>(isLoading));
    }

    public MutableLiveData<Intent> getWifiLiveData() {
        return wifiIntent;
    }

    public MutableLiveData<DeviceWrapper> getDeviceWrapperLiveData() {
        return deviceWrapperLiveData;
    }

    public boolean canSwitchChannel() {
        // Both the option must allow switching and this channel must not be locked on the device.
        return option.isChannelSwitchable() && !device.isChannelLocked(channel);
    }

    private void onOpenMainResult(DeviceInstance instance, int status, int arg1, int arg2) {
        // Status 0 and status 4 both route to the main screen with from 2 and action 1; other
        // statuses hide loading and show the failure toast.
        if ((status == 0 || status == 4)) {
            IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
            request.with("from", 2);
            request.with("action", 1);
            request.go(getApplication());
        } else {
            hideLoading();
            postToast(getString2(ResourceIds.set_failed));
        }
    }

    public void checkConnectionMode() {
        DeviceOptionEditor editor = option.newEditor();
        editor.withSession();
        editor.withAuth();
        editor.setConnectionCheck();
        editor.setCallback((instance, status, val, arg) -> onOpenMainResult(instance, status, val, arg));
        // A non-zero return from commit is treated as a failed submission.
        if (editor.commit() != 0) { // 提交失败
            hideLoading();
            postToast(getString2(ResourceIds.set_failed));
        }
    }

    /**
     * 设置镜头联动
     */
    public void setLensLinkage(boolean enable) {
        DeviceOptionEditor editor = option.newEditor();
        editor.withAuth();
        editor.setLensLinkage(enable);
        editor.setSaveConfig(true);
        // The requested value travels with the callback so a failure can put the switch back.
        editor.setCallback((instance, status, arg1, arg2) -> onLensLinkageResult(enable, instance, status, arg1, arg2));
        editor.setTimeout(10000);
        // Loading is shown only after a successful commit, so a failed submission leaves no
        // spinner waiting for a callback.
        if (editor.commit() == 0) { // 提交成功
            showLoading();
        }
    }

    /**
     * 镜头联动结果
     */
    private void onLensLinkageResult(boolean enable, DeviceInstance instance, int status, int arg1, int arg2) {
        hideLoading();
        if (status == 0) {
            // Success is announced under the lens-linkage key with the device UID and new value
            // for any listener of that key.
            LiveDataRegistry.getInstance().with("setting_item_single_alarm_lens_linkage", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), enable));
        } else {
            postToast(getString2(ResourceIds.set_failed));
            // On failure the list item is set back to the opposite of the requested value, undoing
            // the optimistic toggle.
            findItemByTag("setting_item_single_alarm_lens_linkage").setChecked(!enable);
        }
    }


    /**
     * 设置加载结束，获取相关信息UI收尾
     */
    private void finishLoad() {
        // Loading is cleared and device info saved on every call, even when the one-time UI work
        // below has already run.
        hideLoading();
        setLoading(false);

        deviceWrapper.saveDeviceInfo(ApiManager.peekInstance().isLocalMode());

        // Later calls, e.g. after a cached build in init, stop here so the header and list aren't
        // built twice.
        if (finished) {
            return;
        }

        finished = true;

        // A direct jump returns before header, list, firmware check, model cache and PTZ sync, so
        // none of those run on these paths.
        if (openFrameSetting) {
            postAction(() -> 4102);
            return;
        }
        if (openPushSetting) {
            postAction(() -> 4118);
            return;
        }
        if (openCallSetting) {
            postAction(() -> 4108);
            return;
        }

        refreshHeader();
        refreshItems();
        // false means the check only marks the header and never prompts for an upgrade.
        checkFirmwareUpdate(false);
        cacheDeviceModel();


        if (needPtzSync) {
            // 同步PTZ翻转设置
            String ptzFlip = option.getPtzFlip(false);
            // The controller's default flip is set only when it had none or "none"; its current
            // flip is always replaced with the device's value.
            if (ptzFlip != null) {
                PtzController controller = device.getChannel(channel).getPtzController();
                if (controller != null) {
                    String originFlip = controller.getUpDownFlip();
                    if (originFlip == null || "none".equals(originFlip)) {
                        controller.setDefaultFlip(ptzFlip);
                    }
                    controller.setUpDownFlip(ptzFlip);
                }
            }
        }
    }

    private void cacheDeviceModel() {
        // Stores the device model under its eseeid for non-IP/DDNS devices, and only when both
        // values are non-empty.
        if (deviceWrapper != null && option != null && !deviceWrapper.isIPDDNSDev()) {
            String eseeid = deviceWrapper.getInfo().getEseeid();
            String model = option.getDeviceModel(-1);
            if (!TextUtils.isEmpty(eseeid) && !TextUtils.isEmpty(model) && !deviceWrapper.isIPDDNSDev()) {
                DeviceModelCache.getInstance(getApplication()).addDeviceModel(eseeid, model);
            }
        }
    }

    /**
     * Builds and uploads one entry log with the result, an error message from status and code, and
     * device identity fields.
     */
    private void logEnterSetting(boolean success, int status, int code) {
        EnterDeviceSettingLogger logger = new EnterDeviceSettingLogger();
        logger.Status(success);
        logger.Msg(DeviceMessageUtils.buildErrorMessage(status, code, getString2(deviceWrapper.getConnectDescription())));
        logger.DeviceID(deviceWrapper.getUID());
        logger.ChannelCnt(deviceWrapper.getChannelCount());
        logger.Model(deviceWrapper.getModel());
        logger.DeviceType(deviceWrapper.getDeviceTypeName());
        logger.upload();
    }

    public void checkSharePermission(boolean granted) {
        if (deviceListHelper == null) {
            deviceListHelper = new DeviceListHelper();
        }
        // The helper is re-initialized on each call with the main-view listener, so deletion
        // results reach onMainViewCommand.
        deviceListHelper.init(AppManager.getInstance().getTopActivity(), null, command -> onMainViewCommand(command), true);
        // A shared device is only removed from the list, which needs network; an owned device
        // first goes through a factory restore.
        if (isFromShare()) { // 删除
            if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.modofy_device_pwd_tips));
                return;
            }
            deleteCurrentDevice();
        } else {
            // With permission, the server must confirm ownership before the restore; without it,
            // the restore starts directly.
            if (granted) { // 检验密码
                ApiManager.peekInstance().getDeviceApi().fetchDeviceBelong(PreferenceStore.getInstance().getAccessToken(), deviceWrapper.getUID(),
                        BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                                // Only result 1 with an ack of 200 goes on to the restore; a
                                // failed request, a null info, a JSON error or another ack all
                                // post the verify-failure message.
                                if (result == 1 && info != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(info.toString());
                                        int ack = jsonObject.getInt("ack");
                                        if (ack == 200) {
                                            verified = true;
                                            runSettingsEditor();
                                        } else {
                                            getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.verify_password_fail));
                                        }
                                        // Returning here keeps the failure message below from
                                        // being posted a second time after a handled ack.
                                        return;
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.verify_password_fail));
                            }
                        });
            } else {
                runSettingsEditor();
            }
        }
    }


    /**
     * Sends a factory restore; onDeviceAction then deletes the device when the reply allows it.
     */
    private void runSettingsEditor() {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.network_error_hint));
            return;
        }
        DeviceOptionEditor editor = option.newEditor();
        editor.withSession();
        editor.withAuth();
        editor.restoreFactory();
        editor.setCallback((instance, status, arg1, arg2) -> onDeviceAction(instance, status, arg1, arg2));
        editor.commit();
    }

    private void onDeviceAction(DeviceInstance instance, int status, int arg1, int arg2) {
        // The decision is made on arg2, not status: arg2 0 deletes the device, anything else posts
        // the network error.
        if (arg2 == 0) {
            deleteCurrentDevice();
        } else {
            getActionEvent().postValue(new ActionPayload<>(21, ResourceIds.network_error_hint));
        }
    }

    private void deleteCurrentDevice() {
        // Expects deviceListHelper to be set already; checkSharePermission creates it before it
        // can reach this call.
        deviceListHelper.deleteDevice(deviceWrapper);
    }


    private void onMainViewCommand(ViewCommand command) {
        // Result 1 opens the main screen with from 2 and action 2; otherwise the message depends
        // on whether the device was shared.
        if (command.result == 1) {
            Intent intent = new Intent();
            intent.setClassName(getApplication(), "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")
                    .putExtra("from", 2).putExtra("action", 2);
            mainIntent.postValue(intent);
        } else {
            getActionEvent().postValue(new ActionPayload<>(21, isFromShare() ? ResourceIds.delete_devcie_hint : ResourceIds.delete_device_failed));
        }
    }

    private void onShareViewCommand(ViewCommand command) {
        // Only type 17 is handled; it clears the sharing flag and broadcasts the password change
        // whatever the result.
        if (command.type == 17) {
            sharing = false;
            hideLoading();
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_pwd_changed"));
            if (command.result == 1) {
                shareIntent.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                        .putExtra("uid_key", deviceWrapper.getUID()).putExtra("channel", channel));
            } else {
                getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.password_change_failed)));
            }
        }
    }

    /**
     * 修改设备密码后再分享
     */
    public void changeSharePassword(@NonNull String password) {
        // Ignores calls while a previous password change is still waiting for its type-17 command.
        if (sharing) {
            return;
        }
        sharing = true;
        showLoading();
        // The helper and listener are created only once. If checkSharePermission made the helper
        // first, that helper is reused with the share listener passed below.
        if (commandListener == null) {
            commandListener = command -> onShareViewCommand(command);
        }
        if (deviceListHelper == null) {
            deviceListHelper = new DeviceListHelper();
            // The top activity has to be an AppCompatActivity for this cast and for its fragment
            // manager.
            FragmentActivity activity = (AppCompatActivity) AppManager.getInstance().getTopActivity();
            deviceListHelper.init(activity, activity.getSupportFragmentManager(), commandListener, true);
        }
        deviceListHelper.modifyPassword(deviceWrapper, password, commandListener);
    }

    /**
     * 检测设备是否有新固件
     */
    public void checkFirmwareUpdate(boolean firmwareUpgrade) {
        // Sends device-level (-1) firmware values to the server; headerInfo must already exist,
        // since the callback writes into it.
        String firmwareMagic = option.getFirmwareMagic(-1);
        String swVersion = option.getSoftwareVersion(-1);
        String odmNum = option.getOdmNum(-1);
        String deviceSn = option.getDeviceSn();

        DeviceFWInfo deviceFWInfo = new DeviceFWInfo();
        deviceFWInfo.setFirmwareMagic(firmwareMagic);
        deviceFWInfo.setDeviceSn(deviceSn);
        deviceFWInfo.setSwVersion(swVersion);
        deviceFWInfo.setOdmNum(odmNum);
        deviceFWInfo.setRelease(1);

        // 开始检测固件信息
        ApiManager.peekInstance().getDeviceApi().uploadFirmware(new DeviceFWInfo[]{deviceFWInfo}, BaseInfo.class,
                new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        // The per-channel check runs only after a successful response that parses;
                        // a failed request or a parse error ends the whole check.
                        if (result == 1 && info != null) {
                            try {
                                List<DeviceCheckFWInfo> list = JsonUtils.getGson().fromJson(info.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                                }.getType());

                                if (list != null && !list.isEmpty()) {
                                    for (DeviceCheckFWInfo fw : list) {
                                        // The first entry with newFirmware 1 marks the header and
                                        // sets state 4110; the per-channel check still runs
                                        // afterwards.
                                        if (fw.getNewFirmware() == 1) {
                                            headerInfo.setHasNewFirmware(true);
                                            firmwareState.set(4110);
                                            break;
                                        }
                                    }
                                }
                                checkFirmwareByOption(firmwareUpgrade);
                            } catch (JsonSyntaxException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 通过option接口进行固件升级检测
     */
    private void checkFirmwareByOption(boolean firmwareUpgrade) {
        // Uses this channel's values; when all four are present it asks the server, otherwise it
        // falls back to the option's own new-firmware flag.
        String firmwareMagic = option.getFirmwareMagic(channel);
        String swVersion = option.getSoftwareVersion(channel);
        String odmNum = option.getOdmNum(channel);
        String deviceSn = option.getSerialNumber(channel);

        if (firmwareMagic != null && swVersion != null && odmNum != null && deviceSn != null) {
            DeviceFWInfo deviceFWInfo = new DeviceFWInfo();
            deviceFWInfo.setFirmwareMagic(firmwareMagic);
            deviceFWInfo.setDeviceSn(deviceSn);
            deviceFWInfo.setSwVersion(swVersion);
            deviceFWInfo.setOdmNum(odmNum);
            deviceFWInfo.setRelease(1);

            // 开始检测固件信息
            ApiManager.peekInstance().getDeviceApi().uploadFirmware(new DeviceFWInfo[]{deviceFWInfo}, BaseInfo.class,
                    new ResultHandler<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer result, BaseInfo info, IOException e) {
                            if (result == 1 && info != null) {
                                try {
                                    List<DeviceCheckFWInfo> list = JsonUtils.getGson().fromJson(info.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                                    }.getType());

                                    if (list != null && !list.isEmpty()) {
                                        for (DeviceCheckFWInfo fw : list) {
                                            // The first channel-level match sets state 4109 and,
                                            // when an upgrade was asked for, posts action 4101
                                            // before returning.
                                            if (fw.getNewFirmware() == 1) {
                                                headerInfo.setHasNewFirmware(true);
                                                firmwareState.set(4109);
                                                if (firmwareUpgrade) {
                                                    postAction(() -> 4101);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            // No channel-level match but a device-level one from the first check
                            // still leads to the upgrade action when asked for.
                            if (headerInfo.hasNewFirmware()) {
                                if (firmwareUpgrade) {
                                    getActionEvent().postValue((Action) () -> 4101);
                                }
                                return;
                            }
                            // With no update found anywhere, only an explicit upgrade request gets
                            // the firmware hint message.
                            if (firmwareUpgrade) {
                                getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.firmware_check_hint)));
                            }
                        }
                    });
        } else {
            Boolean hasNewFirmware = option.hasNewFirmware(channel);
            if (hasNewFirmware != null && hasNewFirmware) {
                headerInfo.setHasNewFirmware(true);
                firmwareState.set(4109);
                if (firmwareUpgrade) {
                    postAction(() -> 4101);
                }
            }
        }
    }

    /**
     * 设置当前选中项的右侧文字
     */
    public void setRightText(String text) {
        X35SettingItem item = currentItem;
        if (item != null) {
            item.setRightText(text);
        }
    }

    /**
     * 获取时间信息
     */
    private String getTimeText() {
        Integer time = option.getSimTime();
        // An empty string stands for "no time", which refreshHeader uses to choose the SIM line.
        return time == null ? "" : SettingTextUtils.getTimeDescription(getApplication(), time);
    }

    /**
     * 获取网络等级信息
     */
    private String getLevelDesc() {
        Integer n = option.getSignalLevel(channel);
        // Empty when the option has no signal level, which refreshHeader also checks.
        return n == null ? "" : SettingTextUtils.getLevelText(getApplication(), n);
    }

    /**
     * 刷新头区域侧边图片
     */
    private void loadSideImage() {
        // Skipped in local mode, without a cache key, or when the UID is empty.
        if (ApiManager.peekInstance().isLocalMode() || cacheKey == null) {
            return;
        }
        String uid = deviceWrapper.getUID();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ApiManager.peekInstance().getDeviceApi().fetchProductInfo(cacheKey, uid, 6, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                if (result == 1 && info != null) {
                    JsonObject json = JsonParserHolder.getParser().parse(info.toString()).getAsJsonObject();
                    // The ack is compared as the string "200"; any other value leaves the side
                    // image unset.
                    if (!"200".equals(json.get("ack").getAsString())) {
                        return;
                    }
                    // Reads data.sideImgUrl and keeps it only when non-empty.
                    String sideUrl = json.getAsJsonObject("data").get("sideImgUrl").getAsString();
                    if (!TextUtils.isEmpty(sideUrl)) {
                        headerInfo.setSideImageUrl(sideUrl);
                    }
                }
            }
        });
    }

    /**
     * 检查固件升级状态
     */
    public void checkFirmwareStatus(boolean isWifiLive) {
        String state = option.getUpgradeState();
        Integer status = option.getUpgradeType();

        // Nothing happens until the option reports both an upgrade state and an upgrade type.
        if (state == null || status == null) {
            return;
        }

        // Upgrade type 0 is accepted only when isWifiLive is true, and non-zero types only when it
        // is false; e.g. isWifiLive true with type 1 returns here.
        if ((isWifiLive && status != 0) || (!isWifiLive && status == 0)) {
            return;
        }

        String error = option.getUpgradeError();
        // The error is published before the progress step, so it reaches the view even if reading
        // progress throws.
        firmwareError.set(error);

        // Any exception from reading progress or applying it is caught here and does not reach the
        // callback thread.
        try {
            int process = option.getUpgradeProgress();
            applyFirmwareProgress(state, error, process);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 固件升级进度
    private void applyFirmwareProgress(String state, String error, int process) {
        switch (state) {
            case "not_init":
                // "not_init" straight after downloading or upgrading means the device has finished
                // and restarted its upgrade state.
                if (lastFirmwareState.equals("downloading_fireware") ||
                        lastFirmwareState.equals("upgrading_device")) {
                    firmwareStatus.set("completed");
                    firmwareCompleted = true;
                }
                break;

            case "downloading_fireware":
            case "upgrading_device":
                // Progress of 99 or more, or a value below the one already shown, counts as done;
                // e.g. shown 60 then 45 completes at 100, while 98 is shown as 98. progress must
                // already hold a value (resetLensSettings sets 0).
                if (process >= 99 || process < progress.get()) {
                    progress.set(100);
                    firmwareStatus.set("completed");
                    firmwareCompleted = true;
                } else {
                    progress.set(process);
                    firmwareStatus.set(state);
                }
                break;
            case "error":
                firmwareError.set(error);
                break;
            case "completed":
                firmwareStatus.set("completed");
                firmwareCompleted = true;
                break;
            default:
                break;
        }
        // Recorded for every state, including unknown ones, so the next "not_init" compares
        // against the latest reading.
        lastFirmwareState = state;
    }

    // 轮询固件升级进度
    public void startFirmwarePoll(boolean isWifiLive) {
        // The thread polls until firmwareCompleted is true or the view model is cleared.
        new Thread(() -> pollFirmwareProgress(isWifiLive)).start();
    }

    private void pollFirmwareProgress(boolean isWifiLive) {
        // Sends one upgrade query per second without waiting for the previous reply; every reply
        // goes through onFirmwareCheck on its own.
        while (!firmwareCompleted && !pollStopped) {
            DeviceOptionBuilder builder = option.newGetBuilder();
            builder.withSession().withAuth().queryUpgrade(true)
                    .setCallback((instance, status, val, arg) -> onFirmwareCheck(isWifiLive, instance, status, val, arg)).commit();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void onFirmwareCheck(boolean isWifiLive, DeviceInstance instance, int status, int arg1, int arg2) {
        if (status == 0) {
            checkFirmwareStatus(isWifiLive);
        }
    }

    /**
     * Refreshes the header first, then asks to switch to Wi-Fi through the same checks as a user
     * choice.
     */
    public void onWifiSelected() {
        refreshNetworkHeader();
        switchNetworkType("Wifi");
    }

    public void refreshNickname() {
        // headerInfo must already exist, so this is valid only after the header was built.
        nickname.set(headerInfo.getNickname());
    }

    public void setLensListener(DispatchAdapter listener) {
        // Registration is skipped only when the wrapper is known and lacks lens-linkage support; a
        // null wrapper still registers.
        if (deviceWrapper != null && !deviceWrapper.isLensSupportLinkageDevice()) {
            return;
        }
        device.registerListener(listener);
    }

    public void removeLensListener(DispatchAdapter listener) {
        if (deviceWrapper != null && !deviceWrapper.isLensSupportLinkageDevice()) {
            return;
        }
        device.unregisterListener(listener);
    }

    public void switchNetworkType(@NonNull String networkType) {
        // Ignored while the switch is hidden or when the requested mode is already active.
        if (headerInfo == null || !headerInfo.isNetworkSwitchVisible()) {
            return;
        }
        if (networkType.equals(option.getNetworkMode(false))) {
            return;
        }
        // Wi-Fi needs a known SSID (else action 4103) and GSM needs a SIM ICCID (else action
        // 4104); Auto has no precheck.
        if ("Wifi".equals(networkType)) {
            String wifi = option.getWifiSsid();
            if (TextUtils.isEmpty(wifi)) {
                postAction(() -> 4103);
                return;
            }
        } else if ("Gsm".equals(networkType)) {
            String lte = option.getSimIccid();
            if (TextUtils.isEmpty(lte)) {
                postAction(() -> 4104);
                return;
            }
        }
        applyNetworkType(networkType);
    }

    private void applyNetworkType(@NonNull String networkType) {
        // Cancels any pending re-read from an earlier switch so an old retry chain can't report
        // over the new request.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (headerInfo != null && headerInfo.isNetworkSwitchVisible()) {
            DeviceOptionEditor editor = option.newEditor();
            editor.withAuth();
            editor.withSession();
            editor.setSaveConfig(true);
            editor.setCallback((instance, status, val, arg) -> onNetworkModeResult(networkType, instance, status, val, arg));
            editor.setNetworkMode(networkType);
            editor.setStrict(true);
            // Action 4105 is posted only after the request was submitted; the result arrives in
            // onNetworkModeResult.
            if (editor.commit() == 0) { // 提交成功
                postAction(() -> 4105);
            }
        }
    }

    /**
     * 设置网络结果
     */
    private void onNetworkModeResult(String networkType, DeviceInstance instance, int result, int val, int arg) {
        if (result == 0) {
            String current = instance.getOptions().getCurrentNetworkMode();
            String wifi = instance.getOptions().getWifiSsid();
            // Auto is resolved to the mode the device should end up in: Wi-Fi when an SSID is
            // known, GSM otherwise.
            if ("Auto".equals(networkType)) {
                networkType = TextUtils.isEmpty(wifi) ? "Gsm" : "Wifi";
            }

            // A mismatch means the device is still switching; e.g. Auto with SSID "home" while the
            // device reports GSM releases the channels and starts re-reading.
            if (!networkType.equals(current)) { // 设置中 延时尝试读取
                instance.releaseChannels();
                scheduleRetry(0);
                return;
            }
        } else { // 失败
            postToast(getString2(ResourceIds.set_failed));
        }
        // Reached on a matching mode or a failure: action 4106 is posted and the header is
        // refreshed.
        postAction(() -> 4106);
        updateNetworkHeader();
    }


    private void scheduleRetry(int count) {
        if (handler != null) {
            // Re-reads 3000 ms later; after onCleared the handler is null and nothing is
            // scheduled.
            handler.postDelayed(() -> retryOption(count), 3000);
        }
    }

    /**
     * 读取网络类型状态
     */
    private void retryOption(int count) {
        // Without network the retry chain ends at once with action 4106 and a header refresh.
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            postAction(() -> 4106);
            updateNetworkHeader();
            return;
        }
        option.newGetBuilder().withAuth().withSession().queryNetwork().setTimeout(10000)
                .setCallback((instance, status, val, arg) -> onRetryResult(count, instance, status, val, arg))
                .setStrict(true).commit();
    }

    /**
     * 读取网络结果
     */
    private void onRetryResult(int count, DeviceInstance instance, int status, int val, int arg) {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            // 网络不可用 取消重连
            postAction(() -> 4106);
            updateNetworkHeader();
            return;
        }
        // Stops on success or once count passes 3; starting from 0, failures at counts 0 to 3
        // reschedule, so at most five reads are made, 3 s apart.
        if (status == 0 || count > 3) {
            postAction(() -> 4106);
            updateNetworkHeader();
        } else {
            count++;
            scheduleRetry(count);
        }
    }

    /**
     * 固件升级指令回调
     */
    private void onLensStatusResult(boolean isWifiLive, DeviceInstance instance, int status, int arg1, int arg2) {
        // Reads the upgrade state once after the start command is accepted; continued progress
        // comes from startFirmwarePoll.
        if (status == 0) {
            checkFirmwareStatus(isWifiLive);
        }
    }

    /**
     * 开始固件升级
     */
    public void resetLensSettings(boolean isWifiLive) {
        // Resets the observed progress, stage and error before starting, so a new upgrade starts
        // from 0; progress must be non-null for applyFirmwareProgress.
        progress.set(0);
        firmwareStatus.set(" ");
        firmwareError.set("");

        if (settingLog != null) {
            settingLog.setFirmwareUpdate();
        }

        DeviceOptionEditor editor = option.newEditor();
        editor.withSession();
        editor.withAuth();
        // isWifiLive goes both to the start command and to the status filter in
        // checkFirmwareStatus.
        editor.startUpgrade(isWifiLive);
        editor.setCallback((instance, status, val, arg) -> onLensStatusResult(isWifiLive, instance, status, val, arg));
        editor.commit();
    }

    /**
     * 检测联动
     */
    public void startDeviceDetect() {
        // Uses the device's own option object; after the query, a linkage switch of "OFF" opens
        // the linkage check screen.
        DeviceOptionBuilder checker = device.getOptions().newGetBuilder();
        checker.withAuth().withSession().queryNetwork().setCallback((instance, status, val, arg) -> onLinkageSwitchResult(instance, status, val, arg))
                .commit();
    }

    private void onLinkageSwitchResult(DeviceInstance instance, int status, int arg1, int arg2) {
        hideLoading();
        if (status == 0) {
            if (handler != null) {
                String state = device.getOptions().getLinkageSwitch();
                // The handler check keeps the screen from opening after onCleared has nulled it.
                if (state != null && state.equals("OFF")) {
                    linkageIntent.postValue(new Intent(getApplication(), X35DevSettingLinkageCheckActivity.class)
                            .putExtra("uid_key", deviceWrapper.getUID()).putExtra("channel", channel));
                }
            }
        } else {
            SimpleToast.show(getApplication(), ResourceIds.please_check_network);
        }
    }

    /**
     * 校准云台
     */
    public void calibratePtz() {
        if (NetworkUtils.isNetworkAvailable(getApplication().getApplicationContext())) {
            showLoadingText(getString2(ResourceIds.ptz_calibrating));
            // Expects the channel to have a PTZ controller; calibration runs only when the network
            // is up.
            device.getChannel(channel).getPtzController().calibrate();
        } else {
            SimpleToast.show(getApplication(), ResourceIds.please_check_network);
        }
    }

    /**
     * 保存昵称
     */
    public void saveNickname() {
        // Shared devices can't be renamed, and no message is posted for them.
        if (deviceWrapper.isFromShare()) {
            return;
        }
        String nick = nickname.get();
        // A name must be non-null, non-blank and free of illegal characters; otherwise the
        // invalid-name message below is posted.
        if (nick != null && !TextUtils.isEmpty(nick.trim()) && !NicknameUtils.hasIllegalChar(nick)) {
            if (TextLengthUtils.isOverLength(nick, 25)) {
                getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.nickname_too_long)));
                return;
            }
            showLoading();
            // Collects the names of all other devices, by UID, so this device's own current name
            // doesn't count as a duplicate.
            List<String> otherNames = new ArrayList<>();
            for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
                if (deviceWrapper.getUID().equals(wrapper.getUID())) {
                    continue;
                }
                otherNames.add(wrapper.getNickname());
            }
            // 与其他设备重名时自动调整
            if (NicknameUtils.isDuplicate(nick, otherNames)) {
                // A clashing name is replaced by a unique one and written back to the field the
                // view shows.
                nick = NicknameUtils.makeUnique(nick, otherNames);
                nickname.set(nick);
            }
            // An unchanged name ends with action 4097 and sends no request.
            if (deviceWrapper.getNickname().equals(nick)) {
                hideLoading();
                postAction(() -> 4097);
                return;
            }
            ApiManager.peekInstance().getDeviceApi().updateDeviceInfo(cacheKey, deviceInfo.getDevice_id(), null, null, null, nick,
                    deviceInfo.getDevicetype(), deviceWrapper.getChannelCount(), deviceInfo.getSerial_id(),
                    deviceWrapper.isTemporaryDev(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer result, BaseInfo info, IOException e) {
                            // On success the header, the cross-screen broadcast and the stored
                            // name by UID are all updated from the field, which may hold the
                            // adjusted name.
                            if (result == 1) {
                                headerInfo.setNickname(nickname.get());
                                postAction(() -> 4097);
                                LocalBroadcastManager.getInstance(getApplication())
                                        .sendBroadcast(new Intent("device_nick_changed"));
                                SettingTextUtils.applyNicknameByUid(deviceWrapper.getUID(), nickname.get());
                            } else {
                                getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.set_failed)));
                            }
                            hideLoading();
                        }
                    });
            // Returning here leaves the invalid-name message to the validation failures only.
            return;
        }
        getActionEvent().postValue(new ActionPayload<>(4099, getString2(ResourceIds.nickname_invalid)));
    }

    private boolean hasCapabilities() {
        DeviceInfo device = deviceWrapper.getInfo();
        if (device != null) {
            // 是否拥有指定功能
            List<Integer> capabilities = device.getCapabilities();
            // Any one of capability codes 26, 27 or 61 is enough; a missing device or an empty
            // list gives false.
            if (capabilities != null && !capabilities.isEmpty()) {
                boolean matchHistory = capabilities.contains(26);
                boolean matchSubscription = capabilities.contains(27);
                boolean matchSimcard = capabilities.contains(61);
                return matchHistory || matchSubscription || matchSimcard;
            }
        }
        return false;
    }


    @Override
    protected void onCleared() {
        // The poll thread sees this flag on its next loop check and stops.
        pollStopped = true;
        // Channels are released unless the screen was opened with from 10 or the device is
        // pre-connected.
        if (from != 10 && deviceWrapper != null && !deviceWrapper.isPreConnect()) {
            device.releaseChannels();
        }
        if (deviceListHelper != null) {
            deviceListHelper.release(true);
            deviceListHelper = null;
        }

        // Clears pending re-reads and sets the handler to null so later retries and
        // handler-guarded branches do nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onCleared();
    }

    /**
     * 是否为支持的系统
     */
    private boolean hasSupportedRom() {
        boolean isSupportCapability = hasCapabilities();
        if (!isSupportCapability) {
            return false;
        }
        // Only the five listed ROMs pass, and only after the capability check succeeds.
        RomUtil.ROM rom = RomUtil.getRom();
        switch (rom) {
            case FuntouchOS:
            case ColorOS:
            case Flyme:
            case MIUI:
            case RealmeUI:
                return true;
            default:
                return false;
        }
    }
}
