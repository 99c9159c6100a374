/*
 * Keeps one shared EventCallback that other code stores with setCallback and reads with
 * getCallback, to report status changes and numbered events; the holder itself is created on the
 * first getInstance call.
 */
package com.dalvafen.modulelogin.event;

public class EventCallbackHolder {

    private static EventCallbackHolder instance;

    public interface EventCallback {

        void onStatusChanged(int status, boolean hideStatusBar);

        void onEvent(int event, Object... args);
    }

    /**
     * Null until setCallback runs, so callers of getCallback must handle a missing callback.
     */
    private EventCallback callback;

    public static EventCallbackHolder getInstance() {
        if (instance == null) {
            instance = new EventCallbackHolder();
        }
        return instance;
    }

    public EventCallback getCallback() {
        return callback;
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }
}
