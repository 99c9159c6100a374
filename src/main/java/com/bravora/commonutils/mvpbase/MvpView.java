package com.bravora.commonutils.mvpbase;

import androidx.annotation.StringRes;

/**
 * Common view calls for the presenters; the base activity and fragment implement loading, and the
 * base activity also posts toasts to the UI thread, so any thread may call them.
 */
public interface MvpView {

    /**
     * 显示Loading动画
     */
    void showLoading();

    /**
     * 隐藏Loading动画
     */
    void hideLoading();

    /**
     * 展示一个Toast
     * @param text Toast显示的内容
     * @param longToast 是否长时间显示
     */
    void showToastText(String text, boolean longToast);

    /**
     * 展示一个设置了显示位置的Toast
     * @param text Toast显示的内容
     * @param longToast 是否长时间显示
     * @param gravity 对齐方式
     */
    void showToastWithGravity(String text, boolean longToast, int gravity);

    /**
     * 展示一个Toast
     * @param resId 字符串资源 ID
     * @param longToast 是否长时间显示
     */
    void showToastRes(@StringRes int resId, boolean longToast);

    /**
     * 展示一个短时间显示的Toast
     * @param resId 字符串资源ID
     */
    void showToastResShort(@StringRes int resId);

    /**
     * 展示一个字符串短时间显示的Toast
     * @param text 字符串内容
     */
    void showToastShort(String text);

    /**
     * 展示一个字符串短时间显示的Toast
     * @param text 字符串内容
     */
    default void showToast(String text) {
        showToastText(text, false);
    }

}
