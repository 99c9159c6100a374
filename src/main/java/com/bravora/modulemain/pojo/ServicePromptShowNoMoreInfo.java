/*
 * Carries one String-keyed Boolean map that is null until set; the getter and setter pass the same
 * reference without copying.
 */
package com.bravora.modulemain.pojo;

import java.util.HashMap;

public class ServicePromptShowNoMoreInfo {

    /**
     * 保存云存储提醒是否点击了不再提醒
     */
    private HashMap<String, Boolean> mCloudPastPayRemindShowOnMoreMap;

    public HashMap<String, Boolean> getCloudPastPayRemindShowOnMoreMap() {
        return mCloudPastPayRemindShowOnMoreMap;
    }

    public void setCloudPastPayRemindShowOnMoreMap(HashMap<String, Boolean> cloudPastPayRemindShowOnMoreMap) {
        mCloudPastPayRemindShowOnMoreMap = cloudPastPayRemindShowOnMoreMap;
    }
}
