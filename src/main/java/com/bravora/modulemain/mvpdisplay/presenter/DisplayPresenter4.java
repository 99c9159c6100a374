/*
 * Drives the live-preview control panel for one device or device group: restoreState reads a uid,
 * channel and "from" value from a Bundle, and onAttached then configures the logger, title,
 * display settings and background work only if a wrapper was found for that uid. onAttached starts
 * a 3-second net-speed loop on a main-thread handler, registers a local receiver for nickname
 * changes and may fetch a promotional ad; onDetach stops the loop and unregisters the receiver.
 * setPlaybackRate hands in the PlayerController and applies ratios, display mode, channel settings
 * and thumbnails in a fixed order. Every aspect change ends in setScaleMode, which writes to
 * DisplaySettings and the view. Ad image URLs and the language they were fetched under are static,
 * so they are shared by all instances.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.FishParam;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlPresenter;
import com.bravora.modulemain.pojo.DisplayItemInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.CloudStatusUtils;
import com.bravora.modulemain.utils.PreviewDisplayUtils;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for the live preview control panel.
 */
public class DisplayPresenter4 extends BasePresenter<LiveControlView> implements LiveControlPresenter {

    /**
     * Resolved in restoreState; most methods dereference it directly, so they need restoreState to
     * have found the uid.
     */
    private DeviceWrapper deviceWrapper;
    /**
     * The wrapper's DeviceInstance, used for players, channel controllers and option lookups; set
     * only when the wrapper was found.
     */
    private DeviceInstance device;

    /**
     * Index of the selected channel; getChannelCount returns this value and setChannel reacts only
     * when it changes.
     */
    private int channel;
    /**
     * Read from the "from" bundle key and used only by loadAdvertisement.
     */
    private int fromSource;
    /**
     * Null until setPlaybackRate stores it, which is why applyTextureRatio and
     * applyChannelSettings test it before use.
     */
    private @Nullable PlayerController player;

    /**
     * Built lazily on the first setEnabled call and reused afterwards; groupDisplayItems holds the
     * full-screen variant.
     */
    private @Nullable List<MultiItemData> displayItems;
    private @Nullable List<MultiItemData> groupDisplayItems;

    /**
     * Static, so a URL fetched by one presenter is reused by later ones until the language
     * changes.
     */
    private static String adImageUrl;
    private static String iotAdImageUrl;
    private static String lastLanguage;

    /**
     * Created in onAttached; setDeviceName and loadAdvertisement read it and so need onAttached to
     * have run.
     */
    private PreferenceStore settingsCache;

    /**
     * Set in onAttached and cleared in onDetach so the receiver is unregistered at most once.
     */
    private BroadcastReceiver localReceiver;

