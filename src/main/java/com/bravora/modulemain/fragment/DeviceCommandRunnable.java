/*
 * Turns a ViewCommand into an item-state change for the listener's device, run through the
 * fragment's mainHandler.
 */
package com.bravora.modulemain.fragment;

import android.widget.Toast;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.ResourceIds;

/**
 * @description 处理获取命令的任务类
 */
class DeviceCommandRunnable implements Runnable {

    final DeviceCommandListener commandListener;

    private final ViewCommand viewCommand;

    DeviceCommandRunnable(DeviceCommandListener commandListener, ViewCommand viewCommand) {
        this.commandListener = commandListener;
        this.viewCommand = viewCommand;
    }

    @Override
    public void run() {
        // Type 11 maps result 1 to state 4 and any other result to state 5.
        if (viewCommand.type == 11) {
            commandListener.fragment.updateItemState(commandListener.deviceWrapper, commandListener.index, viewCommand.result == 1 ?
                    4 : 5);
        } else if (viewCommand.type == 12) {
            // For type 12, extras, when non-null, must hold at least one element, and that element
            // is read as a BaseInfo.
            BaseInfo info = null;
            if (viewCommand.extras != null) {
                info = (BaseInfo) viewCommand.extras[0];
            }
            // Missing info or any error other than 3714 sets state 5; error 3714 only shows a
            // toast and leaves the state unchanged. Types other than 11 and 12 do nothing.
            if (info == null || info.getError() != 3714) {
                commandListener.fragment.updateItemState(commandListener.deviceWrapper, commandListener.index, 5);
            } else {
                Toast.makeText(commandListener.fragment.context, commandListener.fragment.getString(ResourceIds.Fj), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
