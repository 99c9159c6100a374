/*
 * Reports one status code per channel for a device, as two JSON array strings. setChannelCnt has
 * to run first, because it creates both arrays and fills every channel with 2. Calling setStatus,
 * setChangeStatus or beforeGenContent before it would hit null arrays.
 */
package com.bravora.modulemain.helper.log;

import android.util.SparseIntArray;

import com.dalvafen.http.log.BaseLog;

import org.json.JSONArray;

public class CloudServicesLog extends BaseLog implements CloudServicesLogger {
    private String deviceId;

    private int channelCnt;

    private SparseIntArray status;

    private SparseIntArray changeStatus;

    @Override
    protected void beforeGenContent() {
        JSONArray jsonStatus = new JSONArray();
        JSONArray jsonChange = new JSONArray();
        // Emits exactly channelCnt entries in channel order, e.g. channelCnt 3 after setStatus(1,
        // 0) gives "[2,0,2]". Channels set outside 0..channelCnt-1 are stored but never emitted.
        for (int i = 0; i < channelCnt; i++) {
            jsonStatus.put(status.get(i));
            jsonChange.put(changeStatus.get(i));
        }
        put("DeviceID", deviceId);
        put("ChannelCnt", channelCnt);
        put("Status", jsonStatus.toString());
        put("ChangeStatus", jsonChange.toString());

    }

    @Override
    public String getSource() {
        return "CloudServices";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public void setChannelCnt(int channelCnt) {
        this.channelCnt = channelCnt;
        status = new SparseIntArray(channelCnt);
        changeStatus = new SparseIntArray(channelCnt);
        for (int i = 0; i < channelCnt; i++) {
            status.put(i, 2);
            changeStatus.put(i, 2);
        }
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setChangeStatus(int channel, int status) {
        changeStatus.put(channel, status);
    }

    @Override
    public void setStatus(int channel, int status) {
        this.status.put(channel, status);
    }
}
