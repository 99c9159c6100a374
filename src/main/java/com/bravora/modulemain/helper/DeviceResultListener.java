package com.bravora.modulemain.helper;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Routes command results for one device back to the owning helper as a device notice; status
 * handling is delegated to the shared utility.
 */
public final class DeviceResultListener implements ConnectListener {
    public final DeviceListHelper owner;

    public final DeviceWrapper device;

    public DeviceResultListener(final DeviceListHelper owner, final DeviceWrapper device) {
        super();
        this.owner = owner;
        this.device = device;
    }

    @Override
    public boolean handleConnectStatus(final String paramString, final int paramInt1, final int paramInt2) {
        return ConnectStatusUtils.dispatchConnectStatus(this,paramString,paramInt1,paramInt2);
    }

    @Override
    public final void onCommandResult(final String cmd, final int type, final int error) {
        owner.notifyDeviceNotice(device, cmd,type,error);
    }
}
