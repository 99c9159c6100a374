/*
 * Holds a list of LvShareInfo entries with a total count. The total is stored as given, not
 * derived from the list size.
 */
package com.bradelor.moduleperson.pojo;

import java.util.List;

public class LvShareListInfo {
    private List<LvShareInfo> data;
    private int total;

    public List<LvShareInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setData(List<LvShareInfo> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
