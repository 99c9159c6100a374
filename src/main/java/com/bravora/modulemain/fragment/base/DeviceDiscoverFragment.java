/*
 * Base fragment that finds nearby device access points by Wi-Fi scan and runs a background chain
 * of server sync tasks, while subclasses do the actual connection through connectSetupDevice. The
 * scan task reports through the DeviceSetupListener callbacks, and onWifiScanResult splits its
 * results into device networks for the scan dialog and ordinary 2.4 GHz and 5 GHz lists kept in
 * wifiListInfo for the setup screen. A SYNC_TEMP DeviceTaskManager runs tasks one at a time: each
 * successful finish calls runNextTask, and when none remain doFirstTask restarts the chain.
 * refreshIfStale starts the chain on resume and on becoming visible, at most once per 30 seconds.
 * The resumed and userVisible flags decide whether the scan dialog may appear.
 */
package com.bravora.modulemain.fragment.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chenenyu.router.Router;
import com.chenenyu.router.IRouter;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.ScanApTask;
import com.dalvafen.device.utils.DeviceLog;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.helper.SharedPreferencesHelper;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SoundPlayer;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.DeviceScanDialogFragment;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceDiscoverFragment extends BaseFragment implements
        DeviceSetupListener, DeviceScanRecyclerAdapter.OnScanItemListener {
    protected static final String TAG = "DeviceDiscoverFragment";
    /**
     * Minimum gap between non-forced AP scans, checked in requestScan.
     */
    protected static final int INTERVAL_SCAN_AP_MS = 30000;
    /**
     * Minimum gap that refreshIfStale keeps before it restarts the sync chain.
     */
    protected static final int INTERVAL_FIRST_TASK_MS = 30000;
    protected static final long INTERVAL_HINT_DIALOG_MS = 60 * 1000;// 1分钟
    //搜索结果展示
    private DeviceScanDialogFragment scanDialog;// 扫描结果界面
    /**
     * Set by checkAndScan while the user waits for a scan with no cached results. While it is
     * true, results are shown by force and a picked item goes straight to connectSetupDevice. It
     * is cleared on item selection and when the dialog is dismissed.
     */
    private boolean scanDialogPending = false;// 是否弹出扫描结果
    private long lastScanTime = 0;
    // 自动扫描
    protected boolean autoScanEnabled;
    private boolean autoConnect;
    private boolean shouldShowHint;
    /**
     * Set in initScanComponents when either scan preference is on; onResume scans only when both
     * this and firstLoad are true.
     */
    private boolean needsScan;
    //SetUp
    private boolean dialogShown;
    /**
     * Created in onCreateView with this fragment as listener, and released in onDestroy.
     */
    private DeviceTaskManager syncTask;
    /**
     * Filled from the GET_TEMP_DEVICE_LIST result and sent as a parameter by the later
     * ADD_TO_SERVER and DELETE_TEMP_DEVICE tasks.
     */
    private DeviceSetupInfo tempDeviceInfo;
    //Loading 和 Alert框
    private ConfirmDialog loadingDialog;
    //自动同步
    protected boolean userVisible;
    protected boolean firstLoad = true;
    private long lastFirstTaskTime;// 上一次同步任务执行时间
    private long lastHintTime; // 上一次弹出引导提示时间
    private boolean resumed;// 当前Fragment是否在前台
    /**
     * Read from the app config; the value 2 selects the alternate setup route in openWifiSetup,
     * and any other value, including the default 0, selects the other route.
     */
    private int addDeviceType = 0;
    private DeviceTask scanTask;// 自动扫描ap热点
    /**
     * Its user and 5 GHz lists are cleared and refilled on each scan result, then passed on to the
     * setup screen.
     */
    private WifiListInfo wifiListInfo; // WIFI连接列表信息
    /**
     * Subclasses connect to a device that was picked in the scan dialog or found as the currently
     * joined AP.
     */
    protected abstract void connectSetupDevice(DeviceSetupInfo deviceInfo);



    //=================================================================================
    //                      重写 OnDeviceItemClickListener 的方法
    //=================================================================================

    // 添加气泡设备
    @Override
    public void onScanItemSelected(View itemView, final String displayName, Object deviceObj, boolean isPassType) {
        // The dialog hands back platform ScanResult objects, so the cast assumes each item came
        // from the AP scan.
        ScanResult scanInfo = (ScanResult) deviceObj;
        DeviceSetupInfo deviceInfo = new DeviceSetupInfo();
        deviceInfo.setEseeId(displayName);
        // The device id is the SSID without its first three characters, and the serial adds a "JA"
        // prefix. For example, SSID "IPC12345" gives id "12345" and serial "JA12345".
        deviceInfo.setDeviceId(scanInfo.SSID.substring(3));
        deviceInfo.setSerialId("JA" + deviceInfo.getDeviceId());
        deviceInfo.getDeviceAP().setSSID(scanInfo.SSID);
        // The BSSID is left unset only for one specific brand and model combination; on every
        // other device the AP is pinned by its BSSID.
        if (Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01")) {
            Log.d(TAG, "onDeviceItemClicked: no need to set BSSID");
        } else {
            deviceInfo.getDeviceAP().setBSSID(scanInfo.BSSID);
        }
        deviceInfo.getDeviceAP().setCapabilities(scanInfo.capabilities);
        // Every device AP is given the same fixed password.
        deviceInfo.getDeviceAP().setPassword("11111111");
        deviceInfo.setDeviceType(0);
        if (scanInfo.SSID.startsWith("IPCF")) {
            deviceInfo.setDeviceType(0);
        }
        // If the user is waiting on a scan, the subclass connects directly; otherwise the Wi-Fi
        // setup screen is opened.
        if (scanDialogPending) {
            connectSetupDevice(deviceInfo);
        } else {
            openWifiSetup(deviceInfo);
        }
        // Pending is cleared before the dismiss, so the next scan result is treated as a
        // background one.
        scanDialogPending = false;
        scanDialog.dismiss();
    }

    //=================================================================================
    //                      重写 DeviceSetupListener 的方法
    //=================================================================================

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object o, long costTime) {
        switch (tag) {
            case SCAN_AP_DEVICE:
                // Returns true once the scan has run longer than twice the scan task's remaining
                // time. For example, 7000 ms remaining gives a 14000 ms limit.
                if (costTime > scanTask.getRemainingTime() * 2) {
                    return true;
                }
                break;
            case ADD_TO_SERVER:
                // Registration trips after 38 seconds; every other tag falls through to false.
                if (costTime > 38 * 1000) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSetupStart(DeviceSetupTag deviceSetupTag, Object o) {
        switch (deviceSetupTag) {
            case SCAN_AP_DEVICE:
                // Only a scan the user is waiting on gets this alert; background scans start
                // silently.
                if (scanDialogPending) {
                    dismissDialog();
                    showAlert(ResourceIds.O6, new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void onAlertDialogClick(View view) {
                            //去打开位置设置
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationUtils.isLocationEnabled(context)) {
                                Intent locationIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                startActivity(locationIntent);
                            } else {
                                PermissionUtil.openPermissionSettings(context);
                            }
                        }
                    });
                }
                break;
            case ADD_TO_SERVER:
                // If the registration error is one that isIgnorableError accepts, the chain moves
                // on without waiting for this task.
                if (isIgnorableError(o)) {
                    runNextTask();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag deviceSetupTag, Object resultObj, boolean isSuccess) {
        switch (deviceSetupTag) {
            case SCAN_AP_DEVICE:
                onWifiScanResult(resultObj);
                break;
            case ADD_TO_SERVER:
            case DELETE_TEMP_DEVICE:
                // After a successful step the next task runs. When the chain is exhausted,
                // doFirstTask restarts it from the start, subject to its own checks. A failed step
                // ends the chain here.
                if (isSuccess && !runNextTask()) {
                    doFirstTask();
                }
                break;
            case GET_TEMP_DEVICE_LIST: {
                // The server's device record is copied into tempDeviceInfo, which is created on
                // first use, so later tasks can send it.
                DeviceInfo info = (DeviceInfo) resultObj;
                if (tempDeviceInfo == null) {
                    tempDeviceInfo = new DeviceSetupInfo();
                }
                tempDeviceInfo.setEseeId(info.getEseeid());
                tempDeviceInfo.setDeviceUser(info.getDevice_user());
                tempDeviceInfo.setDevicePassword(info.getDevice_password());
                tempDeviceInfo.setDeviceNick(info.getNickname());
                tempDeviceInfo.setDeviceType(info.getDevicetype());
                tempDeviceInfo.setChannelCount(info.getChannel_count());
                tempDeviceInfo.setlDeviceId(info.getDevice_id());

                if (isSuccess && !runNextTask()) {
                    doFirstTask();
                }
            }
            break;
            default:
                break;
        }
    }
    //=================================================================================
    //                                    系统方法
    //=================================================================================

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The sync manager exists before any callback can reach runNextTask, and it reports back
        // to this fragment.
        loadAddDeviceType();
        syncTask = new DeviceTaskManager(context);
        syncTask.setType(DeviceSetupType.SYNC_TEMP);
        syncTask.setListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Both tasks are stopped for good here, whereas onPause only asks the scan to stop.
        if (scanTask != null) {
            scanTask.cancel();
        }
        if (syncTask != null) {
            syncTask.releaseTasks();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();// 关闭对话框
        // With resumed false, showScanDialog keeps the dialog hidden while the fragment is in the
        // background.
        resumed = false;// 标记不在前台
        if (scanTask != null) {
            scanTask.requestStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Preferences are read again on every resume, so setting changes take effect on return;
        // the components themselves are created only once.
        initScanComponents();
        // The automatic scan runs only while firstLoad is set and a scan preference is on, and
        // requestScan still throttles it.
        if (needsScan && firstLoad) {
            requestScan(false);
        }
        refreshIfStale();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // showScanDialog needs this flag and resumed both to be true.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshIfStale();
        }
    }

    @Override
    public void onLazyLoad() {
    }

    //=================================================================================
    //                                   自动同步模块
    //=================================================================================

    private boolean runNextTask() {
        // Returns true if a pending task was started and false once the chain is finished.
        DeviceSetupTag nextTask = syncTask.nextTask();
        if (nextTask == null) {
            Log.d(TAG, "doNextTask: 所有任务执行完毕");
            return false;
        }
        if (!startTask(nextTask)) {
            runNextTask();
        }
        return true;
    }

    private boolean startTask(DeviceSetupTag nextTask) {
        Object[] params = null;
        // Each task gets its own arguments: none for the AP scan, the access token and
        // tempDeviceInfo for registration, the token and user name for the temporary list, and the
        // stored device id for deletion.
        switch (nextTask) {
            case SCAN_AP_DEVICE:
                break;
            case ADD_TO_SERVER:
                params = new Object[]{PreferenceStore.getInstance().getAccessToken(), tempDeviceInfo};
                break;
            case GET_TEMP_DEVICE_LIST:
                params = new Object[]{PreferenceStore.getInstance().getAccessToken(), PreferenceStore.getInstance().getUserName()};
                break;
            case DELETE_TEMP_DEVICE:
                params = new Object[]{tempDeviceInfo.getlDeviceId()};
        }
        // Runs the task at the manager's current index with these parameters.
        syncTask.executeCurrent(0, params);
        return true;
    }

    private void onWifiScanResult(Object resultObj) {
        @SuppressWarnings("unchecked")
        List<ScanResult> wifiList = (List<ScanResult>) resultObj;
        //气泡wifi
        List<ScanResult> bubbleList = new ArrayList<>();
        //IPC以外的wifi
        List<ScanResult> userList = wifiListInfo.getUserWifiList();
        //5G wifi
        List<ScanResult> fiveGList = wifiListInfo.getFiveGWifiList();
        // The shared lists are cleared first, so each result replaces the last one instead of
        // adding to it.
        userList.clear();
        fiveGList.clear();
        for (ScanResult wifiInfo : wifiList) {
            // Networks with an empty SSID are dropped.
            if (TextUtils.isEmpty(wifiInfo.SSID)) {
                continue;
            }

            // SSIDs that TokenUtils accepts as device codes go to the bubble list. The rest are
            // split by band: 2437 MHz goes to the user list and 5180 MHz to the 5 GHz list.
            if (TokenUtils.isValidCode(wifiInfo.SSID)) {//气泡类型
                Log.d(TAG, "mytask onWifiScan: SSID = " + wifiInfo.SSID);
                bubbleList.add(wifiInfo);
            } else {
                if (wifiInfo.frequency < 5 * 1000) {
                    userList.add(wifiInfo);
                } else {
                    fiveGList.add(wifiInfo);
                }
            }
        }
        // Only device networks reach the dialog; the other two lists stay for the setup screen.
        showScanResults(bubbleList);
    }

    /**
     * 距上次同步超过间隔时重新执行同步任务
     */
    private void refreshIfStale() {
        long current = System.currentTimeMillis();
        // lastFirstTaskTime starts at 0, so the first call always passes. It advances only when
        // doFirstTask actually starts the chain, so a start that was skipped is tried again on the
        // next call.
        if (current - lastFirstTaskTime > INTERVAL_FIRST_TASK_MS) {
            if (doFirstTask()) {// 任务执行成功，记录执行时间
                lastFirstTaskTime = current;
            }
        }
    }

    private boolean isIgnorableError(Object o) {
        // A result that is not a BaseInfo keeps error 0, falls to the default branch and counts as
        // ignorable.
        int errorNo = 0;
        if (o instanceof BaseInfo) { // 服务器返回失败
            errorNo = ((BaseInfo) o).getError();
        }
        switch (errorNo) {
            // Codes 3302 and 3001 to 3004 count as real failures; every other code is ignorable.
            case 3302:
                return false;
            case 3001:
            case 3002:
            case 3003:
            case 3004:
                return false;
            default:
                return true;
        }
    }

    //=================================================================================
    //                                     扫描
    //=================================================================================

    /**
     * 初始化操作
     */
    private void initScanComponents() {
        // The flag from the separate "test" preference file only switches device logging.
        boolean enableTest = new SharedPreferencesHelper(context, "test").isDevSetupTest();
        DeviceLog.log(enableTest);
        SharedPreferencesHelper preferenceStore = new SharedPreferencesHelper(context, "setting");
        // 扫描任务设置
        autoScanEnabled = preferenceStore.isTryToShake();
        autoConnect = preferenceStore.isDiscoverDeviceNearby();
        // Either setting alone turns on scanning when the fragment resumes.
        needsScan = autoScanEnabled | autoConnect;
        if (wifiListInfo == null) {
            wifiListInfo = new WifiListInfo();
        }
        // The scan task is created once with this fragment as its listener and is reused on later
        // resumes.
        if (scanTask == null) {
            scanTask = new ScanApTask(context, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
            scanTask.setListener(this);
        }
        if (scanDialog == null) {
            scanDialog = new DeviceScanDialogFragment();
            scanDialog.setItemClickListener(this);
            // Dismissal resets both flags, so a later showScanDialog can show the dialog again and
            // results are no longer shown by force.
            scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scanDialogPending = false;
                    dialogShown = false;
                }
            });
        }
    }

    /**
     * 获取进入方式
     */
    private void loadAddDeviceType() {
        JAAddDeviceKinds jaAddDeviceKinds = appConfig.getJaAddDeviceKinds();
        // Without a config, the type keeps its current value, which is 0 by default.
        if (jaAddDeviceKinds == null) {
            return;
        }
        addDeviceType = jaAddDeviceKinds.getAddDeviceType();
    }

    /**
     * 显示扫描结果（气泡wifi）
     */
    private void showScanResults(List<ScanResult> bubbleList) {
        scanDialog.setScanResults(bubbleList);
        // For a scan the user requested, the waiting dialog closes and the results are shown by
        // force. A toast follows only if the dialog could not be shown and nothing was found.
        if (scanDialogPending) {// 刚才收到开始信号，关闭提示，显示结果
            dismissDialog();
            // 扫描到气泡WIFI，显示对话框
            boolean shown = showScanDialog(ResourceIds.P4, true);
            if (!shown && !scanDialog.hasScanResults()) {
                Toast.makeText(context, ResourceIds.N6, Toast.LENGTH_SHORT).show();
            }
        } else if (shouldShowHint && autoConnect) {
            long now = System.currentTimeMillis();
            if (now - lastHintTime > INTERVAL_HINT_DIALOG_MS) {//距离上次弹提示大于一分钟
                boolean shown = showScanHint(ResourceIds.M6);// 尝试显示，记录时间
                if (shown) {
                    lastHintTime = now;
                }
            }
        }
    }

    /**
     * 显示扫描弹框
     */
    private boolean showScanHint(int resId) {
        return showScanDialog(resId, false);
    }


    /**
     * 显示对话框
     */
    private boolean showScanDialog(int resId, boolean force) {
        // A missing or dismissed dialog returns false. Every other case returns true, even when
        // the checks below keep the dialog hidden.
        if (scanDialog == null || scanDialog.isDismissed()) {
            return false;
        }
        Log.d(TAG, "showDialog: ");
        // 强制显示，或满足显示条件
        boolean scanAllowed = force || isScanAllowed();
        if (scanAllowed && resumed && userVisible) {// 扫描IPC AP:页面可见&&允许扫描
            // The hint text is set only when there are no results to list.
            if (!scanDialog.hasScanResults()) {// 有IPC，不显示提示内容
                scanDialog.setHintRes(resId);
            }
            // dialogShown stops the same dialog fragment from being shown twice; the dismiss
            // listener clears it.
            if (!dialogShown) {
                dialogShown = true;
                scanDialog.show(getFragmentManager(), "DeviceScan");
            }
        }
        return true;
    }

    /**
     * 刷新任务执行
     */
    private boolean doFirstTask() {
        // Nothing happens while a sync task is still running, so only one chain runs at a time.
        if (syncTask != null && !syncTask.isCurrentActive()) {
            Object[] connectedWifi = NetworkUtils.getConnectedWifi(context);
            if (connectedWifi != null) {
                String ssid = (String) connectedWifi[0];
                // While the phone is joined to a device AP whose SSID parses to a token, the sync
                // is skipped. It returns false, so refreshIfStale tries again later.
                if (ssid.startsWith("IPC") && TokenUtils.parseToken(ssid) != null) {
                    Log.d(TAG, "doFirstTask: connect on ap, return");
                    return false;
                }
            }
            // The chain restarts from its first task.
            syncTask.resetIndex();
            runNextTask();
            return true;
        }
        return false;
    }

    /**
     * 开始扫描
     */
    protected void requestScan(boolean forced) {
        // A forced request always scans. Otherwise the first request runs (lastScanTime is 0), and
        // later ones need more than 30 s since the last scan; for example, a request 20 s after
        // the last one is ignored.
        if (forced || lastScanTime == 0 || System.currentTimeMillis() - lastScanTime > INTERVAL_SCAN_AP_MS) {
            if (scanTask != null) {
                // The time is stamped when the scan starts, not when it finishes.
                lastScanTime = System.currentTimeMillis();
                scanTask.exec(0, true, true);
            }
        }
    }

    /**
     * 检查是否已连上设备热点，否则开始扫描并弹出扫描提示
     */
    protected final void checkAndScan() {
        boolean scanAp = isScanAllowed();
        // This block runs when scanning is allowed or earlier results exist, so cached results are
        // offered again when the user comes back.
        if (scanAp || scanDialog.hasScanResults()) {// 若已有扫描，即使再次进入，也需要弹出。
            requestScan(true);
            // If the phone is already on a device AP, that device is added directly and the dialog
            // is skipped.
            if (!tryConnectIpcAp()) {
                if (!scanDialogPending) {
                    scanDialogPending = !scanDialog.hasScanResults();// 有之前的扫描结果，不用等待扫描
                }
                boolean shown = showScanHint(ResourceIds.P4);
                if (!shown) { // 扫描弹框未能弹出，显示默认对话框
                    showDefaultDialog();
                }
            }
        }
    }

    // 子类可重写以跳过指定设备
    protected boolean isSkippedAp(String deviceId) {
        return false;
    }

    /**
     * 尝试连上设备wifi
     */
    private boolean tryConnectIpcAp() {
        Object[] connectedWifi = NetworkUtils.getConnectedWifi(context);
        if (connectedWifi != null) {
            String ssid = (String) connectedWifi[0];
            //判断连接的wifi是否以IPC开头且能解析出设备ID
            if (ssid.startsWith("IPC") && !TextUtils.isEmpty(TokenUtils.parseToken(ssid))) {
                SoundPlayer.play(context, R.raw.f);
                addApDevice(ssid, (WifiInfo) connectedWifi[1]);
                return true;
            }
        }
        //没有连接气泡wifi，播放提示音
        SoundPlayer.play(context, R.raw.g);
        return false;
    }

    /**
     * 添加ap设备
     */
    private void addApDevice(String ssid, WifiInfo wifiInfo) {
        // The id and serial are built the same way as in onScanItemSelected, but the id comes from
        // parseToken and the BSSID from the current connection.
        String deviceId = TokenUtils.parseToken(ssid);
        DeviceSetupInfo deviceInfo = new DeviceSetupInfo();
        deviceInfo.setEseeId(deviceId);
        deviceInfo.setDeviceId(ssid.substring(3));
        deviceInfo.setSerialId("JA" + deviceInfo.getDeviceId());
        deviceInfo.getDeviceAP().setSSID(ssid);
        if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
            deviceInfo.getDeviceAP().setBSSID(wifiInfo.getBSSID());
        }
        // Capabilities are fixed because there is no ScanResult here. The type is 46 unless the
        // SSID starts with "IPCS", which gives 0.
        deviceInfo.getDeviceAP().setCapabilities("WPA");
        deviceInfo.getDeviceAP().setPassword("11111111");
        deviceInfo.setDeviceType(46);
        if (ssid.startsWith("IPCS")) {
            deviceInfo.setDeviceType(0);
        }

        // Subclasses can block a device through isSkippedAp, which by default skips none.
        if (!isSkippedAp(deviceId)) {
            connectSetupDevice(deviceInfo);
        }
    }

    /**
     * 开始设置页面
     */
    protected boolean openWifiSetup(DeviceSetupInfo deviceInfo) {
        // A null info returns false without navigating.
        if (deviceInfo == null) {
            return false;
        }

        IRouter request;
        // 添加方式为2时使用ConnectWifiActivityV4
        if (addDeviceType == 2) {
            request = Router.build("com.dalvafen.device.activity.ConnectWifiActivityV4");
        } else {
            request = Router.build("com.dalvafen.device.activity.SelectWifiActivity");
        }
        // The setup info and the current Wi-Fi lists are passed to the next screen under fixed
        // keys.
        request.with("INTENT_SETUP_INFO", deviceInfo);
        request.with("INTENT_WIFI_LIST", wifiListInfo);
        request.go(context);
        return true;

    }

    //=================================================================================
    //                                     Loading AlertDlg
    //=================================================================================

    /**
     * Alert弹窗
     */
    protected final void showAlert(int titleId, com.bravora.commonutils.dialog.ConfirmDialog.OnDialogClickListener listener) {
        // An alert reuses the loading dialog with its positive button hidden, and the given title
        // becomes the message.
        showLoading(titleId, false, ResourceIds.g, listener);
    }

    /**
     * Loading
     */
    protected final void showLoading(int titleId, boolean needBtns, int ok,
                               com.bravora.commonutils.dialog.ConfirmDialog.OnDialogClickListener listener) {
        // The dialog is created only while the fragment is visible; if it has never been created,
        // nothing more is done.
        if (loadingDialog == null && isVisible()) {
            loadingDialog = new com.bravora.commonutils.dialog.ConfirmDialog(context);
            // Back presses and outside touches cannot close it; only its buttons or other code
            // can.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            loadingDialog.positiveButton.setText(ResourceIds.N);
            loadingDialog.positiveButton.setTextColor(context.getResources().getColor(R.color.E0));
            loadingDialog.negativeButton.setTextColor(context.getResources().getColor(R.color.B));
        }
        if (loadingDialog == null) {
            return;
        }
        // An existing hidden dialog is shown again only while the fragment is visible; its content
        // is updated either way.
        if (!loadingDialog.isShowing() && isVisible()) {
            loadingDialog.show();
        }
        // Because one dialog instance is shared, every call resets the positive button's
        // visibility, the negative button's label, the message and the click listener.
        if (needBtns) {
            loadingDialog.positiveButton.setVisibility(View.VISIBLE);
        } else {
            loadingDialog.positiveButton.setVisibility(View.GONE);
        }
        loadingDialog.negativeButton.setText(ok);
        loadingDialog.messageView.setText(titleId);
        loadingDialog.setOnDialogClickListener(listener);
    }
}
