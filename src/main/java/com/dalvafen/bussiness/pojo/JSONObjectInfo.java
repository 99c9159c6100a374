/*
 * Pairs a JSONObject with a key name; cloneSelf makes a shallow copy whose object field refers to
 * the same JSONObject.
 */
package com.dalvafen.bussiness.pojo;

import org.json.JSONObject;

/**
 * Json格式封装类
 */
public class JSONObjectInfo {
    public JSONObject object;
    public String keyName;

    public JSONObjectInfo cloneSelf(){
        JSONObjectInfo instance  = new JSONObjectInfo();
        instance.object         = object;
        instance.keyName        = keyName;
        return instance;
    }
}
