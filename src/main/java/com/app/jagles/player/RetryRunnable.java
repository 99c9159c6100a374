/*
 * Scheduled 200 ms after FrameReplayRunnable decides to retry; unless mReady is set by then, it
 * restores the stream on the replay's channel.
 */
package com.app.jagles.player;

class RetryRunnable implements Runnable {
    final FrameReplayRunnable replay;

    RetryRunnable(FrameReplayRunnable replay) {
        this.replay = replay;
    }

    @Override
    public void run() {
        if (replay.dispatcher.player.mReady) {
            return;
        }
        replay.dispatcher.player.restoreStream(replay.channel);
    }
}
