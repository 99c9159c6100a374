/*
 * Extends the camera code-scan screen so a scanned code can be matched against devices found
 * nearby over the LAN, Wi-Fi and Bluetooth. onCreate starts and binds three scanning services, and
 * each reports through an Observer into lanDevices, wifiResults or bluetoothDevices.
 * checkRequirements records in permissionFlags which of Bluetooth, location service, permissions
 * and Wi-Fi are ready, and queues a prompt for each that is not; showNextPrompt shows those
 * prompts one at a time and holds canParse false while one is up. parseResult first hands a code
 * to the parent's tryHandleResult, and if that fails it waits 3000 ms and hands the code to the
 * parent parser, while connectLanDevice answers lookups of a code key against the three scan
 * results. Each confirm or add page this screen opens clears scanActive, so observers and
 * not-found handling stop until onResume.
 */
package com.dalvafen.device.activity.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.google.zxing.Result;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceV3Activity;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.service.BlueToothScanService;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public class CodeScanV3Activity extends CodeScanV2Activity{

    private static final String TAG = "CodeScanV3Activity";

    /**
     * Message codes for the handler: one carries a LAN result batch to merge into lanDevices, the
     * other is the end signal that empties it.
     */
    private static final int MESSAGE_LAN_RESULT = 0x1101;
    private static final int MESSAGE_LAN_FINISH = 0x1111;

    /**
     * Passed to PermissionUtil.requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 4097;

    /**
     * Checked by every scan observer and by onQRCodeNotFound. It is cleared whenever this screen
     * opens a confirm or add page and set again in onResume, so results that arrive while another
     * page is on top are dropped.
     */
    private AtomicBoolean scanActive;
    /**
     * Prompt codes queued by checkRequirements (1 bluetooth, 2 wifi, 4 camera, 8 location
     * permission, 12 location service) and popped one per showNextPrompt call; because it is a
     * stack, the last code pushed is shown first.
     */
    private Stack<Integer> pendingDialogs;
    /**
     * Created in initData on the thread that runs onCreate. It serialises LAN updates and runs
     * every delayed retry, and onDestroy drops all its pending work.
     */
    private Handler handler;

    /**
     * LAN devices from the multicast observer, each stored under its device ID and under the key
     * TokenUtils.parseToken returns for that ID, so connectLanDevice can look up either form.
     */
    private Map<String, LanDeviceInfo> lanDevices;
    /**
     * Latest Wi-Fi access point list and Bluetooth device list; each observer update replaces the
     * whole content rather than adding to it.
     */
    private List<ScanResult> wifiResults;
    private List<BluetoothDevice> bluetoothDevices;
    private LanScanService lanScanService;
    private BlueToothScanService bluetoothScanService;
    private WifiManager wifiManager;
    private WifiScanService wifiScanService;
    private BluetoothManager2 bluetoothReceiverHelper;

    /**
     * Observers and connections double as bind markers: a non-null observer makes the matching
     * bind method return early, and unbinding or a lost connection nulls them so a later call can
     * bind again.
     */
    private Observer lanObserver;
    private Observer bluetoothObserver;
    private Observer wifiObserver;
    private ServiceConnection lanServiceConnection;
    private ServiceConnection bluetoothServiceConnection;
    private ServiceConnection wifiServiceConnection;

    private ConfirmDialog2 permissionDialog;
    private ConfirmDialog2 wifiDialog;
    private ConfirmDialog2 bluetoothDialog;
    private ConfirmDialog2 locationDialog;
    /**
     * Grant state per requested permission name, seeded false for camera and coarse location;
     * checkRequirements ANDs all values, so a single missing grant clears the permissions bit.
     */
    private Map<String, Boolean> permissionResults;

    /**
     * Set when a confirm page is opened whose return should restart scanning; onResume then calls
     * initTaskManager once and clears it.
     */
    private boolean returnFromConfirm;
    /**
     * True between the first failed match and the delayed retry in parseResult; while it is set,
     * parseResult sends the content straight to the parent parser.
     */
    private boolean parsePending;
    /**
     * Set only by prepareExit; onDestroy stops the three started services only when it is true,
     * and otherwise they keep running after unbinding.
     */
    private boolean stopServicesOnExit;
    /**
     * False while a prompt dialog is up or an album result is being handled; parseResult drops
     * every code until it turns true again.
     */
    private boolean canParse = true;
    /**
     * Readiness bits filled by checkRequirements: 1 location service, 2 permissions, 4 Wi-Fi, 8
     * Bluetooth. A value of 15 means all are ready, and resumeSearch keeps working the prompt
     * queue while the value is anything else.
     */
    private byte permissionFlags;

    /**
     * Set by the 3000 ms retry in parseResult so that the next onRecheck call is consumed without
     * rechecking.
     */
    private boolean reparsing;
    /**
     * Turns true 1500 ms after the first surface creation; until then the album and light buttons
     * do nothing.
     */
    private boolean surfaceReady;

    /**
     * Builds the handler and scan state, starts the three scanning services, then either requests
     * the missing camera and location permissions or, when both are already held, runs
     * checkRequirements at once. In the request case, checkRequirements runs later from
     * onRequestPermissionsResult.
     */
    private void initData() {
        scanActive = new AtomicBoolean(true);
        pendingDialogs = new Stack<>();
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_LAN_RESULT:
                        // Both checks are needed because lanDevices is null after onDestroy and
                        // the message may carry no list.
                        if (msg.obj != null && null != lanDevices) {
                            try {
                                // Unchecked cast; a list of another element type fails inside the
                                // loop and is dropped by the catch below.
                                List<LanDeviceInfo> deviceList = (List<LanDeviceInfo>) msg.obj;
                                for (LanDeviceInfo item : deviceList) {
                                    if (!TextUtils.isEmpty(item.getDeviceID())) {
                                        lanDevices.put(item.getDeviceID(), item);
                                    }
                                    // The device is stored a second time under its parsed key. For
                                    // a device whose ID is empty, this second entry is the only
                                    // one, and it exists only if the parse yields a non-empty key.
                                    String key = TokenUtils.parseToken(item.getDeviceID());
                                    if (!TextUtils.isEmpty(key)) {
                                        lanDevices.put(key, item);
                                    }
                                }
                            } catch (Exception e) {
                                // malformed results are ignored
                            }
                        }
                        break;
                    // Sent when the LAN observer reports code -7; emptying the map means codes
                    // scanned afterwards match no LAN device until new results arrive.
                    case MESSAGE_LAN_FINISH:
                        if (null != lanDevices) {
                            lanDevices.clear();
                        }
                        break;
                }
            }
        };

        // The WifiManager is fetched from the application context rather than from this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // initController runs here, before checkRequirements reads isEnabled from this helper.
        bluetoothReceiverHelper = BluetoothManager2.getOrCreate(CodeScanV3Activity.this);
        bluetoothReceiverHelper.initController(true);

        permissionResults = new HashMap<>();
        // Both entries start false and are set true below for permissions already held, so
        // checkRequirements sees the full state even when no request is made.
        permissionResults.put(Manifest.permission.CAMERA, false);
        permissionResults.put(Manifest.permission.ACCESS_COARSE_LOCATION, false);

        // The services are started here as well as bound later. Unbinding alone does not stop a
        // started service, which is why onDestroy stops them explicitly on an exit through
        // prepareExit.
        startService(new Intent(this, LanScanService.class));
        startService(new Intent(this, BlueToothScanService.class));
        startService(new Intent(this, WifiScanService.class));
        List<String> permissions = new ArrayList<>();
        if (!PermissionUtil.hasCameraPermission(this)) {
            permissions.add(Manifest.permission.CAMERA);
        } else {
            permissionResults.put(Manifest.permission.CAMERA, true);
        }
        if (!PermissionUtil.hasCoarseLocationPermission(this)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            permissionResults.put(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        }
        if (permissions.size() > 0) {
            PermissionUtil.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        } else {
            checkRequirements(true);
        }
    }

    private void initViews() {
        mCommonTitleTv.setText(ResourceIds.codeScanTitle);
        mNotFoundTv.setText(getResourceString(ResourceIds.codeNotFoundTip));
    }

    /**
     * Binds LanScanService once and routes its multicast results into lanDevices through the
     * handler; it returns at once while lanObserver is set, so repeated checkRequirements calls
     * bind only once.
     */
    private void bindLanScan() {
        if (null != lanObserver) {
            return;
        }
        // Reset so entries from an earlier binding cannot match codes scanned now.
        if (null == lanDevices) {
            lanDevices = new HashMap<>();
        } else {
            lanDevices.clear();
        }
        lanObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!scanActive.get()) {
                    return;
                }
                // A map of responses is converted into LanDeviceInfo entries, skipping any that
                // convertToLanDevice returns null for. The batch is then posted instead of written
                // directly, so lanDevices changes only on the handler's thread.
                if (arg instanceof HashMap) {
                    try {
                        HashMap<String, MultiCastResponseInfo> result = (HashMap<String, MultiCastResponseInfo>) arg;
                        List<LanDeviceInfo> devices = new ArrayList<>();
                        for (Map.Entry<String, MultiCastResponseInfo> item : result.entrySet()) {
                            LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDevice(item.getValue());
                            if (null == deviceInfo) {
                                continue;
                            }
                            devices.add(deviceInfo);
                        }
                        // An empty batch is not posted, so a scan round with no convertible
                        // response leaves earlier entries in place.
                        if (null != handler && !devices.isEmpty()) {
                            Message msg = Message.obtain();
                            msg.what = MESSAGE_LAN_RESULT;
                            msg.obj = devices;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arg instanceof Integer) {
                    // Only code -7 is acted on; other integer codes are ignored.
                    int code = (int) arg;
                    switch (code) {
                        case -7:
                            if (null != handler) {
                                Message msg = Message.obtain();
                                msg.what = MESSAGE_LAN_FINISH;
                                handler.sendMessage(msg);
                            }
                            break;
                        default:
                    }
                }
            }
        };
        lanServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "lan onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                // firstConnect is read before the field is overwritten. Scanning is switched on
                // only for the first connection, while a paused service is unpaused on every
                // connection.
                if (service instanceof LanScanService.LanBinder) {
                    boolean firstConnect = lanScanService == null;
                    lanScanService = ((LanScanService.LanBinder) service).getService();
                    lanScanService.addScanObserver(lanObserver);
                    if (lanScanService.isPaused()) {
                        lanScanService.setPaused(false);
                    }
                    if (firstConnect && !lanScanService.isScanning()) {
                        lanScanService.setScanning(true);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "lan onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                // Clearing all three fields lets the guard in bindLanScan pass again on the next
                // checkRequirements call.
                lanScanService = null;
                lanObserver = null;
                lanServiceConnection = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "lan onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                lanScanService = null;
                lanObserver = null;
                lanServiceConnection = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not already running; initData has also
        // started it.
        bindService(new Intent(this, LanScanService.class), lanServiceConnection, BIND_AUTO_CREATE);
    }

    @SuppressLint("MissingPermission")
    private void bindBluetoothScan() {
        if (null != bluetoothObserver) {
            return;
        }
        if (null == bluetoothDevices) {
            bluetoothDevices = new ArrayList<>();
        } else {
            bluetoothDevices.clear();
        }
        bluetoothObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!scanActive.get()) {
                    return;
                }
                // Each map update replaces the whole list with the map's values, so a device
                // missing from the latest map is dropped.
                if (arg instanceof HashMap) {
                    HashMap<String, BluetoothDevice> result = (HashMap<String, BluetoothDevice>) arg;
                    bluetoothDevices.clear();
                    bluetoothDevices.addAll(result.values());
                } else if (arg instanceof Integer) {
                    // Integer codes from the Bluetooth service change nothing; -7 and every other
                    // code fall through alike.
                    int code = (int) arg;
                    switch (code) {
                        case -7:
                            break;
                        default:
                    }
                }
            }
        };
        bluetoothServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "bt onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof BlueToothScanService.BluetoothBinder) {
                    boolean firstConnect = bluetoothScanService == null;
                    bluetoothScanService = ((BlueToothScanService.BluetoothBinder) service).getService(CodeScanV3Activity.this);
                    bluetoothScanService.addScanObserver(bluetoothObserver);
                    // Seeds the list with the devices the service already knows, so a code scanned
                    // right after binding can match without waiting for the next update.
                    if (null != bluetoothDevices) {
                        bluetoothDevices.clear();
                        bluetoothDevices.addAll(bluetoothScanService.getDeviceMap().values());
                    }
                    // startScan runs here only on the first connection; resumeSearch calls it
                    // again on later resumes.
                    if (firstConnect) {
                        bluetoothScanService.startScan();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "bt onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                bluetoothScanService = null;
                bluetoothObserver = null;
                bluetoothServiceConnection = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "bt onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                bluetoothScanService = null;
                bluetoothObserver = null;
                bluetoothServiceConnection = null;
            }
        };
        bindService(new Intent(this, BlueToothScanService.class), bluetoothServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Binds WifiScanService once and keeps wifiResults equal to the latest access point list;
     * checkRequirements calls it only when location service, permissions and Wi-Fi are all ready.
     */
    private void bindWifiScan() {
        if (null != wifiObserver) {
            return;
        }
        if (null == wifiResults) {
            wifiResults = new ArrayList<>();
        } else {
            wifiResults.clear();
        }
        wifiObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!scanActive.get()) {
                    return;
                }
                // A WifiScanInfo with a null list empties wifiResults rather than keeping the
                // previous list.
                if (arg instanceof WifiScanInfo) {
                    if (null != wifiResults) {
                        wifiResults.clear();
                        List<ScanResult> apList = ((WifiScanInfo) arg).getApList();
                        if (null != apList) {
                            wifiResults.addAll(apList);
                        }
                    }
                } else if (arg instanceof Integer) {
                    int code = (int) arg;
                    switch (code) {
                        case -7:
                            break;
                        default:
                    }
                }
            }
        };
        wifiServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "wifi onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof WifiScanService.LocalBinder) {
                    boolean firstConnect = wifiScanService == null;
                    wifiScanService = ((WifiScanService.LocalBinder) service).getService();
                    wifiScanService.addScanObserver(wifiObserver);
                    if (wifiScanService.isPaused()) {
                        wifiScanService.setPaused(false);
                    }
                    // Copies the list the service already holds, so matching works before the next
                    // scan report arrives.
                    List<ScanResult> apList = wifiScanService.getScanInfo().getApList();
                    if (null != apList && null != wifiResults) {
                        wifiResults.clear();
                        wifiResults.addAll(apList);
                    }
                    if (firstConnect) {
                        wifiScanService.startScan();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "wifi onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                wifiObserver = null;
                wifiServiceConnection = null;
                wifiScanService = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "wifi onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                wifiObserver = null;
                wifiServiceConnection = null;
                wifiScanService = null;
            }
        };
        bindService(new Intent(this, WifiScanService.class), wifiServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Detaches the observer from the service before unbinding, then nulls the fields that
     * bindLanScan uses as its guard; it does nothing when not bound.
     */
    private void unbindLanScan() {
        if (null != lanServiceConnection) {
            if (null != lanScanService) {
                lanScanService.removeScanObserver(lanObserver);
            }
            unbindService(lanServiceConnection);
            lanScanService = null;
            lanServiceConnection = null;
            lanObserver = null;
        }
    }

    /**
     * Same steps as unbindLanScan, applied to the Bluetooth service.
     */
    private void unbindBluetoothScan() {
        if (null != bluetoothServiceConnection) {
            if (null != bluetoothScanService) {
                bluetoothScanService.removeScanObserver(bluetoothObserver);
            }
            unbindService(bluetoothServiceConnection);
            bluetoothScanService = null;
            bluetoothServiceConnection = null;
            bluetoothObserver = null;
        }
    }

    /**
     * Same steps as unbindLanScan, applied to the Wi-Fi service.
     */
    private void unbindWifiScan() {
        if (null != wifiServiceConnection) {
            if (null != wifiScanService) {
                wifiScanService.removeScanObserver(wifiObserver);
            }
            unbindService(wifiServiceConnection);
            wifiScanService = null;
            wifiServiceConnection = null;
            wifiObserver = null;
        }
    }

    /*
    flag bits:
    1  :  location service
    2  :  permissions
    4  :  wifi
    8  :  bluetooth

    pending prompts: 1 bluetooth, 2 wifi, 4 camera permission, 8 location permission, 12 location service
     */
    private void checkRequirements(boolean collectPrompt) {
        // Starts with all four bits set and clears one bit per unmet condition: the masks 7, 14,
        // 13 and 11 clear bits 8, 1, 2 and 4. With collectPrompt false the flags are recomputed
        // without queuing prompts, as resumeSearch does once the queue is empty.
        permissionFlags = 15;
        boolean result = true;
        // Step 1 - bluetooth module, prompt user open bluetooth manual manually
        if (null != bluetoothReceiverHelper) {
            if (!bluetoothReceiverHelper.isEnabled()) {
                if (collectPrompt && null != pendingDialogs) {
                    pendingDialogs.push(1);
                }
                permissionFlags &= (byte) 7;
            } else {
                // Bluetooth is bound as soon as it is enabled, independent of the other
                // conditions.
                bindBluetoothScan();
            }
        }

        // Step 2 - check location status
        if (!LocationUtils.isLocationEnabled(this)) {
            if (collectPrompt && null != pendingDialogs) {
                pendingDialogs.push(12);
            }
            permissionFlags &= (byte) 14;
        }

        // Step 3 - permission collection, prompt user give authorization
        if (null != permissionResults) {
            Set<Map.Entry<String, Boolean>> collection = permissionResults.entrySet();
            for (Map.Entry<String, Boolean> item : collection) {
                // Any missing grant makes result false; with both permissions granted, result
                // stays true and the prompt block below is skipped.
                result &= item.getValue();
            }
            if (!result) {
                permissionFlags &= (byte) 13;
            }
        }

        // Step 4 - wifi module, prompt user open wifi manual manually
        if (null != wifiManager && !wifiManager.isWifiEnabled()) {
            if (collectPrompt && null != pendingDialogs) {
                pendingDialogs.push(2);
            }
            permissionFlags &= (byte) 11;
        }

        // Pushed after the others, so these are popped first. With everything unmet, the stack
        // holds 1, 12, 2, 8, 4, and prompts appear in the order camera, location permission,
        // Wi-Fi, location service, Bluetooth.
        try {
            if (!result) {
                if (!permissionResults.get(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (collectPrompt && null != pendingDialogs) {
                        pendingDialogs.push(8);
                    }
                }

                if (!permissionResults.get(Manifest.permission.CAMERA)) {
                    if (collectPrompt && null != pendingDialogs) {
                        pendingDialogs.push(4);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only bits 1, 2 and 4 count here. Example: Bluetooth off alone gives 15 & 7 = 7, so LAN
        // and Wi-Fi still bind; Wi-Fi off gives 15 & 11 = 11, and 11 & 7 = 3, so neither binds.
        if ((permissionFlags & 7) == 7) {
            bindLanScan();
            bindWifiScan();
        }
    }

    /**
     * open confirm page with ble info
     */
    private void openBluetoothDevice(BluetoothDevice device) {
        // The user's Wi-Fi list goes along only when the Wi-Fi service is bound; otherwise the
        // extra is null.
        WifiListInfo userListInfo = null;
        if (null != wifiScanService) {
            userListInfo = new WifiListInfo();
            userListInfo.setUserWifiList(wifiScanService.getScanInfo().getUserList());
        }

        Intent intent = new Intent(CodeScanV3Activity.this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("key_content_data", device.getName());
        intent.putExtra("key_bundle_bluetooth_device", device);
        intent.putExtra("INTENT_WIFI_LIST", userListInfo);
        CodeScanV3Activity.this.startActivity(intent);
        scanActive.set(false);
    }

    private void openWifiResult(ScanResult scanResult) {
        if (null != wifiManager) {
            if (!wifiManager.isWifiEnabled()) {
                showWifiDialog();
                initTaskManager();
                return;
            }
        }
        Intent intent = new Intent(CodeScanV3Activity.this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("key_content_data", scanResult.SSID);
        // key_wired_mode is always false on this route, whereas startAddDevice passes
        // holdCameraScan in it.
        intent.putExtra("key_wired_mode", false);
        intent.putExtra("bundle_wifi_scan_result", scanResult);
        startActivity(intent);
        scanActive.set(false);
    }

    /**
     * Creates the dialog once and reuses it, setting the listener only at creation. Confirm only
     * opens the Bluetooth settings and leaves the queue as it is; cancel, or a dismiss that is not
     * a cancel, moves on to the next queued prompt.
     */
    private void showBluetoothDialog() {
        if (null == bluetoothDialog) {
            bluetoothDialog = new ConfirmDialog2(this);
            // The dialog is shown once before its views and margins are set, and shown again below
            // only if it is not already showing.
            bluetoothDialog.show();
            bluetoothDialog.titleView.setText(ResourceIds.bluetoothDialogTitle);
            bluetoothDialog.titleView.setVisibility(View.VISIBLE);
            bluetoothDialog.messageView.setText(ResourceIds.bluetoothDialogMessage);
            bluetoothDialog.cancelButton.setText(ResourceIds.dialogCancel);
            bluetoothDialog.confirmButton.setText(ResourceIds.dialogConfirm);
            bluetoothDialog.setTitleMargin(17);
            bluetoothDialog.setMessageMargins(18, 32, 18, 36);
            bluetoothDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isCancel) {
                    if (!isCancel) {
                        showNextPrompt();
                    }
                }

                @Override
                public void cancel(View btn) {
                    showNextPrompt();
                }

                @Override
                public void confirm(View btn) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        if (!bluetoothDialog.isShowing()) {
            bluetoothDialog.show();
        }
    }

    /**
     * Same pattern as showBluetoothDialog, except the listener is replaced on every call and
     * confirm opens the app's permission settings through PermissionUtil.
     */
    private void showPermissionDialog() {
        if (null == permissionDialog) {
            permissionDialog = new ConfirmDialog2(this);
            permissionDialog.show();
            permissionDialog.titleView.setText(ResourceIds.permissionDialogTitle);
            permissionDialog.titleView.setVisibility(View.VISIBLE);
            permissionDialog.messageView.setText(ResourceIds.permissionDialogMessage);
            permissionDialog.cancelButton.setText(ResourceIds.dialogCancel);
            permissionDialog.confirmButton.setText(ResourceIds.dialogConfirm);
            permissionDialog.setTitleMargin(17);
            permissionDialog.setMessageMargins(8, 33, 8, 36);
        }
        permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean isCancel) {
                if (!isCancel) {
                    showNextPrompt();
                }
            }

            @Override
            public void cancel(View btn) {
                showNextPrompt();
            }

            @Override
            public void confirm(View btn) {
                PermissionUtil.openPermissionSettings(CodeScanV3Activity.this);
            }
        });
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * One dialog serves two prompts: location service (gpsMode true, opens location source
     * settings) and location permission (false, opens permission settings). The listener is
     * rebuilt on every call because it captures gpsMode; keeping the first listener would keep the
     * first call's mode.
     */
    private void showLocationDialog(final boolean gpsMode) {
        if (null == locationDialog) {
            locationDialog = new ConfirmDialog2(this);
            locationDialog.show();
            locationDialog.titleView.setText(ResourceIds.locationDialogTitle);
            locationDialog.titleView.setVisibility(View.VISIBLE);
            locationDialog.messageView.setText(ResourceIds.locationDialogMessage);
            locationDialog.cancelButton.setText(ResourceIds.dialogCancel);
            locationDialog.confirmButton.setText(ResourceIds.dialogConfirm);
            locationDialog.setTitleMargin(17);
            locationDialog.setMessageMargins(8, 33, 8, 36);
        }
        locationDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean isCancel) {
                if (!isCancel) {
                    showNextPrompt();
                }
            }

            @Override
            public void cancel(View btn) {
                showNextPrompt();
            }

            @Override
            public void confirm(View btn) {
                if (gpsMode) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    PermissionUtil.openPermissionSettings(CodeScanV3Activity.this);
                }
            }
        });
        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    /**
     * Pops and shows one queued prompt and returns false, or returns true when the queue is empty
     * or the popped code is unknown. A true result also re-enables parsing and restarts scanning
     * through initTaskManager, while false keeps canParse false so codes are ignored while the
     * prompt is up.
     */
    private boolean showNextPrompt() {
        boolean findAll = true;
        if (null != pendingDialogs && !pendingDialogs.empty()) {
            int permission = pendingDialogs.pop();
            switch (permission) {
                case 1:     // bluetooth off
                    findAll = false;
                    showBluetoothDialog();
                    break;
                case 12:    // location service off
                    findAll = false;
                    showLocationDialog(true);
                    break;
                case 2:     // wifi off
                    findAll = false;
                    showWifiDialog();
                    break;
                case 8:     // location permission missing
                    findAll = false;
                    showLocationDialog(false);
                    break;
                case 4:     // camera permission missing
                    findAll = false;
                    showPermissionDialog();
                    break;
                // An unknown code is consumed and treated like an empty queue; any prompts still
                // below it wait for the next call.
                default:
            }
        }
        if (findAll) {
            canParse = true;
            initTaskManager();
        } else {
            canParse = false;
        }
        return findAll;
    }

    /**
     * Same create-once pattern as showBluetoothDialog, with confirm opening Wi-Fi settings. The
     * Wi-Fi routes also show this dialog outside the queue when Wi-Fi is off.
     */
    private void showWifiDialog() {
        if (null == wifiDialog) {
            wifiDialog = new ConfirmDialog2(this);
            wifiDialog.show();
            wifiDialog.titleView.setText(ResourceIds.wifiDialogTitle);
            wifiDialog.titleView.setVisibility(View.VISIBLE);
            wifiDialog.messageView.setText(ResourceIds.wifiDialogMessage);
            wifiDialog.cancelButton.setText(ResourceIds.dialogCancel);
            wifiDialog.confirmButton.setText(ResourceIds.dialogConfirm);
            wifiDialog.setTitleMargin(17);
            wifiDialog.setMessageMargins(9, 33, 9, 35);
            wifiDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean isCancel) {
                    if (!isCancel) {
                        showNextPrompt();
                    }
                }

                @Override
                public void cancel(View btn) {
                    showNextPrompt();
                }

                @Override
                public void confirm(View btn) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        if (!wifiDialog.isShowing()) {
            wifiDialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already false while the parent's onCreate
        // runs.
        mSearchEnabled = false;
        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unbinds first, then drops the lists, and stops the services only on an exit through
        // prepareExit. It then dismisses any open prompt and removes all queued handler work, so
        // the delayed retries cannot run on a destroyed activity.
        super.onDestroy();
        unbindLanScan();
        unbindBluetoothScan();
        unbindWifiScan();
        if (null != lanDevices) {
            lanDevices.clear();
            lanDevices = null;
        }
        if (null != wifiResults) {
            wifiResults.clear();
            wifiResults = null;
        }
        if (null != bluetoothDevices) {
            bluetoothDevices.clear();
            bluetoothDevices = null;
        }
        if (stopServicesOnExit) {
            stopService(new Intent(this, LanScanService.class));
            stopService(new Intent(this, BlueToothScanService.class));
            stopService(new Intent(this, WifiScanService.class));
        }
        if (null != wifiDialog) {
            if (wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
            wifiDialog = null;
        }
        if (null != bluetoothDialog) {
            if (bluetoothDialog.isShowing()) {
                bluetoothDialog.dismiss();
            }
            bluetoothDialog = null;
        }
        if (null != locationDialog) {
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            locationDialog = null;
        }
        if (null != permissionDialog) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        wifiManager = null;
        if (null != permissionResults) {
            permissionResults.clear();
            permissionResults = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != pendingDialogs) {
            pendingDialogs.clear();
            pendingDialogs = null;
        }
    }

    @Override
    protected boolean prepareExit() {
        // Marks the exit so that onDestroy also stops the started services; onBackPressed calls
        // this before finishing.
        stopServicesOnExit = true;
        return super.prepareExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables observers and not-found handling after a confirm or add page returns.
        scanActive.set(true);
        // returnFromConfirm is set by startAddDevice, and by requestDevice when sharing is
        // requested.
        if (returnFromConfirm) {
            initTaskManager();
            returnFromConfirm = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // album picker result
        if (REQUEST_CODE_ALBUM == requestCode) {
            // Only a successful album pick is forwarded, and only when no dialog is showing; every
            // other result, including other request codes, is not passed to the parent.
            if (RESULT_OK == resultCode) {
                if (!isDialogShowing()) {
                    // canParse is cleared before the parent handles the picked image, so
                    // parseResult ignores content until something sets it again, such as the 1000
                    // ms runnable in handleScanResult or an empty prompt queue.
                    canParse = false;
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Overridden with an empty body, so nothing the parent does on a scan reset runs on this
     * screen.
     */
    @Override
    protected void onScanReset() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // The 1500 ms delay is posted only while surfaceReady is false; later surface creations
        // post nothing.
        if (!surfaceReady) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surfaceReady = true;
                }
            }, 1500);
        }
    }

    @Override
    protected void resumeSearch() {
        super.resumeSearch();
        // While some requirement is unmet, each resume shows the next queued prompt. Once the
        // queue is empty, checkRequirements(false) recomputes the flags without queuing new
        // prompts and binds LAN and Wi-Fi if their conditions now hold.
        if (permissionFlags != 15) {
            if (showNextPrompt()) {
                checkRequirements(false);
            }
        }
        // Scanning restarts on every resume for whichever services are currently bound.
        if (null != lanScanService && !lanScanService.isScanning()) {
            lanScanService.setScanning(true);
        }
        if (null != bluetoothScanService) {
            bluetoothScanService.startScan();
        }
        if (null != wifiScanService) {
            wifiScanService.startScan();
        }
    }

    @Override
    protected void startAddDevice(boolean isIDMode, String key, boolean holdCameraScan) {
        Log.e(TAG, isIDMode + "\t" + key + "\t" + holdCameraScan);
        // ID mode opens the confirm page with the key as an ID. The other branch is the Wi-Fi
        // route, which needs Wi-Fi on and passes holdCameraScan as the wired-mode flag.
        if (isIDMode) {
            Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
            intent.putExtra("bundle_id_mode", true);
            intent.putExtra("key_content_data", key);
            startActivity(intent);
            scanActive.set(false);
        } else {   // wifi
            if (null != wifiManager) {
                // With Wi-Fi off, the prompt is shown and scanning restarted, and the early return
                // leaves returnFromConfirm unchanged.
                if (!wifiManager.isWifiEnabled()) {
                    showWifiDialog();
                    initTaskManager();
                    return;
                }
            }
            Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
            intent.putExtra("key_content_data", key);
            intent.putExtra("key_wired_mode", holdCameraScan);
            startActivity(intent);
            scanActive.set(false);
        }
        // Reached after either page opens, so onResume restarts scanning when the user comes back.
        returnFromConfirm = true;
    }

    @Override
    protected void handleScanResult(Result result, boolean failOnce) {
        super.handleScanResult(result, failOnce);
        // When parsing is blocked and failOnce is false, parsing is re-enabled and scanning
        // restarted 1000 ms later.
        if (!canParse) {
            if (null != handler && !failOnce) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canParse = true;
                        initTaskManager();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Records each returned grant by permission name; permissions that were not requested keep
        // the true already stored in initData.
        if (REQUEST_CODE_PERMISSIONS == requestCode && grantResults.length > 0 && permissions.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                permissionResults.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            // Runs with collectPrompt true, so each unmet condition is queued for showNextPrompt.
            checkRequirements(true);
        }
    }

    @Override
    public void onAlbumClicked() {
        // This and onLightClicked are ignored until the surface has existed for 1500 ms.
        if (surfaceReady) {
            super.onAlbumClicked();
        }
    }

    @Override
    public void onLightClicked() {
        if (surfaceReady) {
            super.onLightClicked();
        }
    }

    @Override
    public void onBackPressed() {
        // prepareExit runs before super.onBackPressed so the stop flag is already set when
        // onDestroy runs.
        prepareExit();
        super.onBackPressed();
    }

    @Override
    protected int connectLanDevice(String codeKeyStr) {
        // Builds a bit mask of where the key was found: 0x01 LAN, 0x02 Bluetooth, 0x04 Wi-Fi. It
        // returns 1 when a page was opened, -1 when a LAN ID-mode add is needed but mShowAddManual
        // is false, and 0 otherwise.
        byte result = 0;                        // find failed
        if (null != lanDevices) {
            // Exact key match against the device ID and parsed-key entries that the handler
            // stored.
            if (lanDevices.containsKey(codeKeyStr)) {
                result |= 0x01;                 // found on lan
            }
        }

        ScanResult leadDevice = null;
        if (null != wifiResults) {
            for (ScanResult item : wifiResults) {
                // Wi-Fi and Bluetooth match by substring, and only the first match in list order
                // is kept; for example, a key "JKL" matches an SSID "cam_JKL_01".
                if (item.SSID.contains(codeKeyStr)) {
                    leadDevice = item;
                    result |= 0x04;             // found by wifi
                    break;
                }
            }
        }

        BluetoothDevice bleDevice = null;
        if (null != bluetoothDevices) {
            for (BluetoothDevice item : bluetoothDevices) {
                // Devices without a name are skipped, since getName can return null.
                if (item.getName() != null && item.getName().contains(codeKeyStr)) {
                    bleDevice = item;
                    result |= 0x02;             // found by ble
                    break;
                }
            }
        }
        // Example: a key found on the LAN and in an SSID gives 0x01 | 0x04 = 0x05, which is
        // resolved by the LAN entry's channel count. Any combination that includes Bluetooth goes
        // to the Bluetooth page.
        switch (result) {
            case 0x01:                          // lan result
            {
                LanDeviceInfo lanDeviceInfo = lanDevices.get(codeKeyStr);
                if (null != lanDeviceInfo) {
                    // Without mShowAddManual, a LAN-only match returns -1 and opens nothing.
                    if (mShowAddManual) {
                        startAddDevice(true, lanDeviceInfo.getDeviceID(), true);
                    } else {
                        return -1;
                    }
                    return 1;
                }
            }
                break;
            case 0x04:                          // wifi result
                if (null != leadDevice) {
                    openWifiResult(leadDevice);
                    return 1;
                }
                break;

            case 0x02:                          // ble result
                if (null != bleDevice) {
                    openBluetoothDevice(bleDevice);
                    return 1;
                }
                break;
            case 0x05:      // lan & wifi conflict, prefer lan
                LanDeviceInfo connectInfo = lanDevices.get(codeKeyStr);
                if (null != connectInfo) {
                    // A single-channel LAN device goes through the Wi-Fi route, not ID mode, and
                    // that route still needs Wi-Fi on. A multi-channel device needs mShowAddManual
                    // for the ID route.
                    if (connectInfo.getChannelCount() == 1) {
                        startAddDevice(false, connectInfo.getDeviceID(), true);
                    } else {
                        if (!mShowAddManual) {
                            return -1;
                        }
                        startAddDevice(true, connectInfo.getDeviceID(), true);
                    }
                    return 1;
                }
                break;

            case 0x06:      // wifi & ble conflict, prefer ble
            case 0x03:      // lan & ble conflict, prefer ble
            case 0x07:      // lan & wifi & ble conflict, prefer ble
                if (null != bleDevice) {
                    openBluetoothDevice(bleDevice);
                    return 1;
                }
                break;
            // No match, or a LAN-flagged case whose entry is gone, ends here with 0.
            case 0x00:                          // nothing found
            default:

        }
        Log.d(TAG, "handleIDResult: " + result);
        return 0;
    }

    @Override
    protected boolean handleTutkCode(String originText) {
        // Returns true only when the text parses as a non-empty TutkQRCodeInfo; malformed JSON is
        // logged and yields false.
        boolean result = false;
        TutkQRCodeInfo tutkQRCodeInfo = null;
        try {
            tutkQRCodeInfo = JsonUtils.getGson().fromJson(originText, TutkQRCodeInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (tutkQRCodeInfo != null && !tutkQRCodeInfo.isEmpty()) {
            Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
            intent.putExtra("key_code_data", tutkQRCodeInfo);
            startActivity(intent);
            scanActive.set(false);
            result = true;
        }
        return result;
    }

    /**
     * First pass: try to handle the code directly. If that fails, show a loading dialog and retry
     * after 3000 ms, giving the scans time to find the device. On the retry parsePending is true,
     * so the parent parses the code. parsePending is cleared after the retry, so later scans are
     * matched locally again.
     */
    @Override
    protected void parseResult(final String content, final boolean fromAlbum) {
        Log.e(TAG, "parseResult: " + content + "\t" + fromAlbum + "\t" + parsePending);
        // Codes that arrive while a prompt is up or after an album pick are dropped here,
        // including the delayed retry if canParse turned false meanwhile.
        if (!canParse) {
            return;
        }
        if (!parsePending && tryHandleResult(content, fromAlbum)) {
            return;
        }
        if (!parsePending) {
            // give the scans a moment before parsing once more
            parsePending = true;
            // showDialog(false) covers the 3000 ms wait, and the retry dismisses it before parsing
            // again.
            showDialog(false);
            if (null != handler) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the second pass so the onRecheck that follows it is
                        // swallowed.
                        reparsing = true;
                        dismissDialog();
                        parseResult(content, fromAlbum);
                        parsePending = false;
                    }
                }, 3000);
            }
        } else {
            super.parseResult(content, fromAlbum);
        }
    }

    @Override
    protected void requestStaticInfo(String key) {
        // Shows a loading dialog, fetches the static info for the key, and handles the answer on
        // the handler's thread; mRequestId holds the pending request until the callback clears it.
        showDefaultDialog();
        mRequestId = ApiManager.peekInstance().getDeviceApi().fetchTutkInfo(key, DeviceStaticInfo.class, new ResultHandler<Integer, DeviceStaticInfo>() {
            @Override
            public void onResultBack(final Integer resultCode, final DeviceStaticInfo staticInfo, IOException exception) {
                mRequestId = 0;
                // The result is applied through handler.post, so dialogs, toasts and page changes
                // happen on the thread that created the handler in onCreate.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        switch (resultCode) {
                            // Result code 1 with info opens the confirm page in ID mode using the
                            // serial from getSn. Every other outcome restarts scanning and shows a
                            // failure toast, with the server's error description appended when
                            // info is present.
                            case 1:
                                if (staticInfo != null) {
                                    String clientId = staticInfo.getSn();
                                    int channelCount = staticInfo.getChannel_count();
                                    if (channelCount == 1) {
                                        startAddDevice(true, clientId, false);
                                    } else {
                                        startAddDevice(true, clientId, false);
                                    }
                                } else {
                                    initTaskManager();
                                    showToastMessage(getResourceString(ResourceIds.deviceInfoRequestFailed));
                                }
                                break;
                            default:
                                initTaskManager();
                                if (staticInfo != null) {
                                    showToastMessage(getResourceString(ResourceIds.deviceInfoRequestFailed) + "("
                                            + staticInfo.getError_description() + ")");
                                } else {
                                    showToastMessage(getResourceString(ResourceIds.deviceInfoRequestFailed));
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void requestDevice(String requestId, String devId, boolean needShare) {
        // Passes both tokens to the confirm page; returnFromConfirm follows needShare, so scanning
        // restarts on return only when sharing was requested.
        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("bundle_share_token", requestId);
        intent.putExtra("bundle_share_token2", devId);
        startActivity(intent);
        scanActive.set(false);
        returnFromConfirm = needShare;
    }

    @Override
    public void onQRCodeNotFound() {
        // deviceFound is inherited from the parent. When nothing was found and scanning is active,
        // the generic add-device page opens once, and clearing scanActive keeps further calls from
        // opening it again until onResume.
        if (!deviceFound) {
            if (!scanActive.get()) {
                return;
            }
            startActivity(new Intent(this, AddCommonDeviceV3Activity.class));
            scanActive.set(false);
        }
    }

    @Override
    protected void onRecheck() {
        // One recheck right after the 3000 ms retry is consumed to reset reparsing. Otherwise, a
        // pending request id restarts scanning before the parent's recheck runs.
        if (reparsing) {
            reparsing = false;
        } else {
            if (mRequestId != 0) {
                initTaskManager();
            }
            super.onRecheck();
        }
    }
}
