package com.dalvafen.bussiness.player;

import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.listener.StateListener;
import com.bravora.commonutils.pojo.Size;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Player bound to one device; the device is required from construction until release.
 */
public abstract class DevicePlayer extends AbstractPlayer {

    /** 待解码数据缓存*/
    protected static SparseArray<Object> sTagCache = new SparseArray<>();

    /** 通道 */
    protected int mIndex = -1;

    /** 播放会话 */
    private final AtomicInteger mSessionCounter = new AtomicInteger(0);
    /**
     * Session id of this player, taken from the counter when it was built.
     */
    private int mSession;

    /** 设备实例 */
    public DeviceInstance mDevice;

    /** 播放模式：监控/回放 */
    protected int mMode = 0;

    /** 视频尺寸 */
    protected final SparseArray<Size> mSizes;

    /** 对讲是否开启 */
    private boolean mTalking;

    /** 本次播放开始的时间（毫秒，开机计时），0 表示未播放 */
    private long mPlayStart;

    /**
     * A null device is rejected up front so later calls can assume a bound device.
     */
    public DevicePlayer(@NonNull DeviceInstance device){
        if (device == null){
            throw new IllegalArgumentException("device is null!");
        }
        mDevice = device;
        mSizes = new SparseArray<>();
        //sessionId从1开始
        mSession = mSessionCounter.incrementAndGet();
    }

    /**
     * Only after the base acquire succeeds is a missing device treated as an error.
     */
    @Override
    public boolean acquire() {
        if (super.acquire()) {
            if (mDevice == null) {
                throw new IllegalStateException("device not bind!");
            }
            mPlayStart = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    public int getMode() {
        return mMode;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Returns null when no size was recorded for the id.
     */
    public Size getSize(int id){
        return mSizes.get(id);
    }

    /**
     * 启动新的播放会话，作废之前的会话回调
     */
    public void bumpSession() {
        // Advances the counter past mSession, so isSessionValid will report this session as stale.
        mSessionCounter.incrementAndGet();
    }

    /**
     * Only modes 0 and 1 are accepted; any other value leaves mMode unchanged.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
            case 1:
                mMode = mode;
                break;
            default:
                return;
        }
    }

    /**
     * A stale check also decrements the counter, so repeated checks move it back toward mSession.
     */
    protected boolean isSessionValid() {
        if (mSession == mSessionCounter.get()) {
            return true;
        }
        mSessionCounter.decrementAndGet();
        return false;
    }

    public boolean isSupportedFeature(int feature) {
        return true;
    }

    /**
     * Unregisters from the device before the base release clears mSurfaceView, which is needed for
     * its hash code; a player that never bound a surface view only lets go of the device.
     */
    @Override
    @CallSuper
    public void release(boolean hold) {
        if (mDevice != null) {
            if (mSurfaceView != null) {
                mDevice.removePlayer(mSurfaceView.hashCode(), this);
            }
            mDevice = null;
        }
        super.release(hold);
    }

    /**
     * Whether the player runs, unpaused, on a connected channel of its device.
     */
    public boolean isChannelPlaying(int channel) {
        return !isStopped() && !isPaused() && mDevice != null && mDevice.isChannelConnected(channel);
    }

    /**
     * Milliseconds since the player last started (acquire); 0 when stopped or never started.
     */
    public long getPlayDuration() {
        if (mPlayStart == 0 || isStopped()) {
            return 0;
        }
        return SystemClock.elapsedRealtime() - mPlayStart;
    }

    /**
     * The sound is on while the player is set hidden (setHidden turns the audio on).
     */
    public boolean isSoundOn() {
        return isHidden();
    }

    public boolean isAudioMuted() {
        return !isSoundOn();
    }

    /**
     * Whether the channel's sound plays: the sound is on and the player runs on the channel.
     */
    public boolean isAudioOn(int channel) {
        return isSoundOn() && isChannelPlaying(channel);
    }

    /**
     * Starts the call's playback (the player runs, with talk open); a call page starts its stream this way.
     */
    public void startAudioTalk() {
        mTalking = true;
        acquire();
    }

    public void stopAudioTalk() {
        mTalking = false;
    }

    public boolean isTalkOpened() {
        return mTalking;
    }

    /**
     * Whether the picture plays: started and not paused.
     */
    public boolean isVideoOpened() {
        return !isStopped() && !isPaused();
    }

    /**
     * Pauses only a running, unpaused player; true when it paused.
     */
    public boolean pauseIfPlaying() {
        return isVideoOpened() && pause();
    }

    /**
     * A reused player: its pause and talk are cleared.
     */
    public void resetState() {
        unpause();
        mTalking = false;
    }

    /**
     * A reused player's surface is cleared and shows loading until its next picture.
     */
    public void refreshRenderer() {
        if (mSurfaceView == null) {
            return;
        }
        PlayerController controller = getSurfaceController();
        if (controller != null) {
            controller.replay();
        }
    }

    /**
     * The play mode (1 = fast), which CloudPlaybackPresenter.getCurrentIndex answers, as the card's does by getMode;
     * getChannel is the frame count (HWDecodePlayer.onVideoFrame), which met 1 only at the first frame.
     */
    public int getPlayIndex() {
        return getMode();
    }

    /**
     * Bytes per second the player receives, which getState holds (HWDecodePlayer: the device's
     * streams, getChannelTotal), as DisplayPresenter2 and DisplayPresenter3 read it.
     */
    @Override
    public int getSpeed() {
        return getState();
    }
}
