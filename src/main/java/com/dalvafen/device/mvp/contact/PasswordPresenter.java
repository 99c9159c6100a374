/*
 * Presenter contract for a password screen: it takes arguments, stores a password, and exposes it
 * with a confirm value, the device id and a Bundle of extras.
 */
package com.dalvafen.device.mvp.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

public interface PasswordPresenter extends Presenter<PasswordView> {
    void setArguments(@NonNull Bundle args);

    void setPassword(@NonNull String password);

    @Nullable
    String getDeviceId();

    @NonNull
    Bundle getExtras();

    @NonNull
    String getPassword();

    @NonNull
    String getConfirmPassword();

}
