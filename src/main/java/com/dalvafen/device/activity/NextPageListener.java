package com.dalvafen.device.activity;

import android.media.MediaPlayer;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * X35ConnectDeviceAPGuidedActivity 的语音讲解放完一页后，1 秒后翻到下一页（消息以 "next_page" 标记，
 * 用户自己翻页时被取消）。
 */
class NextPageListener implements MediaPlayer.OnCompletionListener {

    private final WeakReference<X35ConnectDeviceAPGuidedActivity> activityRef;
    private final int nextPage;

    NextPageListener(X35ConnectDeviceAPGuidedActivity activity, int nextPage) {
        this.activityRef = new WeakReference<>(activity);
        this.nextPage = nextPage;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        X35ConnectDeviceAPGuidedActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.handler == null) {
            return;
        }
        activity.handler.postAtTime(() -> activity.onGuideItemClick(nextPage, null),
                "next_page", SystemClock.uptimeMillis() + 1000);
    }
}
