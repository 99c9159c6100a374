package com.dalvafen.device.pojo;

/**
 * 局域网搜索时旧版 NVR 的应答（字段同 NVRResponseInfo）
 */
public class OldNVRResponseInfo extends NVRResponseInfo {
}
