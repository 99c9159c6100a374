package com.bravora.modulemain.pojo;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * A change for the device list view: its type, the device and channel it is about, a result code
 * and any extra objects the type carries.
 */
public class ViewCommand {

    public int type;

    public DeviceWrapper wrapper;

    public int channel;

    public int result;

    public Object[] extras;

    public ViewCommand() {
    }
}
