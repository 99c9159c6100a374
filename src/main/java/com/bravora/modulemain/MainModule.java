package com.bravora.modulemain;

import android.content.Context;

import com.bravora.modulemain.adapter.cloud.CloudSignHelper;

/**
 * Holds the application context for the main module; MyApplication calls init once at start, which
 * also hands it to the cloud-recording signers.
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
    }

    public static MainModule getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
