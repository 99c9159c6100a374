package com.bravora.commonutils.pojo;

/**
 * A span of recordings on the time bar: start and end in milliseconds.
 */
public class TimeBarInfo {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
