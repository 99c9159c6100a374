package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.AppContext;

/**
 * The alarm message settings kept in the SharedPreferences file "message_cache".
 */
public class MessageCache {

    private static MessageCache instance;

    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("message_cache", Context.MODE_PRIVATE);
    }

    /**
     * Until when (milliseconds) incoming alarms show no popup; 0 when never set.
     */
    public long getIgnoreMessageTime() {
        return prefs().getLong("ignore_message_time", 0L);
    }
}
