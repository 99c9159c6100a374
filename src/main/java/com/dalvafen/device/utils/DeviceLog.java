package com.dalvafen.device.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备过程日志：写到 logcat，开启记录时同时保存在内存里，供添加失败时上传或保存。
 */
public class DeviceLog {

    private static final List<String> RECORDS = new ArrayList<>();

    /**
     * 设备添加测试模式：开启后每条日志都记录
     */
    private static volatile boolean recordAll;

    /**
     * 开关测试模式（开发者设置里的"设备添加测试"）
     */
    public static void log(boolean enable) {
        recordAll = enable;
    }

    public static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    public static void log(String tag, String msg, boolean record) {
        Log.i(tag, msg);
        if (record || recordAll) {
            record("I", tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, false);
    }

    public static void debug(String tag, String msg, boolean record) {
        Log.d(tag, msg);
        if (record || recordAll) {
            record("D", tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        record("E", tag, msg);
    }

    private static void record(String level, String tag, String msg) {
        synchronized (RECORDS) {
            RECORDS.add(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg);
        }
    }

    /**
     * 取出已记录的日志（按记录顺序，一行一条）。
     */
    public static String dump() {
        StringBuilder builder = new StringBuilder();
        synchronized (RECORDS) {
            for (String line : RECORDS) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * 结束本次记录，清空内存里的日志。
     */
    public static void release() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }
}
