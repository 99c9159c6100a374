/*
 * Final step of adding a paired device. The user picks a nickname and, when the layout is shown, a
 * password; the activity then either adds or updates the device on the server or, in local mode,
 * runs the inherited setup. init() reads the ODM settings first, then the setup state, then builds
 * the views, and those views may start a ConnectDeviceTask right away. That task's listener
 * handles the -24 result with a password dialog, or a retry dialog on the second failure, and
 * counts wrong passwords. onAddClicked checks the password, writes it to the device through a
 * DeviceOptionEditor, and then calls saveNickAndContinue. When autoSubmit is set, the first
 * onTaskFinished runs ModifyDevicePasswordTask before the normal finish.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.task.dev.ModifyDevicePasswordTask;
import com.dalvafen.device.utils.NickUtils;
import com.dalvafen.device.utils.StringLengthUtils;
import com.dalvafen.device.widget.FlowLayout;
import com.dalvafen.http.api.API;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.http.response.HttpResultCallback;
import com.dalvafen.http.log.LogCollector;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.manager.StatCache;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the DevicePwdDialog submit listener, so passwords typed into pwdDialog come back
 * through onSubmit.
 */
public class AddQrPairDeviceSuccessActivity extends Add2ServerActivity
        implements DevicePwdDialog.OnSubmitListener {

    /**
     * Five nickname strings; initViews turns each into a tappable chip that copies its text into
     * the nickname field.
     */
    private static final int[] usualNickResIds = new int[]{
            ResourceIds.usualNick1, ResourceIds.usualNick2,
            ResourceIds.usualNick3, ResourceIds.usualNick4,
            ResourceIds.usualNick5
    };

    @BindView(R2.id.tvAddToList)
    TextView mAddToListTv;
    @BindView(R2.id.flCommonTitleBack)
    FrameLayout mCommonTitleBackFl;
    @BindView(R2.id.edtNick)
    EditText mNickEdt;
    @BindView(R2.id.edtPwd)
    EditText mPwdEdt;
    @BindView(R2.id.ivEye)
    ImageView mEyePwdIv;
    @BindView(R2.id.llPwd)
    LinearLayout mPwdLayout;
    @BindView(R2.id.tvPwdTip)
    TextView mPwdTipTv;
    @BindView(R2.id.tvResult)
    TextView mResultTv;
    @BindView(R2.id.tvExampleNick)
    TextView mExampleNickTv;
    @BindView(R2.id.tvSetNickLabel)
    TextView mSettingNickTv;
    @BindView(R2.id.tvPwdLabel)
    TextView mSettingPwdTv;
    @BindView(R2.id.flUsualNick)
    FlowLayout mUsualNickFl;


    /**
     * ConnectDeviceTask built in initDeviceState, re-run by startSetupTask, and cancelled and
     * nulled in onDestroy.
     */
    private DeviceTask setupTask;
    /**
     * Counts -24 results from the connect task; on the second one the retry dialog is shown
     * instead of the password dialog, both in the listener and in onAddClicked while needReset is
     * set.
     */
    private int wrongPwdCount;
    /**
     * Incremented once per startSetupTask run and once per onSetupCheck that has not yet reached
     * 15000 ms.
     */
    private int tryCount;

    /**
     * Both hold SystemClock.uptimeMillis values; reportConnectResult sends endTime - startTime as
     * the "D" field.
     */
    private long startTime;
    private long endTime;
    /**
     * True after onSetupFinish, false after the 15000 ms timeout in onSetupCheck; reported as "R"
     * 1 or 0.
     */
    private boolean connected;

    /**
     * Read from the "bundle_local_mode" intent extra. It decides whether server requests are made
     * directly, whether autoSubmit can be set, and how the password layout is shown.
     */
    private boolean localMode;
    /**
     * Set by gotoResetDevice and cleared by a completed startSetupTask; while it is true,
     * onAddClicked only reopens the password or retry dialog.
     */
    private boolean needReset;
    /**
     * Built from setupInfo in initDeviceState. It is nulled in onDestroy, so setDevicePwd and the
     * clearTempDeviceAps callback do nothing after the page is gone.
     */
    private DeviceWrapper deviceWrapper;
    /**
     * Each dialog is created on first use, reused afterwards, and dismissed and nulled in
     * onDestroy.
     */
    private ConfirmDialog2 jumpDialog;
    private ConfirmDialog2 exitDialog;
    private ConfirmDialog2 retryDialog;
    private DevicePwdDialog pwdDialog;

    /**
     * Set by loadOdmConfig; picks dialog texts, colours and button layouts, the default password
     * masking, and several prepareTask branches.
     */
    private boolean isFnkStyle;

    private long pageResumeTime;   // 用于采集9500最后一次进入开始
    private long clickTime;     // 用于采集9500最后一次进入结束

    private boolean autoSubmit; // 仅用于FNK样式配网中
    /**
     * Returns true at most once per time autoSubmit is set. The first onTaskFinished therefore
     * runs setPwdToDevice, and the next one falls through to the normal finish.
     */
    private boolean consumeAutoSubmit() {
        if (autoSubmit) {
            autoSubmit = false;
            return true;
        }
        return false;
    }

    /**
     * Shown for server error 3803. It has only a confirm button, which routes to the main activity
     * with "from" set to 10 and FLAG_ACTIVITY_CLEAR_TOP; back and outside touches cannot close it.
     */
    private void showJumpDialog() {
        if (null == jumpDialog) {
            jumpDialog = new ConfirmDialog2(this);
            jumpDialog.show();
            jumpDialog.setCanceledOnTouchOutside(false);
            jumpDialog.setCancelable(false);
            jumpDialog.hideCancelButton();
            jumpDialog.setContentPadding(24, 50, 24, 38);

            if (isFnkStyle) {
                jumpDialog.mConfirmTv.setTextColor(getResources().getColor(R.color.A));
            }

            jumpDialog.mConfirmTv.setText(ResourceIds.ok);
            jumpDialog.mContentTv.setText(getResourceString(ResourceIds.jumpCountdown)
                    + "(1000)");
        }

        // This listener is set on every call, not only when the dialog is created.
        jumpDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                request.with("from", 10);
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.go(AddQrPairDeviceSuccessActivity.this);
            }

            @Override
            public void onDismiss(boolean byButton) {

            }

            @Override
            public void cancel(View view) {

            }
        });
        if (!jumpDialog.isShowing()) {
            jumpDialog.show();
        }
    }

    /**
     * Shown for server errors 3001 and 3303; the only way out is confirm, which calls
     * exitSetup(true).
     */
    private void showExitDialog() {
        if (null == exitDialog) {
            exitDialog = new ConfirmDialog2(this);
            exitDialog.show();
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.setCancelable(false);
            exitDialog.hideCancelButton();
            exitDialog.mConfirmTv.setTextColor(getResources().getColor(R.color.m));
            exitDialog.mConfirmTv.setText(ResourceIds.ok);
            exitDialog.mContentTv.setText(ResourceIds.exitMessage);
            exitDialog.setContentPadding(10, 44, 10, 28);
            exitDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    exitSetup(true);
                }

                @Override
                public void onDismiss(boolean byButton) {

                }

                @Override
                public void cancel(View view) {

                }
            });
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Two variants. In FNK style a single OK button exits the setup. Otherwise confirm opens the
     * reset screen and the cancel button, labelled OK, exits.
     */
    private void showRetryDialog() {
        if (null == retryDialog) {
            retryDialog = new ConfirmDialog2(this);
            retryDialog.show();
            retryDialog.setCancelable(false);
            retryDialog.setCanceledOnTouchOutside(false);

            if (isFnkStyle) {
                retryDialog.mContentTv.setText(ResourceIds.retryMessageFnk);
                retryDialog.hideCancelButton();
                retryDialog.mConfirmTv.setText(ResourceIds.ok);
                retryDialog.mConfirmTv.setTextColor(getResources().getColor(R.color.A));
            } else {
                retryDialog.mContentTv.setText(ResourceIds.retryMessage);
                retryDialog.mConfirmTv.setText(ResourceIds.retryButton);
                retryDialog.mCancelTv.setText(ResourceIds.ok);
            }
            retryDialog.setContentPadding(28, 48, 28, 40);
            retryDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    // Only the non-FNK dialog shows a retry label, so only that variant routes to
                    // gotoResetDevice.
                    if (!isFnkStyle) {
                        gotoResetDevice();
                    } else {
                        exitSetup(true);
                    }
                }

                @Override
                public void onDismiss(boolean byButton) {

                }

                @Override
                public void cancel(View view) {
                    exitSetup(true);
                }

            });
        }
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    /**
     * Shown after the first wrong-password result; the typed value returns through onSubmit
     * because setCallback(this) registers this activity.
     */
    private void showPwdDialog() {
        if (pwdDialog == null) {
            System.currentTimeMillis();
            pwdDialog = new DevicePwdDialog(this);
            pwdDialog.show();

            if (isFnkStyle) {
                pwdDialog.mTitleTv.setText(ResourceIds.pwdTitle);
                pwdDialog.mSubTitleTv.setText(ResourceIds.pwdSubtitle);
                pwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins(15, 15, 15, 0);
                pwdDialog.mSubTitleTv.setLayoutParams(linearLayoutParams);
                pwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);
                pwdDialog.mPwdEt.setHint("");
                pwdDialog.mCommitBtn.setTextColor(getResources().getColor(R.color.A));
            } else {
                pwdDialog.mTitleTv.setText(ResourceIds.pwdSubtitle);
                pwdDialog.mCancelBtn.setText(ResourceIds.cancel);
                pwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
                pwdDialog.mCommitBtn.setBackgroundResource(R.drawable.i);
            }

            pwdDialog.setCallback(this);
            // Cancelling always closes the dialog; outside FNK style it also sends the user to the
            // reset screen, which finishes this page.
            pwdDialog.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwdDialog.dismiss();
                    if (!isFnkStyle) {
                        gotoResetDevice();
                    }
                }
            });
        }

        if (!pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }

    /**
     * oldPwd is ignored. The new password replaces setupInfo's device password and the connect
     * task runs again; nothing happens when setupInfo is null.
     */
    @Override
    public void onSubmit(String oldPwd, String pwd) {
        if (setupInfo != null) {
            setupInfo.setDevicePassword(pwd);
            startSetupTask();
        }
    }

    /**
     * Private info is cleared before setupInfo is handed to the reset screen with the reset flag;
     * this page then finishes.
     */
    private void gotoResetDevice() {
        needReset = true;
        setupInfo.setPrivateInfo(null);
        IRouter request = Router.build("com.dalvafen.device.activity.ResetQrPairDeviceActivity");
        request.with("bundle_device_setup_info", setupInfo);
        request.with("bundle_reset_device", Boolean.TRUE);
        request.go(AddQrPairDeviceSuccessActivity.this);
        finish();
    }

    /**
     * Created in initDeviceState; the editor callback in setDevicePwd posts its result through it
     * and returns early while it is null.
     */
    private Handler uiHandler;

    /**
     * 局域网模式下, 修改密码后将设备绑定到服务器
     * @return 已发出绑定请求时返回true
     */
    private boolean bindDeviceOnServer() {
        // In local API mode, or when validateSetupInfo reports any non-zero code, the task is
        // finished at once and no request is sent.
        if(API.getInstance().isLocalMode()) {
            onTaskFinished();
            return false;
        }

        if (validateSetupInfo() != 0) {
            onTaskFinished();
            return false;
        }

        showDialog(false);

        // Loads the user's temporary devices and picks the first temp entry whose eseeid contains
        // this EseeId (a substring test, not equality). If one is found it is updated with the
        // current credentials and nickname; otherwise addDeviceToServer handles the add.
        API.getInstance().getDeviceApi()
            .loadTempDevices(authToken, UserCache.getInstance().getUserName(), DeviceListInfo.class
                    , new HttpResultCallback<Integer, DeviceListInfo>() {
                        @Override
                        public void onResultBack(Integer resultCode, DeviceListInfo deviceListInfo, IOException e) {
                            List<DeviceInfo> deviceInfos = null;
                            boolean hasJoin = false;
                            long id = 0;
                            if (null != deviceListInfo
                                    && null != (deviceInfos = deviceListInfo.getList())){
                                for (DeviceInfo info: deviceInfos) {
                                    if (info.getEseeid().contains(setupInfo.getEseeId())
                                            && info.isTemp()){
                                        hasJoin = true;
                                        id = info.getDevice_id();
                                        break;
                                    }
                                }
                            }

                            if (hasJoin){
                                API.getInstance().getDeviceApi().updateDeviceInfo(authToken, id, null,
                                        setupInfo.getDeviceUser(), setupInfo.getDevicePassword()
                                        , setupInfo.getDeviceNick(),
                                        setupInfo.getDeviceType(), setupInfo.getChannelCount()
                                        , null, true, BaseInfo.class
                                        , new HttpResultCallback<Integer, BaseInfo>() {
                                            @Override
                                            public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                                                // The update result is not checked; AP info is saved
                                                // and the task is finished whatever resultCode is.
                                                saveApInfo();
                                                onTaskFinished();
                                            }
                                        });
                            } else {
                                addDeviceToServer();
                            }
                        }
                    });

        return true;
    }

    private void initDeviceState() {
        // setupInfo is inherited and must be present in the intent, because the lines below
        // dereference it.
        setupInfo = (DeviceSetupInfo)
                getIntent().getSerializableExtra("bundle_device_setup_info");
        localMode = getIntent().getBooleanExtra("bundle_local_mode", false);
        // The connect task is capped at 2 retries through setMaxRetry; its listener is the only
        // place wrongPwdCount, connected and endTime change.
        setupTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_2,
                5000);
        ((ConnectDeviceTask) setupTask).setMaxRetry(2);
        setupTask.setListener(new DeviceSetupListener() {
            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object condition, long usedTime) {
                // Once 15000 ms of total time have passed, the attempt is recorded as failed,
                // reported, and true is returned. Earlier checks only count the try and return
                // false.
                if (usedTime >= 15000L) {
                    dismissDialog();
                    connected = false;
                    endTime = SystemClock.uptimeMillis();
                    reportConnectResult();
                    return true;
                }

                tryCount++;
                return false;
            }

            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                // The progress dialog is always dismissed. Only the -24 code opens a dialog: the
                // first occurrence opens the password dialog and the second opens the retry
                // dialog; any other code just closes the progress.
                dismissDialog();
                // -24: 设备密码错误
                if ((int) data == -24) {
                    if (++wrongPwdCount == 2) {
                        showRetryDialog();
                    } else {
                        showPwdDialog();
                    }
                }
            }

            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
                connected = true;
                dismissDialog();
                endTime = SystemClock.uptimeMillis();
                reportConnectResult();
                // After a wrong password the layout is left as it was; only a connection that
                // succeeds without password errors re-evaluates it.
                if (wrongPwdCount == 0) {
                    updatePwdLayoutVisibility();
                }
            }
        });

        // The nickname is emptied before startNickTask gets setupInfo; saveNickAndContinue later
        // falls back to the field's hint when the user types nothing.
        setupInfo.setDeviceNick("");
        startNickTask(setupInfo);

        uiHandler = new Handler();

        DeviceInfo deviceInfo = buildDeviceInfo();
        deviceWrapper = DeviceManager.getInstance().obtainDeviceWrapper(deviceInfo);

        // Temporary-device AP records are cleared only in server mode; clearTempDeviceAps checks
        // localMode again itself.
        if (!localMode) {
            clearTempDeviceAps();
        }

        // Reuses the current add-device logger or creates a new one. The add type is 7 for temp
        // setups and 6 otherwise, and BLUETOOTH overrides both with 1.
        AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
        if (logger == null) {
            logger = new AddDeviceV3Logger();
        }

        logger.setAddType(setupInfo.isTemp() ? 7 : 6);
        if (DeviceSetupType.BLUETOOTH == setupInfo.getType()) {
            // 蓝牙配网类型固定为1
            logger.setAddType(1);
        }
        logger.setDeviceId(setupInfo.getEseeId());
        if (setupInfo.getCodeExtra() != null) {
            logger.setDeviceType(setupInfo.getCodeExtra().getDeviceType());
        }

        // Requires both FNK style and local mode, so loadOdmConfig must run before this method.
        autoSubmit = isFnkStyle && localMode;
    }

    /**
     * 已发出添加或更新设备的请求时返回true
     * @return
     */
    private boolean addDeviceToServer() {
        // Same guards as bindDeviceOnServer, but here it returns false without finishing the task,
        // leaving that to the caller.
        if (API.getInstance().isLocalMode()) {
            return false;
        }

        if (validateSetupInfo() != 0) {
            return false;
        }

        showDialog(false);
        // 重新获取设备, 临时设备只更新信息, 否则重新添加
        DeviceWrapper newestDevice = DeviceListManager.getInstance().findDevice(deviceWrapper.getUID());
        if (null != newestDevice && newestDevice.isTemporaryDev()) {
            API.getInstance().getDeviceApi()
                    .updateDeviceInfo(authToken, setupInfo.getlDeviceId(), null,
                            setupInfo.getDeviceUser(), setupInfo.getDevicePassword(),
                            setupInfo.getDeviceNick(),
                            setupInfo.getDeviceType(), setupInfo.getChannelCount(),
                            null, true, BaseInfo.class,
                            new HttpResultCallback<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                                    saveApInfo();
                                    onTaskFinished();
                                }
                            });
        } else {
            API.getInstance().getDeviceApi()
                    .addDevice(authToken, setupInfo.getEseeId(),
                            null,
                            setupInfo.getDeviceUser(), setupInfo.getDevicePassword(),
                            setupInfo.getDeviceNick(),
                            setupInfo.getDeviceType(), setupInfo.getChannelCount(),
                            setupInfo.getDetail(), setupInfo.getSerialId(),
                            0, null, true,
                            UserCache.getInstance().getUserName(),
                            BaseInfo.class, new HttpResultCallback<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer resultCode,
                                                         BaseInfo baseInfo, IOException ex) {
                                    // Only the add path checks the result: code 1 saves AP info
                                    // and finishes the task. Any other code dismisses the progress
                                    // and, unless the activity is destroyed, toasts the failure on
                                    // the UI thread.
                                    if (resultCode.intValue() == 1) {
                                        saveApInfo();
                                        onTaskFinished();
                                    } else {
                                        dismissDialog();
                                        if (!isDestroyed()) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SimpleToast.showToast(AddQrPairDeviceSuccessActivity
                                                            .this, ResourceIds.setupFailedMsg);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
        }
        return true;
    }

    /**
     * Stores EseeId, Wi-Fi SSID and Wi-Fi password as JSON in the cache under "tmp/" plus the hash
     * of "AP" + user name + EseeId; for example, user u1 and EseeId 100 hash the bytes of
     * "APu1100".
     */
    private void saveApInfo() {
        ApInfo apInfo = new ApInfo();
        apInfo.setEseeid(setupInfo.getEseeId());
        apInfo.setSsid(setupInfo.getUserWifi().getSSID());
        apInfo.setPwd(setupInfo.getUserWifi().getPassword());

        FileUtils.writeStringToFile(JsonUtils.getGson().toJson(apInfo),
                FileUtils.getCachePath(
                        "tmp/" + EncryptionUtil.hash(
                                ("AP" +
                                        UserCache.getInstance().getUserName() + apInfo.getEseeid()).getBytes())));
    }

    /**
     * Returns 0 when every present field passes, or the first failing code in this order: password
     * over 20 chars -6, weak -7, disallowed chars or missing a letter or digit -21, user -8 or -9,
     * nickname -14 or -15. Null fields are skipped. The trimmed user and cleaned nickname are
     * written back into setupInfo.
     */
    private int validateSetupInfo() {
        String pwd, firstPwd, nick;
        pwd = setupInfo.getDevicePassword();
        if (pwd != null) {
            if (pwd.length() > 20) {
                return -6;
            }

            if (StringUtil.isWeakPassword(pwd)) {
                return -7;
            }

            if (!StringUtil.hasAllowedChars(pwd)
                    || !StringUtil.hasLetterAndDigit(pwd)) {
                return -21;
            }
        }
        // Despite its name, firstPwd holds the device user. It is trimmed first, so "  admin " is
        // checked and stored as "admin", and an all-space user fails with -8.
        firstPwd = setupInfo.getDeviceUser();
        if (firstPwd != null) {
            firstPwd = firstPwd.trim();
            if (firstPwd.length() == 0
                    || firstPwd.length() > 20) {
                return -8;
            }
            if (StringUtil.hasIllegalUserChars(firstPwd)) {
                return -9;
            }

            setupInfo.setDeviceUser(firstPwd);
        }

        nick = setupInfo.getDeviceNick();
        if (nick != null) {
            // The default nickname skips the character check and cleanup but still goes through
            // the 25 length limit below; a cleaned nickname that ends up empty becomes the
            // default.
            if (!nick.equals(DeviceSetupInfo.defaultNick)) {
                if (NickUtils.hasIllegalChars(nick)) {
                    return -14;
                }

                nick = NickUtils.sanitizeName(nick);
                if (TextUtils.isEmpty(nick)) {
                    nick = DeviceSetupInfo.defaultNick;
                }
                setupInfo.setDeviceNick(nick);
            }
            if (StringLengthUtils.isOverLength(nick, 25)) {
                return -15;
            }
        }
        return 0;
    }

    /**
     * Used for the password typed into the layout. The first failing check shows its toast and
     * returns false; the last four checks all share the format-error message. An empty password is
     * rejected at once only under FORCE_USER_INPUT.
     */
    private boolean checkPasswordValid(String password) {
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT && TextUtils.isEmpty(password)) {
            SimpleToast.showToast(this, ResourceIds.pwdEmptyMsg);
            return false;
        }
        if (password.length() > 20) {
            SimpleToast.showToast(this, ResourceIds.pwdTooLong);
            return false;
        }

        if (StringUtil.hasIllegalChars(password)) {
            SimpleToast.showToast(this, ResourceIds.pwdInvalid);
            return false;
        }

        if (StringUtil.isTooShort(password)) {
            SimpleToast.showToast(this, ResourceIds.pwdFormatError);
            return false;
        }

        if (StringUtil.isWeakPassword(password)) {
            SimpleToast.showToast(this, ResourceIds.pwdFormatError);
            return false;
        }

        if (!StringUtil.hasLetterAndDigit(password)) {
            SimpleToast.showToast(this, ResourceIds.pwdFormatError);
            return false;
        }

        if (!StringUtil.hasAllowedChars(password)) {
            SimpleToast.showToast(this, ResourceIds.pwdFormatError);
            return false;
        }

        return true;
    }

    /**
     * Runs from initDeviceState. If the list still holds this device as temporary, it is deleted
     * on the server, and the wrapper's AP list is cleared whatever the response.
     */
    private void clearTempDeviceAps() {
        if (deviceWrapper == null || localMode) {
            return;
        }
        DeviceWrapper newestDevice = DeviceListManager.getInstance().findDevice(deviceWrapper.getUID());
        if (null != newestDevice && newestDevice.isTemporaryDev()){
            API.getInstance().getDeviceApi().deleteDevice(authToken, newestDevice.getInfo().getDevice_id(), true,
                    BaseInfo.class, new HttpResultCallback<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer resultCode,
                                                 BaseInfo baseInfo, IOException e) {
                            // The field is read once so the null check and the clear use the same
                            // wrapper, since onDestroy may null the field before the response
                            // arrives.
                            DeviceWrapper wrapper = deviceWrapper;
                            if (wrapper != null) {
                                wrapper.getAp().clear();
                            }
                        }
                    });
        }

    }

    /**
     * An empty nickname field falls back to its hint, which is the default nickname or a value set
     * by onReportExtra.
     */
    private void saveNickAndContinue() {
        String nick = mNickEdt.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            nick = mNickEdt.getHint().toString();
        }
        setupInfo.setDeviceNick(nick);

        // In local mode a sent server request ends this path; when addDeviceToServer declines, the
        // inherited setup starts below instead.
        if (localMode) {
            if (addDeviceToServer()) {
                return;
            }
        }

        // The inherited setup starts only while taskFinished is false, which onAddClicked sets
        // before calling this.
        if (!taskFinished) {
            isTempAdd = true;
            isEditing = true;
            showDialog(false);
            startSetup();
        }
    }

    private void startSetupTask() {
        // When the ODM config forces password setup, the layout is hidden and nothing runs;
        // needReset also keeps its value in that case.
        if(jaodmManager.getJaMe().isForceSetupPSW()){
            mPwdLayout.setVisibility(View.GONE);
            return ;
        }
        if (setupTask != null) {
            tryCount++;
            // A running task is stopped and taskFinished reset before the new run, so only one
            // connect run is active and the page is not treated as finished.
            if (setupTask.isRunning()) {
                setupTask.requestStop();
                taskFinished = false;
            }
            showDialog(false);
            startTime = SystemClock.uptimeMillis();
            setupTask.exec(0L, setupInfo, localMode, Boolean.TRUE);
        }
        needReset = false;
    }

    private void setPwdToDevice() {
        // Any check or start callback clears passwordNeedToSet and finishes without a change; only
        // onSetupFinish goes on to bind in local mode, or finish otherwise.
        DeviceTask modifyDevicePasswordTask = new ModifyDevicePasswordTask(this, DeviceSetupTag.SET_PWD_TO_DEVICE, 0);
        modifyDevicePasswordTask.setListener(new DeviceSetupListener() {
            @Override
            public boolean onSetupCheck(DeviceSetupTag tag, Object condition, long usedTime) {
                setupInfo.setPasswordNeedToSet("");
                onTaskFinished();
                return true;
            }

            @Override
            public void onSetupStart(DeviceSetupTag tag, Object data) {
                setupInfo.setPasswordNeedToSet("");
                onTaskFinished();
            }

            @Override
            public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
                if (localMode) {
                    bindDeviceOnServer();
                } else {
                    onTaskFinished();
                }
            }
        });
        // An empty pending password is replaced by TokenUtils.generateToken(EseeId, 10, true) and
        // stored back so the task reads it from setupInfo.
        String pwd = setupInfo.getPasswordNeedToSet();
        if (TextUtils.isEmpty(pwd)) {
            pwd = TokenUtils.generateToken(setupInfo.getEseeId(), 10, true);
        }
        setupInfo.setPasswordNeedToSet(pwd);
        modifyDevicePasswordTask.exec(0L, setupInfo);
    }

    /**
     * Builds the DeviceInfo used only to obtain deviceWrapper. The system label is set only when a
     * tutk id is present, and the verify code is built from the current time, user and password.
     */
    private DeviceInfo buildDeviceInfo() {
        DeviceInfo info = new DeviceInfo();

        info.setEseeid(setupInfo.getEseeId());
        info.setTutkid(setupInfo.getTutkId());
        info.setSystem(!TextUtils.isEmpty(setupInfo.getTutkId()) ?
                "TUTK" : "");
        info.setDevice_user(setupInfo.getDeviceUser());
        info.setDevice_password(setupInfo.getDevicePassword());
        info.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(),
                info.getDevice_user(), setupInfo.getDevicePassword()));
        info.setChannel_count(setupInfo.getChannelCount());
        info.setThirdDeviceInfo(setupInfo.getThirdDeviceInfo());
        return info;
    }

    @OnClick(R2.id.tvAddToList)   // 点击加入列表
    public void onAddClicked() {
        // After a reset has been requested, tapping add only reopens the retry dialog (second
        // wrong password) or the password dialog, and no add is attempted.
        if (needReset) { // 需要重置设备
            if (wrongPwdCount == 2) {
                showRetryDialog();
            } else {
                showPwdDialog();
            }
            return;
        } else {
            taskFinished = false;
        }

        // Visible layout: a valid non-empty password is written to the device first, while an
        // empty one continues with the nickname only. Hidden layout without a password under
        // FORCE_RANDOM: a generated token is written. Otherwise the nickname step runs directly.
        if (mPwdLayout.getVisibility() == View.VISIBLE) {
            String pwd = mPwdEdt.getText().toString();
            if (checkPasswordValid(pwd)) {
                if (!TextUtils.isEmpty(pwd)) {
                    setDevicePwd(pwd);
                } else {
                    this.saveNickAndContinue();
                }
            }
        } else if (TextUtils.isEmpty(setupInfo.getDevicePassword())
                && DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            setDevicePwd(TokenUtils.generateToken(setupInfo.getEseeId()));
        } else {
            saveNickAndContinue();
        }

        // Stat "9500" receives whole seconds since the last onResume, counted even when validation
        // failed; a resume at 10000 ms and a click at 72500 ms give (62500 / 1000) = 62.
        if (pageResumeTime != 0) {
            long currentTime = System.currentTimeMillis();
            long duration = (currentTime - pageResumeTime) / 1000;
            StatCache.getInstance().addStat("9500", duration);
            clickTime = currentTime;
        }
    }

    /**
     * 点击眼睛切换密码显示
     *
     * @param view
     */
    @OnClick(R2.id.ivEye)
    public void onClickEye(View view) {
        // Switching between plain and masked text moves the cursor, so the selection is put back
        // at the end of the text.
        if (mPwdEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.W0);
        } else {
            mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.X0);
        }
        mPwdEdt.setSelection(mPwdEdt.getText().toString().length());
    }

    /**
     * isFnkStyle and the static DeviceSetupInfo.passwordSetupType are read from the ODM config. An
     * index outside the enum, such as -1, keeps the current type, and any exception leaves both
     * values unchanged.
     */
    private void loadOdmConfig() {
        try {
            JAMe jaMe = JAODMManager.mJAODMManager.getJaMe();
            if (jaMe != null) {
                isFnkStyle = jaMe.isFNKStyle();
            }
            int way = JAODMManager.mJAODMManager.getJaAddDeviceKinds().getPasswordConfigWay();
            if (way >= 0 && way < PasswordSetupType.values().length) {
                DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[way];
            }
        } catch (Exception e) {
        }
    }

    private void initViews() {
        mCommonTitleBackFl.setVisibility(View.GONE);
        mSettingNickTv.setText(ResourceIds.nickSettingLabel);
        mSettingPwdTv.setText(ResourceIds.pwdSettingLabel);
        mPwdEdt.setHint(ResourceIds.pwdTitle);
        mPwdTipTv.setText(ResourceIds.pwdTip);
        mAddToListTv.setText(ResourceIds.addToListText);

        // Server mode without bluetooth: the password layout is hidden when a third-party param or
        // a password already exists. It is also hidden when the device is pre-connected and not
        // added in share mode, and the connect task starts when not pre-connected. Local or
        // bluetooth setups always hide it and connect only in local mode.
        if (!localMode && !(DeviceSetupType.BLUETOOTH == setupInfo.getType())) {
            if (isFnkStyle) {
                setTitleText(getResourceString(ResourceIds.resultTitle));
                mResultTv.setText(ResourceIds.resultText);
            } else {
                setTitleText(getResourceString(ResourceIds.resultTitleNormal));
                mResultTv.setText(ResourceIds.resultTitleNormal);
            }
            if ((setupInfo.hasThirdDeviceInfo() && null != setupInfo.getThirdDeviceInfo().getThirdParam())
                    || !TextUtils.isEmpty(setupInfo.getDevicePassword())) {
                mPwdLayout.setVisibility(View.GONE);
            } else {
                if (setupInfo.getConnectHelper().isPreConnected()) {
                    if (!setupInfo.shouldAddWithShareMode()) {
                        mPwdLayout.setVisibility(View.GONE);
                    }
                } else {
                    startSetupTask();
                }
            }
        } else {
            mPwdLayout.setVisibility(View.GONE);
            setTitleText(getResourceString(ResourceIds.resultTitle));
            mResultTv.setText(ResourceIds.resultText);
            if (localMode) {
                startSetupTask();
            }
        }

        mNickEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length limit is 25; when the helper returns filtered text, it replaces the
                // field content and the cursor goes to the position the helper gives.
                StringLengthUtils.FilteredText fText = StringLengthUtils
                        .limitLength(s.toString(), start, before, count, 25);
                if (fText != null) {
                    s = fText.toString();
                    mNickEdt.setText(s);
                    mNickEdt.setSelection(fText.getCursorPosition());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNickEdt.setHint(DeviceSetupInfo.defaultNick);

        // getTextSize returns pixels while setTextSize(float) expects scaled units, so the
        // example's size is converted before it is copied to each chip.
        float textSize = DensityUtils.toDp(this, mExampleNickTv.getTextSize());
        int textColor = mExampleNickTv.getCurrentTextColor();
        int padding = mExampleNickTv.getPaddingTop();
        int paddingStart = mExampleNickTv.getPaddingStart();
        ViewGroup.LayoutParams layoutParams = mExampleNickTv.getLayoutParams();
        TextView childTv;
        for (int id : usualNickResIds) {
            childTv = new TextView(this);
            childTv.setText(id);
            childTv.setTextSize(textSize);
            childTv.setTextColor(textColor);
            childTv.setGravity(Gravity.CENTER);
            childTv.setBackgroundResource(R.drawable.k);
            // Every chip shares the example view's LayoutParams object.
            childTv.setLayoutParams(layoutParams);
            childTv.setPadding(paddingStart, padding, paddingStart, padding);

            childTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nick = ((TextView) v).getText().toString();
                    if (!TextUtils.isEmpty(nick)) {
                        mNickEdt.setText(nick);
                        mNickEdt.setSelection(nick.length());
                    }
                }
            });

            mUsualNickFl.addView(childTv);
        }

        // 流式布局测量完成后, 按内容设置其高度
        mUsualNickFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass may report zero width; the listener removes itself only
                // once the layout has a width, so the height is set one time.
                if (mUsualNickFl.getMeasuredWidth() > 0) {
                    mUsualNickFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = mUsualNickFl.getMaxHeightOfWrapContent();
                    ViewGroup.LayoutParams layoutParams = mUsualNickFl.getLayoutParams();
                    if (null != layoutParams) {
                        layoutParams.height = height;
                        mUsualNickFl.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // FNK style starts masked with the matching eye icon; other styles start with the password
        // visible.
        if (isFnkStyle) {
            mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyePwdIv.setImageResource(R.mipmap.W0);
        } else {
            mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void setDevicePwd(final String pwd) {
        // Without a wrapper nothing is sent and the add flow does not continue.
        if (deviceWrapper == null) {
            return;
        }

        showDialog(false);
        // Credentials are applied to channel 0 with a 15000 ms timeout. The callback is posted to
        // the main thread through uiHandler, and is dropped if uiHandler is null or the activity is
        // finishing.
        DeviceOptionEditor editor = deviceWrapper.getDevice().getOptions(0).newEditor();
        editor.setCredentials(setupInfo.getDeviceUser(), pwd);
        editor.begin();
        editor.setTimeout(15000);
        editor.finish();
        editor.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance deviceInstance, final int action,
                                                         int result, int value) {
                if (uiHandler == null) {
                    return;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
                        if (logger != null) {
                            logger.setResult(action);
                        }

                        // action 0 is treated as success; any other value empties setupInfo's
                        // password and shows a toast. In both cases the nickname step follows, and
                        // the logger records action.
                        if (action != 0) {
                            setupInfo.setDevicePassword("");
                            SimpleToast.showToast(AddQrPairDeviceSuccessActivity.this,
                                    ResourceIds.modifyPwdFailedMsg);
                        }
                        saveNickAndContinue();
                    }
                });

            }
        });
        editor.commit();
        // The password is stored right after commit, so the nickname step sees it unless the
        // posted result clears it.
        setupInfo.setDevicePassword(pwd);
    }

    /**
     * Example: start 1000 and end 4200 after a success add the event {"I":"P2P","D":3200,"R":1}. A
     * logger is created and given the result only when no current logger exists.
     */
    private void reportConnectResult() {
        long timeInterval = endTime - startTime;
        if (AddDeviceLogBase.getCurrent() == null) {
            AddDeviceLogBase logger = new AddDeviceV3Logger();
            logger.setResult(connected ? 1 : 0);
        }

        try {
            JSONObject data = new JSONObject();
            data.put("I", "P2P");
            data.put("D", timeInterval);
            data.put("R", connected ? 1 : 0);
            StatCache.getInstance().addEvent(data);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * NONE and FORCE_RANDOM always hide the layout. FORCE_USER_INPUT hides only the tip. Local
     * mode hides the layout unless the device is added in share mode.
     */
    private void updatePwdLayoutVisibility() {
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.NONE
                || DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            mPwdLayout.setVisibility(View.GONE);
            return;
        } else if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT) {
            mPwdTipTv.setVisibility(View.GONE);
        }

        if (localMode && !setupInfo.shouldAddWithShareMode()) {
            mPwdLayout.setVisibility(View.GONE);
            return;
        }

        mPwdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.Q;
    }

    // 按步骤决定是否跳过父类的默认处理, 未命中的分支继续往下判断
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig taskConfig) {
        // Cases fall through on purpose. CHECK_ID_FORMAT outside FNK style drops into the
        // bluetooth test, then into the GET_APP_ADD_MODE test. A FNK non-QR setup there gets
        // ready=false and then, failing the QR test, reaches the parent's handling. Example:
        // ADD_TO_SERVER for a QR setup that is not bluetooth ends ready=true.
        switch (tag) {
            case CHECK_ID_FORMAT:
                if (isFnkStyle) {
                    taskConfig.ready = true;
                    break;
                }
            case GET_DEVICE_LIST:
            case GET_PRIVATE_INFO:
            case REMOVE_SHARE_DEVICE:
            case ADD_TO_SERVER:
                if (DeviceSetupType.BLUETOOTH == setupInfo.getType()){
                    super.prepareTask(tag,taskConfig);
                    break;
                }
            case GET_APP_ADD_MODE:
            case GET_DEVICE_INFO_V2:
                if ( !isFnkStyle || DeviceSetupType.QR == setupInfo.getType()){
                    taskConfig.ready = true;
                    break;
                }
                taskConfig.ready = false;
            case CONNECT_DEVICE_2:
                if (DeviceSetupType.QR == setupInfo.getType()){
                    taskConfig.ready = true;
                    break;
                }
            default:
                super.prepareTask(tag, taskConfig);
                break;
        }
    }

    /**
     * 拦截服务器返回的部分错误码
     * @param errorCode 操作完成后返回的错误码
     */
    @Override
    protected boolean handleErrorInfo(int errorCode, BaseInfo baseInfo) {
        // Returning true marks the code as handled here. 3001 and 3303 report the result, check
        // third-party info and show the exit dialog; 3803 shows the jump dialog; other codes go to
        // the parent.
        switch (errorCode) {
            case 3001:
            case 3303:
                reportResult(errorCode);
                checkThirdDevice();
                dismissDialog();
                showExitDialog();
                return true;
            case 3803:
                dismissDialog();
                showJumpDialog();
                return true;
            default:
                return super.handleErrorInfo(errorCode,baseInfo);
        }
    }

    @Override
    protected void init() {
        // Order matters: autoSubmit needs isFnkStyle from loadOdmConfig, the type choice needs
        // setupInfo from initDeviceState, and initViews may start the connect task.
        super.init();
        loadOdmConfig();
        initDeviceState();
        DeviceSetupType type = DeviceSetupType.ID;
        if (setupInfo != null) {
            // WIRED and BLUETOOTH use the SERVER task manager. QR keeps its type with the ID
            // manager, and any other type is rewritten to ID.
            if (DeviceSetupType.WIRED != setupInfo.getType() && DeviceSetupType.BLUETOOTH != setupInfo.getType()) {
                if (DeviceSetupType.QR != setupInfo.getType()) {
                    setupInfo.setType(type);
                }
            } else {
                type = DeviceSetupType.SERVER;
            }
        }

        initTaskManager(type);
        initViews();
    }

    @Override
    protected void onTaskFinished() {
        // With autoSubmit pending, the device password is set first and the log is not uploaded
        // yet; setPwdToDevice calls back into this method, which then uploads and finishes.
        if (consumeAutoSubmit()) {
            setPwdToDevice();
        } else {
            AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
            if (logger != null) {
                logger.upload();
            }

            super.onTaskFinished();
        }
    }

    @Override
    protected void onRetryReset() {
        // Also dismisses the progress dialog; showOfflineTip goes through here after its own tip.
        super.onRetryReset();
        dismissDialog();
    }

    @Override
    protected void showOfflineTip() {
        super.showOfflineTip();
        onRetryReset();
    }

    @Override
    protected void showResultIcon() {
        // 有意留空
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the page is left only through its buttons and dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before their references are dropped, and nulling deviceWrapper
        // makes pending editor and delete callbacks skip their work.
        if (setupTask != null) {
            setupTask.cancel();
            setupTask = null;
        }

        if (pwdDialog != null) {
            if (pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }
            pwdDialog = null;
        }

        if (retryDialog != null) {
            if (retryDialog.isShowing()) {
                retryDialog.dismiss();
            }
            retryDialog = null;
        }

        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }

        if (jumpDialog != null) {
            if (jumpDialog.isShowing()) {
                jumpDialog.dismiss();
            }
            jumpDialog = null;
        }
        deviceWrapper = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageResumeTime = System.currentTimeMillis(); // 最后一次进入页面时间
    }

    @Override
    protected void onReportExtra(String key, String value) {
        super.onReportExtra(key, value);
        // The key is ignored; any reported value becomes the nickname hint, which
        // saveNickAndContinue uses when the field is empty.
        mNickEdt.setHint(value);
    }

    @Override
    protected boolean isCloudPromotionNeeded() {
        // Cloud promotion is requested only outside the API's local mode.
        if (API.getInstance().isLocalMode()) {
            return false;
        }
        return true;
    }

}
