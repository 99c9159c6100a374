package com.dalvafen.device.task;

/**
 * 任务结果（错误码 + 服务器返回）
 */
public class TaskResult extends DeviceTask {
}
