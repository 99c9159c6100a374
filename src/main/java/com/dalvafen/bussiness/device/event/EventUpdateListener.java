/*
 * EventTask fills total, current and percent with sub, requestId and a 0/1 finished flag.
 */
package com.dalvafen.bussiness.device.event;

public interface EventUpdateListener {

    void onEventUpdate(int startSec, int endSec, int total, int current, int percent);

}
