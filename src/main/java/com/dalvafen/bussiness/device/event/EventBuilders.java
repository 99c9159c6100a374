package com.dalvafen.bussiness.device.event;

/**
 * Static helpers for EventBuilder.
 */
public final class EventBuilders {

    // The flags are not applied; the builder is returned unchanged
    public static EventBuilder applyFlags(EventBuilder builder, int type) {
        return builder;
    }
}
