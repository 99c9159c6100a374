package com.bravora.commonutils.helper;

/**
 * 报告状态
 */
public class ReportState {
    /**
     * Shared, unsynchronized flags; read and write them from one thread.
     */
    public static boolean reporting = false;
    public static long lastReportMillis = 0;
    /** When the current app session started (milliseconds); 0 until one starts. */
    public static long sessionStartTime = 0;
}
