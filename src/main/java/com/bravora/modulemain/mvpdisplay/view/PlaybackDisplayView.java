package com.bravora.modulemain.mvpdisplay.view;

/**
 * <p>描述：播放界面UI接口</p>
 */
public interface PlaybackDisplayView extends DisplayView {
    /**
     * Adds position, size and timeout calls for the playback screen.
     */
    void setDevicePosition(int position, int fileIndex);

    void setDeviceSize(int option, int videoType);

    void setDeviceTimeout(boolean show, long timeout);
}
