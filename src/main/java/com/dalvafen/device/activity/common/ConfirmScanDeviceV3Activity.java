/*
 * Confirms a device identified by a QR code, typed ID, share token, DDNS entry or scan, then runs
 * the matching add path. A share token is redeemed through the share API. A DDNS entry broadcasts
 * an update and returns to the first activity. Scan results hand off to Bluetooth, Wi-Fi or AP
 * setup screens. The QR and ID-mode paths check the account's device list, then run a connect
 * task, name dialog and optional password dialog, and end in submitDeviceAdd. Task results come
 * back through onSetupStart, onSetupFinish and onSetupCheck, and share the inherited setupInfo
 * with stateFlags, passwordErrorCount and taskFinished.
 */
package com.dalvafen.device.activity.common;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.SelectWifiViaBTV3Activity;
import com.dalvafen.device.activity.SelectWifiViaWiredV2Activity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Listens to its own name and password dialogs. Connect and device-list task results reach it
 * through the setup callbacks it overrides from Add2ServerActivity.
 */
public class ConfirmScanDeviceV3Activity extends Add2ServerActivity implements SetDeviceNameDialog.NameSelectListener, DevicePwdDialog.OnSubmitListener {

    private final static String TAG = ConfirmScanDeviceV3Activity.class.getSimpleName();

    /**
     * Holds the content verbatim when it comes from DDNS or is 9 or 10 characters long; otherwise
     * holds the value parsed from it by TokenUtils.parseToken.
     */
    private String eseeId;
    /**
     * The content with a leading "IPC" or "JA" removed. It later builds the device ID ("JA" +
     * code) and the AP SSID ("IPC" + code).
     */
    private String deviceCode;

    private Handler mainHandler;

    private DeviceTask deviceListTask;
    private DeviceTask connectTask;
    private SetDeviceNameDialog nameDialog;
    private DevicePwdDialog pwdDialog;
    private ConfirmDialog2 failDialog;

    private boolean fromQrCode; // from device qr code
    private String duid; // device iot id
    private int channelCount = 4; // Channel count from the qr code, 4 channels by default
    /**
     * Incremented only on a -24 connect result. A value of 1 leads to the name and then the
     * password dialog, 2 to the confirm dialog, and 3 or more to the failure screen.
     */
    private int passwordErrorCount; // Connection retry count
    /**
     * Set on the first -24 result so that onNameSelected opens the password dialog instead of
     * submitting.
     */
    private boolean showPwdAfterName; // Enter the device password

    /**
     * Remembered so that onDestroy restores the status bar colour changed in init.
     */
    private boolean bundleIdMode;
    /**
     * Bit flags: 1 means the list query was issued, 2 means its result was handled, and 4 means
     * the device is already in the list. For example, a query followed by a match leaves 2 | 4 =
     * 6.
     */
    private byte stateFlags = 0;

    /**
     * True when the intent carried setup info. Dialogs then skip dimming, fillSetupInfo leaves the
     * info untouched and onRetryReset finishes the activity.
     */
    private boolean hasSetupInfo;

    /**
     * When non-empty, initDeviceState stops early and the add button redeems the share instead of
     * adding by ID.
     */
    private String shareToken;

    /**
     * Also makes back presses no-ops and canFinish return true.
     */
    private boolean fromDdns;// Added from ddns list

    @BindView(R2.id.scan_device_id_text)
    TextView mDeviceIdTv;
    @BindView(R2.id.scan_device_warn_text_1)
    TextView mPrompt1Tv;
    @BindView(R2.id.scan_device_btn_add)
    Button mAddBtn;
    @BindView(R2.id.device_image)
    ImageView mDeviceIv;

    @BindView(R2.id.scan_nothing_modal)
     View mNothingV;

    @BindView(R2.id.back_fl)
    FrameLayout mBackFl;

    @Override
    protected int getLayoutId() {
        return R.layout.g1;
    }

    @Override
    public void onBackPressed() {
        // From DDNS the back frame is hidden in initViews, so the add button's broadcast is the
        // only way out.
        if (!fromDdns)
            super.onBackPressed();
    }

