/*
 * Plays OneNet camera video through the LinkVisual players and renders it on a JAGLSurfaceView.
 * OneNetPlayer plays live RTMP streams and its nested OneNetPlaybackPlayer plays recorded video;
 * both decode in the player and hand each YUV frame to a PlayerView. Callers steer both through
 * updateProperties, whose PROP_ keys are handled by the apply methods before the rest goes to
 * DevicePlayer. Turning a stream on asks OneNetApiClient for an address, builds an rtmp URL, and
 * calls prepare(), and the onPrepared callback then starts playback. PlayerViews are cached in
 * sTagCache by the view's hash code, so bindSurfaceView must run before frames arrive, and release
 * tears down the player, renderer, handler and device listener.
 */
package com.dalvafen.onenet.moduleonenet.player;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.LivePlayer;
import com.aliyun.iotx.linkvisual.media.video.player.VodPlayer;
import com.app.jagles.player.PlayerView;
import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventListener;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.listener.RecordListener;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.onenet.moduleonenet.api.OneNetApiClient;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Live player with one LivePlayer shared by all channels of the device. Each channel's stream type
 * and on/off flag are kept as arrays in mProperties, sized by the device's channel count.
 */
public class OneNetPlayer extends DevicePlayer {

    private JAGLSurfaceView surfaceView;

    /**
     * Renderer fed by the external-render callback. It stays null until bindSurfaceView runs and
     * is set back to null by release.
     */
    private PlayerView glRenderer;

    /**
     * Created lazily by initPlayer on the first startStream and reused for every channel, so
     * starting or stopping any channel acts on this one player.
     */
    private LivePlayer livePlayer;

    /**
     * Number of restarts allowed after sub code 1100 errors before a bind failure is reported.
     */
    private int maxRetryCount = 3;

    /**
     * Reset to 0 when the player is created and whenever it reaches state 3, so only errors in a
     * row without reaching state 3 count toward the limit.
     */
    private int retryCount;

    /**
     * Polls the recording length every second while a recording runs. openStream posts it;
     * stopStream, enableAudio and release remove it. It re-posts itself, so it keeps running until
     * it is removed.
     */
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

    /**
     * -1 means no recording is running. openStream sets it to 0, the updater then raises it, and
     * getQuality returns it.
     */
    protected int recordingDuration = -1;

    /**
     * Set by openStream when recording starts and cleared by enableAudio when recording stops;
     * supportsFeature reads it as the recording flag.
     */
    protected String recordingPath = null;

    /**
     * Created in the constructor with that thread's looper, so the duration updater runs on the
     * thread that built the player.
     */
    private Handler handler;

