/*
 * Collects the Wi-Fi SSID and password that a device being set up should join, then opens the
 * connect screen with them stored in the shared DeviceSetupInfo. The activity is the listener for
 * every DeviceTask it creates, and each task reports back through onSetupStart, onSetupCheck and
 * onSetupFinish, which route by DeviceSetupTag. The main path is: init reads setupInfo from the
 * intent and builds the tasks; onResume starts waiting for the phone's current Wi-Fi and scans
 * when no list is held yet. Scan errors either raise Wi-Fi, permission or location dialogs or
 * start a connection to the device's own access point, which leads to a device search, a version
 * check and, for newer devices, a Bluetooth fetch of nearby networks. Tablets (DensityUtils.isPad)
 * scan through a bound WifiScanService and watch Wi-Fi state with a broadcast receiver instead of
 * using ScanApTask.
 */
package com.dalvafen.device.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.activity.connect.ConnectWiredDeviceV2Activity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateListener;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.DeviceWifiScanTask;
import com.dalvafen.device.task.wifi.ScanApTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.task.wifi.WaitWifiConnectTask;
import com.dalvafen.device.task.wifi.WifiConnectTask;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.dialog.MessageDialog;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.DialogFactory;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.SimpleToast;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;

/**
 * Extends DeviceTaskActivity and registers itself as listener on each task it creates, so every
 * task result comes back through the three onSetup callbacks below.
 */
public class ConnectWifiActivityV2 extends DeviceTaskActivity {

    /**
     * Created in initDeviceState and set to null in onDestroy; the scan service callback checks it
     * for null, so nothing gets posted after the activity is destroyed.
     */
    private Handler handler;
    /**
     * Each task field is built once, either lazily or during init, with this activity as listener;
     * onDestroy cancels all six and onPause asks the running ones to stop.
     */
    private DeviceTask waitWifiTask;
    private DeviceTask scanApTask;
    private DeviceTask connectApTask;
    private DeviceTask searchDeviceTask;
    private DeviceTask nearApTask;
    private DeviceTask deviceListTask;

    protected WifiManager wifiManager;
    /**
     * Set by scan error -2 and read by checkCorseeVersion to choose the permission dialog;
     * checkWifiState clears it once coarse location permission is granted.
     */
    protected boolean wifiSettingDenied;
    /**
     * Set by scan error -3 and read by checkCorseeVersion; cleared in checkWifiState once location
     * services are on again.
     */
    protected boolean locationDenied;

    /**
     * Kept in step with the SSID field by SsidTextWatcher; onClickConnectDevice does nothing while
     * it is false.
     */
    private boolean connectEnabled;
    /**
     * Only ever set to true, when GET_DEVICE_LIST finds this device's id; after that clickConfig
     * just shows the already-added toast.
     */
    private boolean deviceFound;

    /**
     * Last unquoted SSID reported by the wait task, so that repeated reports of the same network
     * do not overwrite the field again.
     */
    private String currentSsid;
    private SsidTextWatcher ssidWatcher;
    /**
     * Network picked on the selection screen; saveWifiAndConnect uses its capabilities and BSSID
     * only while the SSID text still equals its SSID.
     */
    private ScanResult selectedScanResult;
    /**
     * Holder passed to the selection screen on phones; onScanResults fills it, and onResume skips
     * scanning once its user list is non-empty.
     */
    private WifiListInfo wifiListInfo;
    /**
     * onScanResults appends filtered results to this list and then hands the same list to
     * wifiListInfo.
     */
    private List<ScanResult> userWifiList;
    /**
     * Networks reported by the device over Bluetooth; when present, the selection screen is opened
     * with scanning turned off.
     */
    private List<APHotShotInfo> apHotShotList;
    private APHotShotInfo selectedApHotShot;
    /**
     * When false, initDeviceState creates no waitWifiTask, so startWaitTask and cancelWaitTask do
     * nothing. applyAddDeviceKinds may clear it, and it runs before initDeviceState for that
     * reason.
     */
    protected boolean showHostPage = true;
    /**
     * Spinning scan icon started by refreshUi when no list is held; scan results and the Bluetooth
     * list end it.
     */
    protected Animator scanAnimator;

    /**
     * Registered only on tablets and only once; onDestroy unregisters it under the same isPad
     * condition.
     */
    private WifiEventReceiver wifiEventReceiver;
    /**
     * Non-null only while the scan service is bound; the null check blocks a second bind and a
     * second unbind.
     */
    private ServiceConnection scanServiceConnection;

    /**
     * Each dialog is built on first use and then reused, so its buttons and texts are set up only
     * once.
     */
    private AlertDialog wifiSettingDialog;
    private AlertDialog wifiEnableDialog;
    private AlertDialog locationDialog;
    private AlertDialog wifiDisabledDialog;
    private MessageDialog tipDialog;

    @BindView(3306)
    TextView mCommonTitleTv;
    @BindView(3318)
    Button mConfigDeviceBtn;
    @BindView(3333)
    Button mConnectDeviceBtn;
    @BindView(3559)
    ImageView mEyeIv;
    @BindView(3928)
    EditText mPasswordEdt;
    @BindView(4192)
    EditText mSSIDEdt;
    @BindView(4312)
    ImageView mTipsIv;
    @BindView(4314)
    TextView mTipsTv1;
    @BindView(4315)
    TextView mTipsTv2;
    @BindView(4316)
    TextView mTipsTv3;
    @BindView(4317)
    TextView mTipsTv4;
    @BindView(4449)
    ImageView mWifiScanExpandIv;
    @BindView(4452)
    TextView mWifiTv;

