/*
 * Static hooks for a LiveControlView, all with empty bodies. LiveControlView's default
 * setDeviceCount, setLoading, showResult and setEnabled delegate here, so those calls change
 * nothing unless a page overrides them.
 */
package com.bravora.modulemain.mvpdisplay.contact;

/**
 * LiveControlView 的默认空实现
 */
public final class LiveViewHelper {

    public static void initView(LiveControlView view) {
    }

    public static void setVisible(LiveControlView view, boolean visible) {
    }

    public static void setStatus(LiveControlView view, int status) {
    }

    public static void showAlert(LiveControlView view, boolean visible, int type, int code, String message) {
    }

    public static void setDeviceCount(LiveControlView view, int deviceCount) {
    }

    public static void setLoading(LiveControlView view, boolean loading) {
    }

    public static void showResult(LiveControlView view, boolean fullscreen, int requestCode, int resultCode, String status) {
    }

    public static void setEnabled(LiveControlView view) {
    }
}
