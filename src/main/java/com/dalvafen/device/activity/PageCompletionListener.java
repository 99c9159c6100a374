package com.dalvafen.device.activity;

import android.media.MediaPlayer;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * SearchGuidedActivity 的语音讲解放完一页后，1 秒后翻到下一页（消息以 "next_page" 标记，
 * 用户自己翻页时被取消）。
 */
class PageCompletionListener implements MediaPlayer.OnCompletionListener {

    private final WeakReference<SearchGuidedActivity> activityRef;
    private final int nextPage;

    PageCompletionListener(SearchGuidedActivity activity, int nextPage) {
        this.activityRef = new WeakReference<>(activity);
        this.nextPage = nextPage;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SearchGuidedActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.mainHandler == null) {
            return;
        }
        activity.mainHandler.postAtTime(() -> activity.onGuideItemClick(nextPage, null),
                "next_page", SystemClock.uptimeMillis() + 1000);
    }
}
