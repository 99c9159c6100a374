package com.bravora.commonutils.helper;

import android.content.Context;

/**
 * A named preferences file under the name some screens use; it is PreferenceStore.
 */
public class SPHelper extends PreferenceStore {

    public SPHelper(Context context, String name) {
        super(context, name);
    }
}
