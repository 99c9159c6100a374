package com.dalvafen.onenet.moduleonenet.player;

import android.os.Handler;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;
import com.app.jagles.player.GLPlayerRenderer;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.onenet.moduleonenet.api.OneNetApiClient;
import com.bravora.commonutils.pojo.Size;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import okhttp3.Call;

public class OneNetPlayer extends DevicePlayer {

    private JAGLSurfaceView surfaceView;

    private GLPlayerRenderer glRenderer;

    private LivePlayer livePlayer;

    private int maxRetryCount = 3;

    private int retryCount;

    private Runnable durationUpdater = new Runnable() {
        @Override
        public void run() {
            recordingDuration = (int)livePlayer.getCurrentRecordingContentDuration();
            if (mRecordListener != null) {
                mRecordListener.onRecordProgress(recordingDuration, 0);
            }
            handler.postDelayed(this, 1000);
        }
    };

    protected int recordingDuration = -1;

    protected String recordingPath = null;

    private Handler handler;

    public OneNetPlayer(DeviceInstance device) {
        super(device);
        int[] types = new int[device.getChannelCount()];
        boolean[] states = new boolean[device.getChannelCount()];
        Arrays.fill(types, 1);
        Arrays.fill(states, false);
        mProperties.put("PROP_STREAM_TYPE", types);
        mProperties.put("PROP_STREAM_STATE", states);
        handler = new Handler();
        device.registerListener(deviceEventListener);
    }

    /**
     * Starts the stream again until the retry limit is reached, then reports a bind failure.
     *
     * @param channel channel to play
     */
    private void retryPlay(final int channel) {
        // The retry counter is shared by all channels; it goes back to zero only when a new
        // LivePlayer is created or the player reports state 3.
        if (retryCount >= maxRetryCount) {
            if (mBindListener != null) {
                mBindListener.onBind(mDevice, 2, channel);
            }
            return;
        }
        ++retryCount;
        startStream(channel);
    }

    private final DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onDeviceEvent(DeviceInstance device, int event, int channel) {
            // Device events are ignored while mReady is set; every callback in this class that
            // could restart or draw a stream checks the same flag first.
            if (mReady) {
                return;
            }
            if (event == 6) {
                boolean[] flags = (boolean[])mProperties.get("PROP_STREAM_STATE");
                if (flags == null) {
                    return;
                }
                // Only channels whose stream flag is set are restarted on event 6, so a channel
                // the caller switched off stays off.
                if (flags[channel]) {
                    startStream(channel);
                }
            }
        }

