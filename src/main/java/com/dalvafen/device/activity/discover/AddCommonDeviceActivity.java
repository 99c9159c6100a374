package com.dalvafen.device.activity.discover;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.adapter.DeviceScanLanRecyclerAdapter;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;

/**
 * 在局域网里找设备的页面：
 * <p>
 * 页面显示时 startScan，离开时 stopScan；搜到的设备放进 scanAdapter，点击一行时回调 onScanItemSelected。
 * 本类直接打开时（无线摄像机）在局域网里找摄像机，点一行按 ID 添加（AddIDDeviceActivity）；子类（网关、
 * NVR、桌面 NVR）覆写搜索和点击。
 */
public class AddCommonDeviceActivity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnScanItemListener {

    TextView mAddDeviceTv;
    ImageView mLoadingIv;
    RecyclerView mDeviceRv;

    protected DeviceScanRecyclerAdapter scanAdapter;
    /**
     * prepareLoadingAnimation 已准备好进场动画
     */
    protected boolean animReady;
    protected ValueAnimator entranceAnimator;
    private ConfirmDialog2 wifiDialog;
    private DeviceTask lanSearchTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_common_device;
    }

    @Override
    protected void init() {
        super.init();
        setBackButton();
        initLogCollector();
        scanAdapter = new DeviceScanLanRecyclerAdapter(this);
        scanAdapter.setOnScanItemListener(this);
        if (mDeviceRv != null) {
            mDeviceRv.setLayoutManager(new LinearLayoutManager(this));
            mDeviceRv.setAdapter(scanAdapter);
        }
        if (mAddDeviceTv != null) {
            mAddDeviceTv.post(this::prepareLoadingAnimation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    @Override
    protected void onDestroy() {
        if (lanSearchTask != null) {
            lanSearchTask.cancel();
        }
        if (entranceAnimator != null) {
            entranceAnimator.cancel();
            entranceAnimator = null;
        }
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 记下添加方式（子类覆写）
     */
    protected void initLogCollector() {
    }

    /**
     * 在局域网里找摄像机（组播应答）
     */
    protected void startScan() {
        if (lanSearchTask == null) {
            lanSearchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
            lanSearchTask.setListener(this);
        }
        lanSearchTask.exec(1000L, null, true, false, false);
    }

    protected void stopScan() {
        if (lanSearchTask != null) {
            lanSearchTask.requestStop();
        }
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            showWifiDialog();
        } else {
            super.onSetupStart(tag, data);
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            LanDeviceInfo deviceInfo = convertToLanDevice(data);
            if (deviceInfo != null) {
                scanAdapter.addDevice(deviceInfo);
            }
        } else {
            super.onSetupFinish(tag, data, result);
        }
    }

    /**
     * 点了局域网里的摄像机：按 ID 添加
     */
    @Override
    public void onScanItemSelected(View view, String id, Object item, boolean enabled) {
        if (!enabled || TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(this, AddIDDeviceActivity.class);
        intent.putExtra("key_content_data", id);
        startActivity(intent);
    }

    /**
     * 准备搜索中的动画（子类覆写）
     */
    protected void prepareLoadingAnimation() {
    }

    /**
     * 有设备后隐藏 "搜索中" 的提示
     */
    @Override
    public void hideSearchingHint() {
        if (mAddDeviceTv != null) {
            mAddDeviceTv.setText(ResourceIds.select_device_to_add);
        }
    }

    /**
     * Wi-Fi 未打开时提示打开
     */
    protected void showWifiDialog() {
        if (isFinishing()) {
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            return;
        }
        if (wifiDialog == null) {
            wifiDialog = new ConfirmDialog2(this);
            wifiDialog.show();
            wifiDialog.messageView.setText(ResourceIds.CONNECT_WIFI_TIP);
            wifiDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void onDismiss(boolean confirmed) {
                }
            });
        }
        if (!wifiDialog.isShowing()) {
            wifiDialog.show();
        }
    }

    /**
     * 把局域网搜索的应答（摄像机、NVR）换成 LanDeviceInfo；已是 LanDeviceInfo 的原样返回，其它返回 null
     */
    public static LanDeviceInfo convertToLanDevice(Object response) {
        if (response instanceof LanDeviceInfo) {
            return (LanDeviceInfo) response;
        }
        LanDeviceInfo lanInfo = new LanDeviceInfo();
        if (response instanceof MultiCastResponseInfo) {
            MultiCastResponseInfo info = (MultiCastResponseInfo) response;
            lanInfo.setDeviceID(info.getDeviceID());
            MultiCastResponseInfo.DevInfo devInfo = info.getDevinfo();
            if (devInfo != null) {
                lanInfo.setEseeId(devInfo.getEseeid());
                lanInfo.setChannelCount(devInfo.getChannelCount());
                lanInfo.setModel(!TextUtils.isEmpty(devInfo.getDeviceType()) ? devInfo.getDeviceType() : devInfo.getModel());
                lanInfo.setUID(devInfo.getUid());
                lanInfo.setVersion(devInfo.getVersion());
                lanInfo.setIp(devInfo.getIp());
                lanInfo.setPort(devInfo.getPort());
            }
            return lanInfo;
        }
        if (response instanceof NVRResponseInfo) {
            NVRResponseInfo info = (NVRResponseInfo) response;
            lanInfo.setEseeId(info.getEseeid());
            lanInfo.setDeviceID(info.getEseeid());
            lanInfo.setChannelCount(info.getChannelCount());
            lanInfo.setModel(!TextUtils.isEmpty(info.getDeviceType()) ? info.getDeviceType() : info.getModel());
            lanInfo.setVersion(info.getVersion());
            lanInfo.setIp(info.getIp());
            lanInfo.setPort(info.getPort());
            return lanInfo;
        }
        return null;
    }
}
