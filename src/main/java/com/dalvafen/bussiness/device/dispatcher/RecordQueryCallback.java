package com.dalvafen.bussiness.device.dispatcher;

/**
 * The record query hooks under the name the cloud index readers use; RecordCheckCallback is the
 * same callback and extends this.
 */
public interface RecordQueryCallback {
    boolean checkRecord(int start, int end, String date, String boxNo, int sub,
                        String extra, int requestId, int beginId, boolean finished);

    boolean canProceed(int year, int month, int day, int type, int position,
                       boolean forcePlay);
}
