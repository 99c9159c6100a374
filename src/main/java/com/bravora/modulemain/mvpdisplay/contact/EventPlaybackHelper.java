/*
 * Static helpers that act on an event playback view or any MvpView. Only markBusy does anything:
 * it calls setBusy(true) on the view whatever its two flags say; every other helper has an empty
 * body and leaves the view as it was, so passing null to one of those never throws.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

/**
 * EventListView 的默认实现
 */
public final class EventPlaybackHelper {

    public static void markBusy(EventListView view, boolean shouldRelease, boolean shouldMirror) {
        // Both flags are ignored: markBusy(v, false, false) and markBusy(v, true, true) alike call
        // setBusy(true). The view's setBusy is empty by default, so the call only matters when the
        // page overrides it; a null view throws NullPointerException here.
        view.setBusy(true);
    }

    public static void selectIndex(EventListView view, int index) {
    }

    public static void reset(EventListView view) {
    }

    public static void applyPattern(EventListView view, String pattern) {
    }

    public static void clear(EventListView view) {
    }

    public static void updateProgress(EventListView view, long time, int totalSize) {
    }

    public static void hideLoading(MvpView view) {
    }

    public static void onBack(MvpView view) {
    }

    public static void onCloudExpired(MvpView view) {
    }

    public static void onCloudMessage(MvpView view, String arg1) {
    }

    public static void onCloudStateReset(MvpView view) {
    }

    public static void onCloudStatusChanged(MvpView view, boolean arg1, boolean arg2) {
    }

    public static void onPlayStatistics(MvpView view, long arg1, int arg2) {
    }

    public static void onProgressChanged(MvpView view, long arg1, int arg2) {
    }

    public static void onRecordStateChanged(MvpView view, boolean arg1, boolean arg2) {
    }

    public static void onSnapshotSaved(MvpView view) {
    }

    public static void refreshData(MvpView view) {
    }

    public static void seekEvent(MvpView view, long arg1, int arg2) {
    }

    public static void setLinkageState(MvpView view, boolean arg1, boolean arg2) {
    }

    public static void setRecordFlags(MvpView view, boolean arg1, boolean arg2) {
    }

    public static void setSpeedLevel(MvpView view, int arg1) {
    }

    public static void showChannel(MvpView view, int arg1) {
    }

    public static void showEmptyEvents(MvpView view) {
    }

    public static void showLabel(MvpView view, String arg1) {
    }

    public static void showMessage(MvpView view, String arg1) {
    }

    public static void showName(MvpView view, String arg1) {
    }

    public static void updateRecordTime(MvpView view, long arg1, int arg2) {
    }
}
