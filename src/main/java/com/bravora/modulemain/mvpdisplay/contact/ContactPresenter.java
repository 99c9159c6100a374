/*
 * Presenter contract that drives a WarnLogView: it attaches a PlayerController, restores Bundle
 * state, and reports connection state and an int status. getFrameRate returns 0 and
 * playCompleteVideo does nothing unless overridden.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.Presenter;

public interface ContactPresenter extends Presenter<WarnLogView> {

    /** 绑定播放组件 */
    void attachPlayer(PlayerController playerController);

    /**
     * 是否已连接
     *
     * @return 值为true时表示已连接
     */
    boolean isConnected();

    void restoreState(@NonNull Bundle bundle);

    void setStatusVisible(int position, boolean enable);

    /**
     * 获取状态
     *
     * @return status
     */
    int getStatus();

    default int getFrameRate() {
        return 0;
    }

    default void playCompleteVideo(int arg0, boolean arg1) {
    }
}
