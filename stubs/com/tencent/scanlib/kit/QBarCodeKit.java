// Stand-in for com.tencent.scanlib.kit.QBarCodeKit of the Tencent QBar scan SDK (not served): the
// kit's configuration and the host's result callback. The app starts no scan through the kit, so
// neither is set.
package com.tencent.scanlib.kit;

public class QBarCodeKit {
    private static final QBarCodeKit instance = new QBarCodeKit();
    private static QBarSdkCallback callback;
    private QBarConfig config;

    public static QBarCodeKit getInstance() {
        return instance;
    }

    public static QBarSdkCallback getCallback() {
        return callback;
    }

    public QBarConfig getQBarConfig() {
        return config;
    }
}
