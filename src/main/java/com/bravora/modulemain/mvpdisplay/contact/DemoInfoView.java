/*
 * Demo-info page contract where two defaults forward: showInfo to onDemosLoaded, which is empty by
 * default, and openDemoDevice to restoreState, so one restoreState override serves both.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.MvpView;

import java.util.Map;

public interface DemoInfoView  extends MvpView {
    default void showInfo(@NonNull Map<String, String> args) {
        onDemosLoaded(args);
    }

    void showDemoInfo(@NonNull DemosInfo value);

    boolean isValidInput(@NonNull String showType);

    void restoreState(@NonNull Bundle savedInstanceState);

    default void openDemoDevice(Bundle arg0) {
        restoreState(arg0);
    }

    default void onDemosLoaded(Map<String, String> demos) {
    }
}
