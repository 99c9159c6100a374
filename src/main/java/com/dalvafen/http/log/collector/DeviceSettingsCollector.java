/*
 * Declares an uploadable log with a single device-settings record call.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * <pre>
 *  Description	:多次点击设置的次数
 *
 * </pre>
 */
public interface DeviceSettingsCollector extends Uploadable {

    void logDeviceSettings();
}
