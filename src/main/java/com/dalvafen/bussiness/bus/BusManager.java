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

    /** A change sent that no party of its tag took: kept for the next one to register. */
    private static final class Untaken {
        final BusListener sender;
        final String tag;
        final Bundle bundle;

        Untaken(BusListener sender, String tag, Bundle bundle) {
            this.sender = sender;
            this.tag = tag;
            this.bundle = bundle;
        }
    }

    private static final List<Untaken> UNTAKEN = new CopyOnWriteArrayList<>();

    private BusManager() {
    }

    public static void register(BusListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
            // A change sent (send) before any party of this tag was there is taken now.
            for (Untaken untaken : UNTAKEN) {
                if (untaken.sender != listener && TextUtils.equals(untaken.tag, listener.getBusTag())
                        && UNTAKEN.remove(untaken)) {
                    listener.onBusEvent(untaken.bundle);
                }
            }
        }
    }

    public static void unregister(BusListener listener) {
        LISTENERS.remove(listener);
        for (Untaken untaken : UNTAKEN) {
            if (untaken.sender == listener) {
                UNTAKEN.remove(untaken);
            }
        }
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

    /**
     * As post, for a change the party it is meant for may not have registered yet (the landscape
     * playback page, made after the portrait page hands it the state on a turn): when no party of
     * the tag took it, the next one to register takes it. It is dropped when the sender
     * unregisters.
     */
    public static Object send(BusListener sender, Bundle bundle) {
        String tag = sender == null ? null : sender.getBusTag();
        boolean taken = false;
        for (BusListener listener : LISTENERS) {
            if (listener != sender && TextUtils.equals(tag, listener.getBusTag())) {
                taken = true;
                break;
            }
        }
        if (!taken) {
            UNTAKEN.add(new Untaken(sender, tag, bundle));
        }
        return post(sender, bundle);
    }
}
