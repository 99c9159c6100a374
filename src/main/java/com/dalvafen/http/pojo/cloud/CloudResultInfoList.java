package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * Per-channel results of a cloud switch.
 */
public class CloudResultInfoList extends BaseInfo {
    private List<CloudResultInfo> list;

    public List<CloudResultInfo> getList() {
        return list;
    }

    public void setList(List<CloudResultInfo> list) {
        this.list = list;
    }
}