    /**
     * Bound to the main looper, so refreshTask and the delayed title refresh run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void restoreState(@NonNull Bundle data) {
        String uid = data.getString("uid_key");
        channel = data.getInt("channel");
        // Missing "from" defaults to 4, the only value for which ads are considered.
        fromSource = data.getInt("from", 4);
        // Single devices are searched first; the group manager is tried only when no device
        // matches the uid.
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper == null) {
            deviceWrapper = DeviceGroupManager.getInstance().getWrapper(uid);
        }

        // device stays unset when neither manager knows the uid.
        if (deviceWrapper != null) {
            device = deviceWrapper.getDevice();
        }
    }

    @Override
    protected void onAttached() {
        // Without a resolved wrapper nothing is configured, no task is posted and no receiver is
        // registered.
        if (deviceWrapper == null) return;

        PlayerEventLogger playLogger = getView().getEventLogger();
        playLogger.setDeviceId(deviceWrapper.getUID());
        // The full-screen flag is taken from isGroup, and the net type is 1 when LTE is supported,
        // else 0.
        playLogger.setFullScreen(deviceWrapper.isGroup());
        playLogger.setDeviceModel(deviceWrapper.getModel());
        playLogger.setDeviceNetType(deviceWrapper.getLTE().isSupport() ? 1 : 0);
        playLogger.setDeviceType(getDeviceType());
        playLogger.setLkv(deviceWrapper.isLvDevice());

        // Runs before any display setup so channel players left over from an earlier session are
        // released first.
        releasePlayers();

        // Smoothing and deinterlacing are switched off on every attach, whatever was stored
        // before.
        deviceWrapper.getDisplay().getDisplaySettings().setSmoothing(false);
        deviceWrapper.getDisplay().getDisplaySettings().setDeinterlace(false);

        refreshTitle();

        // First tick comes after 3 seconds; each run reposts itself, so the loop continues until
        // onDetach removes it.
        handler.postDelayed(refreshTask, 3000);
        settingsCache = new PreferenceStore(getContext().getApplicationContext(), "setting");
        // Copies the stored play setting onto the device each time the panel attaches.
        deviceWrapper.getDevice().setPlaySetting(settingsCache.getPlaySetting());

        // Refreshes the title and default nickname 2 seconds after a nickname-change broadcast,
        // but only in portrait orientation; in landscape the broadcast is ignored.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("device_nick_changed".equals(intent.getAction())) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        handler.postDelayed(() -> {
                            refreshTitle();
                            SettingTextUtils.applyDefaultNickname(deviceWrapper, device);
                        }, 2000);
                    }
                }
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(localReceiver, new IntentFilter("device_nick_changed"));

        // Called last because it reads settingsCache, which is created above.
        loadAdvertisement();
    }


    @Override
    public void onDetach() {
        // Removing the pending callback stops the loop, since refreshTask only reschedules itself
        // from inside run.
        handler.removeCallbacks(refreshTask);

        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(localReceiver);
            // Cleared so a second onDetach skips the unregister call.
            localReceiver = null;
        }

        super.onDetach();
    }

    @Override
    public boolean isLensSupportLinkageDevice() {
        return deviceWrapper.isLensSupportLinkageDevice();
    }

    @Override
    public boolean isMultiLensDevice() {
        // True for linkage and non-linkage multi-lens devices and also for close-up devices, since
        // isAudioOn returns isCloseupDevice.
        return deviceWrapper.isLensSupportLinkageDevice() ||
                deviceWrapper.isLensNotSupportLinkageDevice() || isAudioOn();
    }

    @Override
    public int getIndex() {
        // Returns the stored pan offset of the current channel; 180, 360 and 720 are the values
        // the rest of this class assigns or tests.
        return deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(channel);
    }

    @Override
    public void setVolume(int mode, float value) {
        // Does nothing unless the device offers more than one ratio.
        if (!PreviewDisplayUtils.hasMultipleRatios(deviceWrapper)) return;
        int defaultMode = deviceWrapper.getDisplay().getDisplaySettings().getFilterMode();
        float value1 = deviceWrapper.getDisplay().getDisplaySettings().getOpacity();
        // Groups and multi-channel devices not shown as multi-on-single take this branch: one
        // channel gets custom mode 3 with the given value, more channels get mode 2.
        if (deviceWrapper.isGroup() || deviceWrapper.getChannelCount() != 1 && !deviceWrapper.isMultiOnSingle()) {
            if (deviceWrapper.getChannelCount() == 1) {
                if (defaultMode != 3) {
                    setScaleMode(3, value);
                } else {
                    // The stored opacity is compared with the value cut to two decimals, so 1.555
                    // becomes 155 / 100f = 1.55 and no call is made if 1.55 is already stored.
                    if (value1 != ((int) (value * 100)) / 100f) {
                        setScaleMode(3, value);
                    }
                }
            } else {
                if (defaultMode != 2) {
                    setScaleMode(2, value);
                }
            }
        } else {
            // For a single view, a positive pan offset selects mode 0 unless the stored mode is 1;
            // otherwise custom mode 3 is applied as above.
            if (deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(mode) > 0) {
                if (defaultMode != 1) {
                    setScaleMode(0);
                }
            } else {
                if (defaultMode != 3) {
                    setScaleMode(3, value);
                } else {
                    if (value1 != ((int) (value * 100)) / 100f) {
                        setScaleMode(3, value);
                    }
                }
            }
        }
    }

    @Override
    public int getChannelCount() {
        // Returns the selected channel index, not a channel total.
        return channel;
    }

    @Override
    public void setDeviceName(String uid) {
        // Appends the uid to the list of devices whose ad was closed; passing through a HashSet
        // drops duplicates, so adding "a" to [a, b] still stores two entries, in no fixed order.
        List<String> list = settingsCache.getAdClosedDevices();
        list.add(uid);
        settingsCache.setAdClosedDevices(new ArrayList<>(new HashSet<>(list)));
    }

    @Override
    public void setChannel(int channel) {
        // Same-channel calls are ignored; only multi-on-single devices update their title, display
        // mode and channel settings, in that order.
        if (this.channel != channel) {
            this.channel = channel;
            if (deviceWrapper.isMultiOnSingle()) {
                getView().setTitle(deviceWrapper.getCameraInfo(this.channel).getName());
                applyDisplayMode();
                applyChannelSettings();
            }
        }
    }

    @Override
    public void setWindowMode(int brightness) {
        // Writes through the same setter applyChannelSettings uses for its install-mode default on
        // this channel.
        deviceWrapper.getDisplay().getDisplaySettings().setDimensions(brightness, channel);
    }

    /**
     * Writes through the same setter applyChannelSettings uses to store its default quality for
     * the selected channel.
     */
    @Override
    public void selectItem(int channel) { deviceWrapper.getDisplay().getDisplaySettings().setOffset(channel, this.channel); }

    /**
     * Codes for the event logger: 0 single or unmatched, 1 battery, 2 NVR, 4 gateway, 5 touch NVR.
     * Checks run in this order, so a device that is both single and battery gets 0.
     */
    public int getDeviceType() {
        if (deviceWrapper.isSingleDev()) {
            return 0;
        } else if (deviceWrapper.isBatteryDev()) {
            return 1;
        } else if (deviceWrapper.isNVR()) {
            return 2;
        } else if (deviceWrapper.isGateway()) {
            return 4;
        } else if (deviceWrapper.isTouchNVR()) {
            return 5;
        } else {
            return 0;
        }
    }

    @Override
    public void reloadList() {
        // Passes the wrapper's real channel count to the view, unlike getChannelCount.
        getView().showChannelCount(deviceWrapper.getChannelCount());
    }

