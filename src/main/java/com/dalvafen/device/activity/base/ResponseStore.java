package com.dalvafen.device.activity.base;

/**
 * 一步任务的结果：结果码（ErrorCode）和数据
 */
public class ResponseStore {

    public int code;
    public Object dataInfo;

    public ResponseStore(int code, Object dataInfo) {
        this.code = code;
        this.dataInfo = dataInfo;
    }
}
