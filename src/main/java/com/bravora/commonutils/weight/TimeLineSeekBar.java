package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The zoom slider of the playback time line: its steps are the time line's zoom levels. Both
 * listeners hear the new value when the user moves it.
 */
public class TimeLineSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public interface OnLevelChangedListener {
        void onProgressChanged(int level);
    }

    private OnProgressChangedListener progressListener;
    private OnLevelChangedListener levelListener;

    public TimeLineSeekBar(Context context) {
        this(context, null);
    }

    public TimeLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public void setOnLevelChangedListener(OnLevelChangedListener listener) {
        this.levelListener = listener;
    }
}
