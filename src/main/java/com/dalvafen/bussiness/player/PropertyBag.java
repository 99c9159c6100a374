/*
 * Batches property writes for a player and forwards reads to it through a PropertyListener. put
 * collects pending values, flush hands the whole batch to the listener and then clears it, and
 * every read asks the listener, giving null when none is set.
 */
package com.dalvafen.bussiness.player;

import android.util.ArrayMap;

import com.dalvafen.bussiness.player.listener.PropertyListener;

import java.util.Map;

public class PropertyBag {

    private PropertyListener mListener;

    private Map<String,Object> mValues;

    protected PropertyBag() {
        mValues = new ArrayMap<>();
    }

    public void flush() {
        // An empty batch makes no call; if the listener throws, the clear is skipped and the batch
        // stays pending.
        if (!mValues.isEmpty()) {
            mListener.onPropertiesChanged(mValues);
            mValues.clear();
        }
    }

    public Object get(String key) {
        return getValue(key, 0);
    }

    public Object getValue(String key, int index) {
        if (mListener != null) {
            return mListener.getProperty(key, index);
        }
        return null;
    }

    /**
     * The player's value of the key for one channel (getValue).
     */
    public Object getProperty(String key, int index) {
        return getValue(key, index);
    }

    /**
     * The key's value, or defaultValue when the player has none.
     */
    public Object getOrDefault(String key, Object defaultValue) {
        Object value = get(key);
        return value != null ? value : defaultValue;
    }

    public PropertyBag put(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    protected void setListener(PropertyListener listener) {
        mListener = listener;
    }
}
