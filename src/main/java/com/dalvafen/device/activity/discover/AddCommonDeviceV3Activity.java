/*
 * Runs the add-device search screen. Once the account's device list loads, it binds three scan
 * services (LAN, Wi-Fi and Bluetooth), merges what they report into one list adapter and, on a
 * tap, sends the chosen id to a setup screen. Each service is bound through its own connection and
 * observer pair; the observer field also marks that a bind has started and is nulled on disconnect
 * or unbind. Scan results are mirrored into lanDevices, scanResults and bluetoothDevices so that
 * selectAddType can tell which channels saw an id. The active flag gates every observer update: it
 * goes false when a setup screen is launched and true again in onResume. A 15-second timer swaps
 * the list for an error layout if nothing was found.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.SearchDeviceHelpActivity;
import com.dalvafen.device.activity.SelectWifiViaWiredV2Activity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.server.AddIDDeviceV3Activity;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.service.BlueToothScanService;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 添加摄像机首页
 */
public class AddCommonDeviceV3Activity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnScanItemListener {
    private static final String TAG = AddCommonDeviceV3Activity.class.getSimpleName();

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.content_add_tv)
    TextView mAddDeviceTv;
    @BindView(R2.id.hand_tv)
    TextView mHandTv;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.question_btn)
    Button mListQuestionBtn;
    @BindView(R2.id.not_found_question_btn)
    Button mErrorQuestionBtn;
    @BindView(R2.id.not_found_retry_btn)
    Button mErrorRetryBtn;
    @BindView(R2.id.not_found_hand_tv)
    TextView mErrorHandTv;
    @BindView(R2.id.list_layout)
    LinearLayout mListLayout;
    @BindView(R2.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R2.id.searching_tv)
    TextView mSearchingTv;
    @BindView(R2.id.search_iv)
    ImageView mSearchIv;
    @BindView(R2.id.error_tip_tv)
    TextView mErrorTipTv;
    @BindView(R2.id.loading_iv)
    ImageView mLoadingIv;
    /**
     * Request for the account's device list. It is created in initDeviceState and executed from
     * onResume until listLoaded is true.
     */
    private DeviceTask task;
    private Animator loadingAnimator;
    /**
     * Read by every scan observer, which drops updates while it is false. Each start*Confirm
     * method and goConfirmLanDevice clear it after launching the next screen, and onResume sets it
     * again.
     */
    private AtomicBoolean active;
    private Handler handler;
    /**
     * Started in initDeviceState and again on each retry. When it finishes with an empty adapter,
     * it shows the error layout.
     */
    private ScanCountDownTimer countDownTimer;
    /**
     * listLoaded stops onResume from requesting the list again after a success. searchStarted
     * blocks a second tap until onResume. requesting marks that a list request started by onResume
     * is outstanding, so onSetupFinish handles its result here rather than in the base class.
     */
    private boolean listLoaded, searchStarted, requesting;
    private ConfirmDialog2 warningDialog;
    /**
     * Set to null in onDestroy, which makes the observers and the timer skip their UI work from
     * then on.
     */
    private DeviceScanRecyclerAdapter adapter;
    private LanScanService lanScanService;
    private ServiceConnection lanConnection;
    /**
     * Non-null from the start of startLanScan until disconnect or unbind, and startLanScan returns
     * early while it is set. The Wi-Fi and Bluetooth observers below follow the same rule.
     */
    private Observer lanObserver;
    private WifiScanService wifiScanService;
    private ServiceConnection wifiConnection;
    private Observer wifiObserver;
    private BlueToothScanService bluetoothScanService;
    private ServiceConnection bluetoothConnection;
    private Observer bluetoothObserver;
    /**
     * LAN devices keyed by eseeId, so a later report for the same id replaces the earlier one.
     * selectAddType checks the tapped id against these keys.
     */
    private Map<String, LanDeviceInfo> lanDevices;
    /**
     * Latest Wi-Fi access point list; each observer update replaces it completely.
     */
    private List<ScanResult> scanResults;
    /**
     * Latest Bluetooth devices; each update replaces the list with the values of the service's
     * map.
     */
    private List<BluetoothDevice> bluetoothDevices;

    /**
     * The manual-entry labels in both the list layout and the error layout open
     * AddIDDeviceV3Activity.
     */
    @OnClick({R2.id.hand_tv, R2.id.not_found_hand_tv})
    public void clickHand(View view) {
        Intent intent = new Intent(this, AddIDDeviceV3Activity.class);
        startActivity(intent);
    }

    /**
     * Builds setup info from a device access point seen in the Wi-Fi scan and opens the Wi-Fi
     * connection screen. Nothing happens unless TokenUtils.parseToken yields a non-empty id from
     * the SSID.
     */
    private void startWifiConfirm(ScanResult scanResult) {
        String eseeID = TokenUtils.parseToken(scanResult.SSID);
        if (TextUtils.isEmpty(eseeID)) return;

        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeID);
        // The device id is the SSID minus its first three characters. For example, SSID "IPCABC"
        // gives device id "ABC" and serial "JAABC".
        setupInfo.setDeviceId(scanResult.SSID.substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
        setupInfo.getDeviceAP().setSSID(scanResult.SSID);

        // On one specific brand and device model the BSSID is left unset; every other device
        // copies it from the scan result.
        if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
            setupInfo.getDeviceAP().setBSSID(scanResult.BSSID);
        }

        setupInfo.getDeviceAP().setCapabilities(scanResult.capabilities);
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(0);
        // An SSID starting with "IPCF" selects device type 46, matching startApConfirm, where the
        // stripped id starts with "F". All other SSIDs keep type 0.
        if (scanResult.SSID.startsWith("IPCF")) {
            setupInfo.setDeviceType(46);
        }

        Intent intent = new Intent(this, ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);

        // Stops the scan observers from changing this screen while the next one is in front;
        // onResume turns them back on.
        active.set(false);
    }


    /**
     * Opens the confirmation screen for a Bluetooth device, passing its name, the device itself
     * and the user's Wi-Fi list from the Wi-Fi service. When that service is not connected, the
     * Wi-Fi list extra is null.
     */
    private void startBluetoothConfirm(BluetoothDevice bluetoothDevice) {
        // 获取 wifi 列表
        WifiListInfo wifiListInfo = null;
        if (wifiScanService != null) {
            wifiListInfo = new WifiListInfo();
            wifiListInfo.setUserWifiList(wifiScanService.getScanInfo().getUserList());
        }

        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("key_content_data", bluetoothDevice.getName());
        intent.putExtra("key_bundle_bluetooth_device", bluetoothDevice);
        intent.putExtra("INTENT_WIFI_LIST", wifiListInfo);
        startActivity(intent);

        active.set(false);
    }


    /**
     * Builds setup info for a single-channel LAN device and opens either the wired Wi-Fi selection
     * screen or the Wi-Fi connection screen. An id of length 9 or 10 is used as the eseeId
     * unchanged; any other length goes through TokenUtils.parseToken.
     */
    private void startApConfirm(String ipcID, boolean isWired) {
        String eseeID;
        if (ipcID.length() == 9 || ipcID.length() == 10) {
            // ESEE9
            eseeID = ipcID;
        } else {
            // WiFi
            eseeID = TokenUtils.parseToken(ipcID);
        }

        // DeviceId
        if (ipcID.startsWith("IPC")) {
            // Only one prefix is stripped. For example, "IPCABC" becomes "ABC", which gives serial
            // "JAABC" and AP SSID "IPCABC"; "JAABC" also becomes "ABC".
            ipcID = ipcID.substring(3);
        } else if (ipcID.startsWith("JA")) {
            ipcID = ipcID.substring(2);
        }

        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeID);
        setupInfo.setDeviceId(ipcID);
        setupInfo.setSerialId("JA" + ipcID);
        // The SSID is always rebuilt as "IPC" plus the stripped id, whichever prefix the input
        // had.
        setupInfo.getDeviceAP().setSSID("IPC" + ipcID);
        setupInfo.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        setupInfo.getDeviceAP().setPassword("11111111");
        setupInfo.setDeviceType(0);
        if (ipcID.startsWith("F")) {
            setupInfo.setDeviceType(46);
        }

        Class<?> targetCls;
        // Only the wired path sets the setup type to WIRED; the wireless path leaves the type as
        // DeviceSetupInfo created it.
        if (isWired) {
            setupInfo.setType(DeviceSetupType.WIRED);
            targetCls = SelectWifiViaWiredV2Activity.class;
        } else {
            targetCls = ConnectWifiActivityV2.class;
        }
        Intent intent = new Intent(this, targetCls);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);

        active.set(false);
    }

    private void openLanDevice(LanDeviceInfo info) {
        goConfirmLanDevice(info);
    }

    /**
     * Chooses the setup flow for a tapped id by checking which scan channels saw it, with one bit
     * per channel: 1 for LAN (exact key match), 2 for Bluetooth (the name contains the id) and 4
     * for Wi-Fi (the SSID contains the id). Only the first matching Wi-Fi result and the first
     * matching Bluetooth device are kept.
     */
    private void selectAddType(String device) {
        byte scanFlag = 0;
        ScanResult findWifi = null;
        LanDeviceInfo findLan = null;
        BluetoothDevice findBluetooth = null;
        if (lanDevices != null) {
            if (lanDevices.containsKey(device)) {
                scanFlag |= 1;
            }
        }

        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (result.SSID.contains(device)) {
                    scanFlag |= 4;
                    findWifi = result;
                    break;
                }
            }
        }

        if (bluetoothDevices != null) {
            for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
                // Devices without a name are skipped, so a Bluetooth device counts only once its
                // name is known.
                if (!TextUtils.isEmpty(bluetoothDevice.getName()) &&
                        bluetoothDevice.getName().contains(device)) {
                    scanFlag |= 2;
                    findBluetooth = bluetoothDevice;
                    break;
                }
            }
        }

        // Every combination that includes bit 2 goes to Bluetooth. For example, a device seen on
        // LAN and Wi-Fi but not Bluetooth gives 1|4 = 5, the LAN branch below, and one seen only
        // on Wi-Fi gives 4. A flag of 0 matches no case and is only logged.
        switch (scanFlag) {
            case 6:
            case 7:
            case 3:
            case 2:
                if (findBluetooth != null ) {
                    // 打开 bluetooth 连接
                    startBluetoothConfirm(findBluetooth);
                }
                break;
            case 5:
                // A flag of 5 includes the LAN bit, so lanDevices is non-null here.
                findLan = lanDevices.get(device);
                if (findLan != null) {
                    // A single-channel device goes through the access point flow; a multi-channel
                    // one goes to LAN confirmation, as in case 1.
                    if (findLan.getChannelCount() == 1) {
                        String realId = null;
                        boolean isWired = true;
                        Object[] values = NetworkUtils.getCurrentWifiInfo(this);
                        // Element 0 of the returned array is read as the phone's current SSID.
                        // Only if it is present, is not "unknown ssid" and parses to the tapped id
                        // does isWired become false; in every other case the wired path is used.
                        if (values != null && values[0] != null && !((String) values[0]).equals("unknown ssid")) {
                            realId = TokenUtils.parseToken((String) values[0]);
                            if (realId != null && realId.equals(device)) {
                                isWired = false;
                            }
                        }
                        startApConfirm(findLan.getDeviceID(), isWired);
                    } else {
                        openLanDevice(findLan);
                    }
                }
                break;
            case 4:
                if (findWifi != null) startWifiConfirm(findWifi);
                break;
            case 1:
                findLan = lanDevices.get(device);
                if (findLan != null) {
                    openLanDevice(findLan);
                }
                break;
        }
        Log.d(TAG, "selectAddType: " + scanFlag);
    }

    @Override
    public void onScanItemSelected(View itemView, String id, Object value, boolean enabled) {
        // Items that are not enabled only show the warning. searchStarted guards against a second
        // tap starting another flow until onResume resets it.
        if (!enabled) {
            showWarningDialog();
            return;
        }
        if (searchStarted) {
            return;
        }
        searchStarted = true;
        if (!TextUtils.isEmpty(id)) {
            selectAddType(id);
        }
    }

    /**
     * Creates the dialog on first use, shows it, then sets the warning text and confirm label and
     * hides the cancel button. Later calls only show the same instance again if it is hidden.
     */
    private void showWarningDialog() {
        if (warningDialog == null) {
            warningDialog = new ConfirmDialog2(this);
            warningDialog.show();
            warningDialog.messageTv.setText(ResourceIds.scan_item_warning);
            warningDialog.confirmBtn.setText(ResourceIds.confirm);
            warningDialog.hideCancelButton();
        }

        if (!warningDialog.isShowing()) {
            warningDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_v3;
    }

    private void unbindWifiService() {
        // The connection is the guard for unbinding. The service can still be null if it never
        // connected, so the observer is only removed when the service is set.
        if (wifiConnection != null) {
            if (wifiScanService != null) wifiScanService.removeScanObserver(wifiObserver);
            unbindService(wifiConnection);
            // Nulling all three makes later calls do nothing and lets startWifiScan bind again.
            wifiScanService = null;
            wifiConnection = null;
            wifiObserver = null;
        }
    }

    private void unbindLanService() {
        if (lanConnection != null) {
            if (lanScanService != null) lanScanService.removeScanObserver(lanObserver);
            unbindService(lanConnection);
            lanScanService = null;
            lanConnection = null;
            lanObserver = null;
        }
    }

    private void unbindBluetoothService() {
        if (bluetoothConnection != null) {
            if (bluetoothScanService != null) bluetoothScanService.removeScanObserver(bluetoothObserver);
            unbindService(bluetoothConnection);
            bluetoothScanService = null;
            bluetoothConnection = null;
            bluetoothObserver = null;
        }
    }

    /**
     * Prepares the non-view state: the active gate, the handler that applies LAN results, the
     * adapter, the timer and the device list task. It runs before setupViews, which attaches this
     * adapter to the RecyclerView.
     */
    private void initDeviceState() {
        active = new AtomicBoolean(true);

        // LAN results are applied on the thread that ran init; the LAN observer only posts
        // messages here. Message 0x1101 clears the LAN map, and 0x1100 carries a list of
        // LanDeviceInfo to add to both the adapter and the map.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0x1101:
                        if (lanDevices != null) {
                            lanDevices.clear();
                        }
                        break;
                    case 0x1100:
                        // An exception while adding ends that batch quietly, so devices after the
                        // failing one in the same batch are not added.
                        if (msg.obj != null && adapter != null && lanDevices != null) {
                            List<LanDeviceInfo> deviceList = (List<LanDeviceInfo>) msg.obj;
                            try {
                                for (LanDeviceInfo lanDeviceInfo : deviceList) {
                                    adapter.addLanDevice(lanDeviceInfo);
                                    lanDevices.put(lanDeviceInfo.getEseeId(), lanDeviceInfo);
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                }
            }
        };
        adapter = new DeviceScanRecyclerAdapter(this);
        adapter.setOnScanItemListener(this);
        adapter.setUIUpgrade(UIUpgrade.LevelV2);

        // 15 000 ms in total with 5 000 ms ticks. onTick does nothing, so only onFinish has an
        // effect.
        countDownTimer = new ScanCountDownTimer(15 * 1000, 5 * 1000);
        countDownTimer.start();

        // 开始请求列表
        task = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        task.setListener(this);
    }


    /**
     * A list result for a request started by onResume (requesting is true) is handled here. On
     * success, the adapter gets the list, the three scans start and the method returns. On
     * failure, nothing more happens and listLoaded stays false, so the next onResume asks again. A
     * result arriving while requesting is false, for example after onPause stopped the task, goes
     * to the base class, and on success doNextTask follows.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean isSuccess) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (requesting) {
                    requesting = false;
                    if (isSuccess) {
                        listLoaded = true;
                        DeviceListInfo listInfo = (DeviceListInfo) data;
                        if (adapter != null) {
                            adapter.setDeviceList(listInfo);
                        }
                        startLanScan();
                        startWifiScan();
                        startBluetoothScan();
                        return;
                    }
                } else {
                    super.onSetupFinish(tag, data, isSuccess);
                }
                if (isSuccess) {
                    doNextTask();
                }
                break;
            default:
                super.onSetupFinish(tag, data, isSuccess);
                break;
        }
    }

    /**
     * Builds setup info from a LAN device and opens the confirmation screen in id mode, with user
     * "admin" and an empty password for every device. The serial depends on the model, checked in
     * order: an exact gateway match gives "JA" plus the device id and fills the gateway fields,
     * and an exact table NVR match gives "JAT" plus the device id. A model that merely contains
     * the NVR name gives "JAN" plus the eseeId; any other model leaves the serial unset here.
     */
    private void goConfirmLanDevice(LanDeviceInfo deviceInfo) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        // 不用改，NVR 也是 eseeId
        setupInfo.setEseeId(deviceInfo.getEseeId());
        setupInfo.setChannelCount(deviceInfo.getChannelCount());
        setupInfo.setDeviceType(deviceInfo.getDeviceType());
        setupInfo.setDeviceId(deviceInfo.getDeviceID());
        setupInfo.setTutkIdWritten(deviceInfo.getUID());
        setupInfo.setCorseeVersion(deviceInfo.getVersion());
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");

        if (DeviceType.GATEWAY.getName().equals(deviceInfo.getModel())) {
            setupInfo.setType(DeviceSetupType.GATEWAY);
            setupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
            DeviceInfoUtils.fillGatewayInfo(deviceInfo, setupInfo);
        } else if (DeviceType.TABLENVR.getName().equals(deviceInfo.getModel())) {
            setupInfo.setType(DeviceSetupType.TABLENVR);
            setupInfo.setSerialId("JAT" + deviceInfo.getDeviceID());
        } else if (!TextUtils.isEmpty(deviceInfo.getModel()) &&
                deviceInfo.getModel().contains(DeviceType.NVR.getName())) {
            setupInfo.setSerialId("JAN" + deviceInfo.getEseeId());
        }

        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        intent.putExtra("bundle_id_mode", true);
        intent.putExtra("key_content_data", setupInfo.getEseeId());
        startActivity(intent);

        active.set(false);
    }

    /**
     * Binds BlueToothScanService once, with the observer field guarding against a second bind. On
     * each update, the observer replaces bluetoothDevices with the service's map values and adds
     * each device to the adapter.
     */
    private void startBluetoothScan() {
        if (bluetoothObserver != null) {
            return;
        }
        if (bluetoothDevices == null) {
            bluetoothDevices = new ArrayList<>();
        } else {
            bluetoothDevices.clear();
        }
        bluetoothObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!active.get()) return;

                if (arg instanceof HashMap) {
                    HashMap<String, BluetoothDevice> devices = (HashMap<String, BluetoothDevice>) arg;
                    bluetoothDevices.clear();
                    bluetoothDevices.addAll(devices.values());
                    if (adapter == null) return;
                    for (BluetoothDevice device : bluetoothDevices) {
                        adapter.addBluetoothDevice(device);
                    }
                }
            }
        };

        bluetoothConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "bt onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof BlueToothScanService.BluetoothBinder) {
                    // The service is obtained with this activity as its context, and the observer
                    // is attached before startScan is called.
                    bluetoothScanService = ((BlueToothScanService.BluetoothBinder) service).getService(AddCommonDeviceV3Activity.this);
                    bluetoothScanService.addScanObserver(bluetoothObserver);
                    bluetoothScanService.getDeviceMap().values();

                    bluetoothScanService.startScan();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "bt onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                // Nulling the observer here lets startBluetoothScan bind again.
                bluetoothScanService = null;
                bluetoothObserver = null;
                bluetoothConnection = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "bt onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                bluetoothScanService = null;
                bluetoothObserver = null;
                bluetoothConnection = null;
            }
        };
        bindService(new Intent(this, BlueToothScanService.class), bluetoothConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds LanScanService once, guarded by lanObserver. Map updates are converted into a
     * LanDeviceInfo list and posted to the handler; an Integer update equal to -7 posts the clear
     * message instead.
     */
    private void startLanScan() {
        if (lanObserver != null) {
            return;
        }
        if (lanDevices == null) {
            lanDevices = new HashMap<>();
        } else {
            lanDevices.clear();
        }

        lanObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!active.get()) return;

                if (arg instanceof HashMap) {
                    HashMap<String, Object> lanArray = (HashMap<String, Object>) arg;
                    List<LanDeviceInfo> deviceInfoList = new ArrayList<>();
                    LanDeviceInfo deviceInfo;
                    for (Map.Entry<String, Object> entry : lanArray.entrySet()) {
                        deviceInfo = AddCommonDeviceActivity.convertToLanDevice(entry.getValue());
                        // Entries that the conversion returns as null are skipped.
                        if (deviceInfo == null) continue;
                        deviceInfoList.add(deviceInfo);
                    }
                    // Empty batches are not posted.
                    if (handler == null || deviceInfoList.isEmpty()) return;

                    Message msg = Message.obtain();
                    msg.what = 0x1100;
                    msg.obj = deviceInfoList;
                    handler.sendMessage(msg);
                } else if (arg instanceof Integer) {
                    int code = (Integer) arg;
                    if (code == -7 && handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 0x1101;
                        handler.sendMessage(msg);
                    }
                }
            }
        };

        lanConnection = new ServiceConnection() {
            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "lan onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                lanScanService = null;
                lanObserver = null;
                lanConnection = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "lan onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                // On connect, the service is unpaused and its cached multicast, NVR and old NVR
                // devices are loaded straight into the adapter and the map. Scanning is switched
                // on last, and only if it is off.
                if (service instanceof LanScanService.LanBinder) {
                    lanScanService = ((LanScanService.LanBinder) service).getService();
                    lanScanService.addScanObserver(lanObserver);
                    if (lanScanService.isPaused()) {
                        lanScanService.setPaused(false);
                    }
                    LanDeviceInfo deviceInfo;

                    Map<String, MultiCastResponseInfo> publicResponseInfoMap = lanScanService.getMultiCastDevices();
                    for (Map.Entry<String, MultiCastResponseInfo> entry : publicResponseInfoMap.entrySet()) {
                        deviceInfo = AddCommonDeviceActivity.convertToLanDevice(entry.getValue());
                        adapter.addLanDevice(deviceInfo);
                        lanDevices.put(deviceInfo.getEseeId(), deviceInfo);
                    }

                    Map<String, NVRResponseInfo> NVRResponseInfoMap = lanScanService.getNvrDevices();
                    for (Map.Entry<String, NVRResponseInfo> infoEntry : NVRResponseInfoMap.entrySet()) {
                        deviceInfo = AddCommonDeviceActivity.convertToLanDevice(infoEntry.getValue());
                        adapter.addLanDevice(deviceInfo);
                        lanDevices.put(deviceInfo.getEseeId(), deviceInfo);
                    }

                    Map<String, OldNVRResponseInfo> OldNVRResponseInfoMap = lanScanService.getOldNvrDevices();
                    for (Map.Entry<String, OldNVRResponseInfo> infoEntry : OldNVRResponseInfoMap.entrySet()) {
                        deviceInfo = AddCommonDeviceActivity.convertToLanDevice(infoEntry.getValue());
                        adapter.addLanDevice(deviceInfo);
                        lanDevices.put(deviceInfo.getEseeId(), deviceInfo);
                    }

                    if (!lanScanService.isScanning()) {
                        lanScanService.setScanning(true);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "lan onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                lanScanService = null;
                lanObserver = null;
                lanConnection = null;
            }
        };
        bindService(new Intent(this, LanScanService.class), lanConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds WifiScanService once, guarded by wifiObserver. Each update with a non-null AP list
     * replaces both the adapter's Wi-Fi list and scanResults.
     */
    private void startWifiScan() {
        if (wifiObserver != null) {
            return;
        }
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        } else {
            scanResults.clear();
        }
        wifiObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!active.get()) return;

                if (arg instanceof WifiScanInfo) {
                    List<ScanResult> results = ((WifiScanInfo) arg).getApList();
                    if (results != null) {
                        if (adapter == null) return;
                        adapter.setWifiList(results);
                        scanResults.clear();
                        scanResults.addAll(results);
                    }
                }
            }
        };

        wifiConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "wifi onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof WifiScanService.LocalBinder) {
                    wifiScanService = ((WifiScanService.LocalBinder) service).getService();
                    wifiScanService.addScanObserver(wifiObserver);
                    if (wifiScanService.isPaused()) {
                        wifiScanService.setPaused(false);
                    }
                    // The service's last known AP list is shown right away, before startScan
                    // produces new results. scanResults was cleared when this bind began.
                    List<ScanResult> results = wifiScanService.getScanInfo().getApList();
                    if (results != null && adapter != null) {
                        adapter.setWifiList(results);
                        scanResults.addAll(results);
                    }

                    wifiScanService.startScan();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "wifi onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                wifiObserver = null;
                wifiConnection = null;
                wifiScanService = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "wifi onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                wifiObserver = null;
                wifiConnection = null;
                wifiScanService = null;
            }
        };
        bindService(new Intent(this, WifiScanService.class), wifiConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * initDeviceState must come before setupViews because setupViews attaches the adapter that
     * initDeviceState creates.
     */
    @Override
    protected void init() {
        super.init();
        initDeviceState();
        setupViews();
        initLogCollector();
    }

    /**
     * Sets every text from ResourceIds, gives the RecyclerView a divider decoration and the
     * adapter, and creates the spinner animator that onResume starts and onPause ends.
     */
    private void setupViews() {
        mCommonTitleTv.setText(ResourceIds.add_device_title);
        mAddDeviceTv.setText(ResourceIds.add_device_title);

        mHandTv.setText(ResourceIds.add_by_hand);
        mErrorHandTv.setText(ResourceIds.add_by_hand);
        mErrorTipTv.setText(ResourceIds.search_failed_tip);

        mErrorRetryBtn.setText(ResourceIds.search_retry);
        mErrorQuestionBtn.setText(ResourceIds.search_help);
        mListQuestionBtn.setText(ResourceIds.search_help);
        mSearchingTv.setText(ResourceIds.searching);
        Glide.with(this).load(R.mipmap.ic_search_device).apply(new RequestOptions().dontAnimate()).into(mSearchIv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this,
                getResources().getColor(com.bravora.modulesrc.R.color.divider_color),
                getResources().getDimensionPixelSize(R.dimen.item_decoration_height),
                getResources().getDimensionPixelSize(R.dimen.item_decoration_margin), 0));
        mRecyclerView.setAdapter(adapter);

        // Rotates mLoadingIv from 0 to 359 degrees with a duration of 1200.
        loadingAnimator = AnimUtils.createRotateAnimator(0.0F, 359.0F, 1200, mLoadingIv);
    }

    /**
     * Both help buttons open the help screen with request code 17, which onActivityResult handles.
     */
    @OnClick({R2.id.question_btn, R2.id.not_found_question_btn})
    public void clickNotFound(View v) {
        Intent intent = new Intent(this, SearchDeviceHelpActivity.class);
        startActivityForResult(intent, 17);
    }

    /**
     * Reuses the current add-device logger if there is one, otherwise creates an
     * AddDeviceV2Logger, and sets its add type to 0.
     */
    private void initLogCollector() {
        AddDeviceLogBase logger = AddDeviceLogBase.getCurrent();
        if (null == logger) {
            logger = new AddDeviceV2Logger();
        }
        logger.setAddType(0);
    }

    /**
     * Brings back the list and spinner and restarts the scans and the timer, so another empty
     * result can show the error layout again.
     */
    @OnClick(R2.id.not_found_retry_btn)
    public void clickRetry(View v) {
        mErrorLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mSearchingTv.setVisibility(View.VISIBLE);
        if (loadingAnimator != null) loadingAnimator.start();
        // Restarts the three scans: LAN scanning is switched on, and Bluetooth and Wi-Fi call
        // startScan.
        restartScanServices();
        if (countDownTimer != null) countDownTimer.start();
    }

    /**
     * Hides the searching label if it is visible and changes the heading to the select-device
     * prompt; repeated calls only set the text again.
     */
    @Override
    public void hideSearchingHint() {
        if (mSearchingTv.getVisibility() == View.VISIBLE) {
            mSearchingTv.setVisibility(View.GONE);
        }
        mAddDeviceTv.setText(ResourceIds.select_device_to_add);
    }

    /**
     * Acts only on services that are already connected. A null service is skipped and is not bound
     * again here, and LAN scanning is switched on only if it is off.
     */
    private void restartScanServices() {
        if (lanScanService != null && !lanScanService.isScanning()) {
            lanScanService.setScanning(true);
        }
        if (bluetoothScanService != null) {
            bluetoothScanService.startScan();
        }
        if (wifiScanService != null) {
            wifiScanService.startScan();
        }
    }

    /**
     * When the help screen returns OK for request 17, a visible error layout triggers the full
     * retry; otherwise only the scans restart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            if (mErrorLayout.getVisibility() == View.VISIBLE) {
                // 之前没扫描到设备，所以这里需要重新扫描
                clickRetry(null);
            } else {
                restartScanServices();
            }
        }
    }

    /**
     * Pending handler messages are removed first, so a queued LAN batch cannot run against cleared
     * state. Then the three services are unbound, the mirror collections cleared, the adapter
     * nulled, the animator cancelled, the list task cancelled and the dialog dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        unbindLanService();
        unbindWifiService();
        unbindBluetoothService();
        if (lanDevices != null) {
            lanDevices.clear();
            lanDevices = null;
        }
        if (scanResults != null) {
            scanResults.clear();
            scanResults = null;
        }
        if (bluetoothDevices != null) {
            bluetoothDevices.clear();
            bluetoothDevices = null;
        }
        // With the adapter null, the observers and the timer's onFinish skip their UI work.
        adapter = null;
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        if (task != null) {
            task.cancel();
        }
        if (warningDialog != null) {
            if (warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            warningDialog = null;
        }
    }

    /**
     * Ends the spinner. If the list request is still running, it asks the task to stop and clears
     * requesting, so a late result takes the base-class path in onSetupFinish instead of starting
     * the scans.
     */
    @Override
    protected void onPause() {
        super.onPause();
        loadingAnimator.end();

        if (task != null && task.isRunning()) {
            task.requestStop();
            requesting = false;
        }
    }

    /**
     * Re-enables observer updates after returning from a setup screen and restarts the spinner. It
     * requests the device list only if the list has not loaded and no request is running, then
     * clears searchStarted so a new tap is accepted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        active.set(true);
        loadingAnimator.start();

        if (task != null && !task.isRunning() && !listLoaded) {
            requesting = true;
            task.exec(0L, authToken, null, Boolean.TRUE);
        }

        searchStarted = false;
    }

    private class ScanCountDownTimer extends CountDownTimer {

        public ScanCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * If the adapter is still empty when time runs out, the spinner stops and the list is
         * replaced by the error layout. Once any item is present, or after onDestroy has nulled
         * the adapter, nothing changes.
         */
        @Override
        public void onFinish() {
            if (adapter != null && adapter.isEmpty()) {
                if (loadingAnimator != null) {
                    loadingAnimator.cancel();
                }
                mLoadingIv.setVisibility(View.GONE);
                mListLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
