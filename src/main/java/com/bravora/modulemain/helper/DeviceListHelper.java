package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.AdManager;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.pojo.ViewCommand;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Does the device list's work on a device and reports the outcome as view commands to the command
 * listener of the screen that set it up: saving a device's password with the account (type 17),
 * changing it on the device, removing a device (13), device notices (14) and status changes (1, 19 for
 * a 4G device), cloud goods (6), purchases (11), the free-cloud activity (30), reward ads (31; a
 * channel's reward 11 or 12) and the list's ad banner (2, or 18 when there is none).
 */
public class DeviceListHelper {

    /**
     * Devices that lost their connection and are waiting to come back.
     */
    private static final Set<String> RECONNECTING = new HashSet<>();

    private Activity activity;
    private FragmentManager fragmentManager;
    private CommandListener commandListener;
    private boolean fromSetting;
    private boolean activityRequested;
    private boolean nvrListVisible;
    private String currentUid;

    public DeviceListHelper() {
    }

    /**
     * A command for the view: its type, the device and channel, and a result code.
     */
    public static ViewCommand createViewCommand(DeviceWrapper wrapper, int result, int type, int channel) {
        ViewCommand command = new ViewCommand();
        command.wrapper = wrapper;
        command.result = result;
        command.type = type;
        command.channel = channel;
        return command;
    }

    public static void clearCache() {
        synchronized (RECONNECTING) {
            RECONNECTING.clear();
        }
    }

    // ---- setup ----

    public void init(Activity activity, FragmentManager fragmentManager, CommandListener listener) {
        init(activity, fragmentManager, listener, false);
    }

    /**
     * fromSetting: the helper serves a settings screen rather than the list.
     */
    public void init(Activity activity, FragmentManager fragmentManager, CommandListener listener, boolean fromSetting) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.commandListener = listener;
        this.fromSetting = fromSetting;
    }

    public void initWithActivity(Activity activity, FragmentManager fragmentManager, CommandListener listener, boolean fromSetting) {
        init(activity, fragmentManager, listener, fromSetting);
    }

    public void release() {
        release(true);
    }

    public void release(boolean clearListener) {
        activity = null;
        fragmentManager = null;
        if (clearListener) {
            commandListener = null;
        }
    }

    public void releaseResources(boolean clearListener) {
        release(clearListener);
    }

    private void post(ViewCommand command) {
        CommandListener listener = commandListener;
        if (listener != null) {
            listener.onCommand(command);
        }
    }

    // ---- password ----

    /**
     * Saves the password entered for the device with the account's device list, so later
     * connections use it; the result comes back as a type 17 command.
     */
    public void bindDevice(DeviceWrapper wrapper, String password, CommandListener listener) {
        retryBind(wrapper, password, 0, listener);
    }

    public void retryBind(DeviceWrapper wrapper, String password, int retryCount, CommandListener listener) {
        String token = PreferenceStore.getInstance().getAccessToken();
        ApiManager.peekInstance().getDeviceApi().fetchPrivateStore(token, false, PrivateStoreInfo.class,
                new PasswordSyncCallback(this, retryCount, wrapper, password, listener));
    }

    public void modifyPassword(DeviceWrapper wrapper, String password, CommandListener listener) {
        modifyPassword(wrapper, password, 0, listener);
    }

    /**
     * Changes the password on the device itself and, once the device took it, saves it where the
     * account keeps the device: an IP/DDNS device's in the private store's IP list (retryBind), a
     * cloud device's in its record, as X35DevSettingModifyPwdDialog does; the answer is reported as
     * a type 17 command, a refusal as a failed one.
     */
    public void modifyPassword(DeviceWrapper wrapper, String password, int retryCount, CommandListener listener) {
        DeviceInstance device = wrapper.getDevice();
        if (device == null || device.getOptions() == null) {
            listener.onCommand(createViewCommand(wrapper, -1, 17, 0));
            return;
        }
        device.getOptions().newEditor()
                .setUserPassword(wrapper.getInfo().getDevice_user(), password)
                .setCallback((instance, result, current, total) -> {
                    if (result == 0 && wrapper.isIPDDNSDev()) {
                        retryBind(wrapper, password, retryCount, listener);
                    } else if (result == 0) {
                        ApiManager.peekInstance().getDeviceApi().updateDeviceInfo(PreferenceStore.getInstance().getAccessToken(),
                                wrapper.getInfo().getDevice_id(), null, null, password, null, -1, 0, null,
                                wrapper.getInfo().isTemp(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer code, BaseInfo info, IOException e) {
                                        listener.onCommand(createViewCommand(wrapper, code, 17, 0));
                                    }
                                });
                    } else {
                        listener.onCommand(createViewCommand(wrapper, -1, 17, 0));
                    }
                })
                .commit();
    }

    // ---- device list ----

    /**
     * Removes the device from the account; a type 13 command tells whether it worked.
     */
    public void deleteDevice(DeviceWrapper wrapper) {
        DeviceManager.getInstance().delete(wrapper, new EmptyDeviceEventListener() {
            @Override
            public void onPageChanged(int result) {
                post(createViewCommand(wrapper, result == 0 ? 1 : 0, 13, 0));
            }
        });
    }

    /**
     * Reads the device's options again after it was changed elsewhere.
     */
    public void reloadDevice(DeviceWrapper wrapper, EmptyDeviceEventListener listener) {
        if (wrapper.getInfo() != null) {
            DeviceManager.getInstance().updateExistingDevice(wrapper, wrapper.getInfo(), listener);
        }
        attachDevice(wrapper);
    }

    public void attachDevice(DeviceWrapper wrapper) {
        applyDeviceOptionsPublic(wrapper, null);
    }

    public void attachDevices(Context context, List<DeviceWrapper> wrappers, OptionCallback callback) {
        if (wrappers == null) {
            return;
        }
        for (DeviceWrapper wrapper : wrappers) {
            // The list connects the devices DeviceManager marks pre-connect (its first ones) and
            // reads their information once they are online, as the settings and live pages expect.
            // The list's dispatcher (X35DeviceListPresenter's, on each listed device) reads one
            // once it is online, a device still connecting too.
            if (wrapper.isPreConnect() && wrapper.getDevice().isChannelConnecting(0)) {
                continue;
            }
            if (wrapper.isPreConnect() && !wrapper.getDevice().isChannelConnected(0)) {
                wrapper.getDevice().connect(0);
            } else {
                applyDeviceOptionsPublic(wrapper, callback);
            }
            checkServicePrompts(wrapper);
        }
        refreshActivity();
    }

    /**
     * The device's cloud prompts, as often as ServicePromptHelper allows them: a bought cloud
     * service that ended (37), or one in its last days without a contract (35), as the row's
     * cloud tip tells them.
     */
    private void checkServicePrompts(DeviceWrapper wrapper) {
        String uid = wrapper.getUID();
        int channel = wrapper.getCloud().isSupport() ? wrapper.getCloud().getCloudStatus() : -1;
        if (channel >= 0 && wrapper.getCameraInfo(channel).getEndtime() * 1000L <= System.currentTimeMillis()) {
            if (ServicePromptHelper.canShowCloudPrompt(uid, false, true)) {
                post(createViewCommand(wrapper, 0, 37, channel));
            }
        } else if (channel >= 0 && !hasContract(uid, channel)) {
            wrapper.getCloud().requestCloudServiceList(new ResultHandler<Integer, CloudServiceInfoList>() {
                @Override
                public void onResultBack(Integer code, CloudServiceInfoList list, IOException e) {
                    LocalCloudServiceInfo info = wrapper.getCloud().getLocalCloudService(channel);
                    if (info == null || info.getServiceInfo() == null) {
                        return;
                    }
                    int days = wrapper.getCloud().getCloudDays(channel);
                    boolean free = info.isFree();
                    if (days > 0 && days <= ServicePromptHelper.resolveCycleDays(info.getUsingPackageTotalDay())
                            && !ServicePromptHelper.isCloudPastPayRemindShowNoMore(info)
                            && ServicePromptHelper.canShowCloudPromptForService(uid, free, false, 0, channel)) {
                        ViewCommand command = createViewCommand(wrapper, days, 35, channel);
                        command.extras = new Object[]{free,
                                ServicePromptHelper.isPastPayRemindCountReached(uid, free, false, channel), null, null};
                        post(command);
                    }
                }
            });
        }
    }

    /**
     * The 4G prompt once the device's card is read: data used up or its package ended (38), as
     * the row's no-flow and expired tips, or its package in its last days (36: the days to the
     * card's package end, within ServicePromptHelper's remind limit for the package's length, with
     * the package's name and whether it is the free trial package), as often as
     * ServicePromptHelper allows it. The card read also tells the presenter (34) to show a newly
     * added device's trial info.
     */
    private void checkLtePrompt(DeviceWrapper wrapper) {
        String uid = wrapper.getUID();
        wrapper.getLTE().requestSimInfo(new ConnectListener() {
            @Override
            public void onCommandResult(String name, int result, int error) {
                DeviceInfoProvider lte = wrapper.getLTE();
                if (result >= 0) {
                    post(createViewCommand(wrapper, 0, 34, 0));
                }
                boolean usedUp = !lte.isUnlimited() && lte.getTotalFlow() > 0 && lte.getRemainingFlow() <= 0;
                boolean ended = lte.getTimeOffset() > 0 && lte.isPoePowered();
                if (result >= 0 && (usedUp || ended) && ServicePromptHelper.canShowLtePrompt(uid, true)) {
                    post(createViewCommand(wrapper, 0, 38, 0));
                } else if (result >= 0 && !usedUp && !ended && lte.getTimeOffset() > 0) {
                    int days = DateUtils.daysUntil(lte.getTimeOffset() * 1000L);
                    int packageDays = (int) ((lte.getTimeOffset() - lte.getStartTime()) / (60 * 60 * 24L));
                    if (days > 0 && days <= ServicePromptHelper.getRemindLimit(packageDays)
                            && ServicePromptHelper.canShowLtePrompt(uid, false)) {
                        ViewCommand command = createViewCommand(wrapper, days, 36, 0);
                        command.extras = new Object[]{lte.getPackageName(), lte.getPackageType() == 2};
                        post(command);
                    }
                }
            }

            @Override
            public boolean handleConnectStatus(String name, int error, int status) {
                return false;
            }
        }, false);
    }

    private static boolean hasContract(String uid, int channel) {
        List<?> contracts = UserContractHelper.getActiveContractsByChannel(uid, channel);
        return contracts != null && !contracts.isEmpty();
    }

    public void reapplyOptions(List<DeviceWrapper> wrappers, OptionCallback callback) {
        attachDevices(activity, wrappers, callback);
    }

    /**
     * Asks the device for its information; a good answer goes to the callback and refreshes the
     * row.
     */
    public void applyDeviceOptionsPublic(DeviceWrapper wrapper, OptionCallback callback) {
        DeviceInstance device = wrapper.getDevice();
        if (device == null || device.getOptions() == null) {
            return;
        }
        DeviceOptionBuilder builder = device.getOptions().newGetBuilder().requestDeviceInfo();
        // A 4G device's card is read with it, for its data prompt.
        if (wrapper.getLTE().isSupport()) {
            builder.queryLteInfo();
        }
        builder.setCallback((instance, result, current, total) -> {
                    if (result == 0) {
                        if (callback != null) {
                            callback.onResult(instance, result, current, total);
                        }
                        post(createViewCommand(wrapper, 1, 1, 0));
                        if (wrapper.getLTE().isSupport()) {
                            // A 4G device's connected state comes from its card read (19).
                            post(createViewCommand(wrapper, 1, 19, 0));
                            checkLtePrompt(wrapper);
                        }
                    }
                })
                .commit();
    }

    public void onDeviceStatus(DeviceWrapper wrapper, int command, int arg, OptionCallback callback) {
        if (wrapper.getDevice() != null && wrapper.getDevice().isChannelConnected(0)) {
            applyDeviceOptionsPublic(wrapper, callback);
        } else if (command == 2 || command == 9 || command == 11 || command == 17) {
            // A failed connect (the connect statuses SelectWifiSetActivity shows as y): the
            // presenter's release command marks the row disconnected.
            post(createViewCommand(wrapper, arg, 26, 0));
        } else {
            post(createViewCommand(wrapper, arg, 1, 0));
        }
    }

    public void markReconnect(DeviceWrapper wrapper) {
        synchronized (RECONNECTING) {
            RECONNECTING.add(wrapper.getUID());
        }
    }

    public void onDeviceOnline(DeviceWrapper wrapper) {
        boolean wasLost;
        synchronized (RECONNECTING) {
            wasLost = RECONNECTING.remove(wrapper.getUID());
        }
        post(createViewCommand(wrapper, wasLost ? 1 : 0, 1, 0));
    }

    public void onDeviceReady(DeviceWrapper wrapper) {
        post(createViewCommand(wrapper, 1, 1, 0));
    }

    /**
     * A command result from the device: shown to the user as a message (type 14).
     */
    public void notifyDeviceNotice(DeviceWrapper wrapper, String cmd, int type, int error) {
        ViewCommand command = createViewCommand(wrapper, error, 14, 0);
        command.extras = new Object[]{cmd};
        post(command);
    }

    /**
     * The device's connection changed: its row is refreshed (type 1).
     */
    public void notifyStatusChanged(DeviceWrapper wrapper, boolean statusFlag, boolean refreshFlag, String cmd, int type, int error) {
        if (statusFlag || refreshFlag) {
            post(createViewCommand(wrapper, error == 0 ? 1 : 0, 1, 0));
        }
    }

    public void setCurrentUid(String uid) {
        currentUid = uid;
    }

    public void resetFlags() {
        activityRequested = false;
    }

    public void refreshNvrList(boolean visible) {
        nvrListVisible = visible;
    }

    public void checkAlarms() {
        List<DeviceWrapper> devices = DeviceManager.getInstance().getDeviceList();
        if (devices == null) {
            return;
        }
        for (DeviceWrapper wrapper : devices) {
            if (wrapper.getUID() != null && wrapper.getUID().equals(currentUid)) {
                applyDeviceOptionsPublic(wrapper, null);
            }
        }
    }

    // ---- cloud ----

    /**
     * Asks the cloud for the goods offered to the device (type 6 with the goods).
     */
    public void queryServices(DeviceWrapper wrapper, CommandListener listener) {
        wrapper.getCloud().requestGoodsList(new ResultHandler<Integer, GoodsInfo>() {
            @Override
            public void onResultBack(Integer code, GoodsInfo goods, IOException e) {
                if (code != null && code == 1 && goods != null) {
                    ViewCommand command = createViewCommand(wrapper, 1, 6, 0);
                    command.extras = new Object[]{goods};
                    listener.onCommand(command);
                }
            }
        });
    }

    /**
     * Buys the goods through the cloud service; a type 11 command tells whether it was paid.
     */
    public void buyGoods(DeviceWrapper wrapper, GoodsInfo goods, CommandListener listener) {
        wrapper.getCloud().purchaseCloudGoods(goods, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo info, IOException e) {
                ViewCommand command = createViewCommand(wrapper, code != null && code == 1 ? 1 : 0, 11, 0);
                command.extras = new Object[]{info};
                listener.onCommand(command);
            }
        });
    }

    /**
     * Asks each listed device's cloud for its free offer (its free goods, then their activity); the
     * first activity a device may receive is shown, once per session (type 30).
     */
    public void refreshActivity() {
        if (activityRequested) {
            return;
        }
        for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
            wrapper.getCloud().requestCloudRefresh(new ResultHandler<Integer, Object>() {
                @Override
                public void onResultBack(Integer code, Object info, IOException e) {
                    if (code != null && code == 1 && info instanceof ActivityDetailInfo && !activityRequested) {
                        activityRequested = true;
                        ViewCommand command = createViewCommand(wrapper, 1, 30, 0);
                        command.extras = new Object[]{info};
                        post(command);
                    }
                }
            });
        }
    }

    /**
     * Takes part in the device's free-cloud activity once its reward ad was watched (type 31 with the
     * participation).
     */
    public void claimActivity(DeviceWrapper wrapper, CommandListener listener) {
        wrapper.getCloud().requestActivityParticipation(new ResultHandler<Integer, ActivityParticipateInfo>() {
            @Override
            public void onResultBack(Integer code, ActivityParticipateInfo info, IOException e) {
                ViewCommand command = createViewCommand(wrapper, code != null && code == 1 ? 1 : 0, 31, 0);
                command.extras = new Object[]{info};
                listener.onCommand(command);
            }
        });
    }

    /**
     * Free cloud days for the channel are earned by watching the cloud reward ad (the activity
     * panel's): once watched, the device's activity is claimed (type 11: claimed or not); no ad,
     * one closed before its reward, or no activity the cloud offers the device fails the reward
     * (type 12).
     */
    public void openCloudReward(DeviceWrapper wrapper, int channel, CommandListener listener) {
        AdConfig ad = AdManager.create(activity, ADTYPE.CLOUD_REWARD);
        if (ad == null) {
            listener.onCommand(createViewCommand(wrapper, 0, 12, channel));
            return;
        }
        ad.setAdListener(new AdListener() {
            boolean rewarded;

            @Override
            public void onAdLoaded() {
                ad.show();
            }

            @Override
            public void onAdReward(boolean success, Object... args) {
                rewarded = true;
            }

            @Override
            public void onAdClose() {
                if (rewarded && wrapper.getCloud().getActivityDetailInfo() != null) {
                    claimActivity(wrapper, command -> listener.onCommand(createViewCommand(wrapper, command.result, 11, channel)));
                } else {
                    listener.onCommand(createViewCommand(wrapper, 0, 12, channel));
                }
            }

            @Override
            public void onAdFail(boolean loaded, String message) {
                listener.onCommand(createViewCommand(wrapper, 0, 12, channel));
            }
        });
        ad.load();
    }

    // ---- ads and promotions ----

    /**
     * The list's banner: without an ad service there is none to show (type 18).
     */
    public void loadBottomAds(Context context) {
        post(createViewCommand(null, 0, 18, 0));
    }

    public void loadPopupAds(List<?> devices, boolean preset) {
    }

    public void loadPromotions(Context context, int position) {
    }

    // ---- firmware ----

    /**
     * Tells the device to install its new firmware; the device's answer is shown as a notice
     * about the firmware at url.
     */
    public void startFirmwareUpdate(DeviceWrapper wrapper, String url) {
        DeviceInstance device = wrapper.getDevice();
        if (device == null || device.getOptions() == null) {
            return;
        }
        com.dalvafen.bussiness.device.option.DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.startUpgrade(false);
        editor.setCallback((instance, result, current, total) -> notifyDeviceNotice(wrapper, url, 0, result));
        editor.commit();
    }
}
