/*
 * Connects a connection-listener callback back to DeviceListHelper for one device. Status events
 * go through ConnectStatusUtils. Command results go to the helper's notifyStatusChanged, together
 * with the two flags fixed at construction.
 */
package com.bravora.modulemain.helper;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public final class DeviceConnectListener implements ConnectListener {
    public final DeviceListHelper owner;

    public final DeviceWrapper device;

    public final boolean statusFlag;

    public final boolean refreshFlag;

    public DeviceConnectListener(final DeviceListHelper owner, final DeviceWrapper device, final boolean statusFlag, final boolean refreshFlag) {
        super();
        this.owner = owner;
        this.device = device;
        this.statusFlag = statusFlag;
        this.refreshFlag = refreshFlag;
    }

    @Override
    public boolean handleConnectStatus(final String name, final int error, final int status) {
        // Passes this listener itself along with the raw name, error and status values, and
        // returns the utility's answer unchanged.
        return ConnectStatusUtils.dispatchConnectStatus(this,name,error,status);
    }

    @Override
    public final void onCommandResult(final String cmd, final int type, final int error) {
        // The device and both flags come from construction, so each listener instance always
        // reports for the same device and flag pair.
        owner.notifyStatusChanged(device, statusFlag, refreshFlag, cmd, type, error);
    }
}
