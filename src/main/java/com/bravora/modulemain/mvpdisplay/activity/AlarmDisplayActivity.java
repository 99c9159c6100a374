/*
 * Plays a short clip of the recording around one alarm, taken from cloud storage or from the
 * device's card, and ends with a replay button or a link to the full video. init binds the views
 * and loads state; onReady picks the cloud or card presenter as role and switches the other off.
 * When the player's onZoomOut arrives, playback starts at once, or after a 30-second countdown if
 * the alarm is recent. The presenter's event list then sets startSeconds and durationSec, capped
 * at 30, and timestamp or timeline callbacks advance progress until it reaches durationSec. Empty
 * lists and errors go through hideEvents and onPlayError, which can move a cloud session to card
 * playback once before showing the empty state or closing.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.listener.PlayerEventListener;
import com.dalvafen.bussiness.player.listener.PlayerEventUtils;
import com.dalvafen.bussiness.player.listener.SeekListenerUtils;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.http.log.collector.AlarmListCollector;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.Interval;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.mvpdisplay.contact.ContactPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.WarnLogView;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DeviceDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.view.DisplayViewAccessor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.ResourceIds;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 告警回放
 */
public class AlarmDisplayActivity extends BaseMVPActivity implements
        WarnLogView, EventListView, PlayerEventListener, View.OnTouchListener {

    /* 设备id */
    String deviceUid;
    /* 设备通道号 */
    int channel;
    /**
     * Alarm being replayed: initData takes the playback start from its handled time, and onZoomOut
     * compares its time with the clock to decide whether to wait.
     */
    AlertMessageInfo alertMessage;

    /* UI控件区域 */
    @BindView(R.id.display)
    JAGLSurfaceView mDisplay;
    @BindView(R.id.display_fl)
    FrameLayout mDisplayFl;
    @BindView(R.id.title_ll)
    LinearLayout mTitleLl;
    @BindView(R.id.title_fl)
    FrameLayout mTitleFl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.menu_ll)
    LinearLayout mMenuLl;
    @BindView(R.id.replay_iv)
    ImageView mReplayIv;
    @BindView(R.id.play_ll)
    LinearLayout mPlayLl;
    @BindView(R.id.progress_sb)
    SeekBar mProgressSb;
    @BindView(R.id.progress_tv)
    TextView mProgressTv;
    @BindView(R.id.duration_tv)
    TextView mDurationTv;
    @BindView(R.id.full_screen_iv)
    ImageView mFullScreenIv;
    @BindView(R.id.display_float_record_status_ll)
    LinearLayout mDisplayFloatRecordStatusLl;
    @BindView(R.id.record_cb)
    CheckBox mRecordCb;
    @BindView(R.id.display_float_record_status_tv)
    TextView mDisplayFloatRecordStatusTv;
    @BindView(R.id.display_float_record_status_v)
    View mDisplayFloatRecordStatusV;
    @BindView(R.id.wait_time_tv)
    TextView mWaitTimeTv;
    @BindView(R.id.wait_tips_ll)
    LinearLayout mWaitTipsLl;
    @BindView(R.id.sound_tv)
    TextView mSoundTv;
    @BindView(R.id.tf_card_error_ll)
    LinearLayout tfCardErrorLl;
    @BindView(R.id.look_over_completed_video_tv)
    TextView lookOverCompletedVideoTv;
    @BindView(R.id.no_tfcard_ll)
    LinearLayout noTFCardLl;
    @BindView(R.id.no_video_rv)
    RelativeLayout noVideoRv;
    @BindView(R.id.title_divide_line_v)
    View mTitleDivideLineV;

    /* 播放控件 */
    private PlayerController player;

    /* 角色状态 */
    private EventListPresenter role;
    private final ContactPresenter devicePresenter = new DeviceDisplayPresenter();
    /**
     * The card and cloud presenters below are the two choices for role. onReady assigns one and
     * calls setState(false, false) on the other. tryFallbackPlayback may later move role from the
     * cloud presenter to the card presenter.
     */
    private final EventListPresenter playbackPresenter = new PlaybackPresenter();
    private final EventListPresenter cloudPresenter = new CloudPlaybackPresenter();
    /**
     * Read in onResume, which reports the page to it while it says the process is in the
     * foreground.
     */
    private ProcessDetectHelper.ForegroundChecker foregroundChecker;

    /**
     * Created in initData, handed out through getPlayLogger and uploaded in onDestroy.
     */
    private LivePlaybackLog playLogger;

    /* 其他变量 */
    private boolean finishing = false;
    /**
     * Length of the clip in seconds, from 0 to 30. computeStartTime and the snap helpers set it,
     * and it becomes the seek bar's max. It stays 0 when nothing playable was found, which sends
     * showEventList to hideEvents and lets tryFallbackPlayback switch presenters.
     */
    private int durationSec;
    private SimpleDateFormat recordTimeFormat;
    private ObjectAnimator recordBlinkAnimator;
    private ValueAnimator playFadeAnimator;
    private ValueAnimator titleFadeAnimator;
    /**
     * Alarm handled time in milliseconds, shifted by its time zone's raw offset. start seeks to
     * it, and it divided by 1000 stands in for startSeconds while that is still 0.
     */
    private long startTimeMs;
    private boolean soundOn = true;
    /**
     * Set by the first setDeviceSize and cleared when progress reaches durationSec. Capture,
     * recording and the sound toggle refuse to act while it is false.
     */
    private boolean playing;
    /**
     * Seconds played within the clip. Because the seek bar max is durationSec, this value is also
     * the bar position.
     */
    private int progress = 0;
    /**
     * First second of the clip, filled in by showEventList. A value of 0 means it is not computed
     * yet.
     */
    private int startSeconds;
    /**
     * True between onResume and onPause. onRecordCheckedChanged reads it to decide whether to show
     * a toast when recording stops.
     */
    private boolean resumed;

    private DecimalFormat timeFormat;
    private ConfirmDialog2 confirmDialog;
    /**
     * Handle of the 3-second fade timer from initData; it is paused and resumed as controls are
     * shown and playback stops.
     */
    private int timerId;
    /**
     * Set for the cloud role in setDeviceSize. onTouch returns it, which blocks seek bar drags.
     */
    private boolean blockTouch;
    private boolean zoomedOut;


    /**
     * 查找连续区间并设置播放区间
     *
     * @param eventItem    起始区间
     * @param eventItems   搜索出来的区间集合
     * @param alarmSeconds 告警时间（秒）
     * @return 实际播放区间的起始时间（秒）
     */
    private int snapToConsecutiveRange(EventItem eventItem, List<EventItem> eventItems, int alarmSeconds) {
        // Starts with the part of the alarm's own event that lies after the alarm, then adds each
        // following event that Interval.isConsequent joins to the previous one. Example: event
        // 100–110 with alarm 105 gives 5, a next event 110–125 gives 20, and a next 125–140 gives
        // 35, which is capped at 30. The start stays 105. getIndex() is treated as the item's
        // position in eventItems.
        durationSec = eventItem.getEndTime() - alarmSeconds;
        /* 需要检查的区间为当前事件的下一个 */
        int nextPos = eventItem.getIndex() + 1;

        // Number of events joined so far, counting the alarm's own.
        int count = 1;
        EventItem previousEvent = eventItem;
        while (nextPos < eventItems.size()) {
            EventItem nextEvent = eventItems.get(nextPos);

            /* 如果区间不是连续的，则退出检查 */
            if (!Interval.isConsequent(
                    previousEvent.getStartTime(), previousEvent.getEndTime(),
                    nextEvent.getStartTime(), nextEvent.getEndTime())) {
                break;
            }
            /* 累加区间 */
            count++;
            // Each joined event counts in full, not from the alarm.
            durationSec += nextEvent.getDuration();
            /* 区间超过30秒则终止 */
            if (durationSec >= 30) {
                durationSec = 30;
                break;
            }

            nextPos++;
            previousEvent = nextEvent;
        }
        /* 如果找到的连续区间只有一个，则按当前区间的时长确定播放区间 */
        if (count == 1) {
            // Only the alarm's own event was used. If its tail after the alarm is already at least
            // 30 s, the clip is capped and still starts at the alarm. Example: event 100–160 with
            // alarm 105 gives 55, capped to 30, start 105.
            if (durationSec >= 30) {
                durationSec = 30;
            } else if (eventItem.getDuration() <= 30) {
                // 当前区间小于30秒，则按照整个区间播放
                durationSec = eventItem.getDuration();
                alarmSeconds = eventItem.getStartTime();
            } else {
                // 当前区间大于30秒，则按照30秒播放
                durationSec = 30;
                // Example: event 100–160 with alarm 150 has a tail of 10 s but lasts 60 s, so the
                // clip becomes 130–160 and ends with the event.
                alarmSeconds = eventItem.getEndTime() - 30;
            }
        }
        return alarmSeconds;
    }

    /**
     * Cloud path for when the alarm second is not inside the event that role.getEvent returned. If
     * that event starts within 5 s of time, the whole event plays from its start; for example,
     * time 200 and event 203–230 play from 203. Otherwise the list entry just before it, or the
     * first entry when there is no event, is used if it ends within 5 s of time. Failing both,
     * time comes back with durationSec left at 0.
     */
    private int snapToNearestEvent(EventItem eventItem, List<EventItem> eventItems, int time) {
        int eventIndex;
        if (eventItem != null) {
            if (Math.abs(eventItem.getStartTime() - time) <= 5) {
                durationSec = eventItem.getDuration();
                return eventItem.getStartTime();
            }
            eventIndex = eventItem.getIndex() - 1;
        } else {
            eventIndex = 0;
        }
        // Covers an event at index 0 (the previous index is -1), a null list, and an index past
        // the end.
        if (eventIndex < 0 || eventItems == null || eventIndex >= eventItems.size()) {
            return time;
        }
        EventItem event = eventItems.get(eventIndex);
        if (Math.abs(event.getEndTime() - time) <= 5) {
            durationSec = event.getDuration();
            return event.getStartTime();
        }
        return time;
    }

    /**
     * Card path: the start stays at the alarm second, and durationSec adds up event time after it
     * from role.queryEventsRange(time, 600). Events starting at or after time count in full; one
     * that straddles time counts only its part after time. Example: time 100 with events 90–104
     * and 110–150 gives 4 + 40 = 44, capped to 30. An empty query leaves durationSec at 0.
     */
    private int snapToQueriedRange(EventItem nearestEvent, List<EventItem> eventItems, int time) {
        if (role.equals(cloudPresenter)) {
            return snapToNearestEvent(nearestEvent, eventItems, time);
        }
        List<EventItem> queriedEvents = role.queryEventsRange(time, 600);
        if (queriedEvents.isEmpty()) {
            return time;
        }
        for (EventItem event : queriedEvents) {
            if (event.getStartTime() >= time) {
                durationSec += event.getDuration();
            } else if (event.getEndTime() > time) {
                durationSec += (event.getEndTime() - time);
            }
            if (durationSec >= 30) {
                durationSec = 30;
                break;
            }
        }
        return time;
    }

    /**
     * Used wherever the controls are brought back, so a fade already under way does not run on
     * afterwards.
     */
    private void cancelFadeAnimators() {
        if (titleFadeAnimator != null && titleFadeAnimator.isRunning()) {
            titleFadeAnimator.cancel();
        }
        if (playFadeAnimator != null && playFadeAnimator.isRunning()) {
            playFadeAnimator.cancel();
        }
    }

    /**
     * 500 ms alpha fade from 1 to 0. When it ends the view is set to GONE, so showing it again
     * needs both visibility and alpha reset, as showControls does.
     */
    private ObjectAnimator createFadeOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(500L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });

        return animator;
    }

    /**
     * Shared by the back button and system back, and does nothing while the player is playing. In
     * landscape it first rotates to portrait. In portrait the page closes only if
     * role.isFeatureAllowed accepts the given string.
     */
    private void handleBackPress() {
        if (player.isPlaying()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!role.isFeatureAllowed(getString(ResourceIds.w4))) {
                return;
            }
            finish();
        }
    }

    /**
     * Posts finish 1000 ms later on the display view. If that view is null, the toast still shows
     * but the page stays open.
     */
    private void showMessageAndFinish(@StringRes int resId) {
        showToastResShort(resId);
        if (mDisplay != null) {
            mDisplay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000L);
        }
    }

    /**
     * Hides the recording overlay and stops its blink. If the record box was checked, unchecking
     * it runs onRecordCheckedChanged(false).
     */
    @Override
    public void clearDeviceInfo() {
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        if (recordBlinkAnimator.isRunning()) {
            recordBlinkAnimator.cancel();
        }
        mRecordCb.setChecked(false);
    }

    /**
     * The elapsed value is formatted as a millisecond count in GMT, so it reads as a duration; for
     * example, 65000 shows as 00:01:05. The formatter and the blink animator, alpha 0 to 1 to 0
     * repeating every second, are built once and reused.
     */
    @Override
    public void setDeviceMode(int recordTimeElapsed) {
        if (recordTimeFormat == null) {
            recordTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            recordTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        mDisplayFloatRecordStatusTv.setText(recordTimeFormat.format(recordTimeElapsed));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        if (recordBlinkAnimator == null) {
            recordBlinkAnimator = ObjectAnimator.ofFloat(mDisplayFloatRecordStatusV, "alpha", 0f, 1f, 0f);
            recordBlinkAnimator.setDuration(1000L);
            recordBlinkAnimator.setRepeatMode(ValueAnimator.RESTART);
            recordBlinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        recordBlinkAnimator.start();
    }

    @Override
    public void onPlayStart() {
        mReplayIv.setVisibility(View.GONE);
    }

    /**
     * The player's start notice; the page shows it as for any other start.
     */
    @Override
    public void onPlayStart2() {
        onPlayStart();
    }

    /**
     * Common route for "nothing to play". A cloud session may first switch to card playback.
     * Without a network the page shows a toast and closes after 300 ms; otherwise it shows the
     * no-video panel and hides the replay button.
     */
    @Override
    public void hideEvents() {
        if (tryFallbackPlayback()) {
            return;
        }
        player.setRotation(channel);
        if (!NetworkUtils.isNetworkConnected(this)) {
            SimpleToast.showToast(this, ResourceIds.y7);
            noVideoRv.postDelayed(this::finish, 300L);
            return;
        }
        noVideoRv.setVisibility(View.VISIBLE);
        mReplayIv.setVisibility(View.GONE);
    }

    /**
     * The cloud presenter's four answers that it will not play the alarm (no service, a package to
     * move only, a shared camera, the day past the service's storage), after which it stops: the
     * page takes each as a cloud range it can't play, the device playback's fallback or the empty
     * state.
     */
    @Override
    public void showPurchaseTip() {
        hideEvents();
    }

    @Override
    public void showTransferTip() {
        hideEvents();
    }

    @Override
    public void showShareDeviceTip() {
        hideEvents();
    }

    @Override
    public void showCloudExpired() {
        hideEvents();
    }

    @Override
    public void loadEvents() {
        player.setRotation(channel);
        tfCardErrorLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        hideEvents();
    }

    /**
     * Gets the presenter's events. Anything other than a non-empty list for the latest day leads
     * to hideEvents. computeStartTime fills startSeconds and durationSec, and a zero duration also
     * leads to hideEvents. Setting the bar max to durationSec makes one progress step equal one
     * second. role.isSupported with a start second is the same call that replay, resume and seek
     * use.
     */
    @Override
    public void showEventList(boolean isLatestDay, List<EventItem> list, int pos) {
        if (isFinishing()) {
            return;
        }

        if (!isLatestDay || list == null || list.isEmpty()) {
            hideEvents();
            return;
        }
        startSeconds = computeStartTime(list);
        if (durationSec == 0) {
            hideEvents();
            return;
        }
        mProgressSb.setMax(durationSec);
        mDurationTv.setText(formatDuration(durationSec));
        if (!role.isSupported(startSeconds)) {
            player.setRotation(channel);
        }
    }

    /**
     * 进入横屏模式
     */
    @SuppressLint("InlinedApi")
    protected void enterFullscreenLayout() {
        // Adds the fullscreen and no-limits window flags, then turns the page into a full-window
        // player: the display fills its parent, and the menu and divider are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        StatusBarUtils.makeTransparent(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.f1));
        mTitleFl.setBackgroundResource(R.color.f1);
        mFullScreenIv.setImageResource(R.mipmap.L6);
        mMenuLl.setVisibility(View.GONE);
        mDisplayFl.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleDivideLineV.setVisibility(View.GONE);

        if (ListConstants.ODM_STYLE) {
            findViewById(R.id.J3).setVisibility(View.GONE);
        }

        // 隐藏虚拟按键
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // Reapplies immersive full-screen flags whenever system UI visibility changes, so the bars
        // are hidden again after the user reveals them.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
        // When any system inset is non-zero, the insets are rewritten so the content is not pushed
        // in by the status bar. On Android Q and above all four become 0. Below Q only the top
        // becomes 0, and left, right and bottom are kept.
        decorView.setOnApplyWindowInsetsListener((view, insets) -> {
            int top = insets.getSystemWindowInsetTop();
            int bottom = insets.getSystemWindowInsetBottom();
            int left = insets.getSystemWindowInsetLeft();
            int right = insets.getSystemWindowInsetRight();

            if (top > 0 || left > 0 || right > 0 || bottom > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    insets = new WindowInsets.Builder(insets)
                            .setSystemWindowInsets(Insets.of(0, 0, 0, 0)).build();
                } else {
                    insets = insets.replaceSystemWindowInsets(left,
                            0, right, bottom);
                }
            }
            return insets;
        });
    }

    @Override
    public void onEventFinish() {
        player.setRotation(channel);
        noTFCardLl.setVisibility(View.VISIBLE);
    }

    /**
     * 退出横屏模式
     */
    protected void exitFullscreenLayout() {
        // Undoes enterFullscreenLayout: the window flags are cleared, and the display returns to a
        // centered block 280 dp high.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(layoutParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        mTitleFl.setBackgroundResource(ListConstants.ODM_STYLE ? R.color.m : R.color.B);
        mFullScreenIv.setImageResource(R.mipmap.K6);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, 280f));
        layoutParam.gravity = Gravity.CENTER;
        mDisplayFl.setLayoutParams(layoutParam);
        mMenuLl.setVisibility(View.VISIBLE);
        mTitleDivideLineV.setVisibility(View.VISIBLE);
        // In portrait the fade timer only fades the play bar, so a title fade left running from
        // landscape is stopped here.
        titleFadeAnimator.cancel();

        if (ListConstants.ODM_STYLE) {
            findViewById(R.id.J3).setVisibility(View.VISIBLE);
        }

        // 显示虚拟按键
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);
        // Keeps the bars visible and recolors the status bar after any visibility change. Removing
        // the insets listener gives back normal inset handling.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Log.i("AlarmDisplayActivity", "show bar");
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(uiOptions);
                updateStatusBar();
            }
        });
        decorView.setOnApplyWindowInsetsListener(null);
    }

    @Override
    public void showWarnLog() {
        playbackPresenter.setState(true, false);
    }

    /**
     * Shows the replay button and hides the no-video panel, except while the countdown panel is on
     * screen.
     */
    @Override
    public void startPlayback() {
        if (mWaitTipsLl.getVisibility() != View.VISIBLE) {
            mReplayIv.setVisibility(View.VISIBLE);
            noVideoRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSearch() {
        hideEvents();
    }

    @Override
    public void onQueryFailed() {
        hideEvents();
    }

    @Override
    public int getFrameRate() {
        return devicePresenter.getFrameRate();
    }

    @Override
    public PlayerEventLogger getPlayLogger() {
        return playLogger;
    }

    @Override
    public void setLogPath(String logPath) {
        mTitleTv.setText(logPath);
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return mDisplay;
    }

    @Override
    public void setLogEnabled(boolean isEnabled) {
        lookOverCompletedVideoTv.setEnabled(isEnabled);
        // A disabled link is drawn at half opacity.
        lookOverCompletedVideoTv.setAlpha(isEnabled ? 1f : 0.5f);
    }

    @Override
    protected void initViews() {
        // Registers all three presenters with the base class, whichever one later becomes role.
        addPresenter(devicePresenter);
        addPresenter(playbackPresenter);
        addPresenter(cloudPresenter);
    }

    @Override
    protected void onReady() {
        if (HabitCache.isEnableCloudStore()) {
            playbackPresenter.setState(false, false);
            role = cloudPresenter;
        } else {
            cloudPresenter.setState(false, false);
            role = playbackPresenter;
        }
        role.setSoundState(soundOn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a6;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        Router.injectParams(this);
        // Unknown devices close the page before initData, which reads alertMessage and sends the
        // uid to the presenters.
        if (DeviceManager.getInstance().findDeviceByUid(deviceUid) == null) {
            finish();
            return;
        }
        initData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Order matters: playback stops and the fade timer is cancelled before the log upload and
        // dialog cleanup, and super.onDestroy runs last.
        if (role != null) {
            role.stop();
        }

        TimerManager.getInstance().cancel(timerId);
        if (playLogger != null) {
            playLogger.upload();
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTimelinePosition(long alarmSeconds, int end) {
        if (isFinishing()) {
            return;
        }
        // Cloud progress: the first value is in milliseconds, and end is the clip's last second.
        // Example: durationSec 30, end 1000 and a time of 985000 ms give 30 − (1000 − 985) = 15.
        progress = durationSec - (end - (int) (alarmSeconds / 1000L));
        mProgressSb.setProgress(progress);
        mProgressTv.setText(formatDuration(progress));
        // The controls start their 3-second fade only once the first second has played.
        if (progress == 1) {
            TimerManager.getInstance().resume(timerId);
        }
        // End of clip: playback stops, playing is cleared, and the replay button and controls are
        // shown with the fade timer paused. The same steps appear in setTimestamp for the card
        // path.
        if (progress >= durationSec) {
            role.stop();
            role.setPlayState(false, false);
            playing = false;
            startPlayback();
            cancelFadeAnimators();
            TimerManager.getInstance().pause(timerId);
            showControls();

            if (!role.isFeatureAllowed(null)) {
                role.setPaused(true);
                showToastResShort(ResourceIds.y5);
            }
        }
    }

    @Override
    public void showDeviceMessage(boolean isHandled, String errMsg, boolean fromUser) {
        // Only results of the user's own actions produce a toast.
        if (fromUser && !isFinishing()) {
            showToastResShort(isHandled ? ResourceIds.Z0 : ResourceIds.Y0);
        }
    }

    @OnClick(R.id.back_ll)
    void onBackClicked() {
        handleBackPress();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @OnClick(R.id.capture_ll)
    void onClickCapture() {
        // Each check returns with a toast or a permission request, so no snapshot is taken unless
        // the clip is playing, storage access is granted and 50 × 1024 × 1024 = 52,428,800 bytes
        // are free.
        if (!playing) {
            showToastResShort(ResourceIds.y4);
            return;
        }
        if (!PermissionUtil.hasStoragePermission(this)) {
            PermissionUtil.requestStoragePermission(this);
            return;
        }
        if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
            showToastResShort(ResourceIds.Y0);
            return;
        }
        role.captureSnapshot();
    }

    @OnClick(R.id.look_over_completed_video_tv)
    void onCompletedVideoClicked() {
        // If no event list has set startSeconds yet, the full video opens at the alarm second.
        if (startSeconds == 0) {
            startSeconds = (int) (startTimeMs / 1000L);
        }
        if (!role.isFeatureAllowed(getResources().getString(ResourceIds.x5))) {
            return;
        }

        AlarmListCollector collector = AlarmListCollector.getInstance();
        if (collector == null) {
            collector = new AlarmListCollector();
        }
        collector.setCompPlay(1);

        // The flag makes start and its posted runnable return early once the full video has been
        // handed to devicePresenter. The boolean argument tells it whether the clip came from
        // cloud.
        finishing = true;
        role.stop();
        devicePresenter.playCompleteVideo(startSeconds, role.equals(cloudPresenter));
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows the controls and restarts the fade timer before swapping layouts, so each rotation
        // begins with the controls visible.
        showControls();
        cancelFadeAnimators();
        TimerManager.getInstance().resume(timerId);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                exitFullscreenLayout();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                enterFullscreenLayout();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.full_screen_iv)
    void onFullScreenClicked() {
        // Only requests the rotation. The layout changes when onConfigurationChanged is called.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onPause() {
        // Stops an active clip but leaves playing true, so onResume can restart it where progress
        // stopped.
        resumed = false;
        cancelFadeAnimators();
        TimerManager.getInstance().pause(timerId);
        if (playing) {
            role.stop();

            if (!role.isFeatureAllowed(null)) {
                role.setPaused(false);
            }
            if (soundOn) {
                role.setPlayState(false, true);
            }
        }
        super.onPause();
    }

    @OnCheckedChanged(R.id.record_cb)
    void onRecordCheckedChanged(boolean checked) {
        // The first two exits call setChecked(false), which re-enters this method with false and
        // runs the unchecked branch as well.
        if (checked) {
            if (!playing) {
                showToastResShort(ResourceIds.y4);
                mRecordCb.setChecked(false);
                mRecordCb.getBackground().clearColorFilter();
                return;
            }
            if (!PermissionUtil.hasStoragePermission(this)) {
                mRecordCb.setChecked(false);
                PermissionUtil.requestStoragePermission(this);
                return;
            }
            // Tints the box while recording runs.
            mRecordCb.getBackground().setColorFilter(getResources().getColor(R.color.B), PorterDuff.Mode.SRC_ATOP);
            role.startRecording();
        } else {
            mRecordCb.getBackground().clearColorFilter();
            role.setPaused(true);
            if (resumed) {
                showToastShort(getString(ResourceIds.y5));
            }
        }
    }

    @OnClick(R.id.replay_iv)
    void onReplayClicked() {
        // Resets the bar and label to 0 and asks role to play again from the clip start.
        progress = 0;
        mProgressTv.setText(formatDuration(0));
        mProgressSb.setProgress(progress);
        role.isSupported(startSeconds);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the settings dialog only for request code 101 when the first result is negative,
        // that is, denied.
        if (grantResults.length > 0 && requestCode == 101 && grantResults[0] < 0) {
            showPermissionDialog(false);
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        cancelFadeAnimators();
        TimerManager.getInstance().resume(timerId);
        // Restarts a clip that onPause interrupted at the second it had reached. Example:
        // startSeconds 1000 and progress 12 resume at 1012.
        if (playing) {
            role.isSupported(startSeconds + progress);
        }
        if (foregroundChecker != null && foregroundChecker.isInForeground()) {
            this.foregroundChecker.onStateChanged(false, 0);
        }
    }

    @OnClick(R.id.sound_tv)
    void onSoundClicked() {
        if (!playing) {
            showToastShort(getString(ResourceIds.y4));
            return;
        }
        // The new sound state goes to role as a user action, and the icon follows it.
        soundOn = !soundOn;
        role.setPlayStateFromUser(soundOn, false, true);

        mSoundTv.setBackgroundResource(soundOn ? R.drawable.w0 : R.drawable.v0);
    }

    /**
     * Resets durationSec, then checks whether the alarm second lies in [start, end) of the event
     * role finds for it. Inside such an event, cloud plays that whole event, and card plays from
     * the alarm over joined events. Outside one, the snap helpers decide. Returns the clip's first
     * second.
     */
    private int computeStartTime(List<EventItem> param1) {
        int alarmSeconds = (int) (this.startTimeMs / 1000L);
        this.durationSec = 0;
        EventItem event = this.role.getEvent(alarmSeconds);
        boolean valid = event != null && (event.getStartTime() <= alarmSeconds && (alarmSeconds < event.getEndTime()));
        if (!valid) {
            alarmSeconds = this.snapToQueriedRange(event, param1, alarmSeconds);
        } else if (this.role.equals(this.cloudPresenter)) {
            // 云存储直接按整个区间播放
            alarmSeconds = event.getStartTime();
            this.durationSec = event.getDuration();
        } else {
            alarmSeconds = this.snapToConsecutiveRange(event, param1, alarmSeconds);
        }

        return alarmSeconds;
    }

    private String formatDuration(int sec) {
        // Two-digit minutes and seconds; for example, 75 gives "01:15". Minutes are not wrapped,
        // so 3600 gives "60:00".
        int minutes = sec / 60;
        int seconds = sec % 60;
        return timeFormat.format(minutes) + ":" + timeFormat.format(seconds);
    }

    private void showControls() {
        mTitleLl.setVisibility(View.VISIBLE);
        mTitleLl.setAlpha(1f);
        mPlayLl.setVisibility(View.VISIBLE);
        mPlayLl.setAlpha(1f);
    }

    /**
     * The dialog is built and shown once and then reused; later calls only show it again if
     * hidden. Confirm opens the app's permission settings, and cancel does nothing.
     */
    private void showPermissionDialog(boolean trash) {
        if (this.confirmDialog == null) {
            this.confirmDialog = new ConfirmDialog2(this);
            this.confirmDialog.show();
            this.confirmDialog.messageView.setText(ResourceIds.pv);
            this.confirmDialog.cancelButton.setText(ResourceIds.N);
            this.confirmDialog.confirmButton.setText(ResourceIds.gr);
            this.confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {
                }

                @Override
                public void confirm(View view) {
                    PermissionUtil.openPermissionSettings(AlarmDisplayActivity.this);
                }

                @Override
                public void onDismiss(boolean actively) {
                }
            });
        }

        if (!this.confirmDialog.isShowing()) {
            this.confirmDialog.show();
        }
    }

    private void resetControlsTimer() {
        // The title bar is only restored in landscape, since portrait never fades it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && mTitleLl.getVisibility() != View.VISIBLE) {
            mTitleLl.setVisibility(View.VISIBLE);
            mTitleLl.setAlpha(1f);
        }
        if (mPlayLl.getVisibility() != View.VISIBLE) {
            mPlayLl.setVisibility(View.VISIBLE);
            mPlayLl.setAlpha(1f);
        }
        cancelFadeAnimators();
        TimerManager.getInstance().resume(timerId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the touch, so seek bar dragging is disabled while blockTouch is
        // set.
        return blockTouch;
    }

    // 云存储没有可播放的区间时，改用设备回放
    private boolean tryFallbackPlayback() {
        // Runs only when cloud storage is enabled, the cloud session found nothing playable, and
        // the card presenter is enabled. It disables cloud, makes card the role and starts again.
        // Once role is the card presenter it returns false, so this switch happens at most once.
        // True tells callers to skip their empty or error handling.
        if (!HabitCache.isEnableCloudStore()) {
            return false;
        }
        if (durationSec == 0 && playbackPresenter.isEnabled() && role.equals(cloudPresenter)) {
            role.setState(false, false);
            role = playbackPresenter;
            start();
            return true;
        }
        return false;
    }

    private void updateStatusBar() {
        if (!StatusBarUtils2.isSupported(this)) {
            return;
        }
        // Used by the portrait system UI listener. Devices that StatusBarUtils2 does not support
        // are left as they are.
        StatusBarUtils2.setStatusBarColor(this, ListConstants.ODM_STYLE ? Color.WHITE : getResources().getColor(R.color.B));
    }

    private void start() {
        // Seeks role to the alarm time in milliseconds. The posted UI work checks the finishing
        // state again because the page may close before it runs.
        if (isFinishing() || finishing) {
            return;
        }
        role.seekTo(startTimeMs, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || finishing) {
                    return;
                }
                onPlayStart();
                showControls();
            }
        });
    }


    @Override
    public void bindPlayer(PlayerController player) {
        // Only the first player is kept; later calls are ignored.
        if (this.player != null) {
            return;
        }
        this.player = player;

        player.setZoomListener(new ZoomListener() {
            // Returns true, so the display consumes every touch. Each ACTION_DOWN brings the
            // controls back and restarts the fade timer.
            private boolean handleTouch(View view, MotionEvent event) {
                // Each new touch shows the controls and restarts the fade timer.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetControlsTimer();
                }
                return true;
            }

            @Override
            public void onZoomIn(int arg1, int arg2) {
                SeekListenerUtils.notifyZoom(this, arg1, arg2);
            }

            @Override
            public void onZoomOut(int arg4, int arg5) {
                // This callback starts playback. Channels above 0 set the player's stream type,
                // and others zero the buffer size of both presenters. Then the player is attached
                // and role is activated.
                zoomedOut = true;
                if (channel > 0) {
                    AlarmDisplayActivity.this.player.setStreamType(channel);
                } else {
                    playbackPresenter.setBufferSize(0);
                    cloudPresenter.setBufferSize(0);
                }
                devicePresenter.attachPlayer(AlarmDisplayActivity.this.player);
                role.setState(true, true);
                int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
                // Age of the alarm in seconds, with getTime compared against the clock in seconds.
                // Example: now 1000 and alarm 980 give 20, which is under 30, so the countdown
                // runs.
                int delta = (int) Math.abs(nowSeconds - alertMessage.getTime());

                mDisplay.setOnTouchListener((view, event) -> handleTouch(view, event));
                if (delta > 30) {
                    start();
                } else {
                    // 告警发生不足30秒时，等待倒计时结束后再播放
                    AlarmDisplayActivity.this.player.setRotation(channel);
                    mWaitTipsLl.postDelayed(new CountdownTask(30), 1000L);
                }
            }
        });
        this.player.setPlayerListener(this);
    }

    @Override
    public void setVideoFrame(GLFrameProducer frameProducer) {
    }

    @Override
    public void setDeviceTimeout(boolean show, long timeout) {
    }

    @Override
    public void setDeviceSize(int arg2, int arg3) {
        // The first video-size notice marks the clip as playing and applies the current sound
        // choice. Cloud sessions also block seek bar drags from then on.
        if (!this.playing) {
            this.playing = true;
        }

        this.role.setPlayState(this.soundOn, false);
        if (this.role.equals(this.cloudPresenter)) {
            this.blockTouch = true;
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        // Cloud progress comes from setTimelinePosition instead, so counting here would double it.
        if (this.isFinishing() || this.role.equals(this.cloudPresenter)) {
            return;
        }
        // Each timestamp counts as one second of card playback; for example, the thirtieth call
        // ends a 30-second clip.
        ++this.progress;
        this.mProgressSb.setProgress(this.progress);
        this.mProgressTv.setText(this.formatDuration(this.progress));
        if (this.progress == 1) {
            TimerManager.getInstance().resume(this.timerId);
        }

        if (this.progress >= this.durationSec) {
            this.role.stop();
            this.role.setPlayState(false, false);
            this.playing = false;
            this.startPlayback();
            this.cancelFadeAnimators();
            TimerManager.getInstance().pause(this.timerId);
            this.showControls();
            if (!this.role.isFeatureAllowed(null)) {
                this.role.setPaused(true);
                this.showToastResShort(ResourceIds.y5);
            }
        }
    }

    @Override
    public void onConnectState(boolean connected, int arg2, int arg3) {
        // The same buffer size is sent to both presenters, whichever one is role.
        this.playbackPresenter.setBufferSize(arg3);
        this.cloudPresenter.setBufferSize(arg3);
    }

    /**
     * The card presenter (PlaybackPresenter) reports a failed clip by this name; the cloud presenter
     * calls onPlayError.
     */
    @Override
    public void setDevicePosition(int code, int channel) {
        onPlayError(code, channel);
    }

    @Override
    public void onPlayError(int code, int error) {
        // Code -20 always closes the page. Codes -10, -110 and -120 first give a cloud session the
        // chance to switch to card playback, and only close with their message if it doesn't.
        // Other codes change nothing here.
        if (code == -20) {
            showMessageAndFinish(ResourceIds.z7);
        } else if (!tryFallbackPlayback()) {
            if (code == -10) {
                showMessageAndFinish(ResourceIds.y7);
            } else if (code == -110) {
                showMessageAndFinish(ResourceIds.B7);
            } else if (code == -120) {
                showMessageAndFinish(ResourceIds.A7);
            }
        }
    }

    @Override
    public void updateToolbar() {
    }

    @Override
    public void onBufferInfo(int i, int[] arg3, int[] arg4, int[] arg5) {
    }

    @Override
    public void onVideoSize(int arg2, int arg3, int arg4, int arg5) {
    }

    @Override
    public void setBusy(boolean busy) {
    }

    @Override
    public void showName(String arg2) {
        EventPlaybackHelper.showName(this, arg2);
    }

    @Override
    public void showEvents(List<EventItem> items, int pos) {
    }

    @Override
    public void onStatusChanged(int playerState) {
        PlayerEventUtils.notifyPlayerEvent(this, playerState);
    }

    @Override
    public void setEventCount(int count) {
    }

    @Override
    public GLTextureView getTextureView() {
        return DisplayViewAccessor.getTextureView(this);
    }

    @Override
    public void onZoomChanged(float arg2, boolean arg3) {
    }

    @Override
    public void updateEvent(String id, int flag, boolean isEmptyEvent) {
    }

    @Override
    public void clearEvents() {
    }

    @Override
    public void refreshEvents() {
    }

    @Override
    public void showEmptyEvents() {
        EventPlaybackHelper.onBack(this);
    }

    @Override
    public void showSearch() {
    }

    @Override
    public X35LensLinkageView getLinkageView() {
        return DisplayViewAccessor.getLinkageView(this);
    }

    @Override
    public void onRotate(float arg2, float arg3, float arg4) {
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public X35LensLinkageSensor getLensSensor() {
        return DisplayViewAccessor.getLensSensor(this);
    }

    @Override
    public void setSelectedEvent(int index) {
    }

    @Override
    public void onPlayPrepared() {
    }

    @Override
    public void onRectChanged(int left, int top, int right, int bottom) {
    }

    @Override
    public void setOptions(boolean arg2, boolean arg3, boolean arg4) {
    }

    @Override
    public void onErrorCode(int errorCode) {
    }

    @Override
    public void onPtzResult(int arg2, int arg3, int arg4, int arg5) {
    }

    @Override
    public void setSpeedLevel(int arg2) {
        EventPlaybackHelper.showChannel(this, arg2);
    }

    @Override
    public void setRecordFlags(boolean arg2, boolean arg3) {
        EventPlaybackHelper.setRecordFlags(this, arg2, arg3);
    }

    @Override
    public void onQualityChanged(int quality) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void refreshData() {
        EventPlaybackHelper.refreshData(this);
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void release() {
    }

    @Override
    public void showChannelDialog(View anchorView) {
    }

    @Override
    public void showDisplayModeWindow(View anchorView) {
    }

    /**
     * Waits out the time after a recent alarm, showing the remaining seconds. The constructor
     * shows the panel at once, and run ticks every second. Example: 30 shows 29 after one second
     * and 00:00 after thirty, and the thirty-first tick hides the panel and calls start.
     */
    private class CountdownTask implements Runnable {
        private int remaining;

        private CountdownTask(int sec) {
            remaining = sec;
            mWaitTipsLl.setVisibility(View.VISIBLE);
            mWaitTimeTv.setText(formatDuration(sec));
        }

        @Override
        public void run() {
            // Stops the chain when the page is closing or its views are unbound.
            if (isFinishing() || mWaitTimeTv == null) return;
            remaining--;
            if (remaining == -1) {
                mWaitTipsLl.setVisibility(View.GONE);
                start();
            } else {
                mWaitTimeTv.setText(formatDuration(remaining));
                mWaitTimeTv.postDelayed(this, 1000L);
            }
        }
    }


    // -------------------------------------- Initialization --------------------------------------
    private void initData() {
        // All three presenters get the same uid, channel and "from" values before any of them is
        // used.
        playLogger = new LivePlaybackLog(this);

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceUid);
        bundle.putInt("channel", channel);
        bundle.putInt("from", 7);
        this.devicePresenter.restoreState(bundle);
        this.playbackPresenter.restoreState(bundle);
        this.cloudPresenter.restoreState(bundle);

        // Example: a handled time of 0 in a zone with raw offset +8 h gives 28,800,000 ms.
        startTimeMs = alertMessage.getHandledTime().time() + alertMessage.getHandledTime().getFormatTimezone().getRawOffset();
        // Pads minutes and seconds in formatDuration to two digits.
        timeFormat = new DecimalFormat("00");

        playFadeAnimator = createFadeOut(mPlayLl);
        titleFadeAnimator = createFadeOut(mTitleLl);
        // 3秒无操作后淡出控制栏
        timerId = TimerManager.getInstance().schedule(3000, new TimerManager.TimerListener() {
            @Override
            public void onTick(int timerId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            titleFadeAnimator.start();
                        }
                        playFadeAnimator.start();
                    }
                });
            }
        });
        foregroundChecker = ProcessDetectHelper.getCallback();
    }

    private void setupViews() {
        // This touch listener returns blockTouch, which can keep cloud sessions from dragging. On
        // release, playback is stopped and restarted at clip start plus the bar's second, and
        // progress is synced so later timestamps count on from there.
        mProgressSb.setOnTouchListener(this);
        mProgressSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (startSeconds == 0) {
                    startSeconds = (int) (startTimeMs / 1000L);
                }
                role.stop();
                role.isSupported(startSeconds + seekBar.getProgress());

                progress = seekBar.getProgress();
            }
        });
        mTitleFl.setBackgroundResource(ListConstants.ODM_STYLE ? R.color.m : R.color.B);

        if (devicePresenter.isConnected()) {
            ViewGroup.LayoutParams layoutParams = mDisplayFl.getLayoutParams();
            DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(this);
            // The display area is made 18/16 of the screen width; for example, a 1080 px wide
            // screen gives 1215 px. The full-screen button becomes INVISIBLE but keeps its space,
            // and the view's aspect ratio is set to match.
            layoutParams.height = (int) (displayMetrics.widthPixels * 18f / 16f);
            mDisplayFl.setLayoutParams(layoutParams);

            mFullScreenIv.setVisibility(View.INVISIBLE);

            mDisplay.setAspectRatio(16.f / 18f);
        }
    }
}
