/*
 * One event with a type, an index, a duration, int and local-string start and end times, and a way
 * to split itself into items.
 */
package com.dalvafen.bussiness.device.event;

import java.util.List;

public interface EventItem {

    int getType();

    int getStartTime();

    String getLocalStartTime();

    int getEndTime();

    String getLocalEndTime();

    List<EventItem> splitSelf();

    boolean isHumanoidType();

    int getFinalStartTimePoint();

    int getDuration();

    int getIndex();

}
