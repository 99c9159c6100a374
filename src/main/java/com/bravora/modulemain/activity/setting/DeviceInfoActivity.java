package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * What the camera tells about itself: model, serial number, versions and addresses (extra
 * "uid_key").
 */
public class DeviceInfoActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.DEVICE_INFO));
        addInfoRow(getString(R.string.mr_device_id), deviceId);
        addInfoRow(getString(R.string.mr_device_model), deviceOptions.getDeviceModel());
        addInfoRow(getString(R.string.mr_serial_number), deviceOptions.getSerialNumber());
        addInfoRow(getSrcString(ResourceIds.FIRMWARE_VERSION), deviceOptions.getFirmwareVersion());
        addInfoRow(getString(R.string.mr_hardware_version), deviceOptions.getHardwareVersion());
        addInfoRow(getString(R.string.mr_mac_address), deviceOptions.getMacAddress());
        addInfoRow(getString(R.string.mr_ip_address), deviceOptions.getIpAddress(true));
    }
}
