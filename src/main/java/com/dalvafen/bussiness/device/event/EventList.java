/*
 * Collection of EventItems: accepts device controllers, creates query and edit builders, holds a
 * result listener and load state, and answers lookups by name, exact time, nearest time, range or
 * type, plus counts by names.
 */
package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.DeviceController;

import java.util.List;

public interface EventList {

    void add(DeviceController record);

    EventBuilder createQueryBuilder();

    void setListener(EventResultListener listener);

    EventBuilder createEditBuilder();

    boolean isLoaded();

    void clear();

    boolean containsName(String name);

    EventItem findByRange(int timeMs1, int timeMs2);

    EventItem findNearest(int timeMs);

    boolean hasInRange(int timeMs, int type);

    EventItem findByTime(int time);

    List<EventItem> listAll();

    List<EventItem> listByNames(String... dates);

    List<EventItem> listInRange(int startSec, int endSec);

    int countByNames(String... dates);
}
