package com.dalvafen.modulelist.util;

import android.os.Bundle;

import androidx.core.util.Consumer;

import com.dalvafen.bussiness.bus.BusManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the bus listeners that device wrappers register under a key (their tag), so a page that
 * knows the key can post to the wrapper through BusManager.
 */
public class BusRegistry {

    private static final BusRegistry instance = new BusRegistry();

    private final Map<String, BusManager.BusListener> listeners = new ConcurrentHashMap<>();

    public static BusRegistry getInstance() {
        return instance;
    }

    /**
     * A second registration under the same key replaces the first.
     */
    public void register(final String key, final Consumer<Bundle> callback) {
        unregister(key);
        BusManager.BusListener listener = new BusManager.BusListener() {
            @Override
            public String getBusTag() {
                return key;
            }

            @Override
            public Object onBusEvent(Bundle bundle) {
                callback.accept(bundle);
                return null;
            }
        };
        listeners.put(key, listener);
        BusManager.register(listener);
    }

    public void unregister(String key) {
        BusManager.BusListener listener = listeners.remove(key);
        if (listener != null) {
            BusManager.unregister(listener);
        }
    }

    public BusManager.BusListener getCallback(String key) {
        return listeners.get(key);
    }
}