    /**
     * 刷新标题及设置入口的显示状态
     */
    public void refreshTitle() {
        LiveControlView titleBarView = getView();
        // The view can be gone when this runs from the delayed nickname callback, so a null view
        // ends the call.
        if (null == titleBarView) {
            return;
        }
        String nick = "";
        // Name priority: group name, then demo description, then for multi-on-single devices the
        // camera name of a non-negative channel, else the device nickname.
        if (deviceWrapper.isGroup()) {
            nick = deviceWrapper.getGroupInfo().getName();
        } else if (deviceWrapper.isDemo()) {
            nick = deviceWrapper.getDemoInfo(channel).getDesc();
        } else {
            if (deviceWrapper.isMultiOnSingle()) {
                nick = (channel < 0) ? deviceWrapper.getInfo().getNickname() : deviceWrapper.getCameraInfo(channel).getName();
            } else {
                nick = deviceWrapper.getInfo().getNickname();
            }
        }
        titleBarView.setTitle(nick);
        // Third-party devices get the menu disabled.
        titleBarView.setMenuEnabled(!deviceWrapper.isThirdDevice());

        // Settings are hidden for groups, demos and shares lacking flag 8; multi-channel devices
        // other than touch NVRs and gateways show them only if they are NVRs; the rest hide them
        // when LTE intercepts.
        if (deviceWrapper.isGroup() || deviceWrapper.isDemo() ||
                (deviceWrapper.isFromShare() && !deviceWrapper.getShare().containsFlags(8))) {
            titleBarView.setSettingVisible(false);
        } else if(deviceWrapper.getChannelCount() > 1 && !deviceWrapper.isTouchNVR() && !deviceWrapper.isGateway()) {
            if(deviceWrapper.isNVR()) {
                titleBarView.setSettingVisible(true);
            } else {
                titleBarView.setSettingVisible(false);
            }
        } else {
            if (deviceWrapper.getLTE().shouldIntercept()) {
                titleBarView.setSettingVisible(false);
            } else {
                titleBarView.setSettingVisible(true);
            }
        }
    }

    @Override
    public boolean isEnabled() { return deviceWrapper.isMultiOnSingle() && deviceWrapper.isPanoramaDev(channel); }

    @Override
    public boolean isAudioOn() {return deviceWrapper.isCloseupDevice(); }

    @Override
    public boolean isBinocularDevice() { return deviceWrapper.isBinocularDevice(); }

    /**
     * Builds the display-mode list and picks the entry to highlight from the current channel's
     * stored sharpness value.
     */
    @Override
    public void setEnabled(boolean isGroupCall) {
        int currentValue = deviceWrapper.getDisplay().getDisplaySettings().getSharpness(channel);
        // The view receives a new list each time, though its items are the cached MultiItemData
        // objects.
        List<MultiItemData> datas = new ArrayList<>();

        // The full-screen list is used for group calls unless the current channel's pan offset is
        // 720.
        if (isGroupCall && deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(channel) != 720) {
            if (null == groupDisplayItems) {
                // initDisplayItems is called before reading the items the list is built from.
                PreviewDisplayUtils.initDisplayItems();
                List<DisplayItemInfo> items = PreviewDisplayUtils.getFullScreenDisplayItems();
                groupDisplayItems = new ArrayList<>(items.size());
                for (DisplayItemInfo item : items) {
                    MultiItemData data = new MultiItemData();
                    data.setValue(item.getModeParameter());
                    data.setSelectedImgResId(item.getIconPress());
                    data.setUnselectedImgResId(item.getIconNormal());
                    data.setDisplayImgResId(item.getIconDisplay());
                    data.setDisplayLandImgResId(item.getIconDisplayLand());
                    groupDisplayItems.add(data);
                }
            }
            datas.addAll(groupDisplayItems);
        } else {
            if (null == displayItems) {
                PreviewDisplayUtils.initDisplayItems();
                List<DisplayItemInfo> items = PreviewDisplayUtils.getDisplayItems();
                displayItems = new ArrayList<>(items.size());
                for (DisplayItemInfo item : items) {
                    MultiItemData data = new MultiItemData();
                    data.setValue(item.getModeParameter());
                    data.setSelectedImgResId(item.getIconPress());
                    data.setUnselectedImgResId(item.getIconNormal());
                    data.setDisplayImgResId(item.getIconDisplay());
                    data.setDisplayLandImgResId(item.getIconDisplayLand());
                    displayItems.add(data);
                }
            }
            datas.addAll(displayItems);
        }

        // Example: item values [2, 1, 3] with stored value 7 find no match, so the fallback below
        // picks the index of value 1, which is 1; if no item has value 1, position 0 is used.
        int position = -1;
        for (int countLine = 0; countLine < datas.size(); countLine++) {
            if (datas.get(countLine).getValue() == currentValue) {
                position = countLine;
                break;
            }
        }

        if (position == -1) {
            position = 0;
            for (int countLine = 0; countLine < datas.size(); countLine++) {
                if (datas.get(countLine).getValue() == 1) {
                    position = countLine;
                    break;
                }
            }
        }
        getView().showDisplayModes(datas, position);
    }

