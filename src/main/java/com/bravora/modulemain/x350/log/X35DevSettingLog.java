/*
 * Builds one settings-change log record: each setter stores its value under a fixed key through
 * BaseLog.put and returns this so calls can chain, and getSource names the record's module as
 * DeviceSettingsV2.
 */
package com.bravora.modulemain.x350.log;

import com.dalvafen.http.log.BaseLog;

/**
 * Package-private, so it can only be created inside this package, as X35SetLogManager does with
 * new.
 */
class X35DevSettingLog extends BaseLog implements X35DevSettingLogInterface {

    public static final String LOG_MODULE_DEV_SETTING_V2 = "DeviceSettingsV2";

    @Override
    protected void beforeGenContent() {
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public boolean isUploaded() {
        // Reports false whatever upload has done.
        return false;
    }

    @Override
    public String getSource() {
        return LOG_MODULE_DEV_SETTING_V2;
    }

    @Override
    public X35DevSettingLogInterface devId(String devId) {
        put("DeviceID", devId);
        return this;
    }

    @Override
    public X35DevSettingLogInterface devFwVersion(String fwVersion) {
        put("DeviceFirmware", fwVersion);
        return this;
    }

    @Override
    public X35DevSettingLogInterface devModel(String model) {
        put("Model", model);
        return this;
    }

    @Override
    public X35DevSettingLogInterface path(String path) {
        put("Path", path);
        return this;
    }
}
