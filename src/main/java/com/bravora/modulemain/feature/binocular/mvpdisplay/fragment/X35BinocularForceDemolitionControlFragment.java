/*
 * Drives an alert-then-talk screen. initData registers two bus listeners, starts live talk if the
 * device is already connected, and then either plays a looping sound or vibrates, depending on the
 * ringer mode. Ringing stops when the bus reports an answer, when showSaveResult runs, when
 * preview is chosen or when the view is destroyed; each path releases the MediaPlayer and nulls it
 * so later paths skip it. Every handler shares talkPresenter, which receives channel, gains,
 * orientation, mute and release commands. The fragment registers on the bus as "Live" and ignores
 * events, while busListener registers as "float" and does the handling.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.ContactEditView;
import com.bravora.modulemain.mvpdisplay.contact.TalkPresenter;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.AudioTalkPresenter;
import com.bravora.modulesrc.ResourceIds;

/**
 * Full-screen incoming-call screen: it rings or vibrates until the call is answered, then hands
 * talk control to talkPresenter.
 */
public class X35BinocularForceDemolitionControlFragment extends X35DisplayFragment implements ContactEditView, BusManager.BusListener {

    /**
     * Looping ringtone. It is non-null only while ringing, and every stop path releases it and
     * sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    CountDownTimer countDownTimer;
    private PlayerController mPlayer;
    private Handler mainHandler;
    /**
     * Makes onConnectState call enableLive only on its first invocation; later calls just update
     * the channel.
     */
    private boolean hasStarted = false;

    /**
     * Created at construction, so it already exists when setArguments hands it restored state.
     */
    private final TalkPresenter talkPresenter = new AudioTalkPresenter();

    /**
     * Posts a bundle with the message under "play_error". When the message equals the
     * ResourceIds.pz string, the talk is muted and "play_need_connect" is true; otherwise it is
     * false. A null message posts only a null "play_error" and no connect flag, as the reconnect
     * path in busListener does.
     */
    private void sendPlayError(String error) {
        Bundle data = new Bundle();
        data.putString("play_error", error);
        if (error != null) {
            boolean needConnect = error.equals(getStringRes(ResourceIds.pz));
            if (needConnect) {
                talkPresenter.muteTalk();
            }

            data.putBoolean("play_need_connect", needConnect);
        }

        BusManager.post(busListener, data);
    }

