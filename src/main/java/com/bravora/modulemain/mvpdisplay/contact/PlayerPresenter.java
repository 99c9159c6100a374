package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter that drives PlayerControlView and holds a bound PlayerController.
 */
public interface PlayerPresenter extends Presenter<PlayerControlView> {

    /**
     * 初始化播放器
     */
    default void initPlayer() {
    }

    /**
     * 绑定播放器
     */
    default void bindPlayer(PlayerController playerController, boolean isReset, boolean isAlert) {
    }

    /**
     * The split-window choice picked, kept as the channel last played.
     */
    void selectStream(int seekTime);

    /**
     * 设置滑动进度
     */
    void setProgress(int progress);

    /**
     * 设置播放音量
     */
    default void setVolume(int volume) {
    }

    /**
     * Called as the picture plays (again), with the start the page reports (0 once its prompts are cleared).
     */
    void setLayoutOffset(int mode);

    /**
     * Called when the player reports it is ready.
     */
    void handleReady();

    /**
     * Has the view list the split-window choices for the camera's channel count (updateStreamCounts).
     */
    void loadStreamCounts();

    /**
     * 恢复数据
     *
     * @param data 数据
     */
    void restoreState(@NonNull Bundle data);

    /**
     * Whether the channel's light panel controls two lights.
     */
    boolean isDoubleLight();

    /**
     * Whether a disconnected play error offers to connect again (a single-channel camera).
     */
    boolean needConnectPrompt();

    /**
     * Whether a call to the camera is a two-way (doorbell) call rather than a hold-to-talk one.
     */
    boolean isDoorbell();

    /**
     * Whether the page may offer the camera's light or image mode choices.
     */
    boolean canSwitchLightMode();

    /**
     * The channel shown.
     */
    int getChannel();

    /**
     * Whether the camera has several channels of its own (not several on one).
     */
    boolean isMultiChannel();

    /**
     * Asks the camera to switch its light mode on or off; the view's setMute marks the outcome.
     */
    void switchLightMode(boolean isAutoPlay);

    /**
     * 销毁播放器
     */
    void destroyPlayer();

    /**
     * Fullscreen state is queried here, while the view sets it through setFullscreen.
     */
    boolean isFullscreen();



    default void connect() {
    }







    default void setChannel(int arg0) {
    }


    default void setPreviewMode(int arg0) {
    }


    default void start() {
    }

    default boolean supportsPlayback() {
        return false;
    }


    default String getEventKey() {
        return null;
    }
    default Object getPageExtras(Bundle bundle) {
        return null;
    }
    default void initPlayerControls() {
    }
    default void onPlayerAttached(PlayerController controller, boolean applyMode, boolean applyRotate) {
    }
}
