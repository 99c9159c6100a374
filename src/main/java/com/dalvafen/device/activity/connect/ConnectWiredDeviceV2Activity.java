/*
 * Adapts the device setup flow for a wired device around the step that sends Wi-Fi settings. That
 * step receives only setupInfo, any start callback for it goes to retryTask, and a check whose
 * timestamp reaches 40000 fails it the same way. When it finishes, the time is recorded so a
 * SEARCH_DEVICE_2 task prepared within the next 5000 ms gets task.timestamp 5000.
 */
package com.dalvafen.device.activity.connect;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskConfig;

public class ConnectWiredDeviceV2Activity extends ConnectDeviceV2Activity {

    /**
     * Starts at 0, so a search prepared before any Wi-Fi send is far past the 5000 window and is
     * left as the parent set it.
     */
    private long lastSetWifiTime = 0;

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object param, long timeStamp) {
        // Example: timestamp 39000 returns false and keeps waiting; 40000 sends the step to
        // retryTask and reports it handled.
        if (tag == DeviceSetupTag.SET_WIFI_TO_DEVICE) {
            if (timeStamp >= 40000) {
                retryTask(tag, false);
                return true;
            } else {
                return false;
            }
        }
        return super.onSetupCheck(tag, param, timeStamp);
    }

    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig task) {
        switch (tag) {
            case SET_WIFI_TO_DEVICE:
                task.args = new Object[]{
                        setupInfo
                };
                break;
            default:
                super.prepareTask(tag, task);
                if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
                    // 刚下发WiFi配置不久
                    if (System.currentTimeMillis() - lastSetWifiTime < 5000) {
                        task.timestamp = 5000;
                    }
                }
                break;
        }
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object param) {
        if (tag == DeviceSetupTag.SET_WIFI_TO_DEVICE) {
            retryTask(tag, false);
        } else {
            super.onSetupStart(tag, param);
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object param, boolean success) {
        switch (tag) {
            case SET_WIFI_TO_DEVICE:
                lastSetWifiTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        super.onSetupFinish(tag, param, success);
    }

}
