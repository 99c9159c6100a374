/*
 * Plays one device's stream through the JAConnectorV2 singleton and can record it to a file.
 * acquire starts playback on VoiceExecutor and keeps the returned handle in playHandle, which
 * pause, unpause, recording, capture and resume's stop all reuse. playLock keeps the start and
 * stop sequences apart, and streamStarted makes resume stop only after a start task has run. The
 * connector listener is registered in acquire and cleared in release, and the device event adapter
 * is registered in the constructor and removed in release. onTimeChanged, onStreamInfo and
 * onDimension return early once mReady is set.
 */
package com.app.jagles.player;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.VoiceExecutor;
import com.app.jagles.realDevice.RealDevice;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.listener.StateListener;
import com.dalvafen.bussiness.player.listener.DimensionListener;
import com.bravora.commonutils.pojo.Size;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class JAConnectorPlayer extends HWDecodePlayer implements DimensionListener {

    /**
     * Reset to false on each start and on resume, and set by the first onDimension task after
     * that; isSupportedFeature also returns it. It is written from the VoiceExecutor task, from
     * resume and from the posted onDimension task.
     */
    private volatile boolean firstFrameShown = false;
    /**
     * Serialises the start sequence in acquire with the stop in resume, so playerStopPlay never
     * runs while playerStartPlay is still assigning playHandle.
     */
    private final ReentrantLock playLock = new ReentrantLock();
    /**
     * Handle returned by playerStartPlay, which every later JAConnectorV2 call for this player
     * passes; it is 0 until the first start.
     */
    private long playHandle;
    /**
     * Set by acquire's task and cleared by resume's task just before it stops playback.
     */
    private boolean streamStarted;

    @Override
    public boolean acquire() {
        boolean acquire = super.acquire();
        // The scale reset and the background start happen only when the base acquire succeeded.
        if (acquire) {
            playerView.setScaleMode(0);
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the task because mReady may change between queuing and
                    // running; when it is set, nothing is started and streamStarted is left
                    // unchanged.
                    if (mReady) {
                        return;
                    }
                    streamStarted = true;
                    try {
                        playLock.lock();
                        // 初始化状态
                        firstFrameShown = false;
                        if (null != mDevice) {
                            // Registers this player, a DimensionListener, with the connector;
                            // release clears the registration again.
                            JAConnectorV2.getInstance().setPlayProgressListener(JAConnectorPlayer.this);

                            String uId = mDevice.getDeviceId();
                            // The device info must be a RealDevice, otherwise this cast throws
                            // ClassCastException inside the task.
                            String uid = ((RealDevice) mDevice.getDeviceInfo()).getUid();
                            // The handle must exist before the replay mode is set on it, so this
                            // call comes first and the mode is then set to 0.
                            playHandle = JAConnectorV2.getInstance().playerStartPlay(0, uId, uid, 0, 0);
                            JAConnectorV2.getInstance().playerChangeReplayMode(playHandle, 0);
                        }
                    } finally {
                        playLock.unlock();
                    }
                }
            });
        }
        return acquire;
    }

    @Override
    public boolean unpause() {
        boolean unpause = super.unpause();
        if (unpause) {
            // The connector is resumed only if the base class accepted the unpause.
            JAConnectorV2.getInstance().playerResumePlay(playHandle);
        }
        return unpause;
    }

    @Override
    public boolean pause() {
        boolean pause = super.pause();
        if (pause) {
            // Same pattern as unpause: the connector pause follows only a successful base pause.
            JAConnectorV2.getInstance().playerPausePlay(playHandle);
        }
        return pause;
    }

    @Override
    public int getType() {
        // Fixed type code 2, where MultiStreamPlayer returns 0.
        return 2;
    }

    @Override
    public int getChannel() {
        // Always channel 0, which matches the single key 0 that onTimeChanged reads.
        return 0;
    }

    public JAConnectorPlayer(DeviceInstance device) {
        super(device);
        // Field initialisers run after super(device) returns, so dispatcher is already built here
        // even though it is declared further down.
        device.registerListener(dispatcher);
    }

    @Override
    public boolean resume() {
        boolean resume = super.resume();
        if (resume) {
            if (null != playerView) {
                playerView.setRotation(0);
            }
            // Cleared now, before the stop task runs, so the next onDimension after a restart
            // counts as the first frame again.
            firstFrameShown = false;
            VoiceExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before stopping, so a second queued resume task skips
                    // playerStopPlay.
                    if (streamStarted) {
                        streamStarted = false;
                        try {
                            playLock.lock();
                            JAConnectorV2.getInstance().playerStopPlay(playHandle);
                        } finally {
                            playLock.unlock();
                        }
                    }

                }
            });
        }
        return resume;
    }

    @Override
    public boolean enableAudio(int channel, boolean enable) {
        // Only a channel with a recording opened by openStream has a path here; any other channel
        // returns false without stopping anything.
        String uuid = streamNames.get(channel);
        if (uuid == null) {
            return false;
        }
        // Deleting the channelFlags entry makes onTimeChanged read -1 and stop reporting; the
        // listener then receives the recording path and the enable flag.
        JAConnectorV2.getInstance().playerStopRecord(playHandle);
        channelFlags.delete(channel);
        streamNames.remove(channel);
        if (null != mRecordListener) {
            mRecordListener.onRecordResult(uuid, enable);
        }

        return true;
    }

    /**
     * Ignores every update, so state, type and mode stay at the fixed values that getProperty
     * returns.
     */
    @Override
    public void updateProperties(Map<String, Object> values) {
    }

    @Override
    protected Object getProperty(String key, int channel) {
        // For any channel, state reads true and type and mode read 0; all other keys fall through
        // to the base class.
        switch (key) {
            case "PROP_STREAM_STATE":
                return Boolean.TRUE;
            case "PROP_STREAM_TYPE":
            case "PROP_STREAM_MODE":
                return 0;
            default:
                return super.getProperty(key, channel);
        }
    }

    @Override
    public boolean isSupportedFeature(int feature) {
        // Any feature counts as supported once the first frame has shown since the last start or
        // resume; the feature code itself is never examined.
        return firstFrameShown;
    }

    /**
     * Device event adapter that is registered in the constructor and removed in release.
     */
    private final DispatchAdapter dispatcher = new DispatchAdapter() {
        @Override
        public void onTimeChanged(long leftReplayTime, int channel) {
            if (mReady) {
                return;
            }

            // channelFlags holds elapsed record time, which openStream starts at 0 and enableAudio
            // deletes; -1 is the default for a missing key. Only key 0 is read, whatever channel
            // the event names.
            int lastTime = channelFlags.get(0, -1);
            if (lastTime == -1) {
                // 关闭了录制，不再通知应用录制时长
                return;
            }

            // += narrows the long sum back to int; for example, 3000 stored plus 1000 gives 4000,
            // which is both stored and reported for channel 0.
            lastTime += leftReplayTime;
            channelFlags.put(0, lastTime);
            if (null != mRecordListener) {
                mRecordListener.onRecordProgress(lastTime, 0);
            }
        }

        @Override
        public void onStreamInfo(int playHandle, int mode, int result) {
            if (mReady) {
                return;
            }
            if (null != mListeners && mListeners.size() > 0) {
                for (StateListener listener : mListeners) {
                    // Each StateListener gets true only when the first argument equals 1, with
                    // mode and result passed on unchanged.
                    listener.onStateChanged(playHandle == 1, mode, result);
                }
            }
        }

        @Override
        public int getEventMask() {
            // Fixed mask 2 reported to the device; StreamDispatcher reports 3.
            return 2;
        }
    };

    @Override
    public void onDimension(final int width, final int height) {
        // Checked here and again inside the posted task, because mReady can be set while the task
        // waits in the queue.
        if (mReady) {
            return;
        }
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (mReady) {
                    return;
                }
                // Only the first dimension after a start or resume resets rotation and reports
                // bound state (0, 2) to the status listener.
                if (!firstFrameShown) {
                    firstFrameShown = true;
                    playerView.setRotation(0);
                    if (null != mStatusListener) {
                        mStatusListener.onDeviceBound(mDevice, 0, 2);
                    }
                }
                if (null != mFrameListener) {
                    // Multiplying by 1000L makes the product a long, so a width of 5 becomes 5000;
                    // height passes through unchanged and the last argument is 0.
                    mFrameListener.onTimestamp(width * 1000L, height, 0);
                }
            }
        });
    }

    @Override
    public void openStream(String recordPath, int channel, boolean needDecode, Size size) {
        // State is kept only on success: elapsed time starts at 0 for the channel, and the path is
        // saved for enableAudio to stop and report.
        boolean result = JAConnectorV2.getInstance().playerStartRecord(playHandle, recordPath);
        if (result) {
            channelFlags.put(channel, 0);
            streamNames.put(channel, recordPath);
            if (null != mRecordListener) {
                mRecordListener.onRecordStart();
            }
        }
    }

    @Override
    public void playStream(String uuid, int cmd, int extra,
                           int msgId, int kind) {
        // Forwards to playerCapture on the current handle; the extra argument is not passed on.
        JAConnectorV2.getInstance().playerCapture(playHandle, uuid, cmd,
                    msgId, kind);
    }

    @Override
    public void release(boolean reset) {
        // On a valid session, the connector listener and device adapter are detached before the
        // base release runs.
        if (!isSessionValid()) {
            return;
        }

        // 解注册
        JAConnectorV2.getInstance().clearPlayProgressListener(this);

        if (null != mDevice) {
            mDevice.unregisterListener(dispatcher);
        }

        super.release(reset);
    }
}
