package com.bravora.modulemain.mvpdisplay.contact;

import android.app.Dialog;
import android.content.Intent;

import com.bravora.modulemain.mvpdisplay.view.DisplayView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

/**
 * View contract for the live control screen, extending DisplayView with dialogs, permissions and
 * status updates.
 */
public interface LiveControlView extends DisplayView {


    void setNightMode(boolean isNight);

    void showDeviceList(List<MultiItemData> items, int mainIndex);

    boolean isPreviewing();

    void setDeviceCount(int deviceCount);

    void showErrorCode(int errCode);

    void startIntent(Intent intent);

    /**
     * Returns whether the permission check passed; toSettings selects whether the user may be sent
     * to system settings.
     */
    boolean checkPermission(boolean isLandscape, boolean toSettings);

    void showError(String error);

    void setLoading(boolean isLoading);

    void setSnapshotEnabled(boolean enabled);

    void showResult(boolean fullscreen, int requestCode, int resultCode, String status);

    void setPageIndex(int pageIndex);

    void showToast(String message);

    void updateState(boolean shouldRelease, int loadingText);

    void dismissAll();

    void setZoom(float scale);

    /**
     * The returned Dialog is created by the view; cancelable is passed through to it.
     */
    Dialog createDialog(boolean cancelable);

    void notifyValue(String key, Object result);

    void setProgress(int progress);

    void setAudioMode(boolean swapImage);

    void setOrientation(int orientation);

    void setRecording(boolean isRecording);

    void clearScreen();

    void resetView2();

    void onPlayFailed();

    void showEmpty();
}
