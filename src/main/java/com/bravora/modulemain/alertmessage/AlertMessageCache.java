package com.bravora.modulemain.alertmessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Alarm messages already loaded, by day (yyyy-MM-dd as the list shows it), kept while the app runs
 * so the message screens can page through a day without loading it again.
 */
public final class AlertMessageCache {

    private static final AlertMessageCache INSTANCE = new AlertMessageCache();

    private final Map<String, List<Object>> messagesByDay = new LinkedHashMap<>();

    private AlertMessageCache() {
    }

    public static AlertMessageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Appends the messages to those already kept for the day.
     */
    public synchronized void put(String day, List<?> messages) {
        if (day == null || messages == null) {
            return;
        }
        List<Object> list = messagesByDay.get(day);
        if (list == null) {
            list = new ArrayList<>();
            messagesByDay.put(day, list);
        }
        list.addAll(messages);
    }

    public synchronized void clear() {
        messagesByDay.clear();
    }
}
