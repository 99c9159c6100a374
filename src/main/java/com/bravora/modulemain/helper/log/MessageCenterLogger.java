/*
 * Declares the message center statistics calls that MessageCenterLog implements. Some setters have
 * capitalized names such as ImgMsgCnt and ChannelCnt. startTimer has to run before TFLD, CloudLD
 * and markLoadFinished, because each measures from it.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.Uploadable;

public interface MessageCenterLogger extends Uploadable {

    void enterPage(int page);

    /**
     * Measures from the last enterPage, so enterPage has to be called first.
     */
    void updateStayDuration();

    void countClearUnread();

    void countFilter();

    void countTypeFilter();

    void countChannelFilter();

    void countDeviceFilter();

    void countDateFilter();

    void setMsgCnt(int msgCnt);

    void setDevicesCnt(int devicesCnt);

    void setMsgDevicesCnt(int msgDevicesCnt);

    void ImgMsgCnt(int imgMsgCnt);

    void countRecord();

    void countScreenShot();

    void countSave();

    void PlaybackNum();

    void countDownload();

    void countCloudBanner();

    void countSetting();

    void setDeviceModule(String deviceModule);

    void ChannelCnt(int channelCnt);

    void setLoaded(boolean loaded);

    void CloudStatus(boolean cloudStatus);

    void TFStatus(boolean tfStatus);

    void startTimer();

    void TFLD();

    void CloudLD();

    void markLoadFinished();

    void countMoreMsg();

    void countAlarmClick();

    void DeviceID(String deviceId);

}
