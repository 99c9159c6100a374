/*
 * Finds a device over Bluetooth LE by name, sends it one order and reports progress through
 * LiveData. parseIntent must run first: it reads the uid and order type and builds the helper and
 * its listener, which startHelper and stopHelper use without null checks. The listener keeps a
 * found device and stops scanning. connectToDevice then connects to that device's address, and
 * onReadyToSend sends the order. Completion, timeout and failures end the loading state and post a
 * status resource or an error code, while connection, reboot, error and reset callbacks are
 * forwarded to ListenerNotifier.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.bluetooth.le.ScanResult;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.device.helper.BleDeviceHelper;
import com.dalvafen.device.helper.ListenerNotifier;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSetting4gBleDiscoverVM extends BaseAndroidViewModel {
    private String uid;
    private BleDeviceHelper.OrderType orderType;

    private final SingleLiveEvent<ScanResult> scanResult = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> statusEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> errorCodeEvent = new SingleLiveEvent<>();
    private final MutableLiveData<Integer> signalLiveData = new MutableLiveData<>();

    private BleDeviceHelper bleHelper;
    private BleDeviceHelper.HelperListener helperCallback;

    public X35DevSetting4gBleDiscoverVM(@NonNull Application application) {
        super(application);
    }

    public void parseIntent(Intent intent) {
        uid = intent.getStringExtra("uid_key");
        // The order type arrives as an enum ordinal; a missing extra means REBOOT, and an ordinal
        // outside the enum throws ArrayIndexOutOfBoundsException.
        orderType = BleDeviceHelper.OrderType.values()[intent.getIntExtra("order_type", BleDeviceHelper.OrderType.REBOOT.ordinal())];
        initHelper();
    }

    private void initHelper() {
        bleHelper = new BleDeviceHelper(getApplication());
        // The uid serves as the device name the scan looks for.
        bleHelper.setTargetName(uid);
        helperCallback = new BleDeviceHelper.HelperListener() {

            @Override
            public void connect() {
                ListenerNotifier.notifyConnected(this);
            }

            @Override
            public void onConnected() {
                ListenerNotifier.notifyConnected(this);
            }

            @Override
            public void onReadyToSend() {
                // The order given in connectToDevice is sent only once the helper reports it is
                // ready.
                bleHelper.sendOrderCommand();
            }

            // Completion and timeout post a status resource id on statusEvent, while connect and
            // order failures post the raw error code on errorCodeEvent; all four end loading.
            @Override
            public void onOrderComplete() {
                hideLoading();
                statusEvent.postValue(ResourceIds.bleOrderComplete);
            }

            @Override
            public void onRebootResult(int errorCode) {
                ListenerNotifier.notifyRebootResult(this, errorCode);
            }

            @Override
            public void onConnectFailed(int errorCode) {
                hideLoading();
                errorCodeEvent.postValue(errorCode);
            }

            @Override
            public void onTimeout() {
                hideLoading();
                statusEvent.postValue(ResourceIds.bleTimeout);
            }

            @Override
            public void onOrderFailed(int errorCode) {
                hideLoading();
                errorCodeEvent.postValue(errorCode);
            }

            @Override
            public void onError(int errorCode) {
                ListenerNotifier.notifyError(this, errorCode);
            }

            @Override
            public void onSignalChanged(Integer template, Integer level) {
                // Uses setValue rather than postValue, so the helper must deliver this on the main
                // thread; the template argument is ignored.
                signalLiveData.setValue(level);
            }

            @Override
            public void onResetSuccess() {
                ListenerNotifier.notifyResetSuccess(this);
            }

            @Override
            public void onDeviceFound(ScanResult result) {
                // Only the first scan result is kept; scanning stops once a device is found
                if (scanResult.getValue() == null) {
                    scanResult.postValue(result);
                    stopHelper();
                }
            }
        };
    }

    /**
     * Null checks let these run even if parseIntent never ran; resetHelper calls release while
     * releaseHelper calls disconnect.
     */
    public void resetHelper() {
        if (bleHelper != null) {
            bleHelper.release();
        }
    }

    public void releaseHelper() {
        if (bleHelper != null) {
            bleHelper.disconnect();
        }
    }

    public void startHelper() {
        // The isScanning check stops a repeated call from starting a second scan.
        if (!bleHelper.isScanning()) {
            bleHelper.startScan(helperCallback);
        }
    }

    public void stopHelper() {
        if (bleHelper.isScanning()) {
            bleHelper.stopScan();
        }
    }

    public void connectToDevice() {
        // Does nothing until a scan result has been kept.
        if (scanResult.getValue() != null) {
            bleHelper.connectAndSendOrder(scanResult.getValue().getDevice().getAddress(), orderType);
        }
    }

    public String getUid() {
        return uid;
    }

    public LiveData<ScanResult> getScanResult() {
        return scanResult;
    }

    public SingleLiveEvent<Integer> getStatusEvent() {
        return statusEvent;
    }

    public SingleLiveEvent<Integer> getErrorCodeEvent() {
        return errorCodeEvent;
    }

    public BleDeviceHelper.OrderType getType() {
        return orderType;
    }

    public MutableLiveData<Integer> getSignalLiveData() {
        return signalLiveData;
    }
}
