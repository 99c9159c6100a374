/*
 * Reports a video button click under source ADVideo_click_btn; verifySelf returns true instead of
 * the parent's false.
 */
package com.dalvafen.http.log.ans;

/**
 * DESC：视频点击行为
 */
public class ADVideoClickBtnLogger extends CommonANSLogger {

    @Override
    public String getSource() {
        return "ADVideo_click_btn";
    }


    @Override
    protected boolean verifySelf() {
        return true;
    }
}
