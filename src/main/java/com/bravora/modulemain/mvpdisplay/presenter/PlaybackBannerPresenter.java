/*
 * Decides trial-package state for SIM-based devices during playback and fetches, filters and shows
 * advertising banners for three placement keys, building on DevicePlaybackPresenter's
 * deviceWrapper, channel and view. Each trial method rebuilds a trial bean through
 * DeviceTrialSync. It stores the outcome in trialAvailable, timeTrialAvailable and
 * remainingTrialCount, and later calls read those fields back, so results depend on whether
 * hideLoading, applyChange or getRemainingTrialCount ran earlier. Each banner method sends one
 * advertisement request, hops to mainHandler, has Glide fill newly built ImageViews and hands them
 * to the view. HabitCache close times suppress a placement for the rest of that GMT day, and
 * onDestroy nulls mainHandler, which every callback checks first.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.collector.AdLogCollector;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.contact.ContactPlaybackContract;
import com.bravora.modulemain.utils.CloudStatusUtils;
import com.bravora.modulemain.utils.DailyShowTracker;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.Random;

public class PlaybackBannerPresenter extends DevicePlaybackPresenter {

    /**
     * Created lazily by isBusy and queried per device UID for slot 0; it is never used for shared
     * devices.
     */
    private DailyShowTracker limiter;
    /**
     * Set before the TF banner request is sent, so any later clearCache call, even one made while
     * the first request is still in flight, clears the banner instead of requesting again.
     */
    private boolean tfBannerRequested;
    /**
     * Same one-request rule as tfBannerRequested, but for the middle banner shown by
     * hideIndicator.
     */
    private boolean middleBannerRequested;
    /**
     * Written only when the trial bean has a positive total count; it then holds whether the
     * usable count is above zero, and otherwise keeps whatever an earlier call left.
     */
    private boolean trialAvailable = false;
    /**
     * Written only for time-based trials (total count not positive, both start and stop times
     * set), by comparing the current time against the stop time.
     */
    private boolean timeTrialAvailable = false;
    /**
     * Returned unchanged by getRemainingTrialCount until a count-based trial bean has been seen;
     * hideLoading writes the usable count minus one, while applyChange and getRemainingTrialCount
     * write the usable count itself.
     */
    private int remainingTrialCount = -100;
    /**
     * Same one-request rule as tfBannerRequested, but for the cloud banner shown by onRefreshAll.
     */
    private boolean playbackBannerRequested;
    /**
     * Every network and Glide callback posts through this handler and first checks it for null;
     * onDestroy sets it to null, so responses that arrive after destruction are dropped.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gives -1 for devices without LTE support, so hideLoading's lteValue > 0 test skips the trial
     * title for them.
     */
    private int getLteValue() {
        DeviceInfoProvider lte = deviceWrapper.getLTE();
        return lte.isSupport() ? lte.getPackageRemainingTimes() : -1;
    }

    /**
     * Gives true at most once per UID for as long as the tracker keeps its mark. needsShowing(0,
     * uid) is checked and markShown(0, uid) is recorded in the same call, so a second call gets
     * false. Devices opened from a share always get false and never touch the tracker.
     */
    @Override
    public boolean isBusy() {
        if (this.deviceWrapper.isFromShare()) {
            return false;
        } else {
            if (this.limiter == null) {
                this.limiter = new DailyShowTracker();
            }

            if (this.limiter.needsShowing(0, this.deviceWrapper.getUID())) {
                this.limiter.markShown(0, this.deviceWrapper.getUID());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Computes a flag from the SIM options and has a side effect: when the options carry a card
     * type, that type is written into the display settings as the source. It runs whenever
     * isLteTrialEnabled or isActive reaches it.
     */
    private boolean isLteAvailable() {
        DeviceInstance device = deviceWrapper.getDevice();
        DeviceOptions deviceOptions = device.getOptions();
        boolean mIsNetDeviceType;
        boolean mIsGsmType;
        // The SIM branch needs both options and a non-null isSupportSimCard. If the options exist
        // but isSupportSimCard is null, the else branch falls back to the codec stored in the
        // display settings.
        if (deviceOptions != null && deviceOptions.isSupportSimCard() != null) {
            if (deviceOptions.isSupportSimCard() != null && deviceOptions.isSupportSimCard()) {
                mIsNetDeviceType = true;
            } else {
                mIsNetDeviceType = false;
            }

            if (mIsNetDeviceType && "Gsm".equals(deviceOptions.getCardType())) {
                mIsGsmType = true;
            } else {
                mIsGsmType = false;
            }

            if (!TextUtils.isEmpty(deviceOptions.getCardType())) {
                deviceWrapper.getDisplay().getDisplaySettings().setSource(deviceOptions.getCardType());
            }

            // A SIM device whose card type is not "Gsm" still counts as Gsm when
            // getNetworkType(false) reports "Gsm".
            if (mIsNetDeviceType && !mIsGsmType && "Gsm".equals(deviceOptions.getNetworkType(false))) {
                mIsGsmType = true;
            }
        } else {
            // The fallback treats any non-empty stored codec as a SIM device and the exact value
            // "Gsm" as the Gsm type.
            String mCardType = deviceWrapper.getDisplay().getDisplaySettings().getCodec();
            mIsNetDeviceType = !TextUtils.isEmpty(mCardType);
            mIsGsmType = "Gsm".equals(mCardType);
        }

        // The result is false only for a SIM device that is not Gsm, and true otherwise. For
        // example, a SIM device with card type "Gsm" gives true, and so does a device without SIM
        // support.
        if (mIsNetDeviceType && !mIsGsmType) {
            mIsNetDeviceType = false;
        } else {
            mIsNetDeviceType = true;
        }

        // options present but without SIM info: not available
        if (deviceOptions != null && TextUtils.isEmpty(deviceOptions.getSimInfo())) {
            mIsNetDeviceType = false;
        }

        return mIsNetDeviceType;
    }

    private boolean isLteTrialEnabled() {
        // The JAODMManager switch is checked first, so isLteAvailable and its display-settings
        // side effect run only when the switch allows LTE on trial packages.
        return !JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage() ? false : this.isLteAvailable();
    }

    @Override
    public boolean isLoaded() {
        // Reports only whether the wrapper is a group; nothing else in this class affects the
        // result.
        return deviceWrapper.isGroup();
    }

    @Override
    public void hideLoading() {
        // Group devices and devices without LTE support fall straight through with no view call.
        // When LTE is supported but the trial is not enabled, the view binds in normal mode.
        DeviceInfoProvider lte = deviceWrapper.getLTE();

        if (!deviceWrapper.isGroup() && lte.isSupport()) {
            if (!isLteTrialEnabled()) {
                getView().bindDevice(deviceWrapper, ContactPlaybackContract.MODE_NORMAL, true);
            } else {
                IOTOnTrialTipsTool.OnTrialCacheBean trialBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
                long trialStopTime = trialBean.getStopTime();
                long trialStartTime = trialBean.getStartTime();
                // Counts come from the IoT card fields when the card has a positive total, and
                // from the package fields otherwise. For example, iotCardTotalTimes 0 and
                // packageTotalTimes 5 make the package counts apply.
                final int canUseCount = trialBean.getIotCardTotalTimes() > 0 ? trialBean.getIotCardCanUseCnt() : trialBean.getPackageCanUseCnt();
                final int totalCount = trialBean.getIotCardTotalTimes() > 0 ? trialBean.getIotCardTotalTimes() : trialBean.getPackageTotalTimes();
                // The trial is treated as the current channel only while the package list has not
                // changed since the trial started.
                boolean isTrialChannel = !lte.isPackageListChangedAfterTrial();

                if (totalCount > 0) {
                    trialAvailable = canUseCount > 0;
                    // Stores one less than the usable count; for example, canUseCount 3 leaves
                    // remainingTrialCount at 2.
                    remainingTrialCount = canUseCount - 1;
                    if (isTrialChannel && canUseCount > 0) {
                        int lteValue = getLteValue();
                        // The trial title is shown only when the LTE package reports a positive
                        // number of remaining times.
                        if (lteValue > 0) {
                            getView().showDeviceName(deviceWrapper, ContactPlaybackContract.MODE_NORMAL, getContext().getString(ResourceIds.MAIN_PLAY_BK_TRIAL, lteValue + ""));
                        }
                    }

                    // A use is consumed when nothing is left or when the "preview_with_playback"
                    // flag is still unset. The flag is set first, so while uses remain only the
                    // first pass consumes one; once canUseCount reaches 0, every pass consumes
                    // again.
                    if (canUseCount <= 0 || !IOTOnTrialTipsTool.getInstance().getPackageFlag("preview_with_playback", false)) {
                        IOTOnTrialTipsTool.getInstance().setPackageFlag("preview_with_playback", true);
                        // The argument passed to consumeTrialOnce depends only on whether the
                        // package type equals -1.
                        if (lte.getPackageType() == -1) {
                            lte.consumeTrialOnce(true);
                        } else {
                            lte.consumeTrialOnce(false);
                        }
                    }
                } else if (isTrialChannel && trialStopTime > 0L && trialStartTime > 0L) {
                    // Stop time is multiplied by 1000 before comparing with currentTimeMillis, so
                    // it is read as seconds; a stop time of 100 becomes 100000 ms.
                    timeTrialAvailable = System.currentTimeMillis() < trialStopTime * 1000L;
                }
            }
        }

    }

    @Override
    public void detachView() {
        // Sets theme colour slots 1 and 2 from fixed hex values before the feature-specific
        // adjustments below.
        getView().setThemeColor(1, Color.parseColor("#F8E9DA"));
        getView().setThemeColor(2, Color.parseColor("#F8BD82"));
        // isSmartMotionSettingShowing returns a Boolean, so the null check keeps a missing value
        // from unboxing and treats it as false.
        boolean smartMotionSettingShowing = deviceWrapper.getDevice().getOptions().isSmartMotionSettingShowing() != null && deviceWrapper.getDevice().getOptions().isSmartMotionSettingShowing();
        if (smartMotionSettingShowing) {
            getView().showSmartMotionSetting();
        }

        if (deviceWrapper.isOneNetDevice()) {
            getView().showOneNetStyle();
        }

        // A display height setting of exactly 1 switches the player to a square 1.0 aspect ratio;
        // any other value leaves the ratio untouched.
        if (deviceWrapper.getDisplay().getDisplaySettings().getHeight() == 1) {
            getView().setPlayerRatio(1.0f);
        }

    }

    /**
     * Gives false early when LTE is unsupported, the trial feature is disabled, or the package
     * list changed after the trial. Otherwise it refreshes the trial fields and answers from them.
     * With enabled true, either a time-based or a count-based trial is enough; with enabled false,
     * only a count-based one counts.
     */
    @Override
    public boolean applyChange(boolean enabled) {
        DeviceInfoProvider lte = deviceWrapper.getLTE();

        if (!lte.isSupport()) {
            return false;
        } else if (!isLteTrialEnabled()) {
            return false;
        } else if (lte.isPackageListChangedAfterTrial()) {
            return false;
        } else {
            IOTOnTrialTipsTool.OnTrialCacheBean trialBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
            long trialStopTime = trialBean.getStopTime();
            long trialStartTime = trialBean.getStartTime();
            final int canUseCount = trialBean.getIotCardTotalTimes() > 0 ? trialBean.getIotCardCanUseCnt() : trialBean.getPackageCanUseCnt();
            final int totalCount = trialBean.getIotCardTotalTimes() > 0 ? trialBean.getIotCardTotalTimes() : trialBean.getPackageTotalTimes();
            if (totalCount > 0) {
                trialAvailable = canUseCount > 0;
                // Unlike hideLoading, this stores the usable count without subtracting one.
                remainingTrialCount = canUseCount;
            } else if (trialStopTime > 0L && trialStartTime > 0L) {
                timeTrialAvailable = System.currentTimeMillis() < trialStopTime * 1000L;
            }

            if (enabled) {
                return timeTrialAvailable || trialAvailable;
            } else {
                return trialAvailable;
            }
        }
    }

    @Override
    public int getRemainingTrialCount() {
        // Refreshes the stored value only for LTE devices with a count-based trial. In every other
        // case it returns the last stored value, which can be the initial -100 or hideLoading's
        // count minus one.
        if (deviceWrapper.getLTE().isSupport()) {
            IOTOnTrialTipsTool.OnTrialCacheBean trialBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
            int canUseCount = trialBean.getIotCardTotalTimes() > 0 ? trialBean.getIotCardCanUseCnt() : trialBean.getPackageCanUseCnt();
            if ((trialBean.getIotCardTotalTimes() > 0 ? trialBean.getIotCardTotalTimes() : trialBean.getPackageTotalTimes()) > 0) {
                remainingTrialCount = canUseCount;
            }
        }
        return remainingTrialCount;
    }

    @Override
    public Integer getSelectedIndex() {
        // Delegates to CloudStatusUtils with the wrapper for the current channel.
        return CloudStatusUtils.getCloudType(getWrapper(channel));
    }


    @Override
    public void hideIndicator() {
        // After the first call, every later call clears the middle banner at once, even if the
        // first request has not answered yet.
        if (middleBannerRequested) {
            getView().showMiddleBanner(null);
            return;
        }
        middleBannerRequested = true;

        ApiManager.peekInstance().getUserApi().getAdvertisement(null, "playbackCloudBannerMiddle",
                LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer errorCode, LoginUserInfo loginUserInfo, IOException e) {
                        // The network callback can arrive after onDestroy; the null handler check
                        // drops it, and the post moves all view work onto the main looper.
                        if (mainHandler == null) return;
                        mainHandler.post(() -> {

                            if (getView() == null) return;

                            // Only errorCode 1 goes on to read the list. Any other code, or a
                            // missing or empty list, clears the middle banner. Because errorCode
                            // is an Integer, the comparison unboxes it.
                            if (errorCode == 1) {
                                LoginUserInfo response = loginUserInfo;
                                if (response == null || response.getList() == null || response.getList().size() == 0) {
                                    getView().showMiddleBanner(null);
                                    return;
                                } else {
                                    // Every entry with a non-empty image URL gets its own
                                    // ImageView and Glide load, and each successful load calls
                                    // showMiddleBanner. With several entries the view receives one
                                    // call per loaded image, in whatever order the loads finish.
                                    for (int i = 0, c = response.getList().size(); i < c; i++) {
                                        LoginUserInfo.AdvUrlClass advUrlClass = response.getList().get(i);
                                        String adUrl = advUrlClass.getImg_loadurl();
                                        if (!TextUtils.isEmpty(adUrl)) {
                                            ImageView adPoster = new ImageView(getContext());
                                            adPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                                            RequestBuilder<Drawable> builder = Glide.with(AppManager.getInstance().getContext()).load(adUrl)
                                                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL));
                                            builder.listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    if (mainHandler != null) {
                                                        mainHandler.post(() -> {
                                                            if (getView() == null) return;
                                                            // The poster's height follows the screen width minus
                                                            // 12 dp on each side, scaled by the image's
                                                            // height-to-width ratio. For example, a 1080 px
                                                            // screen at 3x density gives 1080 - 72 = 1008, and a
                                                            // 600x200 image (ratio 0.333) gives a height of 336.
                                                            float ratio = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth();
                                                            int viewHeight = (int) ((DensityUtils.getDisplayMetrics(getContext()).widthPixels - 2f * DensityUtils.dp2px(getContext(), 12)) * ratio);

                                                            adPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));

                                                            adPoster.setOnClickListener(v -> {
                                                                ADInfo.DataBean data = new ADInfo.DataBean();
                                                                data.setAdvType(advUrlClass.getAdv_type());
                                                                data.setADImageUrl(advUrlClass.getImg_loadurl());
                                                                data.setADSkipUrl(advUrlClass.getImg_skipurl());
                                                                // Clicks report the placement code 14, which
                                                                // buildArgs later uses to choose the no-buy refer
                                                                // tag.
                                                                getView().onBannerClicked(data, 14);
                                                            });

                                                            if (getView() != null)
                                                                getView().showMiddleBanner(adPoster);
                                                        });
                                                    }
                                                    // Returning false lets Glide go on and put the
                                                    // drawable into adPoster as usual.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    if (mainHandler != null) {
                                                        mainHandler.post(() -> {
                                                            if (getView() == null) return;
                                                            // A failed image load clears the middle banner.
                                                            getView().showMiddleBanner(null);
                                                        });
                                                    }
                                                    return false;
                                                }
                                            });
                                            builder.into(adPoster);
                                        }
                                    }
                                }
                            } else {
                                getView().showMiddleBanner(null);
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks with a null token drops every post still pending, and nulling the
        // field makes any later callback bail out at its handler check.
        super.onDestroy();
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }
    }

    @Override
    public void clearCache() {
        // Once the close button has stored a close time, the TF banner is skipped for the rest of
        // that day, judged in GMT.
        if (DateUtils.isSameDay(System.currentTimeMillis(),
                HabitCache.getFloatCloseTime("eseecloud_playbackTfBanner"),
                "GMT")) return;

        if (tfBannerRequested) {
            getView().showTfBanner(null, null);
            return;
        }
        tfBannerRequested = true;

        ApiManager.peekInstance().getUserApi().getAdvertisement(null, "eseecloud_playbackTfBanner",
                LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer errorCode, LoginUserInfo loginUserInfo, IOException e) {
                        if (mainHandler == null) return;
                        mainHandler.post(() -> {
                            if (getView() == null) return;
                            if (errorCode == 1) {
                                LoginUserInfo response = loginUserInfo;
                                // A null list returns without touching the banner. An empty list,
                                // or one that filtering empties, also shows nothing; so does any
                                // errorCode other than 1.
                                if (response == null || response.getList() == null) {
                                    //ignore fail
                                    return;
                                }

                                // Entries are removed in place, and i is stepped back so the entry
                                // shifted into the freed slot is checked too. LTE devices with
                                // capabilities drop adv_type 2, and cloud devices drop adv_type 1.
                                // For example, [2, 1, 2] on LTE leaves [1].
                                for (int i = 0; i < response.getList().size(); i++) {

                                    LoginUserInfo.AdvUrlClass urlClass = response.getList().get(i);
                                    if (deviceWrapper.getInfo().getCapabilities() != null
                                            && deviceWrapper.getLTE().isSupport()) {//是否lte
                                        if (2 == urlClass.getAdv_type()) {
                                            response.getList().remove(i);
                                            i--;
                                        }

                                    } else if (deviceWrapper.getCloud().isSupport()) {//是否云存储
                                        if (1 == urlClass.getAdv_type()) {
                                            response.getList().remove(i);
                                            i--;
                                        }
                                    }

                                }

                                if (response.getList().size() > 0) {
                                    // A single random survivor is shown, so repeated sessions can
                                    // show different ads.
                                    LoginUserInfo.AdvUrlClass advUrlClass = response.getList().get(new Random().nextInt(response.getList().size()));

                                    String adUrl = advUrlClass.getImg_loadurl();
                                    if (!TextUtils.isEmpty(adUrl)) {
                                        ImageView adPoster = new ImageView(getContext());
                                        adPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                                        ImageView adClose = new ImageView(getContext());
                                        // The close icon is a 12 dp square, centred vertically at
                                        // the end edge with an 8 dp end margin.
                                        int outlineSize = DensityUtils.dp2px(getContext(), 12);
                                        FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(outlineSize, outlineSize);
                                        closeParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                                        closeParam.setMargins(0, 0, DensityUtils.dp2px(getContext(), 8), 0);
                                        adClose.setLayoutParams(closeParam);
                                        adClose.setImageResource(R.mipmap.ic_cloud_close_refer);

                                        RequestBuilder<Drawable> builder = Glide.with(AppManager.getInstance().getContext()).load(adUrl)
                                                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL));
                                        builder.listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                if (mainHandler != null) {
                                                    mainHandler.post(() -> {
                                                        if (getView() == null) return;
                                                        float ratio = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth();
                                                        int viewHeight = (int) ((DensityUtils.getDisplayMetrics(getContext()).widthPixels - 2f * DensityUtils.dp2px(getContext(), 12)) * ratio);

                                                        adPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));

                                                        // The poster and the close button go to the view
                                                        // together, and only after the image has loaded and
                                                        // been sized.
                                                        if (getView() != null)
                                                            getView().showTfBanner(adPoster, adClose);
                                                    });
                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                // A failed load shows nothing and leaves the banner
                                                // as it was.
                                                return false;
                                            }
                                        });
                                        builder.into(adPoster);

                                        adPoster.setOnClickListener(v -> {
                                            ADInfo.DataBean data = new ADInfo.DataBean();
                                            data.setAdvType(advUrlClass.getAdv_type());
                                            data.setADImageUrl(advUrlClass.getImg_loadurl());
                                            data.setADSkipUrl(advUrlClass.getImg_skipurl());
                                            // Clicks report placement code 12.
                                            getView().onBannerClicked(data, 12);
                                        });

                                        adClose.setOnClickListener(v -> {
                                            // Stores the close time before hiding, so later
                                            // clearCache calls on the same GMT day return early.
                                            HabitCache.markFloatClose("eseecloud_playbackTfBanner");
                                            getView().hideTfBanner();
                                        });
                                    }

                                }
                            }
                        });
                    }
                });
    }


    @Override
    public void onRefreshAll() {
        // The cloud banner is requested only when the current channel's cloud service is paid; the
        // day check and flag below work as in clearCache.
        if (!isEnabledState()) return;

        if (DateUtils.isSameDay(System.currentTimeMillis(),
                HabitCache.getFloatCloseTime("eseecloud_playbackCloudBanner"),
                "GMT")) return;

        if (playbackBannerRequested) {
            getView().showCloudBanner(null, null);
            return;
        }

        playbackBannerRequested = true;

        ApiManager.peekInstance().getUserApi().getAdvertisement(null, "eseecloud_playbackCloudBanner",
                LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer errorCode, LoginUserInfo loginUserInfo, IOException e) {
                        if (mainHandler == null) return;
                        mainHandler.post(() -> {
                            if (getView() == null) return;
                            if (errorCode == 1) {
                                LoginUserInfo response = loginUserInfo;
                                if (response == null || response.getList() == null) {
                                    return;
                                }

                                // Uses the same in-place filter as clearCache: LTE devices with
                                // capabilities drop adv_type 2, and cloud devices drop adv_type 1.
                                for (int i = 0; i < response.getList().size(); i++) {

                                    LoginUserInfo.AdvUrlClass urlClass = response.getList().get(i);
                                    if (deviceWrapper.getInfo().getCapabilities() != null
                                            && deviceWrapper.getLTE().isSupport()) {//是否lte
                                        if (2 == urlClass.getAdv_type()) {
                                            response.getList().remove(i);
                                            i--;
                                        }

                                    } else if (deviceWrapper.getCloud().isSupport()) {//是否云存储
                                        if (1 == urlClass.getAdv_type()) {
                                            response.getList().remove(i);
                                            i--;
                                        }
                                    }

                                }

                                if (response.getList().size() > 0) {
                                    // Picks one random survivor; an empty list after filtering
                                    // shows nothing.
                                    LoginUserInfo.AdvUrlClass urlClass = response.getList().get(new Random().nextInt(response.getList().size()));

                                    String adUrl = urlClass.getImg_loadurl();
                                    if (!TextUtils.isEmpty(adUrl)) {
                                        ImageView adPoster = new ImageView(getContext());
                                        adPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                        ImageView adClose = new ImageView(getContext());
                                        int outlineSize = DensityUtils.dp2px(getContext(), 12);
                                        FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(outlineSize, outlineSize);
                                        closeParam.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                                        closeParam.setMargins(0, 0, DensityUtils.dp2px(getContext(), 8), 0);
                                        adClose.setLayoutParams(closeParam);
                                        adClose.setImageResource(R.mipmap.ic_cloud_close_refer);

                                        RequestBuilder<Drawable> builder = Glide.with(AppManager.getInstance().getContext()).load(urlClass.getImg_loadurl())
                                                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL));
                                        builder.listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                if (mainHandler != null) {
                                                    mainHandler.post(() -> {
                                                        if (getView() == null) return;
                                                        float ratio = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth();
                                                        int viewHeight = (int) ((DensityUtils.getDisplayMetrics(getContext()).widthPixels - 2f * DensityUtils.dp2px(getContext(), 12)) * ratio);

                                                        adPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight));

                                                        if (getView() != null)
                                                            getView().showCloudBanner(adPoster, adClose);
                                                    });
                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }
                                        });
                                        builder.into(adPoster);

                                        adPoster.setOnClickListener(v -> {
                                            ADInfo.DataBean data = new ADInfo.DataBean();
                                            data.setAdvType(urlClass.getAdv_type());
                                            data.setADImageUrl(urlClass.getImg_loadurl());
                                            data.setADSkipUrl(urlClass.getImg_skipurl());
                                            // Clicks report placement code 11.
                                            getView().onBannerClicked(data, 11);
                                        });

                                        adClose.setOnClickListener(v -> {
                                            // Marks the cloud banner key closed, so onRefreshAll
                                            // skips it for the rest of that GMT day.
                                            HabitCache.markFloatClose("eseecloud_playbackCloudBanner");
                                            getView().hideCloudBanner();
                                        });
                                    }

                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void updateUi() {
        // Runs only for single, non-shared devices that support cloud storage but have not paid
        // for this channel.
        if (deviceWrapper.isGroup() || deviceWrapper.isFromShare()) return;
        if (deviceWrapper.getCloud().isSupport()) {
            if (!deviceWrapper.getCloud().isCloudPaid(channel)) {
                // Shares the "playbackCloudBannerMiddle" key with hideIndicator's request, but
                // only this method checks and writes the close time for it.
                if (DateUtils.isSameDay(System.currentTimeMillis(),
                        HabitCache.getFloatCloseTime("playbackCloudBannerMiddle"),
                        "GMT")) return;

                ApiManager.peekInstance().getUserApi().getAdvertisement(null, "playbackCloudBannerMiddle",
                        LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                            @Override
                            public void onResultBack(Integer errorCode, LoginUserInfo loginUserInfo, IOException e) {
                                if (mainHandler == null) return;
                                mainHandler.post(() -> {
                                    if (getView() == null) return;
                                    if (errorCode == 1) {
                                        LoginUserInfo response = loginUserInfo;
                                        if (response == null || response.getList() == null) {
                                            //ignore fail
                                            return;
                                        }

                                        // Each entry with a non-empty image URL posts its own
                                        // notification. Every post calls onMiddleBannerAvailable
                                        // and marks the key closed, so N usable entries give N
                                        // calls, and later updateUi calls that day return before
                                        // requesting.
                                        for (int i = 0, c = response.getList().size(); i < c; i++) {
                                            LoginUserInfo.AdvUrlClass advUrlClass = response.getList().get(i);
                                            String adUrl = advUrlClass.getImg_loadurl();
                                            if (!TextUtils.isEmpty(adUrl)) {
                                                if (mainHandler != null) {
                                                    mainHandler.post(() -> {
                                                        if (getView() == null) return;
                                                        getView().onMiddleBannerAvailable();
                                                        HabitCache.markFloatClose("playbackCloudBannerMiddle");
                                                    });
                                                }
                                            }

                                        }
                                    }
                                });
                            }
                        });
            }
        }
    }

    @Override
    public boolean isEnabledState() {
        // Looks up the wrapper for the current channel rather than using deviceWrapper directly,
        // then asks whether that channel's cloud service is paid.
        return getWrapper(channel).getCloud().isCloudPaid(channel);
    }

    @Override
    public boolean isActive() {
        // Evaluation short-circuits, so isLteAvailable and its display-settings side effect run
        // only while the static enableAutoRefresh flag is still true.
        boolean result = deviceWrapper != null && deviceWrapper.getLTE().isSupport() && DisplayConfig.enableAutoRefresh && isLteAvailable();
        if (result) {
            // Clearing the static flag makes this a one-shot: later calls, from this or any other
            // presenter reading DisplayConfig, return false until the flag is set again.
            DisplayConfig.enableAutoRefresh = false;
        }

        return result;
    }

    @Override
    public Bundle buildArgs(ADInfo.DataBean data, int from) {
        // An empty skip URL returns null before any click log is uploaded.
        if (TextUtils.isEmpty(data.getADSkipUrl())) return null;
        Bundle args = null;
        // Substring tests run in this order, so a URL containing both "cloudstore" and "iotstore"
        // is routed with from 12.
        if (data.getADSkipUrl().contains("cloudstore")) {
            args = new Bundle();
            args.putInt("from", 12);
        } else if (data.getADSkipUrl().contains("iotstore")) {
            args = new Bundle();
            args.putInt("from", 22);
        } else if (data.getADSkipUrl().contains("servicemap")) {

            // The service map gets an empty bundle with no "from" value only for CN, HK, TW or MO
            // locales with ODM_STYLE on. Every other case shows a toast and returns null.
            String countryCode = getContext().getResources().getConfiguration().locale.getCountry();
            if (("CN".equals(countryCode) || "HK".equals(countryCode)
                    || "TW".equals(countryCode) || "MO".equals(countryCode)) && ListConstants.ODM_STYLE) {
                //这里是特殊跳转,不通过getView来执行跳转
                args = new Bundle();
            } else {
                getView().showToast(ResourceIds.MAIN_MICRO_SERVICE_NO_SUPPORT);
            }
        } else if (data.getADSkipUrl().contains("suggestcenter")) {
            args = new Bundle();
            args.putInt("from", 29);
        } else if (data.getADSkipUrl().contains("email")) {
            args = new Bundle();
            args.putInt("from", 36);
        } else {
            // Unrecognised URLs are opened directly and return null, but the click is still logged
            // below.
            getView().openUri(Uri.parse(data.getADSkipUrl()));
        }

        // The click log is uploaded for every non-empty skip URL, whichever branch ran. Its id is
        // the current time in milliseconds as text, and its duration is now minus getExDur(), cast
        // to int.
        AdLogCollector collector = new AdLogCollector(from);
        collector.markClicked();
        collector.setAdId(System.currentTimeMillis() + "");
        collector.setMediaUrl(data.getADImageUrl());
        collector.setUrl(data.getADSkipUrl());
        collector.setExDuration((int) (System.currentTimeMillis() - data.getExDur()));
        collector.markShown(false);
        collector.upload();

        if (args != null) {
            // Placement 14 (the middle banner) gets the no-buy refer tag; every other placement
            // gets the general playback banner tag.
            args.putString(ReferConstant.REFER_FROM, from == 14 ? ReferConstant.CloudStoreV03.REFER_PLAYBACK_CLOUD_NOBUY_BANNER.referTag : ReferConstant.CloudStoreV03.REFER_PLAYBACK_BANNER.referTag);
        }
        return args;
    }

    @Override
    public Bundle getArgs() {
        Bundle args = new Bundle();
        // The UID is always present, and a device without LTE support gets a bundle holding only
        // the UID.
        args.putString("uid_key", deviceWrapper.getUID());

        DeviceInfoProvider lte = deviceWrapper.getLTE();
        if (lte.isSupport()) {
            // When getOit4G() is 1, a mini-program config makes the view bind a listener and the
            // method return null. An empty recharge URL together with a non-empty service request
            // URL also returns null. Every other case puts from 22, plus the recharge URL when
            // there is one.
            if (HabitCache.getOit4G() == 1) {
                String countryCode = lte.getServiceReqUrl();
                String lteUrl = lte.getRechargeUrl();
                if (lte.getMiniProgramConfig() != null) {
                    getView().bindListener(lte, args);
                    return null;
                } else if (TextUtils.isEmpty(lteUrl) && !TextUtils.isEmpty(countryCode)) {
                    return null;
                } else {
                    args.putInt("from", 22);
                    if (!TextUtils.isEmpty(lteUrl)) {
                        args.putString("recharge_url", lteUrl);
                    }
                }
            } else {
                // With any other getOit4G() value, the args carry from 24 and the device's cloud
                // status under "channel".
                args.putInt("from", 24);
                args.putInt("channel", deviceWrapper.getCloud().getCloudStatus());
            }
        }
        return args;
    }
}
