/*
 * Session type that OneNetConnector casts registered sessions to, to get each request's access key
 * and cloud device ID.
 */
package com.dalvafen.onenet.moduleonenet.connector;

import com.dalvafen.bussiness.device.DeviceSession;

public abstract class OneNetParamEntry implements DeviceSession {
    public abstract String getAccessKey();

    public abstract String getDeviceId();
}
