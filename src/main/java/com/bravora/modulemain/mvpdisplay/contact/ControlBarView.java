/*
 * Declares the presenter contract for a playback control bar bound to an AlertView2 view. The
 * presenter takes a Bundle of data, reports whether it is fullscreen, and drives progress, speed,
 * pause, loading and reset.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.Presenter;

public interface ControlBarView extends Presenter<AlertView2> {
    void showBundleInfo(@NonNull Bundle data);

    void setEnabled(boolean isEnabled);

    void setProgress(int percent);

    void showLoadingView();

    void pausePlayback();

    void hideProgress();

    void setSpeed(int speed);

    boolean isFullscreen();

    void resetPlayer();
}
