/*
 * Receives view commands for one device and posts each to the fragment's mainHandler as a
 * DeviceCommandRunnable, which updates that device's item state.
 */
package com.bravora.modulemain.fragment;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.pojo.ViewCommand;

/**
 * @description 数据改变之后的回调
 */
class DeviceCommandListener implements CommandListener {

    final DeviceListFragmentV2 fragment;
    final DeviceWrapper deviceWrapper;
    /**
     * Passed on as the second argument of updateItemState.
     */
    final int index;

    DeviceCommandListener(DeviceListFragmentV2 fragment, DeviceWrapper deviceWrapper, int index) {
        this.fragment = fragment;
        this.deviceWrapper = deviceWrapper;
        this.index = index;
    }

    @Override
    public void onCommand(ViewCommand viewCommand) {
        fragment.mainHandler.post(new DeviceCommandRunnable(this, viewCommand));
    }
}
