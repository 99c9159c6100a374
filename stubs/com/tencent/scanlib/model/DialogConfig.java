// Stand-in for com.tencent.scanlib.model.DialogConfig of the Tencent QBar scan SDK (not served).
package com.tencent.scanlib.model;

public class DialogConfig {
    public String message;
}
