/*
 * Base for a device that owns a list of channel controllers, the device info, a dispatcher and a
 * table of players keyed by channel. The constructor takes the channels and info from a builder,
 * throws if checkConfig returns a message, and then calls initChannels. Most per-channel queries
 * turn an index into a controller with getChannel and ask that controller, which asks the
 * connector; an index with no controller gives a fixed default. addChannel registers the
 * dispatcher with the connector before it stores the controller, and release drops the
 * dispatcher's listeners and the player table.
 */
package com.dalvafen.bussiness.device.base;

import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.dalvafen.bussiness.connector.DeviceConnector;
import com.dalvafen.bussiness.device.common.DeviceInfo2;
import com.dalvafen.bussiness.device.dispatcher.DispatchListener;
import com.dalvafen.bussiness.device.dispatcher.Dispatcher;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.PlayerDataListener;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceInstance {

    /**
     * Built with this instance during field initialization, before the constructor body runs;
     * addChannel passes it to each new controller's register2.
     */
    protected final Dispatcher dispatcher = new Dispatcher(this);

    /**
     * The builder's own list, not a copy, so addChannel, removeChannel and clearChannels also
     * change that list; null when the builder was never given a channel.
     */
    protected final List<DeviceController> channels;

    protected final DeviceInfo2 deviceInfo;

    protected DeviceOptions options;

    private Object userData;

    /**
     * Created by the first addPlayer and set back to null by release.
     */
    private SparseArray<List<AbstractPlayer>> playersByChannel;

    /**
     * checkConfig and initChannels run inside this constructor, before any subclass field
     * initializers run, so they must not rely on subclass fields; checkConfig returns null for a
     * valid config, and any other value becomes the exception message.
     */
    public DeviceInstance(DeviceInstanceBuilder builder) throws IllegalArgumentException {
        channels = builder.channels;
        deviceInfo = builder.deviceInfo;
        String badConfig = checkConfig();
        if (badConfig != null) {
            throw new IllegalArgumentException(badConfig);
        }
        initChannels();
    }

    protected abstract String checkConfig();

    public abstract void initChannels();

    public abstract String getDeviceId();

    /**
     * Default null; DeviceController.connect2 passes whatever this returns to the connector.
     */
    public String getAddress() {
        return null;
    }

    public abstract String getUsername(boolean defaultIfNull);

    public abstract DeviceConnector getConnector();

    public abstract AbstractPlayer getPlayerChannel(int channel);

    public abstract AbstractPlayer createPlayerChannel(int channel);

    public abstract int getChannelTotal();

    public abstract DeviceOptions getOptions(int... channels);

    public abstract int getOsdFormat(int channel);

    public abstract boolean setHardwareDecoding(boolean hardwareDecoding, int scale,
                                                int osdFormat, int channel);

    public abstract int sendData(int[] channels, byte[] buffer, int length, Object userData);

    public abstract int sendGettingData(String url, int length, Object userData,
                                        ConnectListener listener);

    public abstract int sendSettingData(String url, int length, Object userData,
                                        ConnectListener listener);

    public abstract int startRecord(String path, int type, int convert, int channel);

    public abstract void stopRecord(int channel);

    public abstract int startTalk(int speed, int channel);

    public abstract int openStream(int streamType, int channel);

    public abstract int closeStream(int streamType, int channel);

    public abstract void setSpeed(int streamType, int speed);

    public abstract int setStreamSpeed(int speed, int channel);

    public abstract int stopStream(int channel);

    public abstract int getStreamSpeed(int channel);

    public abstract int startPlayback(int channel, boolean within, int mode);

    public abstract long getConnectionContext(int channel);

    public abstract int startBackup(int taskId, int fromTime, String path, int fileType,
                                    int channel, int fileCount, int fileHigh, int fileMin,
                                    int fileSec);

    public abstract int stopBackup(int sdCardId);

    public abstract int startCaptureImage(String name, int quality, int type, int imgSize,
                                          int channel, int flag);

    public abstract int cancelCaptureImage(int channel);

    public abstract int searchRecord(int fromTime, int searchType);

    public abstract void unregisterVcon(Object userData);

    public abstract int getChannelStatus(int... channels);

    public abstract int connectChannel(int changeIn, int channel);

    public abstract int disconnectChannel(int changeOut, int channel);

    public abstract void releaseChannels(int... channels);

    /**
     * True only while the dispatcher has listeners.
     */
    public final boolean isDispatching() {
        if (dispatcher != null) {
            return dispatcher.hasListeners();
        }
        return false;
    }

    /**
     * Matches by equals through List.indexOf; -1 when the controller is absent or there is no
     * channel list.
     */
    public final int indexOfChannel(DeviceController channelDispatcher) {
        return channels == null ? -1 : channels.indexOf(channelDispatcher);
    }

    /**
     * An index with no controller counts as auth-failed.
     */
    public final boolean isChannelAuthFailed(int channel) {
        DeviceController channelDispatcher = getChannel(channel);
        if (channelDispatcher != null) {
            return channelDispatcher.isAuthFailed2();
        }
        return true;
    }

    public final boolean isChannelConnected(int channel) {
        DeviceController channelDispatcher = getChannel(channel);
        if (channelDispatcher != null) {
            return channelDispatcher.isConnected2();
        }
        return false;
    }

    public final boolean isChannelConnecting(int channel) {
        DeviceController channelDispatcher = getChannel(channel);
        if (channelDispatcher != null) {
            return channelDispatcher.isConnecting2();
        }
        return false;
    }

    /**
     * An index with no controller counts as disconnected, while isChannelConnected and
     * isChannelConnecting report false for it.
     */
    public final boolean isChannelDisconnected(int channel) {
        DeviceController channelDispatcher = getChannel(channel);
        if (channelDispatcher != null) {
            return channelDispatcher.isDisconnected2();
        }
        return true;
    }

    public final void registerListener(DispatchListener listener) {
        if (dispatcher != null) {
            dispatcher.addListener(listener);
        }
    }

    /**
     * Overrides must call this; it leaves the channel list alone, so clearChannels is separate.
     */
    @CallSuper
    public void release() {
        if (dispatcher != null) {
            dispatcher.clearListeners();
        }
        if (playersByChannel != null) {
            playersByChannel.clear();
            playersByChannel = null;
        }
    }

    public final void clearChannels() {
        if (channels != null) {
            channels.clear();
        }
    }

    public final void removeChannel(DeviceController channel) {
        if (channels != null && channel != null) {
            channels.remove(channel);
        }
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * Does nothing, registration included, when the list is null; a controller already present is
     * neither registered again nor added again.
     */
    public final void addChannel(DeviceController channelDispatcher) {
        if (channels != null && !channels.contains(channelDispatcher)) {
            channelDispatcher.register2(dispatcher, null);
            channels.add(channelDispatcher);
        }
    }

    /**
     * The channel's list is created on first use; a player is kept once per channel but can also
     * sit in other channels' lists.
     */
    public final void addPlayer(int channel, AbstractPlayer player) {
        if (playersByChannel == null) {
            playersByChannel = new SparseArray<>();
        }
        List<AbstractPlayer> players = playersByChannel.get(channel);
        if (players == null) {
            players = new ArrayList<>();
            playersByChannel.put(channel, players);
        }
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public final void bindPlayer(PlayerDataListener player) {
        DeviceConnector connector = getConnector();
        if (connector != null) {
            connector.bindPlayer(player);
        }
    }

    public final boolean unbindPlayer(PlayerDataListener player) {
        DeviceConnector connector = getConnector();
        if (connector != null) {
            return connector.unbindPlayer(player);
        }
        return false;
    }

    public final void unregisterListener(DispatchListener listener) {
        if (dispatcher != null) {
            dispatcher.removeListener(listener);
        }
    }

    /**
     * Leaves the channel's list in the table even once it is empty.
     */
    public final void removePlayer(int channel, AbstractPlayer player) {
        if (playersByChannel != null) {
            List<AbstractPlayer> players = playersByChannel.get(channel);
            if (players != null) {
                players.remove(player);
            }
        }
    }

    public final int getChannelCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * -1 joins every channel's players in ascending channel order, so a player stored under two
     * channels appears twice; any other channel gets a copy, so changes by the caller do not reach
     * the table.
     */
    public final List<AbstractPlayer> getPlayers(int channel) {
        if (playersByChannel != null) {
            if (channel == -1) {
                List<AbstractPlayer> allPlayers = new ArrayList<>();
                for (int i = 0; i < playersByChannel.size(); i++) {
                    allPlayers.addAll(playersByChannel.valueAt(i));
                }
                return allPlayers;
            } else {
                List<AbstractPlayer> players = playersByChannel.get(channel);
                if (players != null) {
                    return new ArrayList<>(players);
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Out-of-range indexes, negatives included, give null instead of throwing.
     */
    public DeviceController getChannel(int channel) {
        if (channels != null && channel >= 0 && channel < channels.size()) {
            return channels.get(channel);
        }
        return null;
    }

    public Object getUserData() {
        return userData;
    }

    public final DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Connects one channel; the channel's code, or -1 when there is no such channel.
     */
    public int connect(int channel) {
        DeviceController controller = getChannel(channel);
        return controller == null ? -1 : controller.connect2();
    }

    /**
     * Connects every channel that is neither connected nor connecting.
     */
    public void connect() {
        for (int i = 0; i < getChannelCount(); i++) {
            if (!isChannelConnected(i) && !isChannelConnecting(i)) {
                connect(i);
            }
        }
    }

    /**
     * Disconnects every channel.
     */
    public void disconnect() {
        // Sends disconnect to each controller whatever its current state.
        for (int i = 0; i < getChannelCount(); i++) {
            DeviceController controller = getChannel(i);
            if (controller != null) {
                controller.disconnect2();
            }
        }
    }

    /**
     * Whether the channel is online: what the device reported for it, else whether it is
     * connected.
     */
    public boolean isChannelOnline(int channel) {
        DeviceOptions options = getOptions();
        Boolean online = options == null ? null : options.isChannelOnline(channel);
        return online != null ? online : isChannelConnected(channel);
    }

    /**
     * The first channel of the device with that id; null when none is.
     */
    public DeviceController getCamera(String deviceId) {
        for (int i = 0; i < getChannelCount(); i++) {
            DeviceController controller = getChannel(i);
            if (controller != null && deviceId != null && deviceId.equals(controller.getDeviceId())) {
                return controller;
            }
        }
        return null;
    }

    /**
     * The device's iot id, from the parameters it reported; null when it reported none.
     */
    public String getIotId() {
        // Reads the iotId entry from the options' parameters and converts it with toString, so a
        // non-string value comes back as its text.
        DeviceOptions options = getOptions();
        Object iotId = options == null ? null : options.getParams().get("iotId");
        return iotId == null ? null : iotId.toString();
    }

    // ---- what the screens call (begin)

    /** Connects one channel, as connect(int) does. */
    public int connectChannel(int channel) {
        return connect(channel);
    }

    /** The device's options (as getOptions). */
    public DeviceOptions getDeviceOptions() {
        return getOptions();
    }

    /** The device's options, read for its settings (as getOptions). */
    public DeviceOptions getSettings() {
        return getOptions();
    }

    /** The device's options, read for its cloud state (as getOptions). */
    public DeviceOptions getCloudConfig() {
        return getOptions();
    }

    /** A channel the device reported as disabled. */
    public boolean isChannelDisabled(int channel) {
        // Only an explicit FALSE counts, so a channel with no reported value is not treated as
        // disabled.
        DeviceOptions options = getOptions();
        return options != null && Boolean.FALSE.equals(options.isChannelEnabled(channel));
    }

    /** A channel the device reported asleep. */
    public boolean isChannelSleeping(int channel) {
        DeviceOptions options = getOptions();
        // Any non-zero sleep state counts as asleep.
        return options != null && options.getSleepState(channel) != 0;
    }

    /** A channel one of its players limits. */
    public boolean isChannelLocked(int channel) {
        // Walks a copy of the channel's players; one player with a non-zero limit for the channel
        // is enough.
        for (AbstractPlayer player : getPlayers(channel)) {
            if (player.getChannelLimit(channel) != 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether the channel's options report cloud storage. */
    public boolean isSupportCloud(int channel) {
        // A known channel reads its controller's options, which also sets that controller's tag as
        // the current channel; an unknown index falls back to the instance's options; only an
        // explicit TRUE counts.
        DeviceController controller = getChannel(channel);
        DeviceOptions options = controller == null ? getOptions() : controller.getOptions();
        return options != null && Boolean.TRUE.equals(options.supportsCloudStorage());
    }

    /** Makes this the channel the options are read for. */
    public void setChannel(int channel) {
        DeviceOptions options = getOptions();
        if (options != null) {
            options.setCurrentChannel(channel);
        }
    }

    /** Connects the channel again, so it uses the account as it is now. */
    public void updateChannel(int channel) {
        // The result of connect2 is discarded; if the connector still reports the channel as
        // connecting or connected, connect2 returns -5012 or -5013 and does not reconnect.
        DeviceController controller = getChannel(channel);
        if (controller != null) {
            controller.disconnect2();
            controller.connect2();
        }
    }

    /** The play speed of the channel the options are read for. */
    public int getStreamSpeed2() {
        // When the options are missing or report no current channel, the speed of channel 0 is
        // returned.
        DeviceOptions options = getOptions();
        Integer current = options == null ? null : options.getCurrentChannel(true);
        return getStreamSpeed(current == null ? 0 : current);
    }

    /** Sets the device's play (output) mode through its connector. */
    public int setPlaySetting(int playMode) {
        // Returns -1 without calling anything when there is no connector.
        DeviceConnector connector = getConnector();
        return connector == null ? -1 : connector.setPlayMode(getDeviceId(), playMode);
    }

    // ---- what the screens call (end)
}
