/*
 * Demo page contract: show a nullable tag list, restore from a saved Bundle, and show one
 * DemosInfo or a URL.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.MvpView;

import java.util.List;

public interface DemoView extends MvpView {
    void showTags(@Nullable List<String> tags);

    void restoreState(@NonNull Bundle savedInstanceState);

    void showDemo(@NonNull DemosInfo demo);

    void showUrl(@NonNull String url);
}
