package com.bravora.commonutils.data;

/**
 * Per device (by its id), what HabitCache remembers about a device the user added: when it was
 * added, how many app starts have seen it since, and whether its banner shows. Kept as JSON.
 */
public class DeviceBelongInfo {

    private String eseeid;
    private long addTime;
    private int numberOfStart;
    private boolean show;

    public DeviceBelongInfo(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getEseeid() {
        return eseeid;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getNumberOfStart() {
        return numberOfStart;
    }

    public void setNumberOfStart(int numberOfStart) {
        this.numberOfStart = numberOfStart;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
