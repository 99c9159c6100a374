/*
 * Collects usage events and operated objects in memory as JSON arrays for later reporting, through
 * one process-wide instance. recordEvent appends events of type 1, and recordTimedEvent appends
 * events of type 0 with a duration in seconds. Timed events also set the current module name,
 * taken from the part of the path before the first slash. Start and end times live in a tag map
 * that getElapsedSeconds reads. reset swaps in fresh arrays and a fresh map but leaves the module
 * name as it was, and the getters return the live arrays.
 */
package com.dalvafen.modulelist.helper;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionTracker {

    private JSONArray objectList;
    private JSONArray eventList;
    private String moduleName;
    private HashMap<String, Long> tagTimes;

    /**
     * volatile, so the double-checked lock in getInstance never hands out a reference to a partly
     * constructed tracker.
     */
    private static volatile ActionTracker instance;

    private ActionTracker() {
        reset();
    }

    /**
     * 获取操作对象上报对象
     */
    public JSONArray getObjectList() {
        return objectList;
    }

    /**
     * 获取模块名
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * 获取事件上报对象
     */
    public JSONArray getEventList() {
        return eventList;
    }

    public static ActionTracker getInstance() {
        if (instance == null) {
            synchronized (ActionTracker.class) {
                if (instance == null) {
                    instance = new ActionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 获取耗时：S
     */
    public long getElapsedSeconds() {
        // Returns -1 when no start tag is recorded, and measures up to now when the end tag is
        // absent. Integer division truncates: a start of 1000 and a stop of 3500 give 2 seconds.
        long elapsedSeconds = -1;
        if (tagTimes != null) {
            Long startMills = tagTimes.get("add_start_tag");
            Long stopMills = tagTimes.get("add_end_tag");
            if (startMills == null) {
                return -1;
            }
            if (stopMills == null) {
                stopMills = System.currentTimeMillis();
            }
            elapsedSeconds = (stopMills - startMills) / 1000;
        }
        return elapsedSeconds;
    }

    /**
     * 清空数据
     */
    public void reset() {
        // Fresh objects are created rather than the old ones cleared, so arrays obtained earlier
        // through the getters keep their contents.
        eventList = new JSONArray();
        objectList = new JSONArray();
        tagTimes = new HashMap<>();
    }

    public void setAddStartTime(long millis) {
        putTagTime("add_start_tag", millis);
    }

    protected void putTagTime(String tag, long millis) {
        if (tagTimes != null) {
            tagTimes.put(tag, millis);
        }
    }

    public void addObject(JSONObject obj) {
        try {
            objectList.put(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录本地行为
     * @param cls 例：module/behavior （如 add/list）
     */
    public void recordEvent(String cls) {
        addEvent(cls, 1, -1);
    }

    public void addEvent(String cls, int type, long seconds) {
        try {
            JSONObject object = new JSONObject();
            object.put("C", cls);
            object.put("T", type);
            // C holds the module/behavior path, T the type and S the seconds; S is written only
            // for positive values, so the -1 that recordEvent passes leaves it out.
            if (seconds > 0) {
                object.put("S", seconds);
            }
            eventList.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录耗时事件
     * @param cls 例：module/behavior （如 add/confirm）
     * @param seconds 单位s
     */
    public void recordTimedEvent(String cls, long seconds) {
        addEvent(cls, 0, seconds);
        updateModuleName(cls);
    }

    protected void updateModuleName(String cls) {
        if (TextUtils.isEmpty(cls)) return;
        // For "add/confirm" the first part is "add", which becomes the module name. Plain "add"
        // splits to itself and is ignored because it equals cls, and "/x" gives an empty first
        // part and is ignored too.
        String[] parts = cls.split("/");
        String moduleName = parts[0];
        if (TextUtils.isEmpty(moduleName)) return;
        // cls 中含有 /
        if (!cls.equals(moduleName)) {
            this.moduleName = moduleName;
        }
    }

}
