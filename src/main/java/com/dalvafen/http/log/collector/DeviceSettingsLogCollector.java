/*
 * Logs a device-settings event under source DeviceSettings. Each logDeviceSettings call writes the
 * constant 1 into DeviceSettings, so repeated calls send 1, not a running count.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.BaseLog;

/**
 * <pre>
 *  Description	:多次点击设置的次数
 *
 * </pre>
 */
public class DeviceSettingsLogCollector extends BaseLog implements DeviceSettingsCollector {

    private int settingsValue = 1;

    @Override
    public void logDeviceSettings() {
        put("DeviceSettings", settingsValue);
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public String getSource() {
        return "DeviceSettings";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
