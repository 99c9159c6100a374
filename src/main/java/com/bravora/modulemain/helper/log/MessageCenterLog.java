/*
 * Gathers usage statistics for the message center, all written into the record in
 * beforeGenContent: page and stay time, filter and action counters, device context and load
 * timings. Each field starts at a sentinel: 0 for counters, and -1 or null for values where 0 is a
 * real reading. beforeGenContent leaves out any field still at its sentinel. Timings use two
 * clocks: enterPage stamps enterTime for the stay duration, and startTimer stamps startTime for
 * the three load durations, each of which keeps its first measurement.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.BaseLog;

public class MessageCenterLog extends BaseLog implements MessageCenterLogger {

    private int page;

    private int stayDuration;

    private int clearUnreadCnt = 0;

    private int filterCnt = 0;

    private int typeFilterCnt;

    private int channelFilterCnt;

    private int deviceFilterCnt;

    private int dateFilterCnt;

    /**
     * -1 means not set, so a real count of 0 is still reported. The same holds for msgDevicesCnt,
     * imgMsgCnt, msgCnt, cloudStatus, tfStatus and loaded.
     */
    private int devicesCnt = -1;

    private int msgDevicesCnt = -1;

    private int imgMsgCnt = -1;

    private String deviceId;

    /** 消息总数 */
    private int msgCnt = -1;

    private int screenShotNum;

    private int recordNum;

    private int saveNum;

    private int downloadNum;

    private int playbackNum;

    private int cloudBannerNum;

    private int settingNum;

    private String deviceModule;

    /**
     * Boxed, so that null can mean not set while any int, including 0, is reported.
     */
    private Integer channelCnt;

    private int cloudStatus = -1;

    private int tfStatus = -1;

    private int moreMsgCnt;

    private int loaded = -1;

    private int loadDuration;

    private int alarmClickCnt;

    private int cloudLoadDuration;

    private int tfLoadDuration;

    /**
     * Shared start point for tfLoadDuration, cloudLoadDuration and loadDuration, so startTimer has
     * to run before those three calls.
     */
    private long startTime;

    /**
     * Start point for stayDuration only. updateStayDuration recomputes from it on every call, so
     * the last call wins.
     */
    private long enterTime;

    @Override
    public String getSource() {
        return "MessageCenter";
    }

    @Override
    protected void beforeGenContent() {
        // Page is written every time. If enterPage never ran, it is 0.
        put("Page", page);
        if (stayDuration > 0) {
            put("Stay", stayDuration);
        }
        if (clearUnreadCnt > 0) {
            put("ClearUnreadCnt", clearUnreadCnt);
        }
        if (filterCnt > 0) {
            put("FilterCnt", filterCnt);
        }
        if (devicesCnt > -1) {
            put("DevicesCnt", devicesCnt);
        }
        if (msgDevicesCnt > -1) {
            put("MsgDevicesCnt", msgDevicesCnt);
        }

        if (imgMsgCnt > -1) {
            put("ImgMsgCnt", imgMsgCnt);
        }
        if (dateFilterCnt > 0) {
            put("DateFilterCnt", dateFilterCnt);
        }
        if (typeFilterCnt > 0) {
            put("TypeFilterCnt", typeFilterCnt);
        }
        if (channelFilterCnt > 0) {
            put("ChannelFilterCnt", channelFilterCnt);
        }
        if (deviceFilterCnt > 0) {
            put("DeviceFilterCnt", deviceFilterCnt);
        }
        if (deviceId != null) {
            put("DeviceID", deviceId);
        }
        if (deviceModule != null) {
            put("DeviceModule", deviceModule);
        }
        if (channelCnt != null) {
            put("ChannelCnt", channelCnt);
        }
        if (msgCnt > -1) {
            put("MsgCnt", msgCnt);
        }
        if (screenShotNum > 0) {
            put("ScreenShotNum", screenShotNum);
        }
        if (recordNum > 0) {
            put("RecordNum", recordNum);
        }
        if (saveNum > 0) {
            put("SaveNum", saveNum);
        }
        if (playbackNum > 0) {
            put("PlaybackNum", playbackNum);
        }
        if (downloadNum > 0) {
            put("DownloadNum", downloadNum);
        }
        if (cloudBannerNum > 0) {
            put("CloudBannerNum", cloudBannerNum);
        }
        if (settingNum > 0) {
            put("SettingNum", settingNum);
        }
        if (cloudStatus > -1) {
            put("CloudStatus", cloudStatus);
        }
        if (tfStatus > -1) {
            put("TFStatus", tfStatus);
        }
        if (moreMsgCnt > 0) {
            put("MoreMsgCnt", moreMsgCnt);
        }
        if (loaded > -1) {
            put("Loaded", loaded);
        }
        if (loadDuration > 0) {
            put("LoadDuration", loadDuration);
        }
        if (alarmClickCnt > 0) {
            put("AlarmClick", alarmClickCnt);
        }
        if (cloudLoadDuration > 0) {
            put("CloudLD", cloudLoadDuration);
        }
        if (tfLoadDuration > 0) {
            put("TFLD", tfLoadDuration);
        }

    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void enterPage(int page) {
        // Calling enterPage again replaces the page and restarts the stay clock.
        this.page = page;
        enterTime = System.currentTimeMillis();
    }

    @Override
    public void updateStayDuration() {
        // Whole seconds since enterPage, truncated, e.g. 4500 ms gives 4. A stay under one second
        // stays 0 and is left out.
        this.stayDuration = (int) (((float) (System.currentTimeMillis() - enterTime)) * 0.001f);
    }

    @Override
    public void countClearUnread() {
        clearUnreadCnt++;
    }

    @Override
    public void countFilter() {
        // filterCnt is a separate counter: countTypeFilter and the other specific filter calls do
        // not increment it.
        filterCnt++;
    }

    @Override
    public void countTypeFilter() {
        typeFilterCnt++;
    }

    @Override
    public void countChannelFilter() {
        channelFilterCnt++;
    }

    @Override
    public void countDeviceFilter() {
        deviceFilterCnt++;
    }

    @Override
    public void countDateFilter() {
        dateFilterCnt++;
    }

    @Override
    public void setMsgCnt(int msgCnt) {
        // Only the first value is kept, and later calls are ignored. Passing -1 leaves the field
        // open for a later call.
        if (this.msgCnt == -1) {
            this.msgCnt = msgCnt;
        }

    }

    @Override
    public void setDevicesCnt(int devicesCnt) {
        this.devicesCnt = devicesCnt;
    }

    @Override
    public void setMsgDevicesCnt(int msgDevicesCnt) {
        this.msgDevicesCnt = msgDevicesCnt;
    }

    @Override
    public void ImgMsgCnt(int imgMsgCnt) {
        this.imgMsgCnt = imgMsgCnt;
    }

    @Override
    public void countScreenShot() {
        screenShotNum++;
    }

    @Override
    public void countRecord() {
        recordNum++;
    }

    @Override
    public void countSave() {
        saveNum++;
    }

    @Override
    public void PlaybackNum() {
        playbackNum++;
    }

    @Override
    public void countDownload() {
        downloadNum++;
    }

    @Override
    public void countCloudBanner() {
        cloudBannerNum++;
    }

    @Override
    public void countSetting() {
        settingNum++;
    }

    @Override
    public void setDeviceModule(String deviceModule) {
        this.deviceModule = deviceModule;
    }

    @Override
    public void ChannelCnt(int channelCnt) {
        this.channelCnt = channelCnt;
    }

    @Override
    public void setLoaded(boolean loaded) {
        // Stored as 1 or 0 so that -1 can mean not set. CloudStatus and TFStatus use the same
        // encoding.
        this.loaded = loaded ? 1 : 0;
    }

    @Override
    public void CloudStatus(boolean cloudStatus) {
        this.cloudStatus = cloudStatus ? 1 : 0;
    }

    @Override
    public void TFStatus(boolean tfStatus) {
        this.tfStatus = tfStatus ? 1 : 0;
    }

    @Override
    public void startTimer() {
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void TFLD() {
        // Keeps only the first measurement taken from startTimer. A result of exactly 0 ms leaves
        // it open for the next call. CloudLD and markLoadFinished follow the same rule against the
        // same startTime.
        if (tfLoadDuration == 0) {
            tfLoadDuration = (int) (System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void CloudLD() {
        if (cloudLoadDuration == 0) {
            cloudLoadDuration = (int) (System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void markLoadFinished() {
        if (loadDuration == 0) {
            loadDuration = (int) (System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void countMoreMsg() {
        moreMsgCnt++;
    }

    @Override
    public void countAlarmClick() {
        alarmClickCnt++;
    }

    /**
     * DeviceID is left out while null, but an empty string is still written.
     */
    @Override
    public void DeviceID(String deviceId) {
        this.deviceId = deviceId;
    }
}
