package com.bravora.modulemain.activity.setting;

/**
 * The gateway firmware upgrade as the older gateway settings open it ("uid_key"); the same screen
 * as X35GateWayFirmwareUpgradeActivity.
 */
public class GateWayFirmwareUpgradeActivity extends X35GateWayFirmwareUpgradeActivity {
}
