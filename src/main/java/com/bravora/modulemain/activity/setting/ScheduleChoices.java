package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.ResourceIds;

/**
 * The three schedules the older schedule screens offer, as the device's JSON: all day, daytime
 * (08:00 to 19:00) and night (20:00 to 07:00, split at midnight).
 */
final class ScheduleChoices {

    static final int[] NAMES = {ResourceIds.schedule_all_day, ResourceIds.schedule_daytime, ResourceIds.schedule_night};

    private static final String[][] RANGES = {
            {"00:00:00", "23:59:59"},
            {"08:00:00", "19:00:00"},
            {"20:00:00", "23:59:59", "00:00:00", "07:00:00"}
    };

    private ScheduleChoices() {
    }

    /**
     * A record schedule: every weekday, one entry per time range.
     */
    static String recordSchedule(int choice) {
        String[] range = RANGES[choice];
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < range.length; i += 2) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append("{\"Weekday\":\"0,1,2,3,4,5,6\",\"ID\":").append(i / 2)
                    .append(",\"BeginTime\":\"").append(range[i])
                    .append("\",\"EndTime\":\"").append(range[i + 1]).append("\"}");
        }
        return builder.append(']').toString();
    }

    /**
     * A push schedule: the time ranges alone.
     */
    static String pushSchedule(int choice) {
        String[] range = RANGES[choice];
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < range.length; i += 2) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append("{\"BeginTime\":\"").append(range[i])
                    .append("\",\"EndTime\":\"").append(range[i + 1]).append("\"}");
        }
        return builder.append(']').toString();
    }

    /**
     * Which choice a schedule JSON is, by its first range's start hour; -1 for any other.
     */
    static int choiceOf(String json) {
        if (json == null) {
            return -1;
        }
        if (json.contains("\"BeginTime\":\"00:00:00\"") && json.contains("\"EndTime\":\"23:59:59\"") && !json.contains("07:00:00")) {
            return 0;
        }
        if (json.contains("\"BeginTime\":\"08:00:00\"")) {
            return 1;
        }
        if (json.contains("\"BeginTime\":\"20:00:00\"")) {
            return 2;
        }
        return -1;
    }
}
