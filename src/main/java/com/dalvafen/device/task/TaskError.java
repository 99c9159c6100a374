package com.dalvafen.device.task;

/**
 * 任务错误（错误码 + 服务器返回）
 */
public class TaskError extends DeviceTask {
}
