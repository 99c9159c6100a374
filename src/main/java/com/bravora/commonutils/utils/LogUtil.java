package com.bravora.commonutils.utils;

public final class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    public static int logMessage(String message){
        return logMessageWithTag(DEFAULT_TAG, message);
    }

    // 日志输出已关闭，始终返回 -1
    public static int logMessageWithTag(String tag, String message) {
        return -1;
    }
}
