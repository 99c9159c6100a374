/*
 * Adds playback-only hooks to DisplayView. Each defaults to doing nothing, so implementers
 * override only the ones they need.
 */
package com.bravora.modulemain.mvpdisplay.view;

/**
 * <p>描述：播放界面UI接口</p>
 */
public interface PlaybackDisplayView extends DisplayView {
    default void setDevicePosition(int position, int fileIndex) {
    }

    default void setDeviceSize(int option, int videoType) {
    }

    default void setDeviceTimeout(boolean show, long timeout) {
    }
}
