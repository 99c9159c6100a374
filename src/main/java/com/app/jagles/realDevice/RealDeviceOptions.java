package com.app.jagles.realDevice;

import com.dalvafen.bussiness.device.dispatcher.PlaybackCallback;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.base.BaseOptionBuilder;
import com.dalvafen.bussiness.device.option.base.BaseOptionEditor;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Options of a P2P SDK device: gets and sets go to the device as remote data through the
 * connector, and its answer comes back as remote data too.
 */
public final class RealDeviceOptions extends BaseOptionProvider {

    @Override
    public DeviceOptionEditor newEditor() throws IllegalStateException {
        super.newEditor();
        return new SetTask(this);
    }

    @Override
    public DeviceOptionBuilder newGetBuilder() throws IllegalStateException {
        super.newGetBuilder();
        return new GetTask(this);
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reports a request the connector did not take as stage 3 with its result.
     */
    private static ConnectListener sendListener(final OptionTaskStage task) {
        return new ConnectListener() {
            @Override
            public void onCommandResult(String cmd, int result, int errorNo) {
                if (result != 0) {
                    task.failed(result);
                }
            }

            @Override
            public boolean handleConnectStatus(String tag, int status, int errorNo) {
                return ConnectStatusUtils.dispatchConnectStatus(this, tag, status, errorNo);
            }
        };
    }

    private interface OptionTaskStage {
        void failed(int result);
    }

    private final class GetTask extends BaseOptionBuilder implements PlaybackCallback, OptionTaskStage {

        private GetTask(BaseOptionProvider owner) {
            super(owner);
        }

        @Override
        protected int request(String name, int channel) {
            return deviceInstance.sendGettingData(name, channel, this, sendListener(this));
        }

        @Override
        protected void detach() {
            deviceInstance.unregisterVcon(this);
        }

        @Override
        public void failed(int result) {
            notifyStage(3, result);
        }

        @Override
        public void onPlaybackWindow(int position, int beginTime, int endTime, int duration, int interval, int flag) {
        }

        @Override
        public void onError(String msg, int channelIndex) {
            JSONObject json = parse(msg);
            if (json != null) {
                handleGetResult(msg, json);
            }
        }
    }

    private final class SetTask extends BaseOptionEditor implements PlaybackCallback, OptionTaskStage {

        private SetTask(BaseOptionProvider owner) {
            super(owner);
        }

        @Override
        protected int request(String name, int channel) {
            return deviceInstance.sendSettingData(name, channel, this, sendListener(this));
        }

        @Override
        protected void detach() {
            deviceInstance.unregisterVcon(this);
        }

        @Override
        public void failed(int result) {
            notifyStage(3, result);
        }

        @Override
        public void onPlaybackWindow(int position, int beginTime, int endTime, int duration, int interval, int flag) {
        }

        @Override
        public void onError(String msg, int channelIndex) {
            JSONObject json = parse(msg);
            if (json != null) {
                handleSetResult(msg, json);
            }
        }
    }
}