    /**
     * Every channel starts with stream type 1 and its stream off; for example, a 4-channel device
     * gets types {1,1,1,1} and four false flags. Registering the device listener here lets event 6
     * restart streams that are flagged on.
     */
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
        // Once maxRetryCount restarts have been made (3 by default), the failure is reported as
        // bind code 2 and no further restart is tried.
        if (retryCount >= maxRetryCount) {
            if (mBindListener != null) {
                mBindListener.onBind(mDevice, 2, channel);
            }
            return;
        }
        // The count is raised before restarting. With the limit of 3, the first three 1100 errors
        // in a row restart the stream and the fourth reports failure.
        ++retryCount;
        startStream(channel);
    }

    /**
     * Restarts a channel's stream when the device raises event 6 and that channel's flag is on.
     * Events are ignored while mReady is set.
     */
    private final DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onDeviceEvent(DeviceInstance device, int event, int channel) {
            if (mReady) {
                return;
            }
            if (event == 6) {
                // Returns when mProperties holds no flag array for this key.
                boolean[] flags = (boolean[])mProperties.get("PROP_STREAM_STATE");
                if (flags == null) {
                    return;
                }
                if (flags[channel]) {
                    startStream(channel);
                }
            }
        }

        @Override
        public int getEventGroup() {
            // Group 3 selects which device events reach this listener.
            return 3;
        }
    };

    /**
     * Handles PROP_STREAM_STATE and removes it from properties, so super.updateProperties never
     * sees it. The value must be a Map from channel index to wanted on/off state. Only channels
     * whose state changes are acted on; for example, {0:true} while flags[0] is false sets the
     * flag and starts channel 0. Returns false when the key is absent.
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
                if (toStart == flags[channel]) {
                    continue;
                }

                flags[channel] = toStart;
                // While mReady is set, only the flag is stored; acquire later starts every flagged
                // channel.
                if (mReady) {
                    continue;
                }

                if (toStart) {
                    // The scale mode is set before the stream starts so the first frames use it.
                    glRenderer.setScaleMode(channel);
                    startStream(channel);
                } else {
                    // stopStream stops the single shared LivePlayer, so it affects every channel,
                    // not only this one.
                    stopStream();
                }
            }
        } catch (ClassCastException e) {
            // Casting problems while reading the map are rethrown as IllegalArgumentException.
            throw new IllegalArgumentException("value of PROP_STREAM_STATE is illegal");
        }

        return true;
    }

    /**
     * Handles PROP_STREAM_TYPE and removes it from properties. The value is a channel index, and
     * that channel's type flips between 0 and 1 (1 becomes 0, 0 becomes 1). When the channel is
     * flagged on, the new level is sent to the server. The stream restarts only when the reply has
     * errno 0 and cmd_status 2. Returns false when the key is absent.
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
            if (!mReady) {
                if (flags[channel]) {
                    Map<String, String> deviceInfo = mDevice.getDeviceInfo().buildParams();
                    OneNetApiClient.getInstance().sendVideoLevel(deviceInfo.get("key_master_key"),
                            deviceInfo.get("key_onenet_id"), channel, streamTypes[channel], new ResponseCallback() {
                                @Override
                                public void onSuccess(Call call, int code, Object respMessage) {
                                    // The response body is parsed as JSON; errno 0 means the
                                    // request was accepted, and data.cmd_status is then checked.
                                    JSONObject respJson = JSON.parseObject(respMessage.toString());
                                    int errno = respJson.getInteger("errno");
                                    if (errno == 0) {
                                        JSONObject dataJson = respJson.getJSONObject("data");
                                        int cmdStatus = dataJson.getInteger("cmd_status");
                                        if (cmdStatus == 2) {
                                            startStream(channel);
                                        }
                                    }
                                }

                                // When the request fails, the local type stays flipped and the
                                // running stream is left as it was.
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
     * Builds the LivePlayer and its listeners once. The channel passed here is captured by the
     * error listener and is the one it retries.
     */
    private void initPlayer(final int channel) {
        if (livePlayer == null) {
            retryCount = 0;
            livePlayer = new LivePlayer();
            // Starts muted; startStream and setHidden set the volume afterwards.
            livePlayer.setVolume(0f);
            // Frames are drawn through glRenderer rather than by LivePlayer, so glRenderer must be
            // set by bindSurfaceView before any frame arrives.
            livePlayer.setForceIFrame(true);
            livePlayer.setUseExternalRender(true);
            // Copies each decoded YUV frame into glRenderer with the width and height from the
            // callback, uploading the whole backing array of the frame's buffer. Frames are
            // skipped while mReady is set or when the player has no frame ready.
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
                        byte[] data = byteBuffer.array();
                        glRenderer.uploadFrame(width, height, data,
                                0, data.length, 0, true, getRate(), 0, 0, 0);
                    }
                }
            });
            // The first drawn frame is reported as onDeviceBound with arguments 0 and 2.
            livePlayer.setOnRenderedFirstFrameListener(new OnRenderedFirstFrameListener() {
                @Override
                public void onRenderedFirstFrame() {
                    if (mStatusListener != null) {
                        mStatusListener.onDeviceBound(mDevice, 0, 2);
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
            // State 2 resets the scale mode. State 3 resets rotation and clears retryCount. State
            // 3 is also the state isSupportedFeature treats as playing.
            livePlayer.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
                @Override
                public void onPlayerStateChange(int playerState) {
                    switch (playerState) {
                        case 2:
                            glRenderer.setScaleMode(0);
                            break;
                        case 3:
                            glRenderer.setRotation(0);
                            retryCount = 0;
                            break;
                    }
                }
            });
            // prepare() in startStream leads here, so playback begins as soon as the source is
            // ready.
            livePlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    livePlayer.start();
                }
            });
        }
    }

    private void startStream(final int channel) {
        if (livePlayer == null) {
            initPlayer(channel);
        }
        final Map<String, String> deviceInfo = mDevice.getDeviceInfo().buildParams();
        OneNetApiClient.getInstance().queryPlayAddress(deviceInfo.get("key_master_key"),
                deviceInfo.get("key_onenet_id"), channel, new ResponseCallback() {
                    @Override
                    public void onSuccess(Call call, int code, Object data) {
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
                            // Volume is 1 while hidden and 0 otherwise, the same rule setHidden
                            // applies.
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
                            // A network failure reports bind code 2 with channel 0, whichever
                            // channel was requested.
                            mBindListener.onBind(mDevice, 2, 0);
                        }
                    }
                });
    }

    /**
     * Stops the shared player and removes the recording-progress updater. Recording fields are
     * left as they are.
     */
    private void stopStream() {
        if (livePlayer != null) {
            livePlayer.stop();
        }
        handler.removeCallbacks(durationUpdater);
    }

    /**
     * After a successful super.acquire, each channel flagged on in PROP_STREAM_STATE is started.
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
     * Starts recording the live content into the file at path; it needs a player to exist. On
     * success it sets the duration to 0, stores the path, calls onRecordStart and posts the
     * one-second updater. A false return or an exception leaves the recording state unchanged.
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
     * When super.resume succeeds, the shared player is stopped if any channel is flagged on. The
     * flags themselves stay set, so acquire can start those channels again. Returns false only
     * when super.resume fails.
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
     * Ends a recording. Returns false when none is running (recordingPath is null, per
     * supportsFeature). Otherwise it stops recording and the updater, passes the path and the
     * enable flag to onRecordResult, and resets the duration to -1 and the path to null.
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
     * Reports the decoded size of the shared player whatever the channel; the player must already
     * exist.
     */
    @Override
    public Size getSize(int channel) {
        int width = livePlayer.getVideoWidth();
        int height = livePlayer.getVideoHeight();
        return new Size(width, height);
    }

    /**
     * True only when the player exists and is in state 3; the feature argument is not used.
     */
    @Override
    public boolean isSupportedFeature(int feature) {
        if (livePlayer == null) {
            return false;
        }
        return livePlayer.getPlayState() == 3;
    }

    /**
     * Returns null when already attached; any view that is not a JAGLSurfaceView is rejected. The
     * renderer is looked up in sTagCache by the view's hash code, so binding the same view again
     * reuses its PlayerView; otherwise a new one is created and cached.
     */
    @Override
    public PlayerController bindSurfaceView(SurfaceView view) {
        if (mAttached) {
            return null;
        }
        if (!(view instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        super.bindSurfaceView(view);
        surfaceView = (JAGLSurfaceView) view;
        glRenderer = (PlayerView) sTagCache.get(view.hashCode());
        if (glRenderer == null) {
            glRenderer = new PlayerView(surfaceView, false);
            sTagCache.put(surfaceView.hashCode(), glRenderer);
        }
        return glRenderer;
    }

    /**
     * Writes a snapshot of the current frame to path. Each StateListener receives the boolean
     * result, with originWidth and state as its other arguments.
     */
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

    /**
     * Ignored until the player exists or when the flag is unchanged. Otherwise the flag is passed
     * to super and the volume becomes 1 when hidden and 0 when shown.
     */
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

    /**
     * Returns the renderer from bindSurfaceView, or null if none is bound.
     */
    @Override
    public PlayerController getSurfaceController() {
        super.getSurfaceController();
        return glRenderer;
    }

    /**
     * The stream keys return one channel's entry from the per-channel arrays; an index outside the
     * channel count throws ArrayIndexOutOfBoundsException. Other keys go to super.
     */
    @Override
    protected Object getProperty(String key, int index) {
        Object result = null;
        switch (key) {
            case "PROP_STREAM_STATE":
                result = ((boolean[]) mProperties.get(key))[index];
                break;
            case "PROP_STREAM_TYPE":
                result = ((int[]) mProperties.get(key))[index];
                break;
            default:
                result = super.getProperty(key, index);
                break;
        }
        return result;
    }

    /**
     * The channel argument is ignored; this is the current recording length, or -1 when not
     * recording.
     */
    @Override
    public int getQuality(int channel) {
        return recordingDuration;
    }

    /**
     * The feature argument is ignored; the result is whether a recording is running.
     */
    @Override
    public boolean supportsFeature(int feature) {
        return recordingPath != null;
    }

    /**
     * Stream-state changes are applied before the type toggle. Both helpers remove their keys, so
     * super only receives the remaining properties.
     */
    @Override
    public void updateProperties(Map<String, Object> properties) {
        applyStreamState(properties);
        applyStreamType(properties);
        super.updateProperties(properties);
    }

    /**
     * Does nothing when the session is no longer valid. Unlike the playback player, the cached
     * PlayerView is always removed from sTagCache and released, whatever the argument is.
     */
    @Override
    public void release(boolean release) {
        if (!isSessionValid()) {
            return;
        }

        if (livePlayer != null) {
            livePlayer.release();
        }
        if (surfaceView != null && sTagCache.indexOfKey(surfaceView.hashCode()) >= 0) {
            sTagCache.remove(surfaceView.hashCode());
            glRenderer.release();
        }
        if (handler != null) {
            handler.removeCallbacks(durationUpdater);
            // Nulling the handler stops any further posting of the duration updater from this
            // instance.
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
        // 0 marks the live player; OneNetPlaybackPlayer returns 1.
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    /**
     * The playback player of a OneNet device: it plays the recording set through
     * PROP_PLAYBACK_LOCAL_TIME from the server's video-on-demand address while PROP_PLAYBACK_STATE
     * is true, and reports the play position.
     */
    public static class OneNetPlaybackPlayer extends DevicePlayer {
        /**
         * Created afresh in initPlayer on each successful acquire.
         */
        private VodPlayer livePlayer;
        private PlayerView glRenderer;
        private JAGLSurfaceView surfaceView;
        /**
         * Ticks every second to report the play position. It is created by ensureDurationTimer,
         * started on state 3, and cancelled on states 2 and 4, by stopPlayback, and by release.
         */
        private CountDownTimer durationTimer;
        /**
         * Start of the selected recording after scaling by 1000. The timer adds the player's
         * position to it to give an absolute timestamp.
         */
        private long playbackStartTime;
        /**
         * Item last selected by applyPlaybackState, reused when device event 6 requests the URL
         * again.
         */
        private EventItem playbackItem;

        private Handler handler;

        /**
         * Defaults are channel 0, playback time 0, no recording selected, and playback off.
         */
        public OneNetPlaybackPlayer(@NonNull DeviceInstance device) {
            super(device);
            mProperties.put("PROP_CHANNEL", 0);
            mProperties.put("PROP_PLAYBACK_TIME", 0);
            mProperties.put("PROP_PLAYBACK_LOCAL_TIME", null);
            mProperties.put("PROP_PLAYBACK_STATE", false);
            handler = new Handler();
            // 注册设备事件回调
            device.registerListener(deviceEventListener);
        }

        private void requestPlaybackUrl(final int channel, final EventItem item) {
            if (mDevice == null) {
                return;
            }
            Map<String, String> params = mDevice.getDeviceInfo().buildParams();
            OneNetApiClient.getInstance().queryPlayAddress(params.get("key_master_key"), params.get("key_onenet_id"),
                    channel, new ResponseCallback() {
                        @Override
                        public void onSuccess(Call call, int code, Object message) {
                            if (mReady || mDevice == null) {
                                return;
                            }
                            JSONObject data = JSON.parseObject(message.toString());
                            if (data.getInteger("errno") == 0) {
                                String url;
                                JSONObject addressInfo = data.getJSONObject("data");
                                String playAddress = addressInfo.getString("addr");
                                String token = addressInfo.getString("accessToken");

                                // Keeps the first eight characters of the item's local end time
                                // and appends 235959. The end time must have at least eight
                                // characters, or substring throws.
                                String endTime = item.getLocalEndTime().substring(0, 8) + "235959";

                                // 生成播放地址
                                url = String.format("rtmp://%s/rvod/%s-%d-%s-%s?%s", playAddress, params.get("key_onenet_id"),
                                        channel + 1, item.getLocalStartTime(), endTime, token);
                                // Same volume rule as the live player: 1 while hidden, 0
                                // otherwise.
                                livePlayer.setVolume(isHidden() ? 1.0f : 0.0f);
                                livePlayer.setDataSource(url);
                                livePlayer.prepare();
                            } else {
                                // 通知查询失败事件
                                if (handler != null) {
                                    handler.post(() -> {
                                        if (mBindListener != null) {
                                            mBindListener.onBind(mDevice, -10, 0);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (mReady || mDevice == null) {
                                return;
                            }
                            if (handler != null) {
                                handler.post(() -> {
                                    if (mBindListener != null) {
                                        mBindListener.onBind(mDevice, -10, 0);
                                    }
                                });
                            }
                        }
                    });
        }

        // ===================================播放控制属性处理部分===================================

        private boolean applyPlaybackState(Map<String, Object> properties) {
            // Reads PROP_PLAYBACK_STATE without removing it, so super.updateProperties also sees
            // it. Returns early when the requested value equals the stored one. Otherwise it takes
            // the item and start time from mProperties, and when mReady is clear and the channel
            // is non-negative, true requests the URL and false stops playback.
            Object requestedState = properties.get("PROP_PLAYBACK_STATE");
            if (requestedState == null) {
                return false;
            }
            try {
                boolean ready = (boolean) requestedState;
                if (ready == (boolean) mProperties.get("PROP_PLAYBACK_STATE")) {
                    return true;
                }
                EventItem item = (EventItem) mProperties.get("PROP_PLAYBACK_LOCAL_TIME");
                // Scales the item's start time by 1000; for example, a start of 5 gives 5000, the
                // base the position timer adds to.
                playbackStartTime = item.getStartTime() * 1000L;
                playbackItem = item;

                int channel = (int) mProperties.get("PROP_CHANNEL");
                if (!mReady && channel>=0) {
                    if (ready) {
                        // Starting requires a positive start time; otherwise IllegalStateException
                        // is thrown.
                        if (item == null || playbackStartTime <= 0) {
                            throw new IllegalStateException("Play time has not been set!");
                        } else {
                            requestPlaybackUrl(channel, item);
                        }
                    } else {
                        stopPlayback();
                    }
                }
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("value of PROP_PLAYBACK_STATE is illegal");
            }
            return true;
        }

        /**
         * Stores the EventItem given for PROP_PLAYBACK_LOCAL_TIME in mProperties before
         * applyPlaybackState reads it from there. Values of another type throw
         * IllegalArgumentException. The key stays in properties.
         */
        private boolean applyPlaybackTime(Map<String, Object> properties) {
            Object value = properties.get("PROP_PLAYBACK_LOCAL_TIME");
            if (value == null) {
                return false;
            }
            try {
                EventItem old = (EventItem) value;
                mProperties.put("PROP_PLAYBACK_LOCAL_TIME", old);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("value of PROP_PLAYBACK_LOCAL_TIME is illegal");
            }
            return true;
        }

        /**
         * Accepts every map; updateProperties ignores its result.
         */
        private boolean checkProperties(Map<String, Object> properties) {
            return true;
        }

        // ===================================播放控制属性处理部分===================================
        // ===================================播放器回调通知部分===================================

        // 刷新播放进度
        private void ensureDurationTimer() {
            // Creates the timer once and reuses it until release sets it to null. Long.MAX_VALUE
            // as the length keeps it ticking every second until cancelled.
            if (durationTimer == null) {
                durationTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (mFrameListener != null) {
                            // Reports playbackStartTime plus the player's current position; for
                            // example, 5000 plus a position of 2000 gives 7000.
                            mFrameListener.onTimestamp(playbackStartTime + livePlayer.getCurrentPosition(), 0, 0);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
            }
        }

        // ===================================播放器回调通知部分===================================
        // ===================================播放器基本控制逻辑部分===================================

        // 初始化回放播放器
        protected void initPlayer() {
            // 创建基本播放器
            livePlayer = new VodPlayer();
            // 启用外部渲染模式
            livePlayer.setUseExternalRender(true);
            // Frames are uploaded only while a renderer is bound and mReady is clear. The
            // callback's first two arguments are passed on as the first two arguments of
            // uploadFrame.
            livePlayer.setOnExternalRenderListener(new OnExternalRenderListener() {
                @Override
                public void onVideoFrameUpdate(int rotation, int mirror, long pts) {
                    if (mReady) {
                        return;
                    }
                    // 获取下一帧图并且交由PlayView渲染
                    Yuv420pFrame frame = livePlayer.getYuvFrame();
                    if (frame != null && frame.getDirectBuffer() != null) {
                        byte[] data = frame.getDirectBuffer().array();
                        if (glRenderer != null) {
                            glRenderer.uploadFrame(rotation, mirror, data, 0, data.length,
                                    0, true,
                                    getRate(), 0,
                                    0, 0);
                        }
                    }
                }
            });

            // The first drawn frame is reported the same way as in the live player.
            livePlayer.setOnRenderedFirstFrameListener(new OnRenderedFirstFrameListener() {
                @Override
                public void onRenderedFirstFrame() {
                    if (mStatusListener != null) {
                        mStatusListener.onDeviceBound(mDevice, 0, 2);
                    }
                }
            });

            // Every player error is reported as bind code -10 on channel 0; unlike the live
            // player, nothing is retried.
            livePlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public void onError(PlayerException e) {
                    if (mBindListener != null) {
                        mBindListener.onBind(mDevice, -10, 0);
                    }
                }
            });

            // State 2 resets scale and cancels the timer, 3 resets rotation and starts the
            // position timer, and 4 resets rotation and cancels the timer.
            livePlayer.setOnPlayerStateChangedListener(new OnPlayerStateChangedListener() {
                @Override
                public void onPlayerStateChange(int newState) {
                    switch (newState) {
                        case 2:
                            if (glRenderer != null) {
                                glRenderer.setScaleMode(0);
                            }
                            if (durationTimer != null) {
                                durationTimer.cancel();
                            }
                            break;
                        case 3:
                            if (glRenderer != null) {
                                glRenderer.setRotation(0);
                            }
                            // Relies on initPlayer having created the timer through
                            // ensureDurationTimer.
                            durationTimer.start();
                            break;
                        case 4:
                            if (glRenderer != null) {
                                glRenderer.setRotation(0);
                            }
                            if (durationTimer != null) {
                                durationTimer.cancel();
                            }
                            break;
                    }
                }
            });

            // prepare() in requestPlaybackUrl leads here, so playback starts once the source is
            // ready.
            livePlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    livePlayer.start();
                }
            });

            // When the recording plays to its end, the display listener's onReady is called.
            livePlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if( mDisplayListener != null ){
                        mDisplayListener.onReady();
                    }
                }
            });
            // 创建定时器
            ensureDurationTimer();
        }

        // 停止回放
        protected void stopPlayback() {
            // Stops the player and the position timer, then removes the recording updater.
            if (livePlayer != null) {
                livePlayer.stop();
                if (durationTimer != null) {
                    durationTimer.cancel();
                }
            }
            handler.removeCallbacks(durationUpdater);
        }

        /**
         * Polls the recording length every second while recording, re-posting itself until
         * openStream's counterpart enableAudio or release removes it.
         */
        private Runnable durationUpdater = new Runnable() {
            @Override
            public void run() {
                recordingDuration = (int) livePlayer.getCurrentRecordingContentDuration();
                if (mRecordListener != null) {
                    mRecordListener.onRecordProgress(recordingDuration, 0);
                }
                handler.postDelayed(this, 1000);
            }
        };

        /**
         * -1 means no recording is running; returned by getQuality.
         */
        protected int recordingDuration = -1;
        /**
         * Set by openStream when recording starts and cleared by enableAudio when it stops;
         * supportsFeature reads it.
         */
        protected String recordingPath = null;

        @Override
        public int getQuality(int channel) {
            // The channel argument is ignored; this is the current recording length, or -1.
            return recordingDuration;
        }

        @Override
        public boolean supportsFeature(int feature) {
            // 是否正在录像
            return recordingPath != null;
        }

        @Override
        public boolean isSupportedFeature(int feature) {
            // True only when the player exists and is in state 3.
            if (livePlayer == null) {
                return false;
            }
            // 判断当前是否正在播放
            return livePlayer.getPlayState() == 3;

        }

        @Override
        public void openStream(String uid, int channel, boolean isLowDevice, Size videoSize) {
            if (livePlayer == null) {
                return;
            }
            File recordFile = new File(uid);
            try {
                if (!livePlayer.startRecordingContent(recordFile)) {
                    return;
                }
                recordingDuration = 0;
                recordingPath = uid;
                if (mRecordListener != null) {
                    mRecordListener.onRecordStart();
                }
                handler.post(durationUpdater);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void playStream(String path, int channel, int mode, int cb, int dstPos) {
            if (livePlayer == null) {
                return;
            }
            // Writes a snapshot to path; each StateListener receives the result, then mode and
            // channel.
            boolean ret = livePlayer.snapShotToFile(new File(path));
            // 通知抓拍结果
            if (mListeners != null && mListeners.size() > 0) {
                for (StateListener listener : mListeners) {
                    listener.onStateChanged(ret, mode, channel);
                }
            }
        }

        @Override
        public boolean enableAudio(int channel, boolean enable) {
            // Returns false when no recording is running; otherwise it stops the recording and
            // resets the recording state as the live player does.
            if (!supportsFeature(channel)) {
                return false;
            }
            boolean ret = false;
            // 录像中，停止录像
            ret = livePlayer.stopRecordingContent();
            handler.removeCallbacks(durationUpdater);
            if (mRecordListener != null) {
                mRecordListener.onRecordResult(recordingPath, enable);
            }
            recordingDuration = -1;
            recordingPath = null;
            return ret;
        }

        // ===================================播放器基本控制逻辑部分===================================

        @Override
        public boolean acquire() {
            // A new VodPlayer with its listeners is built on each successful acquire; the stream
            // itself starts only when PROP_PLAYBACK_STATE turns on.
            boolean ret = super.acquire();
            if (ret) {
                initPlayer();
            }
            return ret;
        }

        @Override
        public void release(boolean force) {
            if (!isSessionValid()) {
                return;
            }

            if (livePlayer != null) {
                livePlayer.release();
            }

            // The cached PlayerView is removed and released only when force is true; otherwise it
            // stays in sTagCache for the next bind of the same view.
            if (force && surfaceView != null && sTagCache.indexOfKey(surfaceView.hashCode()) >= 0) {
                // 只有释放的时候才去除缓存的PlayView，平时一直在此
                sTagCache.remove(surfaceView.hashCode());
                glRenderer.release();
            }

            // Cancels and drops the timer, so a later initPlayer creates a new one.
            if (durationTimer != null) {
                durationTimer.cancel();
                durationTimer = null;
            }

            if (handler != null) {
                handler.removeCallbacks(durationUpdater);
                handler = null;
            }

            glRenderer = null;
            surfaceView = null;
            if (mDevice != null) {
                // 移除设备事件监听器
                mDevice.unregisterListener(deviceEventListener);
            }

            super.release(force);
        }

        @Override
        public int getType() {
            // 1 marks the playback player; the live player returns 0.
            return 1;
        }

        @Override
        public int getState() {
            return 0;
        }

        @Override
        public boolean pause() {
            // Pauses the player only after super.pause succeeds; it needs the player that acquire
            // created.
            boolean ret = super.pause();
            if (ret) {
                livePlayer.pause();
                return true;
            }
            return false;
        }

        @Override
        public boolean resume() {
            // When super.resume succeeds and playback is on, the state is set to off and playback
            // stops. The selected item stays stored.
            boolean ret = super.resume();
            if (ret) {
                // 仍在回放时停止回放
                if ((boolean) mProperties.get("PROP_PLAYBACK_STATE")) {
                    mProperties.put("PROP_PLAYBACK_STATE", false);
                    stopPlayback();
                }
            }
            return ret;
        }

        @Override
        public boolean unpause() {
            // Starts the player again only after super.unpause succeeds.
            boolean ret = super.unpause();
            if (ret) {
                livePlayer.start();
            }
            return ret;
        }

        @Override
        public PlayerController bindSurfaceView(SurfaceView surfaceView) {
            // Uses the same view-keyed cache as the live player, but here the renderer is looked
            // up before super.bindSurfaceView is called.
            if (mAttached) {
                return null;
            }
            if (surfaceView instanceof JAGLSurfaceView) {
                this.surfaceView = (JAGLSurfaceView) surfaceView;
            } else {
                throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
            }
            glRenderer = (PlayerView) sTagCache.get(surfaceView.hashCode());
            if (glRenderer == null) {
                glRenderer = new PlayerView(this.surfaceView, false);
                sTagCache.put(surfaceView.hashCode(), glRenderer);
            }
            super.bindSurfaceView(surfaceView);
            return glRenderer;
        }

        @Override
        public PlayerController getSurfaceController() {
            super.getSurfaceController();
            return glRenderer;
        }

        @Override
        public void updateProperties(Map<String, Object> properties) {
            // Order matters: the item is stored before the state is applied, so one call carrying
            // both keys selects a recording and starts it.
            checkProperties(properties);
            applyPlaybackTime(properties);
            applyPlaybackState(properties);
            super.updateProperties(properties);
        }

        @Override
        public void setHidden(boolean hidden) {
            // Ignored until the player exists or when the flag is unchanged. Otherwise it sets the
            // volume to 1 when hidden and 0 when shown.
            if (livePlayer == null) {
                return;
            }
            if (mHidden == hidden) {
                return;
            }
            super.setHidden(hidden);

            // 调节音量大小
            livePlayer.setVolume(hidden ? 1.0f : 0.0f);
        }

        /**
         * 设备事件回调
         */
        private final DispatchAdapter deviceEventListener = new DispatchAdapter() {
            @Override
            public int getEventMask() {
                // Mask 3 selects which device events reach onControl.
                return 3;
            }

            @Override
            public void onControl(DeviceInstance device, int event, int eventParams) {
                // While mReady is set, device events are ignored.
                if (mReady) {
                    return;
                }
                switch (event) {
                    case 6:
                        // 从视频状态回调中获取状态
                        boolean[] state = (boolean[]) mProperties.get("PROP_STREAM_STATE");
                        // Returns when mProperties holds no flag array for this key.
                        if (state == null) {
                            return;
                        }
                        // When the flag for eventParams is on, the URL is requested again for
                        // channel 0 with the last selected item.
                        if (state[eventParams]) {
                            requestPlaybackUrl(0, playbackItem);
                        }
                        break;
                }
            }
        };

        // ===================================播放器回调通知部分===================================
    }
}
