/*
 * Reports video ad events under source ADVideo; verifySelf returns true rather than the parent's
 * false.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：视频广告
 */
public class ADVideoLogger extends CommonANSLogger {


    @Override
    public String getSource() {
        return "ADVideo";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
