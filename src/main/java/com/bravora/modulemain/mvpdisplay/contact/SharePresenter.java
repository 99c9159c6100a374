package com.bravora.modulemain.mvpdisplay.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Presenter for sharing, with access to the host Activity and to intent arguments.
 */
public interface SharePresenter extends Presenter<ShareView> {

    /**
     * The activity must not be null; args may be null.
     */
    void onActivityCreated(@NonNull Activity activity, @Nullable Bundle args);

    boolean isRefreshEnabled();

    int getShareState();

    boolean isMediaShareEnabled();

    boolean isPortraitLocked();

    boolean isViewing();

    boolean isTalkSupported();

    boolean isShareRestored();

    boolean isShareSupported();

    void updateShareState(Bundle args);

    // 获取分享 url
    @Nullable
    String getShareUrl();

    // 获取分享页签
    @Nullable
    String getShareTab();

    @Nullable
    Bundle getSettingsArgs();

    /**
     * The intent must not be null; the result may be null.
     */
    @Nullable
    Bundle getIntentArgs(@NonNull Intent intent);

}
