/*
 * Advances a progress value by having the handler post itself delayed tick messages, each carrying
 * the current value in arg1, until the value reaches 100 or a set stop point. The callback can
 * replace each step's value through computeProgress and can refuse the stop point through
 * allowStop. The stopped, working and paused states decide whether a handled message schedules
 * another tick. Callers start with resume, push new values with updateProgress, and end with stop,
 * which also drops queued messages.
 */
package com.dalvafen.device.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Random;

public final class PollHandler extends Handler {

    private static final int MSG_POLL = 7;
    private static final int MSG_UPDATE = 8;

    private static final int STATE_STOPPED = 0;
    private static final int STATE_WORKING = 1;
    private static final int STATE_PAUSE = 2;

    private int state = STATE_STOPPED;
    private PollCallback callback;

    private Random random = new Random();
    private int baseDelay = 1000;
    private int delayStep = 200;
    private int stopProgress = 95;
    private int lastProgress;

    /**
     * A poll of 0 or less sends the message at once instead of delayed.
     */
    private void scheduleMessage(int what, int arg1, int poll) {
        Message scheduleMessage = Message.obtain();
        scheduleMessage.what = what;
        scheduleMessage.arg1 = arg1;
        if (poll > 0) {
            sendMessageDelayed(scheduleMessage, poll);
        } else {
            sendMessage(scheduleMessage);
        }
    }

    public void pause() {
        if (state == STATE_WORKING) {
            state = STATE_PAUSE;
        }
    }

    public void setBaseDelay(int delay) {
        baseDelay = delay;
    }

    public void setCallback(PollCallback callback) {
        this.callback = callback;
    }

    public void setDelayStep(int delay) {
        delayStep = delay;
    }

    public void setStopProgress(int progress) {
        stopProgress = progress;
    }

    public void updateProgress(int progress) {
        if (state == STATE_WORKING) {
            // While working, the queued tick is dropped and the new value runs at once, which
            // restarts the delay cycle.
            removeMessages(MSG_POLL);
            scheduleMessage(MSG_POLL, progress, 0);
        } else {
            // Otherwise MSG_UPDATE reaches only the callback, and lastProgress when paused; it
            // never schedules a tick.
            scheduleMessage(MSG_UPDATE, progress, 0);
        }
    }

    /**
     * A paused poll whose tick is still queued goes on with that tick; one whose tick ran while
     * paused restarts from the last target seen while paused, not from the argument.
     */
    public void resume(int progress) {
        if (state == STATE_STOPPED) {
            state = STATE_WORKING;
            scheduleMessage(MSG_POLL, progress, 0);
        } else if (state == STATE_PAUSE) {
            state = STATE_WORKING;
            if (!hasMessages(MSG_POLL)) {
                scheduleMessage(MSG_POLL, lastProgress, 0);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int targetProgress = msg.arg1;
        int computeProgress = 0;
        // The callback runs for every message in any state, including MSG_UPDATE and ticks that
        // arrive while paused or stopped.
        if (callback != null) {
            computeProgress = callback.computeProgress(this, targetProgress);
        }
        if (state == STATE_PAUSE) {
            lastProgress = targetProgress;
        }
        if (msg.what == MSG_POLL && state == STATE_WORKING) {
            // nextInt(12) gives 0 to 11 steps, so with the defaults the wait is 1000 + 0..11 ×
            // 200, from 1000 to 3200 ms.
            int delay = baseDelay + random.nextInt(12) * delayStep;
            // A nonzero callback result replaces the carried value, and either way the next value
            // is one more: target 40 with callback 0 gives 41.
            int progress = computeProgress != 0 ? computeProgress + 1 : targetProgress + 1;
            if (progress >= 100) {
                state = STATE_STOPPED;
            } else if (progress == stopProgress) {
                if (callback == null || callback.allowStop(this)) {
                    state = STATE_STOPPED;
                } else {
                    scheduleMessage(MSG_POLL, 100, delay);
                }
            } else {
                scheduleMessage(MSG_POLL, progress, delay);
            }
        }
    }

    public void stop() {
        state = STATE_STOPPED;
        // Removes both pending ticks and pending MSG_UPDATE messages.
        removeCallbacksAndMessages(null);
    }

    public interface PollCallback {

        int computeProgress(PollHandler handler, int progress);

        boolean allowStop(PollHandler handler);

    }

}
