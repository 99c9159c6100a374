package com.bravora.modulemain.mvpdisplay.contact;

/**
 * ContactPlaybackContract.PlaybackView 的默认空实现
 */
public final class PlaybackViewDefaults {

    public static void onLockStateChanged(ContactPlaybackContract.PlaybackView view, boolean locked) {
    }
}
