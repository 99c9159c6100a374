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
}
