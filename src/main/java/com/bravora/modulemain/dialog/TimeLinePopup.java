package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.bravora.commonutils.weight.TimeLineSeekBar;

/**
 * A small popup with a bar to pick the time line's zoom level (0 to 3) over the playback bar.
 */
public class TimeLinePopup extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    private static final int MAX_LEVEL = 3;

    private final SeekBar seekBar;
    private TimeLineSeekBar.OnProgressChangedListener progressListener;
    private TimeLineSeekBar.OnLevelChangedListener levelListener;

    public TimeLinePopup(Context context) {
        super(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX_LEVEL);
        seekBar.setOnSeekBarChangeListener(this);
        int width = (int) (160 * context.getResources().getDisplayMetrics().density);
        setContentView(seekBar);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x7F000000));
        setOutsideTouchable(true);
    }

    public void setOnProgressChangedListener(TimeLineSeekBar.OnProgressChangedListener listener) {
        progressListener = listener;
    }

    public void setSeekListener(TimeLineSeekBar.OnLevelChangedListener listener) {
        levelListener = listener;
    }

    /**
     * Shows the popup above the anchor with the bar at the given level.
     */
    public void showAt(View anchor, int progress) {
        seekBar.setProgress(progress);
        if (!isShowing()) {
            showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
        }
    }

    public void showAtAnchor(View anchor, int level) {
        showAt(anchor, level);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
        if (levelListener != null) {
            levelListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