    /**
     * Enables the connect button only when the trimmed SSID is non-empty, and dims it to half
     * alpha otherwise. afterTextChanged ignores its argument and reads the field directly, which
     * is why initDeviceState can call it with null to set the starting state.
     */
    private class SsidTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(final Editable editable) {
            final String ssid = mSSIDEdt.getText().toString().trim();
            mPasswordEdt.getText().toString(); // unused pass
            // A whitespace-only entry such as "  " trims to an empty string, so it counts as no
            // SSID.
            if (TextUtils.isEmpty(ssid) || ssid.length() <= 0) {
                connectEnabled = false;
                mConnectDeviceBtn.setAlpha(0.5f);
            }
            else {
                connectEnabled = true;
                mConnectDeviceBtn.setAlpha(1.0f);
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }
    }

    /**
     * Start notifications: for SCAN_AP_DEVICE the payload is an int error code handed to
     * onScanApResult; the three connection tags show the connect-fail dialog; every other tag goes
     * to the base class.
     */
    @Override
    public void onSetupStart(final DeviceSetupTag tag, final Object data) {
        switch (tag) {
            case SCAN_AP_DEVICE: {
                this.onScanApResult(data);
                break;
            }
            case CONNECT_DEVICE_AP:
            case SEARCH_DEVICE_1:
            case GET_NEAR_AP_BY_BT: {
                this.showConnectFailDialog();
                break;
            }
            default: {
                super.onSetupStart(tag, data);
                break;
            }
        }
    }

