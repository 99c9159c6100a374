/*
 * Contract of a player page; every member has a default, so a page overrides only the calls it
 * uses and the rest do nothing, answering false or null.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public interface PlayerView extends MvpView {

    /**
     * False until overridden, so a page without sound handling reports it off.
     */
    default boolean isSoundOn() {
        return false;
    }

    default void showLabel(int fileIndex, String textArray) {
    }

    default void clearDeviceInfo() {
    }

    default void setDeviceMode(int deviceMode) {
    }

    default void onPlayStart() {
    }

    default void setStatus(boolean checkedType, int dataId) {
    }

    default void clearView() {
    }

    default void setPlaybackEnabled(boolean ready) {
    }

    default void showError(String error) {
    }

    default void startPlayback() {
    }

    default void setLoading(boolean isLoading) {
    }

    default void setRecording(boolean isRecording) {
    }

    default void setZoom(float scale) {
    }

    default GLSurfaceViewOrg getSurfaceView() {
        // Null by default: a caller must null-check the surface before drawing on it or reading
        // its views.
        return null;
    }

    default void setOrientation(int orientation) {
    }

    default void setSize(int width, int height) {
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


    default void showSpeed(String arg0) {
    }







}
