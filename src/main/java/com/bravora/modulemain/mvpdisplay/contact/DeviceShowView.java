/*
 * Contract of the device-showing page that the presenter drives: device info, status, settings and
 * lists, activity and goods offers, ad banners, messages, images, scanning and saved state.
 * Required calls are abstract; the defaults either do nothing or forward to a required call, so a
 * page implementing only the abstract members still reacts to many alias names. Some aliases
 * forward to another default that is itself empty, so they stay silent until the target is
 * overridden. Boxed Boolean arguments become primitives through Boolean.TRUE.equals, which maps
 * null to false.
 */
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

public interface DeviceShowView  extends MvpView {

    void openAdUrl(LoginUserInfo.AdvUrlClass value, String caption);

    void showDeviceInfo(@NonNull DeviceWrapper data);

    default void showEmptyState() {
    }

    void setItemSelected(int position, boolean state);

    void showActivityDetail(@NonNull DeviceWrapper data, @NonNull ActivityDetailInfo userInfo);

    default void showDeviceConfig(@NonNull DeviceWrapper data) {
    }

    void showDeviceAlarm(DeviceWrapper data);

    void showDeviceSettings(@NonNull DeviceWrapper data);

    void showErrorText(@NonNull String content);

    void showDeviceStatus(@NonNull DeviceWrapper data);

    void bindActivity(@NonNull DeviceInfoProvider provider, Bundle memberMap);

    void restoreState(@NonNull Bundle savedInstanceState);

    void showTip(@NonNull String message);

    void showAdBanner(@Nullable ADInfo adData, @Nullable String channelName, int groupId);

    default void hideAds() {
    }

    void showParticipation(@NonNull DeviceWrapper data, boolean attach, ActivityParticipateInfo newLabel);

    void showGoods(@NonNull DeviceWrapper data, boolean checkedType, GoodsInfo result);

    void showDeviceHome(@NonNull DeviceWrapper data);

    void showMessage(@NonNull String sureTxt, String cancelTxt, boolean isPhysics);

    void showDeviceResult(DeviceWrapper data, boolean passed, int checkTabIndex, String loadingText, boolean needLogin);

    void setTab(int checkTabIndex);

    void updateArgs(@NonNull Bundle data);

    void showRecord(@NonNull String paragraphStr, int status, @NonNull String text, @NonNull String bookshelf, boolean expectedCode, long lastBookId);

    void saveState(@NonNull Bundle outState);

    void showDeviceList(boolean moduleType, DeviceWrapper data, int movePosition);

    default void setDevice(@NonNull DeviceWrapper data, boolean shouldAddMore) {
    }

    default void showError(@NonNull String errorMessage) {
    }

    void showWarning(@NonNull String errorMessage);

    default void showDetail(@NonNull Bundle args, @NonNull DeviceWrapper deviceWrapper) {
    }

    void showDeviceDialog(DeviceWrapper data, int groupId, boolean isVideoCall, int reusableCode, boolean repeatable, String label, String content, String confirmCode);

    default void setDeviceEnabled(@NonNull DeviceWrapper data, boolean enable) {
    }

    void setLoadingState(boolean loadingState);

    void showImage(@NonNull Uri text, boolean isPortrait, boolean isMute);

    void finishRefresh();

    void hideHeader();

    default void showDevices(List<DeviceWrapper> newDevices, boolean shouldMoveToLast) {
    }

    void showDeviceTitle(DeviceWrapper data, String cancelTxt, String content);

    void setRefreshing(boolean refreshing);

    default void setSwitch(boolean enable) {
    }

    void showArgs(@NonNull Bundle args);

    void setLabel(@NonNull String string, boolean isEmpty);

    default void showDeviceSubtitle(@NonNull DeviceWrapper data, @NonNull String firstDeviceId) {
    }

    default void showDeviceSize(@NonNull DeviceWrapper data, int deviceCount, int sectionIndex) {
    }

    /**
     * Shows loading and opens the code scanner (smart or plain), handing it the bundle.
     */
    void requestScan(@NonNull Bundle bundle);

    void showStringRes(@StringRes int errMsgResId);

    void showDeviceGroup(List<DeviceWrapper> list, @NonNull String name);

    void showGoodsDetail(@NonNull DeviceWrapper data, boolean isFullScreen, GoodsInfo goodsListBean);

    void clearList();

    default void showStringResId(@StringRes int tipRes) {
    }

    default void showGoodsInfo(@NonNull DeviceWrapper data, @NonNull GoodsInfo goodsListBean) {
    }

