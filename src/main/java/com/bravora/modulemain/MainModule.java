package com.bravora.modulemain;

import android.content.Context;

import com.bravora.modulemain.adapter.cloud.CloudSignHelper;
import com.dalvafen.modulelist.helper.wrapper.DeviceLightModeHelper;

/**
 * Holds the application context for the main module; MyApplication calls init once at start, which
 * also hands it to the cloud-recording signers and builds the light modes' labels.
 */
public class MainModule {

    private static final MainModule INSTANCE = new MainModule();

    private Context context;

    private MainModule() {
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        // The cloud-recording providers build their OSS clients on this context (CloudSignHelper).
        CloudSignHelper.setAppContext(INSTANCE.context);
        // The light-mode lists that the night vision rows and the live page's light key name
        // their modes from are filled only here (and again on a locale change).
        DeviceLightModeHelper.refreshModes(INSTANCE.context);
    }

    public static MainModule getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
