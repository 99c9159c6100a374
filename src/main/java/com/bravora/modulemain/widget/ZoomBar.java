/*
 * Shows four zoom levels, 1x, 2x, 4x and 8x, as check boxes in a vertical bar that is either
 * collapsed to one box or expanded to all four. A click on the collapsed bar expands it and
 * schedules an automatic collapse after five seconds; a click on an expanded bar picks that level,
 * collapses to the clicked box and reports a changed scale to the listener. setScale pushes any
 * scale from outside, which the collapsed bar shows on the box for its range with the exact value
 * as label.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bravora.modulemain.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ZoomBar extends LinearLayout implements View.OnClickListener {

    private final CheckBox checkBox1x;
    private final CheckBox checkBox2x;
    private final CheckBox checkBox4x;
    private final CheckBox checkBox8x;
    private boolean expanded = false;
    private float scale = 1f;
    private OnZoomStatusChangedListener statusListener;
    private final DecimalFormat scaleFormat;

    public ZoomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.g0, this);
        setOrientation(VERTICAL);
        checkBox1x = findViewById(R.id.cv);
        checkBox2x = findViewById(R.id.dv);
        checkBox4x = findViewById(R.id.ev);
        checkBox8x = findViewById(R.id.fv);
        checkBox1x.setOnClickListener(this);
        checkBox2x.setOnClickListener(this);
        checkBox4x.setOnClickListener(this);
        checkBox8x.setOnClickListener(this);
        // Literal x suffix and rounding down: 2.57 shows as "2.5x" and 7.99 as "7.9x", not "8.0x".
        scaleFormat = new DecimalFormat("0.0x");
        scaleFormat.setRoundingMode(RoundingMode.DOWN);
        uncheckAll();
        checkBox1x.setVisibility(VISIBLE);
    }

    private void uncheckAll() {
        checkBox1x.setChecked(false);
        checkBox2x.setChecked(false);
        checkBox4x.setChecked(false);
        checkBox8x.setChecked(false);
    }

    private void resetLabels() {
        checkBox1x.setText("1.0x");
        checkBox1x.setVisibility(View.GONE);
        checkBox2x.setText("2.0x");
        checkBox2x.setVisibility(View.GONE);
        checkBox4x.setText("4.0x");
        checkBox4x.setVisibility(View.GONE);
        checkBox8x.setText("8.0x");
        checkBox8x.setVisibility(View.GONE);
    }

    /**
     * Picks the box for the range holding scale, e.g. 3.2 falls in [2, 4) and shows on the 2x box
     * as "3.2x"; the box is checked only when scale is at least 1.1, so 1.05 shows "1.0x"
     * unchecked.
     */
    private void updateScaleDisplay() {
        final CheckBox box;
        if (scale < 2f) {
            box = checkBox1x;
        } else if (scale < 4f) {
            box = checkBox2x;
        } else if (scale < 8f) {
            box = checkBox4x;
        } else {
            box = checkBox8x;
        }
        resetLabels();
        box.setVisibility(View.VISIBLE);
        box.setText(scaleFormat.format(scale));
        uncheckAll();
        if (scale - 1f >= 0.1f) {
            box.setChecked(true);
        }
    }

    public void collapse() {
        expanded = false;
        if (statusListener != null) {
            statusListener.onExpandedChanged(expanded);
        }
        updateScaleDisplay();
    }

    /**
     * Kept in a field so the same instance can be removed again by removeCallbacks.
     */
    private final Runnable collapseRunnable = this::collapse;

    @Override
    public void onClick(View v) {
        if (expanded) {
            resetLabels();
            v.setVisibility(View.VISIBLE);
        } else {
            checkBox1x.setVisibility(View.VISIBLE);
            checkBox2x.setVisibility(View.VISIBLE);
            checkBox4x.setVisibility(View.VISIBLE);
            checkBox8x.setVisibility(View.VISIBLE);
        }
        expanded = !expanded;
        if (statusListener != null) {
            statusListener.onExpandedChanged(expanded);
        }
        // A CheckBox has already toggled itself before onClick runs, so every box is cleared and
        // the wanted state is set below.
        uncheckAll();
        removeCallbacks(collapseRunnable);
        if (expanded) {
            postDelayed(collapseRunnable, 5000);
            ((CheckBox) v).setChecked(true);
        } else {
            final float newScale;
            if (v == checkBox8x) {
                newScale = 8f;
            } else if (v == checkBox4x) {
                newScale = 4f;
            } else if (v == checkBox2x) {
                newScale = 2f;
            } else {
                newScale = 1f;
            }
            // Only levels above 1x stay checked, so choosing 1x leaves its box unchecked.
            if (newScale - 1f >= 0.1f) {
                ((CheckBox) v).setChecked(true);
            }
            if (scale != newScale) {
                scale = newScale;
                if (statusListener != null) {
                    statusListener.onScaleChanged(newScale);
                }
            }
        }
    }

    public void setScale(float scale) {
        if (this.scale == scale) {
            return;
        }
        // Does not call onScaleChanged, so the listener hears only scale changes made by clicks.
        this.scale = scale;
        expanded = false;
        updateScaleDisplay();
    }

    public void setStatusChangedListener(OnZoomStatusChangedListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface OnZoomStatusChangedListener {
        void onScaleChanged(float newScale);

        void onExpandedChanged(boolean expanded);
    }
}