    default void hideProgress() {
    }

    default void showDevicePosition(DeviceWrapper data, int operationType, int itemCount) {
    }

    default void hideHeaderView() {
        hideHeader();
    }

    /**
     * The bind result is passed unchanged as setLoadingState's argument; the page's
     * setLoadingState override decides what true and false show.
     */
    default void onBindResult(boolean arg0) {
        setLoadingState(arg0);
    }

    default void onLvSigned() {
    }

    default void onPasswordModified(boolean arg0, DeviceWrapper arg1, int arg2) {
        // Forwards to the required three-argument showDeviceList(boolean, DeviceWrapper, int), not
        // to the list overload further down.
        showDeviceList(arg0, arg1, arg2);
    }

    default void openCloudSetting(Bundle arg0) {
    }

    /**
     * startDisplay is an empty default, so opening the player does nothing until a page overrides
     * either method.
     */
    default void openPlayer(Bundle arg0, DeviceWrapper arg1) {
        startDisplay(arg0, arg1);
    }

    /**
     * The recharge bundle goes to restoreState, so a page's restoreState sees both saved state and
     * these arguments.
     */
    default void openRecharge(Bundle arg0) {
        restoreState(arg0);
    }

    default void openSetting(Bundle arg0) {
        showArgs(arg0);
    }

    /**
     * saveState receives this bundle as its outState parameter, so its override also runs when a
     * tip opens.
     */
    default void openTip(Bundle arg0) {
        saveState(arg0);
    }

    default void openTuyaSetting(Bundle arg0) {
    }

    default void openUrl(Uri arg0, boolean arg1, boolean arg2) {
        // The Uri and both flags pass straight to showImage in order: arg1 as isPortrait, arg2 as
        // isMute.
        showImage(arg0, arg1, arg2);
    }

    default void refreshDevice(DeviceWrapper arg0) {
        showDeviceHome(arg0);
    }

    default void refreshList(boolean arg0) {
        setRefreshing(arg0);
    }

    default void scrollToDevice(DeviceWrapper arg0) {
    }

    default void setDeviceList(List<DeviceWrapper> arg0, boolean arg1) {
        // Goes to the list overload of showDeviceList, an empty default below, so the list is
        // dropped unless that overload is overridden.
        showDeviceList(arg0, arg1);
    }

    default void showActivityResult(DeviceWrapper arg0, boolean arg1, ActivityParticipateInfo arg2) {
        showParticipation(arg0, arg1, arg2);
    }

    default void showAd(ADInfo arg0, String arg1, int arg2) {
        showAdBanner(arg0, arg1, arg2);
    }

    default void showAddResult(int arg0, boolean arg1) {
        // The add result reuses setItemSelected: arg0 as position, arg1 as state.
        setItemSelected(arg0, arg1);
    }

    default void showAdvDialog(LoginUserInfo.AdvUrlClass arg0, String arg1) {
        openAdUrl(arg0, arg1);
    }

    default void showCloudGuide(DeviceWrapper arg0, int arg1, Boolean arg2, int arg3, Boolean arg4, String arg5, String arg6, String arg7) {
        // Boolean.TRUE.equals turns the boxed flags into primitives without unboxing, so null
        // becomes false: (w, 1, null, 2, TRUE, a, b, c) calls showDeviceDialog(w, 1, false, 2,
        // true, a, b, c).
        showDeviceDialog(arg0, arg1, Boolean.TRUE.equals(arg2), arg3, Boolean.TRUE.equals(arg4), arg5, arg6, arg7);
    }

    default void setGroupDevices(List<DeviceWrapper> devices, String groupUid) {
        // groupUid is passed as showDeviceGroup's name argument.
        showDeviceGroup(devices, groupUid);
    }

    default void showTrialDialog(DeviceWrapper wrapper, String title, String tips) {
        // title and tips become showDeviceTitle's cancelTxt and content arguments.
        showDeviceTitle(wrapper, title, tips);
    }

    default void showCloudOffer(DeviceWrapper arg0, boolean arg1, GoodsInfo arg2) {
        showGoods(arg0, arg1, arg2);
    }

    default void showCommandResult(boolean arg0) {
        // showDeleteResult is an empty default, so command results stay silent until one of the
        // two is overridden.
        showDeleteResult(arg0);
    }

    default void showConnectFullTip() {
    }

    default void showDeviceMessage(DeviceWrapper arg0, String arg1) {
        // Lands in show320SubTitle, which is empty by default.
        show320SubTitle(arg0, arg1);
    }

