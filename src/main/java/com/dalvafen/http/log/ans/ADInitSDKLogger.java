/*
 * Reports the ad SDK initialization event under source ADInitSDK.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：聚合广告初始化链路
 */
public class ADInitSDKLogger extends SimpleADEventLogCollector {

    @Override
    public String getSource() {
        return "ADInitSDK";
    }

    @Override
    protected void beforeGenContent() {
        // The parent's preparation is not called, so uid is the only field added here; a getLogUid
        // failure is printed and the event goes on without uid.
        try {
            put("uid", getLogUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
