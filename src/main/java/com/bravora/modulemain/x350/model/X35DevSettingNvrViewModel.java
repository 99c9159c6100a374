/*
 * Runs a queue of authenticated cloud-related queries against an NVR channel, then builds and
 * publishes that channel's settings list: channel name, cloud service, night vision, PTZ speed and
 * zoom/focus. init creates one shared callback, queues the queries, and commits the first one.
 * Each success commits the next until the queue is empty, which leads to buildSettingItems. It
 * also manages the PTZ speed picker, whose checked option is derived from the PTZ speed row's
 * text. Cloud actions check whether binding is possible, connect the channel if needed, and then
 * route to the cloud store, rebind or service screens.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.helper.wrapper.DeviceLightModeHelper;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class X35DevSettingNvrViewModel extends X35BaseSettingCommonListVM {

    /**
     * Receives the PTZ speed panel to display, and receives null once a speed has been picked.
     */
    private final MutableLiveData<SettingGroup> ptzSettingsLiveData = new MutableLiveData<>();
    /**
     * Fired when binding is allowed but the cloud store is not opened.
     */
    private SingleLiveEvent<Void> confirmEvent = new SingleLiveEvent<>();
    /**
     * Built once, on the first showPtzSpeedPanel call. selectPtzSpeed needs it to exist.
     */
    private SettingGroup ptzSpeedPanel = null;
    private final MutableLiveData<ConsumableEvent<Boolean>> processingLiveData = new MutableLiveData<>();
    /**
     * Query builders still to run. The head is removed before each commit, and the queue is null
     * until the version check first creates it.
     */
    private List<DeviceOptionBuilder> pendingTasks;
    /**
     * One callback instance shared by every queued builder, so all completions go through
     * onTaskFinished.
     */
    private OptionCallback taskCallback;
    /**
     * Cached from the last build. A value of 4 triggers the extra action at the end of
     * buildSettingItems.
     */
    private int nightVisionMode;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());  // 主线程handler

    public SingleLiveEvent<Void> getConfirmEvent() {
        return confirmEvent;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getProcessingLiveData() {
        return processingLiveData;
    }

    public MutableLiveData<SettingGroup> getPtzSettingsLiveData() {
        return ptzSettingsLiveData;
    }

    //region ==========构造函数==========
    public X35DevSettingNvrViewModel(@NonNull Application application) {
        super(application);
    }
    //endregion
    //region ==========初始化==========
    @Override
    public void init(Intent intent) {
        super.init(intent);

        // Must run before queueCloudTasks, because the builders capture taskCallback when they are
        // created.
        ensureTaskCallback();
        setProcessing(true);

        // runNextTask falls through to loading the settings list if nothing was queued, for
        // example when the network is unavailable.
        queueCloudTasks();
        runNextTask();
    }

    private void ensureTaskCallback() {
        if (taskCallback == null) {
            OptionCallback callback = (dev, result, type, index) -> onTaskFinished(dev, result, type, index);
            taskCallback = callback;
        }
    }

    private void queueCloudTasks() {
        // With no network, nothing is queued and the queue keeps its previous state.
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            return;
        }

        // Only devices at or above this version string get the three cloud queries. Older ones go
        // straight to building the list.
        if (deviceWrapper.isGreaterOrEqualVersion("0208090c")) {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            } else {
                pendingTasks.clear();
            }

            // The lifetime query is committed first, by runNextTask. The owner and bind-status
            // queries follow from onTaskFinished.
            DeviceOptionBuilder queryLifeTimeBuilder = option.newGetBuilder()
                    .begin()
                    .withAuth()
                    .includeDetails(true)
                    .queryLifeTime()
                    .setCallback(taskCallback);
            pendingTasks.add(queryLifeTimeBuilder);

            DeviceOptionBuilder queryOwnerBuilder = option.newGetBuilder()
                    .begin()
                    .withAuth()
                    .queryOwner(channel)
                    .setCallback(taskCallback);
            pendingTasks.add(queryOwnerBuilder);

            DeviceOptionBuilder queuryUidBindStatusBuilder = option.newGetBuilder()
                    .begin()
                    .withAuth()
                    .queryUidBindStatus()
                    .setCallback(taskCallback)
                    .forChannel(channel);
            pendingTasks.add(queuryUidBindStatusBuilder);

        } else {
            // The list is built immediately here. runNextTask then also finds no queued work and
            // builds it again.
            loadSettingItems();
        }
    }

    /**
     * Advances the query chain. On success, it commits the next builder, or builds the list when
     * none remain. Result 2 aborts with a toast and no list, and any other failure drops the
     * remaining queries and builds the list anyway.
     */
    private void onTaskFinished(DeviceInstance dev, final int result, final int type, int index) {
        if (result == 0) {
            if (pendingTasks.isEmpty()) {
                loadSettingItems();
            } else {

                // 不支持时跳过该项查询
                DeviceOptionBuilder deviceOptionBuilder;
                // After the lifetime query, the queue holds owner then bind-status. If the device
                // cannot answer owner queries, the owner builder is discarded and the bind-status
                // builder is committed instead.
                deviceOptionBuilder = pendingTasks.remove(0);
                if (!option.supportsOwnerQuery()) {
                    deviceOptionBuilder = pendingTasks.remove(0);
                }
                deviceOptionBuilder.commit();
            }

        } else {
            // Result 2 ends processing without building the list, unlike other failures.
            if (result == 2) {
                hideLoading();
                setProcessing(false);

                postToast(getString2(ResourceIds.Za));

                pendingTasks.clear();

            } else {
                pendingTasks.clear();
                loadSettingItems();
            }
        }
    }

    /**
     * On success, the PTZ speed row shows the new option's title, so later index lookups see the
     * new speed. On failure, the checked state set by selectPtzSpeed is rolled back to the old
     * option.
     */
    private void onPtzSpeedResult(SettingGroup.SettingOption item, SettingGroup.SettingOption oldItem, DeviceInstance device, int result, int type, int index) {
        if (result == 0) {
            X35SettingItem innerItem = findItemByTag("nvr_setting_ptz_seed");
            innerItem.setRightText(item.title.get());
        } else {
            if (oldItem != null) {
                setPtzItemChecked(oldItem, true);
            }

            setPtzItemChecked(item, false);
            postToast(getString2(ResourceIds.yx));
        }

        hideLoading();
    }

    /**
     * The checked flag, the next arrow and the title color are switched together, so an option is
     * never partly highlighted.
     */
    private void setPtzItemChecked(SettingGroup.SettingOption item, boolean isChecked) {
        if (isChecked) {
            item.showNext.set(true);
            item.checked.set(true);
            item.titleColor.set(0xFF4D94FF);
        } else {
            item.showNext.set(false);
            item.checked.set(false);
            item.titleColor.set(0xFF2A363E);
        }
    }

    /**
     * The options are listed fast, medium, slow, matching the indexes 0, 1 and 2 that
     * getPtzSpeedIndex returns. The panel is posted on every call, but its contents are only built
     * once.
     */
    private void buildPtzSpeedPanel() {
        if (ptzSpeedPanel == null) {
            ptzSpeedPanel = new SettingGroup(getString2(ResourceIds.dz));
            ptzSpeedPanel.visible.set(true);

            List<SettingGroup.SettingOption> settingItems = new ArrayList<>();
            // The hint holds the speed value sent to the device: 8 for fast, 6 for medium, 3 for
            // slow. selectPtzSpeed parses it.
            settingItems.add(new SettingGroup.SettingOption(1,getString2(ResourceIds.f3) ,"" ,"8"));
            settingItems.add(new SettingGroup.SettingOption(1,getString2(ResourceIds.g3),"" ,"6"));
            settingItems.add(new SettingGroup.SettingOption(1,getString2(ResourceIds.h3),"" ,"3"));
            ptzSpeedPanel.items.addAll(settingItems);

            // The initially checked option follows the PTZ speed row's current text.
            setPtzItemChecked(settingItems.get(getPtzSpeedIndex()), true);
        }

        ptzSettingsLiveData.postValue(ptzSpeedPanel);
    }

    private void setProcessing(boolean processing) {
        processingLiveData.postValue(new ConsumableEvent<Boolean>(processing));
    }
    //endregion
    //region ==========内部函数==========
    private void requestCloudBinding(boolean startClound) {
        if (ResourceIds.Za == deviceWrapper.getConnectDescription()) {
            postAlert(getString2(ResourceIds.Ue));
            return;
        }

        postLoading();

        ResultHandler<Integer, Object> cloudCallback = new ResultHandler<Integer, Object>() {
            private void handleResult(Integer what, Object obj, boolean startClound) {
                hideLoading();

                // The connection state is checked again, because it may have changed while the
                // request was pending.
                if (ResourceIds.Za ==
                        deviceWrapper.getConnectDescription()) {
                    postAlert(getString2(ResourceIds.Ue));

                } else {
                    // what == 1 means obj is expected to be a Boolean. Any other code shows the Bj
                    // toast.
                    if (what == 1) {
                        boolean canBind = (boolean) obj;
                        if (canBind) {
                            if (startClound) {
                                openCloudOrBind(true);
                            } else {
                                confirmEvent.call();
                            }
                        } else {
                            postToast(getString2(ResourceIds.Fj));
                        }

                    } else {
                        postToast(getString2(ResourceIds.Bj));
                    }
                }
            }

            @Override
            public void onResultBack(final Integer what, final Object obj, final IOException e) {
                if (mainHandler == null) {
                    return;
                }

                // The result is moved onto the main thread, because it is shown through toasts,
                // alerts and navigation.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(what, obj, startClound);
                    }
                });
            }
        };
        deviceWrapper.getCloud().enableCloud(cloudCallback);
    }

    /**
     * Starts the query chain. If the queue is null or empty, the list is built directly.
     */
    private void runNextTask() {
        if (pendingTasks == null || pendingTasks.isEmpty()) {
            loadSettingItems();
        } else {
            DeviceOptionBuilder deviceOptionBuilder = pendingTasks.remove(0);
            deviceOptionBuilder.commit();
        }
    }

    /**
     * Maps the PTZ speed row's text to a panel index: f3 gives 0 and g3 gives 1. Any other text
     * gives 2, so unknown text falls back to slow.
     */
    private int getPtzSpeedIndex() {
        int ptzSpeed;

        X35SettingItem innerItem = findItemByTag("nvr_setting_ptz_seed");
        if (getString2(ResourceIds.f3).equals(innerItem.getRightText().toString())) {  // 高速
            ptzSpeed = 0;
        } else if (getString2(ResourceIds.g3).equals(innerItem.getRightText().toString())) {  // 中速
            ptzSpeed = 1;
        } else {
            ptzSpeed = 2;
        }

        return ptzSpeed;
    }
    //endregion
    //region ==========公有函数==========
    public void showPtzSpeedPanel() {
        buildPtzSpeedPanel();
    }

    /**
     * Switches the channel's focus/zoom mode and publishes the change through the shared LiveData
     * registry, keyed by the device UID. Nothing happens without a device or a PTZ controller.
     */
    public void setPtzFocusOn(boolean isFocusOn) {
        if (device != null) {
            DeviceController controller = device.getChannel(channel);
            if (controller == null || controller.createPtzController() == null) {
                return;
            }

            controller.createPtzController().setFocusZoom(isFocusOn);

            LiveDataRegistry.getInstance()
                    .getLiveData("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), isFocusOn));
        }
    }

    /**
     * The new option is checked immediately and the panel is dismissed by posting null. The device
     * confirms later through onPtzSpeedResult, which either updates the row text or undoes the
     * check.
     */
    public void selectPtzSpeed(final int index) {
        final SettingGroup.SettingOption newItem = ptzSpeedPanel.items.get(index);
        // The old option is taken from the row text, which holds the last speed the device
        // confirmed.
        SettingGroup.SettingOption oldItem = ptzSpeedPanel.items.get(getPtzSpeedIndex());

        if (oldItem == newItem) {
            return;
        }

        if (oldItem != null) {
            setPtzItemChecked(oldItem, false);
        }

        setPtzItemChecked(newItem, true);
        ptzSettingsLiveData.postValue(null);

        // The hint is parsed, so each option must hold a plain integer.
        int speed = Integer.parseInt(newItem.hint.get());  // 3-低速  6-中速  8-高速

        DeviceController controller = device.getChannel(channel);
        int ret = controller.createPtzController().commitSpeed(speed,channel, (dev, result, type, position) -> onPtzSpeedResult(newItem, oldItem, dev, result, type, position));
        // Loading is shown only when the command was sent. onPtzSpeedResult then hides it.
        if (ret == 0) {
            postLoadingDetail(getString2(ResourceIds.ey), getString2(ResourceIds.N), 1);
        }
    }

    /**
     * Refreshes the night vision row's text after the mode has changed elsewhere. It needs that
     * row to have been built.
     */
    public void refreshNightVisionItem() {
        X35SettingItem item = findItemByTag("nvr_setting_night_vision");
        item.setRightText(getNightVisionName());
    }
    //endregion
    //region ==========消息响应==========
    @Override
    protected void onStatusChanged(int connectState) {
        super.onStatusChanged(connectState);

        // States 1 and 2 both end any pending loading indicator.
        if (connectState == 1
        || connectState == 2) {
            hideLoading();
        }
    }

    /**
     * When the channel is connected, this routes directly. Otherwise it registers a one-shot
     * listener and connects. Control type 6 continues to the target screen, while types 2, 9, 11
     * and 12 show a failure toast. Both paths unregister the listener, and other types leave it
     * registered.
     */
    public void openCloudOrBind(boolean showCloud) {
        if (device.isChannelConnected(channel)) {
            if (showCloud) {
                openCloudStore();
            } else {
                openCloudRebind();
            }

        } else {
            postLoading();

            DispatchAdapter listener = new DispatchAdapter() {
                @Override
                public void onControl(DeviceInstance dev, final int type, final int msgID) {
                    super.onControl(dev, type, msgID);

                    if (mainHandler == null) {
                        return;
                    }

                    switch (type) {
                        case 6:
                            hideLoading();
                            X35DevSettingNvrViewModel.this.device.unregisterListener(this);
                            if (showCloud) {
                                X35DevSettingNvrViewModel.this.openCloudStore();
                            } else {
                                X35DevSettingNvrViewModel.this.openCloudRebind();
                            }
                            break;

                        case 2:
                        case 9:
                        case 11:
                        case 12:
                            hideLoading();
                            if (showCloud) {
                                postToast(getString2(ResourceIds.tj));
                            } else {
                                postToast(getString2(ResourceIds.ks));
                            }
                            X35DevSettingNvrViewModel.this.device.unregisterListener(this);
                            break;
                    }
                }

                @Override
                public int getEventMask() {
                    // The mask restricts which event categories reach this listener.
                    return 1;
                }
            };

            device.registerListener(listener);

            // The connection is checked again, so a channel that connected in the meantime is not
            // connected twice.
            if (!device.isChannelConnected(channel)) {
                device.connect(channel);
            }
        }
    }

    public String getNightVisionName() {
        DeviceLightModeHelper.LightModeItem item = deviceWrapper.getLightHelper().findMode(channel, option.getLightMode(false));
        return item == null ? "" : item.getText();
    }
    //endregion
    //region ==========其他==========
    @Override
    protected void onCleared() {
        super.onCleared();
        // Dropping the shared callback means a later init creates a new one through
        // ensureTaskCallback.
        taskCallback = null;
    }
    //endregion

    public void onCloudClick() {
        // A connection description equal to Za blocks cloud actions with an alert.
        if (ResourceIds.Za ==
                deviceWrapper.getConnectDescription()) {
            postAlert(getString2(ResourceIds.Ue));
            return;
        }

        if (deviceWrapper.getCloud().hasCloudChannel(channel)) {
            openCloudService();
        } else {
            // Binding opens the cloud store only when no cloud services are currently listed.
            // Otherwise it fires confirmEvent.
            boolean startCloud = !hasCloudServices();
            // 尝试是否可以绑定
            requestCloudBinding(startCloud);
        }
    }

    private void openCloudRebind() {
        final IRouter request =
                Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2");
        request.with("uid_key", deviceWrapper.getUID());
        request.go(getApplication());
    }

    private void openCloudService() {
        if (ResourceIds.Za ==
                deviceWrapper.getConnectDescription()) {
            postAlert(getString2(ResourceIds.Ue));
            return;
        }

        // The screens below are opened by class name through the router, with the device UID and
        // the channel as extras.
        final IRouter request =
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
        request.with("uid_key", deviceWrapper.getUID());
        request.with("channel", channel);
        request.go(getApplication());
    }

    private void openCloudStore() {
        final IRouter request =
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");

        // Identifies this entry point to the cloud store screen.
        request.with("from", 14);
        request.with("uid_key", deviceWrapper.getUID());
        request.with("channel", channel);
        request.go(getApplication());
    }

    /**
     * Ends the processing and loading states before rebuilding, whether the queries succeeded or
     * were skipped.
     */
    private void loadSettingItems() { // 加载完所有命令后，加载设备全部设置项并刷新到界面
        hideLoading();
        setProcessing(false);

        buildSettingItems();
    }

    /**
     * The list is requested without a callback and read back at once. The result is true only when
     * getCloudServices returns a non-empty list at that moment.
     */
    private boolean hasCloudServices() {
        deviceWrapper.getCloud().requestCloudServiceList(null);
        List<CloudServiceInfo> list = deviceWrapper.getCloud().getCloudServices();
        return (list != null && !list.isEmpty());
    }

    /**
     * This is synchronized because it can be reached from task callbacks as well as from init. It
     * clears and refills the shared item list, then publishes it.
     */
    private synchronized void buildSettingItems() {
        if (!getItems().isEmpty()) {
            getItems().clear();
        }

        addTitleItem(getString2(ResourceIds.xB));
        // The channel number shown is 1-based: channel 0 appears as "<label> 1".
        addTextItem(String.format(Locale.getDefault(),"%1$s %2$d",
                        getString2(ResourceIds.u4),
                        (channel + 1)))
                .withShowNext(false);

        // The cloud row is hidden for shared, temporary and IP/DDNS devices, even when cloud is
        // supported.
        if (deviceWrapper.getCloud().isSupport()
                && !deviceWrapper.isFromShare()
                && !deviceWrapper.isTemporaryDev()
                && !deviceWrapper.isIPDDNSDev()) { // 支持云存储

            String cloudText = deviceWrapper.getCloud().hasCloudChannel(channel) ?
                    getString2(ResourceIds.Uh) : getString2(ResourceIds.rE);
            addNavigationItem(getString2(ResourceIds.sp),"",cloudText).withItemTag("nvr_setting_cloud_service");
        }

        if (option.supportsNightVision(channel)) {
            addTitleItem(getString2(ResourceIds.iz));

            // Mode type 0 means the night vision title is shown without a navigation row.
            nightVisionMode = deviceWrapper.getLightHelper().resolveModeType(channel);
            if (nightVisionMode != 0) {
                addNavigationItem(getString2(ResourceIds.yy)
                        , null
                        , getNightVisionName()).withItemTag("nvr_setting_night_vision");
            }
        }

        // 云台设置
        PtzController ptzController = device.getChannel(channel).createPtzController();
        if (!device.getOptions().isPtzHidden()) {
            addTitleItem(getString2(ResourceIds.yB));

            // Speed levels map to labels: up to 3 is slow, 4 to 6 is medium and 7 to 8 is fast.
            // For example, level 5 shows g3, and values above 8 keep the slow default.
            int ptzSpeedLevel = ptzController.getSpeed();
            int stringId = ResourceIds.h3;
            if (ptzSpeedLevel <= 3) {  // 低速
                stringId = ResourceIds.h3;
            } else if (ptzSpeedLevel > 3 && ptzSpeedLevel <= 6) {  // 中速
                stringId = ResourceIds.g3;
            } else if (ptzSpeedLevel > 6 && ptzSpeedLevel <= 8) {  // 高速
                stringId = ResourceIds.f3;
            }

            addNavigationItem(getString2(ResourceIds.Xy),"",getString2(stringId)).withItemTag("nvr_setting_ptz_seed");
        }

        // The zoom/focus switch needs a non-low-power device with visible PTZ and no zoom task for
        // this channel.
        if (!deviceWrapper.isLvDevice() && !device.getOptions().isPtzHidden()) {  // 非低功耗设备，显示变焦、聚焦
            if (device.getOptions().getZoomTask(channel) == null) { // 不支持 zoom task
                addTitleItem(getString2(ResourceIds.Zy));

                addSwitchItem(getString2(ResourceIds.az),
                                getString2(ResourceIds.bz))
                        .withItemTag("nvr_setting_zoom_and_focus")
                        .withHelpIcon(true)
                        .withChecked(ptzController.isFocusZoom());
            }

        }

        publishItems();

        // The extra action is posted only after the list is published, and only for mode type 4.
        if (nightVisionMode == 4) {
            postAction(() -> 4);
        }
    }
}
