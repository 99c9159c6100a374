package com.bravora.commonutils.mvvmbase;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide LiveData channels by name, so a screen can post to another that is not its own
 * (a settings page telling the page that opened it). A channel is made on first use and lives
 * until removed.
 */
public class LiveDataRegistry {

    private static final LiveDataRegistry INSTANCE = new LiveDataRegistry();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataRegistry getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> getLiveData(String key, Class<T> type) {
        MutableLiveData<Object> liveData = channels.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            channels.put(key, liveData);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) liveData;
    }

    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return getLiveData(key, type);
    }

    public synchronized void removeLiveData(String key) {
        channels.remove(key);
    }

    public void remove(String key) {
        removeLiveData(key);
    }
}
