/*
 * Reports a video reward claim result under source ADVideo_Claim_Results, and verifySelf returns
 * true instead of the parent's false.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：视频领取结果。
 */
public class ADVideoClaimResultLogger extends CommonANSLogger {


    @Override
    public String getSource() {
        return "ADVideo_Claim_Results";
    }


    @Override
    protected boolean verifySelf() {
        return true;
    }
}
