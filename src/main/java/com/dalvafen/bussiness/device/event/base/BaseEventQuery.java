/*
 * Keeps a device's recording records and answers time lookups over them, and builds one whole-day
 * record per recorded day from the device's record schedule. The lookups (findByTime, findByRange,
 * findNearest, listInRange, countByNames) all work on the merged list from listByNames(), which
 * joins eventMap's lists in TreeMap key order, and they binary-search it in searchRecord.
 * searchRecord also stamps each probed RecordInfo with its index, and listInRange walks outward
 * from that index. setListener needs add() to have run first: it sends a record-schedule request,
 * and on result 0 onScheduleFetched sets loaded, parses DeviceOptions.getRecordSchedule() into
 * dayRecords and calls the listener. dayRecords is read only by listAll(), while the lookups read
 * eventMap, which initEventMap() creates, clear() drops and getEventMap() exposes.
 */
package com.dalvafen.bussiness.device.event.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.event.EventBuilder;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.device.event.EventResultListener;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.JsonUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 封装设备录像记录查询
 */

public abstract class BaseEventQuery implements EventList {

    /**
     * Target of every request and of the channel filter in loadSchedule; add() sets it, and
     * setListener dereferences it, so add() must come first.
     */
    protected DeviceController device;

    /**
     * Not read in this class; reset() zeroes its bounds in place rather than replacing the object,
     * so any holder of this reference sees the change.
     */
    protected Interval timeRange = new Interval();
    protected int currentIndex;

    /**
     * Named record lists; null until initEventMap() and again after clear(). As a TreeMap it gives
     * values() in ascending key order, and that order fixes where each name's records sit in the
     * merged list the searches run over.
     */
    private Map<String, List<EventItem>> eventMap;
    /**
     * One whole-day RecordInfo per set bit of the fetched masks, in the order loadSchedule meets
     * them; null until the first day is found, and only ever appended to here.
     */
    protected List<EventItem> dayRecords;
    /**
     * Set by onScheduleFetched on result 0; from then on setListener answers at once without a new
     * request, and clear() leaves it set.
     */
    protected boolean loaded;

    /**
     * Compared with System.currentTimeMillis() in hasInRange, so it holds epoch milliseconds; this
     * class never assigns it or cacheKey.
     */
    protected long lastQueryTime;
    protected int cacheKey;

    protected EventBuilder sourceSet;


    @Override
    public void add(DeviceController device) {
        // Replaces any earlier device; loaded and dayRecords stay as they were.
        this.device = device;
    }

