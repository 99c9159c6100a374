/*
 * Routes connection events for one device back to DeviceListHelper. Status callbacks go through
 * ConnectStatusUtils with this listener. Command results go to notifyDeviceNotice with the device
 * attached.
 */
package com.bravora.modulemain.helper;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public final class DeviceResultListener implements ConnectListener {
    public final DeviceListHelper owner;

    public final DeviceWrapper device;

    public DeviceResultListener(final DeviceListHelper owner, final DeviceWrapper device) {
        super();
        this.owner = owner;
        this.device = device;
    }

    @Override
    public boolean handleConnectStatus(final String name, final int error, final int status) {
        return ConnectStatusUtils.dispatchConnectStatus(this,name,error,status);
    }

    @Override
    public final void onCommandResult(final String cmd, final int type, final int error) {
        // No flags are carried here; the command, type and error pass through unchanged.
        owner.notifyDeviceNotice(device, cmd,type,error);
    }
}
