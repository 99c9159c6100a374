/*
 * Adds a per-segment record check carrying request ids and a finished flag, and a date-based check
 * on whether playback may proceed.
 */
package com.dalvafen.bussiness.device.dispatcher;

public interface RecordCheckCallback extends RecordQueryCallback {
    boolean checkRecord(int start, int end, String date, String boxNo, int sub,
                              String extra, int requestId, int beginId, boolean finished);

    boolean canProceed(int year, int month, int day, int type, int position,
                              boolean forcePlay);

}
