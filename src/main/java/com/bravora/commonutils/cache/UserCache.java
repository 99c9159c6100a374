package com.bravora.commonutils.cache;

import android.content.Context;

/**
 * The signed-in user's store: the app opens it under this name at start; it is PreferenceStore
 * (the "user_key" preferences).
 */
public class UserCache {

    public static void init(Context context) {
        PreferenceStore.init(context);
    }

    public static PreferenceStore getInstance() {
        return PreferenceStore.getInstance();
    }
}
