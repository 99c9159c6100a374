/*
 * Holds one IntCallback on a lazily created shared instance; setListener replaces any earlier
 * listener, and getListener returns null until one is set.
 */
package com.bradelor.moduleperson.event;

public class EventHub {

    private static EventHub instance = null;

    private IntCallback listener;

    public static EventHub getInstance() {
        if (null == instance) {
            instance = new EventHub();
        }

        return instance;
    }

    public IntCallback getListener() {
        return listener;
    }

    public void setListener(IntCallback l) {
        this.listener = l;
    }

    public interface IntCallback {
        void onEvent(int count);
    }

}
