/*
 * Records, per device, when and how often service reminders were dismissed or shown. The data is
 * split into a cloud storage part and a 4G data plan part, each held in a nested class. The outer
 * object only ties a device id to those two records. Every accessor reads or writes one field, and
 * any field never set stays null or zero. Nothing here compares the timestamps or counters against
 * a limit; the classes only carry them.
 */
package com.bravora.modulemain.pojo;

import java.util.HashMap;
import java.util.List;

/**
 * 设备的服务提醒记录
 */
public class ServicePromptInfo {

    /**
     * 设备唯一标识符
     */
    private String mDevId;

    /**
     * 云储存信息
     */
    private CloudPrompt mCloudPrompt;

    /**
     * 4G信息
     */
    private LTEPrompt mLTEPrompt;

    public String getDevId() {
        return mDevId;
    }

    /**
     * Returns null until setCloudPrompt is called, so callers check it before reading nested
     * fields.
     */
    public CloudPrompt getCloudPrompt() {
        return mCloudPrompt;
    }

    /**
     * Returns null until setLTEPrompt is called, the same as the cloud record.
     */
    public LTEPrompt getLTEPrompt() {
        return mLTEPrompt;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    public void setCloudPrompt(CloudPrompt cloudPrompt) {
        mCloudPrompt = cloudPrompt;
    }

    /**
     * The parameter is named like the nested class LTEPrompt; inside this method the name refers
     * to the argument, which is what gets stored.
     */
    public void setLTEPrompt(LTEPrompt LTEPrompt) {
        mLTEPrompt = LTEPrompt;
    }

    /**
     * 云服务提醒
     */
    public static class CloudPrompt {
        /**
         * 上次云存储关闭弹窗时间
         */
        private long mPastPayRemindTime;

        /**
         * 上次免费云存储关闭弹窗时间
         */
        private long mPastFreeRemindTime;

        /**
         * 上次云存储已过期关闭弹窗时间
         */
        private long mExpiredShowTime;

        /**
         * 云存储提醒的关闭次数
         */
        private int mPastPayRemindCount;

        /**
         * 免费云存储提醒的关闭次数
         */
        private int mPastFreeRemindCount;

        /**
         * 已过期提示的次数
         */
        private int mExpiredShowCount;

        /**
         * 按类型记录的云存储提醒次数
         */
        private HashMap<Integer, Integer> mPastPayRemindCountMap;

        /**
         * 按类型记录的云存储提醒时间
         */
        private HashMap<Integer, List<Long>> mPastPayRemindTimeListMap;


        /**
         * Every time and counter in CloudPrompt starts at 0, so a stored 0 cannot be told apart
         * from a value that was never set.
         */
        public long getPastPayRemindTime() {
            return mPastPayRemindTime;
        }

        public long getPastFreeRemindTime() {
            return mPastFreeRemindTime;
        }

        public long getExpiredShowTime() {
            return mExpiredShowTime;
        }

        public int getPastPayRemindCount() {
            return mPastPayRemindCount;
        }

        public int getPastFreeRemindCount() {
            return mPastFreeRemindCount;
        }

        public int getExpiredShowCount() {
            return mExpiredShowCount;
        }

        /**
         * Returns the live map, not a copy, so changes through the returned reference alter this
         * CloudPrompt; it is null until its setter runs.
         */
        public HashMap<Integer, Integer> getPastPayRemindCountMap() {
            return mPastPayRemindCountMap;
        }

        /**
         * The same sharing applies here, and each per-key list is the stored list itself, which
         * may be null or empty.
         */
        public HashMap<Integer, List<Long>> getPastPayRemindTimeListMap() {
            return mPastPayRemindTimeListMap;
        }

        public void setPastPayRemindTime(long pastPayRemindTime) {
            mPastPayRemindTime = pastPayRemindTime;
        }

        public void setPastFreeRemindTime(long pastFreeRemindTime) {
            mPastFreeRemindTime = pastFreeRemindTime;
        }

        public void setExpiredShowTime(long expiredShowTime) {
            mExpiredShowTime = expiredShowTime;
        }

        public void setPastPayRemindCount(int pastPayRemindCount) {
            mPastPayRemindCount = pastPayRemindCount;
        }

        public void setPastFreeRemindCount(int pastFreeRemindCount) {
            mPastFreeRemindCount = pastFreeRemindCount;
        }

        public void setExpiredShowCount(int expiredShowCount) {
            mExpiredShowCount = expiredShowCount;
        }

        /**
         * Keeps the caller's map by reference, so caller and object share it after this call.
         */
        public void setPastPayRemindCountMap(HashMap<Integer, Integer> pastPayRemindCountMap) {
            mPastPayRemindCountMap = pastPayRemindCountMap;
        }

        public void setPastPayRemindTimeListMap(HashMap<Integer, List<Long>> pastPayRemindTimeListMap) {
            mPastPayRemindTimeListMap = pastPayRemindTimeListMap;
        }

        @Override
        public String toString() {
            // Only the six scalar fields are printed; the two maps are left out.
            return "CloudPrompt{" +
                    "mPastPayRemindTime=" + mPastPayRemindTime +
                    ", mPastFreeRemindTime=" + mPastFreeRemindTime +
                    ", mExpiredShowTime=" + mExpiredShowTime +
                    ", mPastPayRemindCount=" + mPastPayRemindCount +
                    ", mPastFreeRemindCount=" + mPastFreeRemindCount +
                    ", mExpiredShowCount=" + mExpiredShowCount +
                    '}';
        }
    }

    /**
     * 4G流量包提醒
     */
    public static class LTEPrompt {
        /**
         * 上次流量包提醒关闭的时间
         */
        private long mPastRemindTime;

        /**
         * 上次已过期提示的时间
         */
        private long mExpiredShowTime;

        /**
         * 流量包提醒的关闭次数
         */
        private int mPastRemindCount;

        /**
         * 已过期提示的次数
         */
        private int mExpiredShowCount;

        /**
         * LTEPrompt mirrors the cloud record with one dismissal time and count and one expiry time
         * and count, all 0 until set.
         */
        public long getPastRemindTime() {
            return mPastRemindTime;
        }

        public long getExpiredShowTime() {
            return mExpiredShowTime;
        }

        public int getPastRemindCount() {
            return mPastRemindCount;
        }

        public int getExpiredShowCount() {
            return mExpiredShowCount;
        }

        public void setPastRemindTime(long pastRemindTime) {
            mPastRemindTime = pastRemindTime;
        }

        public void setExpiredShowTime(long expiredShowTime) {
            mExpiredShowTime = expiredShowTime;
        }

        public void setPastRemindCount(int pastRemindCount) {
            mPastRemindCount = pastRemindCount;
        }

        public void setExpiredShowCount(int expiredShowCount) {
            mExpiredShowCount = expiredShowCount;
        }

        @Override
        public String toString() {
            return "LTEPrompt{" +
                    "mPastRemindTime=" + mPastRemindTime +
                    ", mExpiredShowTime=" + mExpiredShowTime +
                    ", mPastRemindCount=" + mPastRemindCount +
                    ", mExpiredShowCount=" + mExpiredShowCount +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nested records print through their own toString, and a record never set prints as null.
        return "ServicePromptInfo{" +
                "mDevId='" + mDevId + '\'' +
                ", mCloudPrompt=" + mCloudPrompt +
                ", mLTEPrompt=" + mLTEPrompt +
                '}';
    }
}
