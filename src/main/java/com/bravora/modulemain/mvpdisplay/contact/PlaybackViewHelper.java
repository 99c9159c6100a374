package com.bravora.modulemain.mvpdisplay.contact;

/**
 * ContactPlaybackContract.PlaybackView 的默认空实现
 */
public final class PlaybackViewHelper {

    public static void onLocationChanged(ContactPlaybackContract.PlaybackView view, double latitude, double longitude) {
    }
}
