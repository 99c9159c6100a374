/*
 * Keeps the BLE order type for an operation-failure screen, read from the intent's "order_type"
 * extra and returned by getType, which is null until init runs.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvafen.device.helper.BleDeviceHelper;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;

public class X35DevSetting4gBleOperateFailVM extends BaseAndroidViewModel {

    private BleDeviceHelper.OrderType orderType;

    public X35DevSetting4gBleOperateFailVM(@NonNull Application application) {
        super(application);
    }

    public BleDeviceHelper.OrderType getType() {
        return orderType;
    }

    /**
     * The extra is an ordinal into BleDeviceHelper.OrderType, defaulting to REBOOT when absent; an
     * ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
     */
    public void init(Intent intent) {
        //获取type
        orderType = BleDeviceHelper.OrderType.values()[intent.getIntExtra("order_type", BleDeviceHelper.OrderType.REBOOT.ordinal())];
    }
}
