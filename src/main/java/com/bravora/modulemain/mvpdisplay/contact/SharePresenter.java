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
    default void onActivityCreated(@NonNull Activity activity, @Nullable Bundle args) {
    }

    /**
     * Arguments for the cloud store tab; null in local mode.
     */
    @Nullable
    default Bundle getStoreTabBundle() {
        return null;
    }

    /**
     * 0 cloud store and recharge, 1 cloud store only, 2 recharge only, -2 neither.
     */
    default int getTabDisplayMode() {
        return 0;
    }

    default boolean isJingMaiStyleEnabled() {
        return false;
    }

    default boolean isCustomTabStyleOne() {
        return false;
    }

    default boolean isCustomTabStyleTwo() {
        return false;
    }

    default boolean isShowPicVideo() {
        return false;
    }

    default boolean isCloudStoreTabEnabled() {
        return false;
    }

    default boolean isRechargeTabEnabled() {
        return false;
    }

    /**
     * Must be called before getBelongStoreUrl, which returns the URL this looks up.
     */
    default boolean hasBelongStore() {
        return false;
    }

    // 获取分享 url
    @Nullable
    default String getBelongStoreUrl() {
        return null;
    }

    default void parseArguments(Bundle args) {
    }

    /**
     * The intent must not be null; the result may be null.
     */
    @Nullable
    default Bundle parsePushIntent(@NonNull Intent intent) {
        return null;
    }

    @Nullable
    default String getDownloadedApkPath() {
        return null;
    }

}
