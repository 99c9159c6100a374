/*
 * Turns a MultiStreamPlayer's device events into player updates: recording time, stored control
 * results, frame types, state-listener notices and reopened streams. onControl and
 * onInterceptRequest do not call the bind or status listeners themselves. Instead they post small
 * runnables through glSurfaceView, each carrying this dispatcher and the channel. Every callback
 * except getEventMask and onSwitchMode returns early while mReady is set.
 */
package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.listener.StateListener;

class StreamDispatcher extends DispatchAdapter {

    /**
     * The posted runnables also reach the player through this field.
     */
    final MultiStreamPlayer player;

    StreamDispatcher(MultiStreamPlayer player) {
        this.player = player;
    }

    @Override
    public int getEventMask() {
        // Fixed mask 3, where the JAConnectorPlayer adapter uses 2.
        return 3;
    }

    @Override
    public void onTimeChanged(long leftReplayTime, int channel) {
        if (player.mReady) {
            return;
        }

        // Elapsed time is keyed by the event's channel, and -1 means that channel has no
        // recording.
        int lastTime = player.channelFlags.get(channel, -1);
        if (lastTime == -1) {
            // 关闭了录制，不再通知应用录制时长
            return;
        }

        // += narrows the sum back to int, which is stored and then reported with the channel.
        lastTime += leftReplayTime;
        player.channelFlags.put(channel, lastTime);
        if (null != player.mRecordListener) {
            player.mRecordListener.onRecordProgress(lastTime, channel);
        }
    }

    @Override
    public void onControl(DeviceInstance device, int result, int channel) {
        if (player.mReady) {
            return;
        }

        // Results above 13, except 17, are kept per channel in streamStates: 14, 15 and 18 are
        // stored, while 6 and 17 are not.
        if ((result != 17
                && result > 13)) {
            player.streamStates.put(channel, result);
        }
        // Result 6 reopens an enabled channel, and 15 posts FrameReplayRunnable. Results 10,
        // 2/8/11 and 17 post the runnables that send bind codes -20, -10 and -150. Each posting
        // case first passes the channel number to setRotation, and other results are ignored.
        switch (result) {
            case 6:
                boolean[] states = (boolean[]) player.mProperties.get("PROP_STREAM_STATE");
                // Reopens only when the state array covers the channel and marks it on, and a type
                // array exists; it uses the event's device, not player.mDevice.
                if (states != null && states.length > channel && states[channel]) {
                    int[] types = (int[]) player.mProperties.get("PROP_STREAM_TYPE");
                    if (types == null) {
                        break;
                    }

                    // 还是阻断状态
                    if (player.isStreamBlocked(channel)) {
                        break;
                    }
                    device.openStream(types[channel], channel);
                }
                break;
            case 15:
                if (null != player.playerView) {
                    player.playerView.setRotation(channel);
                }
                if (null != player.glSurfaceView) {
                    player.glSurfaceView.post(new FrameReplayRunnable(this, device, channel));
                }
                break;
            case 10:
                if (null != player.playerView) {
                    player.playerView.setRotation(channel);
                }
                if (null != player.glSurfaceView) {
                    player.glSurfaceView.post(new ErrorRunnable20(this, channel));
                }
                break;
            case 2:
            case 11:
            case 8:
                if (null != player.playerView) {
                    player.playerView.setRotation(channel);
                }
                if (null != player.glSurfaceView) {
                    player.glSurfaceView.post(new ErrorRunnable10(this, channel));
                }
                break;
            case 17:
                if (null != player.playerView) {
                    player.playerView.setRotation(channel);
                }
                if (null != player.glSurfaceView) {
                    player.glSurfaceView.post(new ErrorRunnable150(this, channel));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwitchMode(int playHandle, int result, int channel) {
        // Stores the first argument per channel in frameTypes; result is ignored, and mReady is
        // not checked.
        player.frameTypes.put(channel, playHandle);
    }

    @Override
    public void onStreamInfo(int playHandle, int mode, int result) {
        if (player.mReady) {
            return;
        }
        if (null != player.mListeners && player.mListeners.size() > 0) {
            for (StateListener listener : player.mListeners) {
                listener.onStateChanged(playHandle == 1, mode, result);
            }
        }
    }

    /**
     * Never intercepts and always returns false; unless mReady is set, it first queues
     * ErrorRunnable50, which sends bind code -50.
     */
    @Override
    public boolean onInterceptRequest(DeviceInstance device, int type, int channel) {
        if (player.mReady) return false;
        if (null != player.playerView) {
            player.playerView.setRotation(channel);
        }
        if (null != player.glSurfaceView) {
            player.glSurfaceView.post(new ErrorRunnable50(this, channel));
        }
        return false;
    }

    @Override
    public void onRecordStatus(DeviceInstance device, int type, int status) {
        if (player.mReady) {
            return;
        }
        // Only type -40 is handled: the bind listener receives code -30 directly, with status in
        // the position where the runnables pass a channel.
        if (type == -40) {
            if (null != player.mBindListener) {
                player.mBindListener.onBind(player.mDevice, -30, status);
            }
        }
    }

}
