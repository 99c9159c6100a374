package com.dalvafen.bussiness.ad;

import com.bravora.commonutils.cache.PreferenceStore;

/**
 * The user's ad switch, kept in PreferenceStore; AdAccessRule reads it before any ad is shown.
 */
public final class AdSwitch {

    private AdSwitch() {
    }

    /**
     * Turns ads on or off for the user; nothing is kept before PreferenceStore is set up.
     */
    public static void setEnabled(boolean enabled) {
        PreferenceStore store = PreferenceStore.getInstance();
        if (store != null) {
            store.setAdSwitch(enabled);
        }
    }
}
