/*
 * Drives the confirm page shown after a device ID is scanned or entered, and carries the add from
 * there to a success, failure or pairing page. initDeviceState reads the intent to pick
 * share-token, scan-result, ID-device, local or custom-style handling. The add button, or init
 * itself, then feeds searchDevice, whose account device list leads to onDeviceListLoaded and its
 * branches for product guides, type checks, add-mode checks and connecting. Connect results open
 * the password, retry or name dialogs, and completeAdd hands the setup to the inherited setup
 * runner, whose steps come back through the overridden onSetupStart, onSetupFinish, onSetupCheck
 * and prepareTask. Most jumps run only while pageResumed holds and otherwise wait in pendingStep
 * for onResume, and onDestroy clears the handler, cancels the tasks and dismisses the dialogs.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.dialog.SetDevicePwdDialog;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.TaskResult;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.task.http.CheckAddModeTask;
import com.dalvafen.device.task.http.DeviceInfoTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.base.DeviceApi;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DevProductInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.manager.StatCache;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 确认扫到的设备
 */
public class ConfirmScanDeviceV4Activity extends Add2ServerActivity
        implements SetDeviceNameDialog.NameSelectListener,
        DevicePwdDialog.OnSubmitListener, SetDevicePwdDialog.PwdDialogListener {

    private static final String TAG = ConfirmScanDeviceV4Activity.class.getSimpleName();

    /**
     * Set from the intent only in ID-device mode, and forced off in fnkStyle. When on,
     * proceedNextStep opens the name dialog instead of searching, a device wrapper is built at
     * start, and onNameSelected may ask for a new device password.
     */
    private boolean localMode;
    /**
     * Starts from the intent but changes during the flow. It is cleared when a waiting connect
     * times out and set again by several paths, such as type detection and the 4G retry. It makes
     * onAddClicked and onDeviceListLoaded take the connect route instead of the type check.
     */
    private boolean idDeviceMode;
    /**
     * True in local mode, otherwise taken from the intent in ID-device mode. When set, the name,
     * password and retry dialogs show without dimming, and onRetryReset closes the page after 1.5
     * s.
     */
    private boolean hideBackground;
    /**
     * Once recordAddTime has run, onPause stops adding page-stay statistics.
     */
    private boolean timeRecorded = false;
    /**
     * Set in onResume and cleared in onPause. Each navigation helper that may store a pendingStep
     * checks it first.
     */
    private boolean pageResumed;
    /**
     * A non-empty value puts the page in scan-result mode. The text is shown as the result, the
     * add button returns to the main page, back presses are ignored and no device info is
     * prefetched.
     */
    private String resultContent;
    /**
     * A non-empty token puts the page in share mode. initDeviceState then returns before reading
     * any setup info, and the add button redeems the token.
     */
    private String shareToken;

    /**
     * Set by proceedAfterGuide before a single-channel connect. On a connect timeout it chooses
     * between the fallback routes (LAN search, 4G retry or a pairing page) and the plain failure
     * page. A -24 status clears it.
     */
    private boolean waitingConnect;
    /**
     * Counts -24 connect statuses. The first opens the password dialog, the second the retry hint,
     * and the third or any later one the failure page with reset text. Nothing in this class
     * lowers it again.
     */
    private int passwordErrorCount = 0;
    /**
     * Set with the first -24 status, so that onSubmit retries the connect with the entered
     * password instead of completing the add.
     */
    private boolean needSetPwd;
    /**
     * Records that init tinted the status bar, so onDestroy restores it.
     */
    private boolean statusBarTinted;

    // 界面
    @BindView(R.id.add_btn)
    Button mAddBtn;
    @BindView(R.id.device_iv)
    ImageView mDeviceIv;
    @BindView(R.id.back_fl)
    FrameLayout mBackFl;
    /**
     * Shown in init for ID-device pages in local or hidden-background mode, which go on without
     * waiting for the add button.
     */
    @BindView(R.id.nothing_v)
    View mNothingV;
    @BindView(R.id.prompt1_tv)
    TextView mPrompt1Tv;
    @BindView(R.id.device_id_tv)
    TextView mDeviceIdTv;
    @BindView(R.id.remind_tv)
    TextView mRemindTv;

    // 派发
    private DeviceTask deviceListTask;
    /**
     * Created lazily by fetchDeviceInfo. Its listener is replaced on every call, so only the most
     * recent caller hears the result.
     */
    private DeviceTask deviceInfoTask;
    private DeviceTask connectTask;
    /**
     * Created lazily by searchDeviceInLan with this activity as its listener, so its
     * SEARCH_DEVICE_1 events reach the overridden onSetupStart, onSetupFinish and onSetupCheck.
     */
    private DeviceTask searchTask;

    /**
     * Created lazily by fetchAddMode. Each call swaps in a new listener, so while one fetch runs,
     * only the last requested step is executed.
     */
    private DeviceTask addModeTask;
    private DeviceTask extraTask;

    /**
     * Created in initDeviceState and set to null in onDestroy. Callbacks check it for null, so
     * results that arrive after destroy are dropped instead of touching the page.
     */
    private Handler uiHandler;
    /**
     * Start of the current visible stretch. onPause turns the difference into whole seconds for
     * the stay statistic.
     */
    private long pageResumeTime;
    private long pagePauseTime;

    /**
     * Set only when the name dialog is first created. recordAddTime measures whole seconds from
     * this value.
     */
    private long nameDialogOpenTime;
    private long nameDialogCloseTime;
    /**
     * The stored step reads fields such as setupInfo when it runs, not when it was stored, so
     * changes made while the page was paused are carried into the jump.
     */
    private StepCallback pendingStep;

    /**
     * Read from JAODMManager in initFnkStyle. It routes success straight to the QR-pair success
     * page, skips the name dialog after a connect, forces localMode off and swaps several fallback
     * pages.
     */
    private boolean fnkStyle;
    /**
     * Read from the intent in onCreate, before the layout is chosen. It is cleared whenever the
     * product-guide path cannot be used, and onAddClicked then restarts the plain flow.
     */
    private boolean customStyle;
    /**
     * Optional image from the intent. It is shown on the page and, when present, used as the
     * product side image instead of fetching product info.
     */
    private String customImageUrl;

    // 对话框
    private SetDeviceNameDialog nameDialog;
    private DevicePwdDialog pwdDialog;
    private SetDevicePwdDialog setPwdDialog;
    private ConfirmDialog2 retryDialog;
    private ConfirmDialog2 confirmDialog;
    private ConfirmDialog2 addFailedDialog;
    private ConfirmDialog2 loginDialog;

    // 设备
    private DeviceWrapper deviceWrapper;

    /**
     * Listener for the device-info fetches started by checkDeviceTypeAndAdd and
     * onDeviceListLoaded. It reports errors, recovers from a -9998 result by type or serial, and
     * on success continues with proceedAfterGuide.
     */
    private DeviceSetupListener deviceCheckCallback;

    /**
     * Set while a guide or product request is outstanding, so loadProductGuide does not start a
     * second one. It is cleared on failure and when the guide page opens.
     */
    private final AtomicBoolean guideLoading = new AtomicBoolean(false);
    /**
     * Set when the guide page opens and checked by the cached path and by late callbacks, so the
     * page is not opened twice. onResume clears it, so returning to this page allows it to open
     * again.
     */
    private boolean guideOpened;


    /**
     * Called on a successful add, among others by addDeviceToServer's success callback. Setting
     * addInProgress makes any later completeAdd return early. The last ID and result 1 are
     * recorded before the success page is chosen: the QR-pair success page in fnkStyle, otherwise
     * the V3 success page marked as an ID add, with the guide flag in local mode. The page
     * finishes after the jump, so back does not return here.
     */
    @Override
    protected void onTaskFinished() {
        addInProgress = true;
        dismissDialog();
        saveLastAddId();

        if (setupInfo != null) {

            reportResult(1);
            // Private info is cleared before setupInfo goes into the next page's extras.
            setupInfo.setPrivateInfo(null);

            // Activities are started only while the page is resumed. Otherwise the navigation is
            // stored in pendingStep, and onResume runs it once and then clears it. Only the
            // latest pending action survives, because each one overwrites the last.
            if (pageResumed) {
                Intent intent;
                if (fnkStyle) {
                    intent = new Intent(ConfirmScanDeviceV4Activity.this, AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra("bundle_device_setup_info", setupInfo);
                    intent.putExtra("bundle_local_mode", false);
                } else {
                    intent = new Intent(ConfirmScanDeviceV4Activity.this, AddDeviceSuccessV3Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    intent.putExtra("bundle_from_id_add", true);
                    if (localMode) {
                        intent.putExtra("bundle_show_guide", true);
                    }
                }
                startActivity(intent);
                finish();
            } else {
                pendingStep = new StepCallback() {
                    @Override
                    public void execute() {
                        Intent intent;
                        if (fnkStyle) {
                            intent = new Intent(ConfirmScanDeviceV4Activity.this, AddQrPairDeviceSuccessActivity.class);
                            intent.putExtra("bundle_device_setup_info", setupInfo);
                            intent.putExtra("bundle_local_mode", false);
                        } else {
                            intent = new Intent(ConfirmScanDeviceV4Activity.this, AddDeviceSuccessV3Activity.class);
                            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                            intent.putExtra("bundle_from_id_add", true);
                            if (localMode) {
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
     * Starts the device-info and add-mode fetches at page start, before any tap. It does nothing
     * in local mode, in scan-result mode or without network. Both fetches run with no listener or
     * step, so nothing here reacts when they end. A later fetchDeviceInfo that finds the task
     * still running stops it and restarts it with its own listener after 500 ms.
     */
    private void prefetchDeviceInfo() {
        if (localMode || !TextUtils.isEmpty(resultContent) || !NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        if (!isDeviceInfoReady()) {
            DeviceLog.log(TAG, "预获取设备信息......");
            fetchDeviceInfo(null);
        }
        // The add-mode fetch starts only for a server API with no valid token.
        if (!ApiManager.peekInstance().isLocalMode() && !TokenUtils.hasValidToken(this)) {
            DeviceLog.log(TAG, "预获取设备AddMode......");
            fetchAddMode(null);
        }
    }


    /**
     * Custom style uses a second layout. onCreate reads customStyle before calling super.onCreate,
     * so the flag is already set if the base class asks for the layout there.
     */
    @Override
    protected int getLayoutId() {
        return customStyle ? R.layout.ac_id_add_device_confirm2 : R.layout.ac_id_add_device_confirm;
    }


    @Override
    protected boolean isCloudPromotionNeeded() {
        return !ApiManager.peekInstance().isLocalMode();
    }

    /**
     * Suppressed in the page's local mode, even when the API would allow the promotion.
     */
    @Override
    protected void showCloudPromotion() {
        if (localMode) {
            return;
        }
        super.showCloudPromotion();
    }

    /**
     * The order of the three calls matters. initFnkStyle must come first because initDeviceState
     * forces localMode off in fnkStyle. initViews reads the shareToken, setupInfo and
     * resultContent that initDeviceState fills in.
     */
    @Override
    protected void init() {
        super.init();
        initFnkStyle();
        initDeviceState();
        initViews();

        // ID-device pages in local or hidden-background mode don't wait for the add button. The
        // mask is shown, the status bar is tinted and the next step begins at once.
        if (idDeviceMode && (localMode || (idDeviceMode && hideBackground))) {
            mNothingV.setVisibility(View.VISIBLE);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_mask));
            statusBarTinted = true;
            proceedNextStep();
        }
    }

    @Override
    protected boolean canFinish() {
        return !TextUtils.isEmpty(resultContent);
    }

    /**
     * In local or hidden-background mode the page closes 1.5 s after a retry reset. Otherwise only
     * the progress dialog is removed.
     */
    @Override
    protected void onRetryReset() {
        super.onRetryReset();

        if (localMode || hideBackground) {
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
     * Picks one of three paths in priority order. A share token is redeemed, a scan result returns
     * to the main page after 500 ms, and only otherwise does the add flow start. The method is
     * also re-entered after customStyle has been cleared, to restart the plain flow.
     */
    @OnClick(R.id.add_btn)
    public void onAddClicked() {
        if (!TextUtils.isEmpty(shareToken)) {
            fetchDeviceByToken(shareToken);
        } else if (!TextUtils.isEmpty(resultContent)) {
            if (uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToMain(1, true, 0);
                    }
                }, 500);
            }
        } else {
            // When the API is in local mode, a device with QR pairing needs a login first, and
            // custom style is dropped for any other device.
            if (ApiManager.peekInstance().isLocalMode()) {
                if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                    showLoginDialog();
                    return;
                } else {
                    customStyle = false;
                }
            }

            // Custom-style and non-ID pages first load the account device list. ID pages go to
            // proceedNextStep, which also searches unless the page is in local mode, where it
            // opens the name dialog instead.
            if (setupInfo != null) {
                if (customStyle) {
                    searchDevice();
                } else if (idDeviceMode) {
                    proceedNextStep();
                } else {
                    searchDevice();
                }
            }
        }
    }

    /**
     * Cancelling still records the time spent and continues the add with whatever setupInfo holds.
     * addInProgress is cleared first so that completeAdd does not return early.
     */
    @Override
    public void onCancel() {
        recordAddTime();
        addInProgress = false;
        completeAdd();
    }

    /**
     * Requires deviceWrapper, which is built only in local mode. An empty password skips the
     * change and completes the add. Otherwise the password is written through an option editor on
     * the device's options at index 0, with a 15 s timeout, and the result is posted to the UI
     * thread. Code 0 completes the add, code 4 shows the wrong-old-password message and any other
     * code a change-failed message; both failures close the page after 500 ms.
     */
    @Override
    public void onPasswordConfirmed(String password) {
        recordAddTime();
        showDialog(false);
        if (!TextUtils.isEmpty(password)) {
            DeviceOptionEditor editor = deviceWrapper.getDevice().getOptions(0).newEditor();
            editor.setDevicePassword(setupInfo.getDeviceUser(), password);
            editor.withAuth();
            editor.setTimeout(15000);
            editor.closeAfterFinish();
            editor.setCallback(new OptionCallback() {
                @Override
                public void onResult(DeviceInstance device, int code, int extra1, int extra2) {
                    if (uiHandler != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 0) {
                                    addInProgress = false;
                                    completeAdd();
                                } else {
                                    if (code == 4) {
                                        dismissDialog();
                                        showErrorRes(ResourceIds.old_password_wrong);
                                    } else {
                                        dismissDialog();
                                        showErrorRes(ResourceIds.modify_password_failed);
                                    }

                                    if (uiHandler != null) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 500);
                                    }

                                }
                            }
                        });
                    }
                }
            });
            editor.commit();
            // Stored right after commit, before the device answers, so setupInfo already carries
            // the new password.
            setupInfo.setDevicePassword(password);
        } else {
            addInProgress = false;
            completeAdd();
        }
    }

    /**
     * Outside local mode the add completes at once. In local mode a password prompt follows only
     * when three things hold: no password is set yet, isForceSetupPSW is false, and the configured
     * passwordSetupType is USER_INPUT (the dialog keeps both buttons) or FORCE_USER_INPUT (single
     * button). Every other case completes the add.
     */
    @Override
    public void onNameSelected(String nick) {
        if (setupInfo != null) {
            setupInfo.setDeviceNick(nick);
            if (!localMode) {
                addInProgress = false;
                completeAdd();
            } else {
                if (!TextUtils.isEmpty(setupInfo.getDevicePassword())) {
                    addInProgress = false;
                    completeAdd();
                    return;
                }
                if (jaodmManager.getJaMe().isForceSetupPSW()) {
                    addInProgress = false;
                    completeAdd();
                    return;
                }
                // passwordSetupType is a static field of DeviceSetupInfo. The value read here is
                // shared by every setup in the process, and it is kept when the config gives no
                // valid index.
                initPasswordSetupType();
                if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT
                        || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT) {
                    showSetPwdDialog(DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT);
                } else {
                    addInProgress = false;
                    completeAdd();
                }
            }
        }
    }

    /**
     * The entered password is stored either way. After a -24 connect status needSetPwd is set, and
     * the connect is retried through the add-mode check and the device-info fetch instead of
     * completing the add.
     */
    @Override
    public void onSubmit(String user, String password) {
        if (setupInfo != null) {
            setupInfo.setDevicePassword(password);
            if (!needSetPwd) {
                addInProgress = false;
                completeAdd();
            } else {
                showDialog(false);
                runWhenAllowed(() -> ensureConnectAfterPwd());
            }
        }
    }

    /**
     * CHECK_ID_FORMAT hands its data to handleResponse. A SEARCH_DEVICE_1 start sends the user to
     * guided search, or to QR reset for a QR-pairing device. All other tags go to the base class.
     */
    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                dismissDialog();
                handleResponse(data);
                break;

            case SEARCH_DEVICE_1:
                openGuidedSearch();
                break;

            default:
                super.onSetupStart(tag, data);
                break;
        }
    }

    /**
     * For the tags handled here, non-null data replaces setupInfo and a success moves on with
     * doNextTask. Other tags go to the base class and return, so doNextTask is not called a second
     * time here.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                if (data != null) {
                    setupInfo = (DeviceSetupInfo) data;
                }
                break;

            case DEVICE_CLOUD_PROMOTION:
                if (data != null) {
                    setupInfo = (DeviceSetupInfo) data;
                }
                break;

            case SEARCH_DEVICE_1:
                if (data != null) {
                    setupInfo = (DeviceSetupInfo) data;
                }
                dismissDialog();
                String serialId = setupInfo.getSerialId();
                // && binds tighter than ||, so type 57 goes to QR reset whatever its abilities,
                // while type 49 goes there only with QR pairing. For example, type 49 without QR
                // pairing and serial "JAD1" falls through to the preview page.
                if (setupInfo.getCodeExtra() != null
                        && (setupInfo.getCodeExtra().getDeviceType() == 57
                        || setupInfo.getCodeExtra().getDeviceType() == 49
                        && setupInfo.getCodeExtra().hasAbilityQrPairing())) {
                    openResetQrPair();
                } else if (!TextUtils.isEmpty(serialId) && serialId.startsWith("JAB")) {
                    openResetQrPair();
                } else {
                    openPreview();
                }
                break;

            case THIRD_DEVICE_PARAMS_V2:
                // An Integer result for a device with the ability checked below writes null under
                // its ID in the "setting" preference store.
                if (data instanceof Integer) {
                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                        PreferenceStore store = new PreferenceStore(this, "setting");
                        store.put(setupInfo.getEseeId(), null);
                    }
                }
                break;

            default:
                super.onSetupFinish(tag, data, success);
                return;
        }
        if (success) {
            doNextTask();
        }
    }

    /**
     * costMs is the time the step has taken so far. Only SEARCH_DEVICE_1 and ADD_TO_SERVER are
     * decided here; any case not answered below goes to the base class.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long costMs) {

        switch (tag) {
            case SEARCH_DEVICE_1:
                // The search is given up once costMs reaches twice searchTask's remaining time;
                // with 5000 ms remaining, that happens at 10000 ms. The fallback is guided search,
                // or the hotspot page in fnkStyle. QR pairing replaces it with QR reset, or with
                // wifi selection in fnkStyle. Only the hotspot page is started directly, with
                // local_conn false; the others go through openActivity and wait if the page is
                // paused.
                if (costMs >= searchTask.getRemainingTime() * 2) {
                    dismissDialog();
                    String activity;
                    if (fnkStyle) {
                        activity = "com.dalvafen.device.activity.common.DeviceHotSpotsActivity";
                    } else {
                        activity = "com.dalvafen.device.activity.SearchGuidedActivity";
                    }

                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                        if (fnkStyle) {
                            activity = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                        } else {
                            activity = "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
                        }
                    }

                    if (activity.contains("DeviceHotSpotsActivity")) {
                        IRouter request = Router.build(activity);
                        request.with("bundle_device_setup_info", setupInfo);
                        request.with("local_conn", Boolean.FALSE);
                        request.go(this);
                    } else {
                        openActivity(activity);
                    }
                    return true;
                }
                return false;

            // An ADD_TO_SERVER result with code -9998 is retried as a direct server add. true is
            // returned only when that request was sent, which addDeviceToServer does only outside
            // local API mode. All other cases fall to the base class.
            case ADD_TO_SERVER:
                TaskResult result = new TaskResult();
                applyResult(data, result);
                if (result.getCode() == -9998) {
                    if (addDeviceToServer()) {
                        return true;
                    }
                }
                break;

            default:
                break;
        }

        return super.onSetupCheck(tag, data, costMs);
    }

    /**
     * The cases fall through as a chain of skip checks. A tag entering above a check is tested by
     * every check below it, until one marks it cancelled or default hands it to the base class.
     * For example, GET_APP_ADD_MODE with allowed still -1 but device info already ready is
     * cancelled by the device-info check. CONNECT_DEVICE_2 sits after default, so only its own
     * pre-connect check applies.
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                config.args = new Object[]{setupInfo};
                break;

            case GET_APP_ADD_MODE:
                if (setupInfo.getAllowed() != -1) {
                    DeviceLog.log(TAG, "已经获取过添加模式，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
                // fall through

            case GET_DEVICE_INFO_V2:
                if (isDeviceInfoReady()) {
                    DeviceLog.log(TAG, "已经获取到设备信息，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
                // fall through

            case THIRD_DEVICE_PARAMS_V2:
                // Third-party info counts as complete when it exists and one of three holds: there
                // is no code extra, the code extra lacks the third ability, or a third param is
                // already filled.
                if (setupInfo.hasThirdDeviceInfo() && (setupInfo.getCodeExtra() == null
                        || !setupInfo.getCodeExtra().hasAbilityThird()
                        || setupInfo.getThirdDeviceInfo().getThirdParam() != null)) {
                    DeviceLog.log(TAG, "已经获取过三元组信息，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
                // fall through

            default:
                super.prepareTask(tag, config);
                break;

            case CONNECT_DEVICE_2:
                if (setupInfo.getConnectHelper().isPreConnected()) {
                    DeviceLog.log(TAG, "已经预连接成功，跳过 " + tag, true);
                    config.cancelled = true;
                    break;
                }
                super.prepareTask(tag, config);
                break;
        }
    }


    /**
     * The static manager or its config may be missing; fnkStyle then keeps its false default.
     */
    private void initFnkStyle() {
        if (JAODMManager.mJAODMManager != null && JAODMManager.mJAODMManager.getJaMe() != null) {
            fnkStyle = JAODMManager.mJAODMManager.getJaMe().isFNKStyle();
        }
    }

    /**
     * configWay is used as an index into PasswordSetupType.values(). For example, 1 selects
     * values()[1], while -1 or any value at or past the enum size leaves the static setting
     * unchanged.
     */
    private void initPasswordSetupType() {
        JAAddDeviceKinds addDeviceKinds = jaodmManager.getJaAddDeviceKinds();
        if (addDeviceKinds != null) {
            int configWay = addDeviceKinds.getPasswordConfigWay();
            if (configWay >= 0 && configWay < PasswordSetupType.values().length) {
                DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[configWay];
            }
        }
    }

    /**
     * The handler and the tasks are made first because later steps post to the handler and run the
     * tasks. In share mode the method returns before reading any setup info or prefetching. In
     * ID-device mode, localMode is read from the intent, forced off in fnkStyle, and then decides
     * hideBackground, the device wrapper and a voice prompt. The early return there only keeps
     * prefetchDeviceInfo from running twice.
     */
    private void initDeviceState() {
        uiHandler = new Handler();
        initTasks();

        Intent intent = getIntent();
        if (intent != null) {
            shareToken = intent.getStringExtra("bundle_share_device_token");
            if (TextUtils.isEmpty(shareToken)) {
                setupInfo = (DeviceSetupInfo) intent.getSerializableExtra("bundle_device_setup_info");
                idDeviceMode = intent.getBooleanExtra("bundle_id_device_mode", false);
                resultContent = intent.getStringExtra("bundle_show_result_content");
                if (idDeviceMode) {
                    localMode = intent.getBooleanExtra("bundle_add_device_local", false);
                    if (fnkStyle) {
                        localMode = false;
                    }
                    if (localMode) {
                        hideBackground = true;

                        deviceWrapper = buildDeviceWrapper();
                        if (deviceWrapper == null) {
                            finish();
                        }

                        // Only locales whose language code contains "zh" or "en" get a voice
                        // prompt; other languages play none.
                        String what = LocaleManager.getInstance().getLocale().getLanguage();
                        if (what.contains("zh")) {
                            playRawSound(R.raw.add_device_voice_zh);
                        } else if (what.contains("en")) {
                            playRawSound(R.raw.add_device_voice_en);
                        }
                    } else {
                        hideBackground = intent.getBooleanExtra("bundle_hide_background", false);
                    }
                    prefetchDeviceInfo();
                    return;
                }
            } else {
                return;
            }
        }
        prefetchDeviceInfo();
    }

    /**
     * In custom style the title bar becomes transparent with dark text and a black back icon, and
     * where supported the status bar turns white with dark icons. A custom image loads through
     * Glide, falls back to the custom drawable on error, and hides the reminder text. Share mode
     * sets its own texts and stops. Otherwise scan-result mode shows the result and hides the back
     * area. ID mode shows the ID with the configured prefix: prefix "AB" and ID "1234" give "ID:
     * AB1234". If the manager is null, the ID text stays unset.
     */
    private void initViews() {
        setBackButton();
        setTitleText(getResourceString(ResourceIds.add_qr_connect_result_title));

        mDeviceIv.setImageResource(customStyle ? R.mipmap.ic_device_custom : R.mipmap.ic_device_default);
        if (customStyle) {
            View v = findViewById(R.id.title_bar);
            if (v != null) {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
            TextView txt = findViewById(R.id.title_tv);
            if (txt != null) {
                txt.setTextColor(getResources().getColor(R.color.custom_title_text));
            }
            ImageView img = findViewById(R.id.back_iv);
            if (img != null) {
                img.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            }
            if (StatusBarUtils2.isSupported(this)) {
                StatusBarUtils2.setRootViewFitsSystemWindows(this, true);
                StatusBarUtils2.setTranslucentStatus(this);
                StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
                StatusBarUtils2.setStatusBarDarkTheme(this, true);
            }
            if (!TextUtils.isEmpty(customImageUrl)) {
                com.bumptech.glide.Glide.with(this)
                        .load(customImageUrl)
                        .apply(new com.bumptech.glide.request.RequestOptions().error(R.mipmap.ic_device_custom))
                        .into(mDeviceIv);
                mRemindTv.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(shareToken)) {
            mAddBtn.setText(ResourceIds.share_add_button);
            mDeviceIdTv.setText(ResourceIds.share_device_title);
            mPrompt1Tv.setText(ResourceIds.share_device_prompt);
            return;
        }

        if (setupInfo != null) {
            if (!TextUtils.isEmpty(resultContent)) {
                setTitleText(getResourceString(ResourceIds.add_code_scan_result_title));
                mPrompt1Tv.setText(ResourceIds.scan_result_prompt);
                mAddBtn.setText(ResourceIds.scan_result_confirm);
                mDeviceIdTv.setText(resultContent);
                mBackFl.setVisibility(View.GONE);

            } else { // ID搜索
                mPrompt1Tv.setText(ResourceIds.id_add_prompt);
                mAddBtn.setText(ResourceIds.common_add);

                JAODMManager manager = JAODMManager.mJAODMManager;
                if (manager != null) {
                    String idPrefix = manager.getJaGeneral().getIDPerfix();
                    if (TextUtils.isEmpty(idPrefix)) {
                        mDeviceIdTv.setText(String.format("ID: %1$s", setupInfo.getEseeId()));
                    } else {
                        mDeviceIdTv.setText(String.format("ID: %1$s", idPrefix + setupInfo.getEseeId()));
                    }
                }


            }
        }
    }

    /**
     * Builds the connect task and the device-list task with their listeners, plus the shared
     * deviceCheckCallback. All three lead back into the flow methods below.
     */
    private void initTasks() {
        connectTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_2, 5000);
        connectTask.setListener(new DeviceSetupListener() {
            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                dismissDialog();
                // With compat mode off, a -24 status for a device with a non-zero add mode and one
                // channel shows the add-failed dialog and is not counted. Otherwise
                // passwordErrorCount decides; for example, the third -24 in a row opens the
                // failure page with reset text. -25 opens the failure page without reset text.
                // Other statuses only remove the progress dialog.
                int status = (int) data;
                switch (status) {
                    case -24:
                        waitingConnect = false;
                        if (!HabitCache.isCompatMode() && setupInfo.getAddMode() != 0
                                && setupInfo.getChannelCount() == 1) {
                            showAddFailedDialog();
                            return;
                        }
                        passwordErrorCount++;
                        if (passwordErrorCount == 1) {
                            needSetPwd = true;
                            showPwdDialog();
                        } else if (passwordErrorCount == 2) {
                            showRetryHintDialog();
                        } else {
                            showAddFailed(true);
                        }
                        break;

                    case -25:
                        showAddFailed(false);
                        break;
                }
            }

            // A successful connect stores the returned setup. It completes the add directly in
            // fnkStyle and otherwise asks for a name first.
            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
                if (data != null) {
                    setupInfo = (DeviceSetupInfo)data;
                }

                waitingConnect = false;
                if (fnkStyle) {
                    addInProgress = false;
                    completeAdd();
                } else {
                    showSetNameDialog();
                }
            }

            // Non-Integer data keeps the connect waiting until 15 s have passed: 9000 ms with null
            // data returns false, while 16000 ms goes on. Integer data ends the wait at once and
            // stops the task. Every path past that first check returns true.
            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long costMs) {
                if (costMs < 15000 && !(data instanceof Integer)) {
                    return false;
                }

                if (data instanceof Integer) {
                    if (connectTask != null) {
                        connectTask.requestStop();
                    }
                }

                // Only the single-channel path sets waitingConnect, and its timeout falls back
                // instead of failing. A valid token leads to a LAN search. A 4G device without QR
                // pairing retries the ID step after 500 ms. Any other device gets a pairing or
                // guidance page chosen by fnkStyle, QR pairing, its network abilities and a "JAB"
                // serial.
                if (waitingConnect) { // 等待连接设备
                    waitingConnect = false;
                    idDeviceMode = false;

                    if (TokenUtils.hasValidToken(ConfirmScanDeviceV4Activity.this)) {
                        searchDeviceInLan();
                        return true;
                    }

                    if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbility4G()
                            && !setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                        if (uiHandler != null) {
                            uiHandler.postDelayed(() -> enterIdModeStep(), 500);
                        }
                    } else {
                        dismissDialog();
                        String activity;
                        if (fnkStyle) {
                            activity = "com.dalvafen.device.activity.common.DeviceHotSpotsActivity";
                        } else {
                            activity = "com.dalvafen.device.activity.SearchGuidedActivity";
                        }

                        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                            if (fnkStyle) {
                                activity = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                            } else if (setupInfo.getCodeExtra().hasAbilityMultiNet()
                                            && setupInfo.getCodeExtra().hasAbilityStaWifi()
                                            && setupInfo.getCodeExtra().hasAbility4G()) {
                                activity = "com.dalvafen.device.activity.common.Add4GDeviceFailedActivity";
                            } else {
                                activity = "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
                            }
                        } else {
                            String idSerial = setupInfo.getSerialId();
                            if (!TextUtils.isEmpty(idSerial) && idSerial.startsWith("JAB")) {
                                if (fnkStyle) {
                                    activity = "com.dalvafen.device.activity.SelectWifiForQrPairActivity";
                                } else {
                                    activity = "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
                                }
                            }
                        }
                        if (activity.contains("DeviceHotSpotsActivity")) {
                            IRouter request = Router.build(activity);
                            request.with("bundle_device_setup_info", setupInfo);
                            request.with("local_conn", Boolean.FALSE);
                            request.go(ConfirmScanDeviceV4Activity.this);
                        } else {
                            openActivity(activity);
                        }
                    }
                } else {
                    // Without waitingConnect the timeout ends at the failure page without reset
                    // text.
                    showAddFailed(false);
                }

                return true;
            }
        });

        deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        deviceListTask.setListener(new DeviceSetupListener() {
            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {

            }

            // The fetched list replaces the cached one and is stamped with the current time. A
            // positive gotTime lets searchDevice reuse the list later without another request.
            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
                DeviceListInfo res = (DeviceListInfo)data;
                DeviceTempListInfo allDeviceList = setupInfo.getDeviceList();
                if(allDeviceList == null) {
                    allDeviceList = new DeviceTempListInfo();
                }
                allDeviceList.setGotTime(System.currentTimeMillis());
                allDeviceList.setCount(res.getCount());
                allDeviceList.setList(res.getList());
                setupInfo.setDeviceList(allDeviceList);

                onDeviceListLoaded();
            }

            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long costMs) {
                return false;
            }
        });


        deviceCheckCallback = new DeviceSetupListener() {
            // The start handler only shows errors. 3303 shows the bound-by-other message, other
            // server errors append their description to the generic text, and anything else shows
            // the generic failure.
            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                dismissDialog();
                if (data instanceof DeviceStaticInfo) {
                    DeviceStaticInfo middleInfo = (DeviceStaticInfo)data;
                    if (middleInfo.getError() == 3303) {
                        showErrorRes(ResourceIds.device_bound_by_other);
                    } else {
                        String txt = getResourceString(ResourceIds.get_device_info_fail)
                                + "(" + middleInfo.getError_description() + ")";
                        showErrorText(txt);
                    }
                } else {
                    showErrorRes(ResourceIds.get_device_info_fail);
                }
            }

            // A successful fetch continues with proceedAfterGuide.
            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
                proceedAfterGuide();
            }

            // The progress dialog is removed first. In custom style the check is swallowed without
            // a message.
            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long costMs) {
                dismissDialog();

                if (customStyle) {
                    return true;
                }

                // An IOException whose result code is -9998 is recovered from the code extra or
                // the serial. Type 57, and type 49 with QR pairing, open QR reset. Types 50 and 51
                // get a serial of "JAD" or "JAN" plus the ID and switch to the ID path. For
                // example, type 50 with ID "123456" gives "JAD123456", which differs from
                // "JA123456", so isDeviceInfoReady sees the ID part as ready.
                if (data instanceof IOException) {
                    TaskResult taskResult = new TaskResult();
                    applyResult(data, taskResult);
                    if (taskResult.getCode() == -9998) {
                        if (setupInfo.getCodeExtra() != null) {
                            int deviceType = setupInfo.getCodeExtra().getDeviceType();
                            if (deviceType == 57) {
                                openResetQrPair();
                                return true;
                            }
                            boolean found = false;
                            switch (deviceType) {
                                case 49: {
                                    if (setupInfo.getCodeExtra().hasAbilityQrPairing()) {
                                        openResetQrPair();
                                        return true;
                                    }
                                    break;
                                }

                                case 50: {
                                    found = true;
                                    setupInfo.setSerialId("JAD" + setupInfo.getEseeId());
                                    break;
                                }

                                case 51: {
                                    found = true;
                                    setupInfo.setSerialId("JAN" + setupInfo.getEseeId());
                                    break;
                                }
                            }
                            if (found) {
                                idDeviceMode = true;
                                proceedNextStep();
                                return true;
                            }
                        }

                        // A "JAB" serial opens QR reset. Anything else gets defaults (device ID
                        // equal to the ID, type 0, one channel, user "admin", empty password) and
                        // opens guided search.
                        String idSerial = setupInfo.getSerialId();
                        if (!TextUtils.isEmpty(idSerial) && idSerial.startsWith("JAB")) {
                            openResetQrPair();
                            return true;
                        }

                        // 默认操作
                        setupInfo.setDeviceId(setupInfo.getEseeId());
                        setupInfo.setDeviceType(0);
                        setupInfo.setChannelCount(1);
                        setupInfo.setDeviceUser("admin");
                        setupInfo.setDevicePassword("");
                        openActivity("com.dalvafen.device.activity.SearchGuidedActivity");

                    } else {
                        showErrorRes(ResourceIds.get_device_info_fail);
                    }
                } else if (data instanceof DeviceStaticInfo) {
                    DeviceStaticInfo middleInfo = (DeviceStaticInfo)data;
                    if (middleInfo.getError() == 3303) {
                        showErrorRes(ResourceIds.device_bound_by_other);
                    } else {
                        String txt = getResourceString(ResourceIds.get_device_info_fail)
                                + "(" + middleInfo.getError_description() + ")";
                        showErrorText(txt);
                    }
                } else {
                    showErrorRes(ResourceIds.get_device_info_fail);
                }
                return true;
            }
        };
    }


    /**
     * An ID already in the account list stops the flow with the already-added message. Otherwise
     * custom style tries the product guide, which needs network, full device info and a "JAG" or
     * "JAR" serial. ID pages continue through the add-mode check into connectOrAddSpecial, and all
     * other pages check the device type. When offline, custom and plain pages show a retry dialog
     * whose confirm runs the same checks again.
     */
    private void onDeviceListLoaded() {

        List<DeviceInfo> list = setupInfo.getDeviceList().getList();
        if (list != null && !list.isEmpty()) {
            for (DeviceInfo info : list) {
                if (!TextUtils.isEmpty(info.getEseeid()) && info.getEseeid().equals(setupInfo.getEseeId())) {
                    dismissDialog();
                    showErrorRes(ResourceIds.device_already_added);
                    return;
                }
            }
        }

        if (customStyle) {
            // Missing device info is fetched with deviceCheckCallback. While customStyle is set,
            // its success re-enters loadProductGuide through proceedAfterGuide.
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (isDeviceInfoReady()) {
                    String serialId = setupInfo.getSerialId();
                    if (serialId.startsWith("JAG") || serialId.startsWith("JAR")) {
                        loadProductGuide();
                    } else {
                        customStyle = false;
                        onAddClicked();
                    }
                } else {
                    fetchDeviceInfo(deviceCheckCallback);
                }

            } else {
                dismissDialog();
                showConfirmDialog(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void confirm(View view) {
                        if (isDeviceInfoReady()) {
                            String serialId = setupInfo.getSerialId();
                            if (serialId.startsWith("JAG") || serialId.startsWith("JAR")) {
                                // Unlike the online branch, the retry shows a progress dialog
                                // before the guide loads.
                                showDefaultDialog();
                                loadProductGuide();
                            } else {
                                customStyle = false;
                                onAddClicked();
                            }
                        } else {
                            fetchDeviceInfo(deviceCheckCallback);
                        }
                    }

                    @Override
                    public void onDismiss(boolean isConfirmed) {}

                    @Override
                    public void cancel(View view) {}
                });
            }
        } else if (idDeviceMode) {
            runWhenAllowed(() -> connectOrAddSpecial());
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                checkDeviceTypeAndAdd();
            } else {
                dismissDialog();
                showConfirmDialog(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void confirm(View view) {
                        // If the network is still down, this does nothing unless a valid token
                        // sends it to LAN search.
                        checkDeviceTypeAndAdd();
                    }

                    @Override
                    public void onDismiss(boolean isConfirmed) {}

                    @Override
                    public void cancel(View view) {}
                });
            }
        }
    }


    /**
     * Opens the preview page now, or stores the jump for onResume. Unlike onTaskFinished it does
     * not finish this page. With no setupInfo it does nothing.
     */
    private void openPreview() {
        if (setupInfo == null) {
            return;
        }
        setupInfo.setPrivateInfo(null);

        if (pageResumed) {
            Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, PreViewDeviceVideoActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
        } else {
            pendingStep = new StepCallback() {
                @Override
                public void execute() {
                    Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, PreViewDeviceVideoActivity.class);
                    intent.putExtra("bundle_device_setup_info", setupInfo);
                    startActivity(intent);
                }
            };
        }
    }

    /**
     * Routes to a page by path with setupInfo as its extra; an empty path does nothing. A deferred
     * step reads setupInfo when onResume runs it, so later changes are included.
     */
    private void openActivity(String activityPath) {
        if (TextUtils.isEmpty(activityPath)) {
            return;
        }
        if (pageResumed) {
            IRouter request = Router.build(activityPath);
            request.with("bundle_device_setup_info", setupInfo);
            request.go(ConfirmScanDeviceV4Activity.this);

        } else {
            pendingStep = new StepCallback() {
                @Override
                public void execute() {
                    IRouter request = Router.build(activityPath);
                    request.with("bundle_device_setup_info", setupInfo);
                    request.go(ConfirmScanDeviceV4Activity.this);
                }
            };
        }
    }

    /**
     * Built once with a title, a message ending in "(1001)" and a single confirm button; later
     * calls only show it again if hidden.
     */
    private void showAddFailedDialog() {
        if (addFailedDialog == null) {
            addFailedDialog = new ConfirmDialog2(this);
            addFailedDialog.show();

            addFailedDialog.titleView.setText(ResourceIds.add_failed_dialog_title);
            addFailedDialog.messageView.setText(getResourceString(ResourceIds.add_failed_dialog_message) + "(1001)");
            addFailedDialog.titleView.setVisibility(View.VISIBLE);
            addFailedDialog.setTitleMargin(12f);
            addFailedDialog.setMessageMargins(26f, 21f, 26f, 24f);
            addFailedDialog.hideCancelButton();
            addFailedDialog.confirmButton.setText(ResourceIds.add_failed_dialog_confirm);
        }
        if (!addFailedDialog.isShowing()) {
            addFailedDialog.show();
        }
    }

    /**
     * Shown when a QR-pairing device is added while the API is in local mode. Confirm ends the
     * app's activities through AppManager and restarts at the login page with clear-top and
     * single-top flags.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog2(this);
            loginDialog.show();

            loginDialog.messageView.setText(ResourceIds.login_dialog_message);
            loginDialog.confirmButton.setText(ResourceIds.login_dialog_confirm);
            loginDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm_text));
            loginDialog.cancelButton.setText(ResourceIds.common_cancel);
            loginDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    AppManager.getInstance().finishAll();
                    IRouter request = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
                    request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    request.go(ConfirmScanDeviceV4Activity.this);
                }

                @Override
                public void cancel(View view) {}

                @Override
                public void onDismiss(boolean isConfirmed) {}
            });
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * Builds a title and a tip for the failure page. With needReset the tip is the reset text
     * formatted with the device ID: the raw text if formatting throws, empty if it is null.
     * Otherwise single-channel 4G devices get 4G texts and all others the default texts. The page
     * is the V2 failure page, or the 4G failure page when no reset is needed and the device has
     * multi-net, 4G and station wifi. The message list is fixed here, while a deferred step reads
     * setupInfo later.
     */
    private void showAddFailed(boolean needReset) {
        dismissDialog();
        ArrayList<String> msgs = new ArrayList<>();
        String tip;
        if (needReset) {
            msgs.add(getResourceString(ResourceIds.add_failed_reset_title));
            try {
                tip = String.format(getResourceString(ResourceIds.add_failed_reset_tip), setupInfo.getEseeId());
            } catch (Exception e) {
                tip = getResourceString(ResourceIds.add_failed_reset_tip);
            }
            msgs.add(tip == null ? "" : tip);

        } else {
            if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbility4G()
                    && setupInfo.getChannelCount() == 1) {
                msgs.add(getResourceString(ResourceIds.add_failed_4g_title));
                msgs.add(getResourceString(ResourceIds.add_failed_4g_tip1) + "\n"
                        + getResourceString(ResourceIds.add_failed_4g_tip2));

            } else {
                msgs.add(getResourceString(ResourceIds.add_failed_default_title));
                msgs.add(getResourceString(ResourceIds.add_failed_default_tip));
            }

        }

        setupInfo.setPrivateInfo(null);
        if (pageResumed) {
            Class<?> cls = AddDeviceFailedV2Activity.class;
            if (!needReset && setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                    && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                cls = Add4GDeviceFailedActivity.class;
            }
            Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, cls);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            intent.putStringArrayListExtra("bundle_extra_data", msgs);
            startActivity(intent);
        } else {
            pendingStep = new StepCallback() {
                @Override
                public void execute() {
                    Class<?> cls = AddDeviceFailedV2Activity.class;
                    if (!needReset && setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                            && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                        cls = Add4GDeviceFailedActivity.class;
                    }
                    Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, cls);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    intent.putStringArrayListExtra("bundle_extra_data", msgs);
                    startActivity(intent);
                }
            };
        }
    }

    /**
     * In fnkStyle the wifi-selection page for QR pairing opens through the router. Otherwise the
     * QR reset page opens, or the 4G failure page for a device with multi-net, 4G and station
     * wifi. Nothing happens without setupInfo, and a paused page defers the jump.
     */
    private void openResetQrPair() {
        if (setupInfo == null) {
            return;
        }

        setupInfo.setPrivateInfo(null);
        if (pageResumed) {
            if (fnkStyle) {
                IRouter request = Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity");
                request.with("bundle_device_setup_info", setupInfo);
                request.go(this);
            } else {
                Class<?> cls = ResetQrPairDeviceActivity.class;
                if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                        && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                    cls = Add4GDeviceFailedActivity.class;
                }
                Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, cls);
                intent.putExtra("bundle_device_setup_info", setupInfo);
                startActivity(intent);
            }
        } else {
            pendingStep = new StepCallback() {
                @Override
                public void execute() {
                    if (fnkStyle) {
                        IRouter request = Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity");
                        request.with("bundle_device_setup_info", setupInfo);
                        request.go(ConfirmScanDeviceV4Activity.this);
                    } else {
                        Class<?> cls = ResetQrPairDeviceActivity.class;
                        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityMultiNet()
                                && setupInfo.getCodeExtra().hasAbility4G() && setupInfo.getCodeExtra().hasAbilityStaWifi()) {
                            cls = Add4GDeviceFailedActivity.class;
                        }
                        Intent intent = new Intent(ConfirmScanDeviceV4Activity.this, cls);
                        intent.putExtra("bundle_device_setup_info", setupInfo);
                        startActivity(intent);
                    }
                }
            };
        }
    }

    /**
     * Acts only in custom style. It preloads the guide images, opens the base-station guide and
     * marks the guide as opened and no longer loading. Unlike most jumps here, it is not deferred
     * while the page is paused.
     */
    private void openBaseStationGuide() {
        if (customStyle) {
            dismissDialog();
            loadGuideImages();

            IRouter request = Router.build("com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity");
            request.with("setup_info", setupInfo);
            request.go(this);

            guideLoading.set(false);
            guideOpened = true;
        }
    }

    private void loadProductGuide() {
        if (!customStyle) {
            return;
        }

        // The cache key is the QR code up to its last underscore; for example, "AB_12_X" gives
        // "AB_12". A missing QR code or one with no underscore drops custom style and restarts
        // the plain add.
        String deviceKey = setupInfo.getQrCode();
        if (deviceKey == null || deviceKey.lastIndexOf("_") < 0) {
            customStyle = false;
            onAddClicked();
            return;
        }
        deviceKey = deviceKey.substring(0, deviceKey.lastIndexOf("_"));
        // Without a cached guide, only one request may be outstanding, and none is sent once the
        // guide has opened. The language sent is the part before the first underscore, so "zh_CN"
        // becomes "zh".
        if (!DeviceGuideCache.getInstance().hasGuideInfo(deviceKey)) {
            if (guideLoading.get() || guideOpened) {
                return;
            }
            guideLoading.set(true);

            String language = LanguageUtil.getLanguageCode();
            String[] array = language.split("_");
            language = array[0];
            final String cacheKey = deviceKey;
            ApiManager.peekInstance().getDeviceApi().fetchProductObjectModel(UserCache.getInstance().getAccessToken(),
                    deviceKey, language,
                    AddDeviceGuideInfo.class, new ResultHandler<Integer, AddDeviceGuideInfo>() {
                        @Override
                        public void onResultBack(final Integer status,
                                                 final AddDeviceGuideInfo baseInfo, IOException e) {
                            // isFinishing is checked both before posting and inside the posted
                            // code, since the page may start finishing in between.
                            if (isFinishing()) {
                                return;
                            }

                            if (uiHandler != null) {
                                uiHandler.post(() -> {
                                    if (isFinishing() || guideOpened) {
                                        return;
                                    }
                                    dismissDialog();
                                    // A usable guide needs status 1, ack "200" and a non-empty
                                    // pre-instruction list. It is cached under the QR-derived key
                                    // before product info loads. Anything else drops custom style
                                    // and restarts the plain add.
                                    if (status == 1
                                            && baseInfo != null
                                            && baseInfo.getAck().equals("200")
                                            && baseInfo.getData() != null
                                            && !baseInfo.getData().getProduct_networking_guide()
                                            .getNetworking_guide()
                                            .getDevice_pre_instruction().isEmpty()) {
                                        DeviceGuideCache.getInstance()
                                                .putGuideInfo(cacheKey, baseInfo);
                                        loadProductInfo();
                                    } else {
                                        guideLoading.set(false);
                                        customStyle = false;
                                        onAddClicked();
                                    }
                                });
                            }
                        }
                    });
        } else {
            // With a cached guide that already has product info, the guide opens at once unless it
            // is already open. Without product info, the info is loaded once.
            AddDeviceGuideInfo guideInfo =
                    DeviceGuideCache.getInstance().getGuideInfo(deviceKey);

            if (guideInfo.getProductInfo() != null) {
                dismissDialog();
                if (guideOpened) {
                    return;
                }
                IRouter request = Router.build("com.dalvafen.device.activity.guide.X35GuideAddBaseStationActivity");
                request.with("setup_info", setupInfo);
                request.go(this);

                guideOpened = true;
            } else {
                if (!guideLoading.get() && !guideOpened) {
                    guideLoading.set(true);
                    loadProductInfo();
                }
            }
        }
    }

    /**
     * A custom image from the intent becomes the side image of the cache's current guide, and the
     * guide opens without a request. Otherwise product info for the ID is fetched and, on status
     * 1, attached to the current guide. The guide page then opens whatever the result, unless the
     * page is finishing or the guide is already open.
     */
    private void loadProductInfo() {
        if (!customStyle) {
            return;
        }

        if (!TextUtils.isEmpty(customImageUrl)) {
            String key = DeviceGuideCache.getInstance().getCurrentKey();
            AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(key);
            if (guideInfo != null) {
                DevProductInfo.DataBean bean = new DevProductInfo.DataBean();
                bean.setSideImgUrl(customImageUrl);
                guideInfo.setProductInfo(bean);
            }
            openBaseStationGuide();
        } else {
            ApiManager.peekInstance().getDeviceApi().fetchProductInfo(UserCache.getInstance().getAccessToken(),
                    setupInfo.getEseeId(), 6,
                    DevProductInfo.class, new ResultHandler<Integer, DevProductInfo>() {
                        @Override
                        public void onResultBack(final Integer status,
                                                 final DevProductInfo productInfo, IOException e) {
                            if (isFinishing()) {
                                return;
                            }

                            if (uiHandler != null) {
                                uiHandler.post(() -> {
                                    if (isFinishing() || guideOpened) {
                                        return;
                                    }
                                    if (status == 1 && productInfo != null) {
                                        String key = DeviceGuideCache.getInstance().getCurrentKey();
                                        AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(key);
                                        if (guideInfo != null) {
                                            guideInfo.setProductInfo(productInfo.getData());
                                        }
                                    }
                                    openBaseStationGuide();
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Warms Glide's cache for the side image and for the first two images of each of the four
     * instruction lists; Integer.MIN_VALUE for both sizes is Glide's original-size marker. A list
     * of three instructions preloads images 0 and 1 only.
     */
    private void loadGuideImages() {
        if (!customStyle) {
            return;
        }

        String key = DeviceGuideCache.getInstance().getCurrentKey();
        AddDeviceGuideInfo guideInfo = DeviceGuideCache.getInstance().getGuideInfo(key);

        if (guideInfo != null) {
            if (guideInfo.getProductInfo() != null) {
                String sideImgUrl = guideInfo.getProductInfo().getSideImgUrl();
                if (!TextUtils.isEmpty(sideImgUrl)) {
                    com.bumptech.glide.Glide.with(this)
                            .load(sideImgUrl)
                            .preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }

            if (guideInfo.getData() != null
                    && guideInfo.getData().getProduct_networking_guide() != null
                    && guideInfo.getData().getProduct_networking_guide().getNetworking_guide() != null) {
                AddDeviceGuideInfo.Networking_guide guide =
                        guideInfo.getData().getProduct_networking_guide().getNetworking_guide();

                List<List<AddDeviceGuideInfo.Instruction>> instructArr = new ArrayList<>();
                instructArr.add(guide.getDevice_pairing_instruction());
                instructArr.add(guide.getDevice_pre_instruction());
                instructArr.add(guide.getDevice_placement_guide());
                instructArr.add(guide.getDevice_charging_guide());

                for (List<AddDeviceGuideInfo.Instruction> instructions : instructArr) {
                    if (instructions != null && !instructions.isEmpty()) {
                        String url = instructions.get(0).getImg();
                        if (!TextUtils.isEmpty(url)) {
                            com.bumptech.glide.Glide.with(this)
                                    .load(url)
                                    .preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        }

                        if (instructions.size() > 1) {
                            url = instructions.get(1).getImg();
                            if (!TextUtils.isEmpty(url)) {
                                com.bumptech.glide.Glide.with(this)
                                        .load(url)
                                        .preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 判断设备信息是否齐全
     * 本地模式：只需要id信息；非本地模式：需要ID信息和第三方SDK信息
     */
    private boolean isDeviceInfoReady() {
        // The ID part counts as ready once the serial is something other than "JA" plus the ID.
        // With ID "123", serial "JA123" is not ready but "JAG123" is. The third-party part is met
        // by the static isLocalAPI flag or by stored third info. Without setupInfo the answer is
        // true, so callers skip fetching.
        if (setupInfo != null) {
            String serialId = setupInfo.getSerialId();
            String eseeId = setupInfo.getEseeId();

            boolean idReady = serialId != null && !serialId.equals("JA" + eseeId);
            boolean thirdReady = (DeviceSetupInfo.isLocalAPI || setupInfo.hasThirdDeviceInfo());

            return idReady && thirdReady;
        }
        return true;
    }

    /**
     * Runs the step once the add mode is known. If it is still unknown (getAllowed() == -1), a
     * loading dialog is shown, but only when a step is given and no dialog is up, and the add-mode
     * task runs the step when it finishes. In compat mode an allowed value of 0 stops the flow
     * with error 1000 instead of running the step. In local mode or with a valid token the step
     * runs directly, once, without these checks.
     */
    private void runWhenAllowed(StepCallback execute) {
        // A null step never takes this shortcut. A call without a step can therefore still fetch
        // the add mode, or show error 1000 in compat mode, even when the API is in local mode.
        if ((ApiManager.peekInstance().isLocalMode() || TokenUtils.hasValidToken(this)) && execute != null) {
            execute.execute();
            return;
        }
        if (setupInfo.getAllowed() == -1) {
            if (execute != null && !isDialogShowing()) {
                showDialog(false);
            }

            fetchAddMode(execute);
        } else {
            if (HabitCache.isCompatMode()) {
                if (setupInfo.getAllowed() == 0) {
                    dismissDialog();
                    showErrorWithCode(1000);
                    return;
                }
            }
            if (execute != null) {
                execute.execute();
            }
        }
    }

    /**
     * Adds the whole seconds since the name dialog was first created to statistic "3060"; for
     * example, 42900 ms adds 42.
     */
    private void recordAddTime() {
        timeRecorded = true;

        nameDialogCloseTime = System.currentTimeMillis();
        long addTime = (nameDialogCloseTime - nameDialogOpenTime) / 1000;

        StatCache cache = StatCache.getInstance();
        cache.addStat("3060", addTime);
    }

    /**
     * The task manager is reset to the ID setup type before the addInProgress check, so even an
     * early return leaves it reset. fnkStyle goes straight to the QR-pair success page. Otherwise
     * a progress dialog shows and startSetup runs. Because || short-circuits, addDeviceToServer is
     * called only in local mode, and startSetup runs in both branches.
     */
    private void completeAdd() {

        initTaskManager(DeviceSetupType.ID);
        setupInfo.setType(DeviceSetupType.ID);
        exitOnFail = true;

        if (addInProgress) {
            return;
        }

        if (fnkStyle) {
            dismissDialog();
            Intent intent = new Intent(this, AddQrPairDeviceSuccessActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            intent.putExtra("bundle_local_mode", false);
            startActivity(intent);
            ConfirmScanDeviceV4Activity.this.finish();
        } else {
            showDialog(false);
            if (!localMode || addDeviceToServer()) {
                startSetup();
            } else {
                startSetup();
            }
        }

    }

    /**
     * Sends the add request directly and returns true, or returns false without a request when the
     * API is in local mode. The serial is passed as the thirdSafetyCard argument. Code 1 leads to
     * onTaskFinished. Any other code shows the info-failure message on the UI thread and closes
     * the page 500 ms later.
     */
    private boolean addDeviceToServer() {
        if (!ApiManager.peekInstance().isLocalMode()) {
            DeviceApi api = ApiManager.peekInstance().getDeviceApi();
            String account = authToken;
            String eseeid = setupInfo.getEseeId();
            String userName = setupInfo.getDeviceUser();
            String password = setupInfo.getDevicePassword();
            String nick = setupInfo.getDeviceNick();
            int type = setupInfo.getDeviceType();
            int channelCount = setupInfo.getChannelCount();
            String deviceDetail = setupInfo.getDetail();
            String thirdSafetyCard = setupInfo.getSerialId();
            String authId = UserCache.getInstance().getAuthId();
            ResultHandler<Integer, BaseInfo> resultHandler = new ResultHandler<Integer, BaseInfo>() {

                @Override
                public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {

                    if (code == 1) {
                        onTaskFinished();
                    } else {
                        dismissDialog();
                        if (uiHandler != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorRes(ResourceIds.get_device_info_fail);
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
            };
            api.addDevice(account, eseeid, null, userName, password, nick, type, channelCount, deviceDetail,
                    thirdSafetyCard, 0, null, true, authId, BaseInfo.class, resultHandler);
            return true;
        }
        return false;
    }

    /**
     * If no nick is set yet, a nick lookup starts, and onNickReceived later replaces the hint
     * while the dialog shows. The dialog is built once, and its open time for recordAddTime is
     * taken then. The subtitle is the set-name text formatted with the ID, or the raw text if
     * formatting throws.
     */
    private void showSetNameDialog() {

        if (!DeviceSetupInfo.hasNickSet) {
            startNickTask(setupInfo);
        }

        if (nameDialog == null) {
            nameDialogOpenTime = System.currentTimeMillis();

            nameDialog = new SetDeviceNameDialog(this);
            nameDialog.setListener(this);
        }
        nameDialog.show();

        if (localMode || hideBackground) {
            nameDialog.setDimAmount(0f);
        }

        nameDialog.setNameHint(DeviceSetupInfo.defaultNick);
        if (setupInfo != null) {
            String tip;
            try {
                tip = String.format(getResourceString(ResourceIds.local_add_device_for_set_name),
                        setupInfo.getEseeId());
            } catch (Exception e) {
                tip = getResourceString(ResourceIds.local_add_device_for_set_name);
            }
            nameDialog.setSubTitle(tip);
        }
    }

    /**
     * Built once with an empty hint. In fnkStyle a subtitle and a cancel button appear; the cancel
     * handler set here only dismisses the dialog. Local and hidden-background pages show it
     * undimmed.
     */
    private void showPwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new DevicePwdDialog(this);
            pwdDialog.show();
            pwdDialog.setCallback(this);
            pwdDialog.mPwdEt.setHint("");
        }

        if (localMode || hideBackground) {
            pwdDialog.setDimAmount(0f);
        }
        if (fnkStyle) {
            pwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            pwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            pwdDialog.mSubTitleTv.setText(ResourceIds.pwd_dialog_subtitle);
            pwdDialog.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pwdDialog.dismiss();
                }
            });
        }
        if (!pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }

    /**
     * needOptional false switches the dialog to a single button, as for FORCE_USER_INPUT. The
     * window is never dimmed.
     */
    private void showSetPwdDialog(boolean needOptional) {
        if (setPwdDialog == null) {
            setPwdDialog = new SetDevicePwdDialog(this);
            setPwdDialog.setListener(this);
        }

        setPwdDialog.show();
        Window window = setPwdDialog.getWindow();
        if (window != null) {
            window.setDimAmount(0);
        }
        if (!needOptional) {
            setPwdDialog.switchToSingleButton();
        }
    }

    /**
     * Shown on the second -24 status; it cannot be closed by back or by a touch outside. Confirm
     * reopens the password dialog, so one more -24 leads to the failure page with reset text.
     * Cancel goes to that page directly.
     */
    private void showRetryHintDialog() {
        if (retryDialog == null) {
            retryDialog = new ConfirmDialog2(this);
            retryDialog.show();

            retryDialog.messageView.setText(ResourceIds.pwd_retry_message);
            retryDialog.confirmButton.setText(ResourceIds.pwd_retry_confirm);
            retryDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm_text));
            retryDialog.cancelButton.setText(ResourceIds.common_cancel);
            retryDialog.setMessageMargins(15f, 55f, 15f, 56f);
            retryDialog.setCancelable(false);
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    showPwdDialog();
                }

                @Override
                public void cancel(View view) {
                    showAddFailed(true);
                }

                @Override
                public void onDismiss(boolean isConfirmed) {

                }
            });
        }
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }

        if (localMode || hideBackground) {
            Window window = retryDialog.getWindow();
            if (window != null) {
                window.setDimAmount(0);
            }
        }
    }



    /**
     * In compat mode, multi-channel or 4G devices skip the connect and go straight to naming.
     * Every other device gets its info ensured and then connects.
     */
    private void connectOrAddSpecial() {
        if (HabitCache.isCompatMode()
                && (setupInfo.getChannelCount() > 1 || (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbility4G()))) {
            dismissDialog();
            showSetNameDialog();
        } else {
            ensureDeviceInfo(() -> startConnect());
        }
    }

    /**
     * 确保已完成了设备信息获取
     *
     * @param execute 执行方法
     */
    private void ensureDeviceInfo(StepCallback execute) {
        // With the info ready, the step runs at once on the calling thread. Otherwise a progress
        // dialog shows (only for a real step, and only if none is up) and the step runs when the
        // fetch finishes. Start events are ignored here.
        if (isDeviceInfoReady()) {
            if (execute != null) {
                execute.execute();
            }
        } else {
            if (execute != null && !isDialogShowing()) {
                showDialog(false);
            }
            fetchDeviceInfo(new DeviceSetupListener() {
                @Override
                public void onSetupStart(DeviceSetupTag tag, Object data) {

                }

                @Override
                public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
                    if (execute != null) {
                        execute.execute();
                    }
                }

                @Override
                public boolean onSetupCheck(DeviceSetupTag tag, Object data, long costMs) {
                    return false;
                }
            });
        }
    }

    /**
     * Ready info is answered at once with a synthetic finish event that carries setupInfo.
     * Otherwise the task is made lazily. A running fetch is stopped and restarted after 500 ms
     * with the new listener, so the old listener hears nothing.
     */
    private void fetchDeviceInfo(DeviceSetupListener listener) {
        if (isDeviceInfoReady()) {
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

    private void ensureConnectAfterPwd() {
        ensureDeviceInfo(() -> startConnect());
    }

    /**
     * Used after a 4G connect timeout; setting ID mode makes the retry follow the ID path.
     */
    private void enterIdModeStep() {
        idDeviceMode = true;
        proceedNextStep();
    }

    /**
     * Compat mode asks for a name at once. Otherwise device info is ensured and the connect
     * starts.
     */
    private void startSetupFlow() {
        if (HabitCache.isCompatMode()) {
            showSetNameDialog();
        } else {
            ensureDeviceInfo(() -> startConnect());
        }
    }


    /**
     * Devices whose third channel is "3" use the wrapper-based status check instead of the connect
     * task. Others first pass handleSpecialDevice, which may route away. A running connect is
     * stopped, addInProgress is cleared and the new run is delayed 500 ms.
     */
    private void startConnect() {

        DeviceTask task;
        long delay;

        if (setupInfo.hasThirdDeviceInfo() && "3".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
            // 对OneNet进行单独处理
            connectOneNetDevice(buildDeviceWrapper());

        } else {
            boolean searchGuide = handleSpecialDevice();
            if (searchGuide) {
                task = connectTask;
                if (task != null) {
                    delay = 0;
                    if (task.isRunning()) {
                        connectTask.requestStop();
                        addInProgress = false;
                        delay = 500;
                    }
                    if (!isDialogShowing()) {
                        showDialog(false);
                    }
                    connectTask.exec(delay, setupInfo, false, true, 1, true);
                }
            }
        }
    }


    private void openGuidedSearch() {
        dismissDialog();
        String activity = "com.dalvafen.device.activity.SearchGuidedActivity";
        if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityQrPairing()) {
            activity = "com.dalvafen.device.activity.ResetQrPairDeviceActivity";
        }

        openActivity(activity);
    }

    /**
     * FNK样式下特定设备的处理
     *
     * @return 是否继续连接流程，已跳转其它页面时返回false
     */
    private boolean handleSpecialDevice() {
        // Outside fnkStyle this always returns true. A code extra with neither QR pairing nor
        // station wifi also returns true.
        if (fnkStyle) {
            CodeExtra codeExtra = setupInfo.getCodeExtra();
            if (codeExtra != null) {
                if (codeExtra.hasAbilityQrPairing()) {
                    dismissDialog();
                    openResetQrPair();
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
                openResetQrPair();
                return false;
            }
        }
        return true;
    }


    /**
     * Local pages go straight to naming. Other pages first check the account's device list.
     */
    private void proceedNextStep() {
        if (!localMode) {
            searchDevice();
        } else {
            showSetNameDialog();
        }
    }

    /**
     * Custom style goes back to the product guide. Multi-channel devices take the ID path in
     * compat mode and otherwise connect. Single-channel devices set waitingConnect, so a connect
     * timeout falls back to search or pairing pages, and they wait for the add-mode check.
     */
    private void proceedAfterGuide() {
        if (customStyle) {
            loadProductGuide();
        } else {
            if (setupInfo.getChannelCount() > 1) {
                if (HabitCache.isCompatMode()) {
                    idDeviceMode = true;
                    proceedNextStep();
                } else {
                    ensureDeviceInfo(() -> startConnect());
                }
            } else {

                waitingConnect = true;
                runWhenAllowed(() -> ensureConnect());
            }
        }
    }

    /**
     * A list fetched earlier (gotTime > 0) is reused. Otherwise the list task starts unless it is
     * already running, and its finish calls onDeviceListLoaded.
     */
    private void searchDevice() {
        if (!isDialogShowing()) {
            showDialog(false);
        }

        DeviceTempListInfo allDeviceList = setupInfo.getDeviceList();
        if (allDeviceList != null && allDeviceList.getGotTime() > 0) {
            onDeviceListLoaded();
        } else {
            if (!deviceListTask.isRunning()) {
                deviceListTask.exec(0, authToken, null, true);
            }
        }
    }

    /**
     * fnkStyle goes straight to the hotspot page. Otherwise a running search is stopped and
     * restarted after 1000 ms, while a new or idle task starts at once.
     */
    private void searchDeviceInLan() {
        if (fnkStyle) {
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

    private void ensureConnect() {
        ensureDeviceInfo(() -> startConnect());
    }

    /**
     * A valid token leads to LAN search; without network nothing happens. Type 49 without QR
     * pairing, and with 4G or without station wifi, runs the setup flow after the add-mode check.
     * Types 55 and 56 take the GATEWAY or TABLENVR setup type with "JAG" or "JAT" plus the ID as
     * serial (type 55 with ID "123" gives "JAG123") and continue on the ID path. Everything else
     * fetches device info with deviceCheckCallback.
     */
    private void checkDeviceTypeAndAdd() {
        if (TokenUtils.hasValidToken(this)) {
            showDialog(false);
            searchDeviceInLan();
            return;
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            boolean typeDetect = false;
            CodeExtra extra = setupInfo.getCodeExtra();
            if (extra != null) {
                switch (extra.getDeviceType()) {
                    case 49: {
                        if (!setupInfo.getCodeExtra().hasAbilityQrPairing()
                                && (setupInfo.getCodeExtra().hasAbility4G()
                                || !setupInfo.getCodeExtra().hasAbilityStaWifi())) {
                            runWhenAllowed(() -> startSetupFlow());
                            return;
                        }
                        break;
                    }

                    case 55: {
                        typeDetect = true;
                        setupInfo.setType(DeviceSetupType.GATEWAY);
                        setupInfo.setSerialId("JAG" + setupInfo.getEseeId());
                        break;
                    }

                    case 56: {
                        typeDetect = true;
                        setupInfo.setType(DeviceSetupType.TABLENVR);
                        setupInfo.setSerialId("JAT" + setupInfo.getEseeId());
                        break;
                    }
                }

                if (typeDetect) {
                    idDeviceMode = true;
                    proceedNextStep();
                    return;
                }
            }

            fetchDeviceInfo(deviceCheckCallback);
        }
    }

    /**
     * A null wrapper, or a wrapper that fails the check, ends here without any message. If channel
     * 0 is connected, naming follows on the ID path. Otherwise a listener with event mask 1 is
     * registered and channel 0's status is requested. The first control event decides: event 6
     * leads to naming, any other to guided search.
     */
    private void connectOneNetDevice(DeviceWrapper deviceWrapper) {
        if (deviceWrapper == null || !deviceWrapper.isOneNetDevice()) {
            return;
        }

        DeviceLog.log(TAG, "检查OneNet设备是否在线", true);
        if (deviceWrapper.getDevice().isChannelConnected(0)) {
            DeviceLog.log(TAG, "OneNet设备已在线", true);
            if (uiHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        idDeviceMode = true;
                        showSetNameDialog();
                    }
                });
            }
        } else {
            DispatchAdapter listener = new DispatchAdapter() {
                @Override
                public int getEventMask() {
                    return 1;
                }

                @Override
                public void onControl(DeviceInstance device, int event, int errCode) {
                    super.onControl(device, event, errCode);
                    DeviceLog.log(TAG, "OneNet设备连接状态：" + event, true);
                    if (uiHandler != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                if (event == 6) {
                                    idDeviceMode = true;
                                    showSetNameDialog();
                                } else {
                                    openActivity("com.dalvafen.device.activity.SearchGuidedActivity");
                                }
                            }
                        });
                    }
                    // The listener unregisters after its first event, so only one status answer is
                    // handled.
                    deviceWrapper.getDevice().unregisterListener(this);
                }
            };
            deviceWrapper.getDevice().registerListener(listener);
            deviceWrapper.getDevice().getChannelStatus(0);
        }
    }

    private DeviceWrapper buildDeviceWrapper() {
        DeviceInfo deviceInfo = buildDeviceInfo();
        return DeviceManager.getInstance().obtainDeviceWrapper(deviceInfo);
    }

    /**
     * In local mode the first entry of the connected-device info becomes the ID, with port
     * "10000"; with no port, the setup's ID is used. One CameraInfo is made per channel, indexed
     * from 0 and sharing the ID and tutk ID, plus the port when one is set; two channels give
     * channels 0 and 1.
     */
    private DeviceInfo buildDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        if (localMode) {
            String[] port = NetworkUtils.getConnectedDeviceInfo(ConfirmScanDeviceV4Activity.this);
            if (port != null) {
                info.setEseeid(port[0]);
                info.setPort("10000");
            }
        }
        if (TextUtils.isEmpty(info.getPort())) {
            info.setEseeid(setupInfo.getEseeId());
        }
        if (setupInfo.getThirdDeviceInfo() != null) {
            info.setThirdDeviceInfo(setupInfo.getThirdDeviceInfo());
        }
        info.setTutkid(setupInfo.getTutkId());
        info.setSystem(null);
        info.setDevice_user(setupInfo.getDeviceUser());
        info.setDevice_password(setupInfo.getDevicePassword());
        info.setVerify("");
        List<CameraInfo> list = new ArrayList<>();
        for(int i = 0; i < setupInfo.getChannelCount(); ++i) {
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setChannel(i);
            if(!TextUtils.isEmpty(info.getPort())) {
                cameraInfo.setPort(info.getPort());
                cameraInfo.setEseeid(info.getEseeid());
            } else {
                cameraInfo.setEseeid(setupInfo.getEseeId());
            }
            cameraInfo.setTutkid(setupInfo.getTutkId());
            cameraInfo.setVerify("");
            list.add(cameraInfo);
        }
        info.setCameralist(list);
        info.setChannel_count(setupInfo.getChannelCount());
        return info;
    }

    /**
     * The listener is replaced on every call, but the request starts only when the task is idle. A
     * call during a running fetch therefore only changes which step runs. On finish the data
     * replaces setupInfo.
     */
    private void fetchAddMode(StepCallback execute) {
        if (addModeTask == null) {
            addModeTask = new CheckAddModeTask(this, DeviceSetupTag.GET_APP_ADD_MODE, 0);
        }
        addModeTask.setListener(new DeviceSetupListener() {
            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                // A failed request is reported here (DeviceTask.requestError), and the step still
                // runs, so a caller that already shows progress is not kept waiting.
                if (execute != null) {
                    execute.execute();
                }
            }

            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
                setupInfo = (DeviceSetupInfo)data;
                if (execute != null) {
                    if (HabitCache.isCompatMode()) {
                        if (setupInfo.getAllowed() == 0) {
                            dismissDialog();
                            showErrorWithCode(1000);
                            return;
                        }
                    }
                    execute.execute();
                }
            }

            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object data, long costMs) {
                return false;
            }
        });
        if (!addModeTask.isRunning()) {
            addModeTask.exec(0, UserCache.getInstance().getAccessToken(), setupInfo);
        }
    }


    /**
     * No-network dialog with a single retry button that back and outside touches cannot close. It
     * is built once, but its listener is replaced on each call, so the latest retry action wins.
     */
    private void showConfirmDialog(ConfirmDialog2.ConfirmListener listener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.show();
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);

            confirmDialog.titleView.setVisibility(View.GONE);
            confirmDialog.messageView.setText(ResourceIds.no_network_message);
            confirmDialog.hideCancelButton();
            confirmDialog.confirmButton.setText(ResourceIds.no_network_retry);
            confirmDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm_text));
            confirmDialog.setTitleMargin(17f);
        }
        confirmDialog.setListener(listener);

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }


    /**
     * A non-zero requestId marks a redeem in flight, so repeated taps are ignored until the result
     * resets it. Code 1 broadcasts the success, -1 shows the network error and other codes map the
     * server error. The log upload runs for every result, straight from the callback, even once
     * the handler is gone.
     */
    private void fetchDeviceByToken(String shareToken) {
        if (requestId != 0) {
            return;
        }

        showDialog(false);
        requestId = ApiManager.peekInstance().getShareApi().useNewShareQrCode(shareToken,
                UserCache.getInstance().getAccessToken(), DeviceInfo.class,
                new ResultHandler<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final DeviceInfo baseInfo, IOException e) {
                        Log.d(TAG, "onResultBack() called with: integer = [" + code + "], baseInfo = [" + baseInfo + "]");
                        if (uiHandler != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestId = 0;
                                    if (code == 1) {
                                        ConfirmScanDeviceV4Activity.this.getIntent().getStringExtra("bundle_share_device_token2");
                                        dismissDialog();
                                        broadcastAddSuccess(baseInfo);
                                    } else if (code == -1) {
                                        dismissDialog();
                                        showLoadingToast(R.mipmap.ic_toast_error, ResourceIds.share_network_error);
                                    } else {
                                        dismissDialog();
                                        showErrorByCode(baseInfo);
                                    }
                                }
                            });
                        }
                        uploadAddLog(code, baseInfo);
                    }
                }
        );
    }

    /**
     * Reuses the current add log or starts a V2 logger, with add type 5. For codes other than 1
     * and -1, when a response is present, the server's error replaces the code: code 0 with error
     * 3524 logs 3524.
     */
    protected void uploadAddLog(int code, DeviceInfo baseInfo) {
        AddDeviceLogBase log = AddDeviceLogBase.getCurrent();
        if (log == null) {
            log = new AddDeviceV2Logger();
        }
        log.setAddType(5);
        if (baseInfo != null) {
            log.setDeviceId(baseInfo.getEseeid());
            if (code != 1 && code != -1) {
                code = baseInfo.getError();
            }
        }
        log.setResult(code);
        log.upload();
    }

    /**
     * Known share errors map to the owner, expired, self and limit messages. Anything else shows
     * the server's description if present, otherwise the generic failure. A null response counts
     * as error 0 and so takes the default.
     */
    private void showErrorByCode(BaseInfo baseInfo) {
        int error = (baseInfo != null) ? baseInfo.getError() : 0;
        switch (error) {
            case 3520:
            case 3522:
            case 3523:
                showLoadingToast(R.mipmap.ic_toast_error, ResourceIds.share_fail_owner);
                break;

            case 3524:
            case 3525:
                showLoadingToast(R.mipmap.ic_toast_error, ResourceIds.share_fail_expired);
                break;

            case 3526:
                showLoadingToast(R.mipmap.ic_toast_error, ResourceIds.share_fail_self);
                break;

            case 3004:
                showLoadingToast(R.mipmap.ic_toast_error, ResourceIds.share_fail_limit);
                break;

            default:
                if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getError_description())) {
                    showToastWithIcon(R.mipmap.ic_toast_error, baseInfo.getError_description());

                } else {
                    showLoadingToast(R.mipmap.ic_toast_error, ResourceIds.get_device_info_fail);
                }
                break;
        }
    }

    /**
     * After 500 ms a local broadcast "action_update_list" carries the success message's resource
     * ID, and the main page then opens with the same ID.
     */
    private void broadcastAddSuccess(DeviceInfo baseInfo) {
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("action_update_list");
                    Bundle bundle = new Bundle();
                    int res = ResourceIds.share_add_success;
                    intent.putExtra("key_add_device_info", res);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(ConfirmScanDeviceV4Activity.this).
                            sendBroadcast(intent);

                    jumpToMain(1, true, res);
                }
            }, 500);
        }
    }

    /**
     * pageResumed is set before pendingStep runs, so the step's own jump happens at once instead
     * of being deferred again. guideOpened is cleared so the guide may open again after returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageResumeTime = System.currentTimeMillis();

        pageResumed = true;
        if (pendingStep != null) {
            pendingStep.execute();
            pendingStep = null;
        }

        guideOpened = false;
    }

    /**
     * Until recordAddTime has run, the seconds since the last resume are added under a statistic
     * chosen by the current title: "1100" for the connect-result title and "9300" for the
     * scan-result title. For example, 7500 ms adds 7.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pageResumed = false;

        if (timeRecorded) {
            return;
        }
        pagePauseTime = System.currentTimeMillis();
        long length = (pagePauseTime - pageResumeTime) / 1000;
        TextView temp = findViewById(R.id.title_tv);
        String title = temp.getText().toString().trim();
        if (title.equals(getResourceString(ResourceIds.add_qr_connect_result_title))) {
            StatCache cache = StatCache.getInstance();
            cache.addStat("1100", length);
        } else if (title.equals(getResourceString(ResourceIds.add_code_scan_result_title))) {
            StatCache cache = StatCache.getInstance();
            cache.addStat("9300", length);
        }
    }

    /**
     * In scan-result mode back presses are ignored.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(resultContent)) {
            super.onBackPressed();
        }
    }

    /**
     * The style extras are read before super.onCreate, so customStyle is already set if the base
     * class asks getLayoutId there.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            customStyle = getIntent().getBooleanExtra("bundle_customize_style", false);
            customImageUrl = getIntent().getStringExtra("bundle_customize_png");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Appends " ID: " and the device ID when known, and passes 1 as the duration whatever was
     * asked.
     */
    @Override
    protected void showMessage(String txt, int duration) {
        if (setupInfo != null && !TextUtils.isEmpty(setupInfo.getEseeId())) {
            txt += " ID: " + setupInfo.getEseeId();
        }
        super.showMessage(txt, 1);
    }

    /**
     * The hint is updated only while the name dialog shows.
     */
    @Override
    protected void onNickReceived(String deviceId, String nick) {
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.setNameHint(nick);
        }
    }

    /**
     * Clearing the handler drops queued delayed finishes and deferred callbacks, and the null
     * makes later network callbacks skip posting. Tasks are cancelled and dialogs dismissed so
     * that nothing runs or stays attached once the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusBarTinted) {
            StatusBarUtils.restoreStatusBar(this);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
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
        if (extraTask != null) {
            extraTask.cancel();
            extraTask = null;
        }
        if (addModeTask != null) {
            addModeTask.cancel();
            addModeTask = null;
        }

        if (nameDialog != null) {
            if (nameDialog.isShowing()) {
                nameDialog.dismiss();
            }
            nameDialog = null;
        }

        if (pwdDialog != null) {
            if (pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }
            pwdDialog = null;
        }

        if (setPwdDialog != null) {
            if (setPwdDialog.isShowing()) {
                setPwdDialog.dismiss();
            }
            setPwdDialog = null;
        }

        if (retryDialog != null) {
            if (retryDialog.isShowing()) {
                retryDialog.dismiss();
            }
            retryDialog = null;
        }

        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }

        if (addFailedDialog != null) {
            if (addFailedDialog.isShowing()) {
                addFailedDialog.dismiss();
            }
            addFailedDialog = null;
        }

        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }

        deviceWrapper = null;
    }


    /**
     * 页面恢复时执行的待跳转操作
     */
    public interface StepCallback {
        /**
         * Besides deferred jumps, it is also the continuation passed to runWhenAllowed,
         * ensureDeviceInfo and fetchAddMode.
         */
        void execute();
    }
}
