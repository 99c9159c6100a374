package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * Module bus: a request names what it wants by a number and passes its arguments; the module that
 * keeps the data (the local store) is the receiver and answers through the callback. With no
 * receiver set, a request is answered at once with -1 and an error.
 */
public final class BusHelper {

    /**
     * The side that serves the requests.
     */
    public interface Receiver {
        void onRequest(int what, BusCallback callback, Object... args);
    }

    private static volatile Receiver receiver;

    private BusHelper() {
    }

    public static void setReceiver(Receiver busReceiver) {
        receiver = busReceiver;
    }

    public static void request(int what, BusCallback callback, Object... args) {
        Receiver current = receiver;
        if (current == null) {
            if (callback != null) {
                callback.onDataAvailable(-1, null, new IOException("No receiver for bus request " + what));
            }
            return;
        }
        current.onRequest(what, callback, args);
    }

    /**
     * A request whose answer nobody waits for.
     */
    public static void post(int what, Object... args) {
        request(what, null, args);
    }
}
