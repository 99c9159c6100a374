package com.dalvafen.device.activity.discover;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bravora.commonutils.utils.PermissionUtil;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.service.BlueToothScanService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * 用蓝牙找附近的设备：页面显示时经 BlueToothScanService 搜索，列出搜到的设备名称；点一行去确认并
 * 经蓝牙配网（ConfirmScanDeviceV3Activity，key_content_data 为设备名，key_bundle_bluetooth_device 为设备）。
 * 蓝牙未打开或没有搜索权限时提示。
 */
public class AddBluetoothDeviceActivity extends StepPageActivity {

    private final List<BluetoothDevice> devices = new ArrayList<>();
    private BlueToothScanService scanService;
    private ServiceConnection connection;
    private final Observer observer = (o, arg) -> postTask(() -> onScanUpdate(arg), 0);

    @Override
    protected void init() {
        super.init();
        setContentText(getString(R.string.device_step_bluetooth_searching));
        refreshList();
        if (!PermissionUtil.hasBluetoothScanPermission(this)) {
            PermissionUtil.requestBluetoothScanPermission(this);
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                scanService = ((BlueToothScanService.BluetoothBinder) service).getService(AddBluetoothDeviceActivity.this);
                scanService.addScanObserver(observer);
                scanService.startScan();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                scanService = null;
            }
        };
        bindService(new Intent(this, BlueToothScanService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @SuppressWarnings("unchecked")
    private void onScanUpdate(Object arg) {
        if (arg instanceof HashMap) {
            devices.clear();
            devices.addAll(((HashMap<String, BluetoothDevice>) arg).values());
            refreshList();
        } else if (arg instanceof Integer) {
            // 蓝牙未打开或没有搜索权限
            setContentText(getString(R.string.device_step_bluetooth_off));
        }
    }

    @SuppressLint("MissingPermission")
    private void refreshList() {
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            names.add(device.getName());
        }
        setListItems(names, this::onDeviceSelected);
    }

    @SuppressLint("MissingPermission")
    private void onDeviceSelected(int position) {
        if (position < 0 || position >= devices.size()) {
            return;
        }
        BluetoothDevice device = devices.get(position);
        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("key_content_data", device.getName());
        intent.putExtra("key_bundle_bluetooth_device", device);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (connection != null) {
            if (scanService != null) {
                scanService.removeScanObserver(observer);
            }
            unbindService(connection);
            connection = null;
        }
        super.onDestroy();
    }
}
