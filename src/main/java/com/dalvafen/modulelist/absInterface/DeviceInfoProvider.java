package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;

import java.util.List;

/**
 * SIM card and data-package state of one device (SimPackageManager). Async calls report through
 * ConnectListener.
 */
public interface DeviceInfoProvider {

    void requestDeviceInfo(ConnectListener listener);

    void requestSimInfo(ConnectListener listener, boolean force);

    void queryTrialInfo(boolean closeWhenTimeout, ConnectListener connectListener);

    void setAccessControl(boolean onlyShowOnePage, ConnectListener listener);

    void cacheSimInfo();

    void consumeTrialOnce(boolean toast);

    void setFrameRate(int change);

    boolean isSupport();

    /**
     * Packages are listed per package status type.
     */
    List<PackageListInfo.DataBean> getPackageList(int type);

    List<String> getCustomerPhones();

    SimCardInfo.MiniProgramConfig getMiniProgramConfig();

    SimCardInfo.TipsType getTipsType();

    String getCardId();

    String getCardId(boolean onlyCard);

    String getChannelName();

    String getOperatorName();

    String getPackageName();

    String getPackageOrderId();

    String getPhoneNumber();

    String getRechargeUrl();

    String getServiceReqUrl();

    String getSimType();

    String getTrialDescription();

    /**
     * Boxed Boolean, so the state may be unknown.
     */
    Boolean isLimitTrafficOpen();

    boolean canRecharge();

    boolean hasPackage();

    boolean hasPendingTrialPackage();

    boolean isAllPackageFlowStatus();

    boolean isAllPackageTimeStatus();

    boolean isAutoRenewal();

    boolean isCuccFlowInsufficient();

    boolean isDefaultFlowCardStatus();

    boolean isEmbeddedBrowser();

    boolean isFirmwareOutdated();

    boolean isFlowActive();

    boolean isHotspotOn();

    boolean isPackageListChangedAfterTrial();

    boolean isPoePowered();

    boolean isSleepIntercept();

    boolean isSpeedLimitedPreConnect();

    boolean isUnlimited();

    boolean isUnlimitedTrial();

    boolean shouldIntercept();

    /**
     * The device's allow state still has to be asked for (not fetched yet, self cards gated and
     * the card needs a recharge).
     */
    boolean shouldRequestAllow();

    /**
     * An authorised card (the card data's isAuthCard == 1): its flow is not the app's to warn
     * about or recharge (no flow warnings, no zero-balance hint).
     */
    boolean isThirdPartyCard();

    /**
     * The card's tips type is a plain tip (ONLY_TIPS): the device list shows the LTE tip text.
     */
    boolean hasCustomTip();

    /**
     * An LTE device with a known card: its messages come through the cloud, so they stay open
     * even before the device was ever reached directly.
     */
    boolean isMessageAllowed();

    /**
     * The card takes no on-trial package: it has an unlimited or a lifetime package.
     */
    boolean isOnTrialDisabled();

    /**
     * A package of the card has its flow or its time used up (all-package flow/time status 1).
     */
    boolean hasPackageWarning();

    /**
     * The carrier has stopped the card for a reason other than flow (status 4 one-way stop,
     * 6 cancelled, 8 paused): only the carrier's service numbers can help.
     */
    boolean isBlocked();

    /** The card's data has been fetched from the cloud at least once (requestSimInfo). */
    boolean isStatusQueried();

    float getNotUsedFlow();

    float getRemainingFlow();

    float getRemainingFlowRatio();

    float getTotalFlow();

    float getUsedFlow();

    int getCardStatus();

    int getChannelType();

    int getIotCardRemainingTimes();

    int getMaxChannels();

    int getMaxPreviewDuration();

    int getOnlineStatus();

    int getPackageRemainingTimes();

    int getPackageTotalTimes();

    int getPackageType();

    int getSimValue();

    long getDataUsage();

    long getIotCardEndTime();

    long getLastSeenTime();

    long getPackageTrialEndTime();

    long getStartTime();

    long getTimeOffset();
}
