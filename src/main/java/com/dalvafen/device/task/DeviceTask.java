/*
 * Mutable holder pairing a BaseInfo payload with an int code through plain accessors; code
 * defaults to 0 and info to null.
 */
package com.dalvafen.device.task;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceTask
{
    private BaseInfo info;
    private int code;

    public BaseInfo getInfo()
    {
        return info;
    }

    public int getCode()
    {
        return code;
    }

    public void setInfo(BaseInfo info)
    {
        this.info = info;
    }

    public void setCode(int code)
    {
        this.code = code;
    }
}
