/*
 * Declares start, check and finish callbacks that take a DeviceSetupTag and untyped data; check
 * also receives a time and returns a boolean.
 */
package com.dalvafen.device.listener;

import com.dalvafen.device.dev.DeviceSetupTag;

public interface DeviceSetupListener {

    void onSetupStart(DeviceSetupTag tag, Object data);

    boolean onSetupCheck(DeviceSetupTag tag, Object data, long time);

    void onSetupFinish(DeviceSetupTag tag, Object data, boolean result);

}