    @Override
    public EventItem findByTime(int time) {
        // Used only for the empty check and the upper bound; searchRecord builds the merged list
        // again on every probe.
        List<EventItem> list = listByNames();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Fuzzy lookup: if no record covers the time, this returns the next later record, but
        // only when it starts on the same GMT day.
        return searchRecord(0, list.size() - 1, time, true, 0);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void clear() {
        // Drops only the named lists: dayRecords and loaded survive, so listAll() still returns
        // the day records and setListener still answers at once. initEventMap() must run again
        // before new lists go in.
        eventMap = null;
    }

    @Override
    public EventItem findByRange(int time, int rangeType) {
        // Exact-match search: rangeType 1 needs time to equal a record's start, 2 its end, and any
        // other value needs a record whose inclusive span contains time. Fuzzy is off, so no later
        // record is returned when nothing matches.
        List<EventItem> list = listByNames();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return searchRecord(0, list.size() - 1, time, false, rangeType);
    }

    @Override
    public List<EventItem> listByNames(String... names) {
        List<EventItem> items = null;
        // No names: merge every non-empty list in key order. The result is null when the map is
        // null or empty, but an empty list when the map holds only empty lists.
        if (names.length == 0) {
            if (eventMap != null && !eventMap.isEmpty()) {
                items = new ArrayList<>();
                for (List<EventItem> item : eventMap.values()) {
                    if (item != null && !item.isEmpty()) {
                        items.addAll(item);
                    }
                }
            }
        } else {
            // Only names[0] is used; any further names are ignored. The list is copied, so callers
            // may change the result without changing the map.
            if (eventMap != null) {
                items = eventMap.get(names[0]);
                if (items != null) {
                    items = new ArrayList<>(items);
                }
            }
        }
        return items;
    }

    @Override
    public int countByNames(String... names) {
        List<EventItem> list = listByNames(names);
        if (list != null && !list.isEmpty()) {
            // The answer is the end time of the merged list's last item, which is the last list's
            // last entry, not a count: records [100,199] and [300,399] give 399. -1 means there is
            // nothing to read.
            return list.get(list.size() - 1).getEndTime();
        }
        return -1;
    }

    @Override
    public boolean containsName(String name) {
        // True only for a non-empty list; a name mapped to null or to an empty list counts as
        // absent.
        return eventMap != null && eventMap.get(name) != null && !eventMap.get(name).isEmpty();
    }

    @Override
    public EventItem findNearest(int time) {
        List<EventItem> list = listByNames();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Same search as findByTime with fuzzy off and locationType 0: the result is a record
        // whose inclusive span contains time, or null.
        return searchRecord(0, list.size() - 1, time, false, 0);
    }

    @Override
    public List<EventItem> listInRange(int center, int range) {
        List<EventItem> searchedItems = new ArrayList<>();
        List<EventItem> list = listByNames();
        if (list == null || list.isEmpty()) {
            return searchedItems;
        }
        // Window [center - range, center + range]; center 500 and range 60 give [440, 560].
        Interval condition = new Interval(center - range, center + range);
        // findByTime() also stores the item's index, which is the starting point for the forward
        // walk.
        EventItem target = findByTime(center);
        int endIndex;
        if (target != null) {
            // The backward walk starts just before the target, so only the forward loop collects
            // the target. Both walks rely on the indexes searchRecord stored against the merged
            // list, which match this list while eventMap is unchanged.
            endIndex = target.getIndex() - 1;
            // Forward walk from the target, stopping at the first record the window rejects; this
            // relies on the merged list being in time order.
            for (int i = target.getIndex(); i < list.size(); i++) {
                EventItem item = list.get(i);
                if (condition.isCross(item.getStartTime(), item.getEndTime())) {
                    searchedItems.add(item);
                } else {
                    break;
                }
            }
        } else {
            // No record at or just after center: the backward walk starts from the last record
            // instead, so it only collects something when the tail of the list meets the window.
            endIndex = list.size() - 1;
        }
        for (int i = endIndex; i >= 0; i--) {
            EventItem item = list.get(i);
            if (condition.isCross(item.getStartTime(), item.getEndTime())) {
                // Inserting at the front keeps earlier records first: a target at index 5 gives
                // forward items 5, 6, … and backward items 4, 3, … placed ahead of them.
                searchedItems.add(0, item);
            } else {
                break;
            }
        }
        return searchedItems;
    }

    @Override
    public boolean hasInRange(int range, int expireSeconds) {
        // True only when the cached key equals range and the last query is younger than the
        // expiry: expireSeconds 60 with a query 30 000 ms ago gives 30 000 < 60 000, so true.
        return cacheKey == range && (System.currentTimeMillis() - lastQueryTime < expireSeconds * 1000);
    }

    @Override
    public List<EventItem> listAll() {
        List<EventItem> all = null;
        // A copy, so callers cannot change dayRecords; null before any day has been loaded.
        if (dayRecords != null) {
            all = new ArrayList<>(dayRecords);
        }
        return all;
    }

    @Override
    public void setListener(EventResultListener listener) {
        // After a successful fetch the listener is called straight away with result 0 and no
        // request is sent; this path uses the listener without a null check.
        if (loaded) {
            listener.onEventResult(device, 0);
            return;
        }
        // 查询范围：去年同月1日（12月时为今年1月1日）至当前本地时间
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int month = calendar.get(Calendar.MONTH);
        if (month - 11 < 0) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.set(Calendar.DAY_OF_YEAR, 1);
        }
        // Only year, month and day were set, so the start keeps the current GMT time of day rather
        // than midnight.
        int startTime = (int) (calendar.getTimeInMillis() / 1000L);
        // End is the local wall-clock time expressed as epoch seconds. getRawOffset ignores
        // daylight saving, so at UTC+8 the value is 28 800 s past the true current second.
        int endTime = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000L);
        // Schedule request for this device's config id over [startTime, endTime] in seconds; the
        // answer arrives through onScheduleFetched.
        device.getOptions().newGetBuilder().withAuth().withChannel().setTimeout(20000)
                .requestRecordSchedule(device.getConfigId(), startTime, endTime)
                .setCallback((instance, result, current, total) -> onScheduleFetched(listener, instance, result, current, total))
                .commit();
    }

    @Override
    public EventBuilder createEditBuilder() {
        // Returns the field as it is, so the result is null while sourceSet is unset.
        return sourceSet;
    }

    private EventItem searchRecord(int startIndex, int endIndex, int time, boolean fuzzy, int locationType) {
        if (endIndex < startIndex) {
            return null;
        }
        EventItem nearItem = null;
        while (startIndex <= endIndex) {
            // Binary search: the merged list must be sorted by start time with non-overlapping
            // spans, because each step discards half of it on the strength of one record.
            int index = (startIndex + endIndex) / 2;
            // The merged list is rebuilt on every probe, so each step costs a full merge and
            // assumes eventMap does not change meanwhile. Every probed item must be a RecordInfo,
            // and it gets its position in the merged list for listInRange.
            EventItem item = listByNames().get(index);
            ((RecordInfo) item).setIndex(index);
            if (matchesRecord(time, item.getStartTime(), item.getEndTime(), locationType)) {
                return item;
            } else if (item.getStartTime() > time) {
                // Remembers a record that starts after time; when the loop ends it holds the first
                // such record. Example: records [100,199] and [300,399] with time 250 — index 0
                // starts before 250 without containing it, so the search goes right; index 1
                // starts at 300 > 250, becomes nearItem, and the loop ends with no match.
                nearItem = item;
                endIndex = index - 1;
            } else {
                // Reached when a record starts at or before time but does not match, including a
                // failed start-only or end-only match.
                startIndex = index + 1;
            }
        }
        if (fuzzy && nearItem != null) {
            // Both second values are scaled to milliseconds before the GMT day comparison; in the
            // example above, [300,399] comes back for 250 only when both fall on the same GMT
            // date.
            if (!DateUtils.isSameDay(nearItem.getStartTime() * 1000L, time * 1000L, "GMT")) {
                return null;
            }
            return nearItem;
        }
        return null;
    }

    /**
     * locationType: 1 匹配开始时间，2 匹配结束时间，其它 时间落在区间内
     */
    private static boolean matchesRecord(int time, int startTime, int endTime, int locationType) {
        switch (locationType) {
            case 1: {
                return time == startTime;
            }
            case 2: {
                return time == endTime;
            }
            default: {
                // Both bounds are inclusive: [100,199] matches 100, 150 and 199 but not 200.
                return startTime <= time && time <= endTime;
            }
        }
    }

    public Map<String, List<EventItem>> getEventMap() {
        // The live map, not a copy: it is null before initEventMap() and after clear(), and writes
        // through it change what the lookups see.
        return eventMap;
    }

    public void initEventMap() {
        // Keeps an existing map and its lists; only a missing map is replaced by an empty TreeMap.
        if (eventMap == null) {
            eventMap = new TreeMap<>();
        }
    }

    public boolean hasNoEvents(String... names) {
        if (names.length == 0) {
            // The null test covers a null or empty map and the isEmpty test covers a map whose
            // lists are all empty; listByNames() builds its list twice here.
            return listByNames() == null || listByNames().isEmpty();
        } else {
            return listByNames(names) == null || listByNames(names).isEmpty();
        }
    }

    protected void reset() {
        // Zeroes the bounds of the same Interval object instead of assigning a new one.
        currentIndex = 0;
        this.timeRange.left = 0;
        this.timeRange.right = 0;
    }

    private void onScheduleFetched(EventResultListener listener, DeviceInstance instance, int result, int r1, int r2) {
        // Any other result leaves loaded false and never calls the listener, so the next
        // setListener sends the request again.
        if (result == 0) {
            // loaded is set before the options check, so a null options object ends this with
            // loaded true, no records and no listener call.
            loaded = true;
            DeviceOptions options = device.getOptions();
            if (options == null) {
                return;
            }
            // The schedule is read back from the device's options rather than from the callback
            // arguments; the current and total values go unused.
            final String schedule = options.getRecordSchedule();
            loadSchedule(schedule);
            if (listener != null) {
                listener.onEventResult(device, 0);
            }
        }
    }

    /**
     * 通过gson把录像计划字符串转换成 List\<RecordScheduleDateInfoClass\>，并按天生成录像记录
     */
    private void loadSchedule(String scheduleStr) {
        if (TextUtils.isEmpty(scheduleStr)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // RecordScheduleDateInfoClass objects instead of plain maps.
        final Type type = new TypeToken<List<RemoteInfo.RecordScheduleDateInfoClass>>() {
        }.getType();
        // Malformed JSON makes Gson throw, and nothing here catches it.
        List<RemoteInfo.RecordScheduleDateInfoClass> recordSchedule = JsonUtils.getGson().fromJson(scheduleStr, type);
        if (recordSchedule != null && !recordSchedule.isEmpty()) {
            // One formatter serves the whole loop; getMonthStartSeconds sets it to GMT before each
            // parse.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            for (RemoteInfo.RecordScheduleDateInfoClass recordInfo : recordSchedule) {
                // Keeps only the entries for this device's config id, the same value the request
                // was sent with.
                if (recordInfo.getChnNum() != device.getConfigId()) {
                    continue;
                }
                String[] recordDays = recordInfo.getRecordDay();
                if (recordDays == null || recordDays.length == 0) {
                    continue;
                }
                for (String day : recordDays) {
                    // Each day string is read twice: the text after its last '-' is the hex day
                    // mask, and the text before it plus "-01" is the month. A mask of 0, or a
                    // month that fails to parse and yields 0, skips the string.
                    long result = parseHexMask(day);
                    int startTime = getMonthStartSeconds(day, format);
                    if (result != 0 && startTime > 0) {
                        /* 掩码的每一位对应当月的一天，位为1表示当天有录像 */
                        for (int i = 0; i < 32; i++) {
                            // Bit i stands for day i + 1 of the month.
                            byte b = (byte) (result >> i & 1);
                            if (b == 1) {
                                // Day i spans [monthStart + i * 86 400, monthStart + (i + 1) * 86
                                // 400 - 1]. Mask 0x5 sets bits 0 and 2, so with monthStart S it
                                // adds [S, S + 86 399] and [S + 172 800, S + 259 199].
                                int startTimeOfDay = startTime + i * (24 * 60 * 60);
                                if (dayRecords == null) {
                                    dayRecords = new ArrayList<>();
                                }
                                // Appended without removing earlier entries; the loaded check in
                                // setListener keeps a successful fetch from running this twice
                                // through that path.
                                dayRecords.add(new RecordInfo(new Interval(startTimeOfDay, startTimeOfDay + (24 * 60 * 60) - 1), 0));
                            }
                        }
                    }
                }

            }
        }

    }

    private static int getMonthStartSeconds(@NonNull String date, @NonNull SimpleDateFormat format) {
        String monthStr = date.substring(0, date.lastIndexOf("-")) + "-01";
        long result;
        try {
            // Parsing in GMT gives midnight GMT on the month's first day, and the Calendar round
            // trip keeps that instant.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date1 = format.parse(monthStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            result = calendar.getTimeInMillis() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 tells loadSchedule to skip this string.
            return 0;
        }
        return (int) result;
    }

    private static long parseHexMask(String source) {
        if (source != null && source.contains("-")) {
            // Upper-casing first lets one "0X" check cover "0x" as well: a suffix of 0x1F becomes
            // 1F, which parses to 31, meaning days 1 to 5.
            String hex = source.toUpperCase().substring(source.lastIndexOf("-") + 1);
            // Integer.parseInt throws NumberFormatException for text that is not hex or exceeds
            // 7FFFFFFF, and nothing here catches it.
            return Integer.parseInt(hex.startsWith("0X") ? hex.substring(2) : hex, 16);
        }
        return 0;
    }
}
