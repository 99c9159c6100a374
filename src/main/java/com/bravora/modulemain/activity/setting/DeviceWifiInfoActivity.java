package com.bravora.modulemain.activity.setting;

/**
 * The Wi-Fi details of a device as the older setting screens open them ("uid_key"); the same
 * screen as X35DeviceWifiInfoActivity.
 */
public class DeviceWifiInfoActivity extends X35DeviceWifiInfoActivity {
}
