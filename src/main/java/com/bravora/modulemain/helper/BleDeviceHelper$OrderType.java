/*
 * Holds exactly two command constants, REBOOT and RESET.
 */
package com.bravora.modulemain.helper;

/**
 * 定义指令类型
 */
public enum BleDeviceHelper$OrderType {
        REBOOT, //重启
        RESET
    }
