// Stand-in for com.tencent.scanlib.model.ScanResult of the Tencent QBar scan SDK (not served): one
// decoded code, its type (the ZXing format name) and its content.
package com.tencent.scanlib.model;

public class ScanResult {
    private final String type;
    private final String data;

    public ScanResult(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
