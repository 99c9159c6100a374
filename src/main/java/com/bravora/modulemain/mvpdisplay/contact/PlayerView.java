package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

/**
 * View contract for the player screen, exposing its GLSurfaceViewOrg for rendering.
 */
public interface PlayerView extends MvpView {

    boolean isSoundOn();

    void showLabel(int fileIndex, String textArray);

    void clearDeviceInfo();

    void setDeviceMode(int deviceMode);

    void onPlayStart();

    void setStatus(boolean checkedType, int dataId);

    void clearView();

    void setPlaybackEnabled(boolean ready);

    void showError(String error);

    void startPlayback();

    void setLoading(boolean isLoading);

    void setRecording(boolean isRecording);

    void setZoom(float scale);

    /**
     * Callers receive the view's surface directly.
     */
    GLSurfaceViewOrg getSurfaceView();

    void setOrientation(int orientation);

    void setSize(int width, int height);

    default void applyHidden(boolean arg0) {
    }

    default void hideLoading(int arg0) {
    }

    default boolean isFloatShowing() {
        return false;
    }

    default void onFloatHide() {
    }

    default void onFloatShow() {
    }

    default void onFloatStateChanged(int arg0) {
    }

    default void showLoading(int arg0) {
    }

    default void showSpeed(String arg0) {
    }

    default void startScaledRecord(String arg0, int arg1, int arg2, int arg3, float arg4) {
    }

    default void stopScaledRecord(boolean arg0) {
    }
}
