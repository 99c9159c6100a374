/*
 * Base player holding playback flags, listeners, the bound surface view and a property map exposed
 * through a PropertyBag. Playback state lives in mAttached, mReady and mPaused: acquire starts
 * playback by clearing mReady, pause and unpause toggle mPaused only while running, and resume
 * stops playback again and clears the pause. Property writes go into the bag from getProperties
 * and reach updateProperties on flush, while bag reads come back through getProperty. release
 * drops the surface and all listener references.
 */
package com.dalvafen.bussiness.player;

import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.CallSuper;

import com.dalvafen.bussiness.listener.RecordListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.listener.DeviceBindListener;
import com.dalvafen.bussiness.player.listener.DeviceStatusListener;
import com.dalvafen.bussiness.player.listener.PropertyListener;
import com.dalvafen.bussiness.player.listener.ReadyListener;
import com.dalvafen.bussiness.player.listener.TimestampListener;
import com.bravora.commonutils.pojo.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractPlayer {

    /** 暂停 */
    protected boolean mAttached,mPaused,mHidden;
    /** 停止播放 */
    public volatile boolean mReady = true;

    /** 绑定的通道,从0开始 */
    protected int mChannel;

    /** 播放速度 */
    protected int mRate = 0;
    /** 屏幕模式 */
    protected boolean mTextureMode = true;

    /** 解码数据回调 */
    protected TimestampListener mFrameListener;
    /** 设备绑定状态回调 */
    public DeviceBindListener mBindListener;
    /** 设备状态回调 */
    public DeviceStatusListener mStatusListener;
    /** 录制状态回调 */
    public RecordListener mRecordListener;
    /** 显示状态回调 */
    protected ReadyListener mDisplayListener;
    /** 播放状态回调 */
    public List<StateListener> mListeners;

    /** 渲染控制 */
    protected SurfaceView mSurfaceView;

    /** 属性*/
    private PropertyBag mPropertyBag;
    /**
     * Seeded by initProperties; updateProperties replaces values of existing keys only and never
     * adds keys.
     */
    public Map<String,Object> mProperties;

    public AbstractPlayer() {
        mListeners = new ArrayList<>();
        // Runs from the constructor, so an override executes before the subclass's own field
        // initializers.
        initProperties();
    }

    public abstract int getType();

    public void setRate(int rate) {
        this.mRate = rate;
    }

    public void setFrameListener(TimestampListener frameListener) {
        mFrameListener = frameListener;
    }

    public void setBindListener(DeviceBindListener listener) {
        mBindListener = listener;
    }

    /**
     * 设置设备状态回调
     * @param listener
     */
    public final void setStatusListener(DeviceStatusListener listener) {
        mStatusListener = listener;
    }

    /**
     * 设置录制状态回调
     * @param listener
     */
    public final void setRecordListener(RecordListener listener) {
        mRecordListener = listener;
    }

    /**
     * 取得解码器实例
     * @return true表示成功
     */
    @CallSuper
    public boolean acquire() {
        // The first call attaches the player and succeeds regardless; later calls succeed only if
        // the player was stopped. Either way it ends up running, e.g. a second acquire without a
        // resume in between returns false.
        final boolean acquired = mReady;
        mReady = false;
        if (!mAttached) {
            mAttached = true;
            return true;
        }
        return acquired;
    }

    /**
     * 停止播放，并清除暂停状态
     */
    @CallSuper
    public boolean resume() {
        // Only an attached, running player can be stopped; clearing the pause lets a later acquire
        // start unpaused.
        if (mAttached && !mReady) {
            mReady = true;
            mPaused = false;
            return true;
        }
        return false;
    }

    @CallSuper
    public void addStatusListener(StateListener listener) {
        // Equal listeners are added only once.
        if (!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    @CallSuper
    public PlayerController bindSurfaceView(SurfaceView surface) {
        mSurfaceView = surface;
        // The base binds no controller; getSurfaceController then requires this surface to be set.
        return null;
    }

    public abstract void openStream(String deviceId,int channel,boolean vice, Size size);

    @CallSuper
    public void bindTexture(TextureView textureView, boolean multiChannel) {
        mTextureMode = multiChannel;
    }

    @CallSuper
    public void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    public abstract boolean enableAudio(int channel, boolean enable);
    public int getRate() {
        return mRate;
    }

    @CallSuper
    public PlayerController getSurfaceController() {
        // Throws until a surface view is bound, and again after release clears it.
        if (mSurfaceView == null) {
            throw new IllegalArgumentException("Exec bindSurfaceView() before!");
        }
        return null;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getChannelLimit(int mode) {
        return 0;
    }

    /**
     * 视频质量，高清还是流程
     * @return
     */
    public abstract int getQuality(int channel);

    public abstract int getState();
    public abstract void playStream(String fileUrl,int offset,int channel,int width,int height);

    public PropertyBag getProperties() {
        return mPropertyBag;
    }

    protected Object getProperty(String key, int index) {
        // The index is ignored, so every channel reads the same entry; unknown keys give null.
        return mProperties.get(key);
    }

    @CallSuper
    protected void initProperties() {
        mProperties = new HashMap<>();
        mProperties.put("PROP_SCREEN_ON", false);
        mProperties.put("PROP_HARDWARE_ON", false);
        mPropertyBag = new PropertyBag();
        // Bag writes land in updateProperties and bag reads in getProperty, so the bag itself
        // keeps only pending writes.
        mPropertyBag.setListener(new PropertyListener() {
            @Override
            public void onPropertiesChanged(Map<String, Object> objectMap) {
                updateProperties(objectMap);
            }
            @Override
            public Object getProperty(String key, int index) {
                return AbstractPlayer.this.getProperty(key, index);
            }
        });
    }

    /**
     * After release the listener list is dropped.
     */
    public boolean isReleased() {
        return mListeners == null;
    }

    /**
     * Bytes per second the player receives.
     */
    public abstract int getSpeed();

    public boolean isHidden() {
        return mHidden;
    }

    public final boolean isPaused() {
        return mPaused;
    }

    /**
     * 是否处于停止状态
     * @return
     */
    public final boolean isStopped() {
        // A new player counts as stopped too, since mReady starts true.
        return mReady;

    }
    public void updateProperties(Map<String, Object> objectMap) {
        Iterator<String> iterator = objectMap.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            Object localProperty = mProperties.get(key);
            if (localProperty != null) {
                Object newProperty = objectMap.get(key);
                // The class must match exactly: Boolean true may replace false for PROP_SCREEN_ON,
                // but the String "true" throws, and keys handled before the throwing one stay
                // changed.
                if (localProperty.getClass() == newProperty.getClass()) {
                    mProperties.put(key, newProperty);
                } else {
                    throw new IllegalArgumentException("value of " + key + " is illegal");
                }
            }
        }
    }

    /**
     * 暂停解码
     */
    @CallSuper
    public boolean pause() {
        // Needs an attached, running, unpaused player, so a second pause returns false.
        if (mAttached && !mReady && !mPaused) {
            mPaused = true;
            return true;
        }
        return false;
    }

    public void release(boolean fullScreen) {
        // Only references are cleared; mAttached, mReady, mPaused and the property map keep their
        // values.
        mSurfaceView = null;
        mStatusListener = null;
        mListeners = null;
        mRecordListener = null;
        mFrameListener = null;
        mBindListener = null;
        mDisplayListener = null;
    }

    /**
     * 恢复暂停
     * @return true表示成功
     */
    @CallSuper
    public boolean unpause() {
        // Mirror of pause: attached, running and currently paused.
        if (mAttached && !mReady && mPaused) {
            mPaused = false;
            return true;
        }
        return false;
    }

    public abstract boolean supportsFeature(int feature);
}
