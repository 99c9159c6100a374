/*
 * Runs on the main thread and rebuilds the fragment's preset list using the device id of the
 * fragment's current device.
 */
package com.bravora.modulemain.fragment;

class PresetLoadRunnable implements Runnable {

        PresetLoadRunnable(PresetLoadCallback callback) {
            this.callback = callback;
        }

        final PresetLoadCallback callback;

        @Override
        public void run() {
            callback.fragment.refreshPresetList(callback.refresh, callback.fragment.device.getDeviceId());
        }
    }
