/*
 * Mutable record of one device's viewing session metrics: start and end stamps for live view,
 * playback, connection and first frame, counters for user actions, and flags about how the device
 * was reached. Callers fill in a start and an end, then use the add or get methods to turn each
 * pair into a duration.
 */
package com.bravora.modulemain.pojo;

public class DisplayLogInfo {
    public String mDeviceId;
    public long mLiveStartTime;
    public long mLiveEndTime;
    public long mTotalLiveTime;
    public long mPlaybackStartTime;
    public long mPlaybackEndTime;
    public long mTotalPlaybackTime;
    public long mConnectStartTime;
    public long mConnectEndTime;
    public long mFirstFrameStartTime;
    public long mFirstFrameEndTime;

    public int mLightCtrlNums;       //灯控统计
    public int mRecordNums;          //录像统计
    public int mTalkNums;            //对讲统计
    public int mScreenShotNums;      //截屏统计
    public int mPTZCtrlNums;         //云控统计

    public long mDataTrafficInit;    //流量统计起始值
    public int mNetType;            //当前网络类型: 0 基础网, 1 普通4g, 2 OOB
    public boolean mFromGroup;      //是否从分组列表进入
    public int mOOB = -1;               //首次接入设备是否通过OOB
    public int mInstallMode = -1;       //安装方式
    public boolean mRecordFound;    //是否找到录像
    public int mSoundOnState = -1;      //声音开关 -1：未确定 0：开  1：关
    public int mScreenSplit;        //默认分屏方式
    /**
     * Start 1000 and end 4000 add 3000, while a start of zero or less adds nothing. The start is
     * not cleared here, so each extra call adds the same span again.
     */
    public void addLiveTime(){
        if (mLiveStartTime > 0){
            mTotalLiveTime += mLiveEndTime - mLiveStartTime;
        }
    }

    public void addPlaybackTime(){
        if (mPlaybackStartTime > 0){
            mTotalPlaybackTime += mPlaybackEndTime - mPlaybackStartTime;
        }
    }

    public long getConnectSpendTime(){
        return mConnectEndTime - mConnectStartTime;
    }

    public long getFirstFrameSpendTime(){
        return mFirstFrameEndTime - mFirstFrameStartTime;
    }
}
