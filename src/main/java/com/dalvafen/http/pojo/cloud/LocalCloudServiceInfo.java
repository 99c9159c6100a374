/*
 * Holds locally kept cloud service state: a free flag, the cycle length, days and hours left in
 * the current cycle, total days left, long start and end times, a channel, the current and
 * previous CloudServiceInfo, and the total days of the package in use. It only stores values
 * through setters and returns them through getters and toString; nothing here computes the day or
 * hour figures, so whoever fills it must keep them consistent.
 */
package com.dalvafen.http.pojo.cloud;

public class LocalCloudServiceInfo {

    private boolean mIsFree;
    private int mCircleDay;   //一个循环周期有多少天
    private int mCurrentLeftDay;  //当前周期剩余天数
    private int mCurrentLeftHour;         //当前周期天数剩下的小时
    private int mTotalLeftDay;
    /**
     * mStartTime and mEndTime are long, unlike the int times in CloudServiceInfo, so an int from
     * getCloud_starttime or getCloud_endtime widens into them without loss.
     */
    private long mStartTime;
    private long mEndTime;
    private int mChannel;
    private CloudServiceInfo mServiceInfo;
    private CloudServiceInfo mLastServiceInfo;
    private int mUsingPackageTotalDay;

    public int getChannel() {
        return mChannel;
    }

    public int getCircleDay() {
        return mCircleDay;
    }

    public int getCurrentLeftDay() {
        return mCurrentLeftDay;
    }

    public int getCurrentLeftHour() {
        return mCurrentLeftHour;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public CloudServiceInfo getLastServiceInfo() {
        return mLastServiceInfo;
    }

    public CloudServiceInfo getServiceInfo() {
        return mServiceInfo;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getTotalLeftDay() {
        return mTotalLeftDay;
    }

    public int getUsingPackageTotalDay() {
        return mUsingPackageTotalDay;
    }

    public boolean isFree() {
        return mIsFree;
    }

    /**
     * The parameter is named type, but it is stored in mChannel and read back by getChannel.
     */
    public void setChannel(int type) {
        this.mChannel = type;
    }

    public void setCircleDay(int circleDay) {
        this.mCircleDay = circleDay;
    }

    public void setCurrentLeftDay(int currentLeftDay) {
        this.mCurrentLeftDay = currentLeftDay;
    }

    public void setCurrentLeftHour(int currentLeftHour) {
        this.mCurrentLeftHour = currentLeftHour;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setFree(boolean free) {
        this.mIsFree = free;
    }

    public void setLastServiceInfo(CloudServiceInfo lastServiceInfo) {
        this.mLastServiceInfo = lastServiceInfo;
    }

    public void setServiceInfo(CloudServiceInfo cloudInfo) {
        this.mServiceInfo = cloudInfo;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setTotalLeftDay(int totalLeftDay) {
        this.mTotalLeftDay = totalLeftDay;
    }

    public void setUsingPackageTotalDay(int usingPackageTotalDay) {
        this.mUsingPackageTotalDay = usingPackageTotalDay;
    }

    @Override
    public String toString() {
        // mServiceInfo and mLastServiceInfo print through CloudServiceInfo, which declares no
        // toString, so they appear as Object.toString output (class name and hash code), or "null"
        // when unset.
        return "LocalCloudServiceInfo{" +
                "mIsFree=" + mIsFree +
                ", mCircleDay=" + mCircleDay +
                ", mCurrentLeftDay=" + mCurrentLeftDay +
                ", mCurrentLeftHour=" + mCurrentLeftHour +
                ", mTotalLeftDay=" + mTotalLeftDay +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mChannel=" + mChannel +
                ", mServiceInfo=" + mServiceInfo +
                ", mLastServiceInfo=" + mLastServiceInfo +
                ", mUsingPackageTotalDay=" + mUsingPackageTotalDay +
                '}';
    }
}
