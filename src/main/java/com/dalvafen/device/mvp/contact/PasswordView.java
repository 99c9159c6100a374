/*
 * View contract reporting a password result with a success flag and nullable device string, plus
 * hiding the keyboard.
 */
package com.dalvafen.device.mvp.contact;

import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.MvpView;

public interface PasswordView extends MvpView {
    void onPasswordResult(boolean success, @Nullable String device);

    void hideKeyboard();

}