    /**
     * Finish notifications drive the setup chain: device AP connected, then search or version
     * check, then Bluetooth AP list, each step started from here or from a method called here.
     */
    @Override
    public void onSetupFinish(final DeviceSetupTag deviceSetupTag, final Object data, final boolean result) {
        switch (deviceSetupTag) {
            // The wait task delivers the phone's current WifiInfo, which may be null when it is
            // not on Wi-Fi.
            case WAIT_FOR_CONNECT_WIFI_AUTO: {
                this.onWifiInfoChanged((WifiInfo)data);
                break;
            }
            case SCAN_AP_DEVICE: {
                this.onScanResults((List)data);
                break;
            }
            // With no version known yet, a search on the device AP is run first to learn it; with
            // a version, the check runs at once.
            case CONNECT_DEVICE_AP: {
                if (this.setupInfo.getCorseeVersion() == null) {
                    this.searchDevice();
                    break;
                }
                this.checkCorseeVersion();
                break;
            }
            // The search may return an updated setup info, which replaces the field; a null
            // payload keeps the old one.
            case SEARCH_DEVICE_1: {
                if (data != null) {
                    this.setupInfo = (DeviceSetupInfo)data;
                }
                this.checkCorseeVersion();
                break;
            }
            case GET_NEAR_AP_BY_BT: {
                this.onApHotShotListReceived((List)data);
                break;
            }
            // Closes the progress dialog opened by clickConfig, then compares each returned eseeid
            // with this device's id. For example, if the list holds an entry whose id equals
            // setupInfo.getEseeId(), deviceFound is set and a toast shown; with no match, or an
            // empty or null list, the confirm-scan screen opens.
            case GET_DEVICE_LIST: {
                this.dismissDialog();
                final DeviceListInfo deviceListInfo = (DeviceListInfo)data;
                if (deviceListInfo.getList() != null && !deviceListInfo.getList().isEmpty()) {
                    final Iterator<DeviceInfo> iterator = deviceListInfo.getList().iterator();
                    while (iterator.hasNext()) {
                        final DeviceInfo deviceInfo = iterator.next();
                        if (!TextUtils.isEmpty(deviceInfo.getEseeid()) && deviceInfo.getEseeid().equals(this.setupInfo.getEseeId())) {
                            this.deviceFound = true;
                            SimpleToast.showToast(this, com.bravora.modulesrc.ResourceIds.DEVICE_ALREADY_ADDED);
                            break;
                        }
                    }
                }
                if (!this.deviceFound) {
                    this.openConfirmScan();
                    break;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Periodic progress check carrying the elapsed time; returning true reports that the check has
     * handled the outcome, false lets the task go on.
     */
    @Override
    public boolean onSetupCheck(final DeviceSetupTag deviceSetupTag, final Object data, long time) {
        switch (deviceSetupTag) {
            case WAIT_FOR_CONNECT_WIFI_AUTO: {
                this.onWifiInfoChanged((WifiInfo)data);
                break;
            }
            // A check during the phone scan only stops the spinning icon.
            case SCAN_AP_DEVICE: {
                this.scanAnimator.end();
                break;
            }
            case CONNECT_DEVICE_AP: {
                // time is compared with the task's remaining time; once it reaches that, the
                // connect attempt counts as failed and returning true tells the caller the check
                // handled the result.
                if (time >= this.connectApTask.getRemainingTime()) {
                    this.showConnectFailDialog();
                    return true;
                }
                break;
            }
            // The search gets twice the task's remaining time: if getRemainingTime returns 10000,
            // the fail dialog shows once time reaches 20000.
            case SEARCH_DEVICE_1: {
                if (time >= this.searchDeviceTask.getRemainingTime() * 2L) {
                    this.showConnectFailDialog();
                    return true;
                }
                break;
            }
            // Any check that arrives while the Bluetooth list is being fetched counts as failure.
            case GET_NEAR_AP_BY_BT: {
                this.showConnectFailDialog();
                return true;
            }
            default: {
                break;
            }
        }
        return false;
    }

    /**
     * Stores the Bluetooth network list, so onClickExpand can pass it on, and switches the icon
     * from scanning to the list state.
     */
    protected final void onApHotShotListReceived(final List<APHotShotInfo> apHotShotList) {
        this.apHotShotList = apHotShotList;
        this.scanAnimator.end();
        this.mWifiScanExpandIv.setImageResource(R.mipmap.wifi_list_expand);
        this.mSSIDEdt.setHint(com.bravora.modulesrc.ResourceIds.SSID_HINT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_wifi_v2;
    }

    /**
     * Tied to the connect button; the watcher's flag keeps an empty SSID from going further.
     */
    @OnClick(3333)
    void onClickConnectDevice() {
        if (!connectEnabled) {
            return;
        }
        saveWifiAndConnect();
    }

    /**
     * Stops all tasks and releases what init acquired: the tablet receiver, the handler's pending
     * posts and the scan service binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitWifiTask != null) {
            waitWifiTask.cancel();
        }
        if (scanApTask != null) {
            scanApTask.cancel();
        }
        if (connectApTask != null) {
            connectApTask.cancel();
        }
        if (searchDeviceTask != null) {
            searchDeviceTask.cancel();
        }
        if (nearApTask != null) {
            nearApTask.cancel();
        }
        if (deviceListTask != null) {
            deviceListTask.cancel();
        }
        if (DensityUtils.isPad && wifiEventReceiver != null) {
            this.unregisterReceiver(wifiEventReceiver);
            wifiEventReceiver = null;
        }
        if (handler != null) {
            // Drops the pending 3.5 s scan read posted in bindScanService, so it cannot run on a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Skipped when the delayed scan read has already unbound and cleared the connection.
        if (scanServiceConnection != null) {
            this.unbindService(scanServiceConnection);
            scanServiceConnection = null;
        }
    }

    /**
     * Toggles the password between plain text (HideReturnsTransformationMethod) and masked, with a
     * matching eye icon, then puts the cursor back at the end of the text.
     */
    @OnClick(3559)
    public void onEyeClicked() {
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.eye_closed);
        }
        else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.eye_open);
        }
        final EditText mPasswordEdt = this.mPasswordEdt;
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    /**
     * Stops the work that should not run in the background; onResume restarts the wait task and
     * rescans if needed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.cancelWaitTask();
        if (scanApTask != null && scanApTask.isRunning()) {
            this.cancelScanTask();
        }
        if (connectApTask != null && connectApTask.isRunning()) {
            connectApTask.requestStop();
        }
        // The search task is asked to stop even when it is not running.
        if (searchDeviceTask != null) {
            searchDeviceTask.requestStop();
        }
        if (nearApTask != null && nearApTask.isRunning()) {
            nearApTask.requestStop();
        }
    }

    /**
     * Opens the network picker with request code 100, whose result onActivityResult reads. Tablets
     * pass only the Bluetooth list, and scan_enable is true only when no Bluetooth list exists.
     */
    @OnClick(4449)
    void onClickExpand() {
        if (wifiListInfo == null && apHotShotList == null) {
            return;
        }
        final Intent intent = new Intent(this, SelectWifiV2Activity.class);
        if (!DensityUtils.isPad) {
            intent.putExtra("INTENT_WIFI_LIST", wifiListInfo);
        }
        intent.putParcelableArrayListExtra("INTENT_WIFI_LIST_2", (ArrayList)apHotShotList);
        intent.putExtra("scan_enable", apHotShotList == null);
        this.startActivityForResult(intent, 100);
    }

    /**
     * Runs on first show and on every return, for example from the Wi-Fi or location settings.
     * Scanning is checked again only when neither the scanned list nor the Bluetooth list holds
     * any entries.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.startWaitTask();
        if ((wifiListInfo == null || wifiListInfo.getUserWifiList().isEmpty()) && (apHotShotList == null || apHotShotList.isEmpty())) {
            this.checkWifiState();
        }
    }

    /**
     * Checks online whether this device is already on the account. The progress dialog opened here
     * is closed in the GET_DEVICE_LIST branch of onSetupFinish, and the isRunning check keeps a
     * second tap from starting a second request.
     */
    @OnClick(3318)
    public void clickConfig(final View view) {
        if (deviceFound) {
            SimpleToast.showToast(this, com.bravora.modulesrc.ResourceIds.DEVICE_ALREADY_ADDED);
            return;
        }
        if (deviceListTask == null) {
            (deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0)).setListener(this);
        }
        if (!deviceListTask.isRunning()) {
            this.showDialog(false);
            deviceListTask.exec(0L, this.authToken, null, true);
        }
    }

    /**
     * Tablets bind the scan service and never create scanApTask, so on tablets startScanTask and
     * cancelScanTask do nothing. Phones get a ScanApTask with a 7000 timeout.
     */
    protected void initWifiManager() {
        wifiManager = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (DensityUtils.isPad) {
            this.bindScanService();
        }
        else {
            scanApTask = new ScanApTask(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
            scanApTask.setListener(this);
        }
    }

    /**
     * Decides whether to rescan based on which dialog is showing. The connect-fail dialog blocks
     * everything. The Wi-Fi dialog waits for Wi-Fi to be on, the permission dialog for coarse
     * location permission, and the location dialog for location services. With none showing, the
     * scan starts directly.
     */
    protected void checkWifiState() {
        if (wifiDisabledDialog != null && wifiDisabledDialog.isShowing()) {
            return;
        }
        if (wifiEnableDialog != null && wifiEnableDialog.isShowing()) {
            if (this.wifiManager.isWifiEnabled()) {
                wifiEnableDialog.dismiss();
                this.startScanTask();
            }
        }
        else if (wifiSettingDialog != null && wifiSettingDialog.isShowing()) {
            if (PermissionUtil.hasCoarseLocationPermission(this)) {
                wifiSettingDenied = false;
                wifiSettingDialog.dismiss();
                this.startScanTask();
            }
        }
        else if (locationDialog == null || !locationDialog.isShowing()) {
            this.startScanTask();
        }
        else if (LocationUtils.isLocationEnabled(this)) {
            locationDenied = false;
            locationDialog.dismiss();
            this.startScanTask();
        }
    }

    protected void cancelWaitTask() {
        if (waitWifiTask != null) {
            waitWifiTask.requestStop();
        }
    }

    protected void cancelScanTask() {
        if (scanApTask != null) {
            scanApTask.requestStop();
        }
    }

    /**
     * waitWifiTask is null when showHostPage was false during init.
     */
    protected void startWaitTask() {
        if (waitWifiTask != null) {
            waitWifiTask.exec(0L, null);
        }
    }

    protected void startScanTask() {
        if (scanApTask != null) {
            scanApTask.exec(0L, false);
        }
    }

    /**
     * Both buttons share one listener. If Wi-Fi is already on, either button rescans; otherwise
     * confirm opens the system Wi-Fi settings and cancel finishes the activity. Rescanning after a
     * trip to settings happens through onResume and checkWifiState.
     */
    protected final void showWifiEnableDialog() {
        if (wifiEnableDialog == null) {
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (wifiManager.isWifiEnabled()) {
                        ConnectWifiActivityV2.this.startScanTask();
                    }
                    else if (v.getId() == RatioDialog.confirmButtonId) {
                        ConnectWifiActivityV2.this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    }
                    else {
                        ConnectWifiActivityV2.this.finish();
                    }
                }
            };
            (wifiEnableDialog = new AlertDialog(this)).show();
            wifiEnableDialog.setCancelable(false);
            wifiEnableDialog.setTitle(com.bravora.modulesrc.ResourceIds.WIFI_DIALOG_TITLE);
            wifiEnableDialog.showContent(com.bravora.modulesrc.ResourceIds.WIFI_DIALOG_MESSAGE);
            wifiEnableDialog.setCancelButton(com.bravora.modulesrc.ResourceIds.CANCEL, this.getResources().getColor(R.color.dialog_cancel_text), onClickListener);
            wifiEnableDialog.setConfirmButton(com.bravora.modulesrc.ResourceIds.CONFIRM, this.getResources().getColor(R.color.dialog_confirm_text), onClickListener);
        }
        // The dialog is already shown while it is being built, so this only re-shows a reused
        // dialog that had been closed.
        if (!wifiEnableDialog.isShowing()) {
            wifiEnableDialog.show();
        }
    }

