/*
 * Shows a bottom sheet from a content view that is passed in or built by createContentView, then
 * in onCreate sets it, pins the window to the bottom at full width and sets the peek height to the
 * screen height. setContentView accepts only its first view, so a view set before the dialog is
 * created wins over the one onCreate applies.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bravora.commonutils.R;

public class X35BottomSheetDialog extends BottomSheetDialog {

    protected View contentView;

    private boolean cancelable = true;

    private boolean contentSet = false;

    public X35BottomSheetDialog(Context context) {
        this(context, (View) null);
    }

    public X35BottomSheetDialog(Context context, boolean cancelable) {
        this(context, null, cancelable);
    }

    public X35BottomSheetDialog(@NonNull Context context, View contentView) {
        this(context, contentView, true);
    }

    public X35BottomSheetDialog(@NonNull Context context, View contentView, boolean cancelable) {
        super(context, R.style.b);
        if (contentView == null) {
            // createContentView runs inside this constructor, so a subclass override runs before
            // the subclass's own field initializers and constructor body.
            contentView = createContentView(context);
        }
        this.contentView = contentView;
        this.cancelable = cancelable;
    }

    /**
     * Hook for subclasses; this default supplies no view.
     */
    protected View createContentView(Context context) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);
        setCancelable(cancelable);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.a);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        }
        // With the peek height equal to the display height in pixels, the collapsed sheet can show
        // its full content up to the whole screen.
        getBehavior().setPeekHeight(getContext().getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public void setContentView(View view) {
        if (contentSet) {
            return;
        }
        contentSet = true;

        this.contentView = view;
        super.setContentView(view);
    }
}
