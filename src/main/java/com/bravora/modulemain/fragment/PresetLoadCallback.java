/*
 * Receives the end of an asynchronous preset load and posts the fragment's list refresh to its
 * main-thread handler, whatever the success flag says.
 */
package com.bravora.modulemain.fragment;

import com.dalvafen.bussiness.device.ptz.PresetLoadListener;

class PresetLoadCallback implements PresetLoadListener {

    PresetLoadCallback(PTZPresetFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    final PTZPresetFragment fragment;
    final boolean refresh;

    @Override
    public void onLoaded(boolean success) {
        fragment.mainHandler.post(new PresetLoadRunnable(this));
    }
}
