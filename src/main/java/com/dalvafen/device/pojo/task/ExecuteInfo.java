/*
 * Pairs a setup tag with a state enum and keeps a growing list of cost times for that step.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.device.dev.DeviceSetupTag;

import java.util.ArrayList;
import java.util.List;

public class ExecuteInfo {
    private DeviceSetupTag tag;
    private Enum state;
    /**
     * Stays null until the first addCostTime or setCostList, so getCostList can return null;
     * addCostTime creates the list lazily and appends times in call order.
     */
    private List<Long> costList;

    public ExecuteInfo(DeviceSetupTag tag, Enum state) {
        this.tag = tag;
        this.state = state;
    }

    public void addCostTime(long time) {
        if (costList == null) {
            costList = new ArrayList<>();
        }
        costList.add(time);
    }

    public List<Long> getCostList() {
        return costList;
    }

    public Enum getState() {
        return state;
    }

    public DeviceSetupTag getTag() {
        return tag;
    }

    public void setCostList(List<Long> costList) {
        this.costList = costList;
    }

    public void setState(Enum state) {
        this.state = state;
    }

    public void setTag(DeviceSetupTag tag) {
        this.tag = tag;
    }
}
