/*
 * Abstract add-device log base whose static current points at the newest instance: construction
 * claims it, and afterUpload clears it only if this instance still holds it.
 */
package com.dalvafen.device.log.collector;

import com.dalvafen.http.log.BaseLog;

public abstract class AddDeviceBaseLogger extends BaseLog {

    protected static AddDeviceBaseLogger current;

    public abstract void setAddType(int addType);

    public abstract int getType();

    public abstract void setDeviceId(String deviceId);

    public abstract void setConfigResult(Object result);

    @Override
    protected void afterUpload() {
        if (equals(current)) {
            current = null;
        }
    }

    public AddDeviceBaseLogger() {
        super();
        current = this;
    }


}
