/*
 * Lists devices found on the local network and starts adding the ones the user picks. init creates
 * a device-list task, and startScan runs that task before any scanning. When the list arrives
 * under GET_DEVICE_LIST, it is stored and the parent scan starts. Each SEARCH_DEVICE_2 result is
 * added to scanAdapter and disabled if the list already holds its eseeId. Tapping one item opens a
 * setup screen for that device. The title's next button sends every selected device to
 * AddLanDevicesActivity.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R2;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网设备添加
 *
 * nvr、gateway、tableNVR需做单独处理
 */

public class AddLanDeviceActivity extends AddGatewayDeviceActivity {

    @BindView(R2.id.izonetech_common_activity_title_right)
    TextView mCommonTitleRightTv;

    @BindView(R2.id.izonetech_common_activity_title_right_layout)
    FrameLayout mCommonTitleRightFl;

    /**
     * Set only when GET_DEVICE_LIST succeeds, and the scan that fills the adapter starts only
     * after that.
     */
    private DeviceListInfo deviceListInfo;
    private DeviceTask deviceListTask;

    private void initDeviceState() {
        // The GET_DEVICE_LIST tag routes this task's result back to onSetupFinish.
        deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        deviceListTask.setListener(this);
    }

    private void initViews() {
        mCommonTitleRightTv.setText(getResourceString(ResourceIds.nextLabel));
    }

    // click
    @Override
    public void onScanItemSelected(View view, String eseeId, Object item, boolean enabled) {
        // 跳转设备添加界面
        LanDeviceInfo deviceInfo = (LanDeviceInfo) item;

        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId(eseeId);
        deviceSetupInfo.setChannelCount(deviceInfo.getChannelCount());
        deviceSetupInfo.setDeviceType(deviceInfo.getDeviceType());
        deviceSetupInfo.setDeviceId(deviceInfo.getDeviceID());
        deviceSetupInfo.setTutkIdWritten(deviceInfo.getUID());
        deviceSetupInfo.setCorseeVersion(deviceInfo.getVersion());
        // The serial id prefix depends on the model. With eseeId "123", a TABLENVR gets "JAT123".
        // An NVR uses the item's own eseeId after "JAN". Other models leave the serial id unset.
        if (deviceInfo.getModel() != null) {
            if (deviceInfo.getModel().equals(DeviceType.TABLENVR.getName())) {
                deviceSetupInfo.setSerialId("JAT" + eseeId);
            } else if (deviceInfo.getModel().equals(DeviceType.GATEWAY.getName())) {
                String deviceBId = deviceInfo.getDeviceID();
                // An empty gateway device id leaves the serial id unset.
                if (!TextUtils.isEmpty(deviceBId)) {
                    // For eseeId "123", device id "X123" gives "JAX123", while device id "X9"
                    // gives "JAG123".
                    if (deviceBId.contains(eseeId)) {
                        deviceSetupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
                    } else {
                        deviceSetupInfo.setSerialId("JAG" + eseeId);
                    }
                }
            } else if (deviceInfo.getModel().equals(DeviceType.NVR.getName())) {
                deviceSetupInfo.setSerialId("JAN" + deviceInfo.getEseeId());
            }
        } else if(deviceInfo.getDeviceID() != null){
            deviceSetupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
        }

        // passwordSetupType is static, so the same branch applies to every tap. FORCE_RANDOM sends
        // this one device straight to the connect screen typed as GATEWAY. Any other value sends a
        // one-item list to the batch screen.
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            deviceSetupInfo.setType(DeviceSetupType.GATEWAY);
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", deviceSetupInfo);
            startActivity(intent);
        } else {
            List<DeviceSetupInfo> deviceSetupInfoList = new ArrayList<>();
            deviceSetupInfoList.add(deviceSetupInfo);

            Intent intent = new Intent(this, AddLanDevicesActivity.class);
            // The list was built as an ArrayList, so this cast holds. It is passed under the same
            // extra key that onNextClicked uses.
            intent.putExtra("intent_devices_info", (ArrayList<DeviceSetupInfo>)deviceSetupInfoList);
            startActivity(intent);
        }
    }

    @Override
    protected void startScan() {
        // 先获取已添加的设备列表，返回后再开始扫描
        deviceListTask.exec(0L, authToken, null, Boolean.TRUE);
    }

    // task processor
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean succeed) {
        switch (tag) {
            case SEARCH_DEVICE_2:
                // A result that cannot be converted is dropped.
                LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDevice(data);
                if (null == lanDeviceInfo) {
                    return;
                } else {
                    int deviceIndex = scanAdapter.addDevice(lanDeviceInfo);
                    // A negative index means the adapter did not add the device, so there is no
                    // row to update.
                    if (deviceIndex < 0) {
                        return;
                    } else {
                        List<DeviceInfo> deviceInfos = deviceListInfo.getList();
                        if (deviceInfos != null) {
                            // 已添加过的设备置为不可选
                            for (DeviceInfo deviceInfo : deviceInfos) {
                                // The first matching eseeId disables the item, and only its row is
                                // redrawn.
                                if (deviceInfo.getEseeid().equals(lanDeviceInfo.getEseeId())) {
                                    lanDeviceInfo.setEnabled(false);
                                    scanAdapter.notifyItemChanged(deviceIndex);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case GET_DEVICE_LIST:
                // If the fetch fails, the scan never starts and no device appears.
                if (succeed) {
                    deviceListInfo = (DeviceListInfo) data;
                    super.startScan();
                }
                break;
            default:
                // All other tags, including the parent's scan tags, are handled by the parent.
                super.onSetupFinish(tag, data, succeed);
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        initDeviceState();
        initViews();
    }

    @Override
    protected void initLogCollector() {
        // The add type is set on the current logger if one exists, or else on a new one.
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (logBase == null) {
            logBase = new AddDeviceV2Logger();
        }
        logBase.setAddType(4);
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void stopScan() {
        super.stopScan();
        // Also stops a device-list request that has not returned yet.
        deviceListTask.requestStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task keeps late results from reaching this destroyed activity.
        deviceListTask.cancel();
    }

    @OnClick(R2.id.izonetech_common_activity_title_right)
    public void onNextClicked() {
        List<Object> objects = scanAdapter.getSelectedItems();
        // A null or empty selection does nothing.
        if (null == objects || objects.size() == 0) {
            return;
        }

        List<DeviceSetupInfo> deviceSetupInfoList = new ArrayList<>();
        DeviceSetupInfo deviceSetupInfo = null;

        LanDeviceInfo deviceInfo = null;
        for (Object item : objects) {
            // Items of other types are skipped. Unlike a single tap, this path sets no serial id
            // or setup type.
            if (item instanceof LanDeviceInfo) {
                deviceInfo = (LanDeviceInfo) item;

                deviceSetupInfo = new DeviceSetupInfo();

                deviceSetupInfo.setEseeId(deviceInfo.getEseeId());
                deviceSetupInfo.setChannelCount(deviceInfo.getChannelCount());
                deviceSetupInfo.setDeviceType(deviceInfo.getDeviceType());
                deviceSetupInfo.setDeviceId(deviceInfo.getDeviceID());
                deviceSetupInfo.setTutkIdWritten(deviceInfo.getUID());
                deviceSetupInfo.setCorseeVersion(deviceInfo.getVersion());

                deviceSetupInfoList.add(deviceSetupInfo);
            }
        }

        Intent intent = new Intent(this, AddLanDevicesActivity.class);
        intent.putExtra("intent_devices_info", (ArrayList<DeviceSetupInfo>)deviceSetupInfoList);
        startActivity(intent);
    }
}
