/*
 * Keeps one process-wide instance, created lazily by init and read by getInstance, that holds two
 * copy-on-write lists of keyed entries and a Handler bound to the main looper. The release method
 * is the teardown path for both lists and for every callback and message queued on that Handler.
 */
package com.bravora.commonutils.helper;

import android.os.Handler;
import android.os.Looper;

import com.bravora.commonutils.base.CommonListener;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackManager {

    /**
     * Volatile, so the double-checked locking in init hands other threads a fully built object; it
     * stays null until init runs, so getInstance returns null before then.
     */
    private static volatile CallbackManager instance;
    private final CopyOnWriteArrayList<CallbackEntry> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CallbackEntry> pending = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CallbackManager(CommonListener listener) {

    }

    /**
     * Only the first call builds the instance; later calls do nothing and their listener argument
     * is dropped.
     */
    public static void init(CommonListener listener) {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager(listener);
                }
            }
        }
    }

    public static CallbackManager getInstance() {
        return instance;
    }

    public void release() {
        for (CallbackEntry entry : listeners) {
            if (entry != null && entry.task != null) {
                entry.task.check();
                throw null;
            }
        }
        listeners.clear();

        Iterator<CallbackEntry> iterator = pending.iterator();
        if (iterator.hasNext()) {
            iterator.next().task.check();
            throw null;
        }
        pending.clear();

        // A null token tells the Handler to drop every pending callback and message it holds,
        // whatever was posted.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private class CallbackTask {
        public boolean check() {
            throw null;
        }
    }

    public class CallbackEntry {
        private String key;
        private CallbackTask task;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            CallbackEntry that = (CallbackEntry) obj;
            // Equality looks only at the key, and hashCode hashes the key alone so the two stay
            // consistent inside collections.
            return key.equals(that.key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key);
        }
    }
}
