/*
 * Ties a OneNet device made of OneNetDevice channels into the shared device-instance API.
 * initChannels binds every channel to this instance and registers only the first channel, with a
 * key provider read from the property map; release undoes both. Most per-channel calls look up the
 * channel by index and forward to one of its methods, returning -5004 when no channel exists
 * there. The connector is static, so every instance uses whichever one setConnector stored last.
 * The channel total, record, stream and getConnector calls go straight to it.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.base.DeviceInstanceBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.onenet.moduleonenet.connector.OneNetParamEntry;
import com.dalvafen.onenet.moduleonenet.player.OneNetPlayer.OneNetPlaybackPlayer;
import com.dalvafen.onenet.moduleonenet.player.OneNetPlayer;

public class OneNetMultiDevice extends DeviceInstance {

    /**
     * Created in initChannels, and the same object is handed to the first channel on register and
     * on unregister.
     */
    private OneNetParamEntry keyProvider;
    /**
     * Static, so it is shared by all instances and must be set before any call that uses it.
     */
    protected static DeviceConnector connector;

    public static void setConnector(DeviceConnector connector) {
        OneNetMultiDevice.connector = connector;
    }

    public OneNetMultiDevice(DeviceInstanceBuilder builder) {
        super(builder);
    }

    @Override
    public String getUsername(boolean includeId) {
        return deviceInfo.getDescription(includeId);
    }

    @Override
    protected String checkConfig() {
        // Returns error text when the property is not a OneNetDeviceProperty and null when it is.
        // The casts in the key provider depend on this check.
        return !(deviceInfo instanceof OneNetDeviceProperty) ? "Illegal property!" : null;
    }

    @Override
    public void initChannels() {

        // Reads the property map on every call, so later changes to key_onenet_id or
        // key_master_key are picked up.
        keyProvider = new OneNetParamEntry() {

            @Override
            public String getDeviceId() {
                OneNetDeviceProperty device = (OneNetDeviceProperty) deviceInfo;
                return device.buildParams().get("key_onenet_id");
            }

            @Override
            public String getAccessKey() {
                OneNetDeviceProperty device = (OneNetDeviceProperty) deviceInfo;
                return device.buildParams().get("key_master_key");
            }
        };
        for (int i = 0; i < channels.size(); i++) {
            final DeviceController camera = channels.get(i);
            // A wrong channel type aborts the loop, leaving earlier channels already bound to this
            // instance.
            if (!(camera instanceof OneNetDevice)) {
                throw new IllegalArgumentException("Illegal camera type");
            }

            camera.setInstance(this);
            // Only channel 0 registers with the dispatcher.
            if (0 == i)
                camera.register2(dispatcher, keyProvider);
        }
    }

    @Override
    public String getDeviceId() {
        return deviceInfo.getTitle();
    }

    @Override
    public int getChannelTotal() {
        // Asks the connector, keyed by this device's id, rather than counting the channels list.
        return connector.getAllStreamSpeed(getDeviceId());
    }

    @Override
    public final int getStreamSpeed(int channel) {
        DeviceController camera = getChannel(channel);
        // -5004 is the code every forwarder here returns when getChannel finds nothing at the
        // index.
        return camera != null ? camera.pausePlayback2() : -5004;
    }

    @Override
    public void release() {
        for (int i = 0; i < channels.size(); i++) {
            final DeviceController camera = channels.get(i);

            // Mirrors initChannels: only channel 0 unregisters, but every channel has its instance
            // cleared before the base release runs.
            if (0 == i)
                camera.unregister(dispatcher, keyProvider);

            camera.clearInstance();
        }
        super.release();
    }

    @Override
    public final int getOsdFormat(int channel) {
        DeviceController camera = getChannel(channel);
        return camera != null ? camera.resumePlayback2() : -5004;
    }

    @Override
    public int sendData(int[] data, byte[] extension, int channel, Object object) {
        DeviceController camera = getChannel(channel);
        return camera != null ? camera.sendData2(data, extension, object) : -5004;
    }

    @Override
    public final int sendGettingData(String cmd, int channel, Object userData, ConnectListener listener) {
        DeviceController camera = getChannel(channel);
        return camera != null ? camera.sendGettingData2(cmd, userData, listener) : -5004;
    }

    @Override
    public int sendSettingData(String cmd, int channel, Object userData, ConnectListener listener) {
        DeviceController camera = getChannel(channel);
        return camera != null ? camera.sendSettingData2(cmd, userData, listener) : -5004;
    }

    @Override
    public int startBackup(int channel, int proto, String url, int starTime, int endTime, int offset, int seek, int mode, int mediaType) {
        return 0;
    }

    @Override
    public final void unregisterVcon(Object userData) {

    }

    @Override
    public final int searchRecord(int type, int channel) {
        DeviceController camera = getChannel(channel);
        return camera != null ? camera.setOsdFormat(type) : -5004;
    }

    @Override
    public final void stopRecord(int index) {
        connector.setPlayAudioIndex(index);
    }

    @Override
    public int stopStream(int index) {
        return connector.setPlayMode(getDeviceId(), index);
    }

    @Override
    public final int startCaptureImage(String path, int length, int type, int index, int isOpen, int direction) {
        DeviceController camera = getChannel(index);
        return camera != null ? camera.startCaptureImage2(path, length, type, isOpen, direction) : -5004;
    }

    @Override
    public final int stopBackup(int index) {
        DeviceController camera = getChannel(index);
        return camera != null ? camera.stopPlayback2() : -5004;
    }

    @Override
    public final int cancelCaptureImage(int index) {
        DeviceController camera = getChannel(index);
        return camera != null ? camera.stopRecord2() : -5004;
    }

    @Override
    public final int setStreamSpeed(int speed, int index) {
        DeviceController camera = getChannel(index);
        return camera != null ? camera.setTimezone2(speed) : -5004;
    }

    @Override
    public final int startPlayback(int type, boolean enable, int index) {
        DeviceController camera = getChannel(index);
        // The second argument is always 15 here, whatever the caller passes.
        return camera != null ? camera.startPlayback2(type, 15, enable) : -5004;
    }

    @Override
    public final boolean setHardwareDecoding(boolean enable, int width, int height, int index) {
        DeviceController camera = getChannel(index);
        // A missing channel yields false here instead of -5004, since the method returns a
        // boolean.
        return camera != null ? camera.enableHardwareDecoder2(enable, width, height) : false;
    }

    @Override
    public final int startRecord(String url, int channel, int second, int type) {
        DeviceController camera = getChannel(channel);
        return camera != null ? camera.startRecord(url, second, type) : -5004;
    }

    @Override
    public final int closeStream(int type, int index) {
        DeviceController camera = getChannel(index);
        return camera != null ? camera.cancelCaptureImage2(type) : -5004;
    }

    @Override
    public int startTalk(int channel, int talk) {
        return 0;
    }

    @Override
    public final int connectChannel(int mode, int index) {
        DeviceController camera = getChannel(index);
        return camera != null ? camera.closeStream2(mode) : -5004;
    }

    @Override
    public final int openStream(int mode, int index) {
        DeviceController camera = getChannel(index);
        return camera != null ? camera.openStream2(mode) : -5004;
    }

    @Override
    public final int disconnectChannel(int start, int end) {
        // Calls connect2 on every index from start to end inclusive, and returns 0 whatever each
        // call returns. Missing channels are skipped.
        for (int i = start; i <= end; i++) {
            toggleSubDevice(true, i);
        }
        return 0;
    }

    @Override
    public final int getChannelStatus(int... channels) {
        // With indexes given, only the first is used and its connect result returned. With none,
        // every channel from 0 to size-1 is connected, so three channels cover 0, 1 and 2, and 0
        // is returned.
        if (channels.length>0){
            return toggleSubDevice(true, channels[0]);
        }else{
            disconnectChannel(0,this.channels.size()-1);
        }
        return 0;
    }

    /**
     * connect true returns the channel's connect2 result. connect false calls disconnect2 and
     * returns 0. A missing channel gives -5004 either way.
     */
    private int toggleSubDevice(boolean connect, int index) {
        DeviceController subDevice = getChannel(index);
        if (null != subDevice) {
            if (connect) {
                return subDevice.connect2();
            } else {
                subDevice.disconnect2();
                return 0;
            }
        }
        return -5004;
    }

    @Override
    public AbstractPlayer getPlayerChannel(int channel) {
        // Each call builds a new live player and registers it under the channel.
        OneNetPlayer player = new OneNetPlayer(this);
        addPlayer(channel, player);
        return player;
    }

    @Override
    public AbstractPlayer createPlayerChannel(int channel) {
        // Same as getPlayerChannel, but with the playback player type.
        OneNetPlaybackPlayer player = new OneNetPlaybackPlayer(this);
        addPlayer(channel, player);
        return player;
    }


    @Override
    public final void setSpeed(int speed, int channel) {
        // Calls disconnect2 on every index from speed to channel inclusive.
        for (int i = speed; i <= channel; i++) {
            toggleSubDevice(false, i);
        }
    }

    @Override
    public final void releaseChannels(int... channels) {
        // One index disconnects just that channel. No index disconnects every channel from 0 to
        // size-1.
        if (channels.length>0) {
            toggleSubDevice(false, channels[0]);
        } else {
            setSpeed(0, this.channels.size()-1);
        }
    }

    @Override
    public final long getConnectionContext(int index) {
        final DeviceController camera = getChannel(index);
        // The long form of the -5004 code.
        return camera != null ? camera.getConnectionContext2() : -5004L;
    }

    @Override
    public DeviceConnector getConnector() {
        return connector;
    }

    @Override
    public DeviceOptions getOptions(int... channel) {
        // Built and bound to this instance once; any channel arguments are ignored.
        if (null == options) {
            options = new OneNetOptionProvider();
            options.bindDevice(this);
        }
        return options;
    }
}
