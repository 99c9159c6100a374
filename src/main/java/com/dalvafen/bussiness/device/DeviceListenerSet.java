/*
 * Holds, for one device session, its session id, three listener lists and a table of counters.
 * Each add method returns early when the listener is already in its list, so adding through these
 * methods puts a listener in at most once. The lists are copy-on-write, so a listener can be added
 * or removed while another thread loops over the list. The getters return the live lists, not
 * copies.
 */
package com.dalvafen.bussiness.device;

import android.util.SparseIntArray;

import com.dalvafen.bussiness.device.dispatcher.EventSink;
import com.dalvafen.bussiness.device.dispatcher.PlaybackCallback;
import com.dalvafen.bussiness.device.dispatcher.RecordCheckCallback;
import com.bravora.commonutils.utils.SafeSparseIntArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListenerSet {

    public DeviceSession device;

    public long sessionId;

    /**
     * Copy-on-write, so every add or remove copies the backing array and an iteration already
     * running keeps the snapshot it started with.
     */
    private List<EventSink> stateListeners;

    private List<PlaybackCallback> messageListeners;

    private List<RecordCheckCallback> dataListeners;

    public final SparseIntArray counters = new SafeSparseIntArray();

    public DeviceListenerSet() {
        stateListeners = new CopyOnWriteArrayList<>();
        messageListeners = new CopyOnWriteArrayList<>();
        dataListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * A caller that adds to this returned list directly skips the duplicate check in
     * addStateListener.
     */
    public List<EventSink> getStateListeners() {
        return stateListeners;
    }

    public List<PlaybackCallback> getMessageListeners() {
        return messageListeners;
    }

    public List<RecordCheckCallback> getDataListeners() {
        return dataListeners;
    }

    public void addStateListener(EventSink stateListener) {
        // contains uses equals, so a second listener that equals one already held is ignored, not
        // added.
        if (stateListeners.contains(stateListener)) {
            return;
        }
        stateListeners.add(stateListener);
    }

    public void removeStateListener(EventSink stateListener) {
        stateListeners.remove(stateListener);
    }

    public void addMessageListener(PlaybackCallback messageListener) {
        if (messageListeners.contains(messageListener)) {
            return;
        }
        messageListeners.add(messageListener);
    }

    /**
     * Takes Object, so any value can be passed; List.remove matches by equals and does nothing
     * when nothing matches.
     */
    public void removeMessageListener(Object messageListener) {
        messageListeners.remove(messageListener);
    }

    /**
     * Same once-only rule as the other add methods: a data listener that is already present is
     * ignored.
     */
    public void addDataListener(RecordCheckCallback dataListener) {
        if (dataListeners.contains(dataListener)) {
            return;
        }
        dataListeners.add(dataListener);
    }
}
