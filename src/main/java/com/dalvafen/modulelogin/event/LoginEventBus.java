/*
 * Sends string-keyed events with optional arguments to every registered listener through one
 * lazily created bus. Keys such as SMS_REQUEST and CODE_SUCCESS are plain string values that
 * callers pass to dispatch and listeners compare against.
 */
package com.dalvafen.modulelogin.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginEventBus {

    public static String SMS_REQUEST = "request_sms";
    public static String CANCEL_REQUEST = "request_cancel";

    public static String CODE_SUCCESS = "code_success";
    public static String CODE_FAIL = "code_fail";

    private static LoginEventBus instance;
    /**
     * The copy-on-write list lets dispatch walk a snapshot, so a listener may add or remove
     * listeners inside onEvent without breaking the loop. A listener added twice is called twice.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private LoginEventBus() {
    }

    public static LoginEventBus getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a bus.
            synchronized (LoginEventBus.class) {
                if (instance == null) {
                    instance = new LoginEventBus();
                }
            }
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run one after another on the calling thread, in the order they were added.
     */
    public void dispatch(String key, Object... args) {
        for (EventListener listener : listeners) {
            listener.onEvent(key, args);
        }
    }

    public void removeListener(EventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public interface EventListener {
        void onEvent(String event, Object... args);
    }
}
