package com.bravora.modulemain.mvpdisplay.contact;

/**
 * Final utility holder; attach currently has an empty body.
 */
public final class DisplayUtils {

    public static void attach(DeviceMenuView target) {
    }

}