    // 每 3 秒刷新一次网速显示
    private final Runnable refreshTask = new Runnable() {
        // Stall checks stay off until the first sample with positive speed; failCount counts
        // below-threshold samples.
        private boolean firstRun = true;
        private int failCount = 0;

        // Type 0 uses 2 when PROP_STREAM_TYPE is non-zero and 10 otherwise, type 1 uses 10, and
        // any other type gets 0, which a speed of 0 or more never falls below.
        private int getThreshold(AbstractPlayer player) {
            int threshold = 0;
            switch (player.getType()) {
                case 0:
                    threshold = ((Integer) player.getProperties().getOrDefault("PROP_STREAM_TYPE", 0)) != 0 ? 2 : 10;
                    break;
                case 1:
                    threshold = 10;
                    break;
            }

            return threshold;
        }

        private void checkStall(AbstractPlayer player, int speed) {
            // Only devices for which isStandaloneDevMaybe is true are tracked.
            if (!deviceWrapper.isStandaloneDevMaybe()) return;

            // The first positive sample ends the warm-up but is not itself compared with the
            // threshold.
            if (firstRun) {
                if (speed > 0) {
                    firstRun = false;
                }
                return;
            }

            PropertyBag bag = player.getProperties();
            if (bag == null) return;
            int threshold = getThreshold(player);
            // A sample at or above the threshold does not reset failCount, so the fourth low
            // sample after warm-up reaches the branch and the count returns to zero.
            if (speed < threshold) {
                failCount++;
                if (failCount > 3) {
                    switch (player.getType()) {
                        case 0:
                            ((Boolean) bag.get("PROP_STREAM_STATE")).booleanValue();
                            break;
                        case 1:
                            ((Boolean) bag.get("PROP_PLAYBACK_STATE")).booleanValue();
                            break;
                        default:
                            break;
                    }
                    failCount = 0;
                }
            }
        }

        @Override
        public void run() {
            // Reposting happens first, so the 3-second cadence holds no matter which players are
            // skipped below.
            handler.postDelayed(this, 3000);
            // Players are looked up by the hash code of the view's player owner.
            List<AbstractPlayer> players = device.getPlayers(getView().getPlayerOwner().hashCode());
            for (AbstractPlayer player : players) {
                if (null == player || player.isReleased()) {
                    continue;
                }
                Object isPlaying = player.getProperties().get("PROP_PLAYBACK_STATE");
                // A player whose playback state is explicitly false is skipped; a missing state
                // counts as playing.
                if (isPlaying != null && !(boolean) isPlaying) continue;

                // getSpeed is divided by 1024, so 204800 shows as 200; with several players, each
                // one overwrites the shown value and the last wins.
                int speed = player.getSpeed() / 1024;
                getView().showNetSpeed(speed + "");

                checkStall(player, speed);

                if (deviceWrapper.getChannelCount() == 1) {
                    if (3 != player.getType()) {
                        player.getType();
                    }
                }
            }
        }
    };

    // ============================ 缩略图加载逻辑 ============================

