/*
 * Holds one static helper taking a RecordListener and a recorded file path.
 */
package com.dalvafen.bussiness.listener;

public final class RecordListenerUtils {
    public static void notifyRecordFile(RecordListener listener,String filePath){
    }

}
