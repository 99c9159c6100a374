package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * Groups the playback view and presenter contracts, together with the mode constants they share.
 */
public class ContactPlaybackContract {

    /** 编辑模式 */
    public static int MODE_EDIT = 2;

    /** 正常模式 */
    public static int MODE_NORMAL = 1;


    /**
     * The largest view contract in this package, covering playback, preview, recording, ads, hot
     * shots and device binding.
     */
    public interface PlaybackView extends MvpView {

        void setFullscreen(boolean isFullscreen);

        /**
         * The parameter is named isPlaying, but it sets the recording state.
         */
        void setRecording(boolean isPlaying);

        void updateModes(boolean isSmoothMode, boolean isHqMode, boolean isAutoMode);

        void setQuality(int quality);

        void setEnabled(boolean isEnabled);

        void setMute(boolean isMute);


        void play();

        void stopRecord();

        /**
         * The model must not be null. The Bundle carries incoming arguments.
         */
        void bindListener(@NonNull DeviceInfoProvider model, Bundle inArgs);

        void pause();

        void showBuffering();

        void hideBuffering();

        void setHeaderVisible(boolean visible);

        void updateStreamCounts(Map<Integer, Integer> map);

        void showDeviceList();

        void hideControls();

        void showControls();


        void setPlaying(boolean playing);

        /**
         * Receives the two views whose places are exchanged.
         */
        void swapViews(View pager, View preview);

        void hideLoading();

        void setLoading(boolean loading);

        void setSpeed(float speed);

        void showMenu();

        void setControlsVisible(boolean screenBar, boolean showBars);

        void setRecordEnabled(boolean isEnable);

        void showSnapshot();

        void showPreviewViews(View vTabLayout, View vPreview);

        void showLoadingError();

        void showNoAccess();

        void setWindowMode(int windowMode);

        void hideTitle();

        /**
         * The link must not be null. The flag tells the view whether the image needs decrypting
         * before display.
         */
        void showImage(@NonNull Uri imageLink, boolean isDecrypt);

        void setLocked(boolean isLocked);

        void clearPreview();

        /**
         * The int gives the index of the device being bound.
         */
        void bindDevice(DeviceWrapper device, int index, boolean flag);

        void setPreviewIndex(int index);

        PlayerEventLogger getPlayLogger();

        void showDevice(DeviceWrapper wrapper, int deviceId, String deviceName);

        void setAllFlags(boolean isAP, boolean isShared, boolean isSingle);

        void showPhoto(@NonNull Uri imageLink);

        void setVolume(float volume);

        void hideTimeline();

        void showPlayError(String title, int errorCode, boolean isShow);

        void refreshControls();

        /**
         * Unlike the presenter's isSupported(), this overload takes the control to check.
         */
        boolean isSupported(int control);

        void setPosition(double x, double y);

        void resetPlayer();

        void updateProgress(int percentage, float progress, boolean isSuccess);

        void release();

        void stopPlayback();

        void hideSnapshot();

        void showPrompt();

        void showSettings();

        void showReplay();

        /**
         * The list must not be null. Pass an empty list rather than null when there is nothing to
         * show.
         */
        void showHotShots(@NonNull List<APHotShotInfo> data);

        void showExitDialog();

        /**
         * 显示广告
         *
         * @param data 广告数据
         * @param code 状态码
         * @param checked 是否选中
         */
        void showAd(ADInfo.DataBean data, int code, boolean checked);

        /**
         * Closes whatever showAd displayed.
         */
        void showAdClose();
    }


    /**
     * Presenter paired with PlaybackView. It owns zoom, crop, state save and restore, selection
     * and share-intent creation.
     */
    public interface PlaybackPresenter extends  Presenter<PlaybackView> {

        void setZoom(float zoom);

        /**
         * The rectangle is given as its left and top corner followed by its width and height.
         */
        void setCropRect(int x, int y, int width, int height);

        float getZoom();

        void bindPlayer(PlayerController playerController, boolean checked, boolean manually);

        void restoreState(@NonNull Bundle bundle);

        void initView();

        void setVolume(int volume);

        void resumeView();

        void destroyView();



        void onPause();

        void onResume();

        boolean isLive();

        boolean isEmpty();

        /** 是否正在刷新 */
        boolean isLoading();

        boolean isRecording();

        void showMoreMenu();

        /**
         * Returns whether the option was applied. The argument says whether audio is available.
         */
        boolean applyOption(boolean hasAudio);

        /** 是否可以显示 Online 模式 */
        boolean isOnlineMode();

        /** 是否可以显示 Record 模式 */
        boolean isRecordingMode();

        boolean isSupported();

        /** 是否可见 */
        boolean isVisible();


        boolean isMuted();

        int getChannel();

        boolean isEditable();

        boolean isFullscreen();

        void reconnect();

        /** 是否可用 */
        boolean isActive();

        boolean canSwitch();

        boolean hasDevices();

        boolean hasPreview();

        void cancelLoad();

        void toggleEdit();

        void clearSelection();

        void selectIndex(int selectedIndex);

        void showFullscreen();

        void toggleDetails();

        boolean isPaused();

        void pausePlayback();

        String getTitle();

        /**
         * The info must not be null. Returns whether that hot shot may be displayed.
         */
        boolean canShowHotShot(@NonNull APHotShotInfo info);

        /**
         * Returns null when there are no extras, so callers must check.
         */
        @Nullable
        Bundle getExtras();

        void setLandscape(boolean isLandscape);

        void setShowAll(boolean all);

        void setPageIndex(int pageIndex);

        int getCount();

        void refreshPlayback();

        boolean isPreviewReady();

        void openSettings();


        void setSpeed(int speedLevel);

        boolean isLandscape();

        /** 是否支持云 */
        boolean isCloudEnabled();

        /**
         * Builds the argument Bundle for an ad from the ad data, its position and the current
         * playing state.
         */
        Bundle buildAdArgs(ADInfo.DataBean data, int position, boolean isPlaying);

        void closeMenu();

        /**
         * Never returns null, so callers can start the intent directly.
         */
        @NonNull
        Intent createShareIntent();

        void seekTo(int position);

        void setFlags(boolean isLandscape, boolean isCloudEnabled);

        /**
         * Pairs with restoreState(Bundle): whatever is saved here should be readable there.
         */
        Bundle saveState();

        void resetState();

        void restartPlayback();

        List<MultiItemData> getItems();
    }

}
