package com.bravora.commonutils.mvvmbase;

import androidx.lifecycle.MutableLiveData;

/**
 * The named channels of LiveDataRegistry, under the name some callers use.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return LiveDataRegistry.getInstance().getLiveData(key, type);
    }
}
