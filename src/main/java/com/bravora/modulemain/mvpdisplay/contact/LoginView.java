package com.bravora.modulemain.mvpdisplay.contact;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.mvpbase.MvpView;

/**
 * Login screen contract.
 */
public interface LoginView extends MvpView {

    /**
     * 选择登录方式
     *
     * @param type 登录方式
     */
    void setLoginType(int type);

    /**
     * 设置当前账户
     *
     * @param account 登录账号
     */
    void setAccount(String account);

    /**
     * 设置是否记住密码
     *
     * @param isChecked 值为true时表示记住密码
     */
    void setRememberPassword(boolean isChecked);

    /**
     * 设置当前登录按钮是否可用
     *
     * @param enable 值为true时可用，反之不可用
     */
    void setLoginEnabled(boolean enable);

    /**
     * 显示用户信息
     *
     * @param defaultUser 用户信息
     * @param isDefault   值为true时表示为默认账户
     */
    void showUserInfo(LoginUserInfo defaultUser, boolean isDefault);

    default void showLoginForm() {
    }

    /**
     * The downloaded package is ready to install: its path (not null), whether the update is
     * forced, and whether an update check (rather than the download's end) found it.
     */
    void showInstallDialog(@NonNull String apkPath, boolean force, boolean fromCheck);

    /**
     * 进度条
     *
     * @param i 百分比
     */
    default void setProgress(@IntRange(from = 0, to = 100) int i) {
    }

    default void setDownloadProgress(int percent) {
    }
}
