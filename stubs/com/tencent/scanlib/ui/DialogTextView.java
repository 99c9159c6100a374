// Stand-in for com.tencent.scanlib.ui.DialogTextView of the Tencent QBar scan SDK (not served): the
// bar that shows a short message over the scanner.
package com.tencent.scanlib.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DialogTextView extends TextView {
    public DialogTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xCC000000);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setShowText(String text) {
        setText(text);
    }
}
