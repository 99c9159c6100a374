package com.dalvafen.bussiness.player;

import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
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
     * its hash code.
     */
    @Override
    @CallSuper
    public void release(boolean hold) {
        if (mDevice != null) {
            mDevice.removePlayer(mSurfaceView.hashCode(), this);
            mDevice = null;
        }
        super.release(hold);
    }
}
