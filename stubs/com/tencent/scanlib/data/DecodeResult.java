// Stand-in for com.tencent.scanlib.data.DecodeResult of the Tencent QBar scan SDK (not served): the
// state of one camera frame's decode. Status 0 means no code was found in it.
package com.tencent.scanlib.data;

public class DecodeResult {
    private final Object status;
    private final Object value;

    public DecodeResult(Object status, Object value) {
        this.status = status;
        this.value = value;
    }

    public Object getStatus() {
        return status;
    }

    public Object getValue() {
        return value;
    }
}
