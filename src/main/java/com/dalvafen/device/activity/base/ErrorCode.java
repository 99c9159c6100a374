package com.dalvafen.device.activity.base;

/**
 * 任务结果码
 */
public class ErrorCode {

    public static final int SUCCESS = 0;
}
