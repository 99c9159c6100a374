/*
 * Bluetooth setup step that, when started, sends one request built by RequestBuilder through the
 * inherited bluetoothManager. A successful send marks the state NO_RESPONSE, and a refused send
 * marks SEND_FAILED and ends the task with requestError. getTaskId returns the same number passed
 * as the request's second argument.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.DeviceLog;
import com.app.jagles.activity.utils.protocol.RequestBuilder;

public class BluetoothNearApTask extends BluetoothSetupTask {

    public BluetoothNearApTask(Context context, DeviceSetupTag tag, int timeoutMs) {
        super(context, tag, timeoutMs);
    }

    private void sendNearApRequest() {
        String request = RequestBuilder.buildRequest(115, 1286244);
        DeviceLog.log("TaskGetNearAPByBT", "msg = " + request);
        if (bluetoothManager.sendText(request)) {
            setState(TaskStateHelper.BLUETOOTH.NO_RESPONSE);
        } else {
            setState(TaskStateHelper.BLUETOOTH.SEND_FAILED);
            requestError(null);
        }
    }

    @Override
    protected void onStart() {
        sendNearApRequest();
    }

    @Override
    protected int getTaskId() {
        return 1286244;
    }
}
