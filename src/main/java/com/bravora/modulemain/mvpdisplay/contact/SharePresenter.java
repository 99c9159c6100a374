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

    /**
     * Arguments for the cloud store tab; null in local mode.
     */
    @Nullable
    Bundle getStoreTabBundle();

    /**
     * 0 cloud store and recharge, 1 cloud store only, 2 recharge only, -2 neither.
     */
    int getTabDisplayMode();

    boolean isJingMaiStyleEnabled();

    boolean isCustomTabStyleOne();

    boolean isCustomTabStyleTwo();

    boolean isShowPicVideo();

    boolean isCloudStoreTabEnabled();

    boolean isRechargeTabEnabled();

    /**
     * Must be called before getBelongStoreUrl, which returns the URL this looks up.
     */
    boolean hasBelongStore();

    // 获取分享 url
    @Nullable
    String getBelongStoreUrl();

    void parseArguments(Bundle args);

    /**
     * The intent must not be null; the result may be null.
     */
    @Nullable
    Bundle parsePushIntent(@NonNull Intent intent);

    @Nullable
    String getDownloadedApkPath();

}
