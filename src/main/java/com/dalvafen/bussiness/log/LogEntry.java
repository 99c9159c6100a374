/*
 * One log record, exposing its JSON form, topic, content map, tag, source and accepted platform.
 */
package com.dalvafen.bussiness.log;

import java.util.Map;

public interface LogEntry {
    String getJson();
    String getTopic();
    Map<String,Object> getContent();
    Map<String,Object> getContent(boolean only);
    int getTag();
    String getSource();
    String getAcceptPlatform();
}
