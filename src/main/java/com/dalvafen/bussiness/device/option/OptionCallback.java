/*
 * Receives a request's outcome: the device, a result code (0 means success to BaseEventQuery) and
 * two further ints.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.DeviceInstance;

public interface OptionCallback {
    void onResult(DeviceInstance device, int result, int current, int total);
}