    /**
     * The early returns set the precedence: a share token beats QR data, and QR data beats DDNS
     * and key content. mainHandler is created first so every path has it.
     */
    private void initDeviceState() {
        mainHandler = new Handler();
        shareToken = getIntent().getStringExtra("bundle_share_token");
        if (!TextUtils.isEmpty(shareToken)) return;
        readQrCodeInfo();
        if (fromQrCode) return;
        fromDdns = getIntent().getBooleanExtra("bundle_from_ip_ddns", false);
        String idAndCode = getIntent().getStringExtra("key_content_data");
        // With no content both eseeId and deviceCode stay null, and the plain add path in
        // onAddClicked then does nothing.
        if (null == idAndCode) return;
        if (fromDdns) {
            eseeId = idAndCode;
        } else {
            // For example, "123456789" (9 characters) is used as is, while a longer token string
            // goes through TokenUtils.parseToken.
            if(idAndCode.length() == 9 || idAndCode.length() == 10) {
                eseeId = idAndCode;
            } else {
                eseeId = TokenUtils.parseToken(idAndCode);
            }
        }
        // For example, "IPC12345" gives "12345" and "JA12345" gives "12345". DDNS content is
        // stripped the same way.
        if (idAndCode.startsWith("IPC")) {
            deviceCode = idAndCode.substring(3);
        } else if (idAndCode.startsWith("JA")) {
            deviceCode = idAndCode.substring(2);
        } else {
            deviceCode = idAndCode;
        }
    }

