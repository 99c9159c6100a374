/*
 * Builds the upload log entry for a device deletion: setters fill the fields, and when content is
 * generated DeviceID is always written while the other keys appear only when set.
 * Self-verification always passes, isUploaded always reports false, and the source tag is fixed.
 */
package com.dalvafen.modulelist.helper.log;

import com.dalvafen.bussiness.log.Uploadable;
import com.dalvafen.http.log.BaseLog;

public class DelDeviceLog extends BaseLog implements Uploadable {
    private String deviceId;
    /**
     * -1 means not set; beforeGenContent skips Result and LvResult while they stay negative, e.g.
     * a log with only setDeviceId called carries just DeviceID.
     */
    private int result = -1;
    private int lvResult = -1;
    private String lvDesc;

    public DelDeviceLog() {
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", deviceId);
        if (result >= 0) {
            put("Result", result);
        }
        if (lvResult >= 0) {
            put("LvResult", lvResult);
        }
        if (lvDesc != null) {
            put("LvDesc", lvDesc);
        }
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public String getSource() {
        return "DelDevice";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLvResult(int lvResult) {
        this.lvResult = lvResult;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
