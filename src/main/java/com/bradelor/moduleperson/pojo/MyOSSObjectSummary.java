/*
 * Pairs an object summary from the Alibaba Cloud OSS SDK with a playing flag that the summary
 * itself does not carry. The two are set independently.
 */
package com.bradelor.moduleperson.pojo;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;

public class MyOSSObjectSummary {
    private OSSObjectSummary ossObjectSummary;
    private boolean isPlaying;

    public OSSObjectSummary getOssObjectSummary() {
        return ossObjectSummary;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setOssObjectSummary(OSSObjectSummary ossObjectSummary) {
        this.ossObjectSummary = ossObjectSummary;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
