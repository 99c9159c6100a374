package com.bravora.modulemain.mvpdisplay.contact;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;

import java.util.List;

/**
 * View contract for the device home screen, covering device details, ads, activities, goods,
 * dialogs and refresh state.
 */
public interface DeviceShowView  extends MvpView {

    void openAdUrl(LoginUserInfo.AdvUrlClass value, String caption);

    void showDeviceInfo(@NonNull DeviceWrapper data);

    void showEmptyState();

    void setItemSelected(int position, boolean state);

    void showActivityDetail(@NonNull DeviceWrapper data, @NonNull ActivityDetailInfo userInfo);

    void showDeviceConfig(@NonNull DeviceWrapper data);

    void showDeviceAlarm(DeviceWrapper data);

    void showDeviceSettings(@NonNull DeviceWrapper data);

    void showErrorText(@NonNull String content);

    void showDeviceStatus(@NonNull DeviceWrapper data);

    void bindActivity(@NonNull DeviceInfoProvider provider, Bundle memberMap);

    void restoreState(@NonNull Bundle savedInstanceState);

    void showTip(@NonNull String message);

    /**
     * Both the ad data and the channel name may be null.
     */
    void showAdBanner(@Nullable ADInfo adData, @Nullable String channelName, int groupId);

    void hideAds();

    void showParticipation(@NonNull DeviceWrapper data, boolean attach, ActivityParticipateInfo newLabel);

    void showGoods(@NonNull DeviceWrapper data, boolean checkedType, GoodsInfo result);

    void showDeviceHome(@NonNull DeviceWrapper data);

    void showMessage(@NonNull String sureTxt, String cancelTxt, boolean isPhysics);

    /**
     * Unlike most methods here, data carries no NonNull annotation, so it may be null.
     */
    void showDeviceResult(DeviceWrapper data, boolean passed, int checkTabIndex, String loadingText, boolean needLogin);

    void setTab(int checkTabIndex);

    void updateArgs(@NonNull Bundle data);

    /**
     * All string arguments must be non-null; lastBookId is a long.
     */
    void showRecord(@NonNull String paragraphStr, int status, @NonNull String text, @NonNull String bookshelf, boolean expectedCode, long lastBookId);

    /**
     * outState must be non-null, and this method writes into it.
     */
    void saveState(@NonNull Bundle outState);

    void showDeviceList(boolean moduleType, DeviceWrapper data, int movePosition);

    void setDevice(@NonNull DeviceWrapper data, boolean shouldAddMore);

    void showError(@NonNull String errorMessage);

    void showWarning(@NonNull String errorMessage);

    void showDetail(@NonNull Bundle args, @NonNull DeviceWrapper deviceWrapper);

    /**
     * data carries no NonNull annotation, while the remaining arguments set up the dialog.
     */
    void showDeviceDialog(DeviceWrapper data, int groupId, boolean isVideoCall, int reusableCode, boolean repeatable, String label, String content, String confirmCode);

    void setDeviceEnabled(@NonNull DeviceWrapper data, boolean enable);

    void setLoadingState(boolean loadingState);

    void showImage(@NonNull Uri text, boolean isPortrait, boolean isMute);

    void finishRefresh();

    void hideHeader();

    /**
     * shouldMoveToLast is passed with the list in the same call.
     */
    void showDevices(List<DeviceWrapper> newDevices, boolean shouldMoveToLast);

    void showDeviceTitle(DeviceWrapper data, String cancelTxt, String content);

    void setRefreshing(boolean refreshing);

    void setSwitch(boolean enable);

    void showArgs(@NonNull Bundle args);

    void setLabel(@NonNull String string, boolean isEmpty);

    void showDeviceSubtitle(@NonNull DeviceWrapper data, @NonNull String firstDeviceId);

    void showDeviceSize(@NonNull DeviceWrapper data, int deviceCount, int sectionIndex);

    /**
     * This is a second restore entry point, separate from restoreState.
     */
    void restoreState2(@NonNull Bundle savedInstanceState);

    /**
     * Takes a string resource id, checked by the StringRes annotation, rather than text.
     */
    void showStringRes(@StringRes int errMsgResId);

    void showDeviceGroup(List<DeviceWrapper> list, @NonNull String name);

    void showGoodsDetail(@NonNull DeviceWrapper data, boolean isFullScreen, GoodsInfo goodsListBean);

    void clearList();

    void showStringResId(@StringRes int tipRes);

    void showGoodsInfo(@NonNull DeviceWrapper data, @NonNull GoodsInfo goodsListBean);

    void hideProgress();

    void showDevicePosition(DeviceWrapper data, int operationType, int itemCount);
}
