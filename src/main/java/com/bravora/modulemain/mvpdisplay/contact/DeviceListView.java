package com.bravora.modulemain.mvpdisplay.contact;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;

/**
 * View contract for the device list screen, covering devices, ads, banners, animations and timers.
 */
public interface DeviceListView extends MvpView {

    void showDevice(DeviceWrapper data, int adCode, boolean isCheckable);

    void showLoadingView();

    void hideBanner();

    void showAd(ADInfo.DataBean data, int position);

    void animateTransition(View oldView, View newView);

    /**
     * The provider must be non-null; extras carries optional state.
     */
    void bindAdapter(@NonNull DeviceInfoProvider provider, Bundle extras);

    void onDataChanged();

    void clearAds();

    void swapViews(View src, View dest);

    void showStatus(boolean pauseOthers, int isRelatedTab, int isRelevantDevice, String channelText);

    void showAddDevice();

    void detachView();

    void showEmpty();

    void dismissPopup();

    void hideLoading8();

    void showDeviceName(DeviceWrapper data, int adCode, String code);

    void showMenu();

    void setAlpha(float alpha);

    void setIcon(ImageView imageView);

    void isVisible();

    /**
     * The uri must be non-null, per the NonNull annotation.
     */
    void loadImage(@NonNull Uri uri);

    void setSize(int width, int height);

    /**
     * startTimer and stopTimer are expected to be called as a pair.
     */
    void startTimer();

    void stopTimer();

    default void bindDevice(DeviceWrapper arg0, int arg1, boolean arg2) {
    }

    default void bindListener(DeviceInfoProvider arg0, Bundle arg1) {
    }

    default void hideCloudBanner() {
    }

    default void hideTfBanner() {
    }

    default void onBannerClicked(ADInfo.DataBean arg0, int arg1) {
    }

    default void onMiddleBannerAvailable() {
    }

    default void openUri(Uri arg0) {
    }

    default void setPlayerRatio(float arg0) {
    }

    default void setThemeColor(int arg0, int arg1) {
    }

    default void setZoomScale(float arg0) {
    }

    default void showChannelList() {
    }

    default void showCloudBanner(Object arg0, Object arg1) {
    }

    default void showCloudBanner(ImageView arg0, ImageView arg1) {
    }

    default void showMiddleBanner(Object arg0) {
    }

    default void showMiddleBanner(ImageView arg0) {
    }

    default void showOneNetStyle() {
    }

    default void showSmartMotionSetting() {
    }

    default void showTfBanner(Object arg0, Object arg1) {
    }

    default void showTfBanner(ImageView arg0, ImageView arg1) {
    }
}
