/*
 * Wraps a native GLVideoRender media player for downloading recordings. Each download call first
 * sweeps a shared static list of handles, releasing those the native side reports as idle, then
 * creates a fresh handle and records it in that list. stopDownload acts only on a handle still
 * listed. Progress reported through OnPlayfileProgress is forwarded to the listener set by
 * setOnPlayerPlayListener.
 */
package com.bravora.modulemain.helper;

import com.app.jagles.video.GLVideoRender;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.listenner.PlayerPlayListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoManager {
    // 设备回放录像处理句柄
    private static final List<Long> mBusyPlayHandles = new ArrayList<>();
    private long mPlayerHandle;
    private PlayerPlayListener mOnPlayerPlayListener;
    private static final int ODM_ARCCTV_STYLE = 0x01;
    private static final int ODM_LIEJU_STYLE = 0x02;

    private void initNativePlayer() {
        // Sweeping before creating a handle lets a finished earlier handle be released, while a
        // still-busy one is kept for a later sweep.
        releasePlayerHandle();
        mPlayerHandle = GLVideoRender.GetNativeMediaPlayer(this);
        mBusyPlayHandles.add(mPlayerHandle);
    }

    // Releases every handle the native side no longer reports as busy.
    private static void releasePlayerHandle() {
        if (!mBusyPlayHandles.isEmpty()) {
            Iterator<Long> iteratorHandle = mBusyPlayHandles.iterator();
            while (iteratorHandle.hasNext()) {
                long handle = iteratorHandle.next();
                if (!GLVideoRender.CheckNativeMediaPlayerBusy(handle)) {
                    GLVideoRender.ReleaseNativeMediaPlayer(handle);
                    iteratorHandle.remove();
                }
            }
        }
    }

    /**
     * playback progress
     */
    public void OnPlayfileProgress(int flags, int extra, boolean status) {
        if (mOnPlayerPlayListener != null) {
            mOnPlayerPlayListener.onPlayProgress(flags, extra, status);
        }
    }

    // Frame callback; intentionally empty.
    public void OnTextureAvaible(int width, int height, byte[] buf, long pts, int type, int render, int flags, int extra, long session) {

    }

    // Frame callback; intentionally empty.
    public void DoTextureAvaible(int width, int height, byte[] buf, long pts, int type, int render, int flags, int extra, long session) {

    }

    /**
     * download, using the ODM style of the current brand
     */
    public boolean download(String uri, String path, int downloadId, int startTime, int downTotal) {
        initNativePlayer();
        // The ARCCTV style takes precedence over LieJu; with neither enabled, -1 is passed. Width
        // and height are sent as 0 in this overload.
        boolean isLieJuStyle = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        int odmStyle = -1;
        if (JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle().isEnable()) {
            odmStyle = ODM_ARCCTV_STYLE;
        } else if (isLieJuStyle) {
            // 猎聚odm显示
            odmStyle = ODM_LIEJU_STYLE;
        }
        return GLVideoRender.NativeMediaPlayerDownload(mPlayerHandle, uri, path, downloadId, 0, 0, startTime, downTotal, odmStyle);
    }

    /**
     * download with explicit size and mode
     */
    public boolean download(String uri, String path, int downloadId, int width, int height, int startTime, int downTotal, int downloadMode) {
        initNativePlayer();
        // Here downloadMode fills the slot that the other overload fills with the ODM style.
        return GLVideoRender.NativeMediaPlayerDownload(mPlayerHandle, uri, path, downloadId, width, height, startTime, downTotal, downloadMode);
    }


    /**
     * release download
     */
    public void release() {
        // Releasing does not stop the current download; a busy handle stays listed until a later
        // sweep frees it.
        releasePlayerHandle();
        mOnPlayerPlayListener = null;
    }

    public void setOnPlayerPlayListener(PlayerPlayListener playerPlayListener) {
        mOnPlayerPlayListener = playerPlayListener;
    }

    public void stopDownload() {
        // A handle that is 0 (never created), or one already swept and released, is skipped.
        if (mPlayerHandle != 0 && mBusyPlayHandles.contains(mPlayerHandle)) {
            GLVideoRender.StopNativeMediaPlayerDownload(mPlayerHandle);
        }
    }

}
