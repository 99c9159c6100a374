/*
 * Contract of the presenter behind a PlaybackListView: player binding, title, window and column
 * layout, per-player volume and speed, full-screen and recording state. Every member has a
 * default, so queries that are not overridden answer false or 0 and commands are ignored.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;

public interface PlaybackPresenter extends Presenter<PlaybackListView> {

    default void setPlayer(PlayerController controller) {
    }

    default void setTitle(String title) {
    }

    default void showLoading() {
    }

    default void selectIndex(int index) {
    }

    default void hideCamera() {
    }

    default void showMore() {
    }

    default boolean isFullScreen() {
        return false;
    }

    default void setFullScreenFlag(boolean fullScreenFlag) {
    }

    default void restoreState(@NonNull Bundle data) {
    }

    default void setWindow(int window) {
    }

    default void setColumn(int column) {
    }

    default void setVolume(int playerIndex, float level) {
    }

    default void setPlaying(boolean isPlaying) {
    }

    default int getColumnCount() {
        return 0;
    }

    default void onStart() {
    }

    default int getIndex() {
        return 0;
    }

    default boolean isRecording() {
        return false;
    }

    /**
     * Varargs, so setSpeed(0) with no speeds passes an empty array.
     */
    default void setSpeed(int playerIndex, float... multipleSpeed) {
    }

    default void initData(Bundle data) {
        // initData reuses restoreState, so one override serves both; with neither overridden the
        // bundle is dropped.
        restoreState(data);
    }

    default void onPlayerBound() {
    }

    default void requestChannelCount() {
    }
}
