package com.bravora.commonutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Countdown timers by id for the screens' delayed work (hiding controls, blinking the record
 * dot). A timer is made idle (schedule, addTimer, register) and runs once started; a one-shot
 * timer fires once when its time is up, a repeating one every interval. Listeners are told on the
 * main thread's looper, with the timer's id.
 */
public class TimerManager {

    /**
     * Told when a timer fires. A listener implements one of the three callbacks (all receive the
     * timer id).
     */
    public interface TimerListener {
        default void onTimer(int id) {
            onTimerFired(id);
        }

        default void onTimerFired(int id) {
            onTick(id);
        }

        default void onTick(int id) {
        }
    }

    /**
     * A timer callback written as a method taking the timer id.
     */
    public interface TimerCallback {
        void onTimer(int id);
    }

    private static final class Timer {
        final int id;
        final long interval;
        final boolean repeat;
        final TimerCallback callback;
        Runnable future;
        long remaining;
        long deadline;

        Timer(int id, long interval, boolean repeat, TimerCallback callback) {
            this.id = id;
            this.interval = interval;
            this.repeat = repeat;
            this.callback = callback;
            this.remaining = interval;
        }
    }

    private static final TimerManager INSTANCE = new TimerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Timer> timers = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    // ---- making timers ----

    private int create(long interval, boolean repeat, TimerCallback callback) {
        int id = nextId.getAndIncrement();
        timers.put(id, new Timer(id, interval, repeat, callback));
        return id;
    }

    /**
     * A one-shot timer of the delay (milliseconds), idle until started.
     */
    public int schedule(int delay, TimerListener listener) {
        return create(delay, false, listener::onTimer);
    }

    public int schedule(int delay, TimerCallback callback) {
        return create(delay, false, callback);
    }

    public int addTimer(int delay, TimerListener listener) {
        return schedule(delay, listener);
    }

    public int register(int delay, TimerListener listener) {
        return schedule(delay, listener);
    }

    public int register(int delay, TimerCallback callback) {
        return schedule(delay, callback);
    }

    /**
     * A timer firing every interval (milliseconds) while it runs, idle until started. repeat 0
     * makes a one-shot timer.
     */
    public int scheduleRepeat(int interval, int repeat, TimerListener listener) {
        return create(interval, repeat != 0, listener::onTimer);
    }

    public int addRepeatTimer(int interval, int repeat, TimerListener listener) {
        return scheduleRepeat(interval, repeat, listener);
    }

    /**
     * A one-shot timer of the delay that runs at once.
     */
    public int startTimer(int delay, TimerListener listener) {
        int id = schedule(delay, listener);
        start(id);
        return id;
    }

    // ---- running them ----

    private synchronized void run(Timer timer, long delay) {
        if (timer.future != null) {
            handler.removeCallbacks(timer.future);
        }
        timer.deadline = SystemClock.uptimeMillis() + delay;
        Runnable future = () -> fire(timer);
        timer.future = future;
        handler.postAtTime(future, timer.deadline);
    }

    private void fire(Timer timer) {
        if (!timers.containsKey(timer.id)) {
            return;
        }
        synchronized (this) {
            if (!timer.repeat) {
                timer.future = null;
                timer.remaining = timer.interval;
            } else {
                timer.deadline += timer.interval;
                handler.postAtTime(timer.future, timer.deadline);
            }
        }
        timer.callback.onTimer(timer.id);
    }

    /**
     * Starts the timer from its full time (restarting it if it runs).
     */
    public void start(int id) {
        Timer timer = timers.get(id);
        if (timer != null) {
            timer.remaining = timer.interval;
            run(timer, timer.interval);
        }
    }

    public void startTimer(int id) {
        start(id);
    }

    public void restart(int id) {
        start(id);
    }

    public void restartTimer(int id) {
        start(id);
    }

    public void refresh(int id) {
        start(id);
    }

    /**
     * Stops the timer, keeping the time it had left.
     */
    public synchronized void pause(int id) {
        Timer timer = timers.get(id);
        if (timer != null && timer.future != null) {
            handler.removeCallbacks(timer.future);
            timer.future = null;
            timer.remaining = Math.max(0, timer.deadline - SystemClock.uptimeMillis());
        }
    }

    /**
     * Runs the timer on with the time it had left when paused (its full time if never started).
     */
    public void resume(int id) {
        Timer timer = timers.get(id);
        if (timer != null && timer.future == null) {
            run(timer, timer.remaining);
        }
    }

    /**
     * Stops the timer; a later start runs it from its full time.
     */
    public synchronized void stop(int id) {
        Timer timer = timers.get(id);
        if (timer != null) {
            if (timer.future != null) {
                handler.removeCallbacks(timer.future);
                timer.future = null;
            }
            timer.remaining = timer.interval;
        }
    }

    public void stopTimer(int id) {
        stop(id);
    }

    public void cancel(int id) {
        stop(id);
    }

    /**
     * Stops the timer and forgets it.
     */
    public void remove(int id) {
        stop(id);
        timers.remove(id);
    }

    public void removeTimer(int id) {
        remove(id);
    }

    public void unregister(int id) {
        remove(id);
    }

    /**
     * Milliseconds left until the timer fires; its full time when idle, 0 for an unknown id.
     */
    public synchronized long getRemainingTime(int id) {
        Timer timer = timers.get(id);
        if (timer == null) {
            return 0;
        }
        if (timer.future == null) {
            return timer.remaining;
        }
        return Math.max(0, timer.deadline - SystemClock.uptimeMillis());
    }
}
