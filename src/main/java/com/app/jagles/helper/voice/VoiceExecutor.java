/*
 * Keeps one shared thread pool for voice work, which ensureExecutor creates under the class lock
 * and execute feeds. ensureExecutor must run first, because until then execute silently drops its
 * task.
 */
package com.app.jagles.helper.voice;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 语音线程池
 */
public final class VoiceExecutor {

    private static ThreadPoolExecutor executor = null;

    private VoiceExecutor() {
    }

    public static void execute(Runnable task) {
        ThreadPoolExecutor current = executor;
        if (current != null) {
            current.execute(task);
        }
    }

    public static void ensureExecutor() {
        synchronized (VoiceExecutor.class) {
            if (executor == null) {
                synchronized (VoiceExecutor.class) {
                    if (executor == null) {
                        // With an unbounded queue the pool stays at two threads, so the maximum of
                        // five is never reached.
                        executor = new ThreadPoolExecutor(2, 5, 60L, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<Runnable>());
                    }
                }
            }
        }
    }
}
