/*
 * Records, per prompt source and per device, when a prompt was last shown, so that it appears at
 * most once a day. Each source keeps one HabitCache string of comma-joined "deviceId-millis"
 * entries. parse turns that string into a map, markShown rewrites it with the current time for a
 * device, and needsShowing looks the device up and compares its time with today's GMT date.
 */
package com.bravora.modulemain.utils;

import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DailyShowTracker {

    /**
     * Tags 1 and 2 have their own caches; 0 and any other value share the third, and writeCache
     * uses the same mapping.
     */
    private String readCache(int tag) {
        String cache;
        switch (tag) {
            case 1:
                cache = HabitCache.getPushShowBuyCloudTipsDeviceTime();
                break;
            case 2:
                cache = HabitCache.getAlertShowBuyCloudTipsDeviceTime();
                break;
            default:
                cache = HabitCache.getEventShowBuyCloudTipsDeviceTime();
                break;
        }
        return cache;
    }

    private void writeCache(int tag, String value) {
        switch (tag) {
            case 1:
                HabitCache.setPushShowBuyCloudTipsDeviceTime(value);
                break;
            case 2:
                HabitCache.setAlertShowBuyCloudTipsDeviceTime(value);
                break;
            default:
                HabitCache.setEventShowBuyCloudTipsDeviceTime(value);
                break;
        }
    }

    /**
     * 记录当日弹窗缓存
     *
     * @param tag      弹窗来源 0-事件 1-事件推送 2-警报推送
     * @param deviceId 设备ID
     */
    public void markShown(int tag, String deviceId) {
        String cache = readCache(tag);
        HashMap<String, String> localTimes = parse(cache);
        // When the cache yields no entry, the new one is appended to it as it is.
        if (localTimes == null || localTimes.size() <= 0) {
            if (TextUtils.isEmpty(cache)) {
                //无缓存记录
                writeCache(tag, deviceId + "-" + System.currentTimeMillis());
            } else {
                //本地有数据
                writeCache(tag, cache + "," + deviceId + "-" + System.currentTimeMillis());
            }
        } else {
            // With a parsed map the string is rebuilt from the map, so entries that parse dropped
            // disappear and the order follows HashMap iteration. For example, "A-100,B-200" with
            // device B becomes "A-100,B-<now>" (in either order), and with device C it gains
            // "C-<now>" at the end.
            boolean updated = false;
            if (localTimes.containsKey(deviceId)) {
                localTimes.put(deviceId, "" + System.currentTimeMillis());
                updated = true;
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : localTimes.entrySet()) {
                sb.append(entry.getKey())
                        .append("-")
                        .append(entry.getValue())
                        .append(",");
            }
            // Every rebuilt entry ends with a comma, so an updated map drops the last one, while a
            // new device is appended right after it.
            if (updated) {
                //移除掉最后一个","
                sb.deleteCharAt(sb.lastIndexOf(","));
            } else {
                //拼接新的，deviceId-时间
                sb.append(deviceId).append("-").append(System.currentTimeMillis());
            }
            writeCache(tag, sb.toString());
        }
    }

    /**
     * 判断设备当日是否需要弹窗
     *
     * @param tag      0-事件 1-事件推送 2-警报推送
     * @param deviceId 设备ID
     * @return true-需要弹窗
     */
    public boolean needsShowing(int tag, String deviceId) {
        String time = readCache(tag);
        HashMap<String, String> localTimes = parse(time);
        // A cache with neither "," nor "-" is read whole as one time, for any device.
        if (localTimes != null) {
            // A device absent from the map yields null, which means the prompt is shown.
            time = localTimes.get(deviceId);
        }

        boolean show = true;
        if (!TextUtils.isEmpty(time)) {
            long timeLong;
            try {
                timeLong = Long.parseLong(time);
            } catch (Exception e) {
                e.printStackTrace();
                timeLong = 0;
            }
            //无效记录或当日已弹过，均不再弹窗
            if (timeLong == 0 || isSameDay(timeLong)) {
                show = false;
            }
        }

        return show;
    }

    /**
     * The cache as deviceId to millis, or null when it is empty or holds neither "," nor "-".
     */
    private HashMap<String, String> parse(String cache) {
        if (TextUtils.isEmpty(cache)) {
            return null;
        } else if (cache.contains(",")) {
            HashMap<String, String> localTimes = new HashMap<>();
            // Only pieces that split on "-" into exactly two parts are kept; a device ID that
            // itself contains "-" is skipped.
            String[] dayShownString = cache.split(",");
            for (String str : dayShownString) {
                String[] splitEach = str.split("-");
                if (splitEach.length == 2) {
                    localTimes.put(splitEach[0], splitEach[1]);
                }
            }
            return localTimes;
        } else if (cache.contains("-")) {
            HashMap<String, String> localTimes = new HashMap<>();
            String[] dayShownString = cache.split("-");
            if (dayShownString.length == 2) {
                localTimes.put(dayShownString[0], dayShownString[1]);
            }
            return localTimes;
        }
        return null;
    }

    /**
     * Compares the GMT calendar year, month and day of now and of time, so the day changes at UTC
     * midnight, not local midnight.
     */
    public boolean isSameDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DATE);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        return nowYear == year && nowMonth == month && nowDay == day;
    }
}
