package com.bravora.modulemain.mvpdisplay.contact;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.MvpView;

/**
 * View side of sharing: the share dialog, sending a file and the enabled state.
 */
public interface ShareView extends MvpView {

    /** 显示分享对话框 */
    void showShareDialog();

    /**
     * 分享文件
     *
     * @param fileName 文件地址
     */
    void shareFile(@NonNull Uri fileName);

    /**
     * 设置是否可分享
     *
     * @param isEnabled 值为true时可分享
     *
     */
    void setShareEnabled(boolean isEnabled);

    /**
     * 切换模式
     *
     * @param mode 模式
     */
    void setShareMode(int mode);

}
