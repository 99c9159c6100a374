/*
 * Runnable that StreamDispatcher posts for control result 17; when run, it sends bind code -150
 * with the stored channel to the player's bind listener.
 */
package com.app.jagles.player;

class ErrorRunnable150 implements Runnable {
    final StreamDispatcher dispatcher;
    final int channel;

    ErrorRunnable150(StreamDispatcher dispatcher, int channel) {
        this.dispatcher = dispatcher;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The listener is read when the task runs rather than when it is posted, so a listener
        // removed in between is simply skipped.
        if (null != dispatcher.player.mBindListener) {
            dispatcher.player.mBindListener.onBind(dispatcher.player.mDevice, -150, channel);
        }
    }
}
