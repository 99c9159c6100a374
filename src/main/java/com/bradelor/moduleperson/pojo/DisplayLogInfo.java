/*
 * Accumulates per-device viewing statistics in public fields: connect and first-frame timings,
 * live and playback durations, and counters for user actions. Callers fill in the start and end
 * stamps directly, then call addLiveTime or addPlaybackTime to add each finished session to the
 * running totals.
 */
package com.bradelor.moduleperson.pojo;

public class DisplayLogInfo {
    public String mDeviceId;        // 设备ID
    public long mFirstFrameStartTime;   // 首帧起始时间
    public long mFirstFrameEndTime;     // 首帧结束时间
    public long mConnectStartTime;  // 连接起始时间
    public long mConnectEndTime;    // 连接结束时间
    public long mLiveStartTime;      // 实时播放开始时间
    public long mLiveEndTime;
    public long mPlaybackStartTime;     // 回放开始时间
    public long mPlaybackEndTime;
    public long mTotalLiveTime;      // 总实时时长
    public long mTotalPlaybackTime;    // 总回放时长
    public boolean mFromGroup;      // 是否来自分组
    public int mNetType;            // 网络类型
    public long mDataTrafficInit;     // 本次数据流量
    public boolean mRecordFound;    // 是否录像存在
    public int mScreenShotNums;     // 截图次数
    public int mTalkNums;           // 通话次数
    public int mRecordNums;         // 录像次数
    public int mPTZCtrlNums;        // PTZ控制次数
    public int mLightCtrlNums;      // 灯光控制次数
    public int mScreenSplit;        // 分屏数
    /**
     * These three start at -1 rather than 0.
     */
    public int mOOB = -1;           // OOB 状态
    public int mInstallMode = -1;   // 安装模式
    public int mSoundOnState = -1;  // 声音开启状态

    public void addLiveTime(){
        // A start time of 0 or less adds nothing, so a session that never started is skipped. For
        // example, start 1000 and end 4000 add 3000 to the total.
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
        // There is no guard here, so if either stamp is unset the difference can be zero or
        // negative.
        return mConnectEndTime - mConnectStartTime;
    }
    public long getFirstFrameSpendTime(){
        return mFirstFrameEndTime - mFirstFrameStartTime;
    }

}
