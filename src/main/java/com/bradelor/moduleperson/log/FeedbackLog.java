/*
 * Counts entries into the feedback, suggestion and record pages and clicks on their entry points.
 * Each event bumps one int through a FeedbackStatus callback. beforeGenContent writes the non-zero
 * counts as log fields. isUploaded always returns false and verifySelf always returns true.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.BaseLog;

public class FeedbackLog extends BaseLog implements FeedbackStatus{

    /** 进入 - FB意见反馈页面 */
    private int helpCount;
    /** 点击 - 在线FB */
    private int feedbackCount;
    /** 进入 - 在线FB页面 */
    private int doFeedbackCount;
    /** 进入 - 意见建议页面 */
    private int suggestCount;
    /** 进入 - 意见建议提交页面 */
    private int doSuggestCount;
    /** 进入 - FB记录页面 */
    private int fbRecordCount;
    /** 点击 - 查看反馈记录 */
    private int viewRecordsCount;

    /**
     * The callbacks are spread through the class; onSuggest, onHelp and onFbRecord, which bump
     * suggestCount, helpCount and fbRecordCount, sit near the end.
     */
    @Override
    public void onDoSuggest() {
        doSuggestCount++;
    }

    @Override
    public void onViewRecords() {
        viewRecordsCount++;
    }

    @Override
    public void onDoFeedback() {
        doFeedbackCount++;
    }

    @Override
    public void onFeedback() {
        feedbackCount++;
    }

    @Override
    public String getSource() {
        return "Feedback";
    }

    @Override
    protected void beforeGenContent() {
        // A zero count omits its key, so three onHelp calls and nothing else produce only HelpCnt
        // = 3.
        if (helpCount > 0)
            put("HelpCnt", helpCount);
        if (feedbackCount > 0)
            put("FeedbackCnt", feedbackCount);
        if (doFeedbackCount > 0)
            put("DoFeedbackCnt", doFeedbackCount);
        if (suggestCount > 0)
            put("SuggestCnt", suggestCount);
        if (doSuggestCount > 0)
            put("DoSuggestCnt", doSuggestCount);
        if (fbRecordCount > 0)
            put("FBRecordCnt", fbRecordCount);
        if (viewRecordsCount > 0)
            put("ViewRecordsCnt", viewRecordsCount);
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public void onSuggest() {
        suggestCount++;
    }

    @Override
    public void onHelp() {
        helpCount++;
    }

    @Override
    public void onFbRecord() {
        fbRecordCount++;
    }
}
