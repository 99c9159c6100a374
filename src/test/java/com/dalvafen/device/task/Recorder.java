package com.dalvafen.device.task;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.DeviceSetupListener;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a task reports to its listener: "start"/"check"/"finish" with the data.
 */
final class Recorder implements DeviceSetupListener {

    final List<String> kinds = new ArrayList<>();
    final List<Object> data = new ArrayList<>();
    final List<Boolean> results = new ArrayList<>();

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object d) {
        kinds.add("start");
        data.add(d);
        results.add(null);
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object d, long time) {
        kinds.add("check");
        data.add(d);
        results.add(null);
        return true;
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object d, boolean result) {
        kinds.add("finish");
        data.add(d);
        results.add(result);
    }

    /**
     * Runs the main looper until something was reported or the time is up.
     */
    Recorder await(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (kinds.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return this;
    }
}
