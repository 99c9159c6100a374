/*
 * Runs the screen shown after a device code is scanned, and decides how that device gets
 * connected, paired or bound before handing off to the next setup page. Work starts from init: it
 * loads the ODM flags, reads the shared setupInfo from the intent, prefetches device info, add
 * mode and module version, and posts onAddClicked two seconds later. From there, chained
 * DeviceTask objects and ApiManager requests report back through listener callbacks, and most
 * network callbacks post their handling onto uiHandler. Task results replace setupInfo, and the
 * latest setupInfo is what every next page receives. A page is only opened while resumed is true;
 * otherwise the step waits in pendingAction until onResume.
 */
package com.dalvafen.device.activity.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.thirdService.ThirdPartyService;
import com.dalvafen.bussiness.thirdService.listener.ThirdPartyListener;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35AddMultiNetFailedActivity;
import com.dalvafen.device.activity.X35ConfigFailedActivity;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35Connect4GDeviceActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35DeviceBoundActivity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.NearbyEquipmentPermissionDialog;
import com.dalvafen.device.dialog.X35DevicePwdDialog;
import com.dalvafen.device.dialog.X35OpenBluetoothDialog;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.TaskResult;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.BindLinkVisualTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.task.http.CheckAddModeTask;
import com.dalvafen.device.task.http.DeviceInfoTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DevProductInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.DeviceVersionInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.helper.ActionTracker;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.helper.SettingsHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also serves as the password dialog listener, so onConfirm and onCancel get the user's answer
 * after a connect attempt is rejected and the password dialog was shown.
 */
