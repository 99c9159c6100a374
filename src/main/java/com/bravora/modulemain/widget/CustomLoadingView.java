package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * The spinner over the video area; it keeps its spinner a fixed share of the video size it is told.
 */
public class CustomLoadingView extends FrameLayout {

    private final ProgressBar spinner;

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The spinner is a sixth of the smaller side of the video.
     */
    public void setDisplaySize(int width, int height) {
        int size = Math.max(1, Math.min(width, height) / 6);
        LayoutParams params = (LayoutParams) spinner.getLayoutParams();
        params.width = size;
        params.height = size;
        spinner.setLayoutParams(params);
    }
}
