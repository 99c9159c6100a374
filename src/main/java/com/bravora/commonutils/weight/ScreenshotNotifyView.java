package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * After a snapshot, shows its picture as a small thumbnail for three seconds.
 */
public class ScreenshotNotifyView extends FrameLayout {

    private static final long SHOW_TIME = 3000;

    private final ImageView thumb;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = () -> setVisibility(GONE);
    private boolean alertMessagePage;
    private String path;

    public ScreenshotNotifyView(Context context) {
        this(context, null);
    }

    public ScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Whether the view sits on an alarm message page.
     */
    public void setAlertMessagePage(boolean alertMessagePage) {
        this.alertMessagePage = alertMessagePage;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Shows the picture at the path with the width-to-height ratio given, hiding it after three
     * seconds when autoHide is set.
     */
    public void showScreenshot(String path, int ratioWidth, int ratioHeight, boolean autoHide) {
        this.path = path;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        thumb.setImageBitmap(bitmap);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && ratioWidth > 0 && ratioHeight > 0 && params.width > 0) {
            params.height = params.width * ratioHeight / ratioWidth;
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
        handler.removeCallbacks(hide);
        if (autoHide) {
            handler.postDelayed(hide, SHOW_TIME);
        }
    }
}
