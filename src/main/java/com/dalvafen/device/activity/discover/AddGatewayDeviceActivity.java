/*
 * Finds gateway devices on the local network and starts setup for the one the user picks. A
 * SearchDeviceTask created during init reports each multicast response through onSetupFinish. Only
 * responses whose device type matches the gateway name are converted and added to the inherited
 * scan adapter. Selecting a row builds a DeviceSetupInfo from the multicast data and opens
 * ConnectDeviceActivity with it. startScan and stopScan drive the task, and onDestroy cancels it.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.view.View;

import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;

public class AddGatewayDeviceActivity extends AddCommonDeviceActivity {

    private DeviceTask searchTask;

    @Override
    protected void init() {
        // super.init runs first; initDeviceState then creates the search task that startScan,
        // stopScan and onDestroy rely on.
        super.init();
        initDeviceState();
    }

    @Override
    protected void initLogCollector() {
        AddDeviceLogBase logCollector = AddDeviceLogBase.getCurrent();
        if (logCollector == null) {
            logCollector = new AddDeviceV2Logger();
        }
        // Add type 3 is recorded on the current logger, or on a fresh AddDeviceV2Logger when there
        // is no current one.
        logCollector.setAddType(3);
    }

    @Override
    public void onScanItemSelected(View view, String uid, Object object, boolean enabled) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(uid);
        setupInfo.setDeviceType(0);
        setupInfo.setChannelCount(4);
        final MultiCastResponseInfo info = (MultiCastResponseInfo) object;
        String name = info.getDeviceID();
        setupInfo.setDeviceId(name);
        // The serial id is the device ID with "JA" in front, so device ID "ABC" gives "JAABC".
        setupInfo.setSerialId("JA" + name);
        DeviceInfoUtils.fillFromMultiCast(info, setupInfo);
        setupInfo.setType(DeviceSetupType.GATEWAY);
        openConnectPage(setupInfo);
    }

    /**
     * Returning false keeps the last two flags that startScan passes to the search task off.
     */
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object object) {
        switch (tag) {
            case SEARCH_DEVICE_2:
                showWifiDialog();
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object object, boolean success) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            MultiCastResponseInfo info = (MultiCastResponseInfo) object;
            // A failure while reading the response, such as a missing devinfo, is printed and that
            // response is skipped, so the scan keeps going.
            try {
                if (info.getDevinfo().getDeviceType().equals(DeviceType.GATEWAY.getName())) {
                    LanDeviceInfo deviceInfo = convertToLanDevice(object);
                    scanAdapter.addDevice(deviceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onSetupFinish(tag, object, success);
        }
    }

    @Override
    protected void startScan() {
        // Slot 0 stays null, slot 1 is true, and slots 2 and 3 both take isSearchEnabled, which is
        // false here.
        Object[] args = new Object[4];
        boolean needWifi = isSearchEnabled();
        args[1] = true;
        args[2] = needWifi;
        args[3] = needWifi;
        searchTask.exec(1000L, args);
    }

    @Override
    protected void stopScan() {
        searchTask.requestStop();
    }

    private void initDeviceState() {
        searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        searchTask.setListener(this);
    }

    private void openConnectPage(DeviceSetupInfo setupInfo) {
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchTask.cancel();
    }
}
