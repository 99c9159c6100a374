package com.bravora.modulemain.mvpdisplay.contact;

/**
 * DeviceMenuView 的默认空实现
 */
public final class EditModeUtils {

    public static void setEditMode(DeviceMenuView view, boolean editable) {
    }
}
