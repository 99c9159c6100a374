/*
 * Pairs a group date string with the list of local resource entries under it. Both stay null until
 * set.
 */
package com.bradelor.moduleperson.pojo;

import java.util.List;

public class LocalResourceGroupInfo {
    private String groupDate; //分组日期
    private List<LocalResourceInfo> listInfo;

    public String getGroupDate() {
        return groupDate;
    }

    public List<LocalResourceInfo> getListInfo() {
        return listInfo;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public void setListInfo(List<LocalResourceInfo> listInfo) {
        this.listInfo = listInfo;
    }
}