    @Override
    public void showSaveResult() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        VibrationHelper.getInstance().cancelVibration();
        if (getActivity() == null) return ;
        getActivity().runOnUiThread(this::goBack);
    }

    private void goBack() {
        getActivity().onBackPressed();
    }


    @OnClick(R.id.x2)
    void onCloseClicked(View view) {
        if (getActivity() == null) return ;

        talkPresenter.releaseTalk();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        talkPresenter.muteTalk();
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        VibrationHelper.getInstance().cancelVibration();
        super.onDestroyView();
        BusManager.unregister(this);
        BusManager.unregister(busListener);
    }

    @OnClick(R.id.rc)
    void onGoPreviewClicked(View view) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        presenter.goPreview();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getBusTag() {
        return "Live";
    }

    private void initState() {
    }

    @Override
    public void onGainsChanged(int channel, int[] firstGains, int[] secondGains, int[] thirdGains) {
        talkPresenter.setGains(firstGains, secondGains, thirdGains);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible, boolean invokeInCreateView) {
        super.onUserVisibleChanged(isVisible, invokeInCreateView);
        // Visibility changes drive talkPresenter.updateOrientation with the same two flags;
        // enableLive passes (true, true) through the same call.
        talkPresenter.updateOrientation(isVisible, invokeInCreateView);
    }

    @Override
    protected void initViews() {
        addPresenter(talkPresenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.V1;
    }

    @Override
    protected void initData() {
        initState();
        mainHandler = new Handler(Looper.getMainLooper());
        BusManager.register(this);
        BusManager.register(busListener);
        // When already connected, onConnectState sets the channel and, on its first call, enables
        // live. Gains are then set with {0} as the second array only, and enableLive runs again.
        if (isConnected()) {
            onConnectState(false, 0, getCurrentChannel());
            talkPresenter.setGains(null, new int[] {0}, null);
            enableLive();
        }

        // Vibrate instead of ringing when the ringer is not in normal mode
        boolean isEnableVibration = false;
        // If there is no context or no AudioManager, isEnableVibration stays false and the
        // ringtone path runs.
        if (getContext() != null) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int mode = audioManager.getRingerMode();
                if (mode != AudioManager.RINGER_MODE_NORMAL) {
                    VibrationHelper.getInstance().vibrateDelayed();
                    isEnableVibration = true;
                }
            }
        }

        // Ringing and vibration are exclusive. For example, a silent or vibrate ringer mode is not
        // RINGER_MODE_NORMAL, so the device vibrates and no MediaPlayer is created; otherwise the
        // player loops until a stop path releases it.
        if (!isEnableVibration) {
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.a);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }


    }

    @Override
    public void setDevicePosition(int orientationId, int lastOrientationId) {
        if (!getUserVisibleHint()) {
            return;
        }
        String tips = null;
        switch (orientationId) {
            case -130:
                tips = getStringRes(ResourceIds.ep);
                break;
            case -150:
                tips = getStringRes(ResourceIds.Dv);
                break;
            case -40:
                tips = getStringRes(ResourceIds.uy);
                break;
            case -60:
                tips = getStringRes(ResourceIds.Un);
                break;
            default:
                tips = getStringRes(ResourceIds.pz);
                break;
        }

        if (tips != null) {
            sendPlayError(tips);
        }

    }

    @Override
    public void setDeviceSize(int DeviceWidth, int DeviceHeight) {
        if (mPlayer == null) return ;

    }

    @Override
    public void bindPlayer(PlayerController playerController) {
        mPlayer = playerController;
        super.bindPlayer(playerController);

    }

    @Override
    public void onConnectState(boolean fromStart, int lastState, int channelId) {
        talkPresenter.setChannel(channelId);
        if (!hasStarted){
            hasStarted = true;
            enableLive();
        }
    }

    public void enableLive() {
        talkPresenter.updateOrientation(true, true);
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        // talkPresenter restores its state from each non-null arguments bundle, including when the
        // arguments are replaced.
        super.setArguments(args);
        if (args != null){
            talkPresenter.restoreState(args);
        }
    }

    @Override
    public Object onBusEvent(Bundle event) {
        return null;
    }

    @Override
    public void onTalkStateChanged(boolean talking, boolean success) {
    }

    @Override
    public void onTalkDurationChanged(boolean talking, long duration) {
    }

    @Override
    public void onMicStateChanged(boolean open) {
    }

    @Override
    public boolean isForceDemolitionMode() {
        return true;
    }

    /**
     * Second bus identity. initData registers it alongside the fragment, and onDestroyView
     * unregisters it.
     */
    private final BusManager.BusListener busListener = new BusManager.BusListener() {
        @Override
        public String getBusTag() {
            return "float";
        }

        @Override
        public Object onBusEvent(Bundle event) {
            // Events are dropped while the fragment is not user-visible. The two keys below are
            // checked independently, so one bundle can trigger both.
            if (!getUserVisibleHint()) return null;

            if (event.containsKey("play_prompt_conn") && event.getBoolean("play_prompt_conn")) {
                // On a connection prompt with the device connected, this re-runs onConnectState,
                // sets the player speed from the current channel and ends the talk.
                // sendPlayError(null) runs either way to clear the shown error.
                if (isConnected()) {
                    onConnectState(false, 0, getCurrentChannel());
                    mPlayer.setSpeed(getCurrentChannel());
                    talkPresenter.endTalk();
                }

                sendPlayError(null);
            }

            if (event.containsKey("play_action") && event.getBoolean("play_action")) {
                // An answer tells talkPresenter the call was answered, then stops the ringtone and
                // the vibration.
                talkPresenter.isAnswered();
                if (mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                VibrationHelper.getInstance().cancelVibration();

            }
            return null;
        }
    };
}
