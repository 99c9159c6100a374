/*
 * Callbacks for a recording's start, progress, produced file and final result.
 */
package com.dalvafen.bussiness.listener;

public interface RecordListener {
    void onRecordResult(String filePath,boolean success);

    void onRecordFile(String filePath);
    void onRecordStart();
    void onRecordProgress(int power,int capacity);
}
