package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings rows' text, shrinking to fit on one line like SingleLineZoomTextView.
 */
public class AdjustTextView extends SingleLineZoomTextView {

    public AdjustTextView(Context context) {
        super(context);
    }

    public AdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