    /**
     * Ends the connect wait once currentTime reaches 20000 by opening the failure screen without
     * device help. Returning true reports that the check handled it.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long currentTime) {
        switch (tag) {
            case CONNECT_DEVICE_2:
                // Below 20000 it returns false, letting the connect task keep going.
                if (currentTime >= 20000) {
                    showAddFailed(false);
                    return true;
                }
                return false;
            default:
        }
        return super.onSetupCheck(tag, data, currentTime);
    }

    @Override
    public void onNameSelected(String finalName) {
        // A null setupInfo makes the chosen name a no-op.
        if (null != setupInfo) {
            setupInfo.setDeviceNick(finalName);
            if (showPwdAfterName) {
                showPwdDialog();
            } else {
                submitDeviceAdd();
            }
        }
    }

    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig config) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                // The ID format check receives the current setupInfo as its only argument.
                config.args = new Object[]{setupInfo};
                break;
            default:
                super.prepareTask(tag, config);
        }
    }

    @Override
    protected void onTaskFinished() {
        // Marked before anything else so prepareAndSubmit will not start setup again.
        taskFinished = true;
        dismissDialog();
        if (null != setupInfo) {
            // The private info is cleared before setupInfo is placed into the success screen's
            // intent, so it is not passed on.
            reportResult(1);
            setupInfo.setPrivateInfo(null);
            Intent intent = new Intent(this, AddDeviceSuccessV3Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            intent.putExtra("bundle_from_id_add", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onSubmit(String username, String password) {
        if (null != setupInfo) {
            setupInfo.setDevicePassword(password);
            // passwordErrorCount stays 0 when the password comes before any -24 result, so that path
            // submits the add directly. After a -24 the device is reconnected with the new
            // password instead.
            if (passwordErrorCount == 0) {
                submitDeviceAdd();
            } else {
                // Restarts only when the connect task exists and is idle, so a running attempt is
                // not executed twice.
                if (null != connectTask && !connectTask.isRunning()) {
                    startConnectTask();
                }
            }
        }
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object result) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                dismissDialog();
                handleResponse(result);
                break;
            case CONNECT_DEVICE_2:
                dismissDialog();
                switch ((Integer) result) {
                    case -26:
                        showSetNameDialog();
                        break;
                    case -25:
                        showAddFailed(false);
                        break;
                    case -24:
                        // Trace: the first -24 sets the count to 1, opens the name dialog and then
                        // the password dialog, and onSubmit reconnects. The second opens the
                        // confirm dialog, whose confirm button reopens the password dialog. The
                        // third goes straight to the failure screen with device help.
                        passwordErrorCount++;
                        if (passwordErrorCount == 1) {
                            showPwdAfterName = true;
                            showSetNameDialog();
                        } else if (passwordErrorCount == 2) {
                            showConfirmDialog();
                        } else {
                            showAddFailed(true);
                        }
                        break;
                    default:
                }
                break;
            default:
                super.onSetupStart(tag, result);
        }
    }

    /**
     * Reuses the current add logger or creates one, and tags it with add type 5. Unless the code
     * is 1 or -1, the device's own error replaces it; for example, result 0 with device error 7
     * logs 7. A null deviceInfo logs the code unchanged.
     */
    protected void uploadAddLog(int errorCode, DeviceInfo deviceInfo) {
        AddDeviceLogBase addLog = AddDeviceLogBase.getCurrent();
        if (null == addLog) {
            addLog = new AddDeviceV2Logger();
        }
        addLog.setAddType(5);
        if (null != deviceInfo) {
            addLog.setDeviceId(deviceInfo.getEseeid());
            if (errorCode != 1 && errorCode != -1) {
                errorCode = deviceInfo.getError();
            }
        }
        addLog.setResult(errorCode);
        addLog.upload();
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object result, boolean success) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                // A null result keeps the existing setupInfo; only a successful check moves on to
                // the next task.
                if (null != result) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                if (success) {
                    doNextTask();
                }
                break;
            case CONNECT_DEVICE_2:
                // Before any password error the user still has to name the device, and the submit
                // follows in onNameSelected. After password retries the name is already set, so it
                // submits directly.
                if (passwordErrorCount == 0) {
                    showSetNameDialog();
                } else {
                    submitDeviceAdd();
                }
                break;
            case GET_DEVICE_LIST:
                // Handles the list only when this activity issued the query (bit 1); any other
                // list result goes to the base class.
                if ((stateFlags & 1) == 1) {
                    // Clearing every bit and then setting 2 leaves stateFlags at 2, so later taps
                    // in queryDeviceList take the connect branch.
                    stateFlags &= 0;
                    stateFlags |= 2;
                    dismissDialog();
                    DeviceListInfo deviceList = (DeviceListInfo) result;
                    // A null or empty list skips the search and goes straight to connecting.
                    if (null != deviceList.getList() && !deviceList.getList().isEmpty()) {
                        for (DeviceInfo info : deviceList.getList()) {
                            // Entries with a blank ID are skipped. A match sets bit 4, shows a
                            // toast and stops without connecting.
                            if (TextUtils.isEmpty(info.getEseeid())) {
                                continue;
                            }
                            if (info.getEseeid().equals(setupInfo.getEseeId())) {
                                stateFlags |= 4;
                                SimpleToast.showToast(ConfirmScanDeviceV3Activity.this, ResourceIds.fg);
                                return;
                            }
                        }
                    }
                    if (null != connectTask && !connectTask.isRunning()) {
                        startConnectTask();
                    }
                } else {
                    super.onSetupFinish(tag, result, success);
                }
                break;
            default:
                super.onSetupFinish(tag, result, success);
                break;
        }
    }

    /**
     * Takes the device ID from the Bluetooth name after its first three characters, so the name
     * must be at least that long. The serial is "JA" plus that ID. The address is stored only when
     * BluetoothManager2 is connected or the device is classic type.
     */
    private void startBluetoothSetup(BluetoothDevice device) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setType(DeviceSetupType.BLUETOOTH);
        setupInfo.setEseeId(eseeId);
        setupInfo.setDeviceType(46);
        setupInfo.setDeviceId(device.getName().substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
        if (BluetoothManager2.getInstance().isConnected() || device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            setupInfo.setDeviceAddress(device.getAddress());
        }

        WifiListInfo wifiListInfo = getIntent().getParcelableExtra("INTENT_WIFI_LIST");
        Class cls;
        // Without a non-empty user Wi-Fi list in the intent the user picks a network over
        // Bluetooth; otherwise the Wi-Fi connect screen is used.
        if (null == wifiListInfo || null == wifiListInfo.getUserWifiList() || wifiListInfo.getUserWifiList().isEmpty()) {
            cls = SelectWifiViaBTV3Activity.class;
        } else {
            cls = ConnectWifiActivityV2.class;
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    /**
     * Builds AP details from deviceCode. For example, "F123" gives SSID "IPCF123", serial "JAF123"
     * and device type 46; other codes keep type 0. The wired extra switches both the setup type
     * and the target screen.
     */
    private void startApSetup() {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeId);
        setupInfo.setDeviceId(deviceCode);
        setupInfo.setSerialId("JA" + deviceCode);
        setupInfo.getDeviceAP().setSSID("IPC" + deviceCode);
        setupInfo.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(0);
        if (deviceCode.startsWith("F")) {
            setupInfo.setDeviceType(46);
        }
        boolean isWiredDevice = getIntent().getBooleanExtra("key_wired_mode", false);
        if (isWiredDevice) {
            setupInfo.setType(DeviceSetupType.WIRED);
        }
        Intent intent = new Intent(this, isWiredDevice ? SelectWifiViaWiredV2Activity.class : ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    private void initViews() {
        // Depends on initDeviceState having run, because it reads shareToken, fromDdns, deviceCode
        // and the QR fields.
        setBackButton();
        setTitleText(getResourceString(ResourceIds.re));
        mDeviceIv.setImageResource(R.mipmap.n0);
        // The share and DDNS branches return before setupInfo is loaded or the nick task started.
        if (!TextUtils.isEmpty(shareToken)) {
            mAddBtn.setText(ResourceIds.oh);
            mDeviceIdTv.setText(ResourceIds.ph);
            mPrompt1Tv.setText(ResourceIds.qh);
            return;
        }
        if (fromDdns) {
            setTitleText(getResourceString(ResourceIds.fe));
            mPrompt1Tv.setText(ResourceIds.yh);
            mAddBtn.setText(ResourceIds.q0);
            // Shows, for example, "ID: 123456789 " followed by a line break and the prompt text.
            mDeviceIdTv.setText(String.format("ID: %1$s \n%2$s", eseeId, getString(ResourceIds.rh)));
            mBackFl.setVisibility(View.GONE);
            return;
        }
        mPrompt1Tv.setText(ResourceIds.se);
        mAddBtn.setText(ResourceIds.F0);
        // Reuses setup info passed in the intent and records that it did, which changes later
        // dialog and finish behaviour.
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (null == setupInfo) {
            setupInfo = new DeviceSetupInfo();
        } else {
            hasSetupInfo = true;
        }
        // The device ID is set to "JA" + deviceCode even when the setup info came from the intent.
        if (!TextUtils.isEmpty(deviceCode)) {
            setupInfo.setDeviceId("JA" + deviceCode);
        }
        // On the QR path the DUID is shown and stored as the ID in place of eseeId.
        if (fromQrCode) {
            mDeviceIdTv.setText("ID: " + duid);
            setupInfo.setEseeId(duid);
        } else {
            mDeviceIdTv.setText("ID: " + eseeId);
            setupInfo.setEseeId(eseeId);
        }
        startNickTask(setupInfo);
    }

    private void showSetNameDialog() {
        // The dialog is created once and reused. The hint is set after show() to the default nick,
        // and onReportExtra may replace it later.
        if (null == nameDialog) {
            nameDialog = new SetDeviceNameDialog(this);
            nameDialog.setListener(this);
        }
        if (hasSetupInfo) {
            nameDialog.setDimAmount(0f);
        }
        nameDialog.show();
        nameDialog.setNameHint(DeviceSetupInfo.defaultNick);
        if (null != setupInfo) {
            String title;
            // If formatting with the ID throws, the unformatted string is used as the subtitle.
            try {
                title = String.format(getResourceString(ResourceIds.Nd), setupInfo.getEseeId());
            } catch (Exception e) {
                title = getResourceString(ResourceIds.Nd);
            }
            nameDialog.setSubTitle(title);
        }
    }

    private void showPwdDialog() {
        // Created once and reused, with this activity receiving onSubmit.
        if (null == pwdDialog) {
            pwdDialog = new DevicePwdDialog(this);
            pwdDialog.setCallback(this);
        }
        if (hasSetupInfo) {
            pwdDialog.setDimAmount(0f);
        }
        pwdDialog.show();
    }

    private void showConfirmDialog() {
        // Built and configured only on the first call; later calls just show it again if it is
        // hidden.
        if (null == failDialog) {
            failDialog = new ConfirmDialog2(this);
            failDialog.show();
            failDialog.messageView.setText(ResourceIds.ji);
            failDialog.confirmButton.setText(ResourceIds.g);
            failDialog.confirmButton.setTextColor(getResources().getColor(R.color.m));
            failDialog.cancelButton.setText(ResourceIds.N);
            failDialog.setMessageMargins(15f, 55f, 15f, 56f);
            // Not cancelable, so the user must choose: confirm reopens the password dialog, and
            // cancel opens the failure screen with device help.
            failDialog.setCancelable(false);
            failDialog.setCanceledOnTouchOutside(false);
            failDialog.setListener(new ConfirmDialog2.ConfirmListener() {

                @Override
                public void onDismiss(boolean isCancel) {
                }

                @Override
                public void confirm(View view) {
                    showPwdDialog();
                }

                @Override
                public void cancel(View view) {
                    showAddFailed(true);
                }
            });
        }
        if (!failDialog.isShowing()) {
            failDialog.show();
        }
        if (hasSetupInfo) {
            Window window = failDialog.getWindow();
            if (null != window) {
                window.setDimAmount(0f);
            }
        }
    }

    private void submitDeviceAdd() {
        // Adds directly on the server only when the token parsed from the connected Wi-Fi info's
        // first element equals eseeId and the API is not in local mode. Otherwise it goes through
        // the setup tasks.
        Object[] userInfo = NetworkUtils.getConnectedWifiInfo(this);
        String userEseeId = null;
        if (null != userInfo) {
            userEseeId = TokenUtils.parseToken((String) userInfo[0]);
        }
        if (!TextUtils.isEmpty(userEseeId)
                && userEseeId.equals(eseeId) && !ApiManager.peekInstance().isLocalMode()) {
            showDialog(false);
            ApiManager.peekInstance().getDeviceApi().addDevice(authToken,
                    setupInfo.getEseeId(),
                    null,
                    setupInfo.getDeviceUser(),
                    setupInfo.getDevicePassword(),
                    setupInfo.getDeviceNick(),
                    setupInfo.getDeviceType(),
                    setupInfo.getChannelCount(),
                    setupInfo.getDetail(),
                    setupInfo.getSerialId(),
                    0, null,
                    true,
                    PreferenceStore.getInstance().getUserName(),
                    BaseInfo.class,
                    new ResultHandler<Integer, BaseInfo>() {

                        @Override
                        public void onResultBack(final Integer status, BaseInfo result, IOException e) {
                            // Status 1 finishes as a success. Any other status dismisses the
                            // loading dialog, shows a toast on the main thread and finishes 500
                            // later. Once onDestroy has cleared mainHandler, nothing is posted.
                            if (status == 1) {
                                onTaskFinished();
                            } else {
                                dismissDialog();
                                if (null != mainHandler) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(ResourceIds.f6, Gravity.CENTER);
                                            mainHandler.postDelayed(new Runnable() {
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
        } else {
            // Reset so that prepareAndSubmit does not skip the setup.
            taskFinished = false;
            prepareAndSubmit();
        }
    }

    private void prepareAndSubmit() {
        // A no-op once taskFinished is true, so a repeated submit after success starts nothing.
        if (!taskFinished) {
            fillSetupInfo();
            startSetup();
        }
    }

    private void startConnectTask() {
        // The loading dialog shows even when connectTask is null. A running attempt is asked to
        // stop, and taskFinished is reset before the task runs again with the current setupInfo.
        showDialog(false);
        if (null != connectTask) {
            if (connectTask.isRunning()) {
                connectTask.requestStop();
                taskFinished = false;
            }
            connectTask.exec(0L, setupInfo);
        }
    }

    /**
     * Picks two help strings: for hasDevice, a help line and a title formatted with the ID
     * (falling back to the raw string, then to ""); otherwise two other strings. This activity
     * stays open.
     */
    private void showAddFailed(boolean hasDevice) {
        ArrayList<String> helpList = new ArrayList<>();
        if (hasDevice) {
            helpList.add(getResourceString(ResourceIds.qg));
            String title;
            try {
                title = String.format(getResourceString(ResourceIds.li), setupInfo.getEseeId());
            } catch (Exception e) {
                title = getResourceString(ResourceIds.li);
            }
            if (null == title) {
                title = "";
            }
            helpList.add(title);
        } else {
            helpList.add(getResourceString(ResourceIds.r0));
            helpList.add(getResourceString(ResourceIds.ki));
        }
        // Private info is cleared before setupInfo goes into the failure screen's intent.
        setupInfo.setPrivateInfo(null);
        Intent intent = new Intent(this, AddDeviceFailedV2Activity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.putStringArrayListExtra("bundle_extra_data", helpList);
        startActivity(intent);
    }

    private void fillSetupInfo() {
        // Fills defaults only for setup info built here; info passed in the intent is left as it
        // came.
        if (!hasSetupInfo && null != setupInfo) {
            // The QR check comes first, so duid's length is read only on the QR path. A
            // 20-character DUID is written; any other length writes null.
            setupInfo.setTutkIdWritten(fromQrCode && duid.length() == 20 ? duid : null);
            setupInfo.setDeviceUser("admin");
            setupInfo.setChannelCount(channelCount);
            setupInfo.setDeviceType(0);
        }
    }

    private void showErrorForInfo(BaseInfo data) {
        // A null response leaves the code at 0, which reaches the default branch and its generic
        // message.
        int errorCode = 0;
        if (null != data) {
            errorCode = data.getError();
        }
        switch (errorCode) {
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
            case 3004:
                showLoadingToast(R.mipmap.m0, ResourceIds.v5);
                break;
            default:
                // Unlisted codes show the server's description when there is one, otherwise the
                // generic message.
                if (data != null && !TextUtils.isEmpty(data.getError_description())) {
                    showToastWithIcon(R.mipmap.m0, data.getError_description());
                } else {
                    showLoadingToast(R.mipmap.m0, ResourceIds.f6);
                }
        }
    }

    private void readQrCodeInfo() {
        // When no QR data is in the intent, fromQrCode stays false and duid stays null.
        TutkQRCodeInfo qrCodeInfo = (TutkQRCodeInfo) getIntent().getSerializableExtra("key_code_data");
        if (null != qrCodeInfo) {
            fromQrCode = true;
            duid = qrCodeInfo.getDUID();
            // A channel number of 0 or less keeps the default of 4.
            if (qrCodeInfo.getChNum() > 0) {
                channelCount = qrCodeInfo.getChNum();
            }
        }
    }

    /**
     * For example, SSID "IPCF123" gives device ID "F123", serial "JAF123" and type 46 because of
     * the "IPCF" prefix. Any SSID must be longer than three characters.
     */
    private void startWifiSetup(ScanResult scanResult) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeId);
        setupInfo.setDeviceId(scanResult.SSID.substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
        setupInfo.getDeviceAP().setSSID(scanResult.SSID);
        // The BSSID is left unset only for that one build brand and device combination.
        if (!(android.os.Build.BRAND.equals("360") && android.os.Build.DEVICE.equals("QK1505_A01"))) {
            setupInfo.getDeviceAP().setBSSID(scanResult.BSSID);
        }
        setupInfo.getDeviceAP().setCapabilities(scanResult.capabilities);
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(0);
        if (scanResult.SSID.startsWith("IPCF")) {
            setupInfo.setDeviceType(46);
        }
        Intent intent = new Intent(this, ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    private void queryDeviceList() {
        // Bit 4 means the device was already found in the list, so every later tap only repeats
        // the toast.
        if ((stateFlags & 4) == 4) {
            SimpleToast.showToast(ConfirmScanDeviceV3Activity.this, ResourceIds.fg);
            return;
        }
        // Trace: the first tap (0) queries the list and sets bit 1. The result leaves 2 and starts
        // connecting, or leaves 6. Later taps with 2 restart the connect task if it is idle.
        if (stateFlags == 0) {
            if (null == deviceListTask) {
                // Created lazily once, with this activity as listener so the result arrives in
                // onSetupFinish.
                deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
                deviceListTask.setListener(this);
            }
            if (!deviceListTask.isRunning()) {
                showDialog(false);
                deviceListTask.exec(0L, authToken, null, Boolean.TRUE);
                // Set only after exec() is issued. A tap while the task is still running falls into
                // the else branch and does nothing, because connectTask is not yet running.
                stateFlags |= 1;
            }
        } else {
            if (null != connectTask && !connectTask.isRunning()) {
                startConnectTask();
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        initDeviceState();
        initViews();
        initTaskManager(DeviceSetupType.ID);
        exitOnFail = true;
        connectTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_2, 5000);
        ((ConnectDeviceTask) connectTask).setMaxRetry(3);
        connectTask.setListener(this);
        // In ID mode with setup info from the intent, the overlay is shown and the list check
        // starts at once, without a tap.
        if (getIntent().getBooleanExtra("bundle_id_mode", false) && hasSetupInfo) {
            mNothingV.setVisibility(View.VISIBLE);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.x));
            bundleIdMode = true;
            queryDeviceList();
        }
    }

    @Override
    protected void onRetryReset() {
        super.onRetryReset();
        if (null != mainHandler && hasSetupInfo) {

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }


    @Override
    protected void onReportExtra(String category, String extra) {
        if (null != nameDialog && nameDialog.isShowing()) {
            nameDialog.setNameHint(extra);
        }
    }

    @Override
    protected boolean canFinish() {
        return fromDdns;
    }

    private void addSharedDevice(String token) {
        // A non-zero requestId means a redemption is already in flight, so repeated taps are
        // ignored.
        if (requestId != 0L) return;
        showDialog(false);
        requestId = ApiManager.peekInstance().getShareApi()
                .useNewShareQrCode(token, PreferenceStore.getInstance().getAccessToken(), DeviceInfo.class, new ResultHandler<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(final Integer resultCode, final DeviceInfo baseInfo, IOException e) {
                        Log.d(TAG, "onResultBack() called with: integer = [" + resultCode + "], baseInfo = [" + baseInfo + "]");
                        // The UI update runs on the main handler, where requestId is cleared. A
                        // result of 1 broadcasts success, -1 shows one toast, and others go to
                        // showErrorForInfo.
                        if (null != mainHandler) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestId = 0L;
                                    dismissDialog();
                                    if (resultCode == 1) {
                                        broadcastAddSuccess(baseInfo);
                                    } else if (resultCode == -1) {
                                        showLoadingToast(R.mipmap.m0, ResourceIds.J);
                                    } else {
                                        showErrorForInfo(baseInfo);
                                    }
                                }
                            });
                        }
                        // Runs on the callback thread even when mainHandler is gone, so the log is
                        // uploaded in every case.
                        uploadAddLog(resultCode, baseInfo);
                    }
                });
    }

    /**
     * After 500, sends the "action_update_list" local broadcast and then returns to the first
     * activity.
     */
    private void broadcastAddSuccess(DeviceInfo baseInfo) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("action_update_list");
                Bundle bundle = new Bundle();
                intent.putExtra("key_add_device_info", ResourceIds.nh);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(ConfirmScanDeviceV3Activity.this).sendBroadcast(intent);
                backToFirstActivity(true);
            }
        }, 500);
    }

    /**
     * Precedence: share token, then QR code, then DDNS, then a guard on missing IDs, then ID mode,
     * then a hand-off to a setup screen.
     */
    @OnClick(R2.id.scan_device_btn_add)
    public void onAddClicked() {
        if (!TextUtils.isEmpty(shareToken)) {
            addSharedDevice(shareToken);
            return;
        }
        if (fromQrCode) {
            queryDeviceList();
            return;
        }
        // Broadcasts deviceCode under the connect-key extra after 500 and then returns to the
        // first activity. Nothing is sent if mainHandler is already null.
        if (fromDdns) {
            if (null != mainHandler) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_action_update_device_connect_key", deviceCode);
                        bundle.putInt("key_add_device_info", ResourceIds.I);
                        Intent intent = new Intent("action_device_info_updated");
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(ConfirmScanDeviceV3Activity.this).sendBroadcast(intent);
                        backToFirstActivity(true);
                    }
                }, 500);
            }
            return;
        }
        // Either value missing means the key content was absent, so the tap is ignored.
        if (null == eseeId || null == deviceCode) {
            return;
        }
        if (getIntent().getBooleanExtra("bundle_id_mode", false)) {
            queryDeviceList();
        } else {
            // Extras decide the hand-off: a Bluetooth device, then a Wi-Fi scan result, and
            // otherwise AP setup. This activity finishes once the next screen starts.
            BluetoothDevice bleDevice = getIntent().getParcelableExtra("key_bundle_bluetooth_device");
            if (null != bleDevice) {
                startBluetoothSetup(bleDevice);
            } else {
                ScanResult scanResult = (ScanResult) getIntent().getParcelableExtra("bundle_wifi_scan_result");
                if (null == scanResult) {
                    startApSetup();
                } else {
                    startWifiSetup(scanResult);
                }
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bundleIdMode) {
            StatusBarUtils.restoreStatusBar(this);
        }
        // Removing the callbacks drops pending delayed finishes and broadcasts. The null reference
        // then makes later network callbacks skip their posts.
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (null != nameDialog) {
            if (nameDialog.isShowing()) {
                nameDialog.dismiss();
            }
            nameDialog = null;
        }
        if (null != pwdDialog) {
            if (pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }
            pwdDialog = null;
        }
        // Both tasks are cancelled and released so that no result reaches this destroyed activity
        // through its listener.
        if (null != connectTask) {
            connectTask.cancel();
            connectTask = null;
        }
        if (null != deviceListTask) {
            deviceListTask.cancel();
            deviceListTask = null;
        }
    }
}