    /**
     * 加载设备/通道的缩略图（若可用）
     * 根据设备类型与通道数加载单图或多图，并绑定到控制器
     *
     */
    private void loadThumbnails(PlayerController controller) {
        // One thumbnail is requested for non-group demos, single-channel devices and
        // multi-on-single devices; every other case loads one thumbnail per channel.
        if (!deviceWrapper.isGroup() && (deviceWrapper.isDemo() || (deviceWrapper.getChannelCount() == 1) || deviceWrapper.isMultiOnSingle())) {
            final String mediaKey = deviceWrapper.getMediaKey(channel);
            // The result arrives through a callback, so the controller passed in is captured and
            // used later.
            ThumbManager.getInstance().requestThumb(mediaKey, channel, new ThumbManager.ThumbCallback() {

                @Override
                public void onThumbSelected(ThumbInfo thumbInfo) {
                    // A null ThumbInfo falls back to the thumb already cached for the same key and
                    // channel; if that is missing too, nothing is shown.
                    if (thumbInfo == null) {
                        ThumbInfo thumb = ThumbManager.getInstance().getThumb(mediaKey, channel);
                        if (thumb != null) {
                            // Dual-camera devices, and close-up devices with close-up mode saved,
                            // load the image into the render helper and start live with it; others
                            // just set it as a one-pane thumbnail.
                            if (deviceWrapper.isDualCameraDevice() || (deviceWrapper.isCloseupDevice() && HabitCache.isCloseupMode(deviceWrapper.getUID()))) {
                                getView().getPlayerView().getRenderHelper().loadImage(thumb.getPath());
                                controller.startLive(thumb.getPath(), 1, DisplayPresenter4.this.channel, deviceWrapper.isCloseupDevice(), false);
                            } else {
                                controller.setThumbnail(thumb.getPath(), 1, channel);
                            }
                        }
                    } else {
                        // 针对鱼眼/全景等不同模式设置参数或示例图片
                        applyThumbInfo(controller, thumbInfo);
                    }
                }

            });
        } else {
            // 多头分别展示缩略图：遍历每个通道，根据通道级键加载缩略图
            for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                // Per-channel keys are looked up by the channel controller's config id rather than
                // the index, and channels without a cached thumb are skipped.
                final String mediaKey = deviceWrapper.getMediaKey(i);
                DeviceController device1 = device.getChannel(i);
                ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(mediaKey, device1.getConfigId());

                if (thumbInfo != null) {
                    // The channel count is passed with each image so the controller knows how many
                    // panes the index belongs to.
                    controller.setThumbnail(thumbInfo.getPath(), deviceWrapper.getChannelCount(), i);
                }
            }
        }
    }

    /**
     * 应用缩略图信息到播放控制器（包含鱼眼等特殊参数）
     */
    private void applyThumbInfo(PlayerController controller, ThumbInfo thumbInfo) {
        // 补全部分缺失的宽高，优先使用源分辨率
        if (thumbInfo.getWidth() == 0 && thumbInfo.getSourceWidth() > 0) {
            thumbInfo.setWidth(thumbInfo.getSourceWidth());
        }
        if (thumbInfo.getHeight() == 0 && thumbInfo.getSourceHeight() > 0) {
            thumbInfo.setHeight(thumbInfo.getSourceHeight());
        }
        // If width or height is still not positive after the fill-in, the method returns without
        // drawing or setting any thumbnail.
        if (thumbInfo.getWidth() <= 0 || thumbInfo.getHeight() <= 0) {
            return;
        }

        List<FishParam> params = thumbInfo.getFishParams();
        if (params == null) {
            params = new ArrayList<>();
        }
        // With no fisheye parameters but a known source size, one centred circle is made: a
        // 1920x1080 source gives centre (960, 540) and radius 540.
        if (params.size() == 0 && thumbInfo.getSourceHeight() > 0 && thumbInfo.getSourceWidth() > 0) {
            FishParam param = new FishParam();
            param.setAngleData(null);
            param.setAngleX(0);
            param.setAngleX(0);
            param.setAngleZ(0);
            param.setIndex(0);
            param.setCenterX(thumbInfo.getSourceWidth() / 2F);
            param.setCenterY(thumbInfo.getSourceHeight() / 2F);
            param.setRadius(Math.min(thumbInfo.getSourceWidth(), thumbInfo.getSourceHeight()) / 2F);
            params.add(param);
        }

        if (!params.isEmpty()) {
            // The last drawFrame argument is true only when there are exactly two parameter sets.
            boolean sinceperuse2 = params.size() == 2;
            for (FishParam param : params) {
                // A null angle array is passed with length 0.
                int length = param.getAngleData() != null ? param.getAngleData().length : 0;
                controller.drawFrame(
                        thumbInfo.getWidth(),
                        thumbInfo.getHeight(),
                        param.getCenterX(),
                        param.getCenterY(),
                        param.getRadius(),
                        param.getAngleX(),
                        param.getAngleY(),
                        param.getAngleZ(),
                        param.getIndex(),
                        param.getAngleData(),
                        length,
                        sinceperuse2
                );
            }
        }
        // The thumbnail is set after all frames are drawn, as a single pane at index 0.
        controller.setThumbnail(thumbInfo.getPath(), 1, 0);
    }

    /**
     * For a group, the index picks a member channel and returns the wrapper stored in its config
     * tag; otherwise the presenter's own wrapper is returned unchanged.
     */
    private DeviceWrapper getDeviceAt(int index) {
        DeviceWrapper deviceWrapper = DisplayPresenter4.this.deviceWrapper;
        if (deviceWrapper.isGroup()) {
            DeviceController controller = device.getChannel(index);
            deviceWrapper = (DeviceWrapper) controller.getConfig().getTag();

        }
        return deviceWrapper;
    }

    @Override
    public Integer getSelectedIndex() {
        // Cloud type of the wrapper behind the current channel, which for a group is the member
        // device.
        return CloudStatusUtils.getCloudType(getDeviceAt(channel));
    }

    @Override
    public void onStart() {
        // Opens the settings page on its main screen rather than the frame-setting section.
        openSettingsPage(false);
    }

    private void openSettingsPage(boolean pageToFrameSetting) {
        Bundle arg = new Bundle();
        // The target page gets the eseeid under "uid_key" and "from" set to 10.
        arg.putString("uid_key", deviceWrapper.getInfo().getEseeid());
        arg.putInt("from", 10);

        Class<?> activity;
        // Gateways and touch NVRs always go to the gateway channel page and receive the channel;
        // NVRs go there only when in gateway mode.
        if (deviceWrapper.isGateway() || deviceWrapper.isTouchNVR()) {
            arg.putInt("channel", channel);
            activity = X35DevSettingGwChannelSettingActivity.class;
        } else if (deviceWrapper.isNVR()) {
            arg.putInt("channel", channel);
            // A null gateway-mode value counts as false.
            boolean isGw = (deviceWrapper.getDevice().getOptions().getGatewayMode() != null && deviceWrapper.getDevice().getOptions().getGatewayMode());
            BaseOptionProvider optionController = (BaseOptionProvider) deviceWrapper.getDevice().getOptions();
            JSONObject options = optionController.getOptionJson();
            // When the option JSON is missing, cached options for the device id are installed and
            // gateway mode is checked again, so an NVR can still be routed as a gateway.
            if (!isGw && options == null && DevSettingOptionHelper.getInstance() != null) {
                String key = deviceWrapper.getDevice().getDeviceId();
                if (DevSettingOptionHelper.getInstance().hasOption(key)) {
                    JSONObject deviceOptionJson = DevSettingOptionHelper.getInstance().getOption(key);
                    // Existing option JSON is never replaced.
                    if (optionController.getOptionJson() == null) {
                        optionController.setOptionJson(deviceOptionJson);
                    }
                    isGw = (deviceWrapper.getDevice().getOptions().getGatewayMode() != null && deviceWrapper.getDevice().getOptions().getGatewayMode());
                }
            }

            activity = isGw ? X35DevSettingGwChannelSettingActivity.class : X35DevSettingNvrActivity.class;
        } else if (deviceWrapper.isPanoramaDev() || deviceWrapper.isCChipDevice()) {
            activity = SingleSettingActivityV2.class;
        } else if (deviceWrapper.isBinocularDevice()) {
            activity = X35DevSettingBinocularActivity.class;
        } else {
            activity = X35DevSettingSingleActivity.class;
        }

        arg.putBoolean("page_to_frame_setting", pageToFrameSetting);
        Intent intent = new Intent(getContext(), activity);
        intent.putExtras(arg);

        getView().openPage(intent);
    }

    @Override
    public void setPlaybackRate(PlayerController player, float scaleStream) {
        // Stored so applyTextureRatio, applyChannelSettings and later calls can reach the player.
        this.player = player;

        applyTextureRatio();

        // && binds tighter than ||, so the second test is (multi-lens and not close-up) or
        // binocular. Close-up in close-up mode gets {2, 4}; multi-channel devices {1,
        // scaleStream}; a plain single-channel camera with scaleStream 2 gets {1, 2, 4}.
        float[] ratios = isAudioOn() && HabitCache.isCloseupMode(deviceWrapper.getUID())
                ? new float[]{2, 4}
                : isMultiLensDevice() && !isAudioOn() || isBinocularDevice()
                ? new float[]{1, 2}
                : deviceWrapper.getChannelCount() > 1
                ? new float[]{1, scaleStream}
                : new float[]{1, scaleStream, 4};

        player.setTransformMatrix(ratios);

        player.setQuality(deviceWrapper.getChannelCount());
        player.setThumbnailEnabled(true);
        // Display mode is applied before channel settings, and thumbnails are loaded only when
        // preview thumbnails are enabled.
        applyDisplayMode();
        applyChannelSettings();
        if (PreviewDisplayUtils.isShowPreviewEnabled()) loadThumbnails(player);
        applyPlayerDefaults();
        // A multi-channel device selects screen 0 when getSelectedScreen returns 0.
        if (deviceWrapper.getChannelCount() > 1 && player.getSelectedScreen() == 0) {
            getView().selectScreen(true, 0);
        }

        // Debug is first turned on for single-channel devices with a positive pan offset, then
        // forced off below for devices that are neither CChip, panorama nor multi-on-single, so it
        // stays on only for those three kinds.
        if (deviceWrapper.getChannelCount() == 1
                && deviceWrapper.getDisplay().getDisplaySettings().getPanOffset(channel) > 0) {
            player.setDebug(true);
        }

        if (!deviceWrapper.isCChipDevice() && !deviceWrapper.isPanoramaDev()) {
            if (!deviceWrapper.isMultiOnSingle()) {
                player.setDebug(false);
            }
        }
    }

    private void applyPlayerDefaults() {
        if (deviceWrapper != null) {
            DisplaySettings util = deviceWrapper.getDisplay().getDisplaySettings();
            // Selects screen 0 for single-channel devices whose channel 0 has no positive pan
            // offset.
            if (deviceWrapper.getChannelCount() == 1 && util.getPanOffset(0) <= 0) {
                getView().selectScreen(true, 0);
            }
        }
    }

    private void applyChannelSettings() {
        // Groups, multi-channel IPDDNS devices and gateways while ListConstants.ODM_GW_USE_AS_NVR
        // is set keep their settings untouched.
        if (deviceWrapper.isGroup()) {
            return;
        }

        if (deviceWrapper.isIPDDNSDev() && deviceWrapper.getChannelCount() > 1) return;

        if (deviceWrapper.isGateway() && ListConstants.ODM_GW_USE_AS_NVR) return;

        DisplaySettings displayUtil = deviceWrapper.getDisplay().getDisplaySettings();
        int quality = displayUtil.getSharpness(channel);
        int bitRate = displayUtil.getBitrate(channel);
        int renderParam = displayUtil.getPanOffset(channel);
        // A fisheye channel with no stored quality gets quality 1, which is written back for later
        // calls.
        if (quality < 0 && renderParam > 0) {
            quality = 1;
            displayUtil.setOffset(quality, channel);
        }
        // A missing bit rate defaults to 1 for 180 and 0 for 360; any other offset, such as 720,
        // leaves it negative so no install mode is shown.
        if (bitRate < 0) {
            if (renderParam == 180) {
                bitRate = 1;
                displayUtil.setDimensions(bitRate, channel);
            } else if (renderParam == 360) {
                bitRate = 0;
                displayUtil.setDimensions(bitRate, channel);
            }
        }

        // For multi-on-single devices the player's debug flag follows whether the channel has a
        // positive pan offset.
        if (deviceWrapper.isMultiOnSingle() && null != player) {
            if (renderParam <= 0) {
                player.setDebug(false);
            } else {
                player.setDebug(true);
            }
        }

        if (bitRate >= 0) {
            // The second argument is true when quality is still unset.
            getView().showInstallMode(bitRate, quality >= 0 ? false : true);
        }

        if (quality >= 0) {
            getView().showDisplayMode(quality);
        }
    }

    private int resolveFisheyeAngle(String model) {
        // A null model yields -1 before the fallbacks; any other model starts at 0. Models
        // starting with "PO" keep 0, "P" models containing 720 give 720, and non-P models
        // containing "F5" give 360.
        int angle = -1;
        if (model != null) {
            angle = 0;
            if (!model.startsWith("PO")) {
                if (model.startsWith("P")) {
                    if (model.contains("720")) {
                        angle = 720;
                    } else {
                        // The second character must be a digit: an odd digit means 180, an even
                        // one 360, so "P3…" gives 180 and "P2…" gives 360. A model whose second
                        // character is not a digit, or a one-character "P", keeps angle 0.
                        if (model.length() < 2 || !Character.isDigit(model.charAt(1))) {
                            angle = 0;
                        } else if (Integer.parseInt(model.substring(1, 2)) % 2 != 0) {
                            angle = 180;
                        } else {
                            angle = 360;
                        }
                    }
                } else if (model.contains("F5")) {
                    angle = 360;
                }
            }
        }

        // Non-positive results fall back to demo type flags, checked five before four, or 180 for
        // panorama devices; anything else keeps its value.
        if (angle <= 0) {
            if (deviceWrapper.isDemo()) {
                int type = deviceWrapper.getDemoInfo(channel).getDevicetype();
                if (TokenUtils.hasFlagFive(type)) {
                    angle = 360;
                } else if (TokenUtils.hasFlagFour(type)) {
                    angle = 180;
                }
            } else if (deviceWrapper.isPanoramaDev()) {
                angle = 180;
            }
        }
        return angle;
    }

    private void applyDisplayMode() {
        DisplaySettings displayUtil = deviceWrapper.getDisplay().getDisplaySettings();

        // A negative stored pan offset means no angle is known yet, which triggers model-based
        // resolution below.
        int angle = displayUtil.getPanOffset(channel);

        int mode = -1;
        if (deviceWrapper.isDemo() || deviceWrapper.isMultiOnSingle()) {
            getView().setModeSwitchEnabled(true);

            // Multi-channel demos have mode switching turned back off.
            if (deviceWrapper.isDemo() && deviceWrapper.getChannelCount() > 1) {
                getView().setModeSwitchEnabled(false);
            }

            if (angle < 0) {
                angle = resolveFisheyeAngle(device.getOptions().getChannelModel(channel));
                if (angle < 0) {
                    // Only when the channel model gives a negative result is the lens model
                    // checked; a lens model starting with "F" means 180.
                    String model = device.getOptions().getLensModel(channel);
                    if (model != null && model.startsWith("F")) {
                        angle = 180;
                    }
                }
                // A positive resolved angle is saved with setCrop so later calls can reuse it.
                if (angle > 0) {
                    displayUtil.setCrop(angle, channel);
                }
            }

            mode = 2;
        } else if (deviceWrapper.getChannelCount() == 1) {
            if (angle < 0) {
                angle = resolveFisheyeAngle(deviceWrapper.getModel());
                if (angle > 0) {
                    displayUtil.setCrop(angle, channel);
                }
            }
        }

        // Fisheye views get mode 0 (1:1) for non-group, non-IPDDNS devices and for single-channel
        // IPDDNS devices; otherwise mode 2 for demo or multi-on-single, then the stored mode with
        // its opacity, then 16:9.
        if (!deviceWrapper.isGroup() && angle > 0 && !deviceWrapper.isIPDDNSDev()) {
            setScaleMode(0);
        } else if (deviceWrapper.isIPDDNSDev() && angle > 0 && deviceWrapper.getChannelCount() == 1) {
            setScaleMode(0);
        } else if (mode > 0) {
            setScaleMode(mode);
        } else {
            int mode1 = deviceWrapper.getDisplay().getDisplaySettings().getFilterMode();
            float value = deviceWrapper.getDisplay().getDisplaySettings().getOpacity();
            if (mode1 > 0) {
                setScaleMode(mode1, value);
            } else {
                setScaleMode(2);
            }
        }
    }

    private void applyTextureRatio() {
        String ratioStr = JAODMManager.mJAODMManager.getJaPreviewPlayback().getTextureRatio();
        float textureRatio;
        // "16:9" gives 1.7778 and "4:3" gives 1.3333; "auto" and any other string give 1.
        switch (ratioStr) {
            case "16:9":
                textureRatio = 16 / 9f;
                break;
            case "4:3":
                textureRatio = 4 / 3f;
                break;
            case "auto":
            default:
                textureRatio = 1f;
                break;
        }

        if (null != player) {
            player.setZoomLevel(textureRatio);
        }
    }

    @Override
    public void clearSelection() {
        // Colours are reinitialised before the stored display mode is reapplied.
        PreviewDisplayUtils.initColors(getContext());
        applyDisplayModeFromCache();
    }

    private void applyDisplayModeFromCache() {
        // A mode from 1 to 3 is used; anything else falls back to mode 2.
        int ratio = PreviewDisplayUtils.ratioToMode(PreviewDisplayUtils.getVideoRatio(deviceWrapper));

        if (ratio > 0 && ratio <= 3) {
            int defaultMode = deviceWrapper.getDisplay().getDisplaySettings().getFilterMode();
            float value = deviceWrapper.getDisplay().getDisplaySettings().getOpacity();
            // The stored mode and opacity win when they match the video ratio or are supported for
            // the device; for example ratio 1 with a supported stored mode 3 keeps mode 3.
            if (ratio == defaultMode) {
                setScaleMode(defaultMode, value);
            } else {
                if (PreviewDisplayUtils.supportsRatio(deviceWrapper, defaultMode)) {
                    setScaleMode(defaultMode, value);
                } else {
                    setScaleMode(ratio);
                }
            }
        } else {
            setScaleMode(2);
        }
    }

    public void setScaleMode(int scaleType, float... aspect) {
        float ratio = 0;
        // Mode 0 is 1:1, 1 is 4:3, 2 is 16:9 and 3 takes aspect[0], where values below 1 become
        // 16:9, so setScaleMode(3, 0.5f) stores 1.7777778.
        switch (scaleType) {
            case 0:
                ratio = 1.0f;
                break;
            case 1:
                ratio = 1.3333334f;
                break;
            case 2:
                ratio = 1.7777778f;
                break;
            case 3:
                if (aspect.length > 0) {
                    ratio = aspect[0] < 1f ? 1.7777778f : aspect[0];
                }
                break;
        }
        // Unknown modes, and mode 3 without an aspect, leave ratio 0, so nothing is stored or
        // shown.
        if (ratio > 0) {
            deviceWrapper.getDisplay().getDisplaySettings().setScaleFactor(scaleType, ratio);
            if (getView() != null) {
                // A group in mode 3 with ratio exactly 1.0 shows 4:3 in the view while 1.0 stays
                // stored in the settings.
                if (scaleType == 3 && ratio == 1.0f && deviceWrapper.isGroup()) {
                    ratio = 1.3333334f;
                }
                getView().setDisplayRatio(ratio);
            }
        }
    }

    private void loadAdvertisement() {
        // Ads appear only when the "from" value is 4, which is also the default in restoreState.
        if (fromSource != 4 || deviceWrapper == null) return;

        // The ODM cloud-promotion flag must be on.
        if (!JAODMManager.mJAODMManager.getJaPreviewPlayback().isCloudPromotion())
            return;

        // Gateways, touch NVRs, groups, demos and shared devices never get an ad.
        if (deviceWrapper.isGateway() || deviceWrapper.isTouchNVR()
                || deviceWrapper.isGroup() || deviceWrapper.isDemo()
                || deviceWrapper.isFromShare()) return;

        String type = null;
        // No LTE card id means the plain preview ad, otherwise the IoT ad.
        if (TextUtils.isEmpty(deviceWrapper.getLTE().getCardId(true))) {
            type = "previewAd";
        } else {
            type = "previewIotAd";
        }
        if ("previewAd".equals(type)) {
            // The plain ad needs cloud support and a channel without a positive cloud id.
            if (!deviceWrapper.getCloud().isSupport() || deviceWrapper.getCameraInfo(channel).getCloud_id() > 0) return;
        }

        // Devices whose ad was closed through setDeviceName never show it again.
        if (settingsCache.getAdClosedDevices().contains(deviceWrapper.getUID())) return;

        // A cached URL is reused only if the language matches the one recorded at the last fetch;
        // both caches share that one language value.
        String currentLang = LanguageUtil.getLanguage();
        // 已有缓存且语言未变
        if ("previewAd".equals(type) && !TextUtils.isEmpty(adImageUrl)) {
            if (TextUtils.equals(currentLang, lastLanguage)) {
                showAd(type, adImageUrl);
                return;
            }
        }

        if ("previewIotAd".equals(type) && !TextUtils.isEmpty(iotAdImageUrl)) {
            if (TextUtils.equals(currentLang, lastLanguage)) {
                showAd(type, iotAdImageUrl);
                return;
            }
        }

        // 更新语言记录
        lastLanguage = currentLang;

        // Returns early if the presenter's context is no longer available.
        Context context = contextRef.get();
        if (context == null) return;

        final String advType = type;
        // The "from" argument is null; the request type is the ad type chosen above.
        ApiManager.getInstance().getUserApi().getAdvertisement(null, type, LoginUserInfo.class,
                new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo data, IOException e) {
                        // Success needs code 1 and a non-empty list; only the first entry's image
                        // URL is used and cached under its ad type.
                        if (code == 1 && data != null && data.getList() != null && !data.getList().isEmpty()) {
                            String imgUrl = data.getList().get(0).getImg_loadurl();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                switch (advType) {
                                    case "previewAd":
                                        adImageUrl = imgUrl;
                                        break;
                                    case "previewIotAd":
                                        iotAdImageUrl = imgUrl;
                                        break;
                                }
                                showAd(advType, imgUrl);
                            }
                        }
                    }
                });
    }

    private void showAd(String type, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;

        Context context = contextRef.get();
        if (context == null) return;

        // Posted to the main looper because the request callback may arrive on another thread and
        // Glide is started here.
        new Handler(Looper.getMainLooper()).post(() -> {
            loadAdImage(context, imgUrl, type);
        });
    }

    private void loadAdImage(Context context, String imgUrl, final String key) {
        // The view is checked again when the image arrives, since the load finishes
        // asynchronously.
        Glide.with(context).load(imgUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource,
                          @Nullable Transition<? super Drawable> transition) {
                if (DisplayPresenter4.this.getView() != null) {
                    // The ad type is passed as the key so the view can tell the two ads apart.
                    DisplayPresenter4.this.getView().showAdvertisement(key, resource);
                }
            }
        });
    }

    private void releasePlayers() {
        // Only NVRs, touch NVRs and groups release channel players; channels with no controller or
        // player are skipped.
        if (deviceWrapper.isNVR() || deviceWrapper.isTouchNVR() || deviceWrapper.isGroup()) {
            for (int i = 0; i < deviceWrapper.getChannelCount(); i++) {
                DeviceController device = deviceWrapper.getDevice().getChannel(i);
                if (device != null && device.getPlayer() != null) {
                    device.getPlayer().release(false);
                }
            }
        }
    }

}
