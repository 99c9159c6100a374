package com.dalvafen.http.log.ans;

/**
 * DESC：免费4G流量入口
 */
public class Free4GTrafficLogger extends CommonANSLogger {

    @Override
    public String getSource() {
        return "Free4GTraffic";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
