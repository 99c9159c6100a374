/*
 * Base for Bluetooth setup steps: the constructor builds the event receiver, prepare attaches it
 * to the shared BluetoothManager2, and the receiver turns incoming bytes into a
 * BluetoothResponseInfo. That info completes or fails the task only when its id matches getTaskId.
 * bluetoothManager is assigned only in prepare, so handleTimeout and the setup flow depend on
 * prepare having run first.
 */
package com.dalvafen.device.task.bluetooth;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.BluetoothResponseInfo;
import com.dalvafen.device.receiver.bluetooth.BluetoothEventAdapter;
import com.dalvafen.device.receiver.bluetooth.BluetoothManager2;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.utils.JsonUtils;

/**
 * 蓝牙设备添加任务
 */
public abstract class BluetoothSetupTask extends DeviceTask {

    protected BluetoothManager2 bluetoothManager;
    protected BluetoothEventAdapter receiver;

    public BluetoothSetupTask(Context context, DeviceSetupTag setupTag, int stepNum) {
        super(context, setupTag, stepNum);

        // createReceiver is called from this superclass constructor, so an override runs before
        // the subclass's own field initializers and constructor body and must not read subclass
        // fields.
        this.receiver = createReceiver();
    }

    @Override
    protected void handleTimeout() {
        super.handleTimeout();

        // Disabled adapter sets DISABLED; enabled but not searching sets INTERRUPT; still
        // searching only calls requestTimeoutNow(null, true) and sets no state.
        if (bluetoothManager.isEnabled()) {
            if (bluetoothManager.isSearching()) {
                DeviceLog.log("MyTaskSendWifiInfoByBT", "handleStepTimeOut: --> 蓝牙未回复, 重发", true);
                requestTimeoutNow(null, true);
            } else {
                DeviceLog.log("MyTaskSendWifiInfoByBT", "handleStepTimeOut: --> 接收超时，蓝牙已断开", true);
                setState(TaskStateHelper.BLUETOOTH.INTERRUPT);
                requestError(true);
            }
        } else {
            DeviceLog.log("MyTaskSendWifiInfoByBT", "handleStepTimeOut: --> 接收超时，蓝牙已关闭", true);
            setState(TaskStateHelper.BLUETOOTH.DISABLED);
            requestError(null);
        }
    }

    protected BluetoothEventAdapter createReceiver() {
        return new BluetoothResponseReceiver();
    }

    @Override
    protected boolean prepare(Object... args) {
        bluetoothManager = BluetoothManager2.getOrCreate(context);
        bluetoothManager.setCallback(receiver);

        return true;
    }

    @Override
    protected void onStop() {
    }

    protected abstract int getTaskId();

    private class BluetoothResponseReceiver extends BluetoothEventAdapter {
        /**
         * lastData holds the last fragment appended to the buffer; dataTemp holds the unparsed
         * JSON prefix and is null when nothing is buffered.
         */
        private String lastData = "";
        private String dataTemp;

        @Override
        public void onDataReceived(byte[] data, int len) {
            if (!mIsRunning) {
                return;
            }

            // Decodes only the first len bytes, using the platform default charset.
            String dataStr = new String(data, 0, len);
            DeviceLog.log("MyTaskSendWifiInfoByBT",
                    "onDataReceived: dataStr = 【" + dataStr + "】, len = " + len);

            BluetoothResponseInfo info = null;
            try {
                info = JsonUtils.getGson().fromJson(dataStr, BluetoothResponseInfo.class);
                dataTemp = null;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Example: a reply arriving in two fragments fails to parse at first, so the first
                // fragment is cached. The second also fails alone, differs from lastData, is
                // appended, and the joined text parses and clears the buffer. While a buffer
                // exists, a fragment equal to lastData is dropped without reparsing.
                if (dataTemp == null) {
                    DeviceLog.log("MyTaskSendWifiInfoByBT",
                            "onDataReceived: 接收json数据不完整，缓存本次数据", true);
                    dataTemp = dataStr;
                } else if (!lastData.equals(dataStr)) {
                    lastData = dataStr;
                    dataTemp = dataTemp + dataStr;
                    DeviceLog.log("MyTaskSendWifiInfoByBT",
                            "onDataReceived: 接收数据json不完整，存在缓存，拼接数据 = 【" + dataTemp + "】");
                    try {
                        info = JsonUtils.getGson().fromJson(dataTemp, BluetoothResponseInfo.class);
                        dataTemp = null;
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            if (info == null) {
                return;
            }

            if (info.getId() != getTaskId()) {
                DeviceLog.log("MyTaskSendWifiInfoByBT",
                        "onDataReceived: 收到回复，不是目标数据", true);
                return;
            }

            DeviceLog.log("MyTaskSendWifiInfoByBT", "onDataReceived: 蓝牙收到回复， res = " + info.getRes());
            // RECEIVE_ERROR is set first and replaced by RECEIVED only when res is 0, so any
            // non-zero res ends in RECEIVE_ERROR.
            setState(TaskStateHelper.BLUETOOTH.RECEIVE_ERROR);
            if (info.getRes() != 0) {
                requestError(null);
            } else {
                setState(TaskStateHelper.BLUETOOTH.RECEIVED);
                requestComplete(info, true);
            }
        }
    }
}
