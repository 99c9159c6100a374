package com.dalvafen.bussiness.bus;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the views of one thing in step: the screens, dialogs and presenters that show it register
 * under the same tag, and a change one of them posts is handed to the others with that tag.
 */
public final class BusManager {

    /**
     * A party to the bus: its tag, and what it does with a change another party posts (it may
     * answer with a result).
     */
    public interface BusListener {
        String getBusTag();

        Object onBusEvent(Bundle bundle);
    }

    private static final List<BusListener> LISTENERS = new CopyOnWriteArrayList<>();

    private BusManager() {
    }

    public static void register(BusListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(BusListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * Hands the change to every other party with the sender's tag, at once, and returns the last
     * answer that is not null.
     */
    public static Object post(BusListener sender, Bundle bundle) {
        String tag = sender == null ? null : sender.getBusTag();
        Object result = null;
        for (BusListener listener : LISTENERS) {
            if (listener == sender || !TextUtils.equals(tag, listener.getBusTag())) {
                continue;
            }
            Object answer = listener.onBusEvent(bundle);
            if (answer != null) {
                result = answer;
            }
        }
        return result;
    }
}
