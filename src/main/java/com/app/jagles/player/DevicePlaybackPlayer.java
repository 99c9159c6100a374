package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.listener.StateListener;

import java.util.Map;

/**
 * Playback of a P2P SDK channel's recordings: PROP_PLAYBACK_STATE true plays the channel
 * PROP_CHANNEL from PROP_PLAYBACK_TIME (seconds), false stops it; PROP_PLAYBACK_LOCAL_TIME holds
 * the recording being played. The device reports the play time, which is kept in
 * PROP_PLAYBACK_TIME and passed to the frame listener.
 */
public class DevicePlaybackPlayer extends HWDecodePlayer {

    public DevicePlaybackPlayer(DeviceInstance device) {
        super(device);
        mProperties.put("PROP_CHANNEL", 0);
        mProperties.put("PROP_PLAYBACK_TIME", 0);
        mProperties.put("PROP_PLAYBACK_LOCAL_TIME", null);
        mProperties.put("PROP_PLAYBACK_STATE", false);
        device.registerListener(dispatcher);
    }

    @Override
    public int getType() {
        return 1;
    }

    private final DispatchAdapter dispatcher = new DispatchAdapter() {
        @Override
        public int getEventMask() {
            return 3;
        }

        /**
         * The play time of a channel, in seconds.
         */
        @Override
        public void onProgress(int time, int channel) {
            if (mReady || channel != (int) mProperties.get("PROP_CHANNEL")) {
                return;
            }
            mProperties.put("PROP_PLAYBACK_TIME", time);
            if (mFrameListener != null) {
                mFrameListener.onTimestamp(time * 1000L, 0, channel);
            }
        }

        @Override
        public void onControl(DeviceInstance device, int result, int channel) {
            if (mReady) {
                return;
            }
            if (result != 17 && result > 13) {
                streamStates.put(channel, result);
            }
            if (result == 15 && mStatusListener != null) {
                mStatusListener.onDeviceBound(device, channel, 0);
            }
        }

        /** A capture's answer (1 saved, the channel, the request code), as the live players' dispatchers hand it on. */
        @Override
        public void onStreamInfo(int playHandle, int mode, int result) {
            if (!mReady && mListeners != null) {
                for (StateListener listener : mListeners) {
                    listener.onStateChanged(playHandle == 1, mode, result);
                }
            }
        }
    };

    private void startPlayback() {
        int channel = (int) mProperties.get("PROP_CHANNEL");
        int time = (int) mProperties.get("PROP_PLAYBACK_TIME");
        int result = mDevice.startPlayback(time, true, channel);
        if (result != 0 && mListeners != null) {
            for (StateListener listener : mListeners) {
                listener.onStateChanged(false, channel, result);
            }
        }
    }

    /**
     * A stopped stream is no longer paused: the presenter's callers stop (PROP_PLAYBACK_STATE
     * false) and then play a time, which a paused player would only unpause.
     */
    private void stopPlayback() {
        mPaused = false;
        int channel = (int) mProperties.get("PROP_CHANNEL");
        streamStates.delete(channel);
        mDevice.stopBackup(channel);
    }

    /**
     * Takes the playback keys out of the map before the base class sees the rest.
     */
    @Override
    public void updateProperties(Map<String, Object> values) {
        Object channel = values.remove("PROP_CHANNEL");
        if (channel != null) {
            mProperties.put("PROP_CHANNEL", (int) channel);
        }
        Object time = values.remove("PROP_PLAYBACK_TIME");
        if (time != null) {
            mProperties.put("PROP_PLAYBACK_TIME", (int) time);
        }
        Object item = values.remove("PROP_PLAYBACK_LOCAL_TIME");
        if (item != null) {
            try {
                mProperties.put("PROP_PLAYBACK_LOCAL_TIME", (EventItem) item);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("value of PROP_PLAYBACK_LOCAL_TIME is illegal");
            }
        }
        Object state = values.remove("PROP_PLAYBACK_STATE");
        if (state != null) {
            boolean play;
            try {
                play = (boolean) state;
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("value of PROP_PLAYBACK_STATE is illegal");
            }
            mProperties.put("PROP_PLAYBACK_STATE", play);
            if (!mReady) {
                if (play) {
                    startPlayback();
                } else {
                    stopPlayback();
                }
            }
        }
        super.updateProperties(values);
    }

    @Override
    public boolean pause() {
        boolean paused = super.pause();
        if (paused) {
            mDevice.getStreamSpeed((int) mProperties.get("PROP_CHANNEL"));
        }
        return paused;
    }

    @Override
    public boolean unpause() {
        boolean unpaused = super.unpause();
        if (unpaused) {
            mDevice.getOsdFormat((int) mProperties.get("PROP_CHANNEL"));
        }
        return unpaused;
    }

    /**
     * Stops a running playback; the stored state is cleared so the next acquire starts anew.
     */
    @Override
    public boolean resume() {
        boolean resumed = super.resume();
        if (resumed && (boolean) mProperties.get("PROP_PLAYBACK_STATE")) {
            mProperties.put("PROP_PLAYBACK_STATE", false);
            stopPlayback();
        }
        return resumed;
    }

    @Override
    protected Object getProperty(String key, int channel) {
        return mProperties.get(key);
    }

    @Override
    public void release(boolean reset) {
        if (!isSessionValid()) {
            return;
        }
        if (null != mDevice) {
            mDevice.unregisterListener(dispatcher);
        }
        super.release(reset);
    }
}
