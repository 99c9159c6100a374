// Stand-in for com.aliyun.sls.android.sdk.model.LogGroup of the Aliyun Log Service (SLS) Android
// SDK, old API (not served): the logs of one topic and source, sent as the service's JSON form.
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    /** {"__topic__":..., "__source__":..., "__logs__":[{key:value,...},...]} */
    public String LogGroupToJsonString() {
        try {
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                array.put(new JSONObject(log.GetContent()));
            }
            JSONObject group = new JSONObject();
            group.put("__topic__", topic == null ? "" : topic);
            group.put("__source__", source == null ? "" : source);
            group.put("__logs__", array);
            return group.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
