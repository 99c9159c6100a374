package com.dalvafen.device.activity.smartscan;

import com.dalvafen.device.activity.scan.CodeScanV5Activity;

/**
 * 智能扫码：扫码的同时在附近搜索设备（同 CodeScanV5Activity）。以 key_from_id 打开时只取设备 ID
 * 返回（key_content_data），以 cloudExchange 打开时把扫到的兑换码返回（ExchangeResult）。
 */
public class SmartScanActivity extends CodeScanV5Activity {

    @Override
    protected void parseResult(String content, boolean fromAlbum) {
        if (!returnScanResult(content)) {
            super.parseResult(content, fromAlbum);
        }
    }
}
