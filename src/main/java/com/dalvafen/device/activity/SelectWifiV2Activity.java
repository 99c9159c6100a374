/*
 * Shows a list of Wi-Fi networks and returns the one the user taps as the activity result. The
 * list comes either from a fixed parcel list passed in the intent, which then blocks all scan
 * updates, or from scan results. Those results come from an initial WifiListInfo and then from a
 * bound WifiScanService observer or a ScanApTask. scanResultMap, keyed by BSSID, is shared by
 * every scan path to remove duplicates, and scanResultList is the list handed to the adapter.
 * Error codes -1, -2 and -3 open a dialog for Wi-Fi, location permission or location service.
 * onResume re-checks those dialogs and restarts scanning, onPause stops the task, and onDestroy
 * cancels it and unbinds the service.
 */
package com.dalvafen.device.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.adapter.WifiListRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.device.task.wifi.ScanApTask;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives scan results through DeviceSetupListener and row taps through the adapter's click
 * listener.
 */
public class SelectWifiV2Activity extends DeviceTaskActivity implements DeviceSetupListener, WifiListRecyclerAdapter.AdapterClickListener {

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;

    @BindView(R2.id.wifi_list_rv)
    JARecyclerView mRecyclerView;

    @BindView(R2.id.wifi_notice_tv)
    TextView mWifiNoticeTv;

    /**
     * 列表数据保存
     */
    protected WifiListRecyclerAdapter adapter;

    /**
     * Initial networks from the intent, used only when no parcel list was passed.
     */
    private WifiListInfo wifiListInfo;

    /**
     * Holds the rows handed to the adapter. The service paths rebuild it from scanResultMap
     * values, so its order follows the HashMap rather than the scan. addScanResults only appends
     * to it.
     */
    private List<ScanResult> scanResultList;

    /**
     * When non-null, this fixed list is the only data shown, and every scan callback returns
     * before touching the adapter.
     */
    private ArrayList<Parcelable> wifiListParcels;

    /**
     * One entry per BSSID across every scan source, so a network reported twice yields one row.
     */
    private Map<String, ScanResult> scanResultMap;

    //task
    private DeviceTask deviceTask;

    //wifi
    private WifiManager wifiManager;

    //dialog
    private com.dalvafen.device.dialog.AlertDialog wifiDialog;
    private com.dalvafen.device.dialog.AlertDialog gpsDialog;
    private com.dalvafen.device.dialog.AlertDialog locationDialog;

    //config
    private boolean scanEnabled;

