/*
 * Chained setters configure an event query; commit starts it and cancel stops it, each returning
 * an int code.
 */
package com.dalvafen.bussiness.device.event;

public interface EventBuilder {

    EventBuilder setStart(int startSec);

    EventBuilder setEnd(int endSec);

    EventBuilder setFlags(int eventType);

    EventBuilder setListener(EventResultListener listener);

    int commit();

    int getStart();

    int cancel();
}
