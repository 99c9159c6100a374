package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * Counters for feedback and suggestion pages and clicks; each call adds one.
 */
public interface FeedbackStatus extends Uploadable {
    /**
     * 进入 - 意见建议页面，并记录次数
     */
    void onSuggest();
    /**
     * 进入 - FB记录页面，并记录次数
     */
    void onFbRecord();
    /**
     * 进入 - FB意见反馈页面，并记录次数
     */
    void onHelp();
    /**
     * 点击 - 在线FB，非引导页，并记录次数
     */
    void onFeedback();
    /**
     * 点击 - 查看反馈记录列表，非引导页，并记录次数
     */
    void onViewRecords();
    /**
     * 点击 - 进入在线FB，非引导页，并记录次数
     */
    void onDoFeedback();
    /**
     * 点击 - 进入在线意见建议，非引导页，并记录次数
     */
    void onDoSuggest();
}
