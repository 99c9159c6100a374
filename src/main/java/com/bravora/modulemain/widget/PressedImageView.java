/*
 * Gives pressed feedback by fading the image to 40 percent opacity while pressed and restoring
 * full opacity on release.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PressedImageView extends AppCompatImageView {

    public PressedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha is set on every pressed-state change, so any alpha set elsewhere is overwritten on
        // the next press or release.
        if (pressed) {
            this.setAlpha(0.4f);
        }else {
            this.setAlpha(1f);
        }
    }
}
