/*
 * Logs the choice made on a 5G Wi-Fi popup under source WIFI_popup_5G, writing the Click label as
 * soon as click is called.
 */
package com.dalvafen.http.log.ans;

public class WiFiPopup5GLogger extends CommonANSLogger implements ClickLogCollector {

    @Override
    public String getSource() {
        return "WIFI_popup_5G";
    }

    @Override
    public void click(int clickType) {
        // Only 1 and 2 write a Click field; other codes leave it unset, and verifySelf still
        // accepts the event.
        switch (clickType) {
            case 1:
                put("Click", "确认使用");
                break;
            case 2:
                put("Click", "重新选择");
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public void DeviceType(int deviceType) {

    }

    @Override
    public void DeviceNetType(int deviceNetType) {

    }

    @Override
    public void ChannelCnt(int channelCnt) {

    }
}
