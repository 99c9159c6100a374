package com.dalvafen.bussiness.device.option;

/**
 * A reusable setter over one device's options (DeviceOptions.getSetter): unlike an editor, which
 * sends once, each call sends its own change to the device at once.
 */
public final class OptionSetter {

    private final DeviceOptions options;

    public OptionSetter(DeviceOptions options) {
        this.options = options;
    }

    /**
     * Switches the device's alarm sound (all: on every channel) at once; answers the send's code
     * (0 sent).
     */
    public int setAlarmSoundEnabled(boolean enabled, boolean all) {
        return options.newEditor().withAuth().setAudioAlarmEnabled(enabled, all).commit();
    }
}
