package com.bravora.commonutils.mvvmbase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A value handed to observers through LiveData that should be acted on once: the first
 * getContentIfNotHandled returns it, later calls return null (after a screen rotation, say).
 * getContent always returns it.
 */
public class ConsumableEvent<T> {

    private static final AtomicInteger NEXT_UID = new AtomicInteger();

    private final T content;
    private boolean handled;

    public ConsumableEvent(T content) {
        this.content = content;
    }

    /**
     * A new id on every call, to tell events apart.
     */
    public static String getUID() {
        return String.valueOf(NEXT_UID.incrementAndGet());
    }

    public synchronized T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    public T getContent() {
        return content;
    }

    public T peekContent() {
        return getContent();
    }
}
