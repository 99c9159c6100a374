/*
 * Holds two int values, each read and written directly by its getter and setter with no checks;
 * both read 0 until set.
 */
package com.bravora.commonutils.odm.round2;

public class JAAddDevice {

    private int AddDeviceType;
    private int RootStepItemType;

    public int getAddDeviceType() {
        return AddDeviceType;
    }

    public int getRootStepItemType() {
        return RootStepItemType;
    }

    public void setAddDeviceType(int AddDeviceType) {
        this.AddDeviceType = AddDeviceType;
    }

    public void setRootStepItemType(int RootStepItemType) {
        this.RootStepItemType = RootStepItemType;
    }
}
