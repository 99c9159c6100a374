/*
 * Drives a camera QR-scan screen for adding devices and layers LAN discovery, Bluetooth LE
 * nearby-device scanning, location and camera permission gating, and spoken prompts on top of the
 * inherited scanner. A decoded code enters handleCode, which filters help links, delays the first
 * code briefly, parses any code extra and then hands off to the superclass. handleDeviceCode may
 * stop the flow to ask for location permission or service, keeping the code in pendingVerifyStr so
 * that retryScanLater or onResume can replay it. connectLanDevice matches the code against devices
 * found by a background LAN search, which uiHandler collects into lanDeviceMap. It builds a
 * DeviceSetupInfo that startSetup sends to a confirm screen, sometimes after a product query
 * capped by a five-second timer. onResume starts the searches and prompts, onPause stops them, and
 * onDestroy releases handlers, receivers and dialogs.
 */
package com.dalvafen.device.activity.scan;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.CloudSimPowerOnActivity;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35SelectConnectActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.activity.common.X35ConfirmScanDeviceActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceV4Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dialog.X35BleDeviceListDialog;
import com.dalvafen.device.dialog.X35OpenBluetoothDialog;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.receiver.bluetooth.controller.BleScanController;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.cache.TmpCodeCache;
import com.dalvafen.http.pojo.device.DevProductInfo;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.modulelist.helper.ActionTracker;
import com.dalvafen.modulelist.manager.StatCache;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeScanV4Activity extends CodeScanV2Activity {

    /**
     * Used only as the tag of the debug log written on each BLE countdown tick.
     */
    private static final String TAG = "CodeScanV4Activity";

    @BindView(R2.id.common_title_right_fl)
    FrameLayout commonTitleRightfl;
    @BindView(R2.id.common_title_right_iv)
    ImageView commonTitleRightIv;
    @BindView(R2.id.id_common_titlebar_bg_fl)
    FrameLayout mCommonTitleBgFl;
    /**
     * Long-wait tips label: tipsTimeoutTask makes it visible 30 seconds after initData runs, and
     * message 69904 hides it again 5 seconds later.
     */
    @BindView(R2.id.id_long_tips_tv)
    TextView mLongTimeTipsTv;

    /**
     * Main-thread handler created in initData. It carries LAN search results, network resets,
     * delayed retries and BLE timer work. onDestroy sets it to null, which is why callbacks test
     * it for null before posting.
     */
    protected Handler uiHandler;
    /**
     * When false, handleCode drops codes that come from the live camera (fromScanCode true).
     * Replays from retryScanLater pass false and so still get through. Location and permission
     * dialogs and album picks clear it, and later callbacks set it back.
     */
    protected boolean scanEnabled = true;

    private DeviceTask deviceSearchTask;
    /**
     * Holds each discovered device under as many as three keys: its raw device id, the id produced
     * by TokenUtils.parseToken, and its Esee id. A lookup by any of these finds the same
     * LanDeviceInfo. It is cleared on a connectivity change and set to null in onDestroy.
     */
    private Map<String, LanDeviceInfo> lanDeviceMap;

    private DeviceSetupInfo setupInfo;
    private String qrCodeValue;
    /**
     * Code held back while the location dialog is up. retryScanLater replays it, and
     * handleDeviceCode clears it once the location checks pass.
     */
    private String pendingVerifyStr;
    /**
     * Set by handleCode for codes that TokenUtils treats as code extras. applyCodeExtra uses it
     * and sets it back to null, so one extra is applied to at most one setup.
     */
    private CodeExtra codeExtra;
    private ConfirmDialog2 permissionDialog;

    private Handler timeoutHandler;

    /**
     * One-shot check mask, starting at 0x7 (bits 1, 2 and 4). handleDeviceCode and onResume clear
     * a bit before running its check, so each check runs at most once per activity instance. After
     * a prompt is declined, later codes go straight through.
     */
    private byte permissionFlags = CHECK_PHONE_PERMISSIONS | CHECK_LOCATION_PERMISSIONS | CHECK_LOCATION_SERVICE;
    private static final byte CHECK_PHONE_PERMISSIONS = 0x1;
    private static final byte CHECK_LOCATION_PERMISSIONS = 0x1 << 1;
    private static final byte CHECK_LOCATION_SERVICE = 0x1 << 2;

    /**
     * Message codes read by uiHandler.handleMessage. The tips-hide message is sent with the
     * literal 69904 instead of a named constant.
     */
    private static final int MSG_WHAT_LAN_DEVICE_SEARCH = 4353;
    private static final int MSG_FLAG_NETWORK_CHANGE = 4369;

    private ConfirmDialog2 tipDialog;
    private boolean permissionRequested;
    private boolean permissionDialogShown;
    private ConfirmDialog2 errorDialog;
    protected boolean notFoundSoundEnabled = true;

    /**
     * Set in onResume. recordScanDuration subtracts it from pauseTime to get the time spent on the
     * screen.
     */
    protected long resumeTime;
    protected long pauseTime;
    /**
     * Seconds into the 9-second BLE search countdown, computed in onTick and reset to 0 whenever
     * the countdown restarts.
     */
    private long elapsedSeconds;
    /**
     * True between onStop and the next onResume. While it is true, bluetoothStateReceiver ignores
     * adapter state broadcasts.
     */
    private boolean activityStopped;
    /**
     * Gates all Bluetooth work in initData, initViews, onResume and onPause. In initViews, a false
     * value, or the nearby-scan style flag, plays the Bluetooth-off prompt instead.
     */
    protected boolean bleEnabled = true;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver bluetoothStateReceiver;
    private X35OpenBluetoothDialog bluetoothDialog;

    private CountDownTimer timeoutTimer;
    /**
     * Cleared when the result for request 108 lacks Bluetooth scan permission. After that,
     * initViews and onResume stop asking for the Bluetooth permission again.
     */
    private boolean settingsPromptEnabled = true;
    private BleScanController.ScanCallback bleScanCallback;
    private X35BleDeviceListDialog bleDeviceDialog;
    /**
     * Holds BLE addresses the user chose to ignore, despite its name. It is loaded lazily from
     * HabitCache as a JSON list in showBleDevice and written back in showConfirmBleDialog.
     */
    private List<String> shownDeviceIds;

    /**
     * Non-null while a product query is running. The timeout (onFinish) and the API response each
     * set it to null when they handle the result. The other one sees null and returns, so the
     * callback runs only once.
     */
    private DeviceQueryTimer queryTimer;
    /**
     * firstScan and lastScanTime drive the one-time delay in handleCode. lastScanTime is stamped
     * only the first time onResume starts the LAN search.
     */
    private boolean firstScan = true;
    private long lastScanTime;
    /**
     * False between onPause and onResume. While it is false, LAN search results stop the search
     * task instead of being stored.
     */
    private boolean resumed = true;
    /**
     * A single queued raw sound resource, where 0 means none. A newer request overwrites an older
     * queued one, and onPause clears it.
     */
    private int pendingSoundRes;
    private ConfirmDialog2 locationDialog;

    /**
     * Posted once by initData with a 30-second delay. It shows the tips label and asks uiHandler
     * to hide it 5 seconds later.
     */
    private Runnable tipsTimeoutTask = new Runnable() {
        @Override
        public void run() {
            mLongTimeTipsTv.setVisibility(View.VISIBLE);
            Message msg = uiHandler.obtainMessage(69904);
            uiHandler.sendMessageDelayed(msg, 5000);
        }
    };

    /**
     * On a connectivity change it posts MSG_FLAG_NETWORK_CHANGE, so lanDeviceMap is cleared on the
     * handler's thread. Entries found on a previous network then cannot match a new scan.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && uiHandler != null) {
                Message msg = Message.obtain();
                msg.what = MSG_FLAG_NETWORK_CHANGE;
                uiHandler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both inherited flags are assigned before super.onCreate so that they already hold false
        // while the base class's creation runs.
        mSearchEnabled = false;
        mWifiMatchEnabled = false;
        super.onCreate(savedInstanceState);

        // initData must run before initViews, because initViews reads bluetoothAdapter, which only
        // initData assigns. In the other order the open-Bluetooth prompt would be skipped.
        initData();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dialog_transparentbg).setVisibility(View.GONE);
        mCommonTitleTv.setText("");
        mCommonTitleBgFl.setBackgroundColor(Color.TRANSPARENT);

        boolean btDarkIcon = false;
        StatusBarUtils2.setDarkIcon(this, btDarkIcon);

        // The status bar height is used twice below: it becomes the title bar's top margin and is
        // added to the prompt's existing top margin, so both sit below a translucent status bar.
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCommonTitleBgFl.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = statusHeight;
            mCommonTitleBgFl.setLayoutParams(layoutParams);
        }

        ViewGroup.MarginLayoutParams tipsLayoutParams = (ViewGroup.MarginLayoutParams) mPromptLl.getLayoutParams();
        if (tipsLayoutParams != null) {
            // Uses += rather than =, so the prompt keeps the margin from its layout plus the
            // status bar height.
            tipsLayoutParams.topMargin += statusHeight;
            mPromptLl.setLayoutParams(tipsLayoutParams);
        }

        StatusBarUtils.applyTranslucent(this);

        mNotFoundTv.setText(getResourceString(ResourceIds.NOT_FOUND_TEXT));
        mNotFoundTv.setBackground(getResources().getDrawable(R.drawable.scan_not_found_bg));

        // The Bluetooth prompt or permission request appears only once camera permission is held
        // and, when needCheckLocation is true, location service is on. This keeps it from stacking
        // on the camera and location prompts.
        if (bleEnabled && !ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            boolean needCheckLocation = false;
            // Location must be on only for a configured target below 31 on Android 10 or newer.
            // For example, target 30 on an Android 12 device gives true, and target 31 on the same
            // device gives false.
            if (ListConstants.CONFIG_TARGET_SDK_VERSION < 31 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                needCheckLocation = true;
            }

            if (PermissionUtil.hasCameraPermission(this) && (!needCheckLocation || LocationUtils.isLocationEnabled(this))) {
                if (PermissionUtil.hasBluetoothConnectPermission(this)) {
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                        showOpenBluetoothDialog();
                    }
                } else {
                    //蓝牙开关权限未获取
                    if (settingsPromptEnabled) {
                        PermissionUtil.requestBluetoothPermission(this);
                    }
                }
            }
        } else {
            // Bluetooth is disabled or the nearby-scan style is active. The Bluetooth-off prompt
            // plays, which also cancels any search countdown.
            playBluetoothOffSound();
        }
    }

    private void initData() {
        lanDeviceMap = new HashMap<>();

        // The no-argument Handler binds to the looper of the creating thread, here the one running
        // onCreate, so handleMessage runs there. Every write to lanDeviceMap goes through this
        // handler.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_WHAT_LAN_DEVICE_SEARCH:
                        if (msg.obj != null && lanDeviceMap != null) {
                            try {
                                LanDeviceInfo info = (LanDeviceInfo) msg.obj;
                                // Example: a device with id D, parsed token P and Esee id E is
                                // stored under D, P and E. An empty id skips the first two keys,
                                // and an empty Esee id skips the third.
                                if (!TextUtils.isEmpty(info.getDeviceID())) {

                                    lanDeviceMap.put(info.getDeviceID(), info);

                                    String deviceId = TokenUtils.parseToken(info.getDeviceID());
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        lanDeviceMap.put(deviceId, info);
                                    }
                                }

                                if (!TextUtils.isEmpty(info.getEseeId())) {
                                    lanDeviceMap.put(info.getEseeId(),  info);
                                }
                            } catch (Exception ignore) {}
                        }
                        break;
                    case MSG_FLAG_NETWORK_CHANGE:
                        if (lanDeviceMap != null) {
                            lanDeviceMap.clear();
                        }
                        break;
                    case 69904:
                        mLongTimeTipsTv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };

        timeoutHandler = new Handler();
        // Thirty seconds after creation, tipsTimeoutTask shows the long-wait tips. onDestroy
        // removes it if it has not yet run.
        timeoutHandler.postDelayed(tipsTimeoutTask, 30000);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The LAN search reports each result through onSetupFinish with the SEARCH_DEVICE_2 tag.
        // It is created here but started in onResume.
        deviceSearchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        deviceSearchTask.setListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        if (bleEnabled && !ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }

            // The nearby-scan callback drops results while a base-class dialog is showing or the
            // activity is finishing. It passes the address, device id and device type on to
            // showBleDevice.
            bleScanCallback = new BleScanController.ScanCallback() {
                @Override
                public void onDeviceFound(BleScanController.ScanDevice scanDeviceInfo) {
                    if (isDialogShowing() || isFinishing()) {
                        return;
                    }

                    X35BleDeviceListDialog.BleDevice device = new X35BleDeviceListDialog.BleDevice();
                    device.address = scanDeviceInfo.getAddress();
                    scanDeviceInfo.getDeviceName();
                    scanDeviceInfo.getDistance();
                    device.deviceId = scanDeviceInfo.getDeviceId();
                    device.deviceType = scanDeviceInfo.getDeviceType();

                    showBleDevice(device);
                }

                @Override
                public void onScanFailed(int errorCode) {}
            };

            bluetoothStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // State changes after onStop are ignored. onResume restarts the BLE scan
                    // itself when the adapter is on.
                    if (activityStopped) {
                        return;
                    }

                    // The default of 0 matches none of the cases below, so a broadcast without a
                    // state extra does nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_TURNING_OFF:
                        // On Bluetooth going off, the device list is cleared and closed, the off
                        // prompt plays and any running scan is stopped.
                        case BluetoothAdapter.STATE_OFF:
                            if (bleDeviceDialog != null && bleDeviceDialog.isShowing()) {
                                bleDeviceDialog.clearDevices();
                                bleDeviceDialog.dismiss();
                            }

                            playBluetoothOffSound();
                            if (BleScanController.getInstance(context).isScanning()) {
                                BleScanController.getInstance(context).stopScan();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                        // BluetoothAdapter.isEnabled reports true only in STATE_ON, so during
                        // STATE_TURNING_ON this only closes the open-Bluetooth dialog. The scan
                        // starts on the later STATE_ON broadcast, provided no scan is running and
                        // scan permission is held.
                        case BluetoothAdapter.STATE_ON:
                            if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                                bluetoothDialog.dismiss();
                            }

                            if (bluetoothAdapter != null
                                    && bluetoothAdapter.isEnabled()
                                    && !BleScanController.getInstance(CodeScanV4Activity.this).isScanning()
                                    && PermissionUtil.hasBluetoothScanPermission(CodeScanV4Activity.this)) {
                                // The countdown is posted first and the scan started right after,
                                // so not-found hooks count from the scan start.
                                startBleScan();
                                BleScanController.getInstance(CodeScanV4Activity.this).startScan(bleScanCallback);
                            }
                            break;
                    }
                }
            };

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(bluetoothStateReceiver, filter);
            // Covers an adapter that is already on at creation, since no state-change broadcast
            // will arrive for it.
            if (bluetoothAdapter != null
                    && bluetoothAdapter.isEnabled()
                    && PermissionUtil.hasBluetoothScanPermission(CodeScanV4Activity.this)) {
                startBleScan();
                BleScanController.getInstance(this).startScan(bleScanCallback);
            }
        }
    }

    /**
     * Whole seconds between resume and pause, truncated. For example, 12.7 s on screen records 12
     * under stat key "1000" and the timed event.
     */
    private void recordScanDuration() {
        pauseTime = System.currentTimeMillis();
        long seconds = (pauseTime - resumeTime) / 1000;
        StatCache.getInstance().addStat("1000", seconds);
        ActionTracker.getInstance().recordTimedEvent("2001/1/1", seconds);
    }

    @Override
    protected FrameLayout.LayoutParams adjustNotFoundParams(FrameLayout.LayoutParams lp, Rect cutout) {
        if (lp != null) {
            lp.leftMargin = cutout.left;
            lp.rightMargin = lp.leftMargin;
            lp.topMargin = DensityUtils.dp2px(this, 30);
        }
        return lp;
    }

    @Override
    protected void handleCode(String verifyStr, boolean fromScanCode) {
        if (fromScanCode && !scanEnabled) {
            return ;
        }

        if (handleUrlCode(verifyStr, fromScanCode)) {
            return;
        }

        if (handleHelpUri(verifyStr)) {
            dismissDialog();
            return;
        }

        if (firstScan) {
            firstScan = false;

            // Only the very first code is checked. If it comes from the camera within 1.5 s of the
            // LAN search start, it is held for 1.5 s. For example, search started at 10.0 s and
            // code read at 10.8 s: the loading dialog shows and the code is replayed at about 12.3
            // s, with firstScan already false.
            if (fromScanCode && System.currentTimeMillis() - lastScanTime < 1500) {
                showDialog(false);

                // With no handler (after onDestroy), the held code is dropped.
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            handleCode(verifyStr, true);
                        }
                    }, 1500);
                }

                return;
            }
        }

        // Reset for every code, so an extra from an earlier scan is never applied to this one.
        codeExtra = null;
        if (TokenUtils.isCodeExtra(verifyStr)) {
            codeExtra =  new CodeExtra(verifyStr);
        }

        // Kept so that each setup builder can copy the raw scanned text into
        // DeviceSetupInfo.setQrCode.
        qrCodeValue = verifyStr;
        super.handleCode(verifyStr, fromScanCode);
    }

    @Override
    protected boolean handleDeviceCode(String verifyStr) {
        if ((permissionFlags & CHECK_PHONE_PERMISSIONS) == CHECK_PHONE_PERMISSIONS) {
            permissionFlags = (byte) (permissionFlags & (CHECK_LOCATION_PERMISSIONS | CHECK_LOCATION_SERVICE));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if ((permissionFlags & CHECK_LOCATION_PERMISSIONS) == CHECK_LOCATION_PERMISSIONS) {
                permissionFlags = (byte) (permissionFlags & (CHECK_PHONE_PERMISSIONS | CHECK_LOCATION_SERVICE));
                // When permission is missing, the code is parked and the dialog shown. The extra's
                // original string is parked in preference, so the replay parses the extra again.
                // The service bit stays set, so the service check runs on the replay.
                if (!PermissionUtil.hasLocationPermission(this)) {
                    showLocationDialog(false);
                    pendingVerifyStr = verifyStr;
                    if (codeExtra != null) {
                        pendingVerifyStr = codeExtra.getOriginVerifyStr();
                    }
                    return true;
                }
            }

            // Example: permission granted but location service off on the first code. This bit is
            // cleared, the settings dialog opens and the code is parked. On the replay both bits
            // are clear, so the code goes straight to the superclass.
            if ((permissionFlags & CHECK_LOCATION_SERVICE) == CHECK_LOCATION_SERVICE) {
                permissionFlags = (byte) (permissionFlags & (CHECK_PHONE_PERMISSIONS | CHECK_LOCATION_PERMISSIONS));
                if (!LocationUtils.isLocationEnabled(this)) {
                    showLocationDialog(true);
                    pendingVerifyStr = verifyStr;
                    if (codeExtra != null) {
                        pendingVerifyStr = codeExtra.getOriginVerifyStr();
                    }
                    return true;
                }
            }
        }

        // Clearing the parked code stops onResume from replaying a code that has already gone
        // through.
        pendingVerifyStr = null;
        return super.handleDeviceCode(verifyStr);
    }

    /**
     * Shows the loading dialog and replays pendingVerifyStr after delay ms, with fromScanCode
     * false so that the scan gate does not block it. The field is read when the runnable runs, not
     * when it is scheduled. Returns false when nothing is parked or the handler is gone.
     */
    private boolean retryScanLater(long delay) {
        if (!TextUtils.isEmpty(pendingVerifyStr) && uiHandler != null) {
            showDialog(false);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    handleCode(pendingVerifyStr, false);
                }
            }, delay);
            return true;
        }

        return false;
    }

    @Override
    protected int connectLanDevice(String deviceId) {
        LanDeviceInfo connectInfo = null;

        if (lanDeviceMap != null) {
            connectInfo = lanDeviceMap.get(deviceId);
        }
        boolean canAccessLan = TokenUtils.hasValidToken(this);

        if (connectInfo != null) {
            // Fills an empty Esee id with the lookup key. This changes the cached LanDeviceInfo
            // itself, so later lookups see the filled value.
            if (TextUtils.isEmpty(connectInfo.getEseeId())) {
                connectInfo.setEseeId(deviceId);
            }

            if (mShowAddManual) {
                if (connectInfo.getChannelCount() > 1) {
                    setupFromGatewayInfo(connectInfo);
                } else {
                    if (!canAccessLan) {
                        setupFromGatewayInfo(connectInfo);
                    } else {
                        setupFromLanInfo(connectInfo);
                    }
                }

                return 1;
            }
        } else {
            if (mShowAddManual) {
                setupFromDeviceId(deviceId);
                return 1;
            }
        }

        return -1;
    }

    private void setupFromLanInfo(LanDeviceInfo info) {
        // Builds setup data from a LAN result: the serial id is "JA" followed by the device id,
        // for example "JA123" for device id "123". The code extra is applied after copying, so its
        // Esee id wins, and the setup runs with idMode false.
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(info.getEseeId());
        setupInfo.setChannelCount(info.getChannelCount());
        setupInfo.setDeviceType(info.getDeviceType());

        setupInfo.setDeviceId(info.getDeviceID());
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());

        DeviceInfoUtils.copyLanInfo(info, setupInfo);
        setupInfo.setDeviceUser(mUserName);
        setupInfo.setDevicePassword(mPassword);

        applyCodeExtra(setupInfo);
        setupInfo.setQrCode(qrCodeValue);
        startSetup(setupInfo, false);
    }

    private void setupFromDeviceId(String deviceId) {
        // Used when the LAN search has not seen the device. It defaults to device type 0 and 4
        // channels, and applyCodeExtra can later lower the channel count to 1.
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(deviceId);

        setupInfo.setDeviceId(deviceId);
        setupInfo.setSerialId("JA" + deviceId);
        setupInfo.setDeviceUser(mUserName);
        setupInfo.setDevicePassword(mPassword);
        setupInfo.setDeviceType(0);
        setupInfo.setChannelCount(4);

        applyCodeExtra(setupInfo);
        setupInfo.setQrCode(qrCodeValue);
        startSetup(setupInfo, false);
    }

    private void setupFromGatewayInfo(LanDeviceInfo info) {
        // The model decides type and serial prefix. The gateway model gets type GATEWAY and "JA"
        // plus device id. TABLENVR gets type TABLENVR and "JAT" plus device id. A model containing
        // the NVR name keeps its type and gets "JAN" plus Esee id. Any other model sets no serial
        // id. The setup runs with idMode true.
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(info.getEseeId());

        setupInfo.setChannelCount(info.getChannelCount());
        setupInfo.setDeviceType(info.getDeviceType());
        setupInfo.setDeviceId(info.getDeviceID());
        DeviceInfoUtils.copyLanInfo(info, setupInfo);

        setupInfo.setDeviceUser(mUserName);
        setupInfo.setDevicePassword(mPassword);

        if (DeviceType.GATEWAY.getName().equals(info.getModel())) {
            setupInfo.setType(DeviceSetupType.GATEWAY);
            setupInfo.setSerialId("JA" + info.getDeviceID());
            DeviceInfoUtils.copyLanInfo(info, setupInfo);
        } else if (DeviceType.TABLENVR.getName().equals(info.getModel())) {
            setupInfo.setType(DeviceSetupType.TABLENVR);
            setupInfo.setSerialId("JAT" + info.getDeviceID());
        } else if (!TextUtils.isEmpty(info.getModel()) && info.getModel().contains(DeviceType.NVR.getName())) {
            setupInfo.setSerialId("JAN" + info.getEseeId());
        }

        applyCodeExtra(setupInfo);
        setupInfo.setQrCode(qrCodeValue);
        startSetup(setupInfo, true);
    }

    private void applyCodeExtra(DeviceSetupInfo setupInfo) {
        // Applies only an extra with a non-empty Esee id: it overrides the Esee id and attaches
        // the extra. Device type 49 forces one channel, and with the fisheye ability it also sets
        // device type 46. The field is cleared whether or not the extra was applied.
        if (codeExtra != null) {
            if (!TextUtils.isEmpty(codeExtra.getEseeId())) {
                setupInfo.setEseeId(codeExtra.getEseeId());
                setupInfo.setCodeExtra(codeExtra);
                if (codeExtra.getDeviceType() == 49) {
                    setupInfo.setChannelCount(1);

                    // 特殊处理
                    if (codeExtra.hasAbilityFisheye()) {
                        setupInfo.setDeviceType(46);
                    }
                }
            }
            codeExtra = null;
        }
    }

    private void startSetup(DeviceSetupInfo setupInfo, boolean idMode) {
        // For temporary QR codes, the temp-code cache is reset, enabled and given a prefix made of
        // the code up to its last underscore. For example, "ab_cd_7" gives "ab_cd". The prefix
        // comes from the setupInfo field, which every caller has just set to this same object.
        if (setupInfo == null) {
            return;
        }

        boolean useTmpCache = false;
        if (setupInfo.getQrCode() != null && TokenUtils.isTmpQrCode(setupInfo.getQrCode())) {
            useTmpCache = true;
            TmpCodeCache.getInstance().reset();
            TmpCodeCache.getInstance().setEnabled(true);

            String tmpNum = CodeScanV4Activity.this.setupInfo.getQrCode();
            tmpNum = tmpNum.substring(0, tmpNum.lastIndexOf("_"));

            TmpCodeCache.getInstance().setCodePrefix(tmpNum);
        }

        // The same callback serves both paths. It runs right away with ("", false) for ordinary
        // codes, or after queryProductThenCallback for temporary ones.
        ResultCallback onResult = (context, extras) -> launchConfirmActivity(setupInfo, idMode, context, extras);

        if (useTmpCache) {
            queryProductThenCallback(onResult);
        } else {
            onResult.onResult(CodeScanV4Activity.this, "", false);
        }
    }

    private void launchConfirmActivity(DeviceSetupInfo info, boolean idMode, Context context, Object[] extras) {
        // extras[0] is the side image URL and extras[1] a Boolean style flag. Direct calls pass
        // ("", false), and the product query and its timeout pass a URL or "" with true.
        boolean isCustomStyle = false;
        Intent intent;
        CodeExtra extra = info.getCodeExtra();

        // Devices whose extra reports the cloud SIM ability go to the power-on screen as
        // CLOUD_CARD with one channel. All other devices go to the confirm screen with idMode and
        // the style extras.
        if (extra != null && info.getCodeExtra().hasAbilityCloudSimMatch()) {
            info.setType(DeviceSetupType.CLOUD_CARD);
            info.setChannelCount(1);
            intent = new Intent(context, CloudSimPowerOnActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", info);
        } else {
            intent = new Intent(context, X35ConfirmScanDeviceActivity.class);
            intent.putExtra("bundle_device_setup_info", info);
            intent.putExtra("bundle_id_device_mode", idMode);
            // The style flag is read only when the X35 style is on and a second element exists.
            // Otherwise the confirm screen gets false.
            if (ListConstants.X35_STYLE_ENABLED && extras.length > 1) {
                isCustomStyle = (Boolean) extras[1];
            }

            intent.putExtra("bundle_customize_style", isCustomStyle);
            intent.putExtra("bundle_customize_png", extras.length > 0 ? (String) extras[0] : "");
        }

        startActivity(intent);
    }

    @Override
    public void onSetupStart(DeviceSetupTag setupTag, Object data) {
        switch (setupTag) {
            default:
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag setupTag, Object data, boolean isSuccess) {
        switch (setupTag) {
            case SEARCH_DEVICE_2:
                if (!resumed || (!AppManager.getInstance().getCurrentActivity().equals(this))) {
                    if (deviceSearchTask != null) {
                        deviceSearchTask.requestStop();
                    }
                    return;
                }
                if (uiHandler != null) {
                    if (!isFinishing()
                            && (!resumed || !AppManager.getInstance().getCurrentActivity().equals(this))) {
                        if (deviceSearchTask != null) {
                            deviceSearchTask.requestStop();
                        }
                        return;
                    }
                    try {
                        LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDevice(data);
                        // Results that AddCommonDeviceActivity cannot convert are ignored, and so
                        // are exceptions raised during conversion.
                        if (deviceInfo == null) {
                            return;
                        }

                        Message msg = Message.obtain();
                        msg.what = MSG_WHAT_LAN_DEVICE_SEARCH;
                        msg.obj = deviceInfo;
                        uiHandler.sendMessage(msg);
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }
    }

    private void showLocationDialog(boolean isServiceOff) {
        // Pauses camera scanning and reuses one dialog, whose text is chosen on each call. The
        // listener is replaced on each call, so confirm opens the system location settings or the
        // app settings to match isServiceOff. Returning from settings resumes the activity, and
        // onResume replays the parked code.
        scanEnabled = false;

        if (locationDialog == null) {
            locationDialog = new ConfirmDialog2(this);
            locationDialog.show();

            locationDialog.cancelTv.setText(ResourceIds.DIALOG_CANCEL);
            locationDialog.confirmTv.setText(ResourceIds.DIALOG_CONFIRM);
        }

        if (isServiceOff) {
            locationDialog.contentTv.setText(ResourceIds.LOCATION_SERVICE_MESSAGE);
        } else {
            locationDialog.contentTv.setText(ResourceIds.LOCATION_PERMISSION_MESSAGE);
        }

        locationDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (isServiceOff) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    PermissionUtil.openAppSettings(CodeScanV4Activity.this);
                }
            }

            @Override
            public void cancel(View view) {
                // Cancel schedules one replay. onDismiss then sees hasCancel true and does not
                // schedule a second one.
                retryScanLater(500);
            }

            @Override
            public void onDismiss(boolean hasCancel) {
                // A dismiss without cancel, for example after confirm, also replays the parked
                // code after 500 ms. Scanning is then prepared and re-enabled in both cases.
                if (!hasCancel) {
                    retryScanLater(500);
                }
                onScanPreparing();
                scanEnabled = true;
            }
        });

        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    private void restartScan() {
        // Re-enables camera codes, closes the loading dialog and prepares the scanner again.
        // handleScanResult schedules it while a Bluetooth dialog covers the screen.
        scanEnabled = true;
        dismissDialog();
        onScanPreparing();
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onTitleAlbumClicked() {
        if (!deviceFound) {
            if (PermissionUtil.hasStoragePermission(this)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_CODE_ALBUM);
                } catch (Exception e) {
                }
            } else {
                PermissionUtil.requestStoragePermission(this);
            }
        }
    }

    @Override
    protected void handleScanResult(Result result, boolean matched) {
        if ((bluetoothDialog != null && bluetoothDialog.isShowing())
                || (bleDeviceDialog != null && bleDeviceDialog.isShowing())) {
            uiHandler.postDelayed(() -> restartScan(), 1500);
            return;
        }

        super.handleScanResult(result, matched);
        if (!scanEnabled && uiHandler != null) {
            if (!matched) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanEnabled = true;
                        onScanPreparing();
                    }
                }, 1500);
            }
        }
    }

    @Override
    protected void onFinishNavigate() {
    }

    @Override
    public void onQRCodeNotFound() {
        ActionTracker.getInstance().recordEvent("2001/1/2");

        if (!deviceFound && BaseActivity.getFirstActivity() != null && BaseActivity.getFirstActivity().getClass() != AddCommonDeviceV4Activity.class) {
            Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivityV2").go(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK && !isDialogShowing()) {
            scanEnabled = false;
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 0x1234 && resultCode != Activity.RESULT_OK) {
            if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                bluetoothDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 103 && grantResults.length > 0) {
            permissionRequested = true;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onScanPreparing();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && !PermissionUtil.hasLocationPermission(this)) {
                    PermissionUtil.requestLocationPermission(this);
                }
            } else {
                showPermissionDialog();
            }
        } else if (requestCode == 102 && grantResults.length > 0) {
            //do nothing
        } else if (requestCode == 108 && grantResults.length > 0) {
            if (PermissionUtil.hasBluetoothScanPermission(this)) {
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    showOpenBluetoothDialog();
                }
            } else {
                settingsPromptEnabled = false;
                //权限不允许
                playBluetoothOffSound();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showPermissionDialog() {
        // Non-cancelable dialog that links to the app settings. permissionDialogShown is never
        // reset, so once it has appeared onResume no longer requests the camera automatically.
        scanEnabled = false;

        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(this);
            permissionDialog.show();

            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);

            permissionDialog.contentTv.setText(ResourceIds.CAMERA_PERMISSION_MESSAGE);
            permissionDialog.cancelTv.setText(ResourceIds.DIALOG_CANCEL);
            permissionDialog.confirmTv.setText(ResourceIds.GO_TO_SETTINGS);
        }
        permissionDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                PermissionUtil.openAppSettings(CodeScanV4Activity.this);
            }

            @Override
            public void cancel(View view) {
                //无需处理
            }

            @Override
            public void onDismiss(boolean hasCancel) {
                scanEnabled = true;
            }
        });
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
        permissionDialogShown = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        activityStopped = false;

        resumeTime = System.currentTimeMillis();
        ActionTracker.getInstance().setAddStartTime(resumeTime);

        boolean showTipsDialog = false;

        if (!permissionRequested && !permissionDialogShown) {
            if ((permissionDialog == null || !permissionDialog.isShowing()) && !PermissionUtil.hasCameraPermission(this)) {
                showTipsDialog = true;
                PermissionUtil.requestCameraPermission(this);
            }
        }
        // Reset right after it is read, so it suppresses the automatic camera request for one
        // resume only.
        permissionRequested = false;

        if (bleEnabled && !ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            if (PermissionUtil.hasCameraPermission(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && (permissionFlags & CHECK_LOCATION_SERVICE) == CHECK_LOCATION_SERVICE) {
                    permissionFlags = (byte) (permissionFlags & (CHECK_PHONE_PERMISSIONS | CHECK_LOCATION_PERMISSIONS));
                    if (!LocationUtils.isLocationEnabled(this)) {
                        showLocationDialog(true);
                    }
                }
            }
        }

        boolean needCheckLocation = false;
        if (ListConstants.CONFIG_TARGET_SDK_VERSION < 31 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            needCheckLocation = true;
        }

        // bluetoothDialog is set back to null only in onDestroy. Once the open-Bluetooth dialog
        // has been created, later resumes do not prompt again.
        if (bleEnabled
                && bluetoothDialog == null
                && !showTipsDialog
                && (!needCheckLocation || LocationUtils.isLocationEnabled(this))) {
            if (PermissionUtil.hasBluetoothConnectPermission(this)) {
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    showOpenBluetoothDialog();
                }
            } else {
                //蓝牙开关权限未获取
                if (settingsPromptEnabled) {
                    PermissionUtil.requestBluetoothPermission(this);
                }
            }
        }

        // Starts the LAN search whenever it is not running. onPause stops it, so it restarts on
        // each resume. The argument array and the 1000 are passed to the task as they stand.
        if (deviceSearchTask != null && !deviceSearchTask.isRunning()) {
            Object[] params = new Object[5];
            params[0] = null;
            params[1] = true;
            params[2] = true;
            params[3] = true;
            params[4] = false;

            deviceSearchTask.exec(1000, params);
            if (lastScanTime == 0) {
                lastScanTime = System.currentTimeMillis();
            }
        }

        // Replays a parked code after 3 s, for example on returning from location settings. Camera
        // codes are blocked for the same 3 s, so a live scan cannot overtake the replay.
        if (!TextUtils.isEmpty(pendingVerifyStr)) {
            if (uiHandler != null && retryScanLater(3000)) {
                if (uiHandler != null) {
                    scanEnabled = false;
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanEnabled = true;
                        }
                    }, 3000);
                }
            }
        }

        // Restarts the BLE scan and countdown on every resume when the adapter is on and scanning
        // is permitted. Otherwise the Bluetooth-off prompt plays, unless the open-Bluetooth dialog
        // is showing.
        if (bleEnabled && !ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && PermissionUtil.hasBluetoothScanPermission(this)) {
                startBleScan();
                BleScanController.getInstance(this).startScan(bleScanCallback);
            } else {
                if (bluetoothDialog == null || !bluetoothDialog.isShowing()) {
                    playBluetoothOffSound();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
        recordScanDuration();

        if (deviceSearchTask != null && deviceSearchTask.isRunning()) {
            deviceSearchTask.requestStop();
        }

        if (bleEnabled) {
            BleScanController.getInstance(this).stopScan();
            if (bleDeviceDialog != null) {
                bleDeviceDialog.clearDevices();
            }
        }

        cancelSearchTimer();
        pendingSoundRes = 0;
        stopSound();
    }

    @Override
    protected void onStop() {
        super.onStop();

        activityStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (lanDeviceMap != null) {
            lanDeviceMap.clear();
            lanDeviceMap = null;
        }

        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }

        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }

            locationDialog = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(tipsTimeoutTask);
            timeoutHandler = null;
        }

        unregisterReceiver(networkReceiver);

        if (deviceSearchTask != null) {
            deviceSearchTask.cancel();
            deviceSearchTask = null;
        }

        setupInfo = null;

        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }

        if (bluetoothDialog != null) {
            if (bluetoothDialog.isShowing()) {
                bluetoothDialog.dismiss();
            }

            bluetoothDialog = null;
        }

        if (bluetoothStateReceiver != null) {
            unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }

        if (bleDeviceDialog != null) {
            if (bleDeviceDialog.isShowing()) {
                bleDeviceDialog.dismiss();
            }

            bleDeviceDialog = null;
        }

        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
            }

            errorDialog = null;
        }

        if (shownDeviceIds != null) {
            shownDeviceIds.clear();
            shownDeviceIds = null;
        }

        BleScanController.getInstance(this).release();
        bleScanCallback = null;
    }

    private void startBleScan() {
        // Posts the countdown start through uiHandler, so timer work happens on that handler's
        // thread even when a broadcast triggers it. It does nothing after onDestroy.
        if (uiHandler != null) {
            uiHandler.post(() -> startBleSearchTimer());
        }
    }

    private void startBleSearchTimer() {
        // A 9-second timer with 1-second ticks, created once and reused. elapsedSeconds is 9 minus
        // the whole seconds left; for example, 5980 ms left gives 9 - 5 = 4. Any running countdown
        // is cancelled before the restart. The timer does not start while the device list is
        // showing.
        if (timeoutTimer == null) {
            timeoutTimer = new CountDownTimer(9000, 1000) {
                private void onTickOnUi() {
                    onBleSearchTick(elapsedSeconds);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    elapsedSeconds = 9 - millisUntilFinished / 1000;
                    if (uiHandler != null) {
                        uiHandler.post(() -> onTickOnUi());
                    }
                }

                @Override
                public void onFinish() {}
            };
        }

        cancelSearchTimer();
        elapsedSeconds = 0;
        onBleSearchStarted();

        if (bleDeviceDialog == null || !bleDeviceDialog.isShowing()) {
            timeoutTimer.start();
        }
    }

    private void cancelSearchTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    private void onBleSearchTick(long seconds) {
        // While the device list is showing, this cancels the countdown and may play the no-device
        // sound. Otherwise it runs the 3, 6 or 9 second hook when elapsedSeconds equals that
        // value.
        if (bleDeviceDialog != null && bleDeviceDialog.isShowing()) {
            playNoDeviceSound();
            return;
        }
        Log.d(TAG, "showNotFoundBle: " + seconds);
        if (3 == seconds) {
            onBleNotFound3s();
        } else if (6 == seconds) {
            onBleNotFound6s();
        } else if (9 == seconds) {
            onBleNotFound9s();
        }
    }

    /**
     * Empty hooks for subclasses. The countdown calls them at its start and at the 3, 6 and 9
     * second marks.
     */
    protected void onBleSearchStarted() {

    }

    protected void onBleNotFound3s() {
    }

    protected void onBleNotFound6s() {
    }

    protected void onBleNotFound9s() {
    }

    private void showConfirmBleDialog(final X35BleDeviceListDialog.BleDevice device) {
        // Asks before ignoring a BLE device, using one reused dialog whose listener is replaced on
        // each call to capture the device. Confirming adds the address to the ignore list, saves
        // the whole list as JSON in HabitCache, and removes the device from the list dialog.
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog2(this);
            errorDialog.show();

            errorDialog.contentTv.setText(ResourceIds.BLE_IGNORE_MESSAGE);
            errorDialog.setContentPadding(30, 28, 30, 28);

            errorDialog.confirmTv.setText(ResourceIds.BLE_IGNORE_CONFIRM);
            errorDialog.confirmTv.setTextColor(getResources().getColor(R.color.ignore_confirm_text));
        }

        errorDialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (device != null && shownDeviceIds != null) {
                    shownDeviceIds.add(device.address);
                    HabitCache.setIgnoredBleDevices(JsonUtils.getGson().toJson(shownDeviceIds));
                }

                if (bleDeviceDialog != null) {
                    bleDeviceDialog.removeDevice(device);
                }
            }

            @Override
            public void cancel(View view) {}

            @Override
            public void onDismiss(boolean hasCancel) {

            }
        });

        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    private void showBleDevice(X35BleDeviceListDialog.BleDevice device) {
        // Loads the ignore list from HabitCache on first use, falling back to an empty list when
        // the cache is empty or unparsable to null. Ignored addresses, and devices the list
        // already contains, are skipped. The list dialog and its listener are created once, and
        // each new device is appended to it.
        if (device == null) {
            return;
        }

        if (shownDeviceIds == null) {
            String deviceIds = HabitCache.getIgnoredBleDevices();
            if (!TextUtils.isEmpty(deviceIds)) {
                shownDeviceIds = JsonUtils.getGson().fromJson(deviceIds, new TypeToken<List<String>>() {}.getType());
            }

            if (shownDeviceIds == null) {
                shownDeviceIds = new ArrayList<>();
            }
        }

        if (shownDeviceIds.contains(device.address)) {
            return;
        }

        if (bleDeviceDialog != null && bleDeviceDialog.containsDevice(device)) {
            return;
        }

        if (bleDeviceDialog == null) {
            bleDeviceDialog = new X35BleDeviceListDialog(this);
            bleDeviceDialog.show();

            bleDeviceDialog.setListener(new X35BleDeviceListDialog.BleDeviceListener() {
                @Override
                public void onCancel() {
                    // Cancelling the list stops a running scan and empties the list, then plays
                    // the off prompt, which also stops the countdown.
                    if (BleScanController.getInstance(CodeScanV4Activity.this).isScanning()) {
                        BleScanController.getInstance(CodeScanV4Activity.this).stopScan();
                        bleDeviceDialog.clearDevices();
                    }
                    playBluetoothOffSound();
                }

                @Override
                public void onPrimaryAction(X35BleDeviceListDialog.BleDevice device) {
                    // Choosing a device builds setup data from a CodeExtra parsed from its
                    // address: one channel, Bluetooth pairing, user "admin", empty password and
                    // type QR. Device type 55 opens the connect-method screen, 68 the power-on
                    // screen, and any other type the Wi-Fi setup screen.
                    bleDeviceDialog.dismiss();
                    if (device == null) {
                        return;
                    }

                    setupInfo = new DeviceSetupInfo();

                    CodeExtra extra = new CodeExtra(device.address);
                    CodeScanV4Activity.this.setupInfo.setCodeExtra(extra);

                    setupInfo.setEseeId(extra.getEseeId());
                    setupInfo.setUseBluePair(true);
                    setupInfo.setChannelCount(1);
                    setupInfo.setDevicePassword("");
                    setupInfo.setDeviceUser("admin");
                    setupInfo.setType(DeviceSetupType.QR);

                    Class<? extends Activity> target = X35ConfigWifiActivity.class;
                    if (device.deviceType == 55) {
                        target = X35SelectConnectActivity.class;
                    } else if (device.deviceType == 68) {
                        target = X35DevPowerOnActivity.class;
                    }

                    Intent intent = new Intent(CodeScanV4Activity.this, target);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    startActivity(intent);
                }

                @Override
                public void onSecondaryAction(X35BleDeviceListDialog.BleDevice device) {
                    if (device != null) {
                        showConfirmBleDialog(device);
                    }
                }
            });
        }

        if (!bleDeviceDialog.isShowing()) {
            bleDeviceDialog.show();
        }

        bleDeviceDialog.addDevice(device);
    }

    private void showOpenBluetoothDialog() {
        // Created once. Confirm starts the system enable request only when the connect permission
        // is held, and onActivityResult handles its result under 0x1234. The HabitCache tip flag
        // is cleared once, when the dialog is first created.
        if (bluetoothDialog == null) {
            bluetoothDialog = new X35OpenBluetoothDialog(this);
            bluetoothDialog.show();

            bluetoothDialog.setCallback(new X35OpenBluetoothDialog.OpenBluetoothListener() {
                @Override
                public void confirm() {
                    if (PermissionUtil.hasBluetoothConnectPermission(CodeScanV4Activity.this)) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 0x1234);
                    }
                }

                @Override
                public void cancel() {
                    bluetoothDialog.dismiss();
                    playBluetoothOffSound();
                }
            });

            HabitCache.setBluetoothTipEnabled(false);
        }

        if (!bluetoothDialog.isShowing()) {
            bluetoothDialog.show();
        }
    }

    protected void playNoDeviceSound() {
        // Cancels the countdown first. It plays only while under 3 elapsed seconds and with
        // not-found sounds enabled. The language is matched with contains, Chinese before English,
        // so a locale such as French plays nothing.
        cancelSearchTimer();
        if (elapsedSeconds >= 3 || !notFoundSoundEnabled ){
            return;
        }

        String language = LocaleManager.getInstance().getLocale().getLanguage();
        if (language.contains("zh")) {
            playRawSound(R.raw.no_device_found_zh);
        } else if (language.contains("en")) {
            playRawSound(R.raw.no_device_found_en);
        }
    }

    protected void playBluetoothOffSound() {
        // Also cancels the countdown. Unlike the no-device sound, it has no elapsed-time limit,
        // only the not-found sound switch and the same language choice.
        cancelSearchTimer();
        if (!notFoundSoundEnabled) {
            return ;
        }

        String language = LocaleManager.getInstance().getLocale().getLanguage();
        if (language.contains("zh")) {
            playRawSound(R.raw.bluetooth_off_zh);
        } else if (language.contains("en")) {
            playRawSound(R.raw.bluetooth_off_en);
        }
    }

    private void queryProductThenCallback(ResultCallback callback) {
        // Skips the network in offline mode, with a valid token, or without a connection, and
        // calls back at once with ("", true). Otherwise it shows loading, arms the 5-second
        // DeviceQueryTimer and fetches product info for setupInfo's Esee id. The response handler
        // returns early once the timer has fired.
        if (ApiManager.getInstance().isOffline() || TokenUtils.hasValidToken(this) || !NetworkUtils.isNetworkAvailable(CodeScanV4Activity.this)) {
            if (callback != null) {
                callback.onResult(CodeScanV4Activity.this, "", true);
            }
        } else {
            showDialog(false);
            if (queryTimer != null) {
                queryTimer.cancel();
            }
            queryTimer = new DeviceQueryTimer(5000, 1000, callback);
            queryTimer.start();

            ApiManager.getInstance()
                    .getDeviceApi()
                    .fetchProductInfo(PreferenceStore.getInstance().getAccessToken(),
                            setupInfo.getEseeId(),
                            6,
                            DevProductInfo.class,
                            new ResultHandler<Integer, DevProductInfo>() {
                                @Override
                                public void onResultBack(Integer errorCode, DevProductInfo devMeta, IOException e) {
                                    if (isFinishing() || queryTimer == null) {
                                        return;
                                    }

                                    if (uiHandler != null) {
                                        uiHandler.post(() -> {
                                            if (isFinishing() || queryTimer == null) {
                                                return;
                                            }

                                            queryTimer.cancel();
                                            queryTimer = null;

                                            dismissDialog();

                                            String sideUrl = null;
                                            // Only error code 1 with data yields a side image URL,
                                            // which Glide preloads so the confirm screen can show
                                            // it quickly. Every other outcome passes "" to the
                                            // callback.
                                            if (errorCode == 1) {
                                                if (devMeta != null && devMeta.getData() != null) {
                                                    sideUrl = devMeta.getData().getSideImgUrl();

                                                    if (!TextUtils.isEmpty(sideUrl)) {
                                                        com.bumptech.glide.Glide.with(CodeScanV4Activity.this)
                                                                .load(sideUrl)
                                                                .preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                                    }
                                                }
                                            }

                                            if (sideUrl == null) {
                                                sideUrl = "";
                                            }

                                            if (callback != null) {
                                                callback.onResult(CodeScanV4Activity.this, sideUrl, true);
                                            }
                                        });
                                    }
                                }
                            });
        }
    }

    private boolean handleHelpUri(String content) {
        if (!(content.startsWith("eseecloud://"))) {
            return false;
        }

        try {
            Uri uri = Uri.parse(content);
            if (uri.getPath().equals("/help")) {
                int ctype = Integer.parseInt(uri.getQueryParameter("ctype"));
                if (ctype == 1) {
                    String deviceId = uri.getQueryParameter("deviceId");
                    if (TextUtils.isEmpty(deviceId)) {
                        return false;
                    }

                    deviceId = TokenUtils.parseToken(deviceId);
                    if (TextUtils.isEmpty(deviceId)) {
                        return false;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_scan_to_help", true);
                    bundle.putString("extra_action", "send_ask_reset_nvr");

                    IRouter request = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
                    request.with("is_scan_to_help", Boolean.TRUE);
                    request.with("go_uri", "HelpCenter_Chat");
                    request.with("esee_id", deviceId);
                    request.with("is_on_line_service", Boolean.TRUE);
                    request.with("extra_bundle", bundle);
                    request.go(this);

                    finish();

                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    protected void requestDevice(String shareDeviceToken, String shareDeviceToken2, boolean isShare) {
        dismissDialog();
        Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
        intent.putExtra("bundle_share_device_token", shareDeviceToken);
        intent.putExtra("bundle_share_device_token2", shareDeviceToken2);
        startActivity(intent);
    }

    private void onSoundFinished(MediaPlayer player) {
        // Completion listener for playRawSound: it starts the queued resource, if any, and then
        // clears the queue slot.
        if (pendingSoundRes != 0) {
            playRawSound(pendingSoundRes);
            pendingSoundRes = 0;
        }
    }

    protected synchronized void playRawSound(@RawRes int rawId) {
        // Synchronized around the check-then-play. If a sound is playing, the request takes the
        // single queue slot, replacing any earlier one. For example, a no-device request made
        // during the off prompt plays when that prompt ends.
        if (isSoundPlaying()) {
            if (pendingSoundRes != rawId) {
                pendingSoundRes = rawId;
            }
        } else {
            playRawSoundWithListener(rawId, this::onSoundFinished);
        }
    }

    /**
     * Callback for startSetup. Extras follow launchConfirmActivity's layout: [0] the side image
     * URL and [1] the style flag.
     */
    private interface ResultCallback {
        void onResult(@NonNull Context context, Object... extras);
    }

    private class DeviceQueryTimer extends CountDownTimer {

        private final ResultCallback callback;

        public DeviceQueryTimer(long millisInFuture, long countDownInterval, ResultCallback callback) {
            super(millisInFuture, countDownInterval);

            this.callback = callback;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismissDialog();
            queryTimer = null;

            if (callback != null) {
                callback.onResult(CodeScanV4Activity.this, "", true);
            }
        }
    }

}
