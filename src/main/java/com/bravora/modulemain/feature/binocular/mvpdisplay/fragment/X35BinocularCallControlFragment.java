/*
 * Runs an incoming-call screen that rings, lets the user answer or hang up, and then hands off to
 * preview. initData starts the calling frame animation, a 30-second timeout, and either vibration
 * or a looping ringtone. Answering needs record-audio permission and places the call through
 * talkPresenter at once if setDeviceSize has already marked the stream connected; otherwise
 * callPending defers it until then. setEditMode and setDevicePosition then switch the screen to
 * its talking or rejected state. callStatus is the shared state: while it is STATUS_BEGIN the
 * timeout may close the screen, and once it leaves that value, pausing, destroying or
 * shouldAllowChange releases the talk.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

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
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageDialog;
import com.bravora.modulemain.mvpdisplay.contact.AlertHelper;
import com.bravora.modulemain.mvpdisplay.contact.ContactEditView;
import com.bravora.modulemain.mvpdisplay.contact.TalkPresenter;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.AudioTalkPresenter;
import com.bravora.modulemain.utils.PulseAnimator;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class X35BinocularCallControlFragment extends X35DisplayFragment implements ContactEditView, BusManager.BusListener {

    /**
     * Also returned as the wave animator's status string.
     */
    private static final String TAG = X35BinocularCallControlFragment.class.getSimpleName();

    /**
     * Values held in callStatus; only STATUS_BEGIN lets the timeout close the screen, and it is
     * the one value for which pause, destroy and shouldAllowChange skip releaseTalk.
     */
    private static final int STATUS_BEGIN = -1;
    private static final int CALL_STATUS_CALLING = 0;
    private static final int CALL_STATUS_ANSWERED = 2;
    private static final int CALL_STATUS_REJECT = 3;

    /**
     * These view fields are filled by the generated binding class and set back to null when it
     * unbinds.
     */
    @BindView(R2.id.P1)
    TextView mCallingTv;
    @BindView(R2.id.N1)
    ImageView mCallingIv;

    @BindView(R2.id.cd)
    LinearLayout mHandUpLl;
    @BindView(R2.id.bd)
    ImageView mHandUpIv;
    @BindView(R2.id.dd)
    TextView mHandUpTv;

    @BindView(R2.id.M0)
    LinearLayout mAnswerLl;
    @BindView(R2.id.L0)
    ImageView mAnswerIv;
    @BindView(R2.id.N0)
    TextView mAnswerTv;

    @BindView(R2.id.lx)
    FrameLayout mTalkHandUpFl;
    @BindView(R2.id.wx)
    ImageView mTalkWaveIv;
    @BindView(R2.id.sc)
    TextView mGoPreviewTv;

    /**
     * One button serves both to answer and, after a rejection, to leave; the two are told apart by
     * comparing mAnswerTv's text with the ResourceIds.Up string that showRejectedUi sets on it.
     */
    @OnClick(R2.id.L0)
    public final void onAnswerClicked(View view) {
        if (getStringRes(ResourceIds.Up).equals(mAnswerTv.getText().toString())) {
            //如果停留在被拒绝界面
            //调用清除提示语音的方法
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            VibrationHelper.getInstance().cancelVibration();
            onGoPreviewClicked(null);
            return;
        }

        // Without the record-audio permission it requests it with code 104 and returns before any
        // UI change.
        if (!PermissionUtil.hasRecordAudioPermission(getContext())){
            requestPermissions(PermissionConstants.AUDIO_PERMISSIONS, 104);
            return;
        }

        showAnsweringUi();
        // connected becomes true only in setDeviceSize; until then callPending marks that the user
        // has answered, so setDeviceSize places the call later.
        if (connected) {
            call();
        } else {
            callPending = true;
        }
    }

    /**
     * Stops the ringtone and vibration before leaving through back press; does nothing once the
     * fragment has no activity.
     */
    @OnClick(R2.id.bd)
    public final void onHandUpClicked(View view) {
        if (getActivity() == null) return;
        //调用清除提示语音的方法
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        VibrationHelper.getInstance().cancelVibration();
        getActivity().onBackPressed();
    }

    /**
     * enterMonitor is true only when callStatus is CALL_STATUS_ANSWERED; for example, after
     * showRejectedUi callStatus is CALL_STATUS_REJECT, so the answered flag is false and the bus
     * event carries calling_fail_status instead of call_status.
     */
    @OnClick(R2.id.sc)
    public final void onGoPreviewClicked(View view) {
        boolean enterMonitor = callStatus == CALL_STATUS_ANSWERED;
        presenter.setAnswered(enterMonitor);
        presenter.enterPreview();
        //记录用户选择的行为操作
        sendCallAction(enterMonitor);
    }

    /**
     * Answered calls send call_status (the answered value, 2); any other state sends
     * calling_fail_status = true; call_action = true is always added, and the bundle is posted
     * with this fragment as sender.
     */
    private void sendCallAction(boolean enterMonitor) {
        Bundle arg = new Bundle();
        if (enterMonitor) arg.putInt("call_status", callStatus);
        else arg.putBoolean("calling_fail_status", true);
        arg.putBoolean("call_action", true);
        BusManager.post(this, arg);
    }

    /**
     * callStatus is set to CALL_STATUS_CALLING after the call starts, so from then on pause,
     * destroy and shouldAllowChange release the talk and the timeout no longer closes the screen.
     */
    private void call() {
        talkPresenter.call();
        callStatus = CALL_STATUS_CALLING;
    }

    @OnClick(R2.id.Am)
    public final void onMessageClicked(View view) {
        showMessageDialog();
    }

    /**
     * Releases the talk before leaving, then goes back through the activity; does nothing without
     * an activity.
     */
    @OnClick(R2.id.px)
    public final void onTalkHandUpClicked(View view) {
        if (getActivity() == null) return;

        talkPresenter.releaseTalk();
        getActivity().onBackPressed();
    }

    /**
     * Registered with the base through addPresenter in initViews, and given any saved state from
     * setArguments.
     */
    private final TalkPresenter talkPresenter = new AudioTalkPresenter();
    private PlayerController player;

    private MediaPlayer ringtonePlayer;

    private Animation answerAnimation;

    private AnimationDrawable callingAnimation;

    /**
     * Created and started in initData; cancelled and set to null in onDestroyView.
     */
    CountDownTimer timeoutTimer;

    private Handler handler;
    private PulseAnimator waveHelper;

    private BinocularMessageDialog messageDialog;

    /**
     * Lets onConnectState run startPlayback4 only on its first call for this instance.
     */
    private boolean previewStarted = false;
    private boolean connected = false;
    private boolean callPending = false;

    private boolean waveVisible = true;

    private int callStatus = STATUS_BEGIN;

    /**
     * Keeps its own reference because setDeviceSize ignores calls until a player is bound, and
     * busCallback calls player.setSpeed.
     */
    @Override
    public void bindPlayer(PlayerController controller) {
        player = controller;
        super.bindPlayer(controller);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            talkPresenter.restoreState(args);
        }
    }

    /**
     * Width and height are not read; each call with a bound player marks the stream connected, and
     * a call deferred by onAnswerClicked is placed once because callPending is cleared first.
     */
    @Override
    public void setDeviceSize(int width, int height) {
        if (player == null) return;
        connected = true;
        if (callPending) {
            callPending = false;
            call();
        }
    }

    /**
     * The third argument goes to talkPresenter.setChannel; initData and busCallback pass
     * getCurrentChannel() there.
     */
    @Override
    public void onConnectState(boolean fullyConnected, int step, int errorCode) {
        talkPresenter.setChannel(errorCode);
        if (!previewStarted) {
            previewStarted = true;
            startPlayback4();
        }
    }

    /**
     * Passes true for both the landscape and force arguments of updateOrientation.
     */
    public void startPlayback4() {
        talkPresenter.updateOrientation(true, true);
    }

    @Override
    public void onBufferInfo(int channel, int[] inputGains, int[] outputGains, int[] mixGains) {
        talkPresenter.setGains(inputGains, outputGains, mixGains);
    }

    @Override
    public void onOrientationChanged(boolean landscape, boolean force) {
        super.onOrientationChanged(landscape, force);
        talkPresenter.updateOrientation(landscape, force);
    }

    /**
     * Picks a rejection message for the source code and shows the rejected UI, but only while the
     * fragment is user-visible; any code not listed falls to ResourceIds.pz. For example, source
     * -60 gives the ResourceIds.Un text, which differs from pz, so notifyPlayError posts
     * play_need_connect = false and does not mute the talk.
     */
    @Override
    public void setDevicePosition(int source, int channelCount) {
        if (!getUserVisibleHint()) return;

        String rejectTips;
        switch (source) {
            case -40:
                rejectTips = getStringRes(ResourceIds.uy);
                break;
            case -60:
                rejectTips = getStringRes(ResourceIds.Un);
                break;
            case -130:
                rejectTips = getStringRes(ResourceIds.ep);
                break;
            case -150:
                rejectTips = getStringRes(ResourceIds.Dv);
                break;
            default:
                rejectTips = getStringRes(ResourceIds.pz);
                break;
        }

        if (rejectTips != null) {
            notifyPlayError(rejectTips);
        }
        showRejectedUi();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.U1;
    }

    @Override
    protected void initViews() {
        addPresenter(talkPresenter);
    }

    /**
     * The handler must exist before waveHelper, because its callbacks post to it, and waveHelper
     * must exist before setAnimator hands it to the presenter.
     */
    @Override
    protected void initData() {
        startCallingAnimation();

        handler = new Handler(Looper.getMainLooper());
        // Each finished animation queues another pulse, and each scale update queues a flip with
        // the scales swapped; for example, onScaleUpdated(300, 1.0f, 1.2f) plays a flip from 1.2f
        // to 1.0f over 300. Both stop once onDestroyView nulls the handler or the fragment is not
        // user-visible.
        waveHelper = new PulseAnimator() {
            private void playPulse() {
                playWaveAnimation(getPulseAnimation());
            }

            private void playFlip(float fromScale, float toScale, int duration) {
                playWaveAnimation(getFlipAnimation(fromScale, toScale, duration));
            }

            @Override
            public String getStatus() {
                return TAG;
            }

            @Override
            protected void onAnimationFinished(Animation animation) {
                if (handler == null) return;
                if (!getUserVisibleHint()) return;
                handler.post(() -> playPulse());
            }

            @Override
            public void onScaleUpdated(int duration, float startScale, float endScale) {
                if (handler == null) return;
                if (!getUserVisibleHint()) return;
                handler.post(() -> playFlip(endScale, startScale, duration));
            }
        };
        talkPresenter.setAnimator(waveHelper, false);
        BusManager.register(this);
        BusManager.register(busCallback);

        // If the stream is already connected when the view is set up, the connect callback is
        // replayed, output gain is set to a single zero, and orientation is updated.
        if (isConnected()) {
            onConnectState(false, 0, getCurrentChannel());
            talkPresenter.setGains(null, new int[]{0}, null);
            startPlayback4();
        }

        // A 30-second countdown with ignored one-second ticks; on finish it closes the screen only
        // if callStatus is still STATUS_BEGIN, so after call() or showRejectedUi the screen stays.
        timeoutTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getUserVisibleHint() && !isDetached() && callStatus == STATUS_BEGIN) {
                    if (ringtonePlayer != null) {
                        ringtonePlayer.stop();
                        ringtonePlayer.release();
                        ringtonePlayer = null;
                    }
                    VibrationHelper.getInstance().cancelVibration();
                    getActivity().onBackPressed();
                }
            }
        }.start();

        // Any ringer mode other than normal gives delayed vibration; normal mode plays raw
        // resource i looped until a hang-up, answer, timeout or destroy path releases it.
        AudioManager am = getContext() != null ? (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE) : null;
        if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            VibrationHelper.getInstance().vibrateDelayed();
        } else {
            ringtonePlayer = MediaPlayer.create(getContext(), R.raw.i);
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        }

    }

    /**
     * Once a call has left STATUS_BEGIN, the talk is released before the base class decides on the
     * change.
     */
    @Override
    public boolean shouldAllowChange(boolean requestState) {
        if (callStatus != STATUS_BEGIN) talkPresenter.releaseTalk();
        return super.shouldAllowChange(requestState);
    }

    /**
     * The handler is cleared and then nulled, so queued pulses are dropped and later animator
     * callbacks return early. The two bus listeners are unregistered only after the base
     * onDestroyView has run.
     */
    @Override
    public void onDestroyView() {
        if (callStatus != STATUS_BEGIN) talkPresenter.releaseTalk();
        talkPresenter.muteTalk();

        // 取消未完成Handler
        handler.removeCallbacksAndMessages(null);
        handler = null;

        // 取消未完成的计时器
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
        VibrationHelper.getInstance().cancelVibration();

        super.onDestroyView();

        BusManager.unregister(this);
        BusManager.unregister(busCallback);
    }

    /**
     * Once a call has started, pausing ends the talk and finishes the whole activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (callStatus != STATUS_BEGIN) {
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

    /**
     * Resets the call to STATUS_BEGIN and unmutes the talk; when enabled is true, it also calls
     * updateControlState(false, false).
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        talkPresenter.unmuteTalk();
        callStatus = STATUS_BEGIN;
        if (enabled) talkPresenter.updateControlState(false, false);
    }

    @Override
    public void showSaveResult() {
        AlertHelper.clearAlertView(this);
    }

    /**
     * Ignored unless the fragment is resumed. true stops the ringing, shows the talking UI, sets
     * callStatus to CALL_STATUS_ANSWERED and then goes to preview, so sendCallAction sends
     * call_status. false shows the rejected UI and then resets callStatus to STATUS_BEGIN,
     * overwriting the CALL_STATUS_REJECT set by showRejectedUi. Either way, the answer button
     * disabled by showAnsweringUi is enabled again.
     */
    @Override
    public void setEditMode(boolean editMode, boolean complete) {
        if (!isResumed()) {
            return;
        }
        if (editMode) {
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            VibrationHelper.getInstance().cancelVibration();
            mAnswerIv.clearAnimation();

            //显示对讲的界面
            showConnectedUi(complete);
            callStatus = CALL_STATUS_ANSWERED;
            onGoPreviewClicked(null);
        } else {
            //显示来电被拒绝的界面
            showRejectedUi();
            callStatus = STATUS_BEGIN;
        }
        mAnswerIv.setEnabled(true);
    }

    @Override
    public void setDeviceTimeout(boolean isTimeout, long lastTime) {

    }

    /**
     * The fragment is registered under the "Live" tag but returns null for every event it
     * receives.
     */
    @Override
    public Object onBusEvent(Bundle arg) {
        return null;
    }

    @Override
    public boolean isPlaybackMode() {
        return true;
    }

    /**
     * Hides the answer and hang-up rows, shows the talk hang-up frame and preview link, stops the
     * calling animation and starts the wave; complete from setEditMode arrives as fromBus and adds
     * updateControlState(true, false).
     */
    private void showConnectedUi(boolean fromBus) {

        //显示接听的样式
        mTalkHandUpFl.setVisibility(View.VISIBLE);
        mHandUpLl.setVisibility(View.GONE);
        mAnswerLl.setVisibility(View.GONE);
        mCallingTv.setText(ResourceIds.cq);
        callingAnimation.stop();

        mCallingIv.setVisibility(View.GONE);
        mGoPreviewTv.setVisibility(View.VISIBLE);
        mTalkWaveIv.setImageResource(R.drawable.R0);
        setWaveVisible(true);

        if (fromBus) {
            talkPresenter.updateControlState(true, false);
        }
    }

    /**
     * Posts play_error with busCallback as sender. When the error equals the ResourceIds.pz
     * string, it mutes the talk and sets play_need_connect to true; a null error posts only the
     * null play_error entry.
     */
    private void notifyPlayError(String error){
        Bundle arg = new Bundle();
        arg.putString("play_error", error);
        if (error != null) {
            boolean pickup = error.equals(getStringRes(ResourceIds.pz));
            if (pickup) {
                talkPresenter.muteTalk();
            }
            arg.putBoolean("play_need_connect", pickup);
        }
        BusManager.post(busCallback, arg);
    }

    /**
     * Bus listener tagged "float"; it ignores events while the fragment is not user-visible.
     */
    private final BusManager.BusListener busCallback = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle arg) {
            if (!getUserVisibleHint()) {
                return null;
            }

            // A reconnect prompt replays the connect callback, sets player speed from the current
            // channel and ends the talk when connected, and in every case posts a cleared error.
            if (arg.containsKey("play_prompt_conn") && arg.getBoolean("play_prompt_conn")) {
                if (isConnected()) {
                    X35BinocularCallControlFragment.this.onConnectState(false, 0, getCurrentChannel());
                    player.setSpeed(getCurrentChannel());
                    talkPresenter.endTalk();
                }
                notifyPlayError(null);
            }
            // A play action runs the preview hand-off and then stops the ringtone and vibration.
            if (arg.containsKey("play_action") && arg.getBoolean("play_action")) {
                talkPresenter.isAnswered();
                onGoPreviewClicked(null);
                if (ringtonePlayer != null) {
                    ringtonePlayer.stop();
                    ringtonePlayer.release();
                    ringtonePlayer = null;
                }
                VibrationHelper.getInstance().cancelVibration();
            }
            return null;
        }
    };

    /**
     * Three 500 ms frames looped give a 1.5 s cycle behind mCallingIv; showConnectedUi stops it.
     */
    private void startCallingAnimation() {
        callingAnimation = new AnimationDrawable();
        callingAnimation.setOneShot(false);
        callingAnimation.addFrame(getResources().getDrawable(R.mipmap.E), 500);
        callingAnimation.addFrame(getResources().getDrawable(R.mipmap.F), 500);
        callingAnimation.addFrame(getResources().getDrawable(R.mipmap.G), 500);
        mCallingIv.setBackground(callingAnimation);
        callingAnimation.start();
    }

    /**
     * Disables the answer button so repeated taps cannot place the call twice; setEditMode enables
     * it again.
     */
    private void showAnsweringUi() {
        mCallingTv.setText(ResourceIds.hH);
        mAnswerIv.setImageResource(R.mipmap.j6);
        startAnswerAnimation();
        mAnswerIv.setEnabled(false);
    }

    /**
     * Loads the animation once and caches it; does nothing if the view is gone or no activity is
     * available to load it.
     */
    private void startAnswerAnimation() {
        if (mAnswerIv == null) {
            return;
        }
        if (answerAnimation == null && getActivity() != null) {
            answerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.h);
        }
        if (answerAnimation == null) {
            return;
        }
        mAnswerIv.startAnimation(answerAnimation);
    }

    /**
     * Sets callStatus to CALL_STATUS_REJECT and gives the answer button the ResourceIds.Up label
     * that onAnswerClicked checks for.
     */
    private void showRejectedUi() {
        mAnswerIv.clearAnimation();
        callStatus = CALL_STATUS_REJECT;
        mCallingTv.setText(ResourceIds.ZG);
        mHandUpIv.setImageResource(R.mipmap.D);
        mHandUpTv.setText(ResourceIds.H7);
        mAnswerIv.setImageResource(R.mipmap.C);
        mAnswerTv.setText(ResourceIds.Up);
    }

    /**
     * The dialog is created on first use and reused afterwards; picking an audio entry dismisses
     * it and passes the entry to talkPresenter.showAnswer, while a submitted list is ignored.
     */
    private void showMessageDialog() {
        if (messageDialog == null) {
            messageDialog = new BinocularMessageDialog(getContext(), 3,
                    new BinocularMessageDialog.AudioSelectionListener() {
                        @Override
                        public void onAudioSelected(LocalAudioAnswerInfo selectedAudio) {
                            messageDialog.dismiss();
                            talkPresenter.showAnswer(selectedAudio);
                        }

                        @Override
                        public void onAudioListSubmitted(List<LocalAudioAnswerInfo> audioList) {
                        }
                    });
            messageDialog.show();
        }
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    /**
     * Starts the animation only while waveVisible is true and the wave view exists and is shown.
     */
    private void playWaveAnimation(AnimationSet animation) {
        if (waveVisible && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animation);
        }
    }

    /**
     * waveVisible is kept alongside the view's visibility, so playWaveAnimation refuses queued
     * animations after the wave is hidden.
     */
    private void setWaveVisible(boolean visible) {
        if (mTalkWaveIv == null) return;
        if (visible) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(waveHelper.getPulseAnimation());
            waveVisible = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            waveVisible = false;
        }
    }

    /**
     * Tag for the fragment's own bus listener, distinct from busCallback's "float".
     */
    @Override
    public String getBusTag() {
        return "Live";
    }

}