        @Override
        public int getEventGroup() {
            return 3;
        }
    };

    /**
     * Removes PROP_STREAM_STATE from the incoming map so the base class never sees it. The value
     * must be a Map from channel index to boolean; any other type becomes an
     * IllegalArgumentException.
     */
    private boolean applyStreamState(Map<String, Object> properties) {
        Object value = properties.remove("PROP_STREAM_STATE");
        if (value == null) {
            return false;
        }

        try {
            Map<Integer, Boolean> map = (Map<Integer, Boolean>) value;
            boolean[] flags = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            for (Integer channel : map.keySet()) {
                final boolean toStart = map.get(channel);
                // Channels already in the requested state are skipped, so repeating the same
                // request starts or stops nothing.
                if (toStart == flags[channel]) {
                    continue;
                }

                // The flag is stored even when mReady is set, so a later acquire() starts the
                // channel from the stored state.
                flags[channel] = toStart;
                if (mReady) {
                    continue;
                }

                if (toStart) {
                    glRenderer.showLoading(channel);
                    startStream(channel);
                } else {
                    // stopStream() stops the one shared LivePlayer, so switching off any channel
                    // stops playback as a whole.
                    stopStream();
                }
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_STATE is illegal");
        }

        return true;
    }

    /**
     * Removes PROP_STREAM_TYPE from the incoming map. Here the value is a channel index (an
     * Integer), not an array; that channel's stored type is flipped.
     */
    private boolean applyStreamType(Map<String, Object> properties) {
        Object value = properties.remove("PROP_STREAM_TYPE");
        if (value == null) {
            return false;
        }

        try {
            int channel = (int)value;
            boolean[] flags = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            final int[] streamTypes = (int[]) mProperties.get("PROP_STREAM_TYPE");
            // toggles between the two stream types
            streamTypes[channel] = (streamTypes[channel] + 1) % 2;
            // The server is only asked to switch when the channel is flagged as streaming;
            // otherwise only the stored type changes and is used later.
            if (!mReady) {
                if (flags[channel]) {
                    Map<String, String> deviceInfo = mDevice.getDeviceInfo().getExtras();
                    OneNetApiClient.getInstance().switchStreamType(deviceInfo.get("key_master_key"),
                            deviceInfo.get("key_onenet_id"), channel, streamTypes[channel], new ResponseCallback() {
                                @Override
                                public void onSuccess(Call call, int code, Object respMessage) {
                                    JSONObject respJson = JSON.parseObject(respMessage.toString());
                                    int errno = respJson.getInteger("errno");
                                    if (errno == 0) {
                                        JSONObject dataJson = respJson.getJSONObject("data");
                                        int cmdStatus = dataJson.getInteger("cmd_status");
                                        // The stream is requested again only when the server
                                        // answers with cmd_status 2; any other answer leaves the
                                        // current stream running.
                                        if (cmdStatus == 2) {
                                            startStream(channel);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call call, IOException e) {

                                }
                            });
                }
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_TYPE is illegal");
        }

        properties.remove("PROP_STREAM_TYPE");

        return true;
    }

    /**
     * Builds the LivePlayer and its listeners once. The channel given on the first call is
     * captured by the error listener, so later retries target that channel.
     */
    private void initPlayer(final int channel) {
        if (livePlayer == null) {
            retryCount = 0;
            livePlayer = new LivePlayer();
            livePlayer.setVolume(0f);
            // Frames are drawn through glRenderer rather than by LivePlayer, so glRenderer must be
            // set by bindSurfaceView2 before any frame arrives.
            livePlayer.setForceIFrame(true);
            livePlayer.setUseExternalRender(true);
            livePlayer.setOnExternalRenderListener(new OnExternalRenderListener() {
                @Override
                public void onVideoFrameUpdate(int width, int height, long pts) {
                    if (mReady) {
                        return;
                    }
                    final Yuv420pFrame videoFrame = livePlayer.getYuvFrame();
                    if (videoFrame == null) {
                        return;
                    }
                    final ByteBuffer byteBuffer = videoFrame.getDirectBuffer();
                    if (byteBuffer != null) {
                        // array() needs a buffer with an accessible backing array; the whole array
                        // is passed as one YUV420p frame.
                        byte[] data = byteBuffer.array();
                        glRenderer.drawYuvFrame(width, height, data,
                                0, data.length, 0, true, getRate(), 0, 0, 0);
                    }
                }
            });
            livePlayer.setOnRenderedFirstFrameListener(new OnRenderedFirstFrameListener() {
                @Override
                public void onRenderedFirstFrame() {
                    if (mStatusListener != null) {
                        mStatusListener.onPlayStatusChanged(mDevice, 0, 2);
                    }
                }
            });
            livePlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(PlayerException e) {
                    // sub code 1100 is retried, other errors are reported
                    if (e.getSubCode() == 1100) {
                        retryPlay(channel);
                    } else if (mBindListener != null) {
                        mBindListener.onBind(mDevice, -10, channel);
                    }
                }
            });
            livePlayer.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
                @Override
                public void onPlayerStateChange(int playerState) {
                    switch (playerState) {
                        case 2:
                            glRenderer.showLoading(0);
                            break;
                        case 3:
                            glRenderer.hideLoading(0);
                            // Reaching state 3 counts as a successful start, so the retry budget
                            // is restored.
                            retryCount = 0;
                            break;
                    }
                }
            });
            livePlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Playback starts as soon as prepare() finishes; prepare() is called from
                    // startStream after the data source is set.
                    livePlayer.start();
                }
            });
        }
    }

    private void startStream(final int channel) {
        if (livePlayer == null) {
            initPlayer(channel);
        }
        final Map<String, String> deviceInfo = mDevice.getDeviceInfo().getExtras();
        OneNetApiClient.getInstance().requestLiveAddress(deviceInfo.get("key_master_key"),
                deviceInfo.get("key_onenet_id"), channel, new ResponseCallback() {
                    @Override
                    public void onSuccess(Call call, int code, Object data) {
                        // Answers that come back after the player is made ready again or has lost
                        // its device are dropped.
                        if (mReady || mDevice == null) {
                            return;
                        }
                        JSONObject respJson = JSON.parseObject(data.toString());
                        int errno = respJson.getInteger("errno");
                        if (errno == 0) {
                            JSONObject dataJson = respJson.getJSONObject("data");
                            String address = dataJson.getString("addr");
                            String accessToken = dataJson.getString("accessToken");
                            String rtmpAddress = String.format("rtmp://%s/live/%s-%d?%s",
                                    address, deviceInfo.get("key_onenet_id"), channel + 1, accessToken);
                            // Volume is 1 when hidden and 0 otherwise, the same mapping setHidden
                            // uses.
                            livePlayer.setVolume(isHidden() ? 1f : 0f);
                            livePlayer.setDataSource(rtmpAddress);
                            livePlayer.prepare();
                        } else if (mBindListener != null) {
                            mBindListener.onBind(mDevice, 2, channel);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mReady || mDevice == null) {
                            return;
                        }

                        if (mBindListener != null) {
                            // Network failures always report channel 0, while server errors report
                            // the requested channel.
                            mBindListener.onBind(mDevice, 2, 0);
                        }
                    }
                });
    }

    private void stopStream() {
        if (livePlayer != null) {
            livePlayer.stop();
        }
        handler.removeCallbacks(durationUpdater);
    }

    /**
     * Starts every channel that is flagged as streaming once the base class grants the player.
     */
    @Override
    public boolean acquire() {
        boolean result = super.acquire();
        if (result) {
            final boolean[] flags = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    startStream(i);
                }
            }
        }
        return result;
    }

    /**
     * Starts recording into the file at path and posts durationUpdater, which reports progress
     * once per second until recording stops or the player is released. Nothing happens until a
     * LivePlayer exists.
     */
    @Override
    public void openStream(String path, int channel, boolean requestHighDefinition, Size defaultSize) {
        if (livePlayer == null) {
            return;
        }
        File recordingFile = new File(path);
        try {
            boolean recordingStarted = livePlayer.startRecordingContent(recordingFile);
            if (!recordingStarted) {
                return;
            }
            // recordingDuration is -1 when no recording is running and counts from 0 once one
            // starts.
            recordingDuration = 0;
            recordingPath = path;
            if (mRecordListener != null) {
                mRecordListener.onRecordStart();
            }
            handler.post(durationUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback when any channel is flagged as streaming; the flags themselves are kept.
     */
    @Override
    public boolean resume() {
        boolean result = super.resume();
        if (result) {
            final boolean[] flags = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            for (int i = 0; i < flags.length; ++i) {
                if (flags[i]) {
                    stopStream();
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Stops the running recording and reports its path together with the enable argument. It does
     * nothing unless a recording path is set.
     */
    @Override
    public boolean enableAudio(int channel, boolean enable) {
        if (!supportsFeature(channel)) {
            return false;
        }
        boolean result = livePlayer.stopRecordingContent();
        handler.removeCallbacks(durationUpdater);
        if (mRecordListener != null) {
            mRecordListener.onRecordResult(recordingPath, enable);
        }
        recordingDuration = -1;
        recordingPath = null;
        return result;
    }

    /**
     * Reads the size from livePlayer, so it needs a stream to have been started first.
     */
    @Override
    public Size getSize(int channel) {
        int width = livePlayer.getVideoWidth();
        int height = livePlayer.getVideoHeight();
        return new Size(width, height);
    }

    @Override
    public boolean isSupportedFeature(int feature) {
        if (livePlayer == null) {
            return false;
        }
        // Returns true only while LivePlayer reports play state 3.
        return livePlayer.getPlayState() == 3;
    }

    @Override
    public PlayerController bindSurfaceView2(SurfaceView view) {
        if (mAttached) {
            return null;
        }
        if (!(view instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        super.bindSurfaceView2(view);
        surfaceView = (JAGLSurfaceView) view;
        // Renderers are cached by view hash code, so binding the same view again reuses its
        // renderer.
        glRenderer = (GLPlayerRenderer) sTagCache.get(view.hashCode());
        if (glRenderer == null) {
            glRenderer = new GLPlayerRenderer(surfaceView, false);
            sTagCache.put(surfaceView.hashCode(), glRenderer);
        }
        return glRenderer;
    }

    @Override
    public void playStream(String path, int state, int originWidth, int originHeight, int type) {
        if (livePlayer == null) {
            return;
        }
        File snapshotFile = new File(path);
        boolean result = livePlayer.snapShotToFile(snapshotFile);
        if (mListeners != null && mListeners.size() > 0) {
            for (StateListener listener : mListeners) {
                listener.onStateChanged(result, originWidth, state);
            }
        }
    }

    @Override
    public void setHidden(boolean hide) {
        if (livePlayer == null) {
            return;
        } else if (mHidden == hide) {
            return;
        }
        super.setHidden(hide);
        livePlayer.setVolume(hide ? 1f : 0f);
    }

    @Override
    public PlayerController getSurfaceController() {
        super.getSurfaceController();
        return glRenderer;
    }

    @Override
    protected Object getProperty(String key, int num) {
        Object result = null;
        switch (key) {
            case "PROP_STREAM_STATE":
                result = ((boolean[]) mProperties.get(key))[num];
                break;
            case "PROP_STREAM_TYPE":
                result = ((int[]) mProperties.get(key))[num];
                break;
            default:
                result = super.getProperty(key, num);
                break;
        }
        return result;
    }

    /**
     * Returns the current recording length in seconds, or -1 when no recording is running.
     */
    @Override
    public int getQuality(int channel) {
        return recordingDuration;
    }

    @Override
    public boolean supportsFeature(int feature) {
        return recordingPath != null;
    }

    /**
     * The stream keys are taken out of the map first, so the base class only handles the other
     * keys.
     */
    @Override
    public void updateProperties(Map<String, Object> properties) {
        applyStreamState(properties);
        applyStreamType(properties);
        super.updateProperties(properties);
    }

    /**
     * Does nothing when the session is no longer valid. Otherwise it tears down the player, the
     * cached renderer, the timer and the device listener before the base release.
     */
    @Override
    public void release(boolean release) {
        if (!isSessionValid()) {
            return;
        }

        if (livePlayer != null) {
            livePlayer.release();
        }
        // The renderer is destroyed only when this view still has a cached entry, so a renderer
        // that is already gone is not destroyed again.
        if (surfaceView != null && sTagCache.indexOfKey(surfaceView.hashCode()) >= 0) {
            sTagCache.remove(surfaceView.hashCode());
            glRenderer.destroy();
        }
        if (handler != null) {
            handler.removeCallbacks(durationUpdater);
            handler = null;
        }
        glRenderer = null;
        surfaceView = null;
        if (mDevice != null) {
            mDevice.unregisterListener(deviceEventListener);
        }

        super.release(release);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }
}
