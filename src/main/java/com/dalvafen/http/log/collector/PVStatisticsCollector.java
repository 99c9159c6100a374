/*
 * Tracks page views for activities and named events in one shared collector and uploads them as a
 * "PVStatistics" log. Start and end calls record a start time per name and feed recordPageView.
 * Inside the shared instance's "PV" entry it keeps a JSON stat per page (count, total, min, max
 * and average seconds) and a "PPath" list of pages in visit order. Each end of a known page also
 * saves the current log through the device API. flushPageViews unpacks PV into top-level fields
 * and uploads, and afterUpload then installs a fresh instance.
 */
package com.dalvafen.http.log.collector;

import android.app.Activity;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.log.BaseLog;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PVStatisticsCollector extends BaseLog {

    /**
     * Start time in ms per activity local class name; each start overwrites the entry, and entries
     * are never removed.
     */
    private HashMap<String, Long> activityStartTimes;
    /**
     * Start time in ms per event name passed to recordEvent, kept the same way.
     */
    private HashMap<String, Long> eventStartTimes;

    /**
     * Shared collector that all statistics go into. afterUpload replaces it, so re-read
     * getInstance() instead of keeping an old reference.
     */
    private static PVStatisticsCollector instance = new PVStatisticsCollector();

    public static PVStatisticsCollector getInstance() {
        return instance;
    }

    public PVStatisticsCollector() {
        activityStartTimes = new HashMap<>();
        eventStartTimes = new HashMap<>();
    }

    public void recordEvent(String eventName, boolean isStart) {
        if (isStart) {
            eventStartTimes.put(eventName, System.currentTimeMillis());
        }

        // An end call with no earlier start for the name is ignored; a start call reports an
        // interval near 0 ms.
        if (eventStartTimes.containsKey(eventName)) {
            long startTime = eventStartTimes.get(eventName);
            long timeInterval = System.currentTimeMillis() - startTime;
            recordPageView(eventName, (int) timeInterval, isStart);
        }
    }

  public void recordActivity(Activity activity, boolean isStart) {
    String name = activity.getLocalClassName();
    if (isStart) {
      activityStartTimes.put(name, System.currentTimeMillis());
    }

    // The start time of X35MainActivity is still stored above, but no page view is reported for
    // it.
    if(name.endsWith("X35MainActivity")){
      return;
    }

    if (activityStartTimes.containsKey(name)) {
      long startTime = activityStartTimes.get(name);
      long timeInterval = System.currentTimeMillis() - startTime;
      //剪切包名
      String[] nameArr = name.split("\\.");
      String pageName = nameArr[nameArr.length - 1];
      getInstance().recordPageView(pageName, (int) timeInterval, isStart);
    }
  }

    public void recordPageView(String pageName, int timeInterval, boolean isStart
    ) {
        // Converts ms to whole seconds with a floor of 1: 2500 ms gives 2, while 800 ms and
        // exactly 1000 ms give 1.
        int interval = timeInterval > 1000 ? (timeInterval) / 1000 : 1;

        // Reads and writes the static instance, whichever object this method is called on.
        Object pv = instance.get("PV");
        try {
            if (null != pv) {
                JSONObject pop = new JSONObject(pv.toString());
                // For a page seen before, a start adds one to Cnt and appends the page to PPath;
                // an end folds the duration into its stats, averaging over the current Cnt.
                if (pop.has(pageName)) {
                    JSONObject object = pop.getJSONObject(pageName);
                    int cnt = object.getInt("Cnt");
                    if (isStart) {
                        object.put("Cnt", ++cnt);
                        //补充路径
                        ArrayList arrayList = JsonUtils.getGson().fromJson(pop.getString("PPath"), ArrayList.class);
                        arrayList.add(pageName);
                        pop.put("PPath", arrayList);
                    } else {
                        updateStats(object, interval, cnt);
                    }
                    pop.put(pageName, object);
                    instance.put("PV", pop);

                    if (!isStart) {
                        // Saves the whole current log through the device API, stamped in epoch
                        // seconds.
                        ApiManager.peekInstance().getDeviceApi().saveLog(getTag(), getTopic(), getSource(), getJson(), (int) (System.currentTimeMillis() / 1000), null, null);
                    }

                } else {
                    // The first sighting of a page creates its stat with Cnt 1 and adds it to
                    // PPath, whether the call is a start or an end; no duration is recorded on
                    // that call.
                    pop.put(pageName, createStat());
                    instance.put("PV", pop);
                    appendPath(pageName);
                }
            } else {
                // With no PV yet, starts it with this page alone, and appendPath then adds PPath.
                JSONObject object = createStat();
                JSONObject dic = new JSONObject();
                dic.put(pageName, object);
                instance.put("PV", dic);
                appendPath(pageName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void flushPageViews() {
        // Moves every entry of PV, each page stat and PPath, to its own top-level field and
        // uploads. A PV that fails to parse is dropped and the upload still runs; with no PV,
        // nothing is uploaded.
        Object pv = instance.get("PV");
        if (instance.get("PV") != null) {
            instance.remove("PV");
            try {
                JSONObject pvDic = new JSONObject(pv.toString());
                Iterator iterator = pvDic.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    instance.put(key, pvDic.get(key));
                }
            } catch (JSONException e) {
            }

            instance.upload();

        }
    }

    /**
     * Adds the page to PPath, creating PPath and PV when they are absent.
     */
    private void appendPath(String pageName) {
        Object pv = instance.get("PV");
        try {
            if (pv != null) {
                JSONObject dic = new JSONObject(pv.toString());
                ArrayList arrayList;
                if (dic.has("PPath")) {
                    arrayList = JsonUtils.getGson().fromJson(dic.getString("PPath"), ArrayList.class);
                } else {
                    arrayList = new ArrayList();
                }
                arrayList.add(pageName);
                dic.put("PPath", arrayList);
                instance.put("PV", dic);
            } else {
                JSONObject dic = new JSONObject();
                ArrayList arrayList = new ArrayList();
                arrayList.add(pageName);
                dic.put("PPath", arrayList);
                instance.put("PV", dic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject createStat() {
        JSONObject dic = new JSONObject();
        try {
            // Cnt starts at 1 and durations at 0; updateStats reads a MinD of 0 as not yet set.
            dic.put("Cnt", 1);
            dic.put("TotalD", 0);
            dic.put("MinD", 0);
            dic.put("MaxD", 0);
            dic.put("AvD", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dic;
    }

    private JSONObject updateStats(JSONObject dic, int duration, int count) {

        try {
            int totalD = dic.getInt("TotalD");
            totalD += duration;

            int minD = dic.getInt("MinD");
            // The first duration becomes the minimum because 0 stands for unset.
            if (minD <= 0) {
                minD = duration;
            }

            minD = duration < minD ? duration : minD;

            int maxD = dic.getInt("MaxD");
            maxD = duration > maxD ? duration : maxD;

            int avD = dic.getInt("AvD");
            // Integer average over Cnt, which is at least 1. For a page ended after 3 s and later
            // after 5 s: first TotalD 3, MinD 3, MaxD 3, AvD 3; then with Cnt 2, TotalD 8, MinD 3,
            // MaxD 5, AvD 4.
            avD = totalD / count;

            dic.put("TotalD", totalD);
            dic.put("MinD", minD);
            dic.put("MaxD", maxD);
            dic.put("AvD", avD);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dic;
    }

    @Override
    public void afterUpload() {
        super.afterUpload();
        // Replaces the shared collector, so the next round starts with an empty PV and empty
        // start-time maps.
        instance = new PVStatisticsCollector();
    }

    @Override
    public String getSource() {
        return "PVStatistics";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {

    }
}
