/*
 * Plays a device's video and audio. For each frame it chooses between a shared hardware decoder
 * that renders through a GL surface and software upload to a player view or frame producer. Frames
 * enter through onVideoFrame and are checked against a per-channel connection timestamp. They then
 * go either to decodeHardwareFrame, which attaches a decoder on demand and configures it on the GL
 * render thread, or to the view's upload path. The hardware flag lives in the "PROP_HARDWARE_ON"
 * property and is changed by updateProperties, resume and the frame path. Decoders and views are
 * cached in static arrays keyed by the surface view's hash code, so bindSurfaceView must run
 * before hardware decoding, and release(true) tears both down.
 */
package com.app.jagles.player;

import android.media.MediaPlayer;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.app.jagles.HWCodec.DecoderCallback;
import com.app.jagles.HWCodec.HardwareDecoder;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.video.GLFrameProducer;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.listener.ActionListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.PlayerDataListener;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.SafeSparseIntArray;
import com.bravora.commonutils.utils.TimerManager;
import com.bravora.commonutils.utils.TimerManager.TimerListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class HWDecodePlayer extends DevicePlayer implements PlayerDataListener, TimerListener {

    /**
     * Shared by all instances and keyed by the GL surface view's hash code, so players bound to
     * the same view reuse one decoder; values are stored as Object and cast to HardwareDecoder on
     * read.
     */
    protected static SparseArray<Object> hwCodecs = new SparseArray<>();
    /**
     * Device ids whose frame size the hardware decoder rejected; a false entry makes
     * applyHardwareProp refuse later requests to turn hardware on for that device, and nothing
     * here removes entries.
     */
    private static Map<String, Boolean> hardwareSupport = new HashMap<>();

    /**
     * Per-channel stream state, read by isSupportedFeature with -1 for channels that have no
     * entry.
     */
    protected final SparseIntArray streamStates = new SafeSparseIntArray();
    /**
     * Per-stream flag, set to 0 by openStream and deleted by enableAudio; getQuality reports -1
     * once it is gone.
     */
    protected final SparseIntArray channelFlags = new SparseIntArray();
    /**
     * Connection timestamp accepted per channel, fetched from the device on the first stamped
     * frame; 0 means not yet known.
     */
    protected final SparseLongArray lastTimestamps = new SparseLongArray();
    /**
     * Device id of each stream opened by openStream; supportsFeature reports its presence, and
     * enableAudio needs it before it does anything.
     */
    protected final SparseArray<String> streamNames = new SparseArray<>();
    /**
     * Per-channel frame type; it picks the rate on the software path and is what getChannelLimit
     * returns.
     */
    protected final SparseIntArray frameTypes = new SafeSparseIntArray();
    protected JAGLSurfaceView glSurfaceView;
    protected HardwareDecoder hwCodec;
    protected GLFrameProducer frameProducer;
    protected PlayerView playerView;
    /**
     * Id of the 4000 ms timer from TimerManager; 0 means there is no timer, and that is checked
     * before stopping or removing it.
     */
    private int timerId;
    /**
     * Set by playStream together with pendingMode so that onTimer can pass both to
     * refreshRenderMode.
     */
    private int pendingChannel;
    private int pendingMode;
    /**
     * True when the stream was started through playerView's scaled recording instead of the
     * device's; enableAudio uses it to pick the side that stops the stream.
     */
    protected boolean rescaled;
    /**
     * Counts low-format frames while hardware is on. Other frames do not reset it, so the sixth
     * such frame, not necessarily a consecutive one, switches to software.
     */
    private int skipCount = 0;
    /**
     * Render hook handed to the player view by decodeHardwareFrame for each decoded frame.
     */
    private final ActionListener triggerListener = new ActionListener() {

        @Override
        public void onTriggered() {
            // 硬解模式下渲染
            if (!mReady && isReady() && hwCodec != null && hwCodec.isConfigured()) {
                // Latches a new image only when one is waiting; drawFrame otherwise redraws the
                // last one, so the view still gets a texture on every trigger.
                if (hwCodec.isFrameAvailable()) {
                    hwCodec.updateTexImage();
                }
                hwCodec.drawFrame(null);
                // Hands over the decoder's texture id and size; disableHardware clears this with
                // all zeros.
                playerView.setHardwareTexture(hwCodec.getWidth(), hwCodec.getHeight(), hwCodec.textureId,
                        0);
            }
        }
    };

    public HWDecodePlayer(@NonNull DeviceInstance instance) {
        super(instance);

        // Any connection state change stops the timer started in playStream, so a pending
        // refreshRenderMode does not fire for the stream that changed.
        addStatusListener(new StateListener() {
            @Override
            public void onStateChanged(boolean connected, int channel, int msgType) {
                if (timerId != 0) {
                    TimerManager.getInstance().stopTimer(timerId);
                }
            }
        });
    }

    /**
     * Called again from acquire because the decoder may be shared through hwCodecs, and its
     * listeners must point back at this player.
     */
    private void setupCallbacks() {
        hwCodec.setStateListener(new StateListener() {
            @Override
            public void onStateChanged(boolean connected, int channel, int msgType) {
                // With no registered listeners the decoder's state event is dropped.
                if (mListeners == null || mListeners.isEmpty()) {
                    return;
                }
                for (StateListener listener: mListeners) {
                    listener.onStateChanged(connected, channel, msgType);
                }
            }
        });

        hwCodec.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A decoder error falls back to software and releases the shared decoder;
                // returning false reports the error as not handled.
                releaseHWCodec();
                return false;
            }
        });
    }

    /**
     * The rebuild runs on the GL render thread, where the decoder's texture lives, while the
     * calling thread blocks until the runnable sets finish[0] or the wait runs out.
     */
    private void restartDecoder(final int width, final int height, final boolean isKeyFrame, final boolean releaseFirst) {
        final boolean finish[] = new boolean[1];
        glSurfaceView.runOnRenderThread(new Runnable() {
            @Override
            public void run() {
                // A configured decoder is released before prepare; for the first configuration
                // nothing is released.
                if (releaseFirst) {
                    hwCodec.release();
                }
                hwCodec.prepare();
                // A configure failure is only logged; the caller then finds isConfigured false and
                // releases the decoder.
                try {
                    hwCodec.configure(width, height, isKeyFrame);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish[0] = true;
            }
        });

        // 最多等待约1秒让GL线程完成解码器重建
        int countDown = 0;
        // Polls once per millisecond and gives up after about 1000 polls, so callers must check
        // isConfigured afterwards; an interrupt is logged and the loop goes on.
        while (!finish[0]) {
            try {
                Thread.sleep(1);
                if (++countDown > 1000) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openStream(String devId, int size, boolean interactive, Size sensorSize) {
        // Records the stream so that supportsFeature and enableAudio can find it later.
        channelFlags.put(size, 0);
        streamNames.put(size, devId);
        // A nonzero stream mode replaces the sensor size with 0x0, which rules out the first
        // branch and hands any device-side recording a zero size.
        Object value = getProperties().getValue("PROP_STREAM_MODE", size);
        Size size1;
        if (value != null && ((int)value) != 0) {
            size1 = new Size(0, 0);
        } else {
            size1 = sensorSize;
        }
        Size videoSize = playerView.getVideoSize(size);

        // With a known sensor and video size, the view records at sensor size with a scale of
        // sensor width over video width, e.g. 2560 / 1280 = 2.
        if (interactive && videoSize != null &&
                size1.getWidth() != 0 && size1.getHeight() != 0) {
            rescaled = true;
            playerView.setTouchEnabled(mHidden);
            playerView.startRecord(devId, size,
                    size1.getWidth(), size1.getHeight(),
                    size1.getWidth()*1.0f/ videoSize.getWidth());
        } else {
            if (interactive) {
                boolean startScale = false;
                float scaleRate = 2f; //2560/1280 = 2f;
                int width = 2560;
                int height = 1440;
                // In this style the target is 2880x1620, and a 1920, 2304 or 2560 wide video gets
                // 2880 divided by its width as the scale.
                if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                    scaleRate = 2.25f;
                    width = 2880;
                    height = 1620;
                    if (videoSize != null) {
                        if (videoSize.getWidth() == 1920 && videoSize.getHeight() == 1080) {
                            scaleRate = 1.5f; //2880/1920
                            startScale = true;
                        } else if (videoSize.getWidth() == 2304 && videoSize.getHeight() == 1296) {
                            scaleRate = 1.25f; //2880/2304
                            startScale = true;
                        } else if (videoSize.getWidth() == 2560 && videoSize.getHeight() == 1440) {
                            scaleRate = 1.125f; //2880/2560
                            startScale = true;
                        }
                    }
                }
                if (startScale) {
                    rescaled = true;
                    playerView.setTouchEnabled(mHidden);
                    playerView.startRecord(devId, size,
                            width, height,
                            scaleRate);
                } else {
                    // Without a matching size the device records at size1, which may be 0x0; a
                    // 1280x720 video is instead upscaled by 1.5 to 1920x1080 in the view.
                    if (videoSize == null || videoSize.getWidth() != 1280 || videoSize.getHeight() != 720) {
                        rescaled = false;
                        mDevice.startRecord(devId, size, size1.getWidth(), size1.getHeight());
                    } else {
                        rescaled = true;
                        playerView.setTouchEnabled(mHidden);
                        playerView.startRecord(devId, size,
                                1920, 1080,
                                1.5f);
                    }
                }
            } else {
                rescaled = false;
                mDevice.startRecord(devId, size, size1.getWidth(), size1.getHeight());
            }
        }
        // The listener is told after whichever branch started the recording.
        if (mRecordListener != null) {
            mRecordListener.onRecordStart();
        }
    }

    @Override
    public boolean resume() {
        // After a successful resume in hardware mode, disableHardware clears the view's texture
        // and the flag is then set back on, so hardware stays selected with no stale texture.
        boolean result = super.resume();
        if (result && isReady()) {
            disableHardware();
            mProperties.put("PROP_HARDWARE_ON", Boolean.TRUE);
        }
        return result;
    }

    @Override
    public final boolean isReady() {
        // The property must be set before this is called, since the stored value is unboxed and a
        // missing one fails.
        return (boolean) mProperties.get("PROP_HARDWARE_ON");
    }

    @Override
    public boolean isSupportedFeature(int channel) {
        // True only for state 15; a channel with no entry reads as -1.
        return streamStates.get(channel, -1) != 15 ? false : true;
    }

    protected void refreshRenderMode(int channel) {
        // Reached from onTimer with pendingChannel and the pendingMode saved by playStream.
        mDevice.closeStream(channel, pendingMode);
    }

    protected void startPreview(String devId, int size, int resolution, int width, int gravity) {
        mDevice.startCaptureImage(devId, 1,
                size, resolution, width, gravity);
    }

    @Override
    public boolean enableAudio(int channel, boolean mute) {
        // Returns false when openStream recorded no stream for this channel.
        String streamName = streamNames.get(channel);
        if (streamName == null) {
            return false;
        }
        streamNames.remove(channel);
        channelFlags.delete(channel);
        // A rescaled stream is stopped in the view. Otherwise the device capture is cancelled and
        // the listener gets a file when mute and mReady are both true, or a result otherwise.
        if (rescaled) {
            rescaled = false;
            playerView.setKeepScreenOn(mute);
        } else {
            mDevice.cancelCaptureImage(channel);
            if (mRecordListener != null) {
                if (mute && mReady) {
                    mRecordListener.onRecordFile(streamName);
                } else {
                    mRecordListener.onRecordResult(streamName, mute);
                }
            }
        }
        return true;
    }

    @Override
    public void onFrameInfo(int channel, int totalCount, long usedMemory, int width, int height, long remainMemory) {
        // Does nothing while mReady is set, like the other frame and audio callbacks here.
        if (mReady) {
            return;
        }
        // OSD is drawn only while the view is playing or interactive.
        if (playerView != null && (playerView.getPlaybackState() > 0 || playerView.isInteractive())) {
            playerView.drawOsd(channel, totalCount, usedMemory, width);
        }
    }

    @Override
    public void onVideoFrame(int width, int height, byte[] data, long pts, int length, int pixelFormat, int frameRate, int orientation, int channel, long timestamp) {
        if (!mReady && (playerView != null || frameProducer != null)) {
            // Counts every frame that passes the first check, including ones dropped below.
            mChannel++;

            // 通道已经改变 舍弃本次画面
            if (timestamp != 0) {
                long timestampOrg = lastTimestamps.get(channel);
                if (timestampOrg != 0x00L) {
                    if (timestampOrg != timestamp) return;
                } else {
                    timestampOrg = mDevice.getConnectionContext(channel);
                    if (timestampOrg != 0L) {
                        lastTimestamps.put(channel, timestampOrg);
                        if (timestampOrg != timestamp) return;
                    }
                }
            }

            boolean hardwareOn = isReady();
            // Five low-format frames are dropped; the sixth resets the count and turns hardware
            // off, first marking the device unsupported if the decoder rejects the frame size.
            if (hardwareOn && pixelFormat < 15) {
                if (++skipCount <= 5) {
                    return;
                }
                skipCount = 0;

                if (!HardwareDecoder.isSupported(width, height)) {
                    hardwareSupport.put(mDevice.getDeviceId(), false);
                }
                disableHardware();
                hardwareOn = false;
            }

            boolean scaleSize = false;
            if (hardwareOn) {
                // Format 16 is passed as the key-frame flag; the aspect size is updated only when
                // the decoder accepted the frame.
                if (decodeHardwareFrame(width, height, data, length, pixelFormat == 16, timestamp)) {
                    scaleSize = true;
                }
            } else {
                if (frameProducer != null) {
                    // In texture mode the height and length are halved before both calls, e.g.
                    // 1920x2160 with length L becomes 1920x1080 with L/2.
                    if (mTextureMode) {
                        height /= 2;
                    }
                    frameProducer.onVideoFrame(width, height, data, pts, mTextureMode ? (length / 2) : 0,
                            pixelFormat, false, getRate(), orientation, channel, timestamp);
                    if (playerView != null) {
                        playerView.uploadFrame(width, height, data, pts, mTextureMode ? (length / 2) : length,
                                pixelFormat, false, getRate(), orientation, channel, timestamp);
                    }
                    // Returns early, so setKeepAspectSize is not applied on the producer path.
                    return;
                } else {
                    int type;
                    // Rate from frame type: type 1 with a portrait frame gives 3, type 2 gives 4,
                    // anything else gives 0; with no types recorded the rate is left unchanged.
                    if (frameTypes.size() > 0) {
                        type = frameTypes.get(channel);
                        if (type == 1 && width < height) {
                            setRate(3);
                        } else if (type == 2) {
                            setRate(4);
                        } else {
                            setRate(0);
                        }
                    }
                    playerView.uploadFrame(width, height, data, pts, length,
                            pixelFormat, false, getRate(), orientation, channel, timestamp);
                }
            }

            if (scaleSize && playerView != null) {
                playerView.setKeepAspectSize(width, height, channel);
            }
        }
    }

    public void sendStreamInfo(String streamInfo, long value) {
        if (mReady) {
            return;
        }

        // Text goes to the OSD only while the view reports a positive playback state.
        if (playerView != null && playerView.getPlaybackState() > 0) {
            playerView.drawOsdText(streamInfo);
        }
    }

    @Override
    public void onRawData(byte[] data) {
        if (mReady || playerView == null) {
            return;
        }
        // When hidden the audio is also queued natively under mIndex, which setHidden fills with
        // the sample rate; the view always receives the data.
        if (mHidden) {
            JAConnectorV2.nativeEnqueueAudioBuffer(data, data.length, mIndex);
        }
        playerView.writeAudio(data);
    }

    /**
     * Returns true only when the frame reached a configured decoder. Frames below 1280 wide or 720
     * high release the decoder, which also clears the hardware flag; e.g. 1280x720 passes and
     * 1280x719 does not.
     */
    private boolean decodeHardwareFrame(final int width, final int height, byte[] data, int length, boolean isKeyFrame, long timestamp) {
        if (width < 1280 || height < 720) {
            releaseHWCodec();
            return false;
        }

        if (hwCodec == null) {
            // The decoder is attached on the first frame large enough; a size it rejects marks the
            // device unsupported and switches hardware off.
            if (!HardwareDecoder.isSupported(width, height)) {
                hardwareSupport.put(mDevice.getDeviceId(), false);
                disableHardware();
                return false;
            }
            attachHWCodec();
        }

        if (hwCodec.isConfigured()) {
            // The decoder is rebuilt when either width or height differs from the current
            // configuration.
            if (width != hwCodec.getWidth() || height != hwCodec.getHeight()) {
                restartDecoder(width, height, isKeyFrame, true);
            }
        } else {
            // First configuration of an attached decoder, with no release before it.
            restartDecoder(width, height, isKeyFrame, false);
        }

        if (hwCodec.isConfigured()) {
            // Re-registered for every decoded frame, with a new callback object each time.
            playerView.setRenderListener(triggerListener, timestamp);
            hwCodec.setDecoderCallback(new DecoderCallback() {

                @Override
                public void onDecoded() {
                    playerView.setVolume(0);
                }
            });
            hwCodec.decode(data, length);
            return true;
        } else {
            // A decoder that is still unconfigured after the rebuild wait is dropped and hardware
            // is turned off.
            releaseHWCodec();
        }
        return false;
    }

    @CallSuper
    protected void disableHardware() {
        // Subclasses must call this; the texture is cleared only while the renderer has not been
        // released.
        mProperties.put("PROP_HARDWARE_ON", Boolean.FALSE);
        if (!playerView.isRendererReleased()) {
            playerView.setHardwareTexture(0, 0, 0, 0);
        }
    }

    @CallSuper
    protected void enableHardware(int ascbId, int features) {
        mProperties.put("PROP_HARDWARE_ON", Boolean.TRUE);
    }

    @Override
    @CallSuper
    public PlayerController bindSurfaceView(SurfaceView view) {
        if (!(view instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        glSurfaceView = (JAGLSurfaceView) view;
        // The PlayerView is cached by the surface's hash code, so binding the same surface again
        // reuses it.
        playerView = (PlayerView) sTagCache.get(view.hashCode());
        if (playerView == null) {
            playerView = new PlayerView(glSurfaceView, false);
            sTagCache.put(view.hashCode(), playerView);
        }
        // Each bind registers a 4000 ms timer; playStream starts it, and onTimer matches its id.
        timerId = TimerManager.getInstance().addTimer(4000, this);
        super.bindSurfaceView(view);
        return playerView;
    }

    @Override
    public void bindTexture(TextureView view, boolean enabled) {
        super.bindTexture(view, enabled);
        // Any view that is not a GLTextureView fails the cast here.
        this.frameProducer = ((GLTextureView) view).getRenderHelper();
    }

    @Override
    public int getState() {
        return mDevice.getChannelTotal();
    }

    @Override
    public int getChannelLimit(int quality) {
        // Returns 0 when no frame types are recorded at all.
        return frameTypes.size() == 0 ? 0 : frameTypes.get(quality);
    }

    @Override
    public PlayerController getSurfaceController() {
        // The base class runs for its side effects, but this player's own view is returned.
        super.getSurfaceController();
        return playerView;
    }

    @Override
    public int getQuality(int streamType) {
        return channelFlags.get(streamType, -1);
    }

    @Override
    public boolean supportsFeature(int streamType) {
        return streamNames.get(streamType) != null;
    }

    @Override
    public void updateProperties(Map<String, Object> properties) {
        // The hardware entry is removed from the map before the base class sees it; the flag
        // changes only through enableHardware or disableHardware.
        applyHardwareProp(properties); // 应用硬解播放配置
        super.updateProperties(properties);
    }

    private boolean applyHardwareProp(Map<String, Object> properties) {
        final Object specHardwareSupported = properties.remove("PROP_HARDWARE_ON");
        if (specHardwareSupported == null) {
            return false;
        }

        Boolean hardwareSupported = hardwareSupport.get(mDevice.getDeviceId());
        // For a device already marked unsupported the request is dropped, having already been
        // removed from the map.
        if (hardwareSupported != null && !hardwareSupported.booleanValue()) {
            return false;
        }

        boolean newSupported;
        try {
            // A value that is not Boolean becomes an IllegalArgumentException.
            newSupported = (boolean) specHardwareSupported;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_HARDWARE_ON is illegal");
        }

        // Acts only on a real change; enabling also needs a non-null decoder maximum size, or else
        // the flag stays off.
        if (newSupported != isReady()) {
            if (newSupported) {
                Size size = HardwareDecoder.getMaxSize();
                if (size != null) {
                    enableHardware(size.getWidth(), size.getHeight());
                }
            } else {
                disableHardware();
            }
        }
        return true;
    }

    private void attachHWCodec() {
        HardwareDecoder hardwareCodec = (HardwareDecoder) hwCodecs.get(glSurfaceView.hashCode());
        if (hardwareCodec == null) {
            hardwareCodec = new HardwareDecoder();
            hwCodecs.put(glSurfaceView.hashCode(), hardwareCodec);
        }
        hwCodec = hardwareCodec;
        setupCallbacks();
    }

    private void releaseHWCodec() {
        disableHardware();
        // The decoder is taken out of the shared cache, so the next attach on this view builds a
        // new one; it is released only if it was configured.
        HardwareDecoder hardwareCodec = (HardwareDecoder) hwCodecs.get(glSurfaceView.hashCode());
        if (hardwareCodec != null) {
            hwCodecs.remove(glSurfaceView.hashCode());
            if (hardwareCodec.isConfigured()) {
                hardwareCodec.release();
            }
        }
        hwCodec = null;
    }

    private void releaseView() {
        // Only the player that still finds the view in the cache releases it, so a shared view is
        // released once.
        if (sTagCache.indexOfKey(glSurfaceView.hashCode()) >= 0) {
            sTagCache.remove(glSurfaceView.hashCode());
            playerView.release();
        }

        playerView = null;
        glSurfaceView = null;
        frameProducer = null;
    }

    @Override
    @CallSuper
    public void release(boolean result) {
        if (timerId != 0) {
            TimerManager.getInstance().removeTimer(timerId);
            timerId = 0;
        }

        // Unbinds only when this is the device's sole player.
        if (mDevice != null && mDevice.getPlayers(-1).size() == 1) {
            mDevice.unbindPlayer(this);
        }
        // True tears down the decoder, the view and native audio; false only resets the view.
        if (result) {
            if (glSurfaceView != null) {
                releaseHWCodec();
                releaseView();
            }
            JAConnectorV2.nativeEnableAudio(false);
        } else if (playerView != null) {
            playerView.resetView();
        }
        super.release(result);
    }

    @Override
    @CallSuper
    public boolean acquire() {
        boolean result = super.acquire();
        // Rebinds to the device, and re-registers decoder listeners that another player may have
        // replaced.
        mDevice.bindPlayer(this);
        if (hwCodec != null) {
            setupCallbacks();
        }
        return result;
    }

    @Override
    public void onTimer(int timerId) {
        // Other timers delivered to this listener are ignored.
        if (timerId != this.timerId) {
            return;
        }
        refreshRenderMode(pendingChannel);
    }

    @CallSuper
    @Override
    public void setHidden(boolean hidden) {
        if (mHidden == hidden) {
            return;
        }

        // The first time the player is hidden, mIndex takes the device's audio sample rate, or
        // 8000 when it has none; it stays -1 when no device is bound.
        if (hidden && mIndex == -1) {
            if (mDevice != null) {
                Integer options = mDevice.getOptions().getAudioSampleRate();
                mIndex = options == null ? 8000 : options;
            }
        }

        JAConnectorV2.nativeEnableAudio(hidden);
        if (playerView != null) {
            playerView.setTouchEnabled(hidden);
        }
        super.setHidden(hidden);
    }

    @Override
    public void playStream(String devId, int streamType, int channel, int width, int height) {
        if (mReady) {
            return;
        }
        // A nonzero stream mode zeroes the requested size, the same as in openStream.
        Object value = getProperties().getValue("PROP_STREAM_MODE", channel);
        if (value != null && ((int)value) != 0) {
            width = 0;
            height = 0;
        }

        if (isReady() && hwCodec != null && hwCodec.isConfigured()
                && playerView.getVideoSize(channel) != null) {
            Size videoSize = playerView.getVideoSize(channel);
            float scaleRate = 1f;
            // An explicit width sets the scale to width over video width, e.g. 2560 / 1280 = 2.
            if (videoSize != null && width != 0) {
                hwCodec.captureFrame(devId, streamType, width * 1.0f / videoSize.getWidth(), width, height);
                return;
            }
            // Otherwise the scale starts at 1, or 2 for 720p. The AR style replaces it completely;
            // in the other style, sizes not listed get 2.25, so 1280x720 becomes 2880x1620. The
            // capture size is video size times scale, e.g. 1920x1080 at 1.5 gives 2880x1620.
            if (videoSize.getWidth() == 1280 && videoSize.getHeight() == 720) {
                scaleRate = 2f;
            }
            boolean lieJuStyle = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
            if (JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle().isEnable()) {
                if (videoSize.getWidth() == 1920 && videoSize.getHeight() == 1080) {
                    scaleRate = 1.3334f;
                } else if (videoSize.getWidth() == 2304 && videoSize.getHeight() == 1296) {
                    scaleRate = 1.1136f;
                } else {
                    scaleRate = 2f;
                }
            } else {
                if (lieJuStyle) {
                    if (videoSize.getWidth() == 1920 && videoSize.getHeight() == 1080) {
                        scaleRate = 1.5f; //2880/1920
                    } else if (videoSize.getWidth() == 2304 && videoSize.getHeight() == 1296) {
                        scaleRate = 1.25f; //2880/2304
                    } else if (videoSize.getWidth() == 2560 && videoSize.getHeight() == 1440) {
                        scaleRate = 1.125f; //2880/2560
                    } else {
                        scaleRate = 2.25f;
                    }
                }
            }
            hwCodec.captureFrame(devId, streamType, scaleRate,
                    (int) (videoSize.getWidth() * scaleRate), (int) (videoSize.getHeight() * scaleRate));
            return;
        }
        // Software path: start the capture, start the timer and save both values for onTimer's
        // refreshRenderMode call.
        startPreview(devId, streamType, channel, width, height);
        TimerManager.getInstance().startTimer(timerId);
        pendingChannel = streamType;
        pendingMode = channel;
    }
}
