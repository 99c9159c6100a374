package com.bravora.modulemain.alertmessage;

import android.content.Intent;
import android.view.View;

import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.bravora.modulemain.R;

/**
 * The alarm-message screen of one camera, opened from the device list, the live page, a system
 * message or a tapped message of the alarm list ("uid_key", "channel", "from" and the alarm as
 * "extra"). It is the other subclass of {@link BaseAlertMessageDisplayActivity} beside
 * {@link PushAlertMessageDisplayActivity}: it plays the tapped alarm's clip on its camera. The push
 * handler asks it which camera it shows ({@link #getCurrentUid()}) to decide whether a new alarm
 * belongs to the open screen.
 */
public class AlertMessageDisplayActivity extends BaseAlertMessageDisplayActivity {

    private String currentUid;

    @Override
    protected int getLayoutId() {
        return R.layout.j;
    }

    @Override
    protected int getMessageTag() {
        // The presenters' tags: 0 preview with playback, 1 alarm with live (the push screen), 2 alarm
        // with playback (this screen plays the alarm's clip).
        return 2;
    }

    @Override
    protected void initFromIntent(Intent intent) {
        super.initFromIntent(intent);
        currentUid = intent == null ? null : intent.getStringExtra("uid_key");
        alertMessage = intent == null ? null : (AlertMessageInfo) intent.getSerializableExtra("extra");
    }

    @Override
    protected void initViews() {
        // initFromIntent finishes the screen for an unknown camera: no presenter is added, none
        // would find its device.
        if (isFinishing()) {
            return;
        }
        super.initViews();
    }

    @Override
    protected void onReady() {
        if (isFinishing()) {
            return;
        }
        super.onReady();
        // Opened with a message: its clip is played on the message's channel.
        if (alertMessage != null) {
            devicePresenter.setChannel(alertMessage.getChannel());
            recordPlaybackMode.setChannel(alertMessage.getChannel());
            livePlaybackMode.setChannel(alertMessage.getChannel());
            startPlayback(alertMessage);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // As on the push screen, the clip is not played on behind another screen (its player
        // would go on reporting its seconds to the next alarm's clip).
        if (playbackMode != null) {
            playbackMode.pause(true);
        }
    }

    /** The uid of the camera whose messages are shown. */
    public String getCurrentUid() {
        return currentUid;
    }

    @Override
    protected void onPlayerProgressChanged(int sec, int segmentDuration) {
        // The clip plays (its channel reported bound); the callback arrives off the UI thread. As
        // on the push screen, the screen now has a record to pause, stretch and replay.
        runOnUiThread(() -> {
            hideLoading4();
            hasRecords = true;
            mediaReady = true;
            setPlayState(1);
        });
    }

    @Override
    protected void showError(String error, String... suggest) {
        runOnUiThread(() -> {
            mTipsTv.setText(error);
            mTipsLl.setVisibility(View.VISIBLE);
            onPlayStart();
        });
    }

    @Override
    public void onDisplayAreaFloatClicked() {
        if (isPlayerFullscreen()) {
            switchDisplayLayout(mDisplayAreaFlFloat, mDisplayFl, false);
        } else {
            toggleControlBar();
        }
    }

    @Override
    protected void refreshAfterDeviceChange() {
        // Reached once the camera reports its channel again: the message's clip is asked for anew.
        startPlayback(alertMessage);
    }

    @Override
    protected void setPlayState(int state) {
        alertMessage.setPlayStatus(state);
        // Only state 1 counts as playing.
        paused = state != 1;
        mPauseIv.setImageResource(paused ? R.mipmap.ib : R.mipmap.jb);
    }

    @Override
    protected void toggleControlBar(boolean... show) {
        // In portrait nothing changes before the media is ready.
        if (!mediaReady && !isLandscape()) {
            return;
        }
        View menu = findViewById(isLandscape() ? R.id.fl_container_func_btns_land : R.id.fl_container_func_btns_portrait);
        // No state passed: the menu's visibility is toggled.
        int visible = show.length > 0 ? (show[0] ? View.VISIBLE : View.GONE)
                : (menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        menu.setVisibility(visible);
        // The slim progress bar shows while the menu is hidden, if there are records.
        if (visible == View.VISIBLE) {
            mProgressSbHide.setVisibility(View.GONE);
            cancelProgressAnimator();
        } else if (hasRecords) {
            mProgressSbHide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleDisplayTap() {
        mDisplayScreenshotSnv.setVisibility(View.GONE);
    }

    @Override
    protected void onPortraitLayout() {
        mTitleFl.setVisibility(View.VISIBLE);
        mSoundIv.setVisibility(View.VISIBLE);
        mFullScreenIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLandscapeLayout() {
        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mSoundIv.setVisibility(View.GONE);
        mDownloadIv.setVisibility(View.GONE);
        mFullScreenIv.setVisibility(View.INVISIBLE);
    }
}
