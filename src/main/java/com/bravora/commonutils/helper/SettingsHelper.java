package com.bravora.commonutils.helper;

import android.content.Context;

/**
 * A named preferences file under the name some screens use; it is PreferenceStore.
 */
public class SettingsHelper extends PreferenceStore {

    public SettingsHelper(Context context, String name) {
        super(context, name);
    }
}
