package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Shows a small copy of the snapshot just taken.
 */
public class LensLinkageScreenshotNotifyView extends FrameLayout {

    private final ImageView preview;

    public LensLinkageScreenshotNotifyView(Context context) {
        this(context, null);
    }

    public LensLinkageScreenshotNotifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPath(String path) {
        preview.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
    }
}
