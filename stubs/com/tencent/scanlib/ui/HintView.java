// Stand-in for com.tencent.scanlib.ui.HintView of the Tencent QBar scan SDK (not served): the
// dimmed layer shown over the scanner after a picture had no code; a tap on it closes it.
package com.tencent.scanlib.ui;

import android.content.Context;
import android.view.View;

public class HintView extends View {
    public HintView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
    }
}
