/*
 * Stores a single CountCallback on a lazily created shared instance; register does the same as
 * setListener, so each registration replaces the last one and getListener returns null until one
 * is set.
 */
package com.bradelor.moduleperson.event;

public class CountEventHub {

    private static CountEventHub instance = null;

    private CountCallback listener;

    public static CountEventHub getInstance() {
        if (null == instance) {
            instance = new CountEventHub();
        }

        return instance;
    }

    public CountCallback getListener() {
        return listener;
    }

    public void setListener(CountCallback l) {
        this.listener = l;
    }

    public void register(CountCallback l) {
        setListener(l);
    }

    public interface CountCallback {
        void onCountChanged(int count);
    }

}
