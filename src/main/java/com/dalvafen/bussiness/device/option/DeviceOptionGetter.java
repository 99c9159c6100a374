package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.DeviceInstance;

/**
 * An option request's callback that hands the device's options, as they stand after the request,
 * and the request's result code (0 success) to getter.
 *
 * @param <T> type of the value handed on; the result code is an Integer
 */
public abstract class DeviceOptionGetter<T> implements OptionCallback {

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(DeviceInstance device, int result, int current, int total) {
        DeviceOptions options = device == null ? null : device.getOptions();
        getter(options, (T) Integer.valueOf(result));
    }

    public abstract void getter(DeviceOptions deviceOptions, T value);
}
