package com.dalvafen.device.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.adapter.WifiListRecyclerAdapter;
import com.dalvafen.device.pojo.CommonWifiInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.task.wifi.WifiScanService;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 给设备选 Wi-Fi：列出手机扫描到的 2.4G Wi-Fi，点一行填入名称，输入密码后 "下一步" 去连接设备。
 * 启动参数：INTENT_SETUP_INFO（DeviceSetupInfo）。
 */
public class SelectWifiActivity extends DeviceTaskActivity implements WifiListRecyclerAdapter.AdapterClickListener {

    EditText mSsidEdt;
    EditText mPasswordEdt;
    RecyclerView mWifiListRv;
    View mNextView;

    protected WifiListRecyclerAdapter adapter;
    private WifiScanService scanService;
    private ServiceConnection scanConnection;
    private Observer scanObserver;
    private List<ScanResult> scanned = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_wifi;
    }

    @Override
    protected void init() {
        super.init();
        setBackButton();
        Object info = getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        setupInfo = info instanceof DeviceSetupInfo ? (DeviceSetupInfo) info : new DeviceSetupInfo();
        adapter = new WifiListRecyclerAdapter(this);
        adapter.setItemClickListener(this);
        if (mWifiListRv != null) {
            mWifiListRv.setLayoutManager(new LinearLayoutManager(this));
            mWifiListRv.setAdapter(adapter);
        }
        initWifiList();
        WifiListInfo wifiListInfo = getIntent().getParcelableExtra("INTENT_WIFI_LIST");
        if (wifiListInfo != null) {
            showWifiList(wifiListInfo.getUserWifiList());
        }
        if (mNextView != null) {
            mNextView.setOnClickListener(v -> onNextClicked());
        }
    }

    /**
     * 列出 Wi-Fi 名称：列表项是名称（子类 SelectWifiViaBTActivity 的列表同样是名称）
     */
    protected void showWifiList(List<ScanResult> list) {
        scanned = list;
        List<String> names = new ArrayList<>();
        for (ScanResult result : list) {
            names.add(result.SSID);
        }
        adapter.setData(names);
    }

    /**
     * 开始接收手机扫描到的 Wi-Fi
     */
    protected void initWifiList() {
        if (scanConnection != null) {
            return;
        }
        scanObserver = (o, arg) -> {
            if (arg instanceof WifiScanInfo) {
                WifiScanInfo scanInfo = (WifiScanInfo) arg;
                postTask(() -> showWifiList(scanInfo.getUserList()), 0);
            }
        };
        scanConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof WifiScanService.LocalBinder) {
                    scanService = ((WifiScanService.LocalBinder) service).getService();
                    scanService.addScanObserver(scanObserver);
                    WifiScanInfo scanInfo = scanService.getScanInfo();
                    if (scanInfo != null) {
                        showWifiList(scanInfo.getUserList());
                    }
                    refreshWifiList();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                scanService = null;
            }
        };
        bindService(new Intent(this, WifiScanService.class), scanConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 刷新 Wi-Fi 列表
     */
    protected void refreshWifiList() {
        if (scanService != null) {
            scanService.startScan();
        }
    }

    /**
     * 停止后重新扫描
     */
    protected void restartScan() {
        if (scanService != null) {
            scanService.stopScan();
            scanService.startScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshWifiList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanService != null) {
            scanService.stopScan();
        }
    }

    @Override
    protected void onDestroy() {
        if (scanConnection != null) {
            if (scanService != null) {
                scanService.removeScanObserver(scanObserver);
            }
            unbindService(scanConnection);
            scanConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWifiItemClick(View view, Object item) {
        if (item instanceof String && mSsidEdt != null) {
            mSsidEdt.setText((String) item);
            adapter.setSelectedSsid((String) item);
        }
    }

    /**
     * 下一步：记下 Wi-Fi 后去连接设备
     */
    protected void onNextClicked() {
        String ssid = mSsidEdt == null ? "" : mSsidEdt.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            showToastMessage(getString(R.string.wifi_ssid_empty));
            return;
        }
        CommonWifiInfo wifi = setupInfo.getUserWifi();
        wifi.setSSID(ssid);
        wifi.setPassword(mPasswordEdt == null ? "" : mPasswordEdt.getText().toString());
        for (ScanResult result : scanned) {
            if (ssid.equals(result.SSID)) {
                wifi.setBSSID(result.BSSID);
                wifi.setCapabilities(result.capabilities);
            }
        }
        Intent intent = new Intent(this, getConnectActivity());
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    /**
     * 选好 Wi-Fi 后去连接设备的页面
     */
    protected Class<?> getConnectActivity() {
        return ConnectDeviceActivity.class;
    }
}
