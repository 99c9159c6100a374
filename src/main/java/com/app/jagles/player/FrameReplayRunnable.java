/*
 * StreamDispatcher posts this task through glSurfaceView on control result 15. When run, it
 * reports the device as bound on the channel with value 0 to the status listener. If a mode-2
 * stream was started less than three minutes earlier, it also schedules one RetryRunnable 200 ms
 * later to restore that channel.
 */
package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.DeviceInstance;

class FrameReplayRunnable implements Runnable {
    final StreamDispatcher dispatcher;
    final DeviceInstance device;
    final int channel;

    FrameReplayRunnable(StreamDispatcher dispatcher, DeviceInstance device, int channel) {
        this.dispatcher = dispatcher;
        this.device = device;
        this.channel = channel;
    }

    @Override
    public void run() {
        if (null != dispatcher.player.mStatusListener) {
            dispatcher.player.mStatusListener.onDeviceBound(device, channel, 0);
            // The window is 3*1000*60 = 180000 ms. modeStartTime is cleared before scheduling, so
            // a later result 15 for the same start cannot retry again. No retry happens at all
            // when the status listener is null.
            if (dispatcher.player.modeStartTime != 0
                    && (System.currentTimeMillis() - dispatcher.player.modeStartTime) <= 3 * 1000 * 60) {
                dispatcher.player.modeStartTime = 0;
                dispatcher.player.glSurfaceView.postDelayed(
                        new RetryRunnable(this),
                        200
                );
            }
        }
    }
}
