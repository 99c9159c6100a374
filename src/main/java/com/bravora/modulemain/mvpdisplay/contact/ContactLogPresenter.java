/*
 * Presenter contract for a log screen that drives a ContactLogView. It selects, loads, queries,
 * sorts, marks, renames, filters, exports and uploads logs, and restoreState needs a non-null
 * Bundle. The delete, move, copy, share, level, flag, rename-file and cancel operations are empty
 * defaults, so they do nothing unless an implementation overrides them.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.Presenter;

public interface ContactLogPresenter extends Presenter<ContactLogView> {

    void selectLog(String log, int position);

    String getLogName();

    boolean isUploading();

    void clearLogSelection();

    void loadLogs(String log, int startTime, int endTime);

    void queryLogs(int field, int position, String filter, String time);

    void sortLogs();

    void markLog(String log, int logTag);

    void renameLog(String revise, String logFilter);

    default void deleteLog(String fileName) {
    }

    default void moveLog(String s, String target) {
    }

    default void copyLog(String log, int position) {
    }

    /**
     * Level and both times are Strings here, while loadLogs and filterLogs take int times.
     */
    void uploadLog(String log, String level, String startTime,
                   String endTime, String msg);

    void retryUpload();

    default void setUploadLevel(int logType) {
    }

    default void cancelUpload() {
    }

    void filterLogs(String filter, int startTime);

    void exportLogs();

    void saveLogDetail(String date, int start, int end, String msg, String time);

    default void shareLog(String date, String link, int start, int end) {
    }

    default void renameLogFile(String filterField, String filter) {
    }

    default void setLogFlag(String log, int level, boolean isEnable) {
    }

    void restoreState(@NonNull Bundle logState);

}
