/*
 * Indexes device-ownership entries by company id once, at construction, so a lookup for a company
 * returns its entries in input order without scanning the list again.
 */
package com.bradelor.moduleperson.helper;

import android.util.SparseArray;

import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DeviceBelongGrouper {

    private List<SupportCenterInfo.DataBean.DeviceBelongListBean> belongList;
    private SparseArray<List<SupportCenterInfo.DataBean.DeviceBelongListBean>> groupsByCompany;

    public DeviceBelongGrouper(List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceBelongList) {
        // A null list is treated as empty, so grouping needs no null check and every lookup then
        // returns the empty list.
        this.belongList = null == deviceBelongList ? Collections.<SupportCenterInfo.DataBean.DeviceBelongListBean>emptyList() : deviceBelongList;
        groupByCompany();
    }

    public List<SupportCenterInfo.DataBean.DeviceBelongListBean> getBelongListByCompany(int companyId) {
        // A company with no entries gets an immutable empty list rather than null, so callers can
        // iterate the result directly.
        return groupsByCompany.get(companyId, Collections.<SupportCenterInfo.DataBean.DeviceBelongListBean>emptyList());
    }

    private void groupByCompany() {
        groupsByCompany = new SparseArray<>();

        for (SupportCenterInfo.DataBean.DeviceBelongListBean belong : belongList) {
            List<SupportCenterInfo.DataBean.DeviceBelongListBean> belongs = groupsByCompany.get(belong.getCompany_id());
            if (null == belongs) {
                belongs = new ArrayList<>();
                groupsByCompany.put(belong.getCompany_id(), belongs);
            }

            belongs.add(belong);
        }
    }

}
