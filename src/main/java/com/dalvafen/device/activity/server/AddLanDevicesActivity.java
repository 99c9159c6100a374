package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.text.TextUtils;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网里找到的 NVR / 网关：列出要添加的设备，点一行以配置类型 GATEWAY 去连接该设备
 * （ConnectDeviceActivity；连接时由用户输入设备密码），然后加入账号。
 * 启动参数：intent_devices_info（ArrayList&lt;DeviceSetupInfo&gt;）。
 */
public class AddLanDevicesActivity extends StepPageActivity {

    private List<DeviceSetupInfo> devices;

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        super.init();
        Object list = getIntent().getSerializableExtra("intent_devices_info");
        devices = list instanceof List ? (List<DeviceSetupInfo>) list : new ArrayList<>();
        setContentText(getString(R.string.device_step_lan_devices_tip));
        List<String> names = new ArrayList<>();
        for (DeviceSetupInfo info : devices) {
            names.add(TextUtils.isEmpty(info.getEseeId()) ? info.getDeviceId() : info.getEseeId());
        }
        setListItems(names, this::connect);
    }

    private void connect(int position) {
        if (position < 0 || position >= devices.size()) {
            return;
        }
        DeviceSetupInfo info = devices.get(position);
        info.setType(DeviceSetupType.GATEWAY);
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", info);
        startActivity(intent);
    }
}
