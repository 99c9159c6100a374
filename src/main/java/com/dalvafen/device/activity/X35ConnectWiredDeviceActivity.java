/*
 * Adapts the base connect-device flow to a wired setup. When the step that sends Wi-Fi info to the
 * device starts, it is handed to retryTask instead of the base class, and it is only reported as
 * overdue once 40000 ms have passed. After that step finishes, on Android Q or newer with the ODM
 * flag set, the network is bound through NetworkUtils before the base class handles the finish.
 * The progress display never moves backward.
 */
package com.dalvafen.device.activity;

import android.os.Build;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.NetworkUtils;

public class X35ConnectWiredDeviceActivity extends X35BaseConnectDeviceActivity {

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
        if (tag == DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE) {
            if (cost >= 40000L) {
                retryTask(tag, false);
                return true;
            } else {
                return false;
            }
        }

        return super.onSetupCheck(tag, data, cost);
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
        if (tag == DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE) {
            retryTask(tag, false);
        } else {
            super.onSetupStart(tag, data);
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
        switch (tag) {
            case SEND_WIFI_INFO_TO_DEVICE:
                System.currentTimeMillis();
                // The bind needs both the platform level and the ODM flag. super.onSetupFinish
                // runs afterward for every tag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    NetworkUtils.bindNetworkAfterQ(this, null);
                }
                break;
            default:
                break;
        }

        super.onSetupFinish(tag, data, result);
    }

    @Override
    protected int getProgressOverride(int originProgress) {
        int progress = mProgressNttv.getNumber();
        if (originProgress == -1) {
            mProgressNttv.setNumber(0);
            mProgressCpv.setProgress(0);
        } else if (originProgress <= progress) {
            return progress;
        } else {
            mProgressNttv.setNumberWithAnim(originProgress);
            mProgressCpv.setProgress(originProgress);
        }

        return -1;
    }

}
