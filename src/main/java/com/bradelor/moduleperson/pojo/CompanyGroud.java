/*
 * Groups devices under a company name with a device count, a list of child devices and a list of
 * device-ownership entries from the help-center response type. It only stores values, and
 * deviceNum is set separately rather than derived from the size of either list.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyGroud {
    private String companyName;
    private int deviceNum;
    /**
     * Starts as an empty list, so getChlidList returns null only if setChlidList was given null.
     */
    private List<DeviceChild> chlidList = new ArrayList<>();
    /**
     * Unlike chlidList, this has no initial value and is null until set.
     */
    private List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList;

    public List<DeviceChild> getChlidList() {
        return chlidList;
    }

    public List<SupportCenterInfo.DataBean.DeviceBelongListBean> getCompanyList() {
        return companyList;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setChlidList(List<DeviceChild> chlidList) {
        this.chlidList = chlidList;
    }

    public void setCompanyList(List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList) {
        this.companyList = companyList;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
}
