/*
 * Mutable per-task settings; defaults are not ready, visible, not cancelled, timestamp 0 and null
 * args.
 */
package com.dalvafen.device.task;

/**
 * 任务对应的配置
 */
public class TaskConfig {

    public boolean ready = false;
    public boolean visible = true;
    public boolean cancelled = false;
    public long timestamp = 0;
    public Object [] args = null;   // 通用参数

}
