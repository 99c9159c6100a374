/*
 * Drives a device's streams channel by channel through DeviceInstance, keeping per-channel on/off
 * state, type and mode as arrays in mProperties. The constructor sizes these arrays from the
 * channel count and registers a StreamDispatcher. updateProperties edits the arrays and, unless
 * mReady is set, opens or closes channels right away. acquire reopens every enabled channel, and
 * resume calls connectChannel for each of them. startStream stamps modeStartTime for mode-2
 * channels, which FrameReplayRunnable uses to decide on a delayed restoreStream.
 */
package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.player.PlayerDataListener;
import com.bravora.commonutils.utils.TimerManager;

import java.util.Arrays;
import java.util.Map;

public class MultiStreamPlayer extends HWDecodePlayer implements PlayerDataListener, TimerManager.TimerListener {
    /**
     * Package-private so FrameReplayRunnable can read and clear it. startStream sets it for mode 2
     * and clears it otherwise, and resume clears it too.
     */
    long modeStartTime = 0;               //记录开始模式播放的时间戳

    /**
     * Always false, so the blocked-channel checks here and in StreamDispatcher never stop a
     * stream.
     */
    final boolean isStreamBlocked(int channel) {
        return false;
    }

    @Override
    public final int getType() {
        return 0;
    }

    /**
     * Only channel 0 is checked. With several channels, streams start unless its authorisation
     * failed; with one channel, only while it is connected or connecting. With no device, the
     * answer is true.
     */
    private boolean canStartStreams() {
        if (mDevice != null){
            if (mDevice.getChannelCount() > 1) {
                return !mDevice.isChannelAuthFailed(0);
            } else {
                return mDevice.isChannelConnected(0) ||
                        mDevice.isChannelConnecting(0);
            }
        }
        return true;
    }

    public MultiStreamPlayer(DeviceInstance device) {
        super(device);

        // One slot per channel; a device with zero channels gives empty arrays, and every later
        // loop is skipped.
        int[] streamTypes = new int[device.getChannelCount()];
        int[] streamModes = new int[device.getChannelCount()];
        boolean[] states = new boolean[device.getChannelCount()];
        // Defaults are type 1, mode 1 and every channel off, so nothing opens until some state is
        // set to true.
        Arrays.fill(streamModes, 1);
        Arrays.fill(streamTypes, 1);
        Arrays.fill(states, false);
        mProperties.put("PROP_STREAM_TYPE", streamTypes);
        mProperties.put("PROP_STREAM_MODE", streamModes);
        mProperties.put("PROP_STREAM_STATE", states);

        device.registerListener(dispatcher);
    }

    /**
     * Holds this player and uses it to read and write mProperties, channelFlags, streamStates and
     * frameTypes.
     */
    private final DispatchAdapter dispatcher = new StreamDispatcher(this);

    /**
     * Called by RetryRunnable. It calls connectChannel with type 1, then opens the channel with
     * type 0. A hidden player is shown only around openStream and hidden again afterwards.
     */
    final void restoreStream(int channel) {
        boolean controlled = isHidden();
        mDevice.connectChannel(1, channel);
        if (controlled) {
            setHidden(false);
        }

        mDevice.openStream(0, channel);

        if (controlled) {
            setHidden(true);
        }
    }

    /**
     * The first argument goes to openStream unchanged; a stored mode of 2 for the channel stamps
     * the current time, and any other mode clears it.
     */
    private void startStream(int mode, int channel) {
        if ((((int[]) mProperties.get("PROP_STREAM_MODE"))[channel]) == 2) {
            modeStartTime = System.currentTimeMillis();
        } else {
            modeStartTime = 0;
        }

        mDevice.openStream(mode, channel);
    }

    @Override
    public boolean acquire() {
        boolean acquire = super.acquire();
        if (acquire) {
            // Turns device hardware decoding off unless isReady() returns true.
            if (!isReady()) {
                mDevice.setHardwareDecoding(false, 0, 0, 0);
            }

            boolean[] states = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            int[] types = (int[]) mProperties.get("PROP_STREAM_TYPE");
            // Each enabled channel is reopened with its stored type. The scale mode is set before
            // canStartStreams is checked, and with several enabled channels the last index wins.
            for (int i = 0; i < states.length; i++) {
                if (states[i] && !isStreamBlocked(i)) {
                    if (null != playerView) {
                        playerView.setScaleMode(i);
                    }
                    if (canStartStreams()) {
                        startStream(types[i], i);
                    }
                }

            }
        }

        return acquire;
    }

    @Override
    public boolean resume() {
        boolean resume = super.resume();
        if (resume) {
            // Calls connectChannel with the stored type for each enabled channel, the same call
            // applyStreamStates makes to turn a channel off. The states stay true, so the next
            // acquire reopens those channels.
            modeStartTime = 0;
            boolean[] states = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            int[] types = (int[]) mProperties.get("PROP_STREAM_TYPE");
            for (int channel = 0; channel < states.length; channel++) {
                if (states[channel]) {
                    mDevice.connectChannel(types[channel], channel);
                }
            }
        }
        return resume;
    }

