/*
 * Holds a title string and a description string for provider registration content, set by the
 * two-argument constructor and changed or read through the accessors.
 */
package com.dalvafen.http.pojo.networkmap;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

public class ProviderRegContentInfo extends BaseInfo implements Serializable {
    private String RegContentTitle;
    private String RegContentDesp;

    public String getRegContentDesp() {
        return RegContentDesp;
    }

    public String getRegContentTitle() {
        return RegContentTitle;
    }

    public void setRegContentDesp(String regContentDesp) {
        RegContentDesp = regContentDesp;
    }

    public void setRegContentTitle(String regContentTitle) {
        RegContentTitle = regContentTitle;
    }

    /**
     * Declaring this constructor removes Java's default no-argument one, so every instance needs
     * both strings passed at creation.
     */
    public ProviderRegContentInfo(String regContentTitle, String regContentDesp) {
        RegContentTitle = regContentTitle;
        RegContentDesp = regContentDesp;
    }
}
