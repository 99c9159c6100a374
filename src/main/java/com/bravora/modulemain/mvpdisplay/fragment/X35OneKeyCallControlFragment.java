/*
 * Drives the one-key call screen: an incoming-call view that rings or vibrates, lets the user
 * answer or hang up, and switches to a talking view with an animated voice wave. The integer
 * callStatus ties the flow together: -1 until a call is requested, 0 after call(), 2 once
 * setEditMode(true) reports talking, then 3 or back to -1 when the call ends. onBackPressed,
 * onPause and onDestroyView release the talk only when callStatus is not -1. Answering waits for
 * setDeviceSize to mark the device connected before placing the call. Results and errors go out as
 * BusManager bundles, and a 30-second timer backs out if nobody answers.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.mvpdisplay.contact.AlertHelper;
import com.bravora.modulemain.mvpdisplay.contact.ContactEditView;
import com.bravora.modulemain.mvpdisplay.contact.TalkPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.AudioTalkPresenter;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulesrc.ResourceIds;

public class X35OneKeyCallControlFragment extends X35DisplayFragment implements ContactEditView,
        BusManager.BusListener {

    /**
     * Also returned as the PulseAnimator status in initData.
     */
    private static final String TAG = X35OneKeyCallControlFragment.class.getSimpleName();

    @BindView(R2.id.tv_call)
    TextView mCallingTv;
    @BindView(R2.id.iv_call)
    ImageView mCallingIv;

    @BindView(R2.id.ll_handup_call)
    LinearLayout mHandUpLl;
    @BindView(R2.id.iv_handup_call)
    ImageView mHandUpIv;
    @BindView(R2.id.tv_handup_call)
    TextView mHandUpTv;

    @BindView(R2.id.ll_answer_call)
    LinearLayout mAnswerLl;
    @BindView(R2.id.iv_answer_call)
    ImageView mAnswerIv;
    @BindView(R2.id.tv_answer_call)
    TextView mAnswerTv;

    @BindView(R2.id.fl_talk_handup)
    FrameLayout mTalkHandUpFl;
    @BindView(R2.id.iv_talk_wave)
    ImageView mTalkWaveIv;
    @BindView(R2.id.tv_go_preview)
    TextView mGoPreviewTv;


    /**
     * Looping ringtone, null whenever ringing is off; each stop path checks it, then stops,
     * releases and nulls it.
     */
    private MediaPlayer ringtonePlayer;
    /**
     * Main-thread handler for the pulse callbacks; onDestroyView sets it to null, and the
     * callbacks check for that so nothing is posted after the view is gone.
     */
    private Handler handler;
    /**
     * Ring timeout of 30 000 ms with 1 000 ms ticks, started in initData and cancelled in
     * onDestroyView.
     */
    CountDownTimer callTimer;

    private AnimationDrawable callingAnimation;
    private PlayerController player;
    private Animation answerAnimation;

    private PulseAnimator talkWaveHelper;

    /**
     * Set by the first onConnectState so the call stream is started only once.
     */
    private boolean viewReady = false;
    /**
     * Becomes true on the first setDeviceSize after a player is bound; answering before then
     * defers the call.
     */
    private boolean deviceConnected = false;
    /**
     * Set when the user answers before the device is connected; setDeviceSize consumes it and
     * places the call.
     */
    private boolean pendingCall = false;
    /**
     * Tracks whether the wave view was last shown; the pulse callbacks restart the animation only
     * while this is true.
     */
    private boolean talkWaveVisible = true;

    /**
     * -1 means no call requested, 0 means requested, 2 means talking and 3 means ended; the exit
     * paths test for -1 to decide whether to release the talk.
     */
    private int callStatus = -1;

    private final TalkPresenter talkPresenter = new AudioTalkPresenter();

    /**
     * Builds a looping background from three frames of 500 ms each, so one cycle takes 1.5 s;
     * showTalkingState stops it.
     */
    private void startCallingAnimation() {
        callingAnimation = new AnimationDrawable();
        callingAnimation.setOneShot(false);
        callingAnimation.addFrame(getResources().getDrawable(R.mipmap.calling_frame_1), 500);
        callingAnimation.addFrame(getResources().getDrawable(R.mipmap.calling_frame_2), 500);
        callingAnimation.addFrame(getResources().getDrawable(R.mipmap.calling_frame_3), 500);
        mCallingIv.setBackground(callingAnimation);
        callingAnimation.start();
    }

    /**
     * With callResult true the bundle carries the current callStatus (2 when reached from
     * setEditMode(true)); otherwise it carries only a failure flag. call_action is set in both
     * cases.
     */
    private void sendCallAction(boolean callResult) {
        Bundle bundle = new Bundle();
        if (callResult) {
            bundle.putInt("call_status", callStatus);
        } else {
            bundle.putBoolean("calling_fail_status", true);
        }
        bundle.putBoolean("call_action", true);
        BusManager.post(this, bundle);
    }

    /**
     * Loads the answer animation once and reuses it. It returns early while the view is unbound or
     * there is no activity, and a later call retries the load.
     */
    private void startAnswerAnimation() {
        if (mAnswerIv == null) {
            return;
        }

        if (answerAnimation == null && getActivity() != null) {
            answerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.answer_call_anim);
        }

        if (answerAnimation == null) {
            return;
        }

        mAnswerIv.startAnimation(answerAnimation);
    }

    private void showCallingState() {
        mCallingTv.setText(ResourceIds.calling);
        mAnswerIv.setImageResource(R.mipmap.ic_answer_calling);
        startAnswerAnimation();
        // Disabling the answer button stops a second tap from calling again; setEditMode
        // re-enables it.
        mAnswerIv.setEnabled(false);
    }

    /**
     * Only the connect-failed message counts as needing a reconnect, and that case also mutes the
     * talk. A null error posts a null play_error with no reconnect flag.
     */
    private void sendPlayError(String error) {
        Bundle data = new Bundle();
        data.putString("play_error", error);
        if (error != null) {
            boolean needReConnect = error.equals(getStringRes(ResourceIds.connectFailed));
            if (needReConnect) {
                talkPresenter.muteTalk();
            }
            data.putBoolean("play_need_connect", needReConnect);
        }
        BusManager.post(busListener, data);
    }

    /**
     * Shows the ended look and sets callStatus to 3; onAnswerClicked later spots this state by
     * comparing the answer label with the answerEnded text.
     */
    private void resetCallUi() {
        mAnswerIv.clearAnimation();
        callStatus = 3;
        mCallingTv.setText(ResourceIds.callEnded);
        mHandUpIv.setImageResource(R.mipmap.ic_handup_ended);
        mHandUpTv.setText(ResourceIds.handUpEnded);
        mAnswerIv.setImageResource(R.mipmap.ic_answer_ended);
        mAnswerTv.setText(ResourceIds.answerEnded);
    }

    /**
     * Restarts only if the wave was last made visible and the view still exists and is shown, so
     * pulses that arrive after the wave is hidden are dropped.
     */
    private void startTalkWaveAnimation(AnimationSet talkWaveBreathAnim) {
        if (talkWaveVisible) {
            if (mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
                mTalkWaveIv.startAnimation(talkWaveBreathAnim);
            }
        }
    }

    /**
     * Keeps talkWaveVisible in step with the view; does nothing while the view is unbound.
     */
    private void setTalkWaveVisible(boolean visible) {
        if (mTalkWaveIv == null) {
            return;
        }

        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(talkWaveHelper.getPulseAnimation());
            talkWaveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            talkWaveVisible = false;
        }

    }

    /**
     * 功能描述: 请求对讲
     */
    private void call() {
        // callStatus 0 marks a requested talk, so leaving the screen from here on releases it.
        talkPresenter.call();
        callStatus = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_key_call_control;
    }

    @Override
    protected void initData() {
        startCallingAnimation();

        // Created before the animator is handed to the presenter, because the animator's callbacks
        // post through it.
        handler = new Handler(Looper.getMainLooper());
        // Each callback runs only while the fragment is visible and the handler is alive, and
        // posts to the main thread. A finished pulse starts the next pulse, so the wave loops; a
        // scale update runs a flip animation built from min, max and dp.
        talkWaveHelper = new PulseAnimator() {
            @Override
            protected void onAnimationFinished(Animation animation) {
                if (handler == null) {
                    return;
                }

                if (!getUserVisibleHint()) {
                    return;
                }

                handler.post(() -> startTalkWaveAnimation(getPulseAnimation()));
            }

            @Override
            public void onScaleUpdated(int dp, float max, float min) {
                if (handler == null) {
                    return;
                }

                if (!getUserVisibleHint()) {
                    return;
                }

                handler.post(() -> startTalkWaveAnimation(getFlipAnimation(min, max, dp)));
            }

            @Override
            public String getStatus() {
                return TAG;
            }
        };
        talkPresenter.setWaveAnimator(talkWaveHelper, false);


        // Both listeners are unregistered at the end of onDestroyView.
        BusManager.register(this);
        BusManager.register(busListener);

        // When already connected, runs the first-connect path now, seeds the gains with a single
        // zero and starts the stream.
        if (isConnected()) {
            onConnectState(false, 0, getCurrentChannel());
            talkPresenter.setGains(null, new int[]{0}, null);
            startCallStream();
        }

        // After 30 s the screen backs out only if it is visible, attached and still at callStatus
        // -1, silencing ring and vibration first; a call at any other status is left alone.
        callTimer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (getUserVisibleHint() && !isDetached()) {
                    if (callStatus == -1) {
                        if (ringtonePlayer != null) {
                            ringtonePlayer.stop();
                            ringtonePlayer.release();
                            ringtonePlayer = null;
                        }
                        VibrationHelper.getInstance().cancelVibration();
                        getActivity().onBackPressed();
                    }
                }
            }
        }.start();

        // silent stays false when the context or AudioManager is missing, so the ringtone plays in
        // that case.
        boolean silent = false;
        if (getContext() != null) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                final int mode = audioManager.getRingerMode();
                switch (mode) {
                    // any mode other than normal vibrates instead of ringing
                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                        VibrationHelper.getInstance().vibrateDelayed();
                        silent = true;
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                    default:
                        break;
                }
            }
        }

        if (!silent) {
            ringtonePlayer = MediaPlayer.create(getContext(), R.raw.call_ringtone);
            // 设置播放器循环播放
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        }
    }

    @Override
    public void showSaveResult() {
        AlertHelper.clearAlertView(this);
    }

    public void startCallStream() {
        talkPresenter.updateOrientation(true, true);
    }

    @Override
    public boolean isPlaybackMode() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Releases the talk only if one was requested but mutes it every time. The handler is cleared
     * and nulled so pending wave posts are dropped and later pulse callbacks return early.
     */
    @Override
    public void onDestroyView() {
        if (callStatus != -1) {
            talkPresenter.releaseTalk();
        }
        talkPresenter.muteTalk();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        VibrationHelper.getInstance().cancelVibration();
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(busListener);
    }

    @Override
    public boolean onBackPressed(boolean fromUser) {
        // Releases an active talk before the normal back handling.
        if (callStatus != -1) {
            talkPresenter.releaseTalk();
        }
        return super.onBackPressed(fromUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-call ends the call outright: the talk is released and the host
        // activity is finished.
        if (callStatus != -1) {
            talkPresenter.releaseTalk();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setEditMode(boolean isEdit, boolean setValue) {
        // Ignored unless the fragment is resumed.
        if (!isResumed()) {
            return;
        }

        // callStatus is set to 2 before onGoPreviewClicked, so that method reports the call as
        // answered.
        if (isEdit) {// 进入对讲
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            VibrationHelper.getInstance().cancelVibration();
            mAnswerIv.clearAnimation();
            showTalkingState(setValue);
            callStatus = 2;
            onGoPreviewClicked(null);
        } else {// 退出对讲
            // resetCallUi sets 3, but the status is then put back to -1 so the exit paths do not
            // release the talk.
            resetCallUi();
            callStatus = -1;
        }
        // Undoes the disable from showCallingState in both branches.
        mAnswerIv.setEnabled(true);
    }

    /**
     * Hides the answer and hang-up rows, shows the in-talk controls and starts the wave.
     * needControl also sends updateControlState(true, false) to the presenter.
     */
    private void showTalkingState(boolean needControl) {
        mTalkHandUpFl.setVisibility(View.VISIBLE);
        mHandUpLl.setVisibility(View.GONE);
        mAnswerLl.setVisibility(View.GONE);
        mCallingTv.setText(ResourceIds.talking);
        callingAnimation.stop();
        mCallingIv.setVisibility(View.GONE);
        mGoPreviewTv.setVisibility(View.VISIBLE);
        mTalkWaveIv.setImageResource(R.drawable.talk_wave);
        setTalkWaveVisible(true);

        if (needControl) {
            talkPresenter.updateControlState(true, false);
        }
    }

    @Override
    public void onBufferInfo(int channelId, int[] extraBufferArray, int[] plateBufferArray, int[] dynamicBufferArray) {
        // Device buffer levels are passed on unchanged as presenter gains.
        talkPresenter.setGains(extraBufferArray, plateBufferArray, dynamicBufferArray);
    }

    @Override
    public void onUserVisibleChanged(boolean visibleToUser, boolean firstLaunch) {
        super.onUserVisibleChanged(visibleToUser, firstLaunch);
        talkPresenter.updateOrientation(visibleToUser, firstLaunch);
    }

    @Override
    public void setSaveEnabled(boolean enable) {
        // Resetting callStatus to -1 means later exits do not release the talk; enable also sends
        // updateControlState(false, false).
        talkPresenter.unmuteTalk();
        callStatus = -1;
        if (enable) {
            talkPresenter.updateControlState(false, false);
        }
    }

    @Override
    protected void initViews() {
        addPresenter(talkPresenter);
    }

    @OnClick(R2.id.iv_answer_call)
    public final void onAnswerClicked(View view) {
        // A tap after the call has ended (the label shows answerEnded) only silences the ring and
        // goes to preview.
        if (getStringRes(ResourceIds.answerEnded).equals(mAnswerTv.getText().toString())) {
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            VibrationHelper.getInstance().cancelVibration();
            onGoPreviewClicked(null);
        } else {
            // With record-audio permission the call is placed now, or deferred through pendingCall
            // if no device size has arrived yet; without permission the code only requests it,
            // with request code 104.
            if (PermissionUtil.hasRecordAudioPermission(getContext())) {
                showCallingState();
                if (!deviceConnected) {
                    pendingCall = true;
                } else {
                    call();
                }
            } else {
                requestPermissions(PermissionConstants.RECORD_AUDIO_PERMISSIONS, 104);
            }
        }
    }

    @OnClick(R2.id.iv_handup_call)
    public final void onHandUpClicked(View view) {
        if (getActivity() == null) {
            return;
        }
        // Silences ring and vibration, then leaves through the activity's back handling.
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        VibrationHelper.getInstance().cancelVibration();
        getActivity().onBackPressed();
    }

    @OnClick(R2.id.tv_go_preview)
    public final void onGoPreviewClicked(View view) {
        // signIn is true only at callStatus 2. Tapped while talking, it reports the call as
        // answered and posts call_status 2; from any other status it posts the failure flag.
        boolean signIn = callStatus == 2;
        displayCallback.setCallAnswered(signIn);
        displayCallback.goPreview();
        sendCallAction(signIn);
    }

    @OnClick(R2.id.iv_talk_handup)
    public final void onTalkHandUpClicked(View view) {
        if (getActivity() == null) {
            return;
        }

        // Releases the talk whatever callStatus is, then backs out.
        talkPresenter.releaseTalk();
        getActivity().onBackPressed();
    }

    @Override
    public void bindPlayer(PlayerController controller) {
        // The stored controller gates setDeviceSize and is also used by busListener.
        player = controller;
        super.bindPlayer(controller);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Presenter state is restored from each non-null argument bundle.
            talkPresenter.restoreState(args);
        }
    }

    /**
     * Sizes reported before a player is bound are ignored and do not mark the device as connected.
     * pendingCall is cleared once the deferred call is placed, so later size reports do not call again.
     */
    @Override
    public void setDeviceSize(int width, int height) {
        if (player == null) {
            return;
        }
        deviceConnected = true;
        if (pendingCall) {
            pendingCall = false;
            call();
        }
    }

    @Override
    public void setDeviceTimeout(boolean withAudio, long timestamp) {

    }

    @Override
    public void onConnectState(boolean previousConnected, int error, int channelId) {
        // Each report updates the presenter channel; only the first also starts the call stream.
        talkPresenter.setChannel(channelId);
        if (!viewReady) {
            viewReady = true;
            startCallStream();
        }
    }

    @Override
    public void setDevicePosition(int direction, int position) {
        // Ignored while hidden.
        if (!getUserVisibleHint()) {
            return;
        }

        String errorMsg;
        // Each listed direction code maps to its own error text and any other to connectFailed,
        // which sendPlayError turns into a mute plus a reconnect flag.
        switch (direction) {
            case -60:
                errorMsg = getStringRes(ResourceIds.playError60);
                break;
            case -40:
                errorMsg = getStringRes(ResourceIds.playError40);
                break;
            case -150:
                errorMsg = getStringRes(ResourceIds.playError150);
                break;
            case -130:
                errorMsg = getStringRes(ResourceIds.playError130);
                break;
            default:
                errorMsg = getStringRes(ResourceIds.connectFailed);
                break;
        }
        if (errorMsg != null) {
            sendPlayError(errorMsg);
        }
        // The call UI is shown as ended after any position error.
        resetCallUi();
    }

    /**
     * Listener for the "float" tag that acts only while the fragment is visible.
     */
    private final BusManager.BusListener busListener = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle data) {
            if (!getUserVisibleHint()) {
                return null;
            }

            // A true play_prompt_conn re-applies the current channel to the presenter and player
            // and ends the talk when connected, then posts a cleared error.
            if (data.containsKey("play_prompt_conn")) {
                boolean connect = data.getBoolean("play_prompt_conn");
                if (connect) {
                    if (isConnected()) {
                        onConnectState(false, 0, getCurrentChannel());
                        player.setChannel(getCurrentChannel());
                        talkPresenter.endTalk();
                    }
                    sendPlayError(null);
                }
            }

            if (data.containsKey("play_action")) {
                boolean takePicture = data.getBoolean("play_action");
                // A true play_action calls isAnswered on the presenter, goes to preview and
                // silences the ring.
                if (takePicture) {
                    talkPresenter.isAnswered();
                    onGoPreviewClicked(null);
                    if (ringtonePlayer != null) {
                        ringtonePlayer.stop();
                        ringtonePlayer.release();
                        ringtonePlayer = null;
                    }
                    VibrationHelper.getInstance().cancelVibration();
                }
            }
            return null;
        }
    };

    /**
     * The fragment's own listener uses the "Live" tag and ignores every incoming event.
     */
    @Override
    public String getBusTag() {
        return "Live";
    }

    @Override
    public Object onBusEvent(Bundle data) {
        return null;
    }

}
