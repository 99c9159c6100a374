/*
 * Records the step a deregistration flow reached, plus an optional message. The most recently
 * constructed instance is kept in a static field and returned by getInstance. That field is null
 * before any construction and after afterUpload clears it.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.BaseLog;

public class UserUnRegLog extends BaseLog implements UserUnRegStatus{

    private static UserUnRegLog instance;

    public UserUnRegLog() {
        instance = this;
    }

    public static UserUnRegLog getInstance() {
        return instance;
    }

    private int step;
    private String msg;

    @Override
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public void Msg(String msg) {
        this.msg = msg;
    }

    private boolean uploaded;

    @Override
    protected void afterUpload() {
        super.afterUpload();
        uploaded = true;
        // 已上传，清除单例
        instance = null;
    }

    @Override
    protected void beforeGenContent() {
        put("Step", step);
        // Msg is left out when the step is 3, which the interface documents as verification
        // success.
        if (null != msg && step != 3)
            put("Msg", msg);
    }

    @Override
    public boolean isUploaded() {
        return uploaded;
    }

    @Override
    public String getSource() {
        return "UserUnReg";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
