/*
 * Concrete add-device log with source AddDeviceV2. It writes values straight into the inherited
 * key store and pulls step and event data from the StatCache singleton when content is generated.
 * Model, firmware, word and resetMsg do nothing here; AddDeviceV3Logger overrides them.
 */
package com.dalvafen.device.log.collector;

import android.text.TextUtils;

import com.dalvafen.modulelist.manager.StatCache;

import org.json.JSONArray;

public class AddDeviceV2Logger extends AddDeviceLogBase {

    @Override
    public void setResult(int status) {
        put("Result", status);
        // Status 0 makes sure a Msg exists, using [unknown] only if none was recorded; status 1
        // drops any Msg; other values leave Msg untouched.
        if (status == 0) {
            if (get("Msg") == null) {
                put("Msg", "[unknown]");
            }
        } else if (status == 1) {
            if (get("Msg") != null) {
                remove("Msg");
            }
        }
    }

    @Override
    public void setThirdType(int thirdType) {
        put("ThirdType", thirdType);
    }

    @Override
    public void ChannelCnt(int channelCount) {
        put("ChannelCnt", channelCount);
    }

    @Override
    protected void beforeGenContent() {
        put("Step", StatCache.getInstance().getStatArray());
        JSONArray events = StatCache.getInstance().getEventArray();
        // Step is always written, but APStep is added only when StatCache holds at least one
        // event.
        if (events != null && events.length() > 0) {
            put("APStep", events);
        }
        // Defaults ThirdType to 0 so the field is present even when setThirdType was never called.
        if (get("ThirdType") == null) {
            put("ThirdType", 0);
        }
    }

    @Override
    public String getSource() {
        return "AddDeviceV2";
    }

    @Override
    public void setDeviceType(int deviceType) {
        put("DeviceType", deviceType);
    }

    @Override
    public void msg(String msg) {
        // Null or empty messages are ignored, so they never erase an earlier Msg.
        if (!TextUtils.isEmpty(msg)) {
            put("Msg", msg);
        }
    }

    /**
     * 设置设备代码
     *
     * @param code
     */
    @Override
    public void setCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            put("Code", code);
        }
    }

    @Override
    public void setDeviceId(String deviceId) {
        put("DeviceID", deviceId);
    }

    @Override
    public void setModel(String model) {

    }

    @Override
    public void setFirmware(String fw) {

    }

    @Override
    public void setWord(String word) {

    }

    @Override
    public void resetMsg() {

    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void setAddType(int addType) {
        put("AddType", addType);
    }

    @Override
    public int getType() {
        Object type = get("AddType");
        return type == null ? -1 : (Integer) type;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
