/*
 * Serializable page of LoginInfoDetail entries together with a separate total value.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;
import java.util.List;

public class LoginInfoList implements Serializable {
    private List<LoginInfoDetail> list;
    /**
     * total is a String set independently of list. It is not derived from list.size(), and nothing
     * keeps the two in step.
     */
    private String total;

    public List<LoginInfoDetail> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<LoginInfoDetail> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
