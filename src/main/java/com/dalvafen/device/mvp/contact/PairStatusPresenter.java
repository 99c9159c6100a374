/*
 * Presenter contract for a pairing status screen driving a PairView: it is given the launch Intent
 * and the hosting Activity, exposes a nullable SSID and a Bundle of extras, and accepts a device
 * name.
 */
package com.dalvafen.device.mvp.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

public interface PairStatusPresenter extends Presenter<PairView> {
    void setIntent(@NonNull Intent intent);

    void attachActivity(@NonNull Activity activity);

    @Nullable
    String getSsid();

    @NonNull
    Bundle getExtras();

    void setDeviceName(@NonNull String deviceName);

}
