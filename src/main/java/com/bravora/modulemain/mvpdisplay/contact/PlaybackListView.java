package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.pojo.Size;

import com.bravora.modulemain.mvpdisplay.view.DisplayView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * View contract for the playback list, extending DisplayView.
 */
public interface PlaybackListView extends DisplayView {

    void setRefreshing(boolean autoRefresh);

    void showItems(List<MultiItemData> items, int currentIndex);

    /**
     * Counts arrive as a map from a string key to an integer count, with mainIndex alongside.
     */
    default void showCounts(Map<String, Integer> deviceCountMap, int mainIndex) {
    }

    default void showError(String error) {
    }

    boolean isEmpty();

    void showHint(String hint);

    void updateStatus(boolean isLoading, int optionsRes);

    void clearItems();

    void setProgress(float progress);

    void notifyValue(String key, Object o);

    void setCount(int currentPlayBackIndex);

    void setPosition(int pos);

    void setEditable(boolean isMultiPlayback);

    void showDetail();

    void hideKeyboard();

    /**
     * Opens a page chosen by the type string, with args handed to it.
     */
    void openPage(String type, Bundle args);

    // The older display pages reach the screen through these; the screen answers for itself and
    // has no separate PTZ, preset or window controllers. The PTZ and preset pages' records of a
    // move, the speed, a preset called, the preset count and the PTZ mode go to the play logger
    // (getPlayLogger).

    default PlaybackListView getController() {
        return this;
    }

    default PlaybackListView getPlayWindow() {
        return this;
    }

    default void syncPresets() {
    }

    default void setSelectable(boolean selectable) {
    }

    default void showFailure() {
    }

    default boolean isEditing() {
        return false;
    }

    default void hideDeleteDialog() {
    }

    default void closeLive() {
    }

    default void switchWindow(int window) {
    }

    default void showQualitySettings() {
    }

    default void setHeaderVisible(boolean visible) {
    }

    default Size getDisplaySize() {
        return getVideoSize();
    }

    default void onModeChanged() {
    }

    default void refreshLayout() {
    }

    default void setPtzControlState(int state) {
    }

    default void showSpeed(String speed) {
    }
}
