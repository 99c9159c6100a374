package com.dalvafen.device.pojo;

import java.util.List;

/**
 * 设备通过蓝牙返回的应答：{"id": 请求号, "res": 结果, "params": [...]}
 */
public class BluetoothResponseInfo {

    private int id;
    private int res;
    private List<Object> params;

    public int getId() {
        return id;
    }

    public int getRes() {
        return res;
    }

    @SuppressWarnings("rawtypes")
    public List getParams() {
        return params;
    }
}
