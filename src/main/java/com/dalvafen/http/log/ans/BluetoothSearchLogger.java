/*
 * Reports a Bluetooth device search under source BluetoothSearch. recordStartSearch marks the
 * start, and recordSearchSomething fixes the elapsed seconds. status and addType set the remaining
 * fields, which beforeGenContent writes without the parent's common fields or uid.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * DESC：微联-搜索设备
 *
 */
public class BluetoothSearchLogger extends CommonANSLogger implements BluetoothSearchCollector {

    private long mStartSearchTime;

    private long mSearchTime;

    private String mAddTypeName;

    private boolean bluetoothHasOpen;


    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public void addType(@Nullable String typeName) {
        // A null or empty name clears the stored type and removes any AddType field already put.
        if (!TextUtils.isEmpty(typeName)) {
            mAddTypeName = typeName;
        } else {
            mAddTypeName = "";
            remove("AddType");
        }
    }

    @Override
    public void recordStartSearch(long time) {
        this.mStartSearchTime = time;
    }

    @Override
    public void recordSearchSomething(long time) {
        // A negative time, or one before the recorded start, is replaced by the current time.
        if (time < 0 || time < mStartSearchTime) {
            time = System.currentTimeMillis();
        }

        // Only the first non-zero result is kept: start 10000 and time 25500 store 15 seconds, and
        // later calls leave it. A gap under one second stores 0, so a later call can still set it.
        if (mSearchTime <= 0) {
            this.mSearchTime = (time - mStartSearchTime) / 1000;
        }
    }

    @Override
    public void status(boolean isOn) {
        this.bluetoothHasOpen = isOn;
    }

    @Override
    protected void beforeGenContent() {

        // An unset or zero duration is sent as -1.
        long time = mSearchTime <= 0 ? -1 : mSearchTime;
        put("Time", time);

        if (!TextUtils.isEmpty(mAddTypeName)) {
            put("AddType", mAddTypeName);
        }
        put("Status", bluetoothHasOpen ? "开" : "关");

    }

    @Override
    public String getSource() {
        return "BluetoothSearch";
    }
}
