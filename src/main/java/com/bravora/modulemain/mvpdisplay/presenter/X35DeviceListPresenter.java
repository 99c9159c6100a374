/*
 * Presenter for a device-list screen that turns events from several sources into calls on a
 * DeviceShowView: list loads and device add/select events from DeviceManager through
 * deviceListener, per-device status callbacks through deviceDispatcher, option results through
 * optionListener, and ViewCommand objects from DeviceListHelper through commandListener. Callbacks
 * from other threads are reposted on the handler and recheck getView() before touching the view.
 * While the screen is hidden (isVisible false), many commands are queued in pendingCommands and
 * replayed by setLoading(true). Navigation getters build Bundles keyed by "uid_key", "channel" and
 * "from", and often remember the device in pendingWrapper so handleResult can finish the flow when
 * the opened screen returns. onAttached registers two broadcast receivers and onDestroy2 removes
 * them, drops posted work and cancels the connect timer.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.connect.JAConnectorV2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdManager;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.option.base.BaseOptionProvider;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.push.StatusCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.database.request.RequestSigner;
import com.dalvafen.http.http.response.ResultCallback;
import com.dalvafen.http.log.ans.ADVideoLogger;
import com.dalvafen.http.log.ans.CommonANSLogger;
import com.dalvafen.http.log.ans.Free4GTrafficLogger;
import com.dalvafen.http.log.ans.FreeCloudpackageLogger;
import com.dalvafen.http.log.ans.RenewalRemindLogger;
import com.dalvafen.http.log.collector.AdLogCollector;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.SignLvInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.helper.wrapper.CloudServiceHelper;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.mqtt.MqttClientManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.helper.SPHelper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.RechargeCenterDialog;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.listenner.CommandListener;
import com.bravora.modulemain.mvpdisplay.contact.DeviceShowView;
import com.bravora.modulemain.mvpdisplay.contact.DisplayFloatView;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the presenter side of DeviceShowView and DisplayFloatView, so the view calls
 * back into the public getters below to decide whether a tap opens a screen (non-null Bundle) or
 * is handled here with a toast, tip or dialog (null).
 */
public class X35DeviceListPresenter extends BasePresenter<DeviceShowView> implements DisplayFloatView {

    // ========================================
    // Constants
    // ========================================
    private static final int RELEASE = 26;

    // ========================================
    // Core Dependencies
    // ========================================
    private final List<ViewCommand> pendingCommands = new ArrayList<>();
    /**
     * Created in onAttached and registered on the context; onDestroy2 uses null to mean there is
     * nothing left to unregister.
     */
    private NetworkReceiver networkReceiver;
    /**
     * The no-argument Handler uses the looper of the thread that builds the presenter, so posted
     * Runnables run on that thread; onDestroy2 removes every posted Runnable with
     * removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();
    /**
     * Does the device work this presenter delegates: ads, options, binding, purchases, deletion.
     * It is initialised in onAttached with commandListener and released in onDestroy2.
     */
    private final DeviceListHelper deviceHelper = new DeviceListHelper();

    // ========================================
    // State Management
    // ========================================
    private DeviceWrapper pendingWrapper;
    /**
     * One timer shared by every waitForDeviceConnect call; it is created only when this field is
     * null and is set back to null when it finishes or when a connect result cancels it.
     */
    private CountDownTimer connectTimer;
    /**
     * Registered with LocalBroadcastManager, so it receives only broadcasts sent inside the app
     * through that manager.
     */
    private DeviceChangeReceiver deviceChangeReceiver;
    /**
     * Set when the float-icon request answers, whatever the result code, so later loadFloatIcon
     * calls return without asking the server again.
     */
    private boolean floatIconLoaded;
    /**
     * Set only once the cloud-tab answer arrives while a view is attached; until then
     * loadCloudTabInfo may send the request again.
     */
    private boolean cloudTabLoaded;
    /**
     * Last "from" extra read by handleResult; onDeviceAdded checks it for 1 to decide whether the
     * added device should be marked as new.
     */
    private int sourceFrom;
    /**
     * Time of the last accepted play request; getPlayBundle refuses further requests within 300 ms
     * of it.
     */
    private long lastSwitchTime;
    /**
     * Starts as true and is changed only by setLoading; while false, handleCommand and the
     * device-change receiver queue work in pendingCommands instead of showing it.
     */
    private boolean isVisible = true;
    /**
     * Stays true from an NCT bind request until its result is handled, so requestBind ignores a
     * second NCT request in between.
     */
    private boolean commandBusy;
    /**
     * Created at most once per presenter by getAdDialog and then returned on each call.
     */
    private AdConfig nativeAd;
    /**
     * Group filter set by filterGroup; when non-empty, refreshDeviceList shows the group's devices
     * instead of the full list.
     */
    private String groupUid;
    /**
     * Set when a network check finds no connection; the next check that finds one clears it and
     * reconnects, so a connection that never dropped triggers nothing.
     */
    private boolean offlineFlag = false;

    // ========================================
    // Event Listeners
    // ========================================