    default void showDeviceNickname(String arg0) {
    }

    default void showLocalModeTip() {
    }

    default void showLteBlockedDialog(DeviceWrapper arg0) {
        showDeviceAlarm(arg0);
    }

    default void showLteGuide(DeviceWrapper arg0, boolean arg1, int arg2, String arg3, boolean arg4) {
        // All five arguments reach showDeviceResult in order; arg4 becomes needLogin.
        showDeviceResult(arg0, arg1, arg2, arg3, arg4);
    }

    default void showLteLockedTip(String arg0) {
    }

    default void showLteOffer(DeviceWrapper arg0, boolean arg1, GoodsInfo arg2) {
        // showCloudOffer goes to showGoods while showLteOffer goes to showGoodsDetail, both with
        // the same three arguments in order.
        showGoodsDetail(arg0, arg1, arg2);
    }

    default void showPasswordDialog(DeviceWrapper arg0, boolean arg1) {
    }

    default void showPasswordError(int arg0) {
    }

    default void showPcGuide(DeviceWrapper arg0, int arg1, int arg2) {
        // Lands in showExpireDialog, which is empty by default.
        showExpireDialog(arg0, arg1, arg2);
    }

    default void showPortTip(String arg0) {
    }

    default void showPrompt(String arg0, String arg1, Boolean arg2) {
        // A null flag becomes false, so showMessage always gets a primitive: ("ok", "no", null)
        // calls showMessage("ok", "no", false).
        showMessage(arg0, arg1, Boolean.TRUE.equals(arg2));
    }

    default void showPtzUnsupported() {
    }

    default void showRechargeTip(DeviceInfoProvider arg0, Bundle arg1) {
        // The recharge tip reuses bindActivity with the same provider and bundle.
        bindActivity(arg0, arg1);
    }

    default void showSetPasswordDialog(DeviceWrapper arg0) {
        showDeviceSettings(arg0);
    }

    default void showStoreEntrance(DeviceWrapper arg0, boolean arg1) {
    }

    default void showTipDialog(int arg0) {
    }

    default void showToastMessage(String arg0, boolean arg1, int arg2) {
        // showToastWithGravity is not declared here, so it is inherited through MvpView.
        showToastWithGravity(arg0, arg1, arg2);
    }

    default void showUnavailableDialog(DeviceWrapper arg0) {
    }

    default void showUnavailableTip(DeviceWrapper arg0) {
    }

    default void updateChannelState(DeviceWrapper arg0, int arg1, int arg2) {
        // Lands in showCameraStatus, which is empty by default.
        showCameraStatus(arg0, arg1, arg2);
    }

    default void updateDeviceCount(int arg0) {
        // The device count is passed as setTab's tab index unchanged; the page's setTab override
        // gives it meaning.
        setTab(arg0);
    }

    default void show320SubTitle(DeviceWrapper wrapper, String tag) {
    }
    default void showCameraStatus(DeviceWrapper wrapper, int channel, int type) {
    }
    default void showDeleteResult(boolean success) {
    }
    default void showDetailPrompt(DeviceWrapper wrapper, GoodsInfo info) {
    }
    /**
     * Empty list overload, distinct from the abstract three-argument showDeviceList; setDeviceList
     * is its only caller in this interface.
     */
    default void showDeviceList(List<DeviceWrapper> list, boolean fromCache) {
    }
    default void showExpireDialog(DeviceWrapper wrapper, int channel, int count) {
    }
    default void showFirmwareUpgrade(String message) {
    }
    default void showIotSupportDialog() {
    }
    default void showListNotice() {
    }
    default void showLteActivatePrompt(DeviceWrapper wrapper, boolean shared) {
    }
    default void showPirHint() {
    }
    default void showSharePwdDialog(DeviceWrapper wrapper) {
    }
    default void showSharePwdPrompt(DeviceWrapper wrapper, boolean shared) {
    }
    default void showToastRes(int res) {
    }
    default void showToastText(String text) {
    }
    /**
     * Target of openPlayer; empty, so both stay inert until a page overrides this.
     */
    default void startDisplay(Bundle bundle, DeviceWrapper wrapper) {
    }

    default void showToast(int resId) {
        // Sends the resource id to showToastResShort inherited through MvpView; showToastRes just
        // above is a separate empty hook, not part of this path.
        showToastResShort(resId);
    }

    /** Shows the share sheet of a device: its uid, permission, QR code, password and validity. */
    default void showShareDialog(String uid, int permission, String qrCode, String password, boolean forever, long validTime) {
    }
}