    //wifi scan service
    private WifiScanService wifiScanService;
    /**
     * Registered with the service while it is bound, and removed in unbindWifiScanService.
     */
    private Observer scanObserver;
    /**
     * Non-null exactly while a bind is in effect. It stops a second bind and tells
     * unbindWifiScanService whether there is anything to unbind.
     */
    private ServiceConnection wifiServiceConnection;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_wifi_v2;
    }

    @Override
    protected void init() {
        // The order matters: initDeviceState creates the adapter that setupViews attaches to the
        // RecyclerView, and scanning starts only after both are ready.
        super.init();
        initDeviceState();
        setupViews();
        initWifiScan();
    }

    private void initDeviceState() {
        // Scanning is on unless the caller passes scan_enable=false.
        scanEnabled = getIntent().getBooleanExtra("scan_enable", true);
        this.wifiListInfo = getIntent().getParcelableExtra("INTENT_WIFI_LIST");
        this.wifiListParcels = getIntent().getParcelableArrayListExtra("INTENT_WIFI_LIST_2");
        // The cast expects the Serializable extra to hold a list of Parcelable items.
        if (null == this.wifiListParcels) {
            //兼容以Serializable方式传入的列表
            this.wifiListParcels = (ArrayList<Parcelable>) getIntent().getSerializableExtra("INTENT_WIFI_LIST_2");
        }
        String selectedSSID = getIntent().getStringExtra("selected_ssid");
        this.scanResultMap = new HashMap<>();
        this.scanResultList = new ArrayList<>();
        this.adapter = new WifiListRecyclerAdapter(this);
        this.adapter.setItemClickListener(this);
        // The parcel list takes priority over wifiListInfo. If neither extra is present, the
        // adapter gets no data until a scan reports.
        if(null != this.wifiListParcels){
            adapter.setData(this.wifiListParcels);
        }else if(null != this.wifiListInfo){
            for (ScanResult userWifi : this.wifiListInfo.getUserWifiList()) {
                scanResultMap.put(userWifi.BSSID, userWifi);
            }
            scanResultList.addAll(scanResultMap.values());
            adapter.setData(this.scanResultList);
        }
        // Applied whichever source filled the list, and null when the caller sent no
        // selected_ssid.
        adapter.setSelectedSsid(selectedSSID);
    }

    private void bindWifiScanService(){
        // A second call while already bound does nothing, so the observer and connection are
        // created only once.
        if(null != wifiServiceConnection){
            return;
        }
        this.scanObserver = new Observer() {
            @SuppressWarnings("unchecked")
            @Override
            public void update(Observable o, Object arg) {
                // A fixed list from the intent means scan notifications are ignored.
                if(null != wifiListParcels){
                    return;
                }

                // Notifications with any other payload are dropped.
                if(!(arg instanceof WifiScanInfo)){
                    return;
                }
                WifiScanInfo info = (WifiScanInfo) arg;
                List<ScanResult> userResultList = info.getUserList();
                List<ScanResult> apResultList = info.getApList();
                // Only the list is cleared, not the map, so networks from earlier scans stay. For
                // example, scan one giving A and B and scan two giving B and C leaves three rows,
                // with B holding the newer result.
                scanResultList.clear();
                if(null != userResultList){
                    for(ScanResult result : userResultList){
                        scanResultMap.put(result.BSSID, result);
                    }
                }
                if(null != apResultList ){
                    for(ScanResult result : apResultList){
                        scanResultMap.put(result.BSSID, result);
                    }
                }
                scanResultList.addAll(scanResultMap.values());
                adapter.setData(SelectWifiV2Activity.this.scanResultList);
            }
        };
        this.wifiServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only the service's local binder is handled, and any other binder leaves
                // wifiScanService null.
                if(service instanceof WifiScanService.LocalBinder){
                    wifiScanService = ((WifiScanService.LocalBinder)service).getService();
                    // The observer is added and the scan started before the fixed-list check, so
                    // the service scans even when its results will be ignored.
                    wifiScanService.addScanObserver(scanObserver);
                    wifiScanService.startScan();
                    if(null != wifiListParcels){
                        return;
                    }
                    // Seeds the list from the service's current scan info so rows appear at once
                    // instead of after the next notification.
                    scanResultList.clear();
                    List<ScanResult> userResultList = wifiScanService.getScanInfo().getUserList();
                    if(null != userResultList){
                        for(ScanResult result : userResultList){
                            scanResultMap.put(result.BSSID, result);
                        }
                    }
                    List<ScanResult> apResultList = wifiScanService.getScanInfo().getApList();
                    if(null != apResultList ){
                        for(ScanResult result : apResultList){
                            scanResultMap.put(result.BSSID, result);
                        }
                    }
                    scanResultList.addAll(scanResultMap.values());
                    adapter.setData(SelectWifiV2Activity.this.scanResultList);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(new Intent(this, WifiScanService.class) , this.wifiServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initWifiScan() {
        this.wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With scanning disabled, neither a task nor the service is set up, and the list shows
        // only what the intent carried.
        if (scanEnabled) {
            if(DensityUtils.useScanService){
                // 由服务进行wifi扫描
                bindWifiScanService();
            }else {
                // 由ScanApTask进行wifi扫描
                this.deviceTask = new ScanApTask(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
                // Registering this activity as listener makes the task's results arrive in
                // onSetupFinish.
                this.deviceTask.setListener(this);
            }
        }
    }

    private void setupViews() {
        mCommonTitleTv.setText(getResourceString(ResourceIds.select_wifi_title));
        mWifiNoticeTv.setText(getResourceString(ResourceIds.select_wifi_notice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size.
        mRecyclerView.setHasFixedSize(true);//尺寸固定
        // Draws dividers between rows with the list divider colour and the configured height and
        // margin.
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.list_divider)
                , getResources().getDimensionPixelSize(R.dimen.wifi_list_divider_height)
                , getResources().getDimensionPixelSize(R.dimen.wifi_list_divider_margin), 0));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean handleErrorInfo(int errCode, BaseInfo baseInfo) {
        // Codes other than -1, -2 and -3 open no dialog, yet the method still returns true.
        switch (errCode) {
            case -3: /*定位服务未开启*/
                showLocationDialog();
                break;

            case -2: /*定位权限未开启*/
                showGpsDialog();
                break;

            case -1: /*Wifi未打开*/
                showWifiDialog();
                break;
        }
        return true;
    }

    @Override
    public void onWifiItemClick(View view, Object item) {
        // An item of any other type produces a result with no select_wifi_result extra, but still
        // with RESULT_OK.
        Intent resultIntent = new Intent();

        if (item instanceof ScanResult) {
            resultIntent.putExtra("select_wifi_result", (ScanResult) item);

        } else if (item instanceof APHotShotInfo) {
            resultIntent.putExtra("select_wifi_result", (APHotShotInfo) item);

        } else if(item instanceof String){
            resultIntent.putExtra("select_wifi_result", (String)item);
        }
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object object, boolean success) {
        // Only SCAN_AP_DEVICE results reach the list. Every other tag is left to the base class.
        super.onSetupFinish(tag, object, success);
        if(tag == DeviceSetupTag.SCAN_AP_DEVICE){
            addScanResults(object);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan task while the screen is hidden. onResume restarts it through
        // recheckDialogs.
        pauseScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recheckDialogs();
    }

    /**
     * Checks at most one dialog, in the order Wi-Fi, permission, location. If a dialog is showing
     * and its condition still fails, scanning stays stopped. If no dialog is showing, scanning
     * restarts at once.
     */
    protected void recheckDialogs() {
        if (null != wifiDialog && wifiDialog.isShowing()) {
            if (wifiManager.isWifiEnabled()) { /*Wifi从关闭状态打开*/
                wifiDialog.dismiss();
                restartScan();
            }
        } else if (null != gpsDialog && gpsDialog.isShowing()) {
            if (PermissionUtil.hasCoarseLocationPermission(this)) { /*定位权限已开启*/
                gpsDialog.dismiss();
                restartScan();
            }
        } else if (null != locationDialog && locationDialog.isShowing()) {
            if (LocationUtils.isLocationEnabled(this)) { /*定位从关闭状态打开*/
                locationDialog.dismiss();
                restartScan();
            }
        } else {
            restartScan();
        }
    }

    protected void restartScan() {
        // Only the task path is affected. In service mode deviceTask is null and this does
        // nothing.
        if (null != deviceTask) {
            deviceTask.exec(0L, Boolean.FALSE);
        }
    }

    protected final void showGpsDialog() {
        // Each dialog is built once and then reused on later calls. setCancelable(false) stops
        // back presses and outside taps from closing it, so only its buttons close it.
        if (null == gpsDialog) {
            gpsDialog = new com.dalvafen.device.dialog.AlertDialog(this);
            gpsDialog.show();
            gpsDialog.setCancelable(false);
            gpsDialog.setTitle(ResourceIds.location_permission_dialog_title);
            gpsDialog.showContent(ResourceIds.location_permission_dialog_content);
            gpsDialog.setCancelButton(ResourceIds.cancel, getResources().getColor(R.color.dialog_cancel_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling closes the whole screen, because scanning cannot go on without
                    // the permission.
                    finish();
                }
            });
            gpsDialog.setConfirmButton(ResourceIds.go_settings, getResources().getColor(R.color.dialog_confirm_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the user returns from settings, onResume's recheckDialogs dismisses
                    // the dialog if the permission is now granted.
                    PermissionUtil.openPermissionSettings(SelectWifiV2Activity.this);
                }
            });
        }
        if (!gpsDialog.isShowing()) {
            gpsDialog.show();
        }
    }

    protected final void showWifiDialog() {
        if (null == wifiDialog) {
            // One listener serves both buttons. If Wi-Fi is already on, either button restarts the
            // scan but leaves the dialog open. Otherwise confirm opens Wi-Fi settings and cancel
            // finishes the screen.
            View.OnClickListener cancelLis = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(wifiManager.isWifiEnabled()){
                        restartScan();
                    }else {
                        if(view.getId() == RatioDialog.confirmViewId){
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }else {
                            finish();
                        }
                    }
                }
            };
            wifiDialog = new com.dalvafen.device.dialog.AlertDialog(this);
            wifiDialog.show();
            wifiDialog.setCancelable(false);
            wifiDialog.setTitle(ResourceIds.wifi_disabled_dialog_title);
            wifiDialog.showContent(ResourceIds.wifi_disabled_dialog_content);
            wifiDialog.setCancelButton(ResourceIds.cancel, getResources().getColor(R.color.dialog_cancel_text), cancelLis);
            wifiDialog.setConfirmButton(ResourceIds.go_settings, getResources().getColor(R.color.dialog_confirm_text), cancelLis);
        }
        if (!wifiDialog.isShowing()) {
            wifiDialog.show();
        }
    }

    protected final void showLocationDialog() {
        if (null == locationDialog) {
            locationDialog = new com.dalvafen.device.dialog.AlertDialog(this);
            locationDialog.show();
            locationDialog.setCancelable(false);
            locationDialog.setTitle(ResourceIds.location_service_dialog_title);
            locationDialog.showContent(ResourceIds.location_service_dialog_content);
            locationDialog.setCancelButton(ResourceIds.cancel, getResources().getColor(R.color.dialog_cancel_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            locationDialog.setConfirmButton(ResourceIds.go_settings, getResources().getColor(R.color.dialog_confirm_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user returns, recheckDialogs dismisses this dialog once location is
                    // enabled.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    protected void pauseScan() {
        if (null != deviceTask) {
            // requestStop is used rather than cancel so the same task can run again from
            // restartScan.
            deviceTask.requestStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled rather than stopped, because it is never reused after destroy.
        if (null != deviceTask) {
            deviceTask.cancel();
        }
        unbindWifiScanService();
    }

    private void unbindWifiScanService(){
        // The observer is removed before unbinding so the service no longer calls back into this
        // finished activity.
        if(null != this.wifiServiceConnection) {
            if(null != wifiScanService && null != scanObserver){
                wifiScanService.removeScanObserver(scanObserver);
            }
            wifiScanService = null;
            scanObserver = null;
            unbindService(wifiServiceConnection);
            wifiServiceConnection = null;
        }
    }

    private void addScanResults(Object obj) {
        // A fixed list from the intent ignores scan results.
        if(null != wifiListParcels){
            return;
        }
        // The task's result object is taken to be a list of ScanResult.
        List<ScanResult> result = (List<ScanResult>) obj;
        for(ScanResult scanResult : result){
            //过滤掉不需要显示的wifi及5G的wifi
            if(TextUtils.isEmpty(scanResult.SSID) || TokenUtils.isValidCode(scanResult.SSID) || scanResult.frequency >= 5000){
                continue;
            }
            // Unlike the service path, a BSSID already seen is not replaced, so the first result
            // for each network stays.
            if(scanResultMap.containsKey(scanResult.BSSID)){
                continue;
            }
            scanResultList.add(scanResult);
            scanResultMap.put(scanResult.BSSID, scanResult);
            // The adapter is refreshed after each added network, not once per batch.
            adapter.setData(scanResultList);
        }
    }
}
