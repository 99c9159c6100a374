package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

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
    void showCounts(Map<String, Integer> deviceCountMap, int mainIndex);

    void showError(String error);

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
}