    private final EmptyDeviceEventListener deviceListener = new EmptyDeviceEventListener() {
        // The list load is reposted to the handler; refreshDeviceList receives result and preset
        // unchanged and ignores the call when result is zero or negative.
        @Override
        public void onDemoListLoaded(int result, boolean preset) {
            if (getView() == null) return;
            handler.post(() -> refreshDeviceList(result, preset));
        }

        // Registers deviceDispatcher on each added device so that device's status events reach
        // this presenter.
        @Override
        public void onDeviceAdded(DeviceWrapper wrapper) {
            if (getView() == null) return;

            wrapper.getDevice().registerListener(deviceDispatcher);

            // A sourceFrom of 1 comes from the last handleResult; only then is the device flagged
            // as new for the list, cloud and trial prompts, and its add time stored.
            if (sourceFrom == 1) {
                wrapper.setNew(true);
                wrapper.setNewCloud(true);
                wrapper.setIsNewIotOnTrial(true);

                HabitCache.saveNewDeviceTime(wrapper.getUID(), System.currentTimeMillis());
                HabitCache.markNewDevice(wrapper.getUID());

                // The AUTO_MODE_WIFI#<uid> setting is written with null only for single-channel
                // devices for which isTuyaDevice is false.
                if (wrapper.getChannelCount() == 1 && !wrapper.isTuyaDevice()) {
                    new SPHelper(getContext(), "setting")
                            .put("AUTO_MODE_WIFI#" + wrapper.getUID(), null);
                }

                // Posted so the view work in onNewDeviceReady runs on the handler thread after
                // this callback returns.
                handler.post(() -> onNewDeviceReady(wrapper));
            }

            // For a pre-connected device, an already open channel 0 is released and the helper
            // marks the device to reconnect; the early return leaves its description unchanged, so
            // only other devices get the waiting text below.
            if (wrapper.isPreConnect()) {
                if (wrapper.getDevice().isChannelConnected(0)) {
                    wrapper.getDevice().releaseChannels();
                    deviceHelper.markReconnect(wrapper);
                }
                return;
            }

            wrapper.setConnectDescription(ResourceIds.DESC_WAITING);
        }

        @Override
        public void onDeviceRemoved(DeviceWrapper wrapper) {
            if (getView() == null) return;
        }

        // Clears the device's local state step by step: open channels, stream priority, cached
        // settings and option JSON, preset positions per channel, PTZ auto modes, the bus entry
        // for code 39 and its service prompts; the device count on screen is then refreshed.
        @Override
        public void onDeviceSelected(DeviceWrapper wrapper) {
            if (getView() == null) return;

            // Release channel connections
            if (!wrapper.getDevice().isChannelDisconnected(0)) {
                wrapper.getDevice().releaseChannels();
            }

            // Reset stream
            if (!wrapper.isTuyaDevice()) {
                wrapper.getDisplay().getDisplaySettings().setPriority(0);
            }

            // Clear cached settings
            new SPHelper(getContext(), "setting")
                    .remove("AUTO_MODE_WIFI#" + wrapper.getUID());
            DevSettingOptionHelper.getInstance().removeOption(wrapper.getDevice().getDeviceId());

            // Each channel gets its own bus key "<uid>_<index>", for example "A1_0" and "A1_1" for
            // a two-channel device "A1", so preset answers for one channel do not reach another.
            for (int i = 0; i < wrapper.getChannelCount(); i++) {
                String channelKey = wrapper.getUID() + "_" + i;

                // Bus request 26 returns a JSON array text; each entry's presetPosition that is 0
                // or more is posted on bus 27 under the same key. An entry without the field reads
                // as -1 and is skipped, and an empty or non-array answer posts nothing.
                BusHelper.request(26, new BusCallback() {
                    @Override
                    public void onDataAvailable(int code, String result, IOException error) {
                        if (TextUtils.isEmpty(result)) return;

                        try {
                            JSONArray array = new JSONArray(result);
                            if (array.length() <= 0) return;

                            for (int j = 0; j < array.length(); j++) {
                                int index = array.getJSONObject(j).optInt("presetPosition", -1);
                                if (index >= 0) {
                                    BusHelper.post(27, channelKey, index);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, channelKey);
            }

            // Reset PTZ auto modes
            for (int i = 0; i < wrapper.getChannelCount(); i++) {
                // getPtzController may return null for channels without PTZ, so those channels are
                // skipped.
                PtzController ptz = wrapper.getDevice().getChannel(i).getPtzController();
                if (ptz != null) {
                    ptz.setAutoPatrol(false);
                    ptz.setAutoTrack(false);
                }
            }

            // Bus request 39 is sent for the device uid with -1 as its second argument; its answer
            // is ignored by the empty callback.
            BusHelper.request(39, new BusCallback() {
                @Override
                public void onDataAvailable(int code, String result, IOException error) {}
            }, wrapper.getUID(), -1);

            ServicePromptHelper.removeDevice(wrapper.getUID());
            handler.post(() -> refreshDeviceCount());
        }

        // The base handler runs first; page 28 additionally hides the header on the handler
        // thread.
        @Override
        public void onPageChanged(int page) {
            super.onPageChanged(page);
            if (getView() == null) return;

            if (page == 28) {
                handler.post(() -> hideHeader());
            }
        }

        @Override
        public void onChannelChanged(DeviceWrapper wrapper, int origin, int channel) {
            if (getView() == null) return;

            // Speed is set only when the channel number goes down, with both values shifted down
            // by one: origin 4 and channel 2 give setSpeed(1, 3), while origin 2 and channel 4 do
            // nothing.
            if (origin > channel) {
                wrapper.getDevice().setSpeed(channel - 1, origin - 1);
            }
        }

        /**
         * Notify CloudRefreshEvent with cloud device counts
         */
        private void notifyCloudTabResult(List<DeviceWrapper> devices) {
            // Devices without capabilities are not counted. An LTE device counts as LTE even if it
            // supports cloud, and cloud is counted only for devices that are not shared. The loop
            // stops once both counts are above zero, so the counts can stop short of the full
            // totals: LTE, LTE, cloud, cloud gives 2 and 1.
            int lteCount = 0;
            int cloudCount = 0;

            for (DeviceWrapper wrapper : devices) {
                if (wrapper.getInfo().getCapabilities() == null) {
                    continue;
                }

                if (wrapper.getLTE().isSupport()) {
                    lteCount++;
                } else if (!wrapper.isFromShare() && wrapper.getCloud().isSupport()) {
                    cloudCount++;
                }

                if (lteCount > 0 && cloudCount > 0) {
                    break;
                }
            }

            // The cloud-tab text is requested only when at least one owned cloud device was
            // counted; the event is sent in every case.
            if (cloudCount > 0) {
                loadCloudTabInfo();
            }

            CloudRefreshEvent.getInstance().notifyTabRefreshResult(devices, cloudCount, lteCount);
        }

        private void hideHeader() {
            if (getView() == null) return;
            getView().hideHeaderView();
        }

        // Shared devices are not shown through the popup path, but every new device still goes
        // through the sign-in record and the cloud-setting check below.
        private void onNewDeviceReady(DeviceWrapper wrapper) {
            if (getView() == null) return;

            if (!wrapper.isFromShare()) {
                HabitCache.saveDeviceAddTime(wrapper.getUID(), System.currentTimeMillis());

                List<DeviceWrapper> list = new ArrayList<>();
                list.add(wrapper);
                // The single-device list goes through showDeviceList with preset true, so the
                // helper loads popup ads for the newly added device only.
                showDeviceList(list, true);
            }

            recordLvSignIn(wrapper);
            dispatchAddedDeviceBundle(wrapper);
        }

        /**
         * Refresh device count display
         */
        private void refreshDeviceCount() {
            if (getView() == null) return;
            // The count is read from DeviceManager at the time the post runs, so it already
            // reflects the selection handled before it.
            List<DeviceWrapper> list = DeviceManager.getInstance().getDeviceList();
            getView().updateDeviceCount(list.size());
        }

        /**
         * Refresh device list with guard clause
         */
        private void refreshDeviceList(int result, boolean preset) {
            // A result of zero or less means no devices were loaded, and the view is left as it
            // is.
            if (getView() == null) return;
            if (result <= 0) return;

            List<DeviceWrapper> list = DeviceManager.getInstance().getDeviceList();

            // Cloud-tab counts and the stored device count change only on a full load; a preset
            // load only fills the view.
            if (list != null && !preset) {
                notifyCloudTabResult(list);
                HabitCache.saveDeviceCount(list.size());
            }

            // With a group filter set, the full list is not pushed here; filterGroup below
            // replaces it with the group's devices.
            if (TextUtils.isEmpty(groupUid)) {
                getView().setDeviceList(list, preset);

                // A cloud refresh is skipped in local mode, where the cloud API is not used.
                if (HabitCache.shouldRefreshCloud()
                        && !ApiManager.peekInstance().isLocalMode()) {
                    if (list != null && list.size() > 0) {
                        // Dropping the shared cached service list makes the next fetch load it again.
                        // With no devices, the cloud services are fetched directly instead.
                        com.dalvafen.modulelist.helper.wrapper.CloudServiceManager.clearCachedServices();
                        if (!preset) {
                            UserContractHelper.requestUserContracts(null);
                        }
                    } else {
                        CloudServiceHelper.fetchCloudServices();
                    }
                }
            }

            // Devices are attached to the helper only on full loads, with optionListener receiving
            // their option results.
            if (!preset) {
                deviceHelper.attachDevices(getContext(), list, optionListener);
            }

            if (!TextUtils.isEmpty(groupUid)) {
                filterGroup(groupUid);
            }

            // The MQTT connection is refreshed after a full load, as long as a context is still
            // available.
            if (!preset && getContext() != null) {
                MqttClientManager.getInstance(getContext()).refreshConnection();
            }
        }
    };

    // Device event dispatcher
    private final DispatchAdapter deviceDispatcher = new DispatchAdapter() {
        @Override
        public int getEventMask() {
            return 1;
        }

        @Override
        public boolean onInterceptRequest(DeviceInstance device, int command, int arg) {
            // Returns true with no context, no network, no wrapper stored as the device's user
            // data, or a battery device; otherwise the base adapter decides. A battery device also
            // gets the sleep description and a redraw.
            if (getContext() == null || !NetworkUtils.isNetworkConnected(getContext())) {
                return true;
            }

            DeviceWrapper wrapper = (DeviceWrapper) device.getUserData();
            if (wrapper == null) return true;

            // Battery device handling
            if (wrapper.isBatteryDev()) {
                wrapper.setConnectDescription(ResourceIds.DESC_BATTERY_SLEEP);
                handler.post(() -> refreshHome(wrapper));
                return true;
            }

            return super.onInterceptRequest(device, command, arg);
        }

        @Override
        public void onControl(DeviceInstance device, int command, int arg) {
            // Only some status events reach the helper: command 17 always, other commands only
            // when below 12 and either arg is 0 or command is 6. For example 6 with arg 3 passes,
            // 5 with arg 1 and 12 with arg 0 are dropped.
            if (getView() == null) return;

            if (command != 17 && (command >= 12 || (arg != 0 && command != 6))) {
                return;
            }

            DeviceWrapper wrapper = (DeviceWrapper) device.getUserData();
            if (wrapper == null) return;

            deviceHelper.onDeviceStatus(wrapper, command, arg, optionListener);
        }

        @Override
        public void onPlayStatus(DeviceInstance device, int result, int errorCode) {
        }

        private void refreshHome(DeviceWrapper wrapper) {
            if (getView() == null) return;
            getView().refreshDevice(wrapper);
        }
    };

    // Option listener
    private final OptionCallback optionListener = (device, update, optionId, event) -> {
        // update 0 goes to onDeviceOnline and any other value to onDeviceReady. After that, only
        // devices without LTE support are marked connected, have their offline time refreshed and
        // are redrawn; LTE devices keep their current description here.
        if (getView() == null) return;

        DeviceWrapper wrapper = (DeviceWrapper) device.getUserData();
        if (wrapper == null) return;

        if (update == 0) {
            deviceHelper.onDeviceOnline(wrapper);
        } else {
            deviceHelper.onDeviceReady(wrapper);
        }

        if (!wrapper.getLTE().isSupport()) {
            wrapper.setConnectDescription(ResourceIds.DESC_CONNECTED);
            wrapper.refreshOfflineTime();
            handler.post(() -> {
                if (getView() == null) return;
                getView().refreshDevice(wrapper);
            });
        }
    };

    // Command listener
    private final CommandListener commandListener = command -> {
        // Commands may come from any thread; each is reposted so handleCommand runs on the handler
        // thread with a fresh view check.
        if (getView() == null) return;
        handler.post(() -> handleCommand(command));
    };

    /**
     * Dispatches on command.type into three groups: some show at once whatever the visibility;
     * some show only while isVisible and are otherwise queued for flushPendingCommands; type 14
     * shows only while visible and is dropped otherwise. Types 8 and 11 are mapped to other
     * channel states before reaching the view.
     */
    private void handleCommand(ViewCommand command) {
        if (getView() == null) return;

        if (command.type == 2) {
            // For type 2 the extras are the ADInfo at index 0 and its trace id at index 1; type 18
            // passes nulls for both.
            Object[] extras = command.extras;
            ADInfo adInfo = (ADInfo) extras[0];
            String traceId = (String) extras[1];
            getView().showAd(adInfo, traceId,
                    DeviceManager.getInstance().getDeviceCount());
        } else if (command.type == 18) {
            getView().showAd(null, null,
                    DeviceManager.getInstance().getDeviceCount());
        } else if (command.type == 1) {
            getView().refreshDevice(command.wrapper);
        } else if (command.type == 3) {
            // Type 3 passes state 0 and type 4 passes state 1, while types 9 and 10 below pass
            // their own type number as the state.
            getView().updateChannelState(command.wrapper, command.channel, 0);
        } else if (command.type == 4) {
            getView().updateChannelState(command.wrapper, command.channel, 1);
        } else if (command.type == 9) {
            if (isVisible) {
                getView().updateChannelState(command.wrapper, command.channel, command.type);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 10) {
            if (isVisible) {
                getView().updateChannelState(command.wrapper, command.channel, command.type);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 8) {
            if (isVisible) {
                // Type 8 is shown as channel state 7, both here and when replayed.
                getView().updateChannelState(command.wrapper, command.channel, 7);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 6) {
            if (isVisible) {
                // Type 6 shows only when extras[0] is a GoodsInfo; any other value is neither
                // shown nor queued.
                if (command.extras[0] instanceof GoodsInfo) {
                    getView().showDetailPrompt(command.wrapper,
                            (GoodsInfo) command.extras[0]);
                }
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 30) {
            getView().showActivityDetail(command.wrapper,
                    (ActivityDetailInfo) command.extras[0]);
        } else if (command.type == 40) {
            if (isVisible) {
                // result 1 is passed as true and any other result as false; the same mapping is
                // used for types 7, 13, 31 and 39.
                getView().showCloudOffer(command.wrapper,
                        command.result == 1,
                        (GoodsInfo) command.extras[0]);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 7) {
            getView().setLabel(command.wrapper.getUID(),
                    command.result == 1);
        } else if (command.type == 39) {
            if (isVisible) {
                getView().showLteOffer(command.wrapper,
                        command.result == 1,
                        (GoodsInfo) command.extras[0]);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 31) {
            if (isVisible) {
                getView().showActivityResult(command.wrapper,
                        command.result == 1,
                        (ActivityParticipateInfo) command.extras[0]);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 13) {
            getView().showCommandResult(command.result == 1);
        } else if (command.type == 14) {
            // Unlike its neighbours, type 14 is not queued while hidden, so a message that arrives
            // then is not shown later.
            if (isVisible) {
                getView().showDeviceMessage(command.wrapper,
                        (String) command.extras[0]);
            }
        } else if (command.type == 15) {
            getView().showDeviceNickname(command.wrapper.getInfo().getNickname());
        } else if (command.type == 27) {
            // The boolean result is not used; the load runs through DeviceManager.fetchDevices
            // with deviceListener, so the list updates arrive through onDemoListLoaded.
            isValidIndexFor(15);
        } else if (command.type == 17) {
            // On result 1 the view shows success, the list is fetched again and the setting screen
            // opens for this uid; pendingWrapper is set so handleResult can finish the flow.
            // Result -2 shows the already-exists toast and every other result the failure toast.
            getView().hideLoading();
            if (command.result == 1) {
                getView().showToast(ResourceIds.STR_OPERATION_SUCCESS);
                isValidIndexFor(15);
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", command.wrapper.getUID());
                getView().openSetting(bundle);
                pendingWrapper = command.wrapper;
            } else if (command.result == -2) {
                getView().showToast(ResourceIds.STR_ALREADY_EXISTS);
            } else {
                getView().showToast(ResourceIds.STR_OPERATION_FAILED);
            }
        } else if (command.type == 5) {
            if (isVisible) {
                // Type 5 carries two strings and a Boolean in extras[0..2], which must be present
                // both here and when replayed.
                getView().showPrompt((String) command.extras[0],
                        (String) command.extras[1],
                        (Boolean) command.extras[2]);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 11) {
            if (isVisible) {
                // Type 11 always targets channel 0, with result 1 giving state 6 and anything else
                // 7; handleChannelCommand maps the same type to 4 and 5 instead.
                getView().updateChannelState(command.wrapper, 0,
                        command.result == 1 ? 6 : 7);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == 19) {
            // LTE status change
            if (command.wrapper.isRemoving()) {
                return;
            }

            // Low flow on a device not powered over PoE marks it disconnected and sends the local
            // "lte_low_flow" broadcast; a connected channel 0 otherwise decides the text from the
            // traffic limit and speed-limit state.
            if (!command.wrapper.getLTE().isPoePowered()
                    && command.wrapper.getLTE().isCuccFlowInsufficient()) {
                command.wrapper.setConnectDescription(ResourceIds.DESC_DISCONNECTED);
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(new Intent("lte_low_flow"));
            } else if (command.wrapper.getDevice().isChannelConnected(0)) {
                Boolean powerSave = command.wrapper.getLTE().isLimitTrafficOpen();
                boolean recording = command.wrapper.getLTE().isSpeedLimitedPreConnect();

                // Parsed as (powerSave != null && powerSave) || recording, so a null powerSave
                // counts as false: null with recording true still gives disconnected, null with
                // recording false gives connected.
                if (powerSave != null && powerSave || recording) {
                    command.wrapper.setConnectDescription(ResourceIds.DESC_DISCONNECTED);
                } else {
                    command.wrapper.setConnectDescription(ResourceIds.DESC_CONNECTED);
                }
            }

            // The device is redrawn whether or not a branch above changed its description.
            getView().refreshDevice(command.wrapper);
        } else if (command.type == 20
                || command.type == 21) {
            // Types 20 and 21 share a handler; the second argument is true only for type 21.
            if (isVisible) {
                getView().showStoreEntrance(command.wrapper,
                        command.type == 21);
            } else {
                pendingCommands.add(command);
            }
        } else if (command.type == RELEASE) {
            // The release and redraw happen at once; the command is then queued whatever the
            // visibility, but the replay skips this type, so the queued entry only waits there
            // until the queue is cleared.
            if (command.wrapper.getDevice().isChannelConnected(0)) {
                command.wrapper.getDevice().releaseChannels();
            }
            command.wrapper.setConnectDescription(ResourceIds.DESC_DISCONNECTED);
            getView().refreshDevice(command.wrapper);
            pendingCommands.add(command);
        } else if (command.type == 22) {
            getView().showToastRes(ResourceIds.STR_NOTICE);
        } else if (command.type == 25) {
            getView().refreshList(true);
        } else if (command.type == 32) {
            // Type 32 extras are an AdvUrlClass at index 0 and a trace id at index 1.
            Object[] extras = command.extras;
            LoginUserInfo.AdvUrlClass adInfo = (LoginUserInfo.AdvUrlClass) extras[0];
            String traceId = (String) extras[1];
            getView().showAdvDialog(adInfo, traceId);
        } else if (command.type == 33) {
            getView().refreshDevice(command.wrapper);
        } else if (command.type == 34
                && command.wrapper.isNewIotOnTrial()
                && !command.wrapper.isGroup()) {
            // The trial flag is cleared before any checks, so the trial dialog is considered once
            // per device flag, even when nothing ends up shown.
            command.wrapper.setIsNewIotOnTrial(false);
            DeviceInfoProvider provider = command.wrapper.getLTE();

            if (provider.isPackageListChangedAfterTrial()) {
                return;
            }

            // Only package type 2 shows a dialog. The count shown comes from the first source that
            // applies: IoT card remaining times when max channels and remaining times are
            // positive, then package remaining times, then days until the last-seen time.
            if (provider.getPackageType() == 2) {
                if (provider.getMaxChannels() > 0 && provider.getIotCardRemainingTimes() > 0) {
                    getView().showTrialDialog(command.wrapper, getContext().getString(ResourceIds.STR_TRIAL_COUNT,
                            provider.getIotCardRemainingTimes() + ""),
                            getContext().getString(ResourceIds.STR_TRIAL_PACKAGE, provider.getTrialDescription()));
                } else if (provider.getPackageTotalTimes() > 0 && provider.getPackageRemainingTimes() > 0) {
                    getView().showTrialDialog(command.wrapper, getContext().getString(ResourceIds.STR_TRIAL_COUNT,
                            provider.getPackageRemainingTimes() + ""),
                            getContext().getString(ResourceIds.STR_TRIAL_PACKAGE, provider.getTrialDescription()));
                } else {
                    // The days dialog needs a positive usage below a positive last-seen time,
                    // given in seconds, that is still in the future. For example, with now = 1 000
                    // s and rightTime = 1 000 + 2*86 400 s, about 2 days are shown. A started day
                    // counts as a whole one.
                    long rightTime = provider.getLastSeenTime();
                    long dataFlow = provider.getDataUsage();
                    if (dataFlow > 0 && rightTime > 0 && dataFlow < rightTime
                            && ((System.currentTimeMillis() / 1000L) < rightTime)) {
                        // The absolute value of the day difference is used, and the dialog appears
                        // only when at least one day is left.
                        int diffDay = Math.abs(DateUtils.daysUntil(rightTime * 1000L));
                        if (diffDay >= 1) {
                            getView().showTrialDialog(command.wrapper,
                                    getContext().getString(ResourceIds.STR_TRIAL_DAYS, diffDay + ""),
                                    getContext().getString(ResourceIds.STR_TRIAL_PACKAGE, provider.getTrialDescription()));
                        }
                    }
                }
            }

        } else if (command.type == 35) {
            // Type 35 extras: [0] a Boolean that also picks the refer tag, [1] a Boolean, [2] and
            // [3] optional strings replaced by "" when null. The shown prompt is then recorded for
            // this device and channel.
            getView().showCloudGuide(command.wrapper,
                    command.channel,
                    (Boolean) command.extras[0],
                    command.result,
                    (Boolean) command.extras[1],
                    command.extras[2] != null ? (String) command.extras[2] : "",
                    getCloudExpireRefer((Boolean) command.extras[0]),
                    command.extras[3] != null ? (String) command.extras[3] : "");

            ServicePromptHelper.recordCloudPromptShownForService(command.wrapper.getUID(), (Boolean) command.extras[0], false, command.channel);

        } else if (command.type == 36) {
            // Type 36 extras: [0] an optional string and [1] an optional boolean defaulting to
            // false; the LTE prompt is recorded with false, while type 38 below records it with
            // true.
            getView().showLteGuide(command.wrapper,
                    false,
                    command.result,
                    command.extras[0] != null ? (String) command.extras[0] : "",
                    command.extras[1] != null ? (boolean) command.extras[1] : false);
            ServicePromptHelper.recordLtePromptShown(command.wrapper.getUID(), false);
        } else if (command.type == 37) {
            getView().showPcGuide(command.wrapper,
                    command.channel,
                    command.result);
            ServicePromptHelper.recordCloudPromptShown(command.wrapper.getUID(), false, true);
        } else if (command.type == 38) {
            getView().showLteGuide(command.wrapper,
                    true,
                    command.result,
                    "",
                    false);
            ServicePromptHelper.recordLtePromptShown(command.wrapper.getUID(), true);
        }
    }

    // Network check task
    private final Runnable networkCheckTask = () -> checkNetworkState();

    // ========================================
    // Network Receiver
    // ========================================
    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * A connectivity change resets the native transfer and restarts a 4000 ms delayed network
         * check; removing the pending task first means a burst of changes leads to one check, 4 s
         * after the last one.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    JAConnectorV2.nativeResetTransfer();
                    handler.removeCallbacks(networkCheckTask);
                    handler.postDelayed(networkCheckTask, 4000);
                    break;

                case Intent.ACTION_SCREEN_OFF:
                    // On screen off the native transfer is reset only when the top activity's
                    // class name matches the main activity's name exactly.
                    if ("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity".equals(
                            AppManager.getInstance().getTopActivity().getClass().getName())) {
                        JAConnectorV2.nativeResetTransfer();
                    }
                    break;
            }
        }
    }

    // ========================================
    // Device Change Receiver
    // ========================================
    private class DeviceChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            switch (action) {
                case "DEVICE_OPTION_CHANGED": {
                    int type = intent.getIntExtra("OPTION_TYPE", 0);
                    // For types 2, 5, 8 and 11, the device remembered in pendingWrapper is redrawn
                    // and forgotten; only when none is remembered is the uid_key extra used to
                    // find the device.
                    if (type == 2 ||
                        type == 5 ||
                        type == 8 ||
                        type == 11) {

                        // Handle pending wrapper
                        if (pendingWrapper != null) {
                            getView().refreshDevice(pendingWrapper);
                            pendingWrapper = null;
                        } else {
                            String uid = intent.getStringExtra("uid_key");
                            if (!TextUtils.isEmpty(uid)) {
                                DeviceWrapper wrapper =
                                        DeviceManager.getInstance().findDeviceByUid(uid);
                                if (wrapper != null) {
                                    getView().refreshDevice(wrapper);
                                }
                            }
                        }
                    } else if (type == 7) {
                        String uid = intent.getStringExtra("uid_key");
                        if (!TextUtils.isEmpty(uid)) {
                            DeviceWrapper wrapper =
                                    DeviceManager.getInstance().findDeviceByUid(uid);
                            if (wrapper != null) {
                                boolean visible = isVisible;
                                if (visible) {
                                    refreshDeviceInfo(wrapper);
                                } else {
                                    boolean needAdd = true;
                                    if (!pendingCommands.isEmpty()) {
                                        for (ViewCommand cmd : pendingCommands) {
                                            if (cmd.type == type) {
                                                needAdd = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (needAdd) {
                                        ViewCommand command = new ViewCommand();
                                        command.type = type;
                                        command.wrapper = wrapper;
                                        pendingCommands.add(command);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                // These four broadcasts all lead to a full list reload.
                case "CLOUD_STATE_CHANGED":
                case "DEVICE_WIFI_CHANGED":
                case "device_nick_changed":
                case "device_pwd_changed":
                    getView().refreshList(true);
                    break;

                case "on_trial_times_change":
                    // Any exception while handling the trial-times change is caught and ignored,
                    // so the broadcast ends quietly.
                    try {
                        String uid = intent.getStringExtra("uid_key");
                        if (!TextUtils.isEmpty(uid)) {
                            DeviceWrapper wrapper =
                                    DeviceManager.getInstance().findDeviceByUid(uid);
                            if (wrapper != null && getView() != null) {
                                getView().refreshDevice(wrapper);
                            }
                        }
                    } catch (Exception e) {}
                    break;
            }
        }
    }

    // ========================================
    // Activity Result Handling
    // ========================================
    @Override
    public void handleResult(@NonNull Intent data) {
        // Reads the result of a screen this presenter opened; the "from" extra picks the flow and
        // "action" and "result" refine it. resetBatteryBusy runs first, while pendingWrapper still
        // points at the device that was opened.
        if (getView() == null) return;

        // Reset battery busy status
        resetBatteryBusy();

        // The from value is kept in a field because onDeviceAdded reads it later to decide
        // whether a device is new.
        sourceFrom = data.getIntExtra("from", 0);
        int action = data.getIntExtra("action", -1);
        boolean result = data.getBooleanExtra("result", false);

        // From 1, a successful add resets the helper's flags and shows the add result; a missing
        // toast id reads as 0 and the image toast defaults to true.
        if (sourceFrom == 1) {
            if (result) {
                deviceHelper.resetFlags();
                int toastId = data.getIntExtra("toast_content_id", 0);
                boolean fullToast = data.getBooleanExtra("use_image_toast", true);
                getView().showAddResult(toastId, fullToast);
            }
        } else if (sourceFrom == 9) {
            if (result) {
                getView().refreshList(true);
            }
        } else if (sourceFrom == 2) {
            // Action 0 or 2 reloads the list, 3 scrolls to the device named by uid_key, 8 shows a
            // toast, and any other action releases the channels of the remembered device and
            // forgets it.
            if (action == 0 || action == 2) {
                getView().refreshList(true);
            } else if (action == 3) {
                String uid = data.getStringExtra("uid_key");
                if (!TextUtils.isEmpty(uid)) {
                    DeviceWrapper wrapper =
                            DeviceManager.getInstance().findDeviceByUid(uid);
                    if (wrapper != null) {
                        getView().scrollToDevice(wrapper);
                    }
                }
            } else if (action == 8) {
                String message = getContext().getString(ResourceIds.STR_ACTION_RESULT);
                getView().showToastText(message);
            } else if (pendingWrapper != null) {
                // For a gateway, the first queued command of type 7 is removed; the break stops
                // after one removal, so a second type-7 command would stay queued.
                if (pendingWrapper.isGateway()) {
                    for (int index = 0; index < pendingCommands.size(); index++) {
                        ViewCommand command = pendingCommands.get(index);
                        if (command.type == 7) {
                            pendingCommands.remove(command);
                            break;
                        }
                    }
                }
                pendingWrapper.getDevice().releaseChannels();
                pendingWrapper = null;
            }
        } else if (sourceFrom == 8) {
            // Share result
            String uid = data.getStringExtra("share_uid");
            String url = data.getStringExtra("share_url");

            if (uid != null && url != null) {
                DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
                if (wrapper == null) {
                    return;
                }

                boolean forever = data.getBooleanExtra("share_forever_share", false);
                // A missing valid time reads as 0 and a missing permission as 0; forever defaults
                // to false.
                long validTime = data.getLongExtra("share_valid_time", 0);
                int permission = data.getIntExtra("share_permission", 0);

                getView().showShareDialog(wrapper.getUID(), permission,
                        wrapper.getNickname(), url, forever, validTime);
            }
            pendingWrapper = null;
        } else if (sourceFrom == 10) {
            // From 10 the remembered device is redrawn only on success, but it is forgotten in
            // either case.
            if (pendingWrapper != null) {
                if (result) {
                    getView().refreshDevice(pendingWrapper);
                }
                pendingWrapper = null;
            }
        } else if (sourceFrom == 25) {
            // From 25 the remembered device is kept when the result is false and reloaded and
            // forgotten only on success.
            if (result && pendingWrapper != null) {
                refreshDeviceInfo(pendingWrapper);
                pendingWrapper = null;
            }
        } else if (sourceFrom == 42) {
            if (result) {
                // From 42 the toast text is read as a string extra under the same key that from 1
                // reads as an int.
                String toastId = data.getStringExtra("toast_content_id");
                getView().showToastText(toastId);
            }
        }
    }

    // ========================================
    // Lifecycle Methods
    // ========================================
    @Override
    protected void onAttached() {
        // Initialize helper
        if (getView() instanceof Fragment) {
            // The helper needs a FragmentManager, taken from the view when it is a Fragment (its
            // child manager) or an AppCompatActivity (its support manager); any other view type
            // leaves the helper without init.
            Fragment fragment = (Fragment) getView();
            deviceHelper.init(fragment.getActivity(),
                    fragment.getChildFragmentManager(), commandListener);
        } else if (getView() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getView();
            deviceHelper.init(activity, activity.getSupportFragmentManager(),
                    commandListener);
        }

        // Register receivers
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // System broadcasts such as connectivity and screen off go to the context's
        // registerReceiver, while the app's own broadcasts below use LocalBroadcastManager,
        // matching the two unregister calls in onDestroy2.
        getContext().registerReceiver(networkReceiver, filter);

        deviceChangeReceiver = new DeviceChangeReceiver();
        filter = new IntentFilter();
        filter.addAction("DEVICE_OPTION_CHANGED");
        filter.addAction("CLOUD_STATE_CHANGED");
        filter.addAction("DEVICE_WIFI_CHANGED");
        filter.addAction("device_nick_changed");
        filter.addAction("device_pwd_changed");
        filter.addAction("on_trial_times_change");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                deviceChangeReceiver, filter);
    }

    @Override
    public boolean isValidIndex(int deviceCount) {
        // With the YiShunXiangStyle entry shown, zero devices gives false. With its model filter
        // also on, the result is true only if some device's model is in the include list; a null
        // or empty list gives false. When the style is not shown, the result is true.
        if (JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableShow() && deviceCount <= 0) {
            return false;
        }

        if (JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableShow()
                && JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle()
                .isEnableDeviceModelFilter()) {
            List<String> models = JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle()
                    .getIncludeDeviceModel();
            if (models != null && models.size() > 0) {
                List<DeviceWrapper> devices = DeviceManager.getInstance().getDeviceList();
                if (devices != null && devices.size() > 0) {
                    for (DeviceWrapper wrapper : devices) {
                        if (models.contains(wrapper.getModel())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Undoes onAttached and the per-device registrations: dispatchers come off each listed device,
     * both receivers are unregistered, posted work is dropped, the helper is released, the queue
     * is cleared and any connect wait is cancelled.
     */
    @Override
    public void onDestroy2() {
        // Unregister device listeners
        List<DeviceWrapper> list = DeviceManager.getInstance().getDeviceList();
        if (list != null && !list.isEmpty()) {
            for (DeviceWrapper wrapper : list) {
                wrapper.getDevice().unregisterListener(deviceDispatcher);
            }
        }

        // Unregister receivers
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (deviceChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(deviceChangeReceiver);
            deviceChangeReceiver = null;
        }

        super.onDestroy2();
        // Called after super.onDestroy2, so Runnables already posted for views or timers do not
        // run after destroy.
        handler.removeCallbacksAndMessages(null);
        deviceHelper.release();
        pendingCommands.clear();

        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    // ========================================
    // Main Public Methods
    // ========================================

    @Nullable
    @Override
    public Bundle getSettingsBundle(@NonNull DeviceWrapper wrapper) {
        // Null means the call was handled here, or must wait for a connection. If
        // checkDevicePassword starts a wait, navigateToSetting runs again after connect and
        // repeats every check; only the normal path remembers the device and returns its bundle.
        if (getView() == null) return null;

        if (checkDevicePassword(wrapper, () -> navigateToSetting(wrapper))) {
            return null;
        }

        if (wrapper.isTuyaDevice()) {
            // For this device kind, the setting screen gets its own bundle keyed by the device's
            // eseeid, and no bundle is returned.
            Bundle tuyaBundle = new Bundle();
            tuyaBundle.putString("tuyaDeviceID", wrapper.getInfo().getEseeid());
            getView().openTuyaSetting(tuyaBundle);
            return null;
        }

        if (!handleUnavailableDevice(wrapper)) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());

        // A device with no stored password that is neither OneNet nor Lv shows its info screen
        // when channel 0 is connected; otherwise it waits for a connection and then goes through
        // navigateToAuth.
        if (TextUtils.isEmpty(wrapper.getInfo().getDevice_password())
                && !wrapper.isOneNetDevice()
                && !wrapper.isLvDevice()) {
            if (wrapper.getDevice().isChannelConnected(0)) {
                getView().showDeviceInfo(wrapper);
            } else {
                DeviceWrapper captured = wrapper;
                waitForDeviceConnect(wrapper,
                        () -> navigateToAuth(captured));
            }
            return null;
        }

        pendingWrapper = wrapper;
        return bundle;
    }

    @Override
    public void setFavorite(@NonNull DeviceWrapper wrapper, boolean favorite) {
        // favorite true on a device whose options need a reset first sends a factory restore; when
        // its callback reports event 0, onDeleteResult calls this method again with false, which
        // deletes the device.
        if (favorite && wrapper.getDevice().getOptions().needsReset()) {
            // Without a network only a toast is shown, and nothing is reset or deleted.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                getView().showToast(ResourceIds.STR_NETWORK_UNAVAILABLE);
                return;
            }

            // The editor is cleared, reset and set to restore factory before commit, so the
            // restore is the only change sent.
            DeviceOptionEditor editor = wrapper.getDevice().getOptions().newEditor();
            editor.clear();
            editor.reset();
            editor.restoreFactory();

            DeviceWrapper captured = wrapper;
            editor.setCallback((device, update, optionId, event) ->
                    onDeleteResult(captured, device, update, optionId, event));
            editor.commit();
        } else {
            // Delete device
            HabitCache.removeDeviceRecord(wrapper.getUID());
            deviceHelper.deleteDevice(wrapper);

            // Send remove broadcast
            Intent intent = new Intent("DEVICE_REMOVED");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent("ACTIVE_PANEL_ENTRY_CLOSE"));

            // The last-device uid is replaced by a single space when it names the deleted device.
            if (HabitCache.getLastDeviceUid().equals(wrapper.getUID())) {
                HabitCache.setLastDeviceUid(" ");
            }

            deviceHelper.refreshActivity();
        }
    }

    @Override
    public void hideControls() {
        deviceHelper.loadBottomAds(getContext());
    }

    @Override
    public void showDeviceList(List<DeviceWrapper> list, boolean preset) {
        // A null or empty list is ignored; otherwise the helper loads popup ads for these devices.
        if (list == null || list.size() <= 0) return;
        deviceHelper.loadPopupAds(list, preset);
    }

    private void refreshDeviceInfo(@NonNull DeviceWrapper wrapper) {
        // The list reloads with false first; the device's options are then applied again, and
        // onRefreshDone routes the result through optionListener before ending the
        // pull-to-refresh.
        getView().refreshList(false);
        deviceHelper.applyDeviceOptionsPublic(wrapper,
                (device, update, optionId, event) -> onRefreshDone(device, update, optionId, event));
    }

    /**
     * Used as a DoneCallback after a connect wait; it rebuilds the bundle through
     * getRechargeBundle, so every check runs again with the device's new state.
     */
    private void navigateToDetail(DeviceWrapper wrapper) {
        if (getView() == null) return;

        Bundle bundle = getRechargeBundle(wrapper);
        if (bundle != null) {
            getView().openRecharge(bundle);
        }
    }

    private void navigateToPlay(DeviceWrapper wrapper, int channel, boolean playback) {
        if (getView() == null) return;

        Bundle bundle = getPlayBundle(wrapper, channel, playback);
        if (bundle != null) {
            getView().openPlayer(bundle, wrapper);
        }
    }

    /**
     * Used as the DoneCallback passed to checkDevicePassword by getSettingsBundle; a non-null
     * bundle opens the setting screen.
     */
    private void navigateToSetting(DeviceWrapper wrapper) {
        if (getView() == null) return;

        Bundle bundle = getSettingsBundle(wrapper);
        if (bundle != null) {
            getView().openSetting(bundle);
        }
    }

    /**
     * Used after a connect wait for a device without a password; it goes through getSettingsBundle
     * again, which may now return a bundle or show the device info.
     */
    private void navigateToAuth(DeviceWrapper wrapper) {
        if (getView() == null) return;

        Bundle bundle = getSettingsBundle(wrapper);
        if (bundle != null) {
            getView().openSetting(bundle);
        }
    }

    /**
     * Used after a connect wait from getTipBundle; a non-null bundle opens the tip screen for that
     * channel.
     */
    private void navigateToPtz(DeviceWrapper wrapper, int channel) {
        if (getView() == null) return;

        Bundle bundle = getTipBundle(wrapper, channel);
        if (bundle != null) {
            getView().openTip(bundle);
        }
    }

    /**
     * Flush pending commands.
     */
    private void flushPendingCommands() {
        // Replays queued commands in insertion order straight to the view, with the same mapping
        // as handleCommand, then clears the queue. Type 29 opens the queued cloud setting, type 7
        // reloads the device, and the release type and any unknown type are cleared without
        // effect.
        if (getView() == null) return;

        for (ViewCommand command : pendingCommands) {
            if (command.type == 5) {
                getView().showPrompt((String) command.extras[0], (String) command.extras[1], (Boolean) command.extras[2]);
            } else if (command.type == 6) {
                getView().showDetailPrompt(command.wrapper, (GoodsInfo) command.extras[0]);
            } else if (command.type == 40) {
                getView().showCloudOffer(command.wrapper, command.result == 1, (GoodsInfo) command.extras[0]);
            } else if (command.type == 39) {
                getView().showLteOffer(command.wrapper, command.result == 1, (GoodsInfo) command.extras[0]);
            } else if (command.type == 9) {
                getView().updateChannelState(command.wrapper, command.channel, command.type);
            } else if (command.type == 10) {
                getView().updateChannelState(command.wrapper, command.channel, command.type);
            } else if (command.type == 20 || command.type == 21) {
                getView().showStoreEntrance(command.wrapper, command.type == 21);
            } else if (command.type == RELEASE) {
                // Released devices are not replayed
            } else if (command.type == 8) {
                getView().updateChannelState(command.wrapper, command.channel, 7);
            } else if (command.type == 11) {
                getView().updateChannelState(command.wrapper, 0, command.result == 1 ? 6 : 7);
            } else if (command.type == 7) {
                refreshDeviceInfo(command.wrapper);
            } else if (command.type == 29) {
                getView().openCloudSetting((Bundle) command.extras[0]);
            } else if (command.type == 35) {
                getView().showCloudGuide(command.wrapper,
                        command.channel,
                        (Boolean) command.extras[0],
                        command.result,
                        (Boolean) command.extras[1],
                        command.extras[2] != null ? (String) command.extras[2] : "",
                        getCloudExpireRefer((Boolean) command.extras[0]),
                        command.extras[3] != null ? (String) command.extras[3] : "");
                ServicePromptHelper.recordCloudPromptShownForService(command.wrapper.getUID(), (Boolean) command.extras[0], false, command.channel);
            } else if (command.type == 36) {
                getView().showLteGuide(command.wrapper,
                        false,
                        command.result,
                        command.extras[0] != null ? (String) command.extras[0] : "",
                        command.extras[1] != null ? (boolean) command.extras[1] : false);
                ServicePromptHelper.recordLtePromptShown(command.wrapper.getUID(), false);
            } else if (command.type == 37) {
                getView().showPcGuide(command.wrapper,
                        command.channel,
                        command.result);
                ServicePromptHelper.recordCloudPromptShown(command.wrapper.getUID(), false, true);
            } else if (command.type == 38) {
                getView().showLteGuide(command.wrapper,
                        true,
                        command.result,
                        "",
                        false);
                ServicePromptHelper.recordLtePromptShown(command.wrapper.getUID(), true);
            }
        }
        pendingCommands.clear();
    }

    /**
     * A pay prompt always uses one refer tag; otherwise the strategy name picks tag A when it
     * equals the fixed strategy-A name and tag B for any other name, including null.
     */
    private String getCloudExpireRefer(boolean pay) {
        if (pay) {
            return ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CLOUD_EXPIRE.referTag;
        }

        return "play_cloud_past_expired_strategy_A".equals(ServicePromptHelper.getStrategyName())
                ? ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CLOUD_EXPIRE_A.referTag
                : ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CLOUD_EXPIRE_B.referTag;
    }

    /**
     * Dispatch added device bundle.
     */
    private void dispatchAddedDeviceBundle(DeviceWrapper wrapper) {
        // The LAST_ID_ADD#<uid> setting works as a one-time marker: it is removed the first time
        // it is found, even when no screen opens.
        if (getContext() == null) return;

        SPHelper spHelper = new SPHelper(getContext(), "setting");
        if (spHelper.contains("LAST_ID_ADD#" + wrapper.getUID())) {
            spHelper.remove("LAST_ID_ADD#" + wrapper.getUID());

            // Only devices that are not temporary and support LTE open the cloud setting; when
            // hidden, a type-29 command carrying the bundle is queued for flushPendingCommands.
            if (getView() != null && !wrapper.isTemporaryDev()
                    && wrapper.getLTE().isSupport()) {
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", wrapper.getUID());

                if (isVisible) {
                    getView().openCloudSetting(bundle);
                } else {
                    ViewCommand command = new ViewCommand();
                    command.type = 29;
                    command.wrapper = wrapper;
                    command.extras = new Object[]{bundle};
                    pendingCommands.add(command);
                }
            }
        }
    }

    /**
     * Callback type for operations.
     */
    private interface DoneCallback {
        /**
         * Run by waitForDeviceConnect once a device reports command 6; the navigate methods supply
         * it to retry their flow.
         */
        void onDone();
    }

    /**
     * IOT request types.
     */
    private enum IOT_REQUEST_TYPE {
        BIND,
        UNBIND,
        ISTBIND
    }

    @Override
    public boolean isValidIndexFor(int deviceCount) {
        // The argument goes straight to DeviceManager.fetchDevices together with deviceListener,
        // and the result is the negation of what fetchDevices returns.
        return !DeviceManager.getInstance().fetchDevices(
                deviceCount, deviceListener);
    }

    private boolean checkDevicePassword(@NonNull DeviceWrapper wrapper,
                                      DoneCallback callback) {
        // Guard clause: check if password setup needed
        if (!wrapper.isTuyaDevice() && !wrapper.isThirdDevice()
                && JAODMManager.mJAODMManager.getJaMe().isForceSetupPSW()
                && TextUtils.isEmpty(wrapper.getInfo().getDevice_password())) {

            // Without a network it returns false, so the caller goes on as if no password were
            // needed.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                return false;
            }

            // Connected means the description equals DESC_CONNECTED; then the set-password dialog
            // opens, otherwise the device is waited for and the callback retries the caller.
            boolean connected =
                    wrapper.getConnectDescription() == ResourceIds.DESC_CONNECTED;
            if (connected) {
                getView().showSetPasswordDialog(wrapper);
            } else {
                waitForDeviceConnect(wrapper, callback);
            }
            return true;
        }
        return false;
    }

    private void recordLvSignIn(DeviceWrapper wrapper) {
        // Keeps one sign entry per Lv device in a JSON record in HabitCache, matched by eseeid. A
        // device already present is not added again, visitors are not recorded, and the view is
        // told after each new entry.
        if (!wrapper.isLvDevice()) return;

        boolean needRecord = true;
        String signRecord = HabitCache.getLvSignInfo();
        SignLvInfo signLvInfo = null;
        List<SignLvInfo.SignInfoDetail> details = null;

        // With an empty stored record, no parsing happens and a new SignLvInfo with a new detail
        // list is created below.
        if (!TextUtils.isEmpty(signRecord)) {
            signLvInfo = JsonUtils.getGson().fromJson(signRecord, SignLvInfo.class);
            details = signLvInfo.getSignInfoDetailList();

            for (int i = 0; i < details.size(); i++) {
                if (wrapper.getInfo().getEseeid().equals(details.get(i).getDeviceId())) {
                    needRecord = false;
                    break;
                }
            }
        }

        if (needRecord && !UserCache.getInstance().isVisitor()) {
            if (signLvInfo == null) {
                signLvInfo = new SignLvInfo();
            }
            if (details == null) {
                details = new ArrayList<>();
            }

            SignLvInfo.SignInfoDetail detail = new SignLvInfo.SignInfoDetail();
            detail.setDeviceId(wrapper.getInfo().getEseeid());
            detail.setSign(true);
            details.add(detail);

            signLvInfo.setSignInfoDetailList(details);
            HabitCache.saveLvSignInfo(JsonUtils.getGson().toJson(signLvInfo));
            getView().onLvSigned();
        }
    }

    private void updateOneNetDevices(boolean online) {
        List<DeviceWrapper> list = DeviceManager.getInstance().getDeviceList();

        for (DeviceWrapper wrapper : list) {
            // Only OneNet or Lv devices with a device object are touched; all others keep their
            // connections.
            if ((!wrapper.isOneNetDevice() && !wrapper.isLvDevice())
                    || wrapper.getDevice() == null) {
                continue;
            }

            // Back online, a disconnected channel 0 is asked for its status unless LTE
            // interception is on; offline, a connected channel 0 is released.
            if (online && wrapper.getDevice().isChannelDisconnected(0)) {
                if (!wrapper.getLTE().shouldIntercept()) {
                    wrapper.getDevice().getChannelStatus(0);
                }
            } else if (!online && wrapper.getDevice().isChannelConnected(0)) {
                wrapper.getDevice().releaseChannels(0);
            }
        }
    }

    private void handleChannelCommand(ViewCommand command, DeviceWrapper wrapper,
                                    int channel) {
        if (getView() == null) return;

        // Type 11 maps result 1 to state 4 and anything else to 5. Type 12 shows a reward error
        // toast when its BaseInfo reports error 3714 and otherwise sets state 5; null extras count
        // as no BaseInfo.
        if (command.type == 11) {
            int status = command.result == 1 ? 4 : 5;
            getView().updateChannelState(wrapper, channel, status);
        } else if (command.type == 12) {
            BaseInfo baseInfo = null;
            if (command.extras != null) {
                baseInfo = (BaseInfo) command.extras[0];
            }

            if (baseInfo != null && baseInfo.getError() == 3714) {
                getView().showToastRes(ResourceIds.STR_REWARD_ERROR);
            } else {
                getView().updateChannelState(wrapper, channel, 5);
            }
        }
    }

    private void postChannelCommand(DeviceWrapper wrapper, int channel,
                                  ViewCommand command) {
        if (getView() == null) return;
        // Reward results may come from any thread, so they are reposted before touching the view.
        handler.post(() -> handleChannelCommand(command, wrapper, channel));
    }

    private void observeChannelResult(DeviceWrapper wrapper, int channel) {
        // The device and channel are captured in the callback, so each reward result is applied to
        // the channel that asked for it.
        deviceHelper.openCloudReward(wrapper, channel,
                command -> postChannelCommand(wrapper, channel, command));
    }

    /**
     * Handle unavailable device.
     * Common pattern: show appropriate view based on share status.
     */
    private boolean handleUnavailableDevice(@NonNull DeviceWrapper wrapper) {
        // Returns false after showing a screen for an unavailable device: status for shared
        // devices and for monopoly "1", device info otherwise. Callers return null on false and go
        // on on true.
        if (wrapper.getConnectDescription() == ResourceIds.DESC_UNAVAILABLE) {
            if (wrapper.isFromShare()) {
                getView().showDeviceStatus(wrapper);
            } else if ("1".equals(wrapper.getInfo().getMonopoly())) {
                getView().showDeviceStatus(wrapper);
            } else {
                getView().showDeviceInfo(wrapper);
            }
            return false;
        }
        return true;
    }

    private void onDeleteResult(DeviceWrapper wrapper, DeviceInstance device, int update,
                               int optionId, int event) {
        if (getView() == null || getContext() == null) return;

        // Event 0 means the factory restore went through, so the device is now deleted through
        // setFavorite(false); any other event shows the network toast and keeps the device.
        if (event == 0) {
            setFavorite(wrapper, false);
        } else {
            getView().showToast(ResourceIds.STR_NETWORK_UNAVAILABLE);
        }
    }

    private void onSwitchResult(ConnectListener listener, DeviceWrapper wrapper, DeviceInstance device,
                                int update, int optionId, int event) {
        // update 0 is reported to the listener as 1 and any other value as -1.
        listener.onCommandResult(wrapper.getUID(), update == 0 ? 1 : -1, 0);
        getView().hideLoading();
    }

    private void onRefreshDone(DeviceInstance device, int update, int optionId, int event) {
        if (getView() == null) return;

        // The option result goes through the same listener as other option results before the
        // refresh indicator is stopped on the handler thread.
        optionListener.onResult(device, update, optionId, event);
        handler.post(() -> finishRefreshing());
    }

    private void finishRefreshing() {
        if (getView() == null) return;
        getView().finishRefresh();
    }

    /**
     * Reset battery busy status for pending wrapper.
     */
    private void resetBatteryBusy() {
        // Only a remembered battery device marked busy is considered, and its busy flag is cleared
        // only once it is connected again.
        if (pendingWrapper == null || !pendingWrapper.isBatteryDev()
                || !pendingWrapper.isBatteryBusy()) {
            return;
        }

        if (pendingWrapper.getConnectDescription() == ResourceIds.DESC_CONNECTED) {
            pendingWrapper.setBatteryBusyStatus(false);
        }
    }

    /**
     * Wait for device connection.
     */
    private void waitForDeviceConnect(@NonNull DeviceWrapper wrapper,
                                    DoneCallback callback) {
        // Shows loading, registers a one-off dispatcher, asks for channel status and starts a 15 s
        // timer. Command 6 or 10, or the timer ending, removes the listener and hides loading.
        getView().showLoading();

        DispatchAdapter listener = new DispatchAdapter() {
            @Override
            public int getEventMask() {
                return 1;
            }

            @Override
            public void onControl(DeviceInstance device, int command, int arg) {
                super.onControl(device, command, arg);

                // When the view is gone, the listener removes itself and nothing is posted.
                if (getView() == null) {
                    wrapper.getDevice().unregisterListener(this);
                    return;
                }

                handler.post(() -> onConnectResult(command, wrapper, callback));
            }

            private void onConnectResult(int command, DeviceWrapper dw,
                                        DoneCallback done) {
                if (getView() == null) return;

                // Both command 6 and command 10 end the wait: the listener is dropped and the
                // timer is cancelled. On command 6 the callback runs and re-enters the
                // navigation, which checks the device state again. Command 10 reports the
                // authentication failure instead.
                if (command == 6 || command == 10) {
                    // The listener and the timer are both stopped before the callback runs, so a
                    // callback that starts a new wait gets a fresh timer.
                    dw.getDevice().unregisterListener(this);
                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }
                    getView().hideLoading();
                    if (command == 6) {
                        if (done != null) {
                            done.onDone();
                        }
                    } else {
                        getView().showStringRes(ResourceIds.STR_AUTH_FAILED);
                    }
                }
            }
        };

        if (connectTimer == null) {
            // 15000 ms in total with ticks every 5000 ms; the ticks do nothing, only onFinish
            // matters.
            connectTimer = new CountDownTimer(15000L, 5000L) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    // The field is cleared and the listener removed before the view check, so
                    // cleanup happens even after the view is gone.
                    connectTimer = null;
                    wrapper.getDevice().unregisterListener(listener);

                    if (getView() == null) return;
                    getView().hideLoading();
                    getView().showToastRes(ResourceIds.STR_CONNECT_TIMEOUT);
                }
            };
        }

        wrapper.getDevice().registerListener(listener);
        wrapper.getDevice().getChannelStatus();
        connectTimer.start();
    }

    private int getLteStatusText(@NonNull DeviceWrapper wrapper) {
        // Returns 0 unless the device is marked disconnected; otherwise the first LTE text that
        // applies, or the disconnected description itself when none do. Callers compare the result
        // with DESC_DISCONNECTED to set nick_dev_status.
        int description = wrapper.getConnectDescription();
        if (description != ResourceIds.DESC_DISCONNECTED) {
            return 0;
        }

        DeviceInfoProvider lte = wrapper.getLTE();
        if (lte.shouldIntercept()) {
            return ResourceIds.STR_LTE_SYNCED;
        }

        if (lte.getTotalFlow() > 0) {
            float humidity = lte.getRemainingFlow();
            // Remaining 0.01 with used and not-used at 0 and total 0.01 is treated as 0 remaining;
            // for example that case returns the no-traffic text, while remaining 0.01 with total 5
            // does not.
            if (humidity == 0.01f
                    && lte.getUsedFlow() == 0
                    && lte.getNotUsedFlow() == 0
                    && lte.getTotalFlow() == 0.01f) {
                humidity = 0;
            }

            if (humidity <= 0 || wrapper.getLTE().isSpeedLimitedPreConnect()) {
                return ResourceIds.STR_LTE_NO_TRAFFIC;
            }

            // The card-state text needs remaining flow above 0.01 and card status 3; exactly 0.01
            // skips it.
            if (humidity > 0.01f && lte.getCardStatus() == 3) {
                return ResourceIds.STR_LTE_CARD_STATE;
            }

            if (lte.getTimeOffset() > 0 && lte.isPoePowered()) {
                return ResourceIds.STR_LTE_POE;
            }
        }

        return description;
    }

    @Override
    public void requestBind(@NonNull DeviceWrapper wrapper, @NonNull String number, boolean isNCT) {
        // An NCT bind is ignored while one is running; its result comes back through
        // postFinishCommand, which clears commandBusy. Other binds report through commandListener
        // as usual.
        if (isNCT) {
            if (commandBusy) return;
            commandBusy = true;
            deviceHelper.bindDevice(wrapper, number,
                    this::postFinishCommand);
        } else {
            deviceHelper.bindDevice(wrapper, number, commandListener);
        }
    }

    private void finishPendingCommand(ViewCommand command) {
        // The flag is cleared before the view check in this method, so a later NCT bind is allowed
        // even when no view is left to show this result.
        commandBusy = false;
        if (getView() == null) return;
        getView().onBindResult(command.result == 1);
    }

    private void postFinishCommand(ViewCommand command) {
        if (getView() == null) return;
        handler.post(() -> finishPendingCommand(command));
    }

    private void notifyMappingFailed(ConnectListener connect, DeviceWrapper wrapper,
                                   boolean fail) {
        if (getView() == null) return;
        // A false status is reported to the listener as -1; when the status is true, nothing is
        // reported from here.
        if (!fail) {
            connect.onCommandResult(wrapper.getUID(), -1, 0);
        }
    }

    private void postMappingFailed(ConnectListener connect, DeviceWrapper wrapper,
                                  boolean fail) {
        if (getView() == null || connect == null) return;
        handler.post(() -> notifyMappingFailed(connect, wrapper, fail));
    }

    private void notifyMappingSuccess(ConnectListener connect, DeviceWrapper wrapper) {
        if (getView() == null) return;
        connect.onCommandResult(wrapper.getUID(), 1, 0);
    }

    private void postMappingSuccess(ConnectListener connect, DeviceWrapper wrapper,
                                   boolean mapped) {
        if (getView() == null || connect == null) return;
        // true is reported as 1 and false as -1 on the handler thread.
        handler.post(() -> {
            if (mapped) {
                notifyMappingSuccess(connect, wrapper);
            } else {
                notifyMappingFailed(connect, wrapper, false);
            }
        });
    }

    @Nullable
    @Override
    public AdConfig getAdDialog(@NonNull Activity activity) {
        // Creates the native ad once and ties it to this activity's lifecycle: resume, pause and
        // stop are forwarded only for that activity, and its destroy removes the callbacks and
        // destroys the ad.
        if (this.nativeAd == null) {
            this.nativeAd = AdManager.create(activity, ADTYPE.NATIVE);
            if (this.nativeAd != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(
                        new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity current,
                                                @Nullable Bundle bundle) {}

                    @Override
                    public void onActivityStarted(@NonNull Activity current) {}

                    @Override
                    public void onActivityResumed(@NonNull Activity current) {
                        if (current.equals(activity) && nativeAd != null) {
                            nativeAd.onResume();
                        }
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity current) {
                        if (current.equals(activity) && nativeAd != null) {
                            nativeAd.onPause();
                        }
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity current) {
                        if (current.equals(activity) && nativeAd != null) {
                            nativeAd.onStop();
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity current,
                                                          @NonNull Bundle outState) {}

                    @Override
                    public void onActivityDestroyed(@NonNull Activity current) {
                        if (current.equals(activity)) {
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                            if (nativeAd != null) {
                                nativeAd.onDestroy();
                            }
                        }
                    }
                });
            }
        }
        return this.nativeAd;
    }

    @Override
    public void attachDevice(@NonNull DeviceWrapper wrapper) {
        deviceHelper.attachDevice(wrapper);
    }

    @Nullable
    @Override
    public Bundle getRechargeBundle(@NonNull DeviceWrapper wrapper) {
        // Checks the password, device kind and availability first, then the share permission.
        // Battery devices are remembered and marked busy, and a non-zero alarm count is reset and
        // redrawn before the bundle is built.
        if (checkDevicePassword(wrapper, () -> navigateToDetail(wrapper))) {
            return null;
        }

        if (wrapper.isTuyaDevice()) {
            return null;
        }

        if (!handleUnavailableDevice(wrapper)) {
            return null;
        }

        // A shared device needs share flag 16; without it a toast is shown with the arguments
        // false and 17, and no bundle is returned.
        if (wrapper.isFromShare() && !wrapper.getShare().containsFlags(16)) {
            getView().showToastMessage(getContext().getString(ResourceIds.STR_NO_RECHARGE_PERMISSION), false, 17);
            return null;
        }

        if (wrapper.isBatteryDev()) {
            pendingWrapper = wrapper;
            if (!wrapper.isBatteryBusy()) {
                wrapper.setBatteryBusyStatus(true);
            }
        }

        if (wrapper.getAlarm().getAlarmCount() > 0) {
            wrapper.getAlarm().reset();
            getView().refreshDevice(wrapper);
        }

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", 0);
        // The recharge bundle always targets channel 0 with from 7.
        bundle.putInt("from", 7);
        return bundle;
    }

    @Override
    public void startFirmwareUpdate(@NonNull DeviceWrapper wrapper, @NonNull String url) {
        deviceHelper.startFirmwareUpdate(wrapper, url);
    }

    @Nullable
    @Override
    public Bundle handleAdClick(@NonNull ADInfo adStrategy, @NonNull ADInfo.DataBean info) {
        // An empty skip URL returns null without logging. Otherwise the first substring that
        // matches picks the target in order: cloudstore (from 12), iotstore (from 22), servicemap
        // (empty bundle), suggestcenter (29), email (36); any other URL is opened directly and
        // null is returned.
        if (TextUtils.isEmpty(info.getADSkipUrl())) {
            return null;
        }

        Bundle bundle = null;
        if (info.getADSkipUrl().contains("cloudstore")) {
            // In local mode the store targets show a tip and leave the bundle null, but the click
            // is still logged below.
            if (ApiManager.peekInstance().isLocalMode()) {
                getView().showLocalModeTip();
            } else {
                bundle = new Bundle();
                bundle.putInt("from", 12);
            }
        } else if (info.getADSkipUrl().contains("iotstore")) {
            if (ApiManager.peekInstance().isLocalMode()) {
                getView().showLocalModeTip();
            } else {
                bundle = new Bundle();
                bundle.putInt("from", 22);
            }
        } else if (info.getADSkipUrl().contains("servicemap")) {
            String country = getContext().getResources().getConfiguration().locale.getCountry();
            // The service map needs a device country of CN, HK, TW or MO and ODM_STYLE on;
            // anything else shows the unsupported-region toast.
            if ((!"CN".equals(country)
                    && !"HK".equals(country)
                    && !"TW".equals(country)
                    && !"MO".equals(country))
                    || !ListConstants.ODM_STYLE) {
                getView().showToastRes(ResourceIds.STR_REGION_UNSUPPORTED);
            } else {
                bundle = new Bundle();
            }
        } else if (info.getADSkipUrl().contains("suggestcenter")) {
            bundle = new Bundle();
            bundle.putInt("from", 29);
        } else if (info.getADSkipUrl().contains("email")) {
            bundle = new Bundle();
            bundle.putInt("from", 36);
        } else {
            getView().openUrl(Uri.parse(info.getADSkipUrl()), false, false);
        }

        // Every non-empty click is logged with the current time as its ad id and an exposure time
        // of now minus exDur, cast to int; loadFloatIcon sets exDur just before, so its value
        // there is close to 0.
        AdLogCollector adCollector = new AdLogCollector(info.getPosition());
        adCollector.markClicked();
        adCollector.setAdId("" + System.currentTimeMillis());
        adCollector.setMediaUrl(info.getADImageUrl());
        adCollector.setUrl(info.getADSkipUrl());
        adCollector.markShown(false);
        adCollector.setExDuration((int) (System.currentTimeMillis() - info.getExDur()));
        adCollector.upload();

        return bundle;
    }

    public void loadCloudTabInfo() {
        // Returns while a previous answer was already handled with a view present; the answer
        // arrives on another thread and is handled on the handler thread.
        if (cloudTabLoaded) {
            return;
        }
        ApiManager.peekInstance().getUserController()
                .getAdvertisement(null, "home_cloud_tab", LoginUserInfo.class,
                new ResultCallback<Integer, LoginUserInfo>() {
            private void onCloudTabResult(Integer code, LoginUserInfo info) {
                if (getView() == null) {
                    return;
                }
                cloudTabLoaded = true;
                // Only code 1 counts as success; each non-empty text content is posted in list
                // order to the "cloud_movement" channel.
                if (code.intValue() != 1) {
                    return;
                }
                if (info != null && info.getList() != null) {
                    for (int i = 0; i < info.getList().size(); i++) {
                        String textContent = info.getList().get(i).getText_content();
                        if (!TextUtils.isEmpty(textContent)) {
                            LiveDataBus.getInstance().with("cloud_movement", String.class)
                                    .postValue(textContent);
                        }
                    }
                }
            }

            @Override
            public void onResultBack(Integer code, LoginUserInfo info, IOException error) {
                handler.post(() -> onCloudTabResult(code, info));
            }
        });
    }

    @Override
    public void dismissDialog() {
        deviceHelper.checkAlarms();
    }

    @Override
    public void reportPlayError(DeviceWrapper wrapper, int num, boolean isCloud, boolean isFree, int time, String tag, String refer) {
        // Device fields are added only when a wrapper is given. Net type is 0 for multi-channel
        // devices, and for single-channel devices 1 without LTE and 2 with it.
        RenewalRemindLogger pcRenewalRemindLogger = new RenewalRemindLogger();
        if (wrapper != null) {
            pcRenewalRemindLogger.DeviceID(wrapper.getUID());
            pcRenewalRemindLogger.ChannelCnt(wrapper.getChannelCount());
            pcRenewalRemindLogger.Model(wrapper.getModel());
            pcRenewalRemindLogger.DeviceType(wrapper.getDeviceTypeName());
            if (wrapper.getChannelCount() > 1) {
                pcRenewalRemindLogger.DeviceNetType(0);
            } else {
                pcRenewalRemindLogger.DeviceNetType(!wrapper.getLTE().isSupport() ? 1 : 2);
            }
            pcRenewalRemindLogger.Ability(wrapper.getInfo());
        }

        pcRenewalRemindLogger.time(time);

        if (!TextUtils.isEmpty(refer)) {
            pcRenewalRemindLogger.click(refer);
        }

        // Package name and order type are set only when a tag is given; the order type is one of
        // four fixed labels picked by isCloud and isFree.
        if (!TextUtils.isEmpty(tag)) {
            pcRenewalRemindLogger.packageName(tag);
            if (isCloud) {
                if (isFree) {
                    pcRenewalRemindLogger.orderType("云存免费套餐");
                } else {
                    pcRenewalRemindLogger.orderType("云存付费套餐");
                }
            } else {
                if (isFree) {
                    pcRenewalRemindLogger.orderType("4G免费套餐");
                } else {
                    pcRenewalRemindLogger.orderType("4G付费套餐");
                }
            }
        }

        pcRenewalRemindLogger.upload();
    }

    @Override
    public void setLoading(boolean visible) {
        // Becoming visible replays the queued commands and clears the battery busy flag of the
        // remembered device; becoming hidden only changes the flag and the helper's NVR list
        // state.
        isVisible = visible;

        deviceHelper.refreshNvrList(visible);

        if (visible) {
            flushPendingCommands();
            resetBatteryBusy();
        }
    }

    @Override
    public void filterGroup(@NonNull String groupUid) {
        // Stored so later list loads keep the same filter; an empty uid shows the full list again
        // with preset true.
        this.groupUid = groupUid;
        if (!TextUtils.isEmpty(groupUid)) {
            getView().setGroupDevices(DeviceManager.getInstance().findDevicesByGroup(groupUid), groupUid);
        } else {
            getView().setDeviceList(DeviceManager.getInstance().getDeviceList(), true);
        }
    }

    @Override
    public void setCurrentUid(@Nullable String uid) {
        deviceHelper.setCurrentUid(uid);
    }

    @Nullable
    @Override
    public Bundle getStorageBundle(@NonNull DeviceWrapper wrapper) {
        // Returns null for Tuya devices; otherwise a bundle with only the uid.
        if (wrapper.isTuyaDevice()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        return bundle;
    }

    @Override
    public void updateStatus(DeviceWrapper wrapper, String tag, int type) {
        if (wrapper == null) {
            return;
        }

        CommonANSLogger commonANSLogger = null;
        // Types 1, 2 and 3 choose the ad video, free cloud package and free 4G traffic loggers;
        // any other type returns without logging.
        switch (type) {
            case 1:
                commonANSLogger = new ADVideoLogger();
                break;
            case 2:
                commonANSLogger = new FreeCloudpackageLogger();
                break;
            case 3:
                commonANSLogger = new Free4GTrafficLogger();
                break;
        }

        if (commonANSLogger == null) {
            return;
        }

        commonANSLogger.EntranceName(tag);
        commonANSLogger.DeviceID(wrapper.getUID());
        commonANSLogger.Model(wrapper.getModel());
        // Net type is filled the same way as in reportPlayError: 0 for multi-channel, 1 or 2 by
        // LTE support for single-channel devices.
        if (wrapper.getChannelCount() > 1) {
            commonANSLogger.DeviceNetType(0);
        } else {
            commonANSLogger.DeviceNetType(!wrapper.getLTE().isSupport() ? 1 : 2);
        }
        commonANSLogger.DeviceType(wrapper.getDeviceTypeName());
        commonANSLogger.ChannelCnt(wrapper.getChannelCount());
        commonANSLogger.Ability(wrapper.getInfo());
        commonANSLogger.upload();
    }

    @Override
    public void queryServices(@NonNull DeviceWrapper wrapper) {
        deviceHelper.queryServices(wrapper, commandListener);
    }

    @Override
    public boolean canMapping(@NonNull DeviceWrapper wrapper) {
        // Mapping is offered only when all of these hold: not Tuya, not local mode, connected
        // before, not IP/DDNS, not temporary, not shared, not a C-chip device, no LTE
        // interception, and mapping enabled for the user.
        return !wrapper.isTuyaDevice() && !ApiManager.peekInstance().isLocalMode() && wrapper.hasConnectedBefore()
                && !wrapper.isIPDDNSDev() && !wrapper.isTemporaryDev() && !wrapper.isFromShare()
                && !wrapper.isCChipDevice() && !wrapper.getLTE().shouldIntercept()
                && UserCache.getInstance().isMappingEnabled();
    }

    @Nullable
    @Override
    public Bundle getLteBundle(@NonNull DeviceWrapper wrapper) {
        DeviceInfoProvider lte = wrapper.getLTE();
        // With positive total flow, interception shows the locked tip and blocking shows the
        // blocked dialog. Otherwise a disconnected single-channel device gets a uid bundle and any
        // other device the upgrade bundle.
        if (lte.getTotalFlow() > 0.0F) {
            if (lte.shouldIntercept()) {
                getView().showLteLockedTip(wrapper.getNickname());
            } else {
                if (!lte.isBlocked()) {
                    int connectDescription = wrapper.getConnectDescription();
                    int disconnected = ResourceIds.DESC_DISCONNECTED;
                    if (connectDescription == disconnected && wrapper.getChannelCount() == 1) {
                        Bundle bundle = new Bundle();
                        // nick_dev_status 1 is added when getLteStatusText found no specific LTE
                        // text and returned the disconnected description itself.
                        if (disconnected == getLteStatusText(wrapper)) {
                            bundle.putInt("nick_dev_status", 1);
                        }
                        bundle.putString("uid_key", wrapper.getUID());
                        return bundle;
                    }
                    return getUpgradeBundle(wrapper);
                }
                getView().showLteBlockedDialog(wrapper);
            }
        } else if (wrapper.isCChipDeviceConnectFull()) {
            getView().showConnectFullTip();
        } else if (wrapper.getAp().isSelected()) {
            getView().showTip(wrapper.getAp().getLabel());
        } else if (lte.shouldIntercept()) {
            getView().showLteLockedTip(wrapper.getNickname());
        } else {
            if (!lte.isBlocked()) {
                Bundle bundle = new Bundle();
                if (ResourceIds.DESC_DISCONNECTED == getLteStatusText(wrapper)) {
                    bundle.putInt("nick_dev_status", 1);
                }
                bundle.putString("uid_key", wrapper.getUID());
                return bundle;
            }
            getView().showLteBlockedDialog(wrapper);
        }
        return null;
    }

    @Override
    @NonNull
    public Bundle getChannelBundle(@NonNull DeviceWrapper wrapper, int channel) {
        // Channel bundles use from 6, the same value getCloudPlayBundle uses.
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channel);
        bundle.putInt("from", 6);
        return bundle;
    }

    @Override
    public boolean isDualLensEnabled(@NonNull DeviceWrapper wrapper) {
        return wrapper.getDevice().getOptions().getDualLensState(true);
    }

    @Override
    @Nullable
    public Bundle getMessageBundle(@NonNull DeviceWrapper wrapper) {
        // Port 80 devices show a port tip and get no message bundle; available devices are marked
        // busy if they run on battery and remembered for handleResult.
        if (wrapper.getPort() == 80) {
            getView().showPortTip(wrapper.getNickname());
            return null;
        }
        if (!handleUnavailableDevice(wrapper)) {
            return null;
        }
        if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
            wrapper.setBatteryBusyStatus(true);
        }
        pendingWrapper = wrapper;
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        return bundle;
    }

    @Override
    @NonNull
    public Intent getSupportIntent(@NonNull DeviceWrapper wrapper) {
        int connectDescription = wrapper.getConnectDescription();
        String status;
        // A positive description is treated as a string resource and put after a fixed prefix;
        // zero or negative gives a null description.
        if (connectDescription > 0) {
            status = getContext().getString(wrapper.getConnectDescription());
        } else {
            status = null;
        }
        String description = status != null ? "当前设备" + status : null;
        return SupportCenterActivity.createIntent(getContext(), wrapper.getInfo().getEseeid(), description, true);
    }

    @Override
    public boolean shouldShowTopBanner() {
        String detail = HabitCache.getAdShowDetail();
        // An empty cached detail returns false without parsing; otherwise the banner needs
        // devTopBanner 3 in the cached JSON and screenMode 1.
        return !detail.equals("")
                && JsonUtils.getGson().fromJson(detail, AdShowDetail.class).getDevTopBanner() == 3
                && DensityUtils.screenMode == 1;
    }

    @Override
    public void buyGoods(@NonNull DeviceWrapper wrapper, @NonNull GoodsInfo info) {
        deviceHelper.buyGoods(wrapper, info, commandListener);
    }

    @Override
    public void claimAdReward(@NonNull DeviceWrapper wrapper) {
        deviceHelper.claimActivity(wrapper, commandListener);
    }

    @Override
    public List<RechargeCenterDialog.RechargeItem> getRechargeItems(@NonNull DeviceWrapper wrapper) {
        // Returns null when there is no info or no customer phones. One phone gives a single
        // type-2 item. Several give a type-0 header with value 0, one type-1 item per phone and a
        // 16 bottom margin on the last, so 3 phones give 4 items.
        if (wrapper.getInfo() == null) {
            return null;
        }
        List<String> options = wrapper.getLTE().getCustomerPhones();
        if (options == null) {
            return null;
        }
        int size = options.size();
        if (size <= 0) {
            return null;
        }
        ArrayList<RechargeCenterDialog.RechargeItem> items = new ArrayList<>();
        if (size > 1) {
            items.add(new RechargeCenterDialog.RechargeItem(0, Long.valueOf(0L)));
            for (String option : options) {
                items.add(new RechargeCenterDialog.RechargeItem(1, option));
            }
            items.get(items.size() - 1).setMarginBottom(16.0F);
            return items;
        }
        items.add(new RechargeCenterDialog.RechargeItem(2, options.get(0)));
        return items;
    }

    @Override
    @NonNull
    public Bundle getCloudStoreBundle(@NonNull DeviceWrapper wrapper, int channel) {
        // Cloud store bundles use from 14 with the given channel.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 14);
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channel);
        return bundle;
    }

    @Override
    public boolean isOwner(@NonNull DeviceWrapper wrapper) {
        return !wrapper.isFromShare();
    }

    @Override
    public void onCardClick(@NonNull DeviceWrapper wrapper) {
        // A cloud status of 0 or more opens the cloud service screen, a negative one the cloud
        // store with from 14; both routes pass channel 0 whatever the status value.
        int cloudChannel = wrapper.getCloud().getCloudStatus();
        Integer defaultChannel = 0;
        if (cloudChannel >= 0) {
            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
            router.with("uid_key", wrapper.getUID());
            router.with("channel", defaultChannel);
            router.go(getContext());
        } else {
            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            router.with("from", 14);
            router.with("uid_key", wrapper.getUID());
            router.with("channel", defaultChannel);
            router.go(getContext());
        }
    }

    @Override
    @Nullable
    public Bundle getDeviceInfoBundle(@NonNull DeviceWrapper wrapper) {
        // A shared device needs share flag 8 and otherwise gets null without touching its battery
        // state; owned devices skip the check. Both paths mark battery devices busy and return a
        // from 4 bundle.
        if (wrapper.isFromShare()) {
            if (wrapper.getShare().containsFlags(8)) {
                if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
                    wrapper.setBatteryBusyStatus(true);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("from", 4);
                bundle.putString("uid_key", wrapper.getUID());
                return bundle;
            }
            return null;
        }
        if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
            wrapper.setBatteryBusyStatus(true);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("from", 4);
        bundle.putString("uid_key", wrapper.getUID());
        return bundle;
    }

    @Override
    public void modifyPassword(@NonNull DeviceWrapper wrapper, @NonNull String password) {
        DeviceInfo info = wrapper.getInfo();
        if (info != null) {
            if (getContext() != null && !NetworkUtils.isNetworkConnected(getContext())) {
                if (getView() != null) {
                    getView().hideLoading();
                }
                return;
            }
            wrapper.getDevice().releaseChannels();
            // The temporary info copies the connection fields of the real device, puts the new
            // password in, and signs the verify field with the current time, the device user and
            // the new password.
            DeviceInfo tempInfo = new DeviceInfo();
            tempInfo.setThirdDeviceInfo(info.getThirdDeviceInfo());
            tempInfo.setEseeid(info.getEseeid());
            tempInfo.setPort(info.getPort());
            tempInfo.setCapabilities(info.getCapabilities());
            tempInfo.setTutkid(info.getTutkid());
            tempInfo.setSystem(info.getSystem());
            tempInfo.setDevice_user(info.getDevice_user());
            tempInfo.setDevice_password(password);
            tempInfo.setVerify(RequestSigner.sign(System.currentTimeMillis(), info.getDevice_user(),
                    password));
            tempInfo.setMonopoly(info.getMonopoly());
            tempInfo.setSerial_id(info.getSerial_id());
            tempInfo.setChannel_count(info.getChannel_count());
            DeviceWrapper tempWrapper = DeviceManager.getInstance().obtainDeviceWrapper(tempInfo, true);
            tempWrapper.getDevice().registerListener(new DispatchAdapter() {
                // Connection events can repeat; getAndSet(true) lets only the first command 6
                // start the password change on the real device.
                private final AtomicBoolean handled = new AtomicBoolean(false);

                private void onAuthFailed() {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    getView().showStringRes(ResourceIds.STR_AUTH_FAILED);
                }

                private void applyPasswordResult(DeviceWrapper target, String newPassword,
                                                 ViewCommand viewCommand, int arg) {
                    if (getView() == null) {
                        return;
                    }
                    target.updateDevPassword(newPassword);
                    getView().hideLoading();
                    getView().onPasswordModified(viewCommand.result == 1, target, arg);
                }

                private void postModifyResult(DeviceWrapper target, String newPassword,
                                              ViewCommand viewCommand, int arg) {
                    if (getView() == null) {
                        return;
                    }
                    handler.post(() -> applyPasswordResult(target, newPassword, viewCommand, arg));
                }

                private void onModifyResult(DeviceWrapper target, String newPassword, int arg,
                                            ViewCommand viewCommand) {
                    // The result goes through two handler posts, each running on the handler
                    // thread, before the stored password is updated and the view told whether
                    // result was 1.
                    handler.post(() -> postModifyResult(target, newPassword, viewCommand, arg));
                }

                private void onModifyFailed() {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    getView().showToastRes(ResourceIds.STR_MODIFY_FAILED);
                }

                private void onConnectFailed() {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    getView().showToastRes(ResourceIds.STR_CONNECT_FAILED);
                }

                @Override
                public void onControl(DeviceInstance device, int command, int arg) {
                    super.onControl(device, command, arg);
                    if (getView() == null) {
                        tempWrapper.getDevice().unregisterListener(this);
                        return;
                    }
                    boolean finished = false;
                    // Commands 2 and 17 mean the connect failed, 6 means the new password works
                    // and the change is sent to the real device, 10 means auth failed and 11 means
                    // the change failed; each of these ends the wait and removes this listener.
                    switch (command) {
                        case 2:
                        case 17:
                            handler.post(() -> onConnectFailed());
                            finished = true;
                            break;
                        case 6:
                            if (handled.getAndSet(true)) {
                                return;
                            }
                            deviceHelper.modifyPassword(wrapper, password, 1,
                                    viewCommand -> onModifyResult(wrapper, password, arg, viewCommand));
                            finished = true;
                            break;
                        case 10:
                            handler.post(() -> onAuthFailed());
                            finished = true;
                            break;
                        case 11:
                            handler.post(() -> onModifyFailed());
                            finished = true;
                            break;
                        default:
                            break;
                    }
                    if (finished) {
                        tempWrapper.getDevice().unregisterListener(this);
                    }
                }

                @Override
                public int getEventMask() {
                    return 1;
                }
            });
            // Asking for channel status starts the connection attempt whose events reach the
            // listener above.
            tempWrapper.getDevice().getChannelStatus();
        } else if (getView() != null) {
            getView().hideLoading();
        }
    }

    @Override
    public void loadPromotions() {
        deviceHelper.loadPromotions(getContext(), 2);
    }

    @Override
    @Nullable
    public Bundle getTipBundle(@NonNull DeviceWrapper wrapper, int channel) {
        // Only PTZ-capable devices get a bundle, after the password check; the device is
        // remembered for handleResult. Others show the unsupported tip and get null.
        if (wrapper.getDevice().getOptions().supportsPtz()) {
            if (checkDevicePassword(wrapper, () -> navigateToPtz(wrapper, channel))) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", wrapper.getUID());
            bundle.putInt("channel", channel);
            pendingWrapper = wrapper;
            return bundle;
        }
        getView().showPtzUnsupported();
        return null;
    }

    @Override
    public boolean isBinocular(@NonNull DeviceWrapper wrapper) {
        // A binocular device counts only when its dual-lens state is not null.
        return wrapper.isBinocularDevice() && wrapper.getDevice().getOptions().getDualLensState(true) != null;
    }

    @Override
    public boolean canShare(@NonNull DeviceWrapper wrapper) {
        boolean settingSupported;
        // Setting support is worked out only for NVRs outside the LIEJU style. When the option
        // provider holds no JSON, the option JSON cached by DevSettingOptionHelper is copied in
        // and the support flag is read again.
        if (!ListConstants.ODM_STYLE_LIEJU && wrapper.isNVR()) {
            settingSupported = wrapper.getDevice().getOptions().getNvrSettingSupport() != null
                    && wrapper.getDevice().getOptions().getNvrSettingSupport();
            BaseOptionProvider session = (BaseOptionProvider) wrapper.getDevice().getOptions();
            JSONObject config = session.getOptionJson();
            if (!settingSupported && config == null && DevSettingOptionHelper.getInstance() != null) {
                String deviceId = wrapper.getDevice().getDeviceId();
                if (DevSettingOptionHelper.getInstance().hasOption(deviceId)) {
                    JSONObject cachedConfig = DevSettingOptionHelper.getInstance().getOption(deviceId);
                    if (session.getOptionJson() == null) {
                        session.setOptionJson(cachedConfig);
                    }
                    settingSupported = wrapper.getDevice().getOptions().getNvrSettingSupport() != null
                            && wrapper.getDevice().getOptions().getNvrSettingSupport();
                }
            }
        } else {
            settingSupported = false;
        }
        // Sharing is refused when any of these hold: LIEJU style in either form, share flag 8
        // missing, an NVR without setting support, or a Tuya device.
        return !(ListConstants.ODM_STYLE_LIEJU || !wrapper.getShare().containsFlags(8)
                || wrapper.isNVR() && !settingSupported
                || wrapper.isTuyaDevice() || JAODMManager.mJAODMManager.getJaMe().isLieJuStyle());
    }

    @Override
    public void setMapping(@NonNull DeviceWrapper wrapper, @Nullable Boolean enable, ConnectListener listener) {
        // A null enable only queries the status and reports 1 or -1. Offline, -1 is reported after
        // 1000 ms; otherwise mapping or unmapping runs and a false status is reported as -1.
        if (enable == null) {
            wrapper.checkMappingStatus(result -> postMappingSuccess(listener, wrapper, result));
        } else {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                if (listener != null) {
                    handler.postDelayed(() -> listener.onCommandResult(wrapper.getUID(), -1, 0), 1000L);
                }
                return;
            }
            StatusCallback callback = result -> postMappingFailed(listener, wrapper, result);
            if (enable) {
                wrapper.mapping(callback);
            } else {
                wrapper.unMapping(callback);
            }
        }
    }

    @Override
    @NonNull
    public Bundle getUidBundle(@NonNull DeviceWrapper wrapper) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        return bundle;
    }

    @Override
    @Nullable
    public Bundle getCloudBundle(@NonNull DeviceWrapper wrapper) {
        // Local mode shows a tip and unavailable devices are handled first; the bundle's from
        // value then decides the refer tag added at the end.
        if (ApiManager.peekInstance().isLocalMode()) {
            getView().showLocalModeTip();
            return null;
        }
        if (!handleUnavailableDevice(wrapper)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        DeviceInfoProvider lte = wrapper.getLTE();
        if (lte.isSupport()) {
            // In recharge mode 1 an LTE device with a mini-program config shows the recharge tip
            // and gets null; otherwise it gets from 22 plus recharge_url when one is set.
            if (HabitCache.getRechargeMode() == 1) {
                String purchaseLink = lte.getRechargeUrl();
                String rechargeUrl = lte.getRechargeUrl();
                if (lte.getMiniProgramConfig() != null) {
                    getView().showRechargeTip(lte, bundle);
                    return null;
                }
                if (TextUtils.isEmpty(rechargeUrl) && !TextUtils.isEmpty(purchaseLink)) {
                    Uri uri = Uri.parse(purchaseLink);
                    getView().openUrl(uri, true, lte.isEmbeddedBrowser());
                    return null;
                }
                bundle.putInt("from", 22);
                if (!TextUtils.isEmpty(rechargeUrl)) {
                    bundle.putString("recharge_url", rechargeUrl);
                }
            } else {
                // Other LTE devices and all non-LTE devices get from 24 with the cloud status as
                // the channel.
                bundle.putInt("from", 24);
                bundle.putString("uid_key", wrapper.getUID());
                bundle.putInt("channel", wrapper.getCloud().getCloudStatus());
            }
        } else {
            bundle.putInt("from", 24);
            bundle.putString("uid_key", wrapper.getUID());
            bundle.putInt("channel", wrapper.getCloud().getCloudStatus());
        }
        // from 24 gets the cloud-server refer tag and from 22 the recharge refer tag.
        int from = bundle.getInt("from");
        if (24 == from) {
            bundle.putString(ReferConstant.REFER_FROM,
                    ReferConstant.CloudStoreV03.REFER_COULD_SERVER_DEVICE_LIST.referTag);
        } else if (22 == from) {
            bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_RECHARGE.referTag);
        }
        return bundle;
    }

    @Override
    public void clearCache() {
        DeviceListHelper.clearCache();
    }

    @Override
    public void reloadDevice(@NonNull DeviceWrapper wrapper) {
        deviceHelper.reloadDevice(wrapper, deviceListener);
    }

    @Override
    public void moveToTop(@NonNull DeviceWrapper wrapper) {
        DeviceManager.getInstance().moveDeviceToTop(wrapper, deviceListener);
    }

    @Override
    public boolean hasCloudChannel(@NonNull DeviceWrapper wrapper) {
        return wrapper.getCloud().isSupport() && wrapper.getCloud().getCloudStatus() >= 0;
    }

    @Override
    public void loadFloatIcon(FrameLayout layout) {
        // Closed icons stay hidden for the rest of the same GMT day, and the request is sent once
        // per presenter while floatIconLoaded is true.
        if (DateUtils.isSameDay(System.currentTimeMillis(), HabitCache.getCloseTime("eseecloud_deviceListFloat_icon"), "GMT")) {
            return;
        }
        if (floatIconLoaded) {
            return;
        }
        ApiManager.peekInstance().getUserController()
                .getAdvertisement(null, "eseecloud_deviceListFloat_icon", LoginUserInfo.class,
                new ResultCallback<Integer, LoginUserInfo>() {
            private void onIconClick(LoginUserInfo.AdvUrlClass advInfo, View view) {
                // The click is turned into an ad entry at position 7 and sent through
                // handleAdClick; any bundle it returns opens the cloud store screen, whichever
                // target produced it.
                ADInfo.DataBean bean = new ADInfo.DataBean();
                bean.setAdvType(advInfo.getAdv_type());
                bean.setADImageUrl(advInfo.getImg_loadurl());
                bean.setADSkipUrl(advInfo.getImg_skipurl());
                bean.setExDur(System.currentTimeMillis());
                bean.setPosition(7);
                Bundle bundle = handleAdClick(new ADInfo(), bean);
                if (bundle != null) {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(bundle);
                    router.go(getContext());
                }
            }

            private void showFloatIcon(Integer code, LoginUserInfo info, FrameLayout container) {
                if (code.intValue() == 1 && info != null && info.getList() != null) {
                    // With no user tag, entries of type 2 are dropped when there is no LTE device
                    // and type 1 when there is no cloud device. The i-- after a removal checks the
                    // same index again: [2,1,3] with no LTE device becomes [1,3].
                    if (TextUtils.isEmpty(HabitCache.getUserTag())) {
                        // Drop entries the user is not eligible for
                        for (int i = 0; i < info.getList().size(); i++) {
                            LoginUserInfo.AdvUrlClass item = info.getList().get(i);
                            if (2 == item.getAdv_type()) {
                                if (HabitCache.hasLteDevice()) {
                                    continue;
                                }
                                info.getList().remove(i);
                            } else {
                                if (1 != item.getAdv_type() || HabitCache.hasCloudDevice()) {
                                    continue;
                                }
                                info.getList().remove(i);
                            }
                            i--;
                        }
                    }
                    if (info.getList().size() > 0) {
                        LoginUserInfo.AdvUrlClass selected = info.getList()
                                .get(new Random().nextInt(info.getList().size()));
                        if (!TextUtils.isEmpty(selected.getImg_loadurl())) {
                            // The icon is 90 by 80 dp; the close button is 24 dp square at the top
                            // right, with padding on all sides.
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                    DensityUtils.dp2px(getContext(), 90.0F),
                                    DensityUtils.dp2px(getContext(), 80.0F));
                            ImageView iconView = new ImageView(getContext());
                            iconView.setLayoutParams(params);
                            ImageView closeView = new ImageView(getContext());
                            closeView.setPadding(DensityUtils.dp2px(getContext(), 6.0F),
                                    DensityUtils.dp2px(getContext(), 8.0F),
                                    DensityUtils.dp2px(getContext(), 8.0F),
                                    DensityUtils.dp2px(getContext(), 6.0F));
                            int closeSize = DensityUtils.dp2px(getContext(), 24.0F);
                            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
                            closeParams.gravity = Gravity.RIGHT;
                            closeView.setLayoutParams(closeParams);
                            closeView.setImageResource(R.mipmap.R2);
                            RequestBuilder<Drawable> builder = Glide.with(getContext())
                                    .load(selected.getImg_loadurl()).apply(new RequestOptions().override(Integer.MIN_VALUE));
                            builder.addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model,
                                        Target<Drawable> target, DataSource source, boolean isFirstResource) {
                                    // Both views are added only once the image is ready, so a
                                    // failed load leaves the container as it was; returning false
                                    // lets Glide put the drawable into iconView.
                                    handler.post(() -> {
                                        container.setVisibility(View.VISIBLE);
                                        container.addView(iconView);
                                        container.addView(closeView);
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }
                            });
                            builder.into(iconView);
                            iconView.setOnClickListener(view -> onIconClick(selected, view));
                            // Closing removes the icon and stores the close time, which makes
                            // later calls on the same GMT day return early.
                            closeView.setOnClickListener(view -> {
                                container.removeAllViews();
                                HabitCache.saveCloseTime("eseecloud_deviceListFloat_icon");
                            });
                        }
                    }
                }
            }

            @Override
            public void onResultBack(Integer code, LoginUserInfo info, IOException error) {
                // Set for any answer, including errors and non-1 codes, so a failed request is not
                // retried by this presenter.
                floatIconLoaded = true;
                handler.post(() -> showFloatIcon(code, info, layout));
            }
        });
    }

    @Override
    @Nullable
    public Bundle getPlayBundle(@NonNull DeviceWrapper wrapper, int channel, boolean playback) {
        // Taps within 300 ms of the last accepted one return null; abs also covers a clock set
        // back. lastSwitchTime changes only when a bundle is returned, so a refused tap does not
        // extend the wait.
        if (Math.abs(System.currentTimeMillis() - lastSwitchTime) >= 300L) {
            if (wrapper.isTuyaDevice()) {
                return null;
            }
            if (checkDevicePassword(wrapper, () -> navigateToPlay(wrapper, channel, playback))) {
                return null;
            }
            if (!handleUnavailableDevice(wrapper)) {
                return null;
            }
            // Playback on a shared device needs share flag 2; live view has no such check.
            if (playback && wrapper.isFromShare() && !wrapper.getShare().containsFlags(2)) {
                getView().showToastMessage(getContext().getString(ResourceIds.STR_NO_PLAYBACK_PERMISSION), false, 17);
                return null;
            }
            if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
                wrapper.setBatteryBusyStatus(true);
            }
            lastSwitchTime = System.currentTimeMillis();
            pendingWrapper = wrapper;
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", wrapper.getUID());
            bundle.putInt("channel", channel);
            // Playback uses from 5 and live view from 4; the device is remembered so handleResult
            // can clear its battery busy flag.
            bundle.putInt("from", playback ? 5 : 4);
            return bundle;
        }
        return null;
    }

    @Override
    public void receiveCloudReward(@NonNull DeviceWrapper wrapper, int channel) {
        // Reward results come back per channel through handleChannelCommand on the handler thread.
        observeChannelResult(wrapper, channel);
    }

    @Override
    @Nullable
    public Bundle getCloudPlayBundle(@NonNull DeviceWrapper wrapper, int channel) {
        // Unavailable devices and devices under LTE interception get null; others get a from 6
        // bundle for the channel.
        if (!handleUnavailableDevice(wrapper)) {
            return null;
        }
        if (wrapper.getLTE().shouldIntercept()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channel);
        bundle.putInt("from", 6);
        return bundle;
    }

    @Override
    @Nullable
    public Bundle getTuyaBundle(@NonNull DeviceWrapper wrapper) {
        if (wrapper.isTuyaDevice()) {}
        return null;
    }

    @Override
    public boolean isLocked(@NonNull DeviceWrapper wrapper) {
        return false;
    }

    @Override
    @Nullable
    public Bundle getAlarmBundle(@NonNull DeviceWrapper wrapper) {
        // Port 80 shows a tip; unavailable devices go through handleUnavailableDevice; others are
        // marked busy if they run on battery and remembered for handleResult.
        if (wrapper.getPort() == 80) {
            getView().showPortTip(wrapper.getNickname());
        } else {
            if (wrapper.getConnectDescription() != ResourceIds.DESC_UNAVAILABLE) {
                if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
                    wrapper.setBatteryBusyStatus(true);
                }
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", wrapper.getUID());
                pendingWrapper = wrapper;
                return bundle;
            }
            handleUnavailableDevice(wrapper);
        }
        return null;
    }

    @Override
    public void setDeviceSwitch(@NonNull DeviceWrapper wrapper, boolean enable, ConnectListener listener) {
        // The switch change is applied at once on channel 0; loading is shown only when commit
        // returns 0, and onSwitchResult hides it and reports update 0 as 1.
        DeviceOptionEditor editor = wrapper.getDevice().getOptions().newEditor();
        editor.setChannel(0);
        editor.reset();
        editor.clear();
        editor.setSwitch(enable);
        editor.setApplyNow(true);
        editor.setCallback((device, update, optionId, event) ->
                onSwitchResult(listener, wrapper, device, update, optionId, event));
        if (editor.commit() == 0) {
            getView().showLoading();
        }
    }

    private void checkNetworkState() {
        // Acts only on a change of state: going offline sets offlineFlag and releases OneNet and
        // Lv channels, and the first check that is online again reconnects them and applies device
        // options again.
        if (getContext() == null) return;

        if (NetworkUtils.isNetworkConnected(getContext())) {
            if (offlineFlag) {
                offlineFlag = false;
                updateOneNetDevices(true);
                deviceHelper.reapplyOptions(
                        DeviceManager.getInstance().getDeviceList(), optionListener);
            }
        } else {
            offlineFlag = true;
            updateOneNetDevices(false);
        }
    }

    @Override
    @NonNull
    public Bundle getCloudRenewBundle(@NonNull DeviceWrapper wrapper, int id) {
        // Renewal bundles use from 13, with the id passed as the channel.
        Bundle bundle = new Bundle();
        bundle.putInt("from", 13);
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", id);
        return bundle;
    }

    @Override
    @NonNull
    public Bundle getUpgradeBundle(@NonNull DeviceWrapper wrapper) {
        // Upgrade bundles use from 4, the same value as live play and device info bundles.
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("from", 4);
        return bundle;
    }
}
