/*
 * Runnable that StreamDispatcher posts for control result 10; when run, it sends bind code -20
 * with the stored channel to the player's bind listener.
 */
package com.app.jagles.player;

class ErrorRunnable20 implements Runnable {
    final StreamDispatcher dispatcher;
    final int channel;

    ErrorRunnable20(StreamDispatcher dispatcher, int channel) {
        this.dispatcher = dispatcher;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The listener is checked at run time, so if it is null when the task runs, the queued
        // task does nothing.
        if (null != dispatcher.player.mBindListener) {
            dispatcher.player.mBindListener.onBind(dispatcher.player.mDevice, -20, channel);
        }
    }
}