    private void switchStream(int preMode, int newMode, int channel) {
        // connectChannel runs with the previous type, then startStream runs with the new one; a
        // hidden player is shown only around startStream.
        boolean controlled = isHidden();
        mDevice.connectChannel(preMode, channel);
        if (controlled) {
            setHidden(false);
        }

        startStream(newMode, channel);

        if (controlled) {
            setHidden(true);
        }
    }

    /**
     * The base class changes first, then the device is told, with zeros here and the given size
     * when enabling.
     */
    @Override
    protected void disableHardware() {
        super.disableHardware();
        mDevice.setHardwareDecoding(false, 0, 0, 0);
    }

    @Override
    protected void enableHardware(int width, int height) {
        super.enableHardware(width, height);
        mDevice.setHardwareDecoding(true, width, height, 0);
    }

    @Override
    public void updateProperties(Map<String, Object> values) {
        // States are applied before modes, and both keys are removed, so the base class sees only
        // the remaining entries.
        applyStreamStates(values);
        applyStreamModes(values);
        super.updateProperties(values);
    }

    /**
     * Returns false when the key is absent. Values must form a Map<Integer, Boolean> keyed by
     * channel; cast failures become IllegalArgumentException, while a null value or an
     * out-of-range channel still throws its own exception.
     */
    private boolean applyStreamStates(Map<String, Object> values) {
        Object rawValues = values.remove("PROP_STREAM_STATE");
        if (rawValues == null) {
            return false;
        }
        try {
            Map<Integer, Boolean> settings = (Map<Integer, Boolean>) rawValues;
            boolean[] stateArray = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            for (int channel : settings.keySet()) {
                boolean state = settings.get(channel);
                // If it's the same as current state
                if (state == stateArray[channel]) {
                    continue;
                }
                stateArray[channel] = state;
                int[] types = (int[]) mProperties.get("PROP_STREAM_TYPE");

                // The new state is stored even when mReady is set; only the device calls are
                // skipped, and the next acquire acts on the stored state.
                if (mReady) {
                    continue;
                }

                if (state) {
                    // 阻断的频道不允许启动推流
                    if (isStreamBlocked(channel)) {
                        continue;
                    }
                    if (null != playerView) {
                        playerView.setScaleMode(channel);
                    }
                    startStream(types[channel], channel);
                } else {
                    mDevice.connectChannel(types[channel], channel);
                }
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_STATE is illegal");
        }
        return true;
    }

    /**
     * Expects PROP_CHANNEL and PROP_STREAM_MODE entries; modes 1 and 2 map to type 1, and any
     * other mode maps to type 0. A missing entry throws NullPointerException on unboxing.
     */
    private boolean applyStreamModes(Map<String, Object> values) {
        Object rawValues = values.remove("PROP_STREAM_MODE");
        if (rawValues == null) {
            return false;
        }
        try {
            Map<String, Integer> settings = (Map<String, Integer>) rawValues;
            int channel = settings.get("PROP_CHANNEL");
            int mode = settings.get("PROP_STREAM_MODE");
            int type = 0;
            if (mode == 1 || mode == 2) {
                type = 1;
            }
            boolean[] states = (boolean[]) mProperties.get("PROP_STREAM_STATE");
            int[] types = (int[]) mProperties.get("PROP_STREAM_TYPE");
            int preMode = types[channel];
            // The mode is stored before switchStream so that startStream sees it. For example,
            // enabled channel 0 at type 0 set to mode 2 stores type 1 and mode 2, calls
            // connectChannel(0, 0), stamps modeStartTime and opens type 1.
            types[channel] = type;
            ((int[]) mProperties.get("PROP_STREAM_MODE"))[channel] = mode;

            // Device calls happen only for an enabled, unblocked channel while mReady is clear;
            // otherwise the stored values wait for the next acquire.
            if (!mReady && states[channel] && !isStreamBlocked(channel)) {
                switchStream(preMode, type, channel);
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_TYPE is illegal");
        }
        values.remove("PROP_STREAM_MODE");
        return true;
    }

    @Override
    protected Object getProperty(String key, int channel) {
        // Returns the channel's array element; a channel beyond the device's count throws
        // ArrayIndexOutOfBoundsException.
        switch (key) {
            case "PROP_STREAM_TYPE":
                return ((int[]) mProperties.get("PROP_STREAM_TYPE"))[channel];
            case "PROP_STREAM_MODE":
                return ((int[]) mProperties.get("PROP_STREAM_MODE"))[channel];
            case "PROP_STREAM_STATE":
                return ((boolean[]) mProperties.get("PROP_STREAM_STATE"))[channel];
            default:
                return super.getProperty(key, channel);
        }
    }

    @Override
    public void release(boolean reset) {
        // On a valid session, the dispatcher is unregistered from the device before the base
        // release runs.
        if (!isSessionValid()) {
            return;
        }

        if (null != mDevice) {
            mDevice.unregisterListener(dispatcher);
        }
        super.release(reset);
    }

}
