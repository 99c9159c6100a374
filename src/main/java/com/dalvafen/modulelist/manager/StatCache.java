/*
 * Holds two in-memory JSON arrays, one for stats and one for events, in a process-wide instance.
 * init must run first; before it, getInstance returns null, and each later call replaces the
 * instance. addStat appends objects of the form {"P": action, "S": time}, and reset swaps in new
 * empty arrays.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatCache {
    private static StatCache cache;

    private JSONArray statArray;
    private JSONArray eventArray;

    public static StatCache getInstance() {
        return cache;
    }

    public static void init(Context context) {
        cache = new StatCache();
        cache.reset();
    }

    public JSONArray getEventArray() {
        return eventArray;
    }

    public JSONArray getStatArray() {
        return statArray;
    }

    public void reset() {
        statArray = new JSONArray();
        eventArray = new JSONArray();
    }

    public void addEvent(JSONObject eventObj) {
        try {
            eventArray.put(eventObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addStat(String action, long time) {
        try {
            JSONObject statObj = new JSONObject();
            statObj.put("P", action);
            statObj.put("S", time);
            statArray.put(statObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
