/*
 * Contract of the device-list page as its presenter sees it: devices, ads and banners, status,
 * images and sizes, timers and popups. Every member has a default body, so a page overrides only
 * what it shows and every other call is a no-op. Two defaults forward instead of doing nothing:
 * setThemeColor passes its type and colour to setSize, and showToast hands the resource id to
 * showToastResShort from MvpView.
 */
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

public interface DeviceListView extends MvpView {

    default void showDevice(DeviceWrapper data, int adCode, boolean isCheckable) {
    }

    default void showLoadingView() {
    }

    default void hideBanner() {
    }

    default void showAd(ADInfo.DataBean data, int position) {
    }

    default void animateTransition(View oldView, View newView) {
    }

    default void bindAdapter(@NonNull DeviceInfoProvider provider, Bundle extras) {
    }

    default void onDataChanged() {
    }

    default void clearAds() {
    }

    default void swapViews(View src, View dest) {
    }

    default void showStatus(boolean pauseOthers, int isRelatedTab, int isRelevantDevice, String channelText) {
    }

    default void showAddDevice() {
    }

    default void detachView() {
    }

    default void showEmpty() {
    }

    default void dismissPopup() {
    }

    default void addDisplayModeFunctions() {
    }

    default void showDeviceName(DeviceWrapper data, int adCode, String code) {
    }

    default void showMenu() {
    }

    default void setAlpha(float alpha) {
    }

    default void setIcon(ImageView imageView) {
    }

    default void loadImage(@NonNull Uri uri) {
    }

    default void setSize(int width, int height) {
    }

    default void startTimer() {
    }

    default void stopTimer() {
    }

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

    /** The time line's colour of a record type (1 timed, 2 motion): the pages' setSize. */
    default void setThemeColor(int type, int color) {
        // Type and colour arrive as setSize's width and height, so a page's setSize override
        // receives them in those two slots.
        setSize(type, color);
    }

    default void setZoomScale(float arg0) {
    }

    default void showChannelList() {
    }

    /**
     * A call with two ImageView arguments, or two null literals, resolves to the ImageView
     * overload below as the more specific one; other objects land here. The same holds for the
     * showMiddleBanner and showTfBanner pairs.
     */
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

    default void showToast(int resId) {
        // Routed through MvpView's short toast, so overriding showToast here replaces that path
        // for this view.
        showToastResShort(resId);
    }
}
