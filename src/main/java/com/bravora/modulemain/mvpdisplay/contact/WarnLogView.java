/*
 * View contract that ContactPresenter drives. It switches logging on or off, takes a log path,
 * shows the warn log and must implement getPlayLogger. The prepare, query-failure, refresh, flag
 * and name callbacks default to nothing.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.modulemain.helper.log.PlayerEventLogger;

public interface WarnLogView extends MvpView {
    /**
     * 是否开启
     *
     * @param isEnable true：开启
     */
    void setLogEnabled(boolean isEnable);

    /**
     * 记录播放日志
     *
     * @return 日志记录器
     */
    PlayerEventLogger getPlayLogger();

    void setLogPath(String log);

    void showWarnLog();

    default void onPlayPrepared() {
    }
    default void onQueryFailed() {
    }
    default void refreshData() {
    }
    default void setRecordFlags(boolean arg2, boolean arg3) {
    }
    default void showName(String arg2) {
    }
}