    /**
     * Cancel does nothing here; confirm opens the app's permission settings. The dialog stays
     * until checkWifiState finds the permission granted on resume.
     */
    protected final void showWifiSettingDialog() {
        if (wifiSettingDialog == null) {
            (wifiSettingDialog = new AlertDialog(this)).show();
            wifiSettingDialog.setCancelable(false);
            wifiSettingDialog.setTitle(com.bravora.modulesrc.ResourceIds.PERMISSION_DIALOG_TITLE);
            wifiSettingDialog.showContent(com.bravora.modulesrc.ResourceIds.PERMISSION_DIALOG_MESSAGE);
            wifiSettingDialog.setCancelButton(com.bravora.modulesrc.ResourceIds.CANCEL, this.getResources().getColor(R.color.dialog_cancel_text), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                }
            });
            wifiSettingDialog.setConfirmButton(com.bravora.modulesrc.ResourceIds.CONFIRM, this.getResources().getColor(R.color.dialog_confirm_text), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PermissionUtil.openPermissionSettings(ConnectWifiActivityV2.this);
                }
            });
        }
        if (!wifiSettingDialog.isShowing()) {
            wifiSettingDialog.show();
        }
    }

    /**
     * Confirm opens the system location settings; checkWifiState dismisses the dialog once
     * location is enabled.
     */
    private void showLocationDialog() {
        if (locationDialog == null) {
            (locationDialog = new AlertDialog(this)).show();
            locationDialog.setCancelable(false);
            locationDialog.setTitle(com.bravora.modulesrc.ResourceIds.LOCATION_DIALOG_TITLE);
            locationDialog.showContent(com.bravora.modulesrc.ResourceIds.LOCATION_DIALOG_MESSAGE);
            locationDialog.setCancelButton(com.bravora.modulesrc.ResourceIds.CANCEL, this.getResources().getColor(R.color.dialog_cancel_text), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                }
            });
            locationDialog.setConfirmButton(com.bravora.modulesrc.ResourceIds.CONFIRM, this.getResources().getColor(R.color.dialog_confirm_text), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivity(intent);
                }
            });
        }
        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    /**
     * Shown whenever a connection step fails or runs out of time. Confirm retries by connecting to
     * the device AP again; cancel does nothing.
     */
    private void showConnectFailDialog() {
        if (wifiDisabledDialog == null) {
            (wifiDisabledDialog = new AlertDialog(this)).show();
            wifiDisabledDialog.setCancelable(false);
            wifiDisabledDialog.setTitleText(this.getResourceString(com.bravora.modulesrc.ResourceIds.CONNECT_FAILED_MESSAGE));
            wifiDisabledDialog.setCancelButton(com.bravora.modulesrc.ResourceIds.CANCEL, this.getResources().getColor(R.color.dialog_cancel_text), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                }
            });
            wifiDisabledDialog.setConfirmButton(com.bravora.modulesrc.ResourceIds.CONFIRM, this.getResources().getColor(R.color.dialog_confirm_text), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ConnectWifiActivityV2.this.startConnectAp();
                }
            });
        }
        if (!wifiDisabledDialog.isShowing()) {
            wifiDisabledDialog.show();
        }
    }

    /**
     * Order matters: applyAddDeviceKinds may clear showHostPage before initDeviceState reads it,
     * and refreshUi needs the setupInfo that initDeviceState loads.
     */
    @Override
    protected void init() {
        super.init();
        // The keyboard stays closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.applyAddDeviceKinds();
        this.getDefaultHandler();
        this.initDeviceState();
        this.refreshUi();
    }

    /**
     * Handles only the picker opened with request code 100. A picked ScanResult or Bluetooth entry
     * is kept for saveWifiAndConnect as well as written to the SSID field; a plain string is only
     * written when non-empty.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result may be a ScanResult, a Bluetooth AP entry or a plain SSID string.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && intent != null) {
            final Parcelable parcelableExtra = intent.getParcelableExtra("select_wifi_result");
            if (parcelableExtra instanceof ScanResult) {
                this.selectedScanResult = (ScanResult)parcelableExtra;
                mSSIDEdt.setText(this.selectedScanResult.SSID);
            }
            else if (parcelableExtra instanceof APHotShotInfo) {
                this.selectedApHotShot = (APHotShotInfo)parcelableExtra;
                mSSIDEdt.setText(this.selectedApHotShot.getSsid());
            }
            else {
                final String stringExtra = intent.getStringExtra("select_wifi_result");
                if (!TextUtils.isEmpty(stringExtra)) {
                    mSSIDEdt.setText(stringExtra);
                }
            }
            // After a pick, focus moves to the password field with the keyboard open, posted 60 ms
            // later.
            this.postTask(new Runnable() {
                @Override
                public void run() {
                    mPasswordEdt.requestFocus();
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(mPasswordEdt, 0);
                }
            }, 60L);
        }
    }

    /**
     * Checks the password, fills the user Wi-Fi part of setupInfo and opens the connect screen
     * with request code 128. Passwords shorter than 8 or longer than 128 characters stop here: a
     * 7-character password only gets the tip dialog.
     */
    private void saveWifiAndConnect() {
        final String ssid = mSSIDEdt.getText().toString().trim();
        final String password = mPasswordEdt.getText().toString();
        if (password.length() < 8 || password.length() > 128) {
            this.showPasswordTipDialog();
            return;
        }
        // Security flags and BSSID come from the network the user picked if its SSID still matches
        // the text; otherwise the scanned list is searched by SSID. Without a match none are kept
        // from an earlier network.
        this.setupInfo.getUserWifi().setCapabilities(null);
        this.setupInfo.getUserWifi().setBSSID(null);
        if (this.selectedScanResult != null && ssid.equals(this.selectedScanResult.SSID)) {
            this.setupInfo.getUserWifi().setCapabilities(this.selectedScanResult.capabilities);
            // The BSSID is left out for one specific Build.BRAND and Build.DEVICE pair.
            if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
                this.setupInfo.getUserWifi().setBSSID(this.selectedScanResult.BSSID);
            }
        } else if (wifiListInfo != null) {
            // The loop does not break, so when several scan results share the SSID, the last one's
            // flags and BSSID are kept.
            for (final ScanResult scanResult : wifiListInfo.getUserWifiList()) {
                if (ssid.equals(scanResult.SSID)) {
                    this.setupInfo.getUserWifi().setCapabilities(scanResult.capabilities);
                    if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
                        this.setupInfo.getUserWifi().setBSSID(scanResult.BSSID);
                    }
                }
            }
        }
        this.setupInfo.getUserWifi().setSSID(ssid);
        this.setupInfo.getUserWifi().setPassword(password);
        // With no flags known, a non-empty password produces WPA and WPA2 PSK flags, so the device
        // is told the network is secured.
        if (TextUtils.isEmpty(this.setupInfo.getUserWifi().getCapabilities())) {
            String capabilities;
            if (password.length() >= 1) {
                capabilities = "[ESS]" + "[WPA-PSK-CCMP][WPA2-PSK-CCMP]";
            }
            else {
                capabilities = "[ESS]";
            }
            this.setupInfo.getUserWifi().setCapabilities(capabilities);
        }
        final Intent intent = new Intent(this, this.getConnectActivityClass());
        intent.putExtra("INTENT_SETUP_INFO", this.setupInfo);
        this.startActivityForResult(intent, 128);
    }

    /**
     * Only WIRED setups go to the wired screen; BLUETOOTH and every other type use
     * ConnectDeviceV2Activity.
     */
    private Class<?> getConnectActivityClass() {
        switch (this.setupInfo.getType()) {
            case BLUETOOTH: {
                return ConnectDeviceV2Activity.class;
            }
            case WIRED: {
                return ConnectWiredDeviceV2Activity.class;
            }
            default: {
                return ConnectDeviceV2Activity.class;
            }
        }
    }

    /**
     * Builds the password tip dialog and keeps it in tipDialog; cancel clears the password field
     * and dismisses it, confirm does nothing.
     */
    private void showPasswordTipDialog() {
        final MessageDialog tipDialog = DialogFactory.createMessageDialog(this);
        tipDialog.setListener(new MessageDialog.ButtonListener() {
            @Override
            public void onCancel(final View view) {
                mPasswordEdt.setText("");
                ConnectWifiActivityV2.this.tipDialog.dismiss();
            }

            @Override
            public void onConfirm(final View view) {
            }
        });
        this.tipDialog = tipDialog;
    }

    /**
     * Asks the device, through a 15000-timeout task keyed by device id, for the networks it can
     * see; the list arrives at GET_NEAR_AP_BY_BT.
     */
    private void startGetNearApByBt() {
        if (nearApTask == null) {
            (nearApTask = new DeviceWifiScanTask(this, DeviceSetupTag.GET_NEAR_AP_BY_BT, 15000)).setListener(this);
        }
        nearApTask.exec(0L, this.setupInfo.getDeviceId(), true);
    }

    /**
     * Connects the phone to the device's own access point using setupInfo; reached from scan
     * errors -2 and -3 and from the fail dialog's retry.
     */
    private void startConnectAp() {
        if (connectApTask == null) {
            (connectApTask = new WifiConnectTask(this, DeviceSetupTag.CONNECT_DEVICE_AP, 18000)).setListener(this);
        }
        connectApTask.exec(0L, this.setupInfo, true);
    }

    /**
     * Applies the add-device settings only when this activity is the first one in the stack or, on
     * tablets, when the first is CodeScanV3Activity (compared by simple class name).
     */
    private void applyAddDeviceKinds() {
        final Activity firstActivity = BaseActivity.getFirstActivity();
        if (firstActivity == null) {
            return;
        }
        boolean enablable;
        if (DensityUtils.isPad) {
            enablable = firstActivity.getClass().getSimpleName().equals(CodeScanV3Activity.class.getSimpleName());
        }
        else {
            enablable = false;
        }
        if (!enablable && !firstActivity.equals(this)) {
            return;
        }
        final JAAddDeviceKinds jaAddDeviceKinds = this.jaodmManager.getJaAddDeviceKinds();
        if (jaAddDeviceKinds == null) {
            return;
        }
        final int passwordConfigWay = jaAddDeviceKinds.getPasswordConfigWay();
        // A bounds check keeps a bad index from throwing: with three PasswordSetupType values, 2
        // selects the third and 5 is ignored. The result goes into a static field on
        // DeviceSetupInfo, so it affects all later setups.
        if (passwordConfigWay >= 0 && passwordConfigWay < PasswordSetupType.values().length) {
            DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[passwordConfigWay];
        }
        // A true isShowConnectDeviceHostPage turns showHostPage off, which means no wait task is
        // created.
        if (jaAddDeviceKinds.isShowConnectDeviceHostPage()) {
            this.showHostPage = false;
        }
    }

    /**
     * Sets the texts, hints and icons for phone or tablet. It also starts the scan animation when
     * no networks are held, which at init is the normal case.
     */
    private void refreshUi() {
        if (wifiListInfo != null && wifiListInfo.getUserWifiList().size() > 0) {
            mWifiScanExpandIv.setImageResource(R.mipmap.wifi_list_expand);
            if (DensityUtils.isPad) {
                mSSIDEdt.setHint(com.bravora.modulesrc.ResourceIds.PAD_SSID_HINT);
            }
            else {
                mSSIDEdt.setHint(com.bravora.modulesrc.ResourceIds.SSID_HINT);
            }
        } else {
            mWifiScanExpandIv.setImageResource(R.mipmap.wifi_scanning);
            scanAnimator = AnimUtils.rotate(0.0f, 359.0f, 1200, mWifiScanExpandIv);
            scanAnimator.start();
            mSSIDEdt.setHint(com.bravora.modulesrc.ResourceIds.SSID_SCANNING_HINT);
        }
        mCommonTitleTv.setText(com.bravora.modulesrc.ResourceIds.CONNECT_WIFI_TITLE);
        mEyeIv.setImageResource(R.mipmap.eye_open);
        if (DensityUtils.isPad) {
            mPasswordEdt.setHint(com.bravora.modulesrc.ResourceIds.PAD_PASSWORD_HINT);
        }
        else {
            mPasswordEdt.setHint(com.bravora.modulesrc.ResourceIds.PASSWORD_HINT);
        }
        mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        if (DensityUtils.isPad) {
            this.updateWifiTip();
            mTipsTv1.setText(com.bravora.modulesrc.ResourceIds.TIPS_LINE_2);
            mTipsTv2.setText(com.bravora.modulesrc.ResourceIds.PAD_TIPS_LINE_2);
            // On tablets, the rows holding the first two tip lines are fixed at 30 dp high.
            final ViewGroup.LayoutParams layoutParams = ((ViewGroup)mTipsTv1.getParent()).getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.dpToPx(this, 30.0f);
            }
            final ViewGroup.LayoutParams layoutParams2 = ((ViewGroup)mTipsTv2.getParent()).getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.height = DensityUtils.dpToPx(this, 30.0f);
            }
        }
        else {
            mTipsTv1.setText(com.bravora.modulesrc.ResourceIds.TIPS_LINE_1);
            mTipsTv2.setText(com.bravora.modulesrc.ResourceIds.TIPS_LINE_2);
        }
        // Puts the device id into the tip text. If the format and the argument do not fit, for
        // example a %d conversion given the string id, String.format throws and the raw id is
        // shown.
        final String resourceString = this.getResourceString(com.bravora.modulesrc.ResourceIds.TIPS_DEVICE_ID_FORMAT);
        String eseeId;
        try {
            eseeId = String.format(resourceString, new Object[] { this.setupInfo.getEseeId() });
        }
        catch (IllegalFormatException ex) {
            ex.printStackTrace();
            eseeId = this.setupInfo.getEseeId();
        }
        mTipsTv3.setText(eseeId);
        mTipsIv.setImageResource(R.mipmap.connect_wifi_tips);
        mTipsTv4.setText(com.bravora.modulesrc.ResourceIds.TIPS_LINE_4);
        if (DensityUtils.isPad) {
            mConnectDeviceBtn.setText(com.bravora.modulesrc.ResourceIds.PAD_CONNECT_DEVICE);
            mConfigDeviceBtn.setText(com.bravora.modulesrc.ResourceIds.PAD_CONFIG_DEVICE);
        }
        else {
            mConnectDeviceBtn.setText(com.bravora.modulesrc.ResourceIds.CONNECT_DEVICE);
        }
    }

    /**
     * For example, version "0.4" parses to 0.4f and takes the Bluetooth path. Otherwise a denied
     * Wi-Fi permission is reported before a disabled location, and with neither flag set nothing
     * more happens here.
     */
    private void checkCorseeVersion() {
        try {
            // Versions 0.4 and up get the nearby AP list over Bluetooth. A null version is skipped
            // and a non-numeric one makes parseFloat throw; both fall through to the permission
            // dialogs.
            if (setupInfo.getCorseeVersion() != null && Float.parseFloat(setupInfo.getCorseeVersion()) >= 0.4f) {
                this.startGetNearApByBt();
                return;
            }
        } catch (NumberFormatException ignored) {
        }
        if (wifiSettingDenied) {
            this.showWifiSettingDialog();
        } else if (locationDenied) {
            this.showLocationDialog();
        }
    }

    /**
     * Looks for the device with a 10000-timeout search; the result comes back under
     * SEARCH_DEVICE_1.
     */
    private void searchDevice() {
        if (searchDeviceTask == null) {
            (searchDeviceTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_1, 10000)).setListener(this);
        }
        searchDeviceTask.exec(0L, this.setupInfo, true, false, false);
    }

    /**
     * Shows the network the phone is on. On tablets, the config button is visible only when the
     * token parsed from that SSID equals this device's id, and it is hidden when no token is
     * parsed.
     */
    private void updateWifiTip() {
        final Object[] connectedWifi = NetworkUtils.getConnectedWifi(this);
        if (connectedWifi != null) {
            final String ssid = (String)connectedWifi[0];
            if (!TextUtils.isEmpty(ssid)) {
                mWifiTv.setVisibility(View.VISIBLE);
                mWifiTv.setText(this.getResourceString(com.bravora.modulesrc.ResourceIds.CURRENT_WIFI_PREFIX) + ssid);
                if (DensityUtils.isPad) {
                    final String parseToken = TokenUtils.parseToken(ssid);
                    if (TextUtils.isEmpty(parseToken) || !parseToken.equals(this.setupInfo.getEseeId())) {
                        mConfigDeviceBtn.setVisibility(View.GONE);
                    } else {
                        mConfigDeviceBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Opens the confirm screen in id mode with the device id as content, without waiting for a
     * result.
     */
    private void openConfirmScan() {
        final Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("INTENT_SETUP_INFO", this.setupInfo);
        intent.putExtra("bundle_id_mode", true);
        intent.putExtra("key_content_data", this.setupInfo.getEseeId());
        this.startActivity(intent);
    }

    /**
     * Maps scan error codes: -1 is Wi-Fi off, -2 is missing permission and -3 is location off. For
     * -3, Android Q and older show the location dialog and newer versions connect to the device AP
     * directly. Other codes are ignored, and the payload must be an Integer for the cast to
     * succeed.
     */
    private void onScanApResult(final Object errorCode) {
        switch ((int)errorCode) {
            case -1: {
                this.showWifiEnableDialog();
                break;
            }
            case -2: {
                this.wifiSettingDenied = true;
                this.startConnectAp();
                break;
            }
            case -3: {
                this.locationDenied = true;
                if (Build.VERSION_CODES.Q >= Build.VERSION.SDK_INT) {
                    this.showLocationDialog();
                }
                else {
                    this.startConnectAp();
                }
                break;
            }
        }
    }

    /**
     * Keeps only networks the device can be given: empty SSIDs, SSIDs that TokenUtils counts as
     * valid codes and 5 GHz entries are dropped. For example, frequency 2412 is kept and 5180 is
     * dropped.
     */
    private void onScanResults(final List<ScanResult> list) {
        for (final ScanResult scanResult : list) {
            if (!TextUtils.isEmpty(scanResult.SSID)) {
                if (TokenUtils.isValidCode(scanResult.SSID)) {
                    continue;
                }
                if (scanResult.frequency >= 5000) {
                    continue;
                }
                userWifiList.add(scanResult);
            }
        }
        this.wifiListInfo.setUserWifiList(this.userWifiList);
        this.scanAnimator.end();
        this.mWifiScanExpandIv.setImageResource(R.mipmap.wifi_list_expand);
        if (DensityUtils.isPad) {
            mSSIDEdt.setHint(com.bravora.modulesrc.ResourceIds.PAD_SSID_HINT);
        }
        else {
            mSSIDEdt.setHint(com.bravora.modulesrc.ResourceIds.SSID_HINT);
        }
    }

    /**
     * WifiInfo.getSSID wraps the name in quotes, so the first and last characters are removed:
     * "\"Home\"" becomes Home. That name fills the SSID field unless it is a 5 GHz network or
     * starts with IPC. setSsidText ignores empty strings, so those branches and a lost connection
     * leave the field as it is.
     */
    private void onWifiInfoChanged(final WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            final String ssid = wifiInfo.getSSID();
            final String unquotedSsid = ssid.substring(1, ssid.length() - 1);
            if (unquotedSsid.equals(currentSsid)) {
                return;
            }
            currentSsid = unquotedSsid;
            // From Lollipop the frequency is read directly; older versions compare against the
            // scanned 5 GHz list instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (wifiInfo.getFrequency() > 5000) {
                    this.setSsidText("");
                    return;
                }
            }
            else {
                for (final ScanResult scanResult : wifiListInfo.getFiveGWifiList()) {
                    if (wifiInfo.getSSID().contains(scanResult.SSID)) {
                        this.setSsidText("");
                        return;
                    }
                }
            }
            if (unquotedSsid.startsWith("IPC")) {
                this.setSsidText("");
            }
            else {
                this.setSsidText(unquotedSsid);
            }
        }
        else {
            if (currentSsid != null) {
                this.setSsidText("");
            }
            currentSsid = null;
        }
    }

    /**
     * Empty input is ignored, so text the user typed is never cleared from here.
     */
    private void setSsidText(final String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        mSSIDEdt.setText(ssid);
    }

    /**
     * Binds the scan service once, starts a scan, then reads the user list 3.5 s later, with a
     * null list treated as empty. The list goes through the same onScanResults path as phones, and
     * the service is unbound right after. If the handler is already gone, nothing is read and the
     * binding stays until onDestroy.
     */
    private void bindScanService() {
        if (scanServiceConnection != null) {
            return;
        }
        scanServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                if (binder instanceof WifiScanService.LocalBinder) {
                    final WifiScanService service = ((WifiScanService.LocalBinder)binder).getService();
                    service.startScan();
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List userList;
                                if ((userList = service.getScanInfo().getUserList()) == null) {
                                    userList = new ArrayList();
                                }
                                onScanResults(userList);
                                unbindService(scanServiceConnection);
                                scanServiceConnection = null;
                            }
                        }, 3500L);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName componentName) {
            }
        };
        // Binding starts the service if needed.
        this.bindService(new Intent(this, WifiScanService.class), scanServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Loads the setup info passed in as INTENT_SETUP_INFO and resets the SSID and list state. It
     * primes the watcher before attaching it so the button starts dimmed, then creates the tasks.
     * On tablets it registers for STATE_CHANGE broadcasts so the current-network tip follows Wi-Fi
     * changes.
     */
    private void initDeviceState() {
        handler = new Handler();
        currentSsid = null;
        setupInfo = (DeviceSetupInfo)this.getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        wifiListInfo = new WifiListInfo();
        userWifiList = new ArrayList();
        (ssidWatcher = new SsidTextWatcher()).afterTextChanged(null);
        mSSIDEdt.addTextChangedListener(ssidWatcher);
        if (showHostPage) {
            (waitWifiTask = new WaitWifiConnectTask(this, DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 18000)).setListener(this);
        }
        this.initWifiManager();
        if (DensityUtils.isPad && wifiEventReceiver == null) {
            (wifiEventReceiver = new WifiEventReceiver()).setStateListener(new WifiStateListener() {
                @Override
                public void onStateChanged(final Intent intent, final NetworkInfo networkInfo) {
                    super.onStateChanged(intent, networkInfo);
                    updateWifiTip();
                }
            });
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            this.registerReceiver(wifiEventReceiver, intentFilter);
        }
    }
}
