/*
 * Logs native and JNI crash counts under source "Crash". Only positive counts are recorded, and
 * verifySelf passes only when at least one count was above zero.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.BaseLog;

public class CrashLogCollector extends BaseLog implements CrashCollector{

    /**
     * Stays false for zero or negative counts, so such a log fails verifySelf.
     */
    private boolean crashed = false;

    @Override
    public void setNativeCrash(int count) {
        if (count > 0) {
            crashed = true;
            put("NativeCrash", count);
        }
    }

    @Override
    public void setJniCrash(int count) {
        if (count > 0) {
            crashed = true;
            put("JNICrash", count);
        }
    }

    @Override
    protected boolean verifySelf() {
        return crashed;
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getSource() {
        return "Crash";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
