/*
 * Callback receiving a timestamp together with an index and a pts value.
 */
package com.dalvafen.bussiness.player.listener;

public interface TimestampListener {
    void onTimestamp(long timestamp, int index, int pts);
}
