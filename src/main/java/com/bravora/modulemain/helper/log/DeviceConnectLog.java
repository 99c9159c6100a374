/*
 * Records a series of connection attempts to one device. startConnect counts an attempt and stamps
 * its start, recordConnectDur measures from the latest start, and setters supply identity and
 * status. beforeGenContent always writes DeviceID, Lkv and Status, and leaves out optional fields
 * still at their defaults. deviceId and status are protected so that DeviceListLog can read them.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.Uploadable;
import com.dalvafen.http.log.BaseLog;

public class DeviceConnectLog extends BaseLog implements Uploadable {
    private int channelCnt;

    private long connectDur;

    private int connectCnt;

    private long connectStart;

    private boolean lkv;

    private String model;

    protected String deviceId;

    private int deviceCnt;

    protected int status;

    private String word;

    public void setModel(String model) {
        this.model = model;
    }

    public void setLkv(boolean lkv) {
        this.lkv = lkv;
    }

    @Override
    protected void beforeGenContent() {
        put("DeviceID", deviceId);
        // deviceCnt starts at 0, so it is written unless set negative. The other counts and the
        // duration are left out at zero.
        if (deviceCnt >= 0) {
            put("DeviceCnt", deviceCnt);
        }
        if (model != null) {
            put("Model", model);
        }
        if (channelCnt > 0) {
            put("ChannelCnt", channelCnt);
        }
        if (connectDur > 0) {
            put("ConnectDur", connectDur);
        }
        if (connectCnt > 0) {
            put("ConnectCnt", connectCnt);
        }
        put("Lkv", lkv ? 1 : 0);
        put("Status", status);
        if (word != null) {
            put("Word", word);
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void deviceCnt(int deviceCnt) {
        this.deviceCnt = deviceCnt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannelCnt(int channelCnt) {
        this.channelCnt = channelCnt;
    }

    public void recordConnectDur() {
        // Measures only from the most recent startConnect, e.g. three attempts leave connectCnt at
        // 3 and the duration of the last attempt.
        connectDur = System.currentTimeMillis() - connectStart;
    }

    public void startConnect() {
        connectCnt++;
        connectStart = System.currentTimeMillis();
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public String getSource() {
        return "DeviceConnect";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
