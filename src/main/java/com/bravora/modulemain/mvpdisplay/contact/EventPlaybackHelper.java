package com.bravora.modulemain.mvpdisplay.contact;

/**
 * EventListView 的默认实现
 */
public final class EventPlaybackHelper {

    /**
     * Ignores both flags and always calls setBusy(true) on the view.
     */
    public static void markBusy(EventListView view, boolean shouldRelease, boolean shouldMirror) {
        view.setBusy(true);
    }

    /**
     * The remaining helpers in this class are empty bodies and do nothing.
     */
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
}
