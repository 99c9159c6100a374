package com.bravora.commonutils.helper;

import android.content.Context;

/**
 * A named preferences file under the name some screens use; it is PreferenceStore.
 */
public class PreferenceHelper extends PreferenceStore {

    public PreferenceHelper(Context context, String name) {
        super(context, name);
    }
}
