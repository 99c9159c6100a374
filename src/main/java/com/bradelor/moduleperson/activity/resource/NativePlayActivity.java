/*
 * Plays one local video file, whose path and title arrive as intent extras, through a MediaPlayer
 * drawn on a SurfaceView, framed by a sliding title bar and an operation bar with play/pause, a
 * seek bar and a rotate button. The player's lifetime follows the surface: it is built in
 * surfaceCreated and released in surfaceDestroyed. Playback changes go through setPlayState, which
 * records playState and starts or stops a main-looper handler that polls the position every 200 ms
 * to drive the seek bar and the time labels. Reaching the end of the video finishes the activity
 * after 500 ms, and landscape orientation switches the layout to full screen.
 */
package com.bradelor.moduleperson.activity.resource;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.widget.SimpleSurfaceView;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.MediaUtils;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;

/**
 * Acts as its own seek bar listener, so dragging the bar pauses and seeks and releasing it resumes
 * playback.
 */
public class NativePlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final int PLAY_ICON_RES = R.mipmap.ic_title_func_odm;
    private static final int PAUSE_ICON_RES = R.mipmap.ic_title_func;

    private static final int PLAY_BUTTON_ICON_RES = R.mipmap.ic_play;
    private static final int PAUSE_BUTTON_ICON_RES = R.mipmap.ic_pause;

    /**
     * Null before the surface exists and after releaseMediaPlayer; setPlayState and seekToProgress
     * return early while it is null.
     */
    private MediaPlayer mediaPlayer;
    private File videoFile;
    /**
     * Pixel size from MediaUtils.getVideoSize, index 0 as width and index 1 as height; handed to
     * mVideoSurface before requestLayout.
     */
    private int videoWidth;
    /**
     * In milliseconds, and the divisor when the current position is turned into a 0 to 100 seek
     * bar percentage.
     */
    private int videoDuration;
    private int videoHeight;

    /**
     * 0:暂停状态
     * 1:播放状态
     * 2:停止状态
     * 3:播放完成状态
     */
    private int playState;
    /**
     * Set in onRestart; prepareMediaPlayer copies it and then clears it, so only the first prepare
     * after a restart seeks back to the seek bar's position instead of starting at 0.
     */
    private boolean restoredFromPause;
    /**
     * Kept from surfaceCreated so the error retry can rebuild the player on the same surface.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Main-looper handler whose message 1 polls progress and reschedules itself;
     * startProgressUpdates clears it before re-arming, so at most one poll chain runs.
     */
    private Handler progressHandler;

    /**
     * 屏幕动画 start
     */
    private ValueAnimator titleShowAnimator;
    /**
     * Each hide animator runs its show partner's endpoints swapped; the listeners in
     * setupAnimationListeners switch visibility around them.
     */
    private ValueAnimator titleHideAnimator;
    private ValueAnimator operateBarShowAnimator;
    private ValueAnimator operateBarHideAnimator;
    /**
     * 屏幕动画 end
     */

    private Handler mainHandler = new Handler();
    /**
     * Never reset, so the check in the error listener allows one player rebuild per activity
     * instance.
     */
    private int retryCount = 0;

    @BindView(R2.id.tv_left_txt_bar_title)
    TextView mRightTxtTv;
    @BindView(R2.id.fl_left_txt_container)
    FrameLayout mRightTxtLayout;
    @BindView(R2.id.iv_titlebar_right)
    ImageView mTitleBarFuncIv;
    @BindView(R2.id.fl_right_layout)
    FrameLayout mRightLayout;
    /**
     * Center play button: visible whenever playback is not in state 1.
     */
    @BindView(R2.id.btn_play_bar)
    ImageView mCenterPlay;
    @BindView(R2.id.rl_screen)
    RelativeLayout mScreenRl;
    @BindView(R2.id.tv_current_time)
    TextView mCurrentTimeTv;
    /**
     * Rotate button; shown and hidden together with the operation bar.
     */
    @BindView(R2.id.iv_screen)
    ImageView mScreenIv;
    @BindView(R2.id.tv_total_time)
    TextView mTotalTimeTv;
    @BindView(R2.id.fl_operate_bar)
    FrameLayout mOperateBarFl;
    @BindView(R2.id.ll_operate_bar)
    LinearLayout mOperateBarLl;
    @BindView(R2.id.iv_operate_bar)
    ImageView mPlayPauseIv;
    @BindView(R2.id.sb_progress_bar)
    SeekBar mProgressSb;
    @BindView(R2.id.tv_title_bar)
    TextView mTitleBarThemeTv;
    @BindView(R2.id.iv_title_back)
    ImageView mTitleBackIv;
    @BindView(R2.id.fl_title_container)
    FrameLayout mTitleLayout;
    /**
     * Its holder callback, registered in registerSurfaceCallback, creates and releases the player.
     */
    @BindView(R2.id.texture_video_view)
    SimpleSurfaceView mVideoSurface;
    /**
     * Tapping it toggles the controls; enterFullScreen and exitFullScreen swap its width and
     * height modes.
     */
    @BindView(R2.id.fl_center_display)
    FrameLayout mDisplayLl;
    @BindView(R2.id.view_title_line)
    View mTitleLine;

    /**
     * 设置动画监听
     */
    private void setupAnimationListeners() {
        // Must run after initAnimators, because the animators are null until then. Show listeners
        // make views visible at animation start so the slide-in is seen; hide listeners set GONE
        // only at the end so the slide-out is seen.
        mProgressSb.setOnSeekBarChangeListener(this);
        titleShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTitleLayout.setVisibility(View.VISIBLE);
            }
        });

        titleHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTitleLayout.setVisibility(View.GONE);
            }
        });

        operateBarShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mOperateBarLl.setVisibility(View.VISIBLE);
                mScreenIv.setVisibility(View.VISIBLE);
            }
        });

        operateBarHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mOperateBarLl.setVisibility(View.GONE);
                mScreenIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Strips the title decorations and lets the display container and surface fill the height with
     * wrapped width.
     */
    private void enterFullScreen() {
        setTitleBarVisible(false);
        // Below Lollipop the window flags stay unchanged and only the layout params change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ViewGroup.LayoutParams displayParams = mDisplayLl.getLayoutParams();
        displayParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        displayParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mDisplayLl.setLayoutParams(displayParams);

        ViewGroup.LayoutParams surfaceViewParams = mVideoSurface.getLayoutParams();
        surfaceViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        surfaceViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoSurface.setLayoutParams(surfaceViewParams);
    }

    /**
     * Mirror of enterFullScreen: restores the title bar, clears both window flags and makes the
     * views fill the width with wrapped height.
     */
    private void exitFullScreen() {
        setTitleBarVisible(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ViewGroup.LayoutParams displayParams = mDisplayLl.getLayoutParams();
        displayParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        displayParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDisplayLl.setLayoutParams(displayParams);

        ViewGroup.LayoutParams surfaceViewParams = mVideoSurface.getLayoutParams();
        surfaceViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mVideoSurface.setLayoutParams(surfaceViewParams);
    }

    /**
     * 控制播放界面的显示与隐藏
     */
    private void toggleControlsAnimation(boolean visible) {
        // The argument means the controls are currently visible, so true hides them. The opposing
        // animators are cancelled so two animators never drive the same view at once.
        if (visible) {
            titleShowAnimator.cancel();
            operateBarShowAnimator.cancel();

            titleHideAnimator.start();
            operateBarHideAnimator.start();
        } else {
            titleShowAnimator.start();
            operateBarShowAnimator.start();

            titleHideAnimator.cancel();
            operateBarHideAnimator.cancel();
        }
    }


    /**
     * start updating the progress if true is given,otherwise stop.
     */
    private void startProgressUpdates(boolean start) {
        // Clearing every pending message first stops repeated calls with true from stacking poll
        // chains; the first tick comes after 500 ms, then handleMessage repeats every 200 ms.
        progressHandler.removeCallbacksAndMessages(null);
        if (start) {
            progressHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Slides the controls in and closes 500 ms later, the same length as the animators; onDestroy
     * drops the pending finish if the activity ends first.
     */
    private void finishWithDelay() {
        toggleControlsAnimation(false);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar_bg);
    }

    private void initAnimators() {

        // Both bars move by the same 44 dp, converted to pixels, and every animator lasts 500 ms.
        int titleDistance = DensityUtils.dp2px(this, 44);
        int operateBarDistance = DensityUtils.dp2px(this, 44);
        titleShowAnimator = AnimUtils.createAnimator(0, titleDistance, 500, mTitleLayout);
        titleHideAnimator = AnimUtils.createAnimator(titleDistance, 0, 500, mTitleLayout);
        operateBarShowAnimator = AnimUtils.createAnimator(0, operateBarDistance, 500, mOperateBarLl);
        operateBarHideAnimator = AnimUtils.createAnimator(operateBarDistance, 0, 500, mOperateBarLl);

        //延时显示控制栏，2秒后隐藏
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The title layout starts INVISIBLE from initViews, so this first reveal happens
                // 500 ms after onCreate.
                toggleControlsAnimation(false);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passing true hides both bars again, about 2500 ms after initAnimators
                        // ran.
                        toggleControlsAnimation(true);
                    }
                }, 2000);
            }
        }, 500);
    }

    /**
     * Must run before surfaceCreated, which reads videoFile; the extra must be present, since new
     * File(null) throws NullPointerException.
     */
    private void initFileAndHandler() {
        String filePath = getIntent().getStringExtra("INTENT_FILE_PATH");
        videoFile = new File(filePath);
        Log.d("NativePlayActivity", "the path is " + filePath);
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only one handled; each tick updates the UI and queues the next,
                // until startProgressUpdates(false) removes it.
                if (msg.what == 1) {
                    updatePlaybackProgress();
                    progressHandler.sendEmptyMessageDelayed(1, 200);
                }
            }
        };
    }

    /**
     * Called from surfaceCreated and from the error retry. It replaces any existing player, wires
     * the listeners, sizes the surface and starts asynchronous preparation; playback itself begins
     * in onPrepared.
     */
    private void prepareMediaPlayer(SurfaceHolder holder) throws IOException {
        videoDuration = (int) MediaUtils.getVideoDuration(videoFile.getAbsolutePath());
        if (mediaPlayer != null) {
            releaseMediaPlayer();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setDataSource(NativePlayActivity.this, Uri.parse(videoFile.getAbsolutePath()));
        if (videoDuration==0){
            videoDuration=mediaPlayer.getDuration();
        }

        // Copied into a final local because onPrepared runs later, after the field has been
        // cleared just before prepareAsync.
        final boolean restore = restoredFromPause;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer player) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh start plays from 0 through setPlayState(1), which also starts
                        // polling. After a restart it only seeks to the seek bar's percentage;
                        // playState is still 2 from the release, so the next play tap resumes from
                        // there.
                        if (!restore) {
                            setPlayState(1);
                            player.seekTo(0);
                        } else {
                            seekToProgress(mProgressSb.getProgress());
                        }
                    }
                });
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // State 2 stops polling and shows the play icon before the delayed finish.
                setPlayState(2);
                finishWithDelay();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                Log.d("NativePlayActivity", "OnErrorListener " + what + " " + extra);
                // 100: 播放服务异常，重新创建播放器重试一次
                if (what == 100 && retryCount < 1) {
                    // Posts the rebuild rather than doing it inside the error callback, releasing
                    // the failed player first and preparing a new one on the saved surface.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            releaseMediaPlayer();
                            try {
                                // Incremented before preparing, so a retry that throws still
                                // counts as the one allowed retry.
                                retryCount++;
                                prepareMediaPlayer(surfaceHolder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // True marks the error as handled, so MediaPlayer does not go on to call the
                    // completion listener.
                    return true;
                }
                // Any other error, or a second code-100 error, returns false, and MediaPlayer then
                // calls OnCompletionListener, which leads to the delayed finish.
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                // Returning false means no info event is handled here.
                return false;
            }
        });

        int[] wh = MediaUtils.getVideoSize(videoFile.getAbsolutePath());
        videoWidth = wh[0];
        videoHeight = wh[1];
        // Shown in whole seconds: 125000 ms becomes 125 s and then "02:05".
        mTotalTimeTv.setText(formatTime(videoDuration / 1000));
        mVideoSurface.setVideoWidth(videoWidth);
        mVideoSurface.setVideoHeight(videoHeight);
        mVideoSurface.requestLayout();

        // Cleared so that later prepares, such as the error retry, start from 0 unless onRestart
        // sets it again.
        restoredFromPause = false;
        mediaPlayer.prepareAsync();
    }

    /**
     * SurfaceView destroys its surface when the window is hidden, so leaving the screen releases
     * the player and coming back builds a new one.
     */
    private void registerSurfaceCallback() {
        SurfaceHolder holder = mVideoSurface.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    surfaceHolder = holder;
                    prepareMediaPlayer(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                // Set directly because releaseMediaPlayer's setPlayState call returns early when
                // the player is already null, which would leave these views unchanged.
                mPlayPauseIv.setImageResource(PLAY_BUTTON_ICON_RES);
                mCenterPlay.setVisibility(View.VISIBLE);
                Log.d("NativePlayActivity", "surfaceDestroyed ");
                releaseMediaPlayer();
            }
        });
    }

    /**
     * A seek bar max of 100 makes every progress value a percentage. The closing branch applies
     * full screen when the activity starts in landscape, since onConfigurationChanged only reacts
     * to later changes.
     */
    private void initViews() {

        String filename = getIntent().getStringExtra("INTENT_FILENAME");
        mTitleLayout.setVisibility(View.INVISIBLE);
        // The ODM flag takes priority; the share text is used only when the ODM flag is off and
        // the text-button style flag is on.
        if (ListConstants.ODM_STYLE) {// odm
            mTitleBarFuncIv.setImageResource(PLAY_ICON_RES);
        } else if (!ListConstants.X35_STYLE_ENABLED) {
            mTitleBarFuncIv.setImageResource(PAUSE_ICON_RES);
        } else {// X35
            mRightTxtTv.setText(ResourceIds.SHARE_TEXT);
        }
        mTitleBarThemeTv.setText(filename);
        mTitleBarThemeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The icon area and the text share area are mutually exclusive, chosen by the same flag.
        mRightLayout.setVisibility(ListConstants.X35_STYLE_ENABLED ? View.GONE : View.VISIBLE);
        mRightTxtLayout.setVisibility(ListConstants.X35_STYLE_ENABLED ? View.VISIBLE : View.GONE);
        mProgressSb.setMax(100);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }

    }

    /**
     * setPlayState(2) runs first, while the player is still non-null, so polling stops and the
     * play icon shows before stop and release. Listeners are cleared so none fire after release. A
     * second call finds mediaPlayer null and does nothing more.
     */
    private void releaseMediaPlayer() {
        setPlayState(2);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns zero-padded minutes and seconds, with minutes taken modulo 60: 125 gives "02:05" and
     * 3725 also gives "02:05".
     */
    private String formatTime(int seconds) {
        String hh = seconds / 3600 + "";
        String mm = (seconds / 60) % 60 + "";
        String ss = (seconds % 60) + "";
        if (hh.length() < 2) {
            hh = "0" + hh;
        }
        if (mm.length() < 2) {
            mm = "0" + mm;
        }
        if (ss.length() < 2) {
            ss = "0" + ss;
        }
        return mm + ":" + ss;
    }

    /**
     * Converts a percentage to milliseconds, so 40 on a 120000 ms video seeks to 48000 ms. The
     * labels are refreshed only if the player is playing.
     */
    private void seekToProgress(int progress) {
        if (mediaPlayer != null) {
            int duration = (int) (progress / 100f * videoDuration);
            mediaPlayer.seekTo(duration);
            updatePlaybackProgress();
        }
    }

    /**
     * True restores the title decorations for the active style. False hides them, uses a
     * transparent background and sets the default back icon in every style.
     */
    private void setTitleBarVisible(boolean visible) {
        if (visible) {
            mScreenRl.setVisibility(View.VISIBLE);
            mTitleBarThemeTv.setVisibility(View.VISIBLE);
            mTitleLine.setVisibility(View.VISIBLE);
            mRightLayout.setVisibility(View.VISIBLE);
            if (ListConstants.ODM_STYLE) {// odm
                mTitleBackIv.setImageResource(R.mipmap.ic_back_odm);
                mTitleLayout.setBackgroundColor(Color.WHITE);
            } else if (!ListConstants.X35_STYLE_ENABLED) {
                mTitleBackIv.setImageResource(R.mipmap.ic_back);
                mTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
            } else {// X35
                // The text-button style shows the text share area instead of the divider and the
                // icon area.
                mTitleLine.setVisibility(View.GONE);
                mRightLayout.setVisibility(View.GONE);
                mRightTxtLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mScreenRl.setVisibility(View.GONE);
            mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
            mTitleBarThemeTv.setVisibility(View.GONE);
            mTitleLine.setVisibility(View.GONE);
            mRightLayout.setVisibility(View.GONE);
            mTitleBackIv.setImageResource(R.mipmap.ic_back);
        }
    }

    /**
     * In landscape the first back press requests portrait instead of leaving, and
     * onConfigurationChanged then exits full screen.
     */
    @OnClick(R2.id.fl_title_back)
    void onBackClicked(View view) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏返回至竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {// 竖屏直接返回此页面
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The view argument is never read, so null is passed.
        onBackClicked(null);
    }

    /**
     * Requests the opposite orientation. The request stays in force, so sensor rotation no longer
     * changes the orientation afterwards.
     */
    @OnClick(R2.id.iv_screen)
    void onChangeScreen(View view) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Switches the layout in place. Orientations other than portrait and landscape leave the
     * layout as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        }
    }

    /**
     * Views must be bound before any init step touches them. The file and handler are set up
     * before the surface callback, which reads videoFile, and the animators are created before
     * their listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_play);
        ButterKnife.bind(this);
        initFileAndHandler();
        initViews();
        registerSurfaceCallback();
        initAnimators();
        setupAnimationListeners();
    }

    @Override
    protected void onDestroy() {
        // Removing mainHandler callbacks drops a pending delayed finish, the control toggles and
        // any queued retry.
        releaseMediaPlayer();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Toggles between playing and state 2. Any state other than 1 starts playback, and from the
     * end, with the bar at 100, playback restarts at 0.
     */
    @OnClick({R2.id.iv_operate_bar, R2.id.btn_play_bar})
    public void onPlayClicked() {
        if (playState == 1) {
            setPlayState(2);
        } else {
            setPlayState(1);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the polling arrives with fromUser false, so only user drags pause and
        // seek here; onStopTrackingTouch resumes.
        if (fromUser) {
            setPlayState(2);
            seekToProgress(progress);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Makes the next surfaceCreated resume at the seek bar position instead of 0.
        restoredFromPause = true;
    }

    @OnClick({R2.id.fl_right_layout,R2.id.fl_left_txt_container})
    void onShareClicker(View view) {
        // Pauses playback before handing the file to the share helper.
        setPlayState(2);
        if (videoFile != null) {
            FileUriUtil.shareFile(this, videoFile, "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Playback resumes after every drag, even if it was paused before, because the drag itself
        // set state 2.
        setPlayState(1);
    }

    /**
     * 0:暂停状态
     * 1:播放状态
     * 2:停止状态
     * 3:播放完成状态
     */
    private void setPlayState(int state) {
        // With no player, nothing changes, not even playState.
        if (mediaPlayer == null) {
            return;
        }
        switch (state) {
            case 0:
                startProgressUpdates(false);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mPlayPauseIv.setImageResource(PLAY_BUTTON_ICON_RES);
                mCenterPlay.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Skips start() and a new poll chain when already playing, though the icons are
                // still refreshed. A bar at 100 means the video ended, so it rewinds first.
                if (playState != 1) {
                    startProgressUpdates(true);
                    if (mProgressSb.getProgress() == 100) {
                        mediaPlayer.seekTo(0);
                    }
                    mediaPlayer.start();
                }
                mPlayPauseIv.setImageResource(PAUSE_BUTTON_ICON_RES);
                mCenterPlay.setVisibility(View.GONE);
                break;
            case 2:
                startProgressUpdates(false);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mPlayPauseIv.setImageResource(PLAY_BUTTON_ICON_RES);
                mCenterPlay.setVisibility(View.VISIBLE);
                break;
            // Same effects as states 0 and 2, applied in a different order.
            case 3:
                mPlayPauseIv.setImageResource(PLAY_BUTTON_ICON_RES);
                mCenterPlay.setVisibility(View.VISIBLE);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                startProgressUpdates(false);
                break;
        }
        // Recorded only when a player exists, so playState reflects the last state applied to a
        // real player.
        playState = state;
    }

    @OnClick(R2.id.fl_center_display)
    public void onSurfaceClick() {
        // Passes the current visibility, so a visible title bar makes this tap hide the controls.
        toggleControlsAnimation(mTitleLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * update playback progress
     */
    private void updatePlaybackProgress() {
        // Updates only while playing. The percentage is position times 100 over duration, so 30000
        // ms of 120000 ms gives 25.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            final int currentPosition = mediaPlayer.getCurrentPosition();
            final int progress = (int) (currentPosition * 100f / videoDuration);
            mProgressSb.setProgress(progress);

            mCurrentTimeTv.setText(formatTime(currentPosition / 1000));
            Log.d("NativePlayActivity", "updateProgress:" + currentPosition);

            // At or past the duration, it switches to state 3, pins the label to the total time
            // and closes after 500 ms.
            if (currentPosition >= videoDuration) {
                setPlayState(3);
                mCurrentTimeTv.setText(formatTime(videoDuration / 1000));
                finishWithDelay();
            } else if (!mediaPlayer.isPlaying()) {
                setPlayState(2);
                finishWithDelay();
            }
        }
    }

}