public class X35ConfirmScanDeviceActivity extends Add2ServerActivity
        implements X35DevicePwdDialog.PasswordDialogListener {

    /**
     * A step with no arguments. It is used both as the single deferred navigation held in
     * pendingAction and as the continuation passed to runWithAllowedCheck, fetchAddMode and
     * checkDeviceInfoThen.
     */
    public interface ActionCallback {
        void run();
    }

    /**
     * Request code for the system enable-Bluetooth request started from the open-Bluetooth dialog;
     * onActivityResult only reacts to this code.
     */
    private static final int REQUEST_OPEN_BLUETOOTH = 0x1235;

    /**
     * Views bound by ButterKnife through numeric ids. The title and description belong to the scan
     * card; updateScanView may change the scan image, and the scan line moves over that image
     * during the animation.
     */
    @BindView(4479)
    TextView mItemTitle;
    @BindView(4478)
    TextView mItemDec;
    @BindView(4480)
    ImageView mScanIv;
    @BindView(4481)
    ImageView mScanLineIv;
    /**
     * Read from the intent in onCreate before super.onCreate. It chooses the layout and sends the
     * flow down the base-station guide path. It is reset to false whenever the guide cannot be
     * used, and the plain flow then restarts.
     */
    private boolean customStyle;
    /**
     * Optional image URL from the intent. When it is set, loadProductImage uses it as the product
     * side image instead of requesting product info.
     */
    private String customPngUrl;
    /**
     * True while a guide or product-info request is in flight, so repeated calls to
     * checkGuideAndRoute don't start a second request. Cleared when the guide page opens or the
     * flow falls back.
     */
    private final AtomicBoolean guideLoading = new AtomicBoolean(false);
    /**
     * Set once the guide page has been opened, which blocks late network results from opening it
     * again. onResume clears it, so coming back to this screen allows the guide to open again.
     */
    private boolean guideShown;
    private DeviceTask linkvisualTask;
    private DeviceTask deviceListTask;
    /**
     * Share token from the intent. When it is present, initDeviceState returns before reading
     * setupInfo or the mode flags, and onAddClicked only runs the share query.
     */
    private String shareToken;
    /**
     * Navigation gate. Set in onResume and cleared in onPause. Every open-page helper checks it
     * and stores the step in pendingAction while it is false.
     */
    private boolean resumed;
    /**
     * Holds a single slot. A later deferral overwrites an earlier one, and onResume runs whatever
     * is left once and then clears it.
     */
    private ActionCallback pendingAction;
    private DeviceTask deviceInfoTask;
    private DeviceTask searchTask;
    private Handler uiHandler;
    private DeviceTask connectTask;
    private DeviceTask connectOldTask;
    /**
     * Comes from the intent or is set when a device has to be added by its ID. It selects the
     * title text, sends onAddClicked to resumeAddFlow, and makes onDeviceListReady go through the
     * allowed check.
     */
    private boolean idMode;
    /**
     * Local add flag from the intent, only read in ID mode and forced to false in FNK style. When
     * it is set, the network prefetch is skipped, resumeAddFlow goes straight to the 4G page, and
     * onRetryReset closes the screen.
     */
    private boolean addLocal;
    /**
     * When true, onPause skips the time-on-screen report.
     */
    private boolean usageTimingDisabled = false;
    /**
     * Wall-clock milliseconds stamped by onResume and onPause; their difference becomes the
     * reported seconds on screen.
     */
    private long resumeTime, pauseTime;
    /**
     * Marks that the password dialog came from a rejected connect. onConfirm then reconnects with
     * the new password instead of going straight to onIdAddSuccess.
     */
    private boolean pwdDialogShown;
    /**
     * Counts password rejections that reach the dialog branch. The first one shows the password
     * dialog; any later one opens the failure page with pwdError set.
     */
    private int attemptCount = 0;
    /**
     * The scanned password, saved when a stored older password is tried instead.
     * openConnect4GOrDefer puts it back while passwordChanged is true.
     */
    private String originalPassword;
    private boolean passwordChanged;
    /**
     * ODM style flag from loadOdmState. It changes route targets, the intent extra key used for
     * setupInfo, the success page, and disables local add.
     */
    private boolean isFNKStyle;
    /**
     * ODM flag that allows share-mode devices with 4G to go directly to the 4G connect page.
     */
    private boolean is4GDeviceAdd;
    private DeviceTask addModeTask;
    /**
     * Set just before a single-channel connect. When the connect check gives up,
     * handleConnectResult uses it to choose a local search or a manual page instead of the P2P
     * timeout error.
     */
    private boolean tryingP2P;
    /**
     * In ID mode, true for local add or when the intent asks for it. init then starts the add flow
     * at once, and onRetryReset closes the screen.
     */
    private boolean hideBackground;
    /**
     * Result text from the intent. When it is non-empty, back handling lets the screen finish,
     * onAddClicked returns to the main page, and updateScanView keeps the default image.
     */
    private String resultContent;
    /**
     * Created lazily on first start and reused afterwards, so pause, resume and cancel act on the
     * same animator.
     */
    private ObjectAnimator scanAnimator;
    private DeviceWrapper deviceWrapper;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver bluetoothReceiver;
    /**
     * Incremented by the Bluetooth state receiver each time a state change leaves the adapter off
     * while the enable dialog is up. Its parity decides whether the dialog is offered again. For
     * example, 0 offers the dialog; after one such broadcast it is 1, and the next check continues
     * without Bluetooth pairing.
     */
    private int bluetoothToggleCount;
    private X35OpenBluetoothDialog openBluetoothDialog;
    /**
     * Set when init changes the status bar color, so onDestroy restores it.
     */
    private boolean odmColorSet;
    private X35DevicePwdDialog pwdDialog;
    private ConfirmDialog2 loadingDialog;
    private ConfirmDialog2 networkErrorDialog;
    private ConfirmDialog2 confirmDialog;
    private ConfirmDialog2 deviceExistsDialog;
    private ConfirmDialog2 loginDialog;
    private NearbyEquipmentPermissionDialog nearbyPermissionDialog;
    /**
     * Listener built in createTasks for the full device-info request: it reports failures, starts
     * the connect flow on success, and handles the early check with fallbacks per device type.
     */
    private DeviceSetupListener deviceInfoCallback;

    /**
     * Check hook for steps that use this activity as listener, including the search task.
     * Returning true stops base handling. For SEARCH_DEVICE_1 it stops waiting once the elapsed
     * cost reaches twice the task's remaining time. For example, with a remaining time of 5000, it
     * gives up when cost reaches 10000 and opens a manual setup page.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
        switch (tag) {
            case SEARCH_DEVICE_1:
                if (cost >= searchTask.getRemainingTime() * 2) {
                    dismissDialog();
                    String bindTarget = "com.dalvafen.device.activity.X35DevPowerOnActivity";
                    // The fallback target depends only on style: the hotspot page for FNK,
                    // otherwise the power-on page.
                    String defaultTarget = isFNKStyle ? "com.dalvafen.device.activity.common.DeviceHotSpotsActivity" : "com.dalvafen.device.activity.X35DevPowerOnActivity";
                    if (setupInfo.getCodeExtra() != null) {
                        // With QR-pairing ability, FNK goes to the Wi-Fi picker for QR pairing,
                        // and the non-FNK target stays on the power-on page. Device type 55 with
                        // Bluetooth match goes to the connect-method picker. Everything else takes
                        // the fallback.
                        if (setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                            if (isFNKStyle) {
                                bindTarget = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                            }
                        } else if (setupInfo.getCodeExtra().getDeviceType() == 55 && setupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
                            bindTarget = "com.dalvafen.device.activity.X35SelectConnectActivity";
                        } else {
                            bindTarget = defaultTarget;
                        }
                    } else {
                        bindTarget = defaultTarget;
                    }
                    // The hotspot page takes a different bundle key plus local_conn false, so it
                    // is opened through the Router here and not deferred by resumed. Other targets
                    // go through openActivityByName.
                    if (bindTarget.contains("DeviceHotSpotsActivity")) {
                        IRouter request = Router.build(bindTarget);
                        request.with("bundle_device_setup_info", setupInfo);
                        request.with("local_conn", Boolean.FALSE);
                        request.go(this);
                    } else {
                        openActivityByName(bindTarget);
                    }
                    return true;
                }
                return false;

            // applyResult turns the raw step data into a TaskResult. A -9998 code makes the
            // activity post the device directly with addDeviceToServer. That returns false in
            // local mode, and the step then falls through to the base handler.
            case ADD_TO_SERVER: {
                TaskResult taskResult = new TaskResult();
                applyResult(data, taskResult);
                if (taskResult.getCode() == -9998 && addDeviceToServer()) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onSetupCheck(tag, data, cost);
    }

    /**
     * Two layouts chosen by customStyle, which onCreate has already read from the intent by the
     * time the base class runs.
     */
    @Override
    protected int getLayoutId() {
        return customStyle ? R.layout.h1 : R.layout.d;
    }

    /**
     * Runs before each base chain step; setting config.cancelled skips the step. The cases from
     * GET_APP_ADD_MODE to THIRD_DEVICE_PARAMS_V2 have no break after their skip test. A tag that
     * is not cancelled by its own test therefore drops into the next case's test and finally
     * reaches default, which runs the base preparation.
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                // The ID-format check receives the whole setupInfo as its only argument.
                config.args = new Object[]{setupInfo};
                break;
            case GET_APP_ADD_MODE:
                // This class treats an allowed value of -1 as "not fetched yet", the same as
                // runWithAllowedCheck, so any other value means the add mode is already known.
                if (setupInfo.getAllowed() != -1) {
                    DeviceLog.log("X35ConfirmScanDevice", "已经获取过添加模式，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
            case GET_DEVICE_INFO_V2:
                if (isDeviceInfoComplete()) {
                    DeviceLog.log("X35ConfirmScanDevice", "已经获取到设备信息，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
            case THIRD_DEVICE_PARAMS_V2:
                // The third-party parameter fetch is skipped when third-device info exists and
                // either there are no code extras, the device lacks the third ability, or the
                // third parameter is already filled in.
                if (setupInfo.hasThirdDeviceInfo()
                        && (setupInfo.getCodeExtra() == null
                        || !setupInfo.getCodeExtra().hasAbilityThird()
                        || setupInfo.getThirdDeviceInfo().getThirdParam() != null)) {
                    DeviceLog.log("X35ConfirmScanDevice", "已经获取过三元组信息，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
            // Default sits before CONNECT_DEVICE_2 so the fall-through chain above ends here.
            // CONNECT_DEVICE_2 has its own case below and is only reached by its own tag.
            default:
                super.prepareTask(tag, config);
                break;
            case CONNECT_DEVICE_2:
                // A device that already connected ahead of time skips this connect step; otherwise
                // the base preparation runs.
                if (setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log("X35ConfirmScanDevice", "已经预连接成功，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
                super.prepareTask(tag, config);
                break;
        }
    }

    /**
     * Opens a routed page by class name with setupInfo under the style's extra key. An empty name
     * does nothing. While paused, the step is stored in pendingAction and replayed later through
     * openRoutePage.
     */
    private void openActivityByName(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        if (resumed) {
            IRouter request = Router.build(activityName);
            request.with(isFNKStyle ? "bundle_device_setup_info" : "INTENT_SETUP_INFO", setupInfo);
            request.go(this);
        } else {
            pendingAction = () -> openRoutePage(activityName);
        }
    }

    /**
     * Deferred form of openActivityByName, run from onResume after resumed is true again.
     */
    private void openRoutePage(String activityName) {
        IRouter request = Router.build(activityName);
        request.with(isFNKStyle ? "bundle_device_setup_info" : "INTENT_SETUP_INFO", setupInfo);
        request.go(this);
    }

    /**
     * Handles the answer to the system enable-Bluetooth request, and only while the open-Bluetooth
     * dialog is still showing. Accepting enables Bluetooth pairing if connect permission exists.
     * It then routes type 68 to power-on, type 55 to the connect-method picker, and other types to
     * Wi-Fi setup. Refusing turns pairing off and routes type 55 to the picker, everything else to
     * power-on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_BLUETOOTH) {
            if (openBluetoothDialog != null && openBluetoothDialog.isShowing()) {
                openBluetoothDialog.dismiss();
                if (resultCode == RESULT_OK) {
                    setupInfo.setUseBluePair(PermissionUtil.hasBluetoothConnectPermission(this));
                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 68) {
                        openPowerOnOrDefer();
                    } else if (setupInfo.getCodeExtra().getDeviceType() == 55) {
                        openSelectConnectOrDefer();
                    } else {
                        openWifiConfigStep();
                    }
                } else {
                    setupInfo.setUseBluePair(false);
                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 55) {
                        openSelectConnectOrDefer();
                    } else {
                        openPowerOnOrDefer();
                    }
                }
            }
        }
    }

    /**
     * Start hook for base chain steps. The ID-format step passes its data to the base
     * handleResponse after the loading dialog is dismissed. The local search step routes to
     * power-on or the connect-method picker through jumpToConnectOrPowerOn.
     */
    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                dismissDialog();
                handleResponse(data);
                break;
            case SEARCH_DEVICE_1:
                jumpToConnectOrPowerOn();
                break;
            default:
                super.onSetupStart(tag, data);
                break;
        }
    }

    /**
     * Finish hook for base chain steps. Steps that return a new DeviceSetupInfo replace setupInfo.
     * Handled tags reach the doNextTask check at the end; unhandled tags return after super so
     * only the base decides whether the chain moves on.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                if (data != null) {
                    setupInfo = (DeviceSetupInfo) data;
                }
                break;
            case SEARCH_DEVICE_1: {
                if (data != null) {
                    setupInfo = (DeviceSetupInfo) data;
                }
                dismissDialog();

                // After a successful local search, device type 57, or type 49 with QR pairing,
                // goes to QR pairing. A serial starting with JAB goes there too. All others go to
                // the power-on page.
                if (setupInfo.getCodeExtra() != null
                        && (setupInfo.getCodeExtra().getDeviceType() == 57
                        || setupInfo.getCodeExtra().getDeviceType() == 49 && setupInfo.getCodeExtra().hasAbilityQrPairing())) {
                    openQrPairPage();
                    break;
                }
                String serialId = setupInfo.getSerialId();
                if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                    openQrPairPage();
                    break;
                }
                openPowerOnOrDefer();
                break;
            }
            case DEVICE_CLOUD_PROMOTION:
                if (data != null) {
                    setupInfo = (DeviceSetupInfo) data;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                // When the third-parameter step ends with an Integer and the device has the
                // linkvisual ability, a "setting" entry keyed by the ID is stored with
                // putStringIfAbsent.
                if (data instanceof Integer && setupInfo.getCodeExtra() != null
                        && setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                    new SettingsHelper(this, "setting").putStringIfAbsent(setupInfo.getEseeId(), null);
                }
                break;
            default:
                super.onSetupFinish(tag, data, result);
                return;
        }

        // Only handled tags reach here, and only a true result advances the base task chain.
        if (result) {
            doNextTask();
        }
    }

    /**
     * Order matters here. loadOdmState sets isFNKStyle before initDeviceState reads it to clear
     * addLocal. initDeviceState creates uiHandler and setupInfo, which the later calls and posts
     * rely on. In ID mode, local add or a hidden background colors the status bar and starts the
     * add flow at once.
     */
    @Override
    protected void init() {
        super.init();
        loadOdmState();
        initDeviceState();
        updateScanView();
        registerBluetoothReceiver();
        if (idMode) {
            if (addLocal || (idMode && hideBackground)) {
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.x));
                odmColorSet = true;
                resumeAddFlow();
            }
        }

        // Both delayed posts go through uiHandler, which onDestroy clears, so they cannot fire
        // after the screen is gone. After two seconds the normal flow starts through onAddClicked.
        uiHandler.postDelayed(this::triggerAddClick, 2000);

        uiHandler.postDelayed(this::restartScanAnimation, 500);
    }

    /**
     * Reads the FNK style and 4G-add flags from the ODM manager when it exists; otherwise both
     * stay false.
     */
    private void loadOdmState() {
        if (JAODMManager.mJAODMManager != null) {
            JAMe me = JAODMManager.mJAODMManager.getJaMe();
            if (me != null) {
                isFNKStyle = me.isFNKStyle();
            }
            is4GDeviceAdd = JAODMManager.mJAODMManager.getJaAddDeviceKinds().isIs4GDeviceAdd();
        }
    }

    /**
     * Builds the reusable tasks and listeners. The two connect tasks differ only in their tag, and
     * both are built with 5000 as the third argument. The old-password retry runs on
     * connectOldTask with the same listener, which lets the listener tell the first attempt from
     * the retry by tag.
     */
    private void createTasks() {
        connectTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_2, 5000);
        connectOldTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_2_OLD, 5000);
        connectTask.setListener(new DeviceSetupListener() {
            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
                // The timeout and code handling for the connect step lives in handleConnectResult.
                return handleConnectResult(data, cost);
            }

            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                dismissDialog();
                // Connect failures arrive here as an Integer state. -24 is handled as a rejected
                // password, as the comment below says, and -25 leads to the no-network error page.
                int state = (Integer) data;
                if (state == -24) {
                    if (DeviceSetupTag.CONNECT_DEVICE_2 == tag) { // 密码校验失败时, 尝试使用历史密码
                        // The retry with a stored password only happens for the first connect tag
                        // and only if that password differs. The retry runs under
                        // CONNECT_DEVICE_2_OLD, so a second -24 skips this block and the retry
                        // cannot repeat.
                        String oldPassword = HabitCache.getDeleteDevicePassword(setupInfo.getEseeId());
                        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.equals(oldPassword, setupInfo.getDevicePassword())) {
                            passwordChanged = true;
                            originalPassword = setupInfo.getDevicePassword();
                            setupInfo.setDevicePassword(oldPassword);
                            connectOldTask.setListener(this);
                            connectOldTask.exec(0, setupInfo, false, true, 1, true);
                            return;
                        }
                    }
                    // Retry exhausted. This clears the swap flag so the scanned password is not
                    // restored, and clears tryingP2P so a later check won't take the P2P fallback.
                    passwordChanged = false;
                    tryingP2P = false;

                    // Outside share mode, a device with a non-zero add mode that has one channel
                    // or uses the special remote protocol is treated as already bound. An allowed
                    // value of 0 leads to the bound page too.
                    if (!HabitCache.isAddDevWithShareMode()
                            && setupInfo.getAddMode() != 0
                            && (setupInfo.getChannelCount() == 1 || setupInfo.isSpecialRemoteProtocolDevice())) {
                        openDeviceBoundPage();
                        pauseScanAnimation();
                    } else if (setupInfo.getAllowed() == 0) {
                        openDeviceBoundPage();
                        pauseScanAnimation();
                    } else {
                        // For example, the first rejection makes attemptCount 1 and shows the
                        // password dialog; a second rejection makes it 2 and opens the failure
                        // page with pwdError true.
                        attemptCount++;
                        if (attemptCount == 1) {
                            pwdDialogShown = true;
                            showDevicePasswordDialog();
                            pauseScanAnimation();
                        } else {
                            openConfigFailed(true);
                        }
                    }
                } else if (state == -25) {
                    showErrorMessage("CONNECT_NO_NETWORK_FOR_LONG_TIME");
                }
            }

            // Connect success. setupInfo is taken from the data when present. FNK clears
            // taskFinished and runs onIdAddSuccess. Other styles route special remote protocol
            // devices to the mono page and the rest to the 4G connect page.
            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
                if (data != null) {
                    setupInfo = (DeviceSetupInfo) data;
                }
                tryingP2P = false;

                if (isFNKStyle) {
                    taskFinished = false;
                    onIdAddSuccess();
                } else {
                    if (setupInfo.isSpecialRemoteProtocolDevice()) {
                        connectSpecialMonoDevice();
                    } else {
                        openConnect4GOrDefer();
                    }
                }
            }
        });

        // Fetches the account device list. The finish handler stamps the current time into
        // setupInfo's list, so loadDeviceList reuses it later instead of fetching again.
        deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        deviceListTask.setListener(new DeviceSetupListener() {
            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
                return false;
            }

            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {

            }

            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
                // The list result is copied into the existing holder, or a new one, together with
                // its count and the time it was received, and then the duplicate check in
                // onDeviceListReady runs.
                DeviceListInfo list = (DeviceListInfo) data;
                DeviceTempListInfo tempList = setupInfo.getDeviceList();
                if (tempList == null) {
                    tempList = new DeviceTempListInfo();
                }

                tempList.setGotTime(System.currentTimeMillis());
                tempList.setCount(list.getCount());
                tempList.setList(list.getList());
                setupInfo.setDeviceList(tempList);
                onDeviceListReady();
            }
        });

        // Shared by onDeviceListReady and checkNetworkAndRoute. In this listener, onSetupStart
        // shows failures, onSetupFinish starts the connect flow, and onSetupCheck handles early
        // errors. onSetupCheck always returns true, so the task's own handling never runs.
        deviceInfoCallback = new DeviceSetupListener() {
            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                dismissDialog();
                if (data instanceof DeviceStaticInfo) {
                    DeviceStaticInfo info = (DeviceStaticInfo) data;
                    if (info.getError() == 3303) {
                        showErrorRes(ResourceIds.V6);
                    } else {
                        showErrorMessage("getDeviceInfo_request:" + info.getError());
                    }
                } else {
                    showErrorMessage("GET_DEVICE_INFO_V2 error");
                }
            }

            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
                startConnectFlow();
            }

            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
                dismissDialog();
                // In custom style the check only dismisses the loading dialog and reports the step
                // as handled, with no routing.
                if (customStyle) {
                    return true;
                }
                if (data instanceof IOException) {
                    TaskResult taskResult = new TaskResult();
                    applyResult((IOException) data, taskResult);
                    // A -9998 result picks a fallback by device type. Type 49 with QR pairing goes
                    // to QR pairing. Types 50 and 51 get a prefixed serial and continue in ID
                    // mode. Type 55 with Bluetooth match gets default credentials and the
                    // connect-method picker. Type 57 goes to QR pairing.
                    if (taskResult.getCode() == -9998) {
                        if (setupInfo.getCodeExtra() != null) {
                            boolean needPair = false;
                            int deviceType = setupInfo.getCodeExtra().getDeviceType();
                            switch (deviceType) {
                                case 49:
                                    if (setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                        openQrPairPage();
                                        return true;
                                    }
                                    break;
                                case 50:
                                    setupInfo.setSerialId("JAD" + setupInfo.getEseeId());
                                    needPair = true;
                                    break;
                                case 51:
                                    setupInfo.setSerialId("JAN" + setupInfo.getEseeId());
                                    needPair = true;
                                    break;
                                case 55:
                                    if (setupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
                                        setupInfo.setDeviceUser("admin");
                                        setupInfo.setDevicePassword("");
                                        setupInfo.setDeviceType(deviceType);
                                        openSelectConnectOrDefer();
                                        return true;
                                    }
                                    break;
                                case 57:
                                    openQrPairPage();
                                    return true;
                                default:
                                    break;
                            }

                            // Types 50 and 51 continue in ID mode after the serial prefix is set.
                            if (needPair) {
                                idMode = true;
                                resumeAddFlow();
                                return true;
                            }
                        }
                        // A device with no matching type rule, or with no code extras, still goes
                        // to QR pairing when its serial starts with JAB.
                        String serialId = setupInfo.getSerialId();
                        if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                            openQrPairPage();
                            return true;
                        }
                        // The last fallback treats the scanned ID as a one-channel device of type
                        // 0 with user admin and an empty password, and sends it to the power-on
                        // page.
                        setupInfo.setDeviceId(setupInfo.getEseeId());
                        setupInfo.setDeviceType(0);
                        setupInfo.setChannelCount(1);
                        setupInfo.setDeviceUser("admin");
                        setupInfo.setDevicePassword("");
                        openActivityByName("com.dalvafen.device.activity.X35DevPowerOnActivity");
                    } else {
                        showErrorMessage("GET_DEVICE_INFO_V2 error");
                    }
                } else if (data instanceof DeviceStaticInfo) {
                    DeviceStaticInfo info = (DeviceStaticInfo) data;
                    if (info.getError() == 3303) {
                        showErrorRes(ResourceIds.V6);
                    } else {
                        showErrorMessage("getDeviceInfo_request:" + info.getError());
                    }
                } else {
                    showErrorMessage("GET_DEVICE_INFO_V2 error");
                }
                return true;
            }
        };
    }

    /**
     * Reads the launch extras. A share token ends setup right away and leaves setupInfo and the
     * mode flags untouched. ID mode reads its local-add and background flags and prefetches. Only
     * the plain path also fetches the Bluetooth adapter, so the adapter stays null in share and ID
     * mode.
     */
    private void initDeviceState() {
        uiHandler = new Handler();
        createTasks();
        Intent intent = getIntent();
        if (intent != null) {
            shareToken = intent.getStringExtra("bundle_share_device_token");
            if (!TextUtils.isEmpty(shareToken)) {
                return;// 扫到分享二维码, 通过分享查询设备
            }
            setupInfo = (DeviceSetupInfo) intent.getSerializableExtra("bundle_device_setup_info");
            idMode = intent.getBooleanExtra("bundle_id_device_mode", false);
            resultContent = intent.getStringExtra("bundle_show_result_content");
            //有ID添加模式 才执行
            if (idMode) {
                // FNK style never uses local add, even when the intent asks for it.
                addLocal = intent.getBooleanExtra("bundle_add_device_local", false);
                if (isFNKStyle) {
                    addLocal = false;
                }
                // Local add needs a device wrapper built from setupInfo and the local IDs; without
                // one the screen finishes. A voice prompt is played for Chinese or English locales
                // only.
                if (addLocal) {
                    hideBackground = true;
                    deviceWrapper = buildDeviceWrapper();
                    if (deviceWrapper == null) {
                        finish();
                    }
                    String language = LocaleManager.getInstance().getLocale().getLanguage();
                    //设置语音提示
                    if (language.contains("zh")) {
                        playRawSound(R.raw.G);
                    } else if (language.contains("en")) {
                        playRawSound(R.raw.u);
                    }
                } else {
                    // For ID mode without local add, the intent decides whether to hide the
                    // background.
                    hideBackground = intent.getBooleanExtra("bundle_hide_background", false);
                }
                // In ID mode the prefetch still runs. prefetchDeviceInfo itself skips the network
                // requests when local add is on.
                prefetchDeviceInfo();

                return;
            }
        }

        prefetchDeviceInfo();
        // The adapter is only read on this path. handleConnectResult treats a null adapter as if
        // Bluetooth were enabled.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

    }

    /**
     * Applies the ODM color and the back button, and picks the title by mode. Then, only for a
     * plain scan with no share token and no result text, it swaps the scan image for device type
     * 68 or for type 55 with Bluetooth match.
     */
    private void updateScanView() {
        setODMColor(null);

        setBackButton();
        mItemTitle.setText(getResourceString(idMode ? ResourceIds.EP : ResourceIds.FP));

        // The method returns if either the share token or the result text is present.
        if (!(TextUtils.isEmpty(shareToken) && TextUtils.isEmpty(resultContent))) {
            return;
        }

        if (setupInfo != null) {
            if (setupInfo.getCodeExtra() != null) {
                if (setupInfo.getCodeExtra().getDeviceType() == 68) {
                    mScanIv.setImageResource(R.mipmap.E);
                } else if (setupInfo.getCodeExtra().getDeviceType() == 55
                        && setupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
                    mScanIv.setImageResource(R.mipmap.d);
                }
            }
        }
    }

    /**
     * Special remote protocol devices never use Bluetooth pairing and switch to the
     * monopoly-session P2P type before the mono connect page opens. The step is deferred while
     * paused.
     */
    private void connectSpecialMonoDevice() {
        logConnectType();
        if (setupInfo != null) {
            setupInfo.setUseBluePair(false);
            setupInfo.setType(DeviceSetupType.MONOPOLY_SESSION_P2P);
        }
        if (resumed) {
            IRouter request = Router.build("com.dalvafen.device.activity.connect.X35ConnectSpecialMonoDevActivity");
            request.with("INTENT_SETUP_INFO", setupInfo);
            request.go(this);
        } else {
            pendingAction = () -> openSpecialMonoPage();
        }
    }

    /**
     * Deferred form of the mono connect page, run from onResume.
     */
    private void openSpecialMonoPage() {
        IRouter request = Router.build("com.dalvafen.device.activity.connect.X35ConnectSpecialMonoDevActivity");
        request.with("INTENT_SETUP_INFO", setupInfo);
        request.go(this);
    }

    /**
     * Opens Wi-Fi configuration with setupInfo after clearing its private info, or defers the step
     * while paused. A null setupInfo does nothing.
     */
    private void openWifiConfigStep() {
        if (setupInfo == null) {
            return;
        }
        setupInfo.setPrivateInfo(null);
        if (resumed) {
            Intent intent = new Intent(X35ConfirmScanDeviceActivity.this, X35ConfigWifiActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
        } else {
            pendingAction = () -> openConfigWifiPage();
        }
    }

    private void openConfigWifiPage() {
        Intent intent = new Intent(X35ConfirmScanDeviceActivity.this, X35ConfigWifiActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    /**
     * Same pattern as the Wi-Fi step, for the power-on page.
     */
    private void openPowerOnOrDefer() {
        if (setupInfo == null) {
            return;
        }
        setupInfo.setPrivateInfo(null);
        if (resumed) {
            Intent intent = new Intent(this, X35DevPowerOnActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
        } else {
            pendingAction = () -> openPowerOnPage();
        }
    }

    private void openPowerOnPage() {
        Intent intent = new Intent(this, X35DevPowerOnActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    /**
     * Same pattern for the routed connect-method picker.
     */
    private void openSelectConnectOrDefer() {
        if (setupInfo == null) {
            return;
        }
        setupInfo.setPrivateInfo(null);

        if (resumed) {
            IRouter request = Router.build("com.dalvafen.device.activity.X35SelectConnectActivity");
            request.with("INTENT_SETUP_INFO", setupInfo);
            request.go(this);
        } else {
            pendingAction = () -> openSelectConnectPage();
        }
    }

    private void openSelectConnectPage() {
        IRouter request = Router.build("com.dalvafen.device.activity.X35SelectConnectActivity");
        request.with("INTENT_SETUP_INFO", setupInfo);
        request.go(this);
    }

    /**
     * Opens the 4G connect page as an ID add. If a stored old password was used for the connect,
     * the scanned password is put back first. This screen only finishes when the target activity
     * resolves.
     */
    private void openConnect4GOrDefer() {
        logConnectType();
        setupInfo.setType(DeviceSetupType.ID);
        if (passwordChanged) {
            setupInfo.setDevicePassword(originalPassword);
        }
        if (resumed) {
            Intent intent = new Intent(this, X35Connect4GDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            // When the intent doesn't resolve, nothing starts and the screen stays open.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
        } else {
            pendingAction = () -> open4GDevicePage();
        }
    }

    /**
     * Deferred form of the 4G page, with the same resolve check before finishing.
     */
    private void open4GDevicePage() {
        Intent intent = new Intent(this, X35Connect4GDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Method-reference wrapper so init can post the animation start.
     */
    private void restartScanAnimation() {
        startScanAnimation();
    }

    /**
     * Wrapper posted by init two seconds after start to begin the add flow.
     */
    private void triggerAddClick() {
        onAddClicked();
    }

    /**
     * Used as a delayed fallback from handleConnectResult for 4G devices without QR pairing.
     */
    private void switchToIdModeAndConnect() {
        idMode = true;
        resumeAddFlow();
    }

    /**
     * The remote ID add first loads the device list so duplicates are caught. The local add skips
     * that check and goes to the 4G page.
     */
    private void resumeAddFlow() {
        if (!addLocal) {
            loadDeviceList();
        } else {
            openConnect4GOrDefer();
        }
    }

    /**
     * The list is only requested once per setupInfo: a stored list with a positive received time
     * goes straight to onDeviceListReady. Otherwise the task runs with the auth token, unless it
     * is already running. Its finish handler calls onDeviceListReady.
     */
    private void loadDeviceList() {
        if (!isDialogShowing()) {
            showDialog(false);
        }

        DeviceTempListInfo tempList = setupInfo.getDeviceList();
        if (tempList != null && tempList.getGotTime() > 0) {
            onDeviceListReady();
            return;
        }

        if (!deviceListTask.isRunning()) {
            deviceListTask.exec(0, authToken, null, true);
        }
    }

    /**
     * Binds a third-party device whose third channel is "2". The task and listener are created
     * once and reused, and a running bind is not restarted.
     */
    private void startLinkvisualBind() {
        if (linkvisualTask == null) {
            linkvisualTask = new BindLinkVisualTask(this, DeviceSetupTag.LINKVISUAL_BIND, 0);
            linkvisualTask.setListener(new DeviceSetupListener() {
                @Override
                public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
                    return false;
                }

                @Override
                public void onSetupStart(DeviceSetupTag tag, Object data) {

                }

                @Override
                public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
                    dismissDialog();
                    // A DeviceSetupInfo result means the bind worked and the 4G page opens.
                    // Integer codes: -39 shows a message with the suffix (1000), -38 shows its own
                    // message, and -36, -34 and -33 fall back to a manual page. Any other code
                    // leaves the screen as it is.
                    if (data instanceof DeviceSetupInfo) {
                        setupInfo = (DeviceSetupInfo) data;
                        openConnect4GOrDefer();
                    } else if (data instanceof Integer) {
                        int error = (Integer) data;
                        switch (error) {
                            case -39:
                                showErrorMessage(getResourceString(ResourceIds.Yt) + "(1000)");
                                break;
                            case -38:
                                showErrorRes(ResourceIds.ip);
                                break;
                            case -36:
                            case -34:
                            case -33:
                                jumpToConnectOrPowerOn();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        if (!linkvisualTask.isRunning()) {
            linkvisualTask.exec(0, setupInfo, false, 0);
        }
    }

    /**
     * Power-on is the default target. Only a device without QR pairing that is type 55 with
     * Bluetooth match goes to the connect-method picker instead.
     */
    private void jumpToConnectOrPowerOn() {
        dismissDialog();
        String bindTarget = "com.dalvafen.device.activity.X35DevPowerOnActivity";
        if (setupInfo.getCodeExtra() != null
                && !setupInfo.getCodeExtra().hasAbilityQrPairing()) {
            if (setupInfo.getCodeExtra().getDeviceType() == 55
                    && setupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
                bindTarget = "com.dalvafen.device.activity.X35SelectConnectActivity";
            }
        }
        openActivityByName(bindTarget);
    }

    /**
     * Runs once the account device list is known. An entry with the same non-empty ID makes the
     * method stop with the device-exists dialog. Otherwise the path depends on mode: custom style
     * checks device info and the guide, ID mode runs the allowed check, and the plain path needs
     * the network.
     */
    private void onDeviceListReady() {
        List<DeviceInfo> list = setupInfo.getDeviceList().getList();
        if (list != null && !list.isEmpty()) {
            boolean exists = false;
            for (DeviceInfo item : list) {
                if (!TextUtils.isEmpty(item.getEseeid())
                        && item.getEseeid().equals(setupInfo.getEseeId())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                dismissDialog();
                showDeviceExistsDialog();
                return;
            }
        }

        if (customStyle) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (isDeviceInfoComplete()) {
                    String qrCode = setupInfo.getSerialId();
                    // isDeviceInfoComplete requires a non-null serial, so the prefix test is
                    // reached with one. JAG and JAR serials go to the base-station guide. Any
                    // other serial drops custom style and restarts through onAddClicked, which
                    // then takes the plain path.
                    if (qrCode.startsWith("JAG") || qrCode.startsWith("JAR")) {
                        checkGuideAndRoute();
                    } else {
                        customStyle = false;
                        onAddClicked();
                    }
                } else {
                    // Device info is incomplete, so it is fetched with the shared listener, which
                    // calls startConnectFlow on success.
                    fetchDeviceInfo(deviceInfoCallback);
                }

            } else {
                dismissDialog();
                showErrorMessage("Net Disconnect");
            }
        } else if (idMode) {
            // ID mode waits for the allowed check, then either opens the 4G page or connects.
            runWithAllowedCheck(this::connectIfNetworkReady);
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                checkNetworkAndRoute();
            } else {
                dismissDialog();
                showErrorMessage("Net Disconnect");
            }
        }
    }

    /**
     * With a valid token the device is searched for on the local network. Otherwise, with network,
     * some device types are routed at once and the rest fetch device info first. When the network
     * is unavailable and there is no token, nothing happens here.
     */
    private void checkNetworkAndRoute() {
        if (TokenUtils.hasValidToken(this)) {
            showDialog(false);
            searchLocalDevice();
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (setupInfo.getCodeExtra() != null) {
                boolean needPair = false;
                int deviceType = setupInfo.getCodeExtra().getDeviceType();
                // Type 49 without QR pairing that has 4G, or lacks STA Wi-Fi, goes to the fast
                // connect after the allowed check.
                if (deviceType == 49) {
                    if (!setupInfo.getCodeExtra().hasAbilityQrPairing()
                            && (setupInfo.getCodeExtra().hasAbility4G() || !setupInfo.getCodeExtra().hasAbilityStaWifi())) {
                        runWithAllowedCheck(this::startFastConnect);
                        return;
                    }
                } else if (deviceType == 55) {
                    // Types 55 and 56 get their setup type and serial prefix, for example ID 123
                    // becomes JAG123 for type 55, and then continue as an ID add.
                    setupInfo.setType(DeviceSetupType.GATEWAY);
                    setupInfo.setSerialId("JAG" + setupInfo.getEseeId());
                    needPair = true;
                } else if (deviceType == 56) {
                    setupInfo.setType(DeviceSetupType.TABLENVR);
                    setupInfo.setSerialId("JAT" + setupInfo.getEseeId());
                    needPair = true;
                }
                if (needPair) {
                    idMode = true;
                    resumeAddFlow();
                    return;
                }
            }
            fetchDeviceInfo(deviceInfoCallback);
        }
    }

    /**
     * customStyle and the custom image URL are read from the intent before super.onCreate, since
     * getLayoutId depends on customStyle.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (null != getIntent()) {
            customStyle = getIntent().getBooleanExtra("bundle_customize_style", false);
            customPngUrl = getIntent().getStringExtra("bundle_customize_png");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Custom style only. The guide cache key is the QR code up to its last underscore, for example
     * ABC_01 gives ABC. With no cached guide, it fetches one unless a fetch is running or the
     * guide was shown. A cached guide with product info opens the guide page. A cached guide
     * without it fetches the product image.
     */
    private void checkGuideAndRoute() {
        if (customStyle) {
            String qrCode = setupInfo.getQrCode();
            String serial = qrCode.substring(0, qrCode.lastIndexOf("_"));
            if (!DeviceGuideCache.getInstance().hasGuideInfo(serial)) {
                // 获取需要基站指导的设备
                if (guideLoading.get() || guideShown) {
                    return;
                }
                guideLoading.set(true);
                String language = LanguageUtil.getLanguage();
                // Only the language part of the app language is sent, for example en_US becomes
                // en.
                String[] guideLanguages = language.split("_");
                ApiManager.peekInstance().getDeviceApi().fetchProductObjectModel(
                        PreferenceStore.getInstance().getAccessToken(),
                        serial, guideLanguages[0], AddDeviceGuideInfo.class,
                        new ResultHandler<Integer, AddDeviceGuideInfo>() {
                            // Runs on the main thread. A guide is accepted only for result 1, ack
                            // "200", and a non-empty pre-instruction list; it is then cached and
                            // the product image is loaded. Any other answer clears loading, drops
                            // custom style and restarts the plain flow.
                            private void applyGuide(Integer resultCode, AddDeviceGuideInfo info, String serialKey) {
                                if (!isFinishing() && !guideShown) {
                                    dismissDialog();
                                    if (resultCode == 1 && info != null && info.getAck().equals("200")
                                            && info.getData() != null && !info.getData().getProduct_networking_guide()
                                            .getNetworking_guide().getDevice_pre_instruction().isEmpty()) {
                                        DeviceGuideCache.getInstance().putGuideInfo(serialKey, info);
                                        loadProductImage();
                                        return;
                                    }
                                    guideLoading.set(false);
                                    customStyle = false;
                                    onAddClicked();
                                }
                            }

                            @Override
                            public void onResultBack(Integer resultCode, AddDeviceGuideInfo info, IOException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                // The network callback is moved onto uiHandler. After onDestroy
                                // the handler is null and the result is dropped.
                                if (uiHandler != null) {
                                    uiHandler.post(() -> applyGuide(resultCode, info, serial));
                                }
                            }
                        });
            } else if (DeviceGuideCache.getInstance().getGuideInfo(serial).getProductInfo() != null) {
                // A cached guide with product info opens the guide page directly, unless it was
                // already shown since the last resume.
                dismissDialog();
                if (guideShown) {
                    return;
                }
                IRouter request = Router.build("com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity");
                request.with("setup_info", setupInfo);
                request.go(this);
                guideShown = true;
            } else if (!guideLoading.get() && !guideShown) {
                // 获取商品图
                guideLoading.set(true);
                loadProductImage();
            }
        }
    }

    /**
     * Attaches a product side image to the cached guide for the current key, then opens the guide.
     * A custom image URL is used as is. Otherwise product info is requested for the ID with
     * argument 6, and the guide opens on any answer, with the image attached only on result 1.
     */
    private void loadProductImage() {
        if (customStyle) {
            if (!TextUtils.isEmpty(customPngUrl)) {
                String serialKey = DeviceGuideCache.getInstance().getCurrentKey();
                AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(serialKey);
                if (info != null) {
                    DevProductInfo.DataBean dataBean = new DevProductInfo.DataBean();
                    dataBean.setSideImgUrl(customPngUrl);
                    info.setProductInfo(dataBean);
                }
                openBaseStationGuide();
            } else {
                ApiManager.peekInstance().getDeviceApi().fetchProductInfo(
                        PreferenceStore.getInstance().getAccessToken(),
                        setupInfo.getEseeId(), 6, DevProductInfo.class, new ResultHandler<Integer, DevProductInfo>() {
                            private void applyProduct(Integer resultCode, DevProductInfo info) {
                                if (!isFinishing() && !guideShown) {
                                    if (resultCode == 1 && info != null) {
                                        String serialKey = DeviceGuideCache.getInstance().getCurrentKey();
                                        AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(serialKey);
                                        if (guideInfo != null) {
                                            guideInfo.setProductInfo(info.getData());
                                        }
                                    }
                                    openBaseStationGuide();
                                }
                            }

                            @Override
                            public void onResultBack(Integer resultCode, DevProductInfo info, IOException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (uiHandler != null) {
                                    uiHandler.post(() -> applyProduct(resultCode, info));
                                }
                            }
                        });
            }
        }
    }

    /**
     * Preloads the guide images, opens the base-station guide page, clears the loading flag and
     * marks the guide as shown.
     */
    private void openBaseStationGuide() {
        if (customStyle) {
            dismissDialog();
            loadGuideImages();
            IRouter request = Router.build("com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity");
            request.with("setup_info", setupInfo);
            request.go(this);
            guideLoading.set(false);
            guideShown = true;
        }
    }

    /**
     * Main entry of the add flow, first posted by init. The order of checks: a share token runs
     * the share query, result text returns to the main page after 500 ms, and local mode asks
     * QR-pairing devices to log in and drops custom style. Finally Bluetooth-match devices, custom
     * style and plain scans load the device list, while ID mode goes through resumeAddFlow.
     */
    protected void onAddClicked() {
        if (!TextUtils.isEmpty(shareToken)) {
            queryDeviceByToken(shareToken);
            return;
        }
        if (!TextUtils.isEmpty(resultContent)) {
            if (uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToMain(1, true, 0);
                    }
                }, 500);
            }
            return;
        }
        if (ApiManager.peekInstance().isLocalMode()) {
            if (setupInfo.getCodeExtra() != null
                    && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                showLoginDialog();
                return;
            }
            customStyle = false;
        }

        if (setupInfo != null) {
            if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
                loadDeviceList();
                return;
            }
            if (customStyle) {
                loadDeviceList();
            } else {
                if (idMode) {
                    resumeAddFlow();
                } else {
                    loadDeviceList();
                }
            }
        }
    }

    /**
     * Warms the Glide cache for the guide page. It loads the product side image and the first two
     * images of each of the four instruction lists. Integer.MIN_VALUE as width and height is
     * Glide's original-size value.
     */
    private void loadGuideImages() {
        if (customStyle) {
            String serialKey = DeviceGuideCache.getInstance().getCurrentKey();
            AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(serialKey);
            if (info != null) {
                if (info.getProductInfo() != null) {
                    String productImgUrl = info.getProductInfo().getSideImgUrl();
                    if (!TextUtils.isEmpty(productImgUrl)) {
                        Glide.with(this).load(productImgUrl).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }
                }
                if (info.getData() != null && info.getData().getProduct_networking_guide() != null
                        && info.getData().getProduct_networking_guide().getNetworking_guide() != null) {
                    AddDeviceGuideInfo.Networking_guide networking_guide = info.getData().getProduct_networking_guide().getNetworking_guide();

                    List<List<AddDeviceGuideInfo.Instruction>> lists = new ArrayList<>();
                    lists.add(networking_guide.getDevice_pairing_instruction());
                    lists.add(networking_guide.getDevice_pre_instruction());
                    lists.add(networking_guide.getDevice_placement_guide());
                    lists.add(networking_guide.getDevice_charging_guide());

                    for (List<AddDeviceGuideInfo.Instruction> guide : lists) {
                        if (guide != null && !guide.isEmpty()) {
                            String imgUrl = guide.get(0).getImg();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                Glide.with(this).load(imgUrl).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }
                            if (guide.size() > 1) {
                                imgUrl = guide.get(1).getImg();
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    Glide.with(this).load(imgUrl).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the action once the add mode is known to allow it. Local mode or a valid token runs it
     * at once. A known allowed value runs it, except that share mode with allowed 0 opens the
     * bound page. An unknown value (-1) fetches the add mode first.
     */
    private void runWithAllowedCheck(ActionCallback action) {
        if ((ApiManager.peekInstance().isLocalMode() || TokenUtils.hasValidToken(this)) && action != null) {
            action.run();
            return;
        }

        if (setupInfo.getAllowed() != -1) {
            if (HabitCache.isAddDevWithShareMode() && setupInfo.getAllowed() == 0) {
                dismissDialog();
                openDeviceBoundPage();
                return;
            }
            if (action != null) {
                action.run();
            }
            return;
        }
        if (action != null && !isDialogShowing()) {
            showDialog(false);
        }

        fetchAddMode(action);
    }

    /**
     * Opens the already-bound page and finishes this screen, but only when the activity resolves.
     */
    private void openDeviceBoundPage() {
        Intent intent = new Intent(this, X35DeviceBoundActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * The task is created once, but its listener is replaced on every call, so the latest caller's
     * action receives the result. A null action, as used by the prefetch, makes failures
     * non-navigating. If the task is already running, no new request starts; the running one
     * reports to the new listener.
     */
    private void fetchAddMode(ActionCallback action) {
        if (addModeTask == null) {
            addModeTask = new CheckAddModeTask(this, DeviceSetupTag.GET_APP_ADD_MODE, 0);
        }

        addModeTask.setListener(new DeviceSetupListener() {
            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
                // With an action waiting, any failure or check from the add-mode task opens the
                // failure page without the password error flag.
                if (action != null) {
                    openConfigFailed(false);
                    return true;
                }
                return false;
            }

            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                if (action != null) {
                    openConfigFailed(false);
                }
            }

            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
                // The result replaces setupInfo, and the share-mode check of allowed 0 is repeated
                // before the action runs.
                setupInfo = (DeviceSetupInfo) data;
                if (action != null) {
                    if (HabitCache.isAddDevWithShareMode() && setupInfo.getAllowed() == 0) {
                        dismissDialog();
                        openDeviceBoundPage();
                        return;
                    }

                    action.run();
                }
            }
        });

        if (!addModeTask.isRunning()) {
            addModeTask.exec(0, PreferenceStore.getInstance().getAccessToken(), setupInfo);
        }
    }

    /**
     * After the base reset, local or hidden-background adds close the screen after 1.5 seconds.
     * Otherwise only the loading dialog is dismissed.
     */
    @Override
    protected void onRetryReset() {
        super.onRetryReset();
        if (addLocal || hideBackground) {
            //自动退出界面
            if (uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        } else {
            dismissDialog();
        }
    }

    /**
     * Back never calls super. Without result text it asks for confirmation; with result text the
     * key is ignored.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(resultContent)) {
            showConfirmDialog();
        }
    }


    /**
     * Cancels the animation before the base teardown and restores the status bar if init changed
     * it. It clears uiHandler first, so posted steps and network callbacks that check it stop
     * running. Then it cancels each task, dismisses the dialogs and unregisters the Bluetooth
     * receiver.
     */
    @Override
    protected void onDestroy() {
        cancelScanAnimation();
        super.onDestroy();
        if (odmColorSet) {
            StatusBarUtils.resetStatusBarColor(this);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        if (connectOldTask != null) {
            connectOldTask.cancel();
            connectOldTask = null;
        }
        if (deviceListTask != null) {
            deviceListTask.cancel();
            deviceListTask = null;
        }

        if (deviceInfoTask != null) {
            deviceInfoTask.cancel();
            deviceInfoTask = null;
        }

        if (searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }

        if (linkvisualTask != null) {
            linkvisualTask.cancel();
            linkvisualTask = null;
        }

        if (addModeTask != null) {
            addModeTask.cancel();
            addModeTask = null;
        }

        if (pwdDialog != null) {
            if (pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }
            pwdDialog = null;
        }


        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        if (networkErrorDialog != null) {
            if (networkErrorDialog.isShowing()) {
                networkErrorDialog.dismiss();
            }
            networkErrorDialog = null;
        }

        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }

        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        deviceWrapper = null;

        if (openBluetoothDialog != null) {
            if (openBluetoothDialog.isShowing()) {
                openBluetoothDialog.dismiss();
            }
            openBluetoothDialog = null;
        }

        // The receiver exists only for Bluetooth-match devices, so it is unregistered only when it
        // was registered.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }


    }

    /**
     * Marks the screen as not resumed so navigation defers from here on, and reports whole seconds
     * on screen. For example, resume at 10000 ms and pause at 75500 ms gives 65 seconds after
     * integer division.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (usageTimingDisabled) {
            return;
        }
        pauseTime = System.currentTimeMillis();
        long totalSpend = (pauseTime - resumeTime) / 1000;
        ActionTracker.getInstance().recordTimedEvent("2002/1/1", totalSpend);
    }

    /**
     * Stamps the resume time, allows navigation again and replays the deferred step once. Clearing
     * guideShown lets the guide open again after returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        resumed = true;
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        guideShown = false;
    }

    /**
     * The back button may only close the screen when result text was passed in.
     */
    @Override
    protected boolean canFinish() {
        return !TextUtils.isEmpty(resultContent);
    }

    /**
     * Overridden with an empty body, so every showDialog(false) call in this class shows nothing;
     * dismissDialog and isDialogShowing still come from the base.
     */
    @Override
    public void showDialog(boolean cancellable) {
    }

    /**
     * Logs a share add as add type 5. Results 1 and -1 are kept as they are; any other result is
     * replaced by the error in the returned info. For example, result 0 with info error 3004 logs
     * 3004.
     */
    protected void logAddResult(int result, DeviceInfo info) {
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (logBase == null) {
            logBase = new AddDeviceV3Logger();
        }
        logBase.setAddType(5);
        if (info != null) {
            logBase.setDeviceId(info.getEseeid());
            result = result == 1 || result == -1 ? result : info.getError();
        }
        logBase.setResult(result);
        logBase.upload();

    }

    @Override
    protected void onReportExtra(String eseeId, String pwd) {

    }

    /**
     * The base ODM color is applied first, then the status bar is set to a fixed light color.
     */
    @Override
    public void setODMColor(View parentView) {
        super.setODMColor(parentView);
        StatusBarUtils2.setStatusBarColor(this, Color.parseColor("#F0F0F5"));
    }

    /**
     * No offline tip during a local add.
     */
    @Override
    protected void showOfflineTip() {
        if (addLocal) {
            return;
        }
        super.showOfflineTip();
    }

    /**
     * Cloud promotion is only offered when the app is not in local mode.
     */
    @Override
    protected boolean isCloudPromotionNeeded() {
        return !ApiManager.peekInstance().isLocalMode();
    }

    /**
     * Appends the device ID to the message when there is one, and always passes 1 as the icon,
     * whatever the caller asked for.
     */
    @Override
    protected void showMessage(String msg, int icon) {
        if (setupInfo != null && !TextUtils.isEmpty(setupInfo.getEseeId())) {
            msg = msg + " ID: " + setupInfo.getEseeId();
        }
        super.showMessage(msg, 1);
    }

    /**
     * Final success step. It marks the task finished, saves the last added ID and reports result
     * 1. It then opens the style's success page and closes this screen, or defers that while
     * paused. Non-FNK success also asks for the guide when the device was added locally.
     */
    @Override
    protected void onTaskFinished() {
        taskFinished = true;
        dismissDialog();
        saveLastAddId();

        if (setupInfo != null) {
            reportResult(1);
            // 清除三元组
            setupInfo.setPrivateInfo(null);

            if (resumed) {
                Intent intent;
                if (isFNKStyle) {
                    intent = new Intent(X35ConfirmScanDeviceActivity.this, AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra("bundle_device_setup_info", setupInfo);
                    intent.putExtra("bundle_local_mode", false);
                } else {
                    intent = new Intent(X35ConfirmScanDeviceActivity.this, AddDeviceSuccessV3Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    intent.putExtra("bundle_from_id_add", true);
                    if (addLocal) {
                        intent.putExtra("bundle_show_guide", true);
                    }
                }
                startActivity(intent);
                finish();
            } else {
                pendingAction = new ActionCallback() {
                    @Override
                    public void run() {
                        Intent intent;
                        if (isFNKStyle) {
                            intent = new Intent(X35ConfirmScanDeviceActivity.this, AddQrPairDeviceSuccessActivity.class);
                            intent.putExtra("bundle_device_setup_info", setupInfo);
                            intent.putExtra("bundle_local_mode", false);
                        } else {
                            intent = new Intent(X35ConfirmScanDeviceActivity.this, AddDeviceSuccessV3Activity.class);
                            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                            intent.putExtra("bundle_from_id_add", true);
                            if (addLocal) {
                                intent.putExtra("bundle_show_guide", true);
                            }
                        }
                        startActivity(intent);
                        finish();
                    }
                };
            }
        }
    }

    /**
     * Switches the flow to an ID add. If the task has not finished yet, FNK opens its success page
     * directly. Other styles start the add: a local add first tries the direct server add, and the
     * base startAddToServer runs when the add is not local or the direct add returns false in
     * local mode.
     */
    private void onIdAddSuccess() {
        DeviceSetupType type = DeviceSetupType.ID;
        setSetupType(type);
        setupInfo.setType(type);
        idAddStarted = true;
        if (!taskFinished) {
            if (isFNKStyle) {
                dismissDialog();
                Intent intent = new Intent(this, AddQrPairDeviceSuccessActivity.class);
                intent.putExtra("bundle_device_setup_info", setupInfo);
                intent.putExtra("bundle_local_mode", false);
                startActivity(intent);
                finish();
            } else {
                showDialog(false);
                if (!addLocal || !addDeviceToServer()) {
                    startAddToServer();
                }
            }
        }
    }

    ///////////////////// 共用连接任务 //////////////////////

    private void startConnectFlow() {
        // Entry after device info is known. Custom style checks the guide. Multi-channel devices
        // go through ID mode in share mode or connect after the info check otherwise.
        // Single-channel devices mark tryingP2P and connect after the allowed check.
        if (customStyle) {
            checkGuideAndRoute();
        } else if (setupInfo.getChannelCount() > 1) {
            if (HabitCache.isAddDevWithShareMode()) {
                idMode = true;
                resumeAddFlow();
            } else {
                checkDeviceInfoThen(this::connectDevice);
            }
        } else {
            tryingP2P = true;
            runWithAllowedCheck(this::connectAfterInfoCheck);
        }
    }

    /**
     * Continuation for runWithAllowedCheck in the single-channel path; it connects after the info
     * check.
     */
    private void connectAfterInfoCheck() {
        checkDeviceInfoThen(this::connectDevice);
    }

    /**
     * Same continuation, used by onConfirm after the user enters a new password.
     */
    private void reconnectAfterInfoCheck() {
        checkDeviceInfoThen(this::connectDevice);
    }

    /**
     * In share mode with 4G add enabled it skips connecting and opens the 4G page; otherwise it
     * connects after the info check.
     */
    private void startFastConnect() {
        if (HabitCache.isAddDevWithShareMode() && is4GDeviceAdd) {
            openConnect4GOrDefer();
        } else {
            checkDeviceInfoThen(this::connectDevice);
        }
    }

    private void connectIfNetworkReady() {
        // Share mode with 4G add enabled skips the connect for devices with more than one channel
        // or the 4G ability.
        if (HabitCache.isAddDevWithShareMode() && (setupInfo.getChannelCount() > 1 || (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbility4G())) && is4GDeviceAdd) {
            dismissDialog();
            openConnect4GOrDefer();
        } else {
            checkDeviceInfoThen(this::connectDevice);
        }
    }

    /**
     * Logs the device type, then sends third-channel "2" devices to the linkvisual bind and "3"
     * devices to the OneNet online check. Every other device connects directly once
     * checkPairingAbility allows it.
     */
    private void connectDevice() {
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (logBase == null) {
            logBase = new AddDeviceV3Logger();
        }

        if (setupInfo != null) {
            if (setupInfo.getCodeExtra() != null) {
                logBase.setDeviceType(setupInfo.getCodeExtra().getDeviceType());
            }

            if (setupInfo.hasThirdDeviceInfo()) {
                ThirdDeviceInfo info = setupInfo.getThirdDeviceInfo();
                if ("2".equals(info.getThirdChannel())) {
                    logBase.setThirdType(1);
                    startLinkvisualBind();
                    return;
                } else if ("3".equals(info.getThirdChannel())) {
                    logBase.setThirdType(2);
                    checkOneNetDevice(buildDeviceWrapper());
                    return;
                }
            }
        }
        //判断设备是否可以配对添加
        if (!checkPairingAbility()) {
            return;
        }

        // A running connect is asked to stop and the new one starts 500 ms later. taskFinished is
        // cleared so the new attempt can finish the add again.
        if (connectTask != null) {
            long delay = 0;
            if (connectTask.isRunning()) {
                connectTask.requestStop();
                taskFinished = false;
                delay = 500;
            }
            if (!isDialogShowing()) {
                showDialog(false);
            }
            connectTask.exec(delay, setupInfo, false, true, 1, true);
        }
    }

    /**
     * Does nothing unless the wrapper is a OneNet device. If channel 0 is already connected, the
     * 4G page opens. Otherwise a one-shot listener asks for the channel status: status 6 opens the
     * 4G page, and any other status opens the power-on page.
     */
    private void checkOneNetDevice(DeviceWrapper deviceWrapper) {
        if (deviceWrapper != null && deviceWrapper.isOneNetDevice()) {
            DeviceLog.log("X35ConfirmScanDevice", "检查OneNet设备是否在线", true);
            if (deviceWrapper.getDevice().isChannelConnected(0)) {
                DeviceLog.log("X35ConfirmScanDevice", "OneNet设备已在线", true);
                if (uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            idMode = true;
                            openConnect4GOrDefer();
                        }
                    });
                }
            } else {
                DispatchAdapter adapter = new DispatchAdapter() {
                    @Override
                    public void onControl(DeviceInstance deviceInstance, int connectStatus, int connectFlag) {
                        super.onControl(deviceInstance, connectStatus, connectFlag);
                        DeviceLog.log("X35ConfirmScanDevice", "OneNet设备连接状态：" + connectStatus, true);
                        if (uiHandler != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    if (connectStatus == 6) {
                                        idMode = true;
                                        openConnect4GOrDefer();
                                    } else {
                                        openActivityByName("com.dalvafen.device.activity.X35DevPowerOnActivity");
                                    }
                                }
                            });
                        }
                        // The adapter removes itself after the first status callback, so later
                        // status changes don't route again.
                        deviceWrapper.getDevice().unregisterListener(this);
                    }

                    @Override
                    public int getEventMask() {
                        return 1;
                    }
                };
                // The listener is registered before the status request, so the answer cannot
                // arrive while no listener is in place.
                deviceWrapper.getDevice().registerListener(adapter);
                deviceWrapper.getDevice().getChannelStatus(0);
            }
        }
    }

    /**
     * Returns false when it has already routed away. Non-FNK styles always continue. FNK routes
     * QR-pairing devices to QR pairing and STA Wi-Fi devices to the hotspot page. Without code
     * extras, FNK also sends JAB serials to QR pairing.
     */
    private boolean checkPairingAbility() {
        if (!isFNKStyle) {
            return true;
        }
        CodeExtra codeExtra = setupInfo.getCodeExtra();
        if (codeExtra != null) {
            if (codeExtra.hasAbilityQrPairing()) {
                dismissDialog();
                openQrPairPage();
                return false;
            } else if (codeExtra.hasAbilityStaWifi()) {
                dismissDialog();
                IRouter request = Router.build("com.dalvafen.device.activity.common.DeviceHotSpotsActivity");
                request.with("bundle_device_setup_info", setupInfo);
                request.with("local_conn", Boolean.FALSE);
                request.go(this);
                return false;
            }
        } else if (setupInfo.getSerialId() != null && setupInfo.getSerialId().startsWith("JAB")) {
            dismissDialog();
            openQrPairPage();
            return false;
        }
        return true;
    }

    /**
     * Clears private info and opens the pairing step, deferring while paused. FNK uses the Wi-Fi
     * picker for QR pairing. Others use the power-on page, except devices with multi-net, 4G and
     * STA Wi-Fi abilities, which get the multi-net failure page.
     */
    private void openQrPairPage() {
        if (setupInfo == null) {
            return;
        }
        setupInfo.setPrivateInfo(null);

        if (resumed) {
            if (isFNKStyle) {
                IRouter request = Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity");
                request.with("bundle_device_setup_info", setupInfo);
                request.go(this);
            } else {
                Class nextActivity = X35DevPowerOnActivity.class;
                if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                        && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                    nextActivity = X35AddMultiNetFailedActivity.class;
                }
                Intent intent = new Intent(X35ConfirmScanDeviceActivity.this, nextActivity);
                intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                startActivity(intent);
            }
        } else {
            pendingAction = new ActionCallback() {
                @Override
                public void run() {
                    if (isFNKStyle) {
                        IRouter request = Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity");
                        request.with("bundle_device_setup_info", setupInfo);
                        request.go(X35ConfirmScanDeviceActivity.this);
                    } else {
                        Class nextActivity = X35DevPowerOnActivity.class;
                        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                                && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                            nextActivity = X35AddMultiNetFailedActivity.class;
                        }
                        Intent intent = new Intent(X35ConfirmScanDeviceActivity.this, nextActivity);
                        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                        startActivity(intent);
                    }
                }
            };
        }
    }

    /**
     * Opens the failure page and passes the password error flag along. A password error always
     * uses the plain failure page. Without one, multi-net devices with 4G and STA Wi-Fi get the
     * multi-net failure page. The step is deferred while paused.
     */
    private void openConfigFailed(boolean pwdError) {
        logConnectType();
        dismissDialog();
        setupInfo.setPrivateInfo(null);
        if (resumed) {
            Class nextActivity = X35ConfigFailedActivity.class;
            if (!pwdError && setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                    && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                nextActivity = X35AddMultiNetFailedActivity.class;
            }
            Intent intent = new Intent(this, nextActivity);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            intent.putExtra("pwdError", pwdError);
            intent.putExtra("from_page", true);
            startActivity(intent);
        } else {
            pendingAction = new ActionCallback() {
                @Override
                public void run() {
                    Class nextActivity = X35ConfigFailedActivity.class;
                    if (!pwdError && setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                            && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                        nextActivity = X35AddMultiNetFailedActivity.class;
                    }
                    Intent intent = new Intent(X35ConfirmScanDeviceActivity.this, nextActivity);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    intent.putExtra("pwdError", pwdError);
                    intent.putExtra("from_page", true);
                    startActivity(intent);
                }
            };
        }
    }

    protected void showErrorRes(@StringRes int resId) {
        showErrorMessage(getResourceString(resId));
    }

    /**
     * Builds the failure intent with the message and the timeout flag before checking resumed. The
     * deferred lambda then starts the same intent, with setupInfo as it was when the error
     * happened.
     */
    private void showErrorMessage(String msg) {
        setupInfo.setPrivateInfo(null);
        Class nextActivity = X35ConfigFailedActivity.class;
        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
            nextActivity = X35AddMultiNetFailedActivity.class;
        }
        Intent intent = new Intent(this, nextActivity);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.putExtra("timeout", true);
        intent.putExtra("error_msg", msg);
        intent.putExtra("from_page", true);
        if (resumed) {
            startActivity(intent);
        } else {
            pendingAction = () -> startActivity(intent);
        }
    }

    /**
     * Records add type 3 for multi-channel devices and 2 for single-channel ones on the current or
     * a new logger.
     */
    private void logConnectType() {
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (logBase == null) {
            logBase = new AddDeviceV3Logger();
        }
        if (setupInfo.getChannelCount() > 1) {
            logBase.setAddType(3);
        } else {
            logBase.setAddType(2);
        }
    }

    /**
     * Decides what a connect check means. Before 15 seconds, non-code data returns false and the
     * connect keeps waiting; an Integer code is handled at any time and stops the task. For
     * example, cost 8000 with non-code data returns false, while cost 16000 is handled. Every
     * handled case returns true.
     */
    private boolean handleConnectResult(Object data, long duration) {
        boolean isCode = data instanceof Integer;
        if (duration < 15_000 && !isCode) {
            return false;
        }

        if (isCode) {
            if (connectTask != null) {
                connectTask.requestStop();
            }
        }

        // Bluetooth-match devices switch to QR setup and ask for nearby-device permission first.
        // With the permission and Bluetooth on, or no adapter known, pairing follows the advertise
        // permission. With Bluetooth off, the toggle parity decides between offering the enable
        // dialog and continuing without pairing.
        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
            setupInfo.setType(DeviceSetupType.QR);
            //先判断蓝牙权限是否打开
            if (!PermissionUtil.hasBluetoothScanPermission(this)) {
                showNearbyPermissionDialog();
                return true;
            } else {
                if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) {
                    setupInfo.setUseBluePair(PermissionUtil.hasBluetoothAdvertisePermission(this));
                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 55) {
                        openSelectConnectOrDefer();
                    } else {
                        openPowerOnOrDefer();
                    }
                } else {
                    if (bluetoothToggleCount % 2 == 0 && PermissionUtil.hasBluetoothConnectPermission(this)) {
                        showOpenBluetoothDialog();
                    } else {
                        setupInfo.setUseBluePair(false);
                        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 55) {
                            openSelectConnectOrDefer();
                        } else {
                            openPowerOnOrDefer();
                        }
                    }
                }
                return true;
            }
        }
        // A failed single-channel P2P try gives up ID mode. With a token, it searches locally.
        // Without one, 4G devices without QR pairing retry as an ID add after 500 ms, and the rest
        // pick a manual page by style and abilities.
        if (tryingP2P) {
            tryingP2P = false;
            idMode = false;
            if (TokenUtils.hasValidToken(this)) {
                searchLocalDevice();
            } else {
                if (setupInfo.getCodeExtra() != null
                        && setupInfo.getCodeExtra().hasAbility4G()
                        && !setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                    if (uiHandler != null) {
                        uiHandler.postDelayed(() -> switchToIdModeAndConnect(), 500);
                    }
                } else {
                    dismissDialog();
                    String target = isFNKStyle ? "com.dalvafen.device.activity.common.DeviceHotSpotsActivity" : "com.dalvafen.device.activity.X35DevPowerOnActivity";
                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                        if (isFNKStyle) {
                            target = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                        } else {
                            target = "com.dalvafen.device.activity.X35DevPowerOnActivity";
                            if (setupInfo.getCodeExtra().hasAbilityMultiNet() && setupInfo.getCodeExtra().hasAbilityStaWifi()
                                    && setupInfo.getCodeExtra().hasAbility4G()) {
                                target = "com.dalvafen.device.activity.X35AddMultiNetFailedActivity";
                            }
                        }
                    } else if (!TextUtils.isEmpty(setupInfo.getSerialId()) && setupInfo.getSerialId().startsWith("JAB")) {
                        if (isFNKStyle) {
                            target = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                        }
                    }

                    if (target.contains("DeviceHotSpotsActivity")) {
                        IRouter request = Router.build(target);
                        request.with("bundle_device_setup_info", setupInfo);
                        request.with("local_conn", Boolean.FALSE);
                        request.go(this);
                    } else {
                        openActivityByName(target);
                    }
                }
            }
        } else {
            // Outside the P2P try, 4G devices without QR pairing go to the power-on page, and the
            // rest get the P2P timeout error page.
            if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbility4G() && !setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                openPowerOnOrDefer();
            } else {
                showErrorMessage("P2P Connect Time Out");
            }
        }

        return true;
    }

    /**
     * FNK opens the hotspot page instead of searching. Otherwise the search task is created once
     * with this activity as listener. A running search is stopped and restarted after 1000 ms.
     */
    private void searchLocalDevice() {
        if (isFNKStyle) {
            dismissDialog();
            IRouter request = Router.build("com.dalvafen.device.activity.common.DeviceHotSpotsActivity");
            request.with("bundle_device_setup_info", setupInfo);
            request.with("local_conn", Boolean.FALSE);
            request.go(this);
        } else {
            if (searchTask == null) {
                searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_1, 5000);
                searchTask.setListener(this);
            } else if (searchTask.isRunning()) {
                searchTask.requestStop();
                searchTask.exec(1000, setupInfo, true, false, false, false);
                return;
            }
            searchTask.exec(0, setupInfo, true, false, false, false);
        }
    }

    ///////////////////// 分享添加 //////////////////////

    private void queryDeviceByToken(String token) {
        // A non-zero requestId means a request is already pending, so a second tap does nothing.
        // The callback resets requestId on the main thread. Result 1 either handles a second token
        // or announces the added device, -1 shows one message, and other results map the error in
        // showShareError.
        if (requestId != 0L) {
            return;
        }
        showDialog(false);
        requestId = ApiManager.peekInstance().getShareApi().useNewShareQrCode(token,
                PreferenceStore.getInstance().getAccessToken(), DeviceInfo.class,
                new ResultHandler<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, DeviceInfo info, IOException e) {
                        if (uiHandler != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestId = 0L;
                                    if (resultCode == 1) {
                                        String secondToken = getIntent().getStringExtra("bundle_share_device_token2");
                                        if (!TextUtils.isEmpty(secondToken)) {
                                            handleSecondShareToken(secondToken);
                                            return;
                                        }
                                        dismissDialog();
                                        notifyShareDeviceAdded(info);
                                    } else if (resultCode == -1) {
                                        dismissDialog();
                                        showLoadingToast(R.mipmap.m0, ResourceIds.J);
                                    } else {
                                        dismissDialog();
                                        showShareError(info);
                                    }
                                }
                            });
                        }
                        // The result is logged from the callback itself for every answer, even
                        // when uiHandler is already gone.
                        logAddResult(resultCode, info);
                    }
                });
    }

    private void handleSecondShareToken(String token) {
        ThirdPartyService.getInstance().handleToken(token, new ThirdPartyListener() {
        });
        throw null;
    }

    private void showShareError(BaseInfo info) {
        // Maps share error codes to messages; a null info counts as 0. Unknown codes show the
        // server's description when there is one, otherwise a generic message.
        int error = info != null ? info.getError() : 0;
        switch (error) {
            case 3004:
                showLoadingToast(R.mipmap.m0, ResourceIds.v5);
                break;
            case 3520:
            case 3522:
            case 3523:
                showLoadingToast(R.mipmap.m0, ResourceIds.c6);
                break;
            case 3524:
            case 3525:
                showLoadingToast(R.mipmap.m0, ResourceIds.Zc);
                break;
            case 3526:
                showLoadingToast(R.mipmap.m0, ResourceIds.u8);
                break;
            default:
                if (info != null && !TextUtils.isEmpty(info.getError_description())) {
                    showToastWithIcon(R.mipmap.m0, info.getError_description());
                    break;
                }
                showLoadingToast(R.mipmap.m0, ResourceIds.f6);
                break;
        }
    }

    /**
     * After 500 ms, broadcasts a list update carrying the tip resource id and returns to the main
     * page with the same tip.
     */
    private void notifyShareDeviceAdded(DeviceInfo info) {
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("action_update_list");
                    Bundle bundle = new Bundle();
                    int tipRes = ResourceIds.nh;
                    intent.putExtra("key_add_device_info", tipRes);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(X35ConfirmScanDeviceActivity.this).sendBroadcast(intent);
                    jumpToMain(1, true, tipRes);
                }
            }, 500);
        }
    }

    ///////////////////// 蓝牙连接 //////////////////////

    private void showNearbyPermissionDialog() {
        // Created once. Allow starts the permission request. Cancel closes it, turns Bluetooth
        // pairing off and routes type 55 to the connect-method picker and others to power-on.
        if (nearbyPermissionDialog == null) {
            nearbyPermissionDialog = new NearbyEquipmentPermissionDialog(this);
            nearbyPermissionDialog.setDescription(getString(ResourceIds.AJ));
            nearbyPermissionDialog.setListener(new NearbyEquipmentPermissionDialog.PermissionListener() {
                @Override
                public void onAllow() {
                    requestNearbyPermission();
                }

                @Override
                public void cancel() {
                    nearbyPermissionDialog.dismiss();
                    setupInfo.setUseBluePair(false);
                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 55) {
                        openSelectConnectOrDefer();
                    } else {
                        openPowerOnOrDefer();
                    }
                }
            });
        }

        if (!nearbyPermissionDialog.isShowing()) {
            nearbyPermissionDialog.show();
        }

    }

    private void requestNearbyPermission() {
        // The follow-up is stored before the request. onResume then runs it once the permission
        // prompt hands focus back, and it reads the granted permissions.
        pendingAction = () -> onNearbyPermissionResult();
        PermissionUtil.requestBluetoothPermissions(this);
    }

    /**
     * If scan permission was granted but Bluetooth is off, the enable dialog is offered. If
     * granted and on, pairing follows the connect permission and routing matches the accepted
     * branch of onActivityResult. If denied, the flow continues without pairing.
     */
    private void onNearbyPermissionResult() {
        if (PermissionUtil.hasBluetoothScanPermission(this)) {
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                showOpenBluetoothDialog();
                return;
            }
            setupInfo.setUseBluePair(PermissionUtil.hasBluetoothConnectPermission(this));
            if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 68) {
                openPowerOnOrDefer();
            } else if (setupInfo.getCodeExtra().getDeviceType() == 55) {
                openSelectConnectOrDefer();
            } else {
                openWifiConfigStep();
            }
            return;
        }
        setupInfo.setUseBluePair(false);
        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 55) {
            openSelectConnectOrDefer();
        } else {
            openPowerOnOrDefer();
        }
    }

    /**
     * Created and shown once, then reused. Confirm starts the system enable request only if
     * connect permission is granted; cancel continues without Bluetooth pairing.
     */
    private void showOpenBluetoothDialog() {
        if (openBluetoothDialog == null) {
            openBluetoothDialog = new X35OpenBluetoothDialog(this);
            openBluetoothDialog.show();
            openBluetoothDialog.setCallback(new X35OpenBluetoothDialog.OpenBluetoothListener() {
                @Override
                public void confirm() {
                    if (PermissionUtil.hasBluetoothConnectPermission(X35ConfirmScanDeviceActivity.this)) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, REQUEST_OPEN_BLUETOOTH);
                    }
                }

                @Override
                public void cancel() {
                    openBluetoothDialog.dismiss();
                    setupInfo.setUseBluePair(false);
                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().getDeviceType() == 55) {
                        openSelectConnectOrDefer();
                    } else {
                        openPowerOnOrDefer();
                    }
                }
            });
        }

        if (!openBluetoothDialog.isShowing()) {
            openBluetoothDialog.show();
        }
    }

    private void registerBluetoothReceiver() {
        // Only Bluetooth-match devices listen for adapter state changes. While the enable dialog
        // is up, each change counts toward the toggle parity if the adapter is still off, and
        // restarts the flow through onAddClicked.
        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityBlueToothMatch()) {
            bluetoothReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (openBluetoothDialog != null && openBluetoothDialog.isShowing() && bluetoothAdapter != null) {
                        if (!bluetoothAdapter.isEnabled()) {
                            bluetoothToggleCount++;
                        }
                        onAddClicked();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(bluetoothReceiver, filter);
        }
    }

    ///////////////////// 获取设备信息 //////////////////////
    private void prefetchDeviceInfo() {
        // The network prefetch runs only for a non-local add with no result text and a network
        // available. Device info is fetched without a listener when incomplete. The add mode is
        // fetched without an action in server mode when there is no valid token. The module lookup
        // always runs.
        if (!addLocal && TextUtils.isEmpty(resultContent) && NetworkUtils.isNetworkAvailable(this)) {
            if (!isDeviceInfoComplete()) {
                DeviceLog.log("X35ConfirmScanDevice", "预获取设备信息......");
                fetchDeviceInfo(null);
            }
            if (!ApiManager.peekInstance().isLocalMode() && !TokenUtils.hasValidToken(this)) {
                DeviceLog.log("X35ConfirmScanDevice", "预获取设备AddMode......");
                fetchAddMode(null);
            }
        }
        fetchDeviceModule(null);
    }

    /**
     * Asks for the firmware version of the current ID, or an empty list when there is none. Only
     * the first array element is used: it sets the module, or the string "null" when the module is
     * missing, and fills the logger with ID, model, firmware and channel count. A failed call also
     * sets "null". The action, if any, runs afterwards.
     */
    private void fetchDeviceModule(ActionCallback action) {
        List<String> list = new ArrayList<>();
        if (setupInfo != null && !TextUtils.isEmpty(setupInfo.getEseeId())) {
            list.add(setupInfo.getEseeId());
        }
        requestId = ApiManager.peekInstance().getDeviceApi().fetchDeviceVersions(list, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {

            @Override
            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                if (resultCode == 1 && baseInfo != null) {
                    for (JsonElement element : new JsonParser().parse(baseInfo.toString()).getAsJsonArray()) {
                        DeviceVersionInfo deviceVersionInfo = JsonUtils.getGson().fromJson(element, DeviceVersionInfo.class);
                        if (setupInfo == null) {
                            continue;
                        }
                        setupInfo.setModule(!TextUtils.isEmpty(deviceVersionInfo.getModule()) ? deviceVersionInfo.getModule() : "null");

                        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
                        if (logBase == null) {
                            logBase = new AddDeviceV3Logger();
                        }
                        logBase.setDeviceId(setupInfo.getEseeId());
                        logBase.setModel(setupInfo.getModule());
                        logBase.setFirmware(deviceVersionInfo.getFwversion());
                        logBase.ChannelCnt(deviceVersionInfo.getCh_count());
                        break;
                    }
                } else {
                    if (setupInfo != null) {
                        setupInfo.setModule("null");
                    }
                }

                if (action != null) {
                    action.run();
                }
            }
        });
    }

    private boolean isDeviceInfoComplete() {
        if (setupInfo != null) {
            String serialId = setupInfo.getSerialId();
            String eseeId = setupInfo.getEseeId();
            // Device info counts as complete only when the serial exists and is not just JA
            // followed by the ID. It also needs the local-API flag or third-device info. For
            // example, ID 123 with serial JA123 is incomplete, and JAG123 passes the serial test.
            boolean idValid = serialId != null && !serialId.equals("JA" + eseeId);
            boolean infoValid = DeviceSetupInfo.isLocalAPI || setupInfo.hasThirdDeviceInfo();
            return idValid && infoValid;
        }
        // Without setupInfo the info counts as complete, so callers skip the fetch.
        return true;
    }

    /**
     * When the info is already complete, the listener's finish is called synchronously with the
     * current setupInfo and no request is made. Otherwise the one info task is reused: a running
     * request is stopped, the new one starts 500 ms later, and the listener is replaced, with null
     * used by the prefetch.
     */
    private void fetchDeviceInfo(DeviceSetupListener listener) {
        if (isDeviceInfoComplete()) {
            if (listener != null) {
                listener.onSetupFinish(DeviceSetupTag.GET_DEVICE_INFO_V2, setupInfo, true);
            }
        } else {
            if (deviceInfoTask == null) {
                deviceInfoTask = new DeviceInfoTask(this, DeviceSetupTag.GET_DEVICE_INFO_V2, 0);
            }
            long delay = 0;
            if (deviceInfoTask.isRunning()) {
                deviceInfoTask.requestStop();
                delay = 500;
            }
            deviceInfoTask.setListener(listener);
            deviceInfoTask.exec(delay, setupInfo);
        }
    }

    /**
     * Runs the action once device info is complete, fetching it first if needed. Fetch failures
     * open the failure page with the error, and the action does not run.
     */
    private void checkDeviceInfoThen(ActionCallback action) {
        if (isDeviceInfoComplete()) {
            if (action != null) {
                action.run();
            }
        } else {
            if (action != null && !isDialogShowing()) {
                showDialog(false);
            }
            fetchDeviceInfo(new DeviceSetupListener() {
                @Override
                public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
                    return false;
                }

                @Override
                public void onSetupStart(DeviceSetupTag tag, Object data) {
                    if (data instanceof DeviceStaticInfo) {
                        DeviceStaticInfo info = (DeviceStaticInfo) data;
                        if (info.getError() == 3303) {
                            showErrorRes(ResourceIds.V6);
                        } else {
                            showErrorMessage("getDeviceInfo_request:" + info.getError());
                        }
                    } else {
                        showErrorMessage("GET_DEVICE_INFO_V2 error");
                    }
                }

                @Override
                public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
                    if (action != null) {
                        action.run();
                    }
                }
            });
        }
    }

    /**
     * Builds the device record for the wrapper. A local add uses the first local ID with port
     * 10000; otherwise the scanned ID is used. Every channel gets its own camera entry with the
     * same ID and port, for example channel count 4 gives channels 0 to 3.
     */
    private DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceinfo = new DeviceInfo();
        if (addLocal) {
            String[] ids = NetworkUtils.getLocalEseeIds(this);
            if (ids != null) {
                deviceinfo.setEseeid(ids[0]);
                deviceinfo.setPort("10000");
            }
        }
        // An empty port means the local ID lookup was skipped or returned nothing, so the scanned
        // ID is used.
        if (TextUtils.isEmpty(deviceinfo.getPort())) {
            deviceinfo.setEseeid(setupInfo.getEseeId());
        }
        if (setupInfo.getThirdDeviceInfo() != null) {
            deviceinfo.setThirdDeviceInfo(setupInfo.getThirdDeviceInfo());
        }
        deviceinfo.setTutkid(setupInfo.getTutkId());
        deviceinfo.setSystem(null);
        deviceinfo.setDevice_user(setupInfo.getDeviceUser());
        deviceinfo.setDevice_password(setupInfo.getDevicePassword());
        deviceinfo.setVerify("");
        List<CameraInfo> childlist = new ArrayList<CameraInfo>();
        for (int channel = 0; channel < setupInfo.getChannelCount(); channel++) {
            CameraInfo channelInfo = new CameraInfo();
            channelInfo.setChannel(channel);
            if (!TextUtils.isEmpty(deviceinfo.getPort())) {
                channelInfo.setPort(deviceinfo.getPort());
                channelInfo.setEseeid(deviceinfo.getEseeid());
            } else {
                channelInfo.setEseeid(setupInfo.getEseeId());
            }
            channelInfo.setTutkid(setupInfo.getTutkId());
            channelInfo.setVerify("");
            childlist.add(channelInfo);
        }
        deviceinfo.setCameralist(childlist);
        deviceinfo.setChannel_count(setupInfo.getChannelCount());
        return deviceinfo;
    }

    /**
     * The device manager supplies the wrapper for the built record; callers handle a null result.
     */
    private DeviceWrapper buildDeviceWrapper() {
        DeviceInfo info = buildDeviceInfo();
        return DeviceManager.getInstance().obtainDeviceWrapper(info);
    }

    ///////////////////// 添加到服务器 //////////////////////
    private boolean addDeviceToServer() {
        // Returns false in local mode without sending anything. Otherwise it posts the device with
        // its credentials, type, channel count and serial, and returns true straight away. Result
        // 1 calls onTaskFinished. Any other result shows a toast and finishes the screen 500 ms
        // later.
        if (!ApiManager.peekInstance().isLocalMode()) {
            ApiManager.peekInstance().getDeviceApi().addDevice(authToken,
                    setupInfo.getEseeId(), null, setupInfo.getDeviceUser(),
                    setupInfo.getDevicePassword(),
                    setupInfo.getDeviceNick(), setupInfo.getDeviceType(),
                    setupInfo.getChannelCount(),
                    setupInfo.getDetail(), setupInfo.getSerialId(),
                    0, null, true,
                    PreferenceStore.getInstance().getUserName(), BaseInfo.class,
                    new ResultHandler<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer resultCode, BaseInfo data, IOException ex) {
                            if (resultCode == 1) {
                                onTaskFinished();
                            } else {
                                dismissDialog();
                                if (uiHandler != null) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToastResource(ResourceIds.f6);
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 500);
                                        }
                                    });
                                }
                            }

                        }
                    });
            return true;
        }
        return false;
    }


    /**
     * The back view only asks for confirmation while the screen may not finish; otherwise tapping
     * it does nothing.
     */
    @Override
    protected void setBackButton() {
        TextView backView = (TextView) findViewById(R.id.Z);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canFinish()) {
                    showConfirmDialog();
                }
            }
        });
    }

    /**
     * Created once and reused. It cannot be cancelled by back or an outside touch. Confirm returns
     * to the main page, and cancel only closes the dialog.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.show();
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.messageView.setText(ResourceIds.rG);
            confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isBySelf) {

                }

                @Override
                public void confirm(View v) {
                    jumpToMain(1, false, 0);
                }

                @Override
                public void cancel(View v) {

                }
            });
            confirmDialog.setMessageMargins(30, 25.f, 30, 25.f);
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Pauses the scan, logs the duplicate, and shows a dialog with only a confirm button that
     * returns to the main page.
     */
    private void showDeviceExistsDialog() {
        pauseScanAnimation();
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (logBase == null) {
            logBase = new AddDeviceV3Logger();
        }
        logBase.msg("device has exists!");
        if (deviceExistsDialog == null) {
            deviceExistsDialog = new ConfirmDialog2(this);
            deviceExistsDialog.show();
            deviceExistsDialog.setCancelable(false);
            deviceExistsDialog.setCanceledOnTouchOutside(false);
            deviceExistsDialog.messageView.setText(ResourceIds.fg);
            deviceExistsDialog.cancelButton.setVisibility(View.GONE);
            deviceExistsDialog.confirmButton.setText(ResourceIds.bg);
            deviceExistsDialog.confirmButton.setBackgroundResource(R.drawable.d);
            deviceExistsDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isBySelf) {

                }

                @Override
                public void confirm(View v) {
                    jumpToMain(1, false, 0);
                }

                @Override
                public void cancel(View v) {
                }
            });
            deviceExistsDialog.setMessageMargins(30, 25.f, 30, 25.f);
        }
        if (!deviceExistsDialog.isShowing()) {
            deviceExistsDialog.show();
        }
    }

    /**
     * Shown for QR-pairing devices in local mode. Confirm closes every activity and opens the
     * login page with clear-top and single-top flags.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog2(this);
            loginDialog.show();
            loginDialog.messageView.setText(ResourceIds.y3);
            loginDialog.confirmButton.setText(ResourceIds.c);
            loginDialog.confirmButton.setTextColor(getResources().getColor(R.color.m));
            loginDialog.cancelButton.setText(ResourceIds.N);
            loginDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isBySelf) {

                }

                @Override
                public void confirm(View v) {
                    AppManager.getInstance().finishAll();
                    IRouter request = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    request.go(X35ConfirmScanDeviceActivity.this);
                }

                @Override
                public void cancel(View v) {
                }
            });
        }

        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    ///////////////////// 网络设备, 密码错误后需要输入密码 //////////////////////

    private void showDevicePasswordDialog() {
        // Created once with this activity as its listener, then shown again whenever it is hidden.
        if (pwdDialog == null) {
            pwdDialog = new X35DevicePwdDialog(this);
            pwdDialog.show();
            pwdDialog.setListener(this);
        }
        if (!pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }

    /**
     * Stores the entered password. After a rejected connect, it retries through the allowed and
     * info checks; otherwise it continues straight to onIdAddSuccess. The scan animation resumes
     * either way.
     */
    @Override
    public void onConfirm(String user, String password) {
        ActionTracker.getInstance().recordEvent("2002/1/2");
        if (setupInfo != null) {
            setupInfo.setDevicePassword(password);
            if (!pwdDialogShown) {
                taskFinished = false;
                onIdAddSuccess();
            } else {
                showDialog(false);
                runWithAllowedCheck(this::reconnectAfterInfoCheck);
            }
            resumeScanAnimation();
        }
    }

    /**
     * Cancelling the password dialog opens the failure page with the password error flag.
     */
    @Override
    public void onCancel() {
        openConfigFailed(true);
    }

    /**
     * Needs both bound views. The animator is built once: the line moves down by the scan image
     * height minus its own height and back, every 2000 ms, for ever. For example, 300 minus 20
     * gives a 280 px travel. Later calls start it or resume it from a pause.
     */
    private void startScanAnimation() {
        if (mScanLineIv == null || mScanIv == null) {
            return;
        }
        if (scanAnimator == null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mScanIv.getLayoutParams();
            ViewGroup.MarginLayoutParams lineLP = (ViewGroup.MarginLayoutParams) mScanLineIv.getLayoutParams();
            int animationLength = lp.height - lineLP.height;
            scanAnimator = ObjectAnimator.ofFloat(mScanLineIv, "translationY", 0, animationLength);
            //无限循环
            scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.setDuration(2000);
        }
        if (!scanAnimator.isStarted()) {
            scanAnimator.start();
        } else if (scanAnimator.isPaused()) {
            scanAnimator.resume();
        }

    }

    /**
     * Pauses only a started animator, so resumeScanAnimation can continue from the same position.
     */
    private void pauseScanAnimation() {
        if (scanAnimator != null && scanAnimator.isStarted()) {
            scanAnimator.pause();
        }
    }

    private void resumeScanAnimation() {
        if (scanAnimator != null && scanAnimator.isPaused()) {
            scanAnimator.resume();
        }
    }

    /**
     * Called from onDestroy before the base teardown, so the animator stops driving the bound line
     * view.
     */
    private void cancelScanAnimation() {
        if (scanAnimator != null && scanAnimator.isStarted()) {
            scanAnimator.cancel();
        }
    }

}
