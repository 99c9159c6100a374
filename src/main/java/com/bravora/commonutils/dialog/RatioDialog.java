/*
 * Dialog base that centers its window each time it starts and sets its width to a fraction of the
 * display width. The fraction defaults to 0.8 and is clamped to the range 0.1 to 1. With
 * useShortSide the smaller display dimension is used instead, so landscape does not widen the
 * dialog. onStart casts the stored context to Activity to read the display, so the context must be
 * an Activity.
 */
package com.bravora.commonutils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

public class RatioDialog extends Dialog {
    /**
     * Shared button ids that subclasses look up and click handlers compare against. The upper-case
     * names and confirmViewId are aliases.
     */
    public static final int confirmButtonId = R.id.dialog_confirm;
    public static final int cancelButtonId = R.id.dialog_cancel;
    public static final int CONFIRM_BUTTON_ID = confirmButtonId;
    public static final int CANCEL_BUTTON_ID = cancelButtonId;
    public static final int confirmViewId = confirmButtonId;
    private float widthRatio = 0.8f;
    private boolean useShortSide;
    protected Context context;

    public RatioDialog(@NonNull Context context) {
        this(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public RatioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setUseShortSide(boolean useShortSide) {
        this.useShortSide = useShortSide;
    }

    /**
     * For example, 0.05 becomes 0.1 and 1.5 becomes 1.
     */
    public void setWidthRatio(@FloatRange(from = 0.1, to = 1.0) float ratio) {
        if (ratio < 0.1f)
            ratio = 0.1f;
        else if (ratio > 1f)
            ratio = 1f;
        widthRatio = ratio;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // In landscape, optionally size against the shorter screen side
        int rawWidth = useShortSide ? (width > height ? height : width) : width;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Truncated to int. For example, a 2400×1080 display with useShortSide and ratio 0.8 gives
        // 864 px.
        layoutParams.width = (int) (rawWidth * widthRatio);
        getWindow().setAttributes(layoutParams);
    }
}
