package com.dalvafen.device.activity.scan;

/**
 * 扫码添加设备（基本页面）：同 CodeScanV2Activity。由按 ID 添加页面以 key_from_id 打开时只取码：
 * 扫到的设备 ID 以 key_content_data 返回（RESULT_OK）。
 */
public class CodeScanActivity extends CodeScanV2Activity {

    @Override
    protected void parseResult(String content, boolean fromAlbum) {
        if (!returnScanResult(content)) {
            super.parseResult(content, fromAlbum);
        }
    }
}
