// Stand-in for com.tencent.scanlib.kit.QBarConfig of the Tencent QBar scan SDK (not served).
package com.tencent.scanlib.kit;

public class QBarConfig {
    private boolean showAlbum = true;

    public boolean isShowAlbum() {
        return showAlbum;
    }
}
