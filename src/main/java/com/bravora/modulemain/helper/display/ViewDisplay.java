/*
 * Wraps one view and changes its visibility, size, enabled look and a selection flag. Visibility
 * changes are posted to the activity's UI thread when the calling thread is not named main.
 * Subclasses such as ImageViewDisplay override setImageResIds, setSelected and refresh to redraw;
 * here those methods do nothing.
 */
package com.bravora.modulemain.helper.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;

public class ViewDisplay {

    private Activity activity;
    private View view;

    /**
     * Only setSelected changes this flag; subclasses read it to pick what to draw.
     */
    protected boolean selected;

    public ViewDisplay(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * May post to the UI thread, so the view can still be visible when this returns; hideNow
     * applies the change at once on the calling thread.
     */
    public void hide() {
        setVisibility(View.GONE, false);
    }

    public void hideNow() {
        setVisibility(View.GONE, true);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Values above -3 are written, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through. A
     * value of -3 or lower leaves that side unchanged; for example, setSize(-3, 200) sets only the
     * height.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > -3) {
            params.width = width;
        }
        if (height > -3) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public void setEnabledState(boolean enabled) {
        // A disabled view is also made unclickable and drawn at 30% opacity.
        applyEnabled(enabled, enabled ? 1f : 0.3f);
    }

    public void applyEnabled(boolean enabled, @FloatRange(from = 0, to = 1) float alpha) {
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setAlpha(alpha);
    }

    @CallSuper
    public boolean setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            return true;
        }
        return false;
    }

    public void setVisibility(final int visibility, boolean immediate) {
        // The main thread is recognised by its name. immediate skips the check and sets the
        // visibility on whatever thread calls.
        if (immediate || Thread.currentThread().getName().equals("main")) {
            view.setVisibility(visibility);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }

    public void setImageResIds(int offImageResId, int onImageResId) {
    }

    /**
     * Shows the current state again; a plain view has no image to redraw.
     */
    public void refresh() {
    }

    public void show() {
        setVisibility(View.VISIBLE, false);
    }

    public void showNow() {
        setVisibility(View.VISIBLE, true);
    }
}
