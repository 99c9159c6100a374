/*
 * Presenter of the demo-info page: it takes activity results, shows a demo's detail from an
 * argument string and a DemosInfo, and hears when the demo is ready.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.Presenter;

public interface DemoInfoPresenter extends Presenter<DemoInfoView> {
    void handleResult(int requestCode, int resultCode, @Nullable Intent data);

    void showDemoDetail(@NonNull String argsData, @NonNull DemosInfo result);

    void onDemoReady();
}
