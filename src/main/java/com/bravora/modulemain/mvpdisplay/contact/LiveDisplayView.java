package com.bravora.modulemain.mvpdisplay.contact;

/**
 * DeviceMenuView 的默认空实现
 */
public final class LiveDisplayView {

    public static void dispatchVisibility(DeviceMenuView view, boolean visible) {
    }
}
