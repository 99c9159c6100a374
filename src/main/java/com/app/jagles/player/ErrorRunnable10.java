/*
 * Runnable that StreamDispatcher posts for control results 2, 8 and 11; when run, it sends bind
 * code -10 with the stored channel to the player's bind listener.
 */
package com.app.jagles.player;

class ErrorRunnable10 implements Runnable {
    final StreamDispatcher dispatcher;
    final int channel;

    ErrorRunnable10(StreamDispatcher dispatcher, int channel) {
        this.dispatcher = dispatcher;
        this.channel = channel;
    }

    @Override
    public void run() {
        // The listener is read at run time, so if it is null when the task runs, the task does
        // nothing.
        if (null != dispatcher.player.mBindListener) {
            dispatcher.player.mBindListener.onBind(dispatcher.player.mDevice, -10, channel);
        }
    }
}
