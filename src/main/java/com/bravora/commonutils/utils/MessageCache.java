package com.bravora.commonutils.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cache for all messages.
 */
public class MessageCache {

    private volatile static MessageCache instance;

    /**
     * Key is the value from DeviceMessageUtils.getAccountStatus; each key maps to values in
     * insertion order, duplicates kept.
     */
    private HashMap<String, List<String>> entries;

    private MessageCache(){
        resetEntries();
    }

    @NonNull
    private String toKey(@NonNull String orig) {
        return DeviceMessageUtils.getAccountStatus(orig);
    }

    @NonNull
    private String toValue(@NonNull String orig) {
        return DeviceMessageUtils.getPageTitle(orig);
    }

    public static MessageCache getInstance(){
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Add an entry derived from the given targets.
     * @param targets First item is the object whose class name is used, the item after that
     * will be appended to the name.
     */
    public void log(Object...targets) {
        if (targets == null || targets.length < 1) {
            return;
        }
        String name = targets[0].getClass().getSimpleName();
        String append;
        // The second target is appended only when its string form is non-empty; both branches then
        // store the same way.
        if (targets.length > 1 && targets[1] != null && !TextUtils.isEmpty(append = targets[1].toString())) {
            name += append;
            addEntry(toKey(name), toValue(name));
        } else {
            addEntry(toKey(name), toValue(name));
        }
    }

    /**
     * Add a new message into cache.
     * @param key @NonNull
     * @param value @NonNull
     */
    public void addEntry(@NonNull String key, @NonNull String value) {
        // Empty keys or values are dropped silently.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        List<String> list = entries.get(key);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(key, list);
        }
        list.add(value);
    }

    /**
     * Remove a message from cache by key.
     * @param key @NonNull
     */
    public void removeEntry(@NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        entries.remove(key);
    }

    /**
     * Retrieve a copy of all messages by key.
     * @param key
     * @return Null if not found, otherwise a copy of the list.
     */
    @Nullable
    public List<String> getEntries(@NonNull String key) {
        if (entries != null) {
            List<String> result = entries.get(key);
            if (result != null) {
                // A copy is returned, so callers can change it without touching the cache.
                return new ArrayList<>(result);
            }
        }
        return null;
    }

    /**
     * Retrieve all messages and remove them from the internal cache if required.
     * @param key @NonNull
     * @param shouldRemove should remove it or not.
     * @return List of all messages, or null if found nothing.
     */
    @Nullable
    public List<String> takeEntries(@NonNull String key, boolean shouldRemove) {
        // Read-then-remove is not atomic; an entry added in between is lost when shouldRemove is
        // true.
        List<String> result = getEntries(key);
        if (shouldRemove) {
            removeEntry(key);
        }
        return result;
    }

    /**
     * Reset the cache.
     */
    public void resetEntries() {
        // Swaps in a fresh map instead of clearing, so copies returned earlier are unaffected.
        entries = new HashMap<>();
    }
}
