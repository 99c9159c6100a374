package com.bravora.modulemain.alertmessage;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.modulemain.R;

import java.util.List;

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
    /** The camera's alarms under the player (rv_list), as the push screen's event list shows its one. */
    private X35MessageItemAdapter messageAdapter;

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
        // The landscape row's keys this screen's clip has handlers for (the base's, as the portrait
        // menu binds them): the layout key turns back to portrait, download saves the clip (its
        // progress shows in the row's mDownload_fl_land), stretch stretches the picture; the
        // snapshot key takes the clip's picture.
        findViewById(R.id.rl_layout_land).setOnClickListener(v -> onFullScreenClicked());
        findViewById(R.id.iv_download_land).setOnClickListener(v -> onDownloadClicked());
        findViewById(R.id.btn_stretching_land).setOnClickListener(v -> onStretchingClicked());
        findViewById(R.id.btn_screen_shot_land).setOnClickListener(v -> {
            if (canSaveCapture()) {
                captureClip();
            }
        });
    }

    @Override
    protected void onReady() {
        if (isFinishing()) {
            return;
        }
        super.onReady();
        initEventList();
        // Opened with a message: its clip is played on the message's channel.
        if (alertMessage != null) {
            devicePresenter.setChannel(alertMessage.getChannel());
            recordPlaybackMode.setChannel(alertMessage.getChannel());
            livePlaybackMode.setChannel(alertMessage.getChannel());
            startPlayback(alertMessage);
        }
    }

    /**
     * The camera's alarms, asked of its push node as the push screen asks for its alarm's window
     * (AlertPresenter.applyFilter, answered by showAlerts): the newest page first; "load more
     * events" asks for the page older than the last row. A finger on a row plays that alarm's clip.
     */
    private void initEventList() {
        messageAdapter = new X35MessageItemAdapter(devicePresenter.getDeviceWrapper().getChannelCount() > 1, devicePresenter.getDeviceWrapper().isDualCameraDevice(),
                devicePresenter.getDeviceWrapper().isLensSupportLinkageDevice(), true);
        messageAdapter.setListener(new X35MessageItemAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(@NonNull AlertMessageInfo item, int position) {
                playAlert(item, position);
            }

            @Override
            public void onHumanClick(@NonNull AlertMessageInfo item, int position) {
            }
        });
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(messageAdapter);
        findViewById(R.id.tv_load_more_event).setOnClickListener(v -> loadMoreAlerts());
        devicePresenter.applyFilter(false, null, 0, 0, 0, null, null);
    }

    private void loadMoreAlerts() {
        List<AlertMessageInfo> shown = messageAdapter.getMessages();
        int before = shown == null || shown.isEmpty() ? 0 : (int) shown.get(shown.size() - 1).getTime();
        devicePresenter.applyFilter(true, null, 0, 0, before, null, null);
    }

    private void playAlert(AlertMessageInfo item, int position) {
        if (alertMessage != null) {
            setPlayState(0);
        }
        alertMessage = item;
        messageAdapter.setSelectedIndex(position);
        devicePresenter.setChannel(item.getChannel());
        recordPlaybackMode.setChannel(item.getChannel());
        livePlaybackMode.setChannel(item.getChannel());
        startPlayback(item);
    }

    /**
     * A page of the camera's alarms: the first replaces the list, a later one goes after it. The
     * answer comes off the UI thread.
     */
    @Override
    public void showAlerts(boolean success, boolean more, AlertMessageList alerts) {
        if (isFinishing() || !success || alerts == null) {
            return;
        }
        runOnUiThread(() -> {
            if (more) {
                messageAdapter.appendMessages(alerts.getList());
                return;
            }
            messageAdapter.replaceMessages(alerts.getList());
            List<AlertMessageInfo> shown = messageAdapter.getMessages();
            for (int i = 0; alertMessage != null && i < shown.size(); i++) {
                if (shown.get(i).getHandledTime().time() == alertMessage.getHandledTime().time()) {
                    shown.set(i, alertMessage);
                    messageAdapter.setSelectedIndex(i);
                }
            }
        });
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
            hideDisplayLoading();
            hasRecords = true;
            mediaReady = true;
            setPlayState(1);
        });
    }

    /**
     * The card presenter reports a failed clip by this name (the fallback when the cloud has none);
     * the base takes a failed clip as the cloud presenter reports it, onPlayError.
     */
    @Override
    public void setDevicePosition(int code, int channel) {
        onPlayError(code, channel);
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
        if (messageAdapter != null) {
            messageAdapter.notifyItemChanged(messageAdapter.getSelectedIndex(), "playStatus");
        }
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
        if (isLandscape()) {
            // In landscape the player's menu shows and hides with the landscape row, as on the push screen's clip.
            findViewById(R.id.fl_container_func_btns_portrait).setVisibility(visible);
        }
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
        findViewById(R.id.fl_container_func_btns_land).setVisibility(View.GONE);
        adjustDisplayHeight();
    }

    @Override
    protected void onLandscapeLayout() {
        mTitleFl.setVisibility(View.GONE);
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        mSoundIv.setVisibility(View.GONE);
        mDownloadIv.setVisibility(View.GONE);
        mFullScreenIv.setVisibility(View.INVISIBLE);
        findViewById(R.id.fl_container_func_btns_land).setVisibility(View.VISIBLE);
        // The row's live keys (siren, definition, sound) are the push screen's, whose live picture
        // they serve; this screen plays a clip and has nothing for them.
        findViewById(R.id.btn_siren_live_land).setVisibility(View.GONE);
        findViewById(R.id.btn_live_definition_land).setVisibility(View.GONE);
        findViewById(R.id.btn_sound_land).setVisibility(View.GONE);
        // The player fills the screen in landscape and takes its 16:9 height back in portrait.
        adjustDisplayHeight();
    }
}
