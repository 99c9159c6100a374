/*
 * Lets the user move cloud storage entries from devices treated as offline onto channels of one
 * target device, chosen by the "uid_key" intent extra. On start it gathers the offline devices'
 * bound cloud ids, optionally filters them by the target's record kind through a service lookup,
 * and hands grouped sections to the adapter. On the button press it unbinds the selected ids,
 * binds the time-valid ones to picked channels, asks the server to rebind, fetches the service
 * list, and writes cloud-video flags to the device. When a flag is 0 it checks device status and
 * wakes sleeping battery channels before showing a result page or a dialog listing failed
 * wake-ups. The steps pass their data through shared fields (unbindCloudIds, selectedChannels,
 * channelNumbers, cloudVideoFlags), and pendingRequestId tracks the latest HTTP call so onDestroy
 * can cancel it.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.CloudOfflineRebindAdapterV2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.widget.CheckChannelFragment;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudBindResultInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfoList;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to the adapter's selection count and the channel picker's result, so both feed the
 * rebind flow held in this activity.
 */
public class CloudOfflineRebindActivity extends BaseActivity implements CloudOfflineRebindAdapterV2.SelectionListener, CheckChannelFragment.OnChannelsCheckedListener {
    /**
     * Holds a resource id, not a resolved color; showConfirmDialog resolves it with ContextCompat
     * to color the dialog's negative button.
     */
    static final int primaryColor = R.color.primary;
    static final int disabledColor = R.color.disabled;
    @BindView(R2.id.device_rv)
    RecyclerView mDeviceRv;
    @BindView(R2.id.rebind_btn)
    Button mRebindBtn;

    /**
     * Devices from the manager's list that look offline and have a cloud status of 0 or more;
     * their channels supply every cloud id shown in the list.
     */
    private List<DeviceWrapper> offlineDevices;
    /**
     * Target device found by the intent uid; initViews finishes the activity when it is null, and
     * onDestroy checks it before unregistering.
     */
    private DeviceWrapper device;
    /**
     * Id of the latest tracked HTTP call, or 0 when none is pending; every tracked callback resets
     * it to 0, and onDestroy cancels a nonzero id.
     */
    private long pendingRequestId = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * network callbacks post here to reach that thread.
     */
    private final Handler mainHandler = new Handler();
    private CloudOfflineRebindAdapterV2 adapter;
    /**
     * Shared with the adapter by reference; buildDeviceGroups clears and refills this same list,
     * then notifies the adapter.
     */
    private List<CloudOfflineRebindAdapterV2.Section> deviceGroups = new ArrayList<>();
    /**
     * First replaced by the adapter's selected ids on click; unbindCloud later refills it with
     * only the time-valid unbound ids. These ids are hidden from the list and looked up again in
     * rebindCloudService.
     */
    private List<Integer> unbindCloudIds;
    /**
     * Ids taken from the adapter's getSelectedChannelNumbers, serialized to JSON as the unbind
     * request body.
     */
    private List<Integer> checkedCloudIds;
    /**
     * Target channel numbers on this device; the entry at position i is paired with the i-th valid
     * unbound id when binding.
     */
    private List<Integer> selectedChannels;
    private CheckChannelFragment channelFragment;
    /**
     * Parallel to cloudVideoFlags, and both are filled from the same service list, so index i in
     * each refers to one service entry. It stays null until that list arrives, which the device
     * listener checks.
     */
    private int[] channelNumbers;
    private int[] cloudVideoFlags;
    /**
     * Set to 2 when the battery wake sequence starts and back to 0 when it ends.
     */
    private int batteryPhase;
    /**
     * Channels from channelNumbers whose model contains "BATTERY_IPC" and whose sleep state is 1,
     * visited in list order.
     */
    private ArrayList<Integer> batteryChannels;
    /**
     * Collects the channels whose wake-up edit failed; their 1-based numbers form the confirm
     * dialog's message, and the list is cleared when that dialog is shown.
     */
    private ArrayList<Integer> completedBatteryChannels;
    /**
     * Selected name from the adapter, sent as the device argument of the unbind request.
     */
    private String deviceKey;
    ConfirmDialog confirmDialog;
    private final DispatchAdapter deviceListener = new DispatchAdapter() {
        @Override
        public int getEventMask() {
            // The listener subscribes with event mask 1; onControl below reacts only to the event
            // codes it lists.
            return 1;
        }

        @Override
        public void onControl(DeviceInstance device, int event, int result) {
            switch (event) {
                // Event 6 resumes the flow that rebindCloudService paused with getChannelStatus(0)
                // when channel 0 was not connected. The null check keeps it from writing before
                // the service list has filled channelNumbers.
                case 6:
                    if (channelNumbers != null) {
                        applyChannelOptions();
                    }
                    break;
                // Events 2, 8, 10 and 11 all lead to result page 2, the same page a failed channel
                // write shows.
                case 2:
                case 8:
                case 10:
                case 11:
                    showResultPage(2);
                    break;

            }
        }
    };

    /**
     * Re-fetches the device list with type 1. Once loaded, it reloads the cloud list if any
     * channel of the target still has cloud_id 0, so the user can rebind more. Otherwise it
     * broadcasts an update and closes the screen.
     */
    final void refreshCloudState() {
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean success) {
                if (type == 1) {
                    // Returns on the first unbound channel, so the list is reloaded once per
                    // refresh.
                    for (CameraInfo camera : CloudOfflineRebindActivity.this.device.getInfo().getCameralist()) {
                        if (camera.getCloud_id() == 0) {
                            CloudOfflineRebindActivity.this.loadCloudInfo();
                            return;
                        }
                    }
                    CloudOfflineRebindActivity.this.sendUpdateBroadcast();
                    CloudOfflineRebindActivity.this.finish();
                }

            }
        });
    }

    @Override
    public void onSelectionChanged(int checkedSize) {
        Log.d("OfflineRebindActivity", "has check num " + checkedSize);
        // No checked item disables the button and dims it to half opacity; any count above zero
        // restores it.
        if (checkedSize == 0) {
            this.mRebindBtn.setEnabled(false);
            this.mRebindBtn.setAlpha(0.5f);
        } else {
            this.mRebindBtn.setEnabled(true);
            this.mRebindBtn.setAlpha(1.0f);
        }
    }

    private void initViews() {
        // The working lists are created before the uid lookup, so they exist even when the
        // activity finishes early below.
        unbindCloudIds = new ArrayList<>();
        checkedCloudIds = new ArrayList<>();
        selectedChannels = new ArrayList<>();
        batteryChannels = new ArrayList<>();
        completedBatteryChannels = new ArrayList<>();
        offlineDevices = new ArrayList<>();
        String uid = getIntent().getStringExtra("uid_key");
        // If no device matches the "uid_key" extra, the activity finishes before any listener is
        // registered; onDestroy's null check matches this early exit.
        device = DeviceManager.getInstance().findDeviceByUid(uid);
        if (device == null) {
            finish();
            return;
        }
        // Paired with unregisterListener in onDestroy; the listener drives the channel write and
        // page 2 on certain events.
        device.getDevice().registerListener(deviceListener);
        List<DeviceWrapper> devices = DeviceManager.getInstance().getDeviceList();

        for (DeviceWrapper tmp : devices) {
            // A negative cloud status keeps a device out even when it looks offline.
            if (tmp.isLookAsOffline() && tmp.getCloud().getCloudStatus() >= 0) {
                offlineDevices.add(tmp);
            }
        }

        setToolbarTitle(ResourceIds.rebind_title);
        mRebindBtn.setText(ResourceIds.rebind);
        // The button starts disabled and dimmed, the same state onSelectionChanged uses for zero
        // selections.
        mRebindBtn.setEnabled(false);
        mRebindBtn.setAlpha(0.5F);
        List<CameraInfo> channels = this.device.getInfo().getCameralist();

        // Counts the target's channels with cloud_id 0 for the adapter; a 4-channel device with
        // channels 0 and 2 bound passes 2.
        int channelNotBindCloudNum = 0;

        for (int i = 0; i < channels.size(); i++) {
            if (((CameraInfo) channels.get(i)).getCloud_id() == 0){
                channelNotBindCloudNum++;
            }
        }
        adapter = new CloudOfflineRebindAdapterV2(this, deviceGroups , channelNotBindCloudNum);
        adapter.setSelectionListener(this);
        mDeviceRv.setLayoutManager(new LinearLayoutManager(this));
        mDeviceRv.setAdapter(adapter);
        // Fills deviceGroups either directly or after a service lookup, depending on the target's
        // cloud support.
        loadCloudInfo();
    }

    /**
     * Sends every positive cloud id from the offline devices as a JSON array, then keeps only
     * services whose kind matches the target's recording mode. For example, with ids [12, 15],
     * services of kinds 1 and 2, and a full-time-record target, only 12 survives, so only that
     * channel is listed.
     */
    private void loadCloudServices() {
        List<Integer> cloudIds = new ArrayList();

        for (Iterator iterator = this.offlineDevices.iterator(); iterator.hasNext(); ) {
            DeviceWrapper device = (DeviceWrapper) iterator.next();
            Iterator cameraIterator = device.getInfo().getCameralist().iterator();

            while (cameraIterator.hasNext()) {
                CameraInfo info = (CameraInfo) cameraIterator.next();
                // Only positive ids are sent, because cloud_id 0 marks a channel without a cloud
                // entry. Duplicate ids are not removed.
                if (info.getCloud_id() > 0) {
                    cloudIds.add(info.getCloud_id());
                }
            }
        }

        String json = JsonUtils.getGson().toJson(cloudIds);
        ApiManager.peekInstance().getCloudApi().fetchPairOther(PreferenceStore.getInstance().getAccessToken(), json, CloudServiceInfoList.class, new ResultHandler<Integer, CloudServiceInfoList>() {
            public void onResultBack(Integer result, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                // Result 1 and a non-empty list are both required; an empty or failed reply shows
                // the load-failed toast on the handler thread.
                if (result == 1 && cloudServiceInfoList != null && cloudServiceInfoList.getList() != null && cloudServiceInfoList.getList().size() > 0) {
                    List<Integer> cloudIds = new ArrayList();
                    List<CloudServiceInfo> cloudServiceInfo = cloudServiceInfoList.getList();
                    Iterator serviceIterator;
                    CloudServiceInfo info;
                    // Full-time recording is checked first, so when both modes report true only
                    // kind 1 services are kept.
                    if (CloudOfflineRebindActivity.this.device.getCloud().isFullTimeRecord()) {
                        serviceIterator = cloudServiceInfo.iterator();

                        while (serviceIterator.hasNext()) {
                            info = (CloudServiceInfo) serviceIterator.next();
                            if (info.getType_kind() == 1) {
                                cloudIds.add(info.getCloud_id());
                            }
                        }
                    } else if (CloudOfflineRebindActivity.this.device.getCloud().isEventRecord()) {
                        serviceIterator = cloudServiceInfo.iterator();

                        while (serviceIterator.hasNext()) {
                            info = (CloudServiceInfo) serviceIterator.next();
                            if (info.getType_kind() == 2) {
                                cloudIds.add(info.getCloud_id());
                            }
                        }
                    }

                    // Posted to the handler because buildDeviceGroups ends with
                    // adapter.notifyDataSetChanged.
                    CloudOfflineRebindActivity.this.mainHandler.post(() -> CloudOfflineRebindActivity.this.buildDeviceGroups(cloudIds));
                } else {
                    CloudOfflineRebindActivity.this.mainHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(CloudOfflineRebindActivity.this, ResourceIds.load_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    /**
     * Builds one section per offline device that has at least one qualifying channel. A null
     * cloudIds disables the id filter, and ids in unbindCloudIds are always skipped. For example,
     * a device whose channels carry cloud ids 0, 12 and 15, filtered by [12] with nothing unbound,
     * yields one section with a single channel of id 12.
     */
    private void buildDeviceGroups(List<Integer> cloudIds) {
        this.deviceGroups.clear();
        Iterator deviceIterator = this.offlineDevices.iterator();

        // The outer loop runs once, because the return after the inner loop ends the method as
        // soon as the iterator is drained.
        while (true) {
            DeviceWrapper tmp;
            while (deviceIterator.hasNext()) {
                tmp = (DeviceWrapper) deviceIterator.next();
                List<CloudOfflineRebindAdapterV2.Channel> items = new ArrayList();

                for (CameraInfo info : tmp.getInfo().getCameralist()) {
                    if (info.getCloud_id() > 0 && (cloudIds == null || cloudIds.contains(info.getCloud_id()))) {
                        // Ids already moved by a completed unbind drop out here, so a reload after
                        // a rebind no longer lists them.
                        List unbindIds = unbindCloudIds;
                        if (unbindIds != null) {
                            if (unbindIds.contains(info.getCloud_id())) {
                                continue;
                            }
                        }
                        CloudOfflineRebindAdapterV2.Channel childItem = new CloudOfflineRebindAdapterV2.Channel();
                        childItem.setNumber(info.getChannel());
                        childItem.setId(info.getCloud_id());
                        childItem.setSelected(false);
                        items.add(childItem);
                    }
                }

                // Devices with no qualifying channel get no section.
                if (items.size() > 0) {
                    CloudOfflineRebindAdapterV2.Section deviceGroup = new CloudOfflineRebindAdapterV2.Section();
                    // Each section is type 1 and unchecked, with the nickname as title and the
                    // eseeid as name.
                    deviceGroup.setType(1);
                    deviceGroup.setChecked(false);
                    deviceGroup.setTitle(tmp.getInfo().getNickname());
                    deviceGroup.setName(tmp.getInfo().getEseeid());
                    deviceGroup.setChannels(items);
                    this.deviceGroups.add(deviceGroup);
                }
            }

            // A single notify covers the whole rebuild, since the list was cleared and refilled in
            // place.
            this.adapter.notifyDataSetChanged();
            return;
        }
    }

    private void prepareDeviceChannels() {
        // The local named device holds the target's DeviceOptions, not the wrapper field.
        DeviceOptions device = this.device.getDevice().getOptions();
        // A single-channel device only needs its status check. A multi-channel device also reads
        // channel models and sleep states to find battery channels.
        if (this.device.getInfo().getChannel_count() == 1) {
            if (device.isLoaded()) {
                if (device.isStatusNormal(false)) {
                    // Page 1 when the loaded options report a normal status, page 3 otherwise; the
                    // same split applies after a fresh load below.
                    this.showResultPage(1);
                } else {
                    this.showResultPage(3);
                }
            } else{
                device.newGetBuilder()
                        .withAuth()
                        .autoClose()
                        .setTimeout(30000)
                        .requestDeviceInfo()
                        .requestCapabilities()
                        .requestStorageInfo(false)
                        .requestChannelInfo()
                        .setCallback(new OptionCallback() {
                            @Override
                            public void onResult(DeviceInstance device, int type, int what, int arg) {
                                // Skips the result when the activity is already closing, since the
                                // request may outlive it.
                                if (CloudOfflineRebindActivity.this.isFinishing()) {
                                    return;
                                }

                                if (type == 0) {
                                    if (device.getOptions().isStatusNormal(false)) {
                                        showResultPage(1);
                                    } else {
                                        showResultPage(3);
                                    }
                                } else if (type == 4) {
                                    showResultPage(1);
                                }

                            }
                        }).commit();
            }
        } else {
            device.newGetBuilder().withAuth().autoClose().setTimeout(30000).requestDeviceInfo().requestCapabilities().requestStorageInfo(false).requestChannelInfo().requestChannelModels().requestSleepStates().setCallback(new OptionCallback() {
                @Override
                public void onResult(DeviceInstance device, int type, int what, int arg) {
                    if (!CloudOfflineRebindActivity.this.isFinishing()) {
                        if (type == 0) {
                            // Both lists are cleared so that a repeated run starts from a fresh
                            // set of battery channels.
                            CloudOfflineRebindActivity.this.batteryChannels.clear();
                            CloudOfflineRebindActivity.this.completedBatteryChannels.clear();
                            DeviceOptions options = device.getOptions();

                            // Reads channelNumbers filled by rebindCloudService, because this
                            // method is reached only through applyChannelOptions.
                            for (int i = 0; i < CloudOfflineRebindActivity.this.channelNumbers.length; ++i) {
                                // For example, channelNumbers [0, 2] where channel 2's model
                                // contains "BATTERY_IPC" with sleep state 1 gives batteryChannels
                                // [2].
                                if (options.getChannelModel(CloudOfflineRebindActivity.this.channelNumbers[i]).contains("BATTERY_IPC") && options.getSleepState(CloudOfflineRebindActivity.this.channelNumbers[i]) == 1) {
                                    CloudOfflineRebindActivity.this.batteryChannels.add(CloudOfflineRebindActivity.this.channelNumbers[i]);
                                }
                            }

                            if (CloudOfflineRebindActivity.this.batteryChannels.size() > 0) {
                                CloudOfflineRebindActivity.this.batteryPhase = 2;
                                CloudOfflineRebindActivity.this.checkNextBatteryChannel(CloudOfflineRebindActivity.this.batteryChannels.get(0));
                            } else {
                                CloudOfflineRebindActivity.this.showResultPage(1);
                            }
                        } else if (type == 4) {
                            CloudOfflineRebindActivity.this.showResultPage(1);
                        }
                    }

                }
            }).commit();
        }

    }

    /**
     * The parameter named index holds a channel number taken from batteryChannels, not a position.
     * It reloads that channel's options, then passes to setBatteryChannel on success. Any failure
     * stops the whole sequence with page 1, and the remaining channels are skipped.
     */
    private void checkNextBatteryChannel(final int index) {
        DeviceOptions options = this.device.getDevice().getOptions();
        options.newGetBuilder().withAuth().autoClose().requestDeviceInfo().requestCapabilities().requestChannelInfo().requestChannelModels().requestSleepStates().forChannel(index).setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance device, int type, int what, int arg) {
                if (type == 0) {
                    CloudOfflineRebindActivity.this.setBatteryChannel(index);
                } else {
                    CloudOfflineRebindActivity.this.batteryPhase = 0;
                    CloudOfflineRebindActivity.this.showResultPage(1);
                }

            }
        }).commit();
    }

    /**
     * Sends a wake-up edit for one channel, then either moves to the next entry in batteryChannels
     * or finishes. For example, with batteryChannels [1, 3], a failed wake of 1 and a successful
     * wake of 3 give completedBatteryChannels [1]; at channel 3, the last entry, the dialog shows
     * "2". If every wake succeeds, the list stays empty and page 1 is shown.
     */
    private void setBatteryChannel(final int index) {
        DeviceOptionEditor editor = this.device.getDevice().getOptions().newEditor();
        editor.withAuth();
        editor.autoClose();
        editor.setChannel(index);
        editor.setWakeUp(true);
        editor.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance deviceInstance, int type, int what, int arg) {
                String receiveStr = "";
                if (type == 0) {
                    // The int argument autoboxes to Integer, so indexOf searches by channel value
                    // and returns its position in the list.
                    if (CloudOfflineRebindActivity.this.batteryChannels.indexOf(index) == CloudOfflineRebindActivity.this.batteryChannels.size() - 1) {
                        if (CloudOfflineRebindActivity.this.completedBatteryChannels.size() == 0) {
                            CloudOfflineRebindActivity.this.showResultPage(1);
                        } else {
                            Iterator channelIterator = CloudOfflineRebindActivity.this.completedBatteryChannels.iterator();

                            while (channelIterator.hasNext()) {
                                Integer channel = (Integer) channelIterator.next();
                                // Adds 1 for display, so channel 0 reads as 1. The trailing comma
                                // is stripped next, which is only reached when the list is not
                                // empty.
                                receiveStr = receiveStr + (channel + 1) + ",";
                            }

                            receiveStr = receiveStr.substring(0, receiveStr.length() - 1);
                            CloudOfflineRebindActivity.this.showConfirmDialog(receiveStr);
                        }

                        CloudOfflineRebindActivity.this.batteryPhase = 0;
                    } else {
                        CloudOfflineRebindActivity.this.checkNextBatteryChannel(CloudOfflineRebindActivity.this.batteryChannels.get(CloudOfflineRebindActivity.this.batteryChannels.indexOf(index) + 1));
                    }
                } else if (CloudOfflineRebindActivity.this.batteryChannels.indexOf(index) == CloudOfflineRebindActivity.this.batteryChannels.size() - 1) {
                    // The failing last channel is added before the list is joined, so the joined
                    // string is never empty on this path.
                    CloudOfflineRebindActivity.this.completedBatteryChannels.add(index);
                    Iterator channelIterator = CloudOfflineRebindActivity.this.completedBatteryChannels.iterator();

                    while (channelIterator.hasNext()) {
                        Integer channel = (Integer) channelIterator.next();
                        receiveStr = receiveStr + (channel + 1) + ",";
                    }

                    receiveStr = receiveStr.substring(0, receiveStr.length() - 1);
                    CloudOfflineRebindActivity.this.batteryPhase = 0;
                    CloudOfflineRebindActivity.this.showConfirmDialog(receiveStr);
                } else {
                    // A failure on a channel that is not last is recorded, and the sequence
                    // continues with the next battery channel.
                    CloudOfflineRebindActivity.this.completedBatteryChannels.add(index);
                    CloudOfflineRebindActivity.this.checkNextBatteryChannel(CloudOfflineRebindActivity.this.batteryChannels.get(CloudOfflineRebindActivity.this.batteryChannels.indexOf(index) + 1));
                }

            }
        });
        editor.commit();
    }

    private void showConfirmDialog(String channels) {
        dismissLoading();
        // Clearing here means the next wake sequence starts without the failures reported now.
        this.completedBatteryChannels.clear();
        if (this.confirmDialog == null) {
            this.confirmDialog = new ConfirmDialog(this);
        }

        // The dialog is configured only when it is not showing, so a second call while it is
        // visible keeps the earlier message.
        if (this.confirmDialog != null && !this.confirmDialog.isShowing()) {
            this.confirmDialog.show();
            this.confirmDialog.setCancelable(true);
            // Only the negative button is visible; it closes the dialog and calls
            // refreshCloudState. Because the dialog is cancelable, dismissing it with back skips
            // that refresh.
            this.confirmDialog.positiveButton.setVisibility(View.GONE);
            this.confirmDialog.negativeButton.setTextColor(ContextCompat.getColor(this, primaryColor));
            // The joined 1-based channel list, such as "2,4", is inserted into the localized
            // format string.
            channels = String.format(this.getResString(ResourceIds.rebind_battery_failed_format), channels);
            String cancel = this.getResString(ResourceIds.cancel);
            String ok = this.getResString(ResourceIds.ok);
            this.confirmDialog.messageView.setText(channels);
            this.confirmDialog.negativeButton.setText(cancel);
            this.confirmDialog.positiveButton.setText(ok);
            this.confirmDialog.negativeButton.setOnClickListener(
                    (v) -> {
                        this.confirmDialog.dismiss();
                        this.refreshCloudState();
                    }
            );
        }

    }

    private void loadCloudInfo() {
        // Cloud-supporting targets list every bound id without filtering; the others first ask the
        // server which services match their recording mode.
        if (this.device.getCloud().isSupport()) {
            this.buildDeviceGroups(null);
        } else {
            this.loadCloudServices();
        }

    }

    @Override
    public void onChannelsChecked(List<Integer> channels) {
        this.selectedChannels.clear();
        this.selectedChannels.addAll(channels);
        String json = JsonUtils.getGson().toJson(this.checkedCloudIds);
        unbindCloud(this.deviceKey, json);
    }

    private void unbindCloud(String deviceKey, final String checkedIds) {
        // The loading indicator stays up until showResultPage or the confirm dialog dismisses it,
        // or until the 3702 branch does.
        showLoading();
        pendingRequestId = ApiManager.peekInstance().getCloudApi().fetchFour(ApiUrls.appSecret, PreferenceStore.getInstance().getAccessToken(), deviceKey, checkedIds, CloudBindResultInfo.class, new ResultHandler<Integer, CloudBindResultInfo>() {
            public void onResultBack(final Integer status, final CloudBindResultInfo cloudBindResultInfo, IOException e) {
                // Reset first because the call has completed, so onDestroy will not try to cancel
                // it.
                pendingRequestId = 0;
                if (status == 1) {
                    // If unbind_status is not 1, result page 0 is shown.
                    if (cloudBindResultInfo.getUnbind_status() == 1) {
                        if (cloudBindResultInfo.getUnBindSuccess() != null && cloudBindResultInfo.getUnBindSuccess().size() > 0) {
                            List<Integer> unbindIdsValid = new ArrayList();
                            for (int i = 0; i < cloudBindResultInfo.getUnBindSuccess().size(); ++i) {
                                // Start and end times are multiplied by 1000L to compare them with
                                // milliseconds in long arithmetic. An entry counts only if the
                                // current time falls strictly inside its window.
                                if (cloudBindResultInfo.getUnBindSuccess().get(i).getStarttime() * 1000L < System.currentTimeMillis() && cloudBindResultInfo.getUnBindSuccess().get(i).getEndtime() * 1000L > System.currentTimeMillis()) {
                                    unbindIdsValid.add(cloudBindResultInfo.getUnBindSuccess().get(i).getCloud_id());
                                }
                            }

                            // unbindCloudIds now keeps only the time-valid ids, which later hide
                            // them from the list and drive the service lookup in
                            // rebindCloudService.
                            CloudOfflineRebindActivity.this.unbindCloudIds.clear();
                            CloudOfflineRebindActivity.this.unbindCloudIds.addAll(unbindIdsValid);
                            if (unbindIdsValid.size() > 0) {
                                String channelsStr = "";
                                // Pairs ids and channels by position until either list runs out.
                                // For example, valid ids [12, 15] with channels [0, 1, 2] give
                                // [{"cloud_id":12, "channel":0},{"cloud_id":15, "channel":1}], and
                                // channel 2 goes unused.
                                for (int i = 0; i < CloudOfflineRebindActivity.this.selectedChannels.size(); ++i) {
                                    if (unbindIdsValid.size() > i) {
                                        channelsStr = channelsStr + "{\"cloud_id\":" + unbindIdsValid.get(i) + ", \"channel\":" + CloudOfflineRebindActivity.this.selectedChannels.get(i) + "},";
                                    }
                                }

                                channelsStr = channelsStr.substring(0, channelsStr.length() - 1);
                                channelsStr = "[" + channelsStr + "]";
                                CloudOfflineRebindActivity.this.bindCloudChannels(CloudOfflineRebindActivity.this.device.getInfo().getEseeid(), channelsStr);
                            } else {
                                CloudOfflineRebindActivity.this.showResultPage(0);
                            }
                        } else {
                            CloudOfflineRebindActivity.this.showResultPage(0);
                        }
                    } else {
                        CloudOfflineRebindActivity.this.showResultPage(0);
                    }
                } else if (cloudBindResultInfo != null && cloudBindResultInfo.getError() == 3702) {
                    CloudOfflineRebindActivity.this.mainHandler.post(new Runnable() {
                        public void run() {
                            CloudOfflineRebindActivity.this.dismissLoading();
                            Toast.makeText(CloudOfflineRebindActivity.this, CloudOfflineRebindActivity.this.getResString(ResourceIds.unbind_failed_tip), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    CloudOfflineRebindActivity.this.showResultPage(0);
                }

            }
        });
    }


    /**
     * Binds the id-to-channel pairs to the target's eseeid. The reply is handled on the handler
     * thread, where bind_status 1 shows a success toast and continues to rebindCloudService; any
     * other outcome shows page 0.
     */
    private void bindCloudChannels(String eseeId, final String channels) {
        pendingRequestId = ApiManager.peekInstance().getCloudApi()
                .fetchTriplet(PreferenceStore.getInstance().getAccessToken(), eseeId, channels, CloudBindResultInfo.class,
                        new ResultHandler<Integer, CloudBindResultInfo>() {
                            public void onResultBack(final Integer status, final CloudBindResultInfo info, IOException e) {
                                pendingRequestId = 0;
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        if (status == 1) {
                                            if (info.getBind_status() == 1) {
                                                IconToast iconToast = new IconToast(CloudOfflineRebindActivity.this);
                                                iconToast.setIconRes(R.mipmap.icon_success);
                                                iconToast.setMessageRes(ResourceIds.rebind_success);
                                                iconToast.show();
                                                String channelNums = "";
                                                // Joins the 0-based channel numbers, so [0, 2]
                                                // becomes "0,2", unlike the 1-based numbers shown in
                                                // the confirm dialog.
                                                for (Integer item : selectedChannels) {
                                                    channelNums = channelNums + item + ",";
                                                }
                                                // 把获取的通道拼凑起来
                                                channelNums = channelNums.substring(0, channelNums.length() - 1);
                                                rebindCloudService(device.getInfo().getEseeid(), channelNums);
                                            } else {
                                                CloudOfflineRebindActivity.this.showResultPage(0);
                                            }
                                        } else {
                                            CloudOfflineRebindActivity.this.showResultPage(0);
                                        }
                                    }
                                });
                            }
                        });
    }

    /**
     * channels 表示获取的通道号，以逗号分隔
     */
    private void rebindCloudService(String eseeid, final String channels) {
        // Calls fetchFlagged with the flag set to true. On status 1 it looks up the unbound ids'
        // services, stores each service's channel and cloud-video flag, and writes them to the
        // device. Any other status logs the error and shows page 2.
        pendingRequestId = ApiManager.peekInstance().getCloudApi().fetchFlagged(
                PreferenceStore.getInstance().getAccessToken(), eseeid,
                channels, true, CloudResultInfoList.class,
                new ResultHandler<Integer, CloudResultInfoList>() {
                    public void onResultBack(Integer status, CloudResultInfoList cloudResultInfoList, IOException e) {
                        pendingRequestId = 0;
                        if (status == 1) {
                            String cloudIdJson = "";
                            Log.d("OfflineRebindActivity", "cloud id ---> " + cloudIdJson);
                            if (unbindCloudIds.size() > 0) {
                                for (int i = 0; i < unbindCloudIds.size(); i++) {
                                    // Each id is sent as a quoted string, so [12, 15] becomes
                                    // ["12","15"].
                                    cloudIdJson += "\"" + unbindCloudIds.get(i) + "\",";
                                }
                                cloudIdJson = cloudIdJson.substring(0, cloudIdJson.length() - 1);
                                cloudIdJson = "[" + cloudIdJson + "]";
                            }
                            // This nested lookup does not update pendingRequestId, and only a
                            // successful non-empty list continues the flow.
                            ApiManager.peekInstance().getCloudApi().fetchPairOther(PreferenceStore.getInstance().getAccessToken(), cloudIdJson, CloudServiceInfoList.class, new ResultHandler<Integer, CloudServiceInfoList>() {
                                public void onResultBack(Integer result, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                                    if (result == 1 && cloudServiceInfoList != null && cloudServiceInfoList.getList() != null && cloudServiceInfoList.getList().size() > 0) {
                                        CloudOfflineRebindActivity.this.channelNumbers = new int[cloudServiceInfoList.getList().size()];
                                        CloudOfflineRebindActivity.this.cloudVideoFlags = new int[cloudServiceInfoList.getList().size()];
                                        Iterator serviceIterator = cloudServiceInfoList.getList().iterator();

                                        while (serviceIterator.hasNext()) {
                                            CloudServiceInfo server = (CloudServiceInfo) serviceIterator.next();
                                            // Each entry's chal and cloud_video go to the same
                                            // index, so applyChannelOptions can pair channel i
                                            // with flag i.
                                            CloudOfflineRebindActivity.this.channelNumbers[cloudServiceInfoList.getList().indexOf(server)] = server.getChal();
                                            CloudOfflineRebindActivity.this.cloudVideoFlags[cloudServiceInfoList.getList().indexOf(server)] = server.getCloud_video();
                                        }

                                        // With channel 0 connected the write runs now. Otherwise
                                        // getChannelStatus(0) is requested, and deviceListener's
                                        // event 6 runs the write later.
                                        if (CloudOfflineRebindActivity.this.device.getDevice().isChannelConnected(0)) {
                                            CloudOfflineRebindActivity.this.applyChannelOptions();
                                        } else {
                                            CloudOfflineRebindActivity.this.device.getDevice().getChannelStatus(0);
                                        }
                                    }

                                }
                            });

                        } else {
                            Log.d("OfflineRebindActivity", "onResultBack: JAResult-->" + status );
                            if (cloudResultInfoList != null) {
                                Log.d("OfflineRebindActivity", "onResultBack: error-->" + cloudResultInfoList.getError()  + "--des-->" + cloudResultInfoList.getError_description());
                            }

                            CloudOfflineRebindActivity.this.showResultPage(2);
                        }
                    }
                });
    }

    private void sendUpdateBroadcast() {
        // Sent as a local broadcast named "action_update_list" on back, on exit, and when
        // refreshCloudState finds no unbound channel left.
        Intent intent = new Intent("action_update_list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Writes the cloud-video flag for every channel from the service list in a single commit. A
     * failure shows page 2. Success continues only if some flag is 0. If every flag is nonzero,
     * result page 1 is shown.
     */
    private void applyChannelOptions() {
        DeviceOptionEditor editor = this.device.getDevice().getOptions().newEditor();
        editor.withAuth();
        editor.autoClose();
        editor.setTimeout(30000);
        // cloudVideoFlags has the same length, since rebindCloudService sizes both arrays from one
        // list.
        int count = this.channelNumbers.length;

        for (int i = 0; i < count; ++i) {
            int channel = this.channelNumbers[i];
            // For example, channelNumbers [0, 2] with flags [1, 0] queue two cloud-video settings
            // in this one commit.
            editor.setCloudVideo(true, channel, this.cloudVideoFlags[i]);
        }

        editor.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance device, int type, int what, int arg) {
                if (type == 0) {
                    boolean unbindCloud = false;
                    int[] flags = CloudOfflineRebindActivity.this.cloudVideoFlags;
                    int flagCount = flags.length;

                    for (int i = 0; i < flagCount; ++i) {
                        int videoFlag = flags[i];
                        // Stops at the first zero, since one zero flag is enough to go on to the
                        // status and battery checks.
                        if (videoFlag == 0) {
                            unbindCloud = true;
                            break;
                        }
                    }

                    if (unbindCloud) {
                        CloudOfflineRebindActivity.this.prepareDeviceChannels();
                    } else {
                        CloudOfflineRebindActivity.this.showResultPage(1);
                    }
                } else {
                    CloudOfflineRebindActivity.this.showResultPage(2);
                }

            }
        });
        editor.commit();
    }

    @OnClick({R2.id.rebind_btn})
    void onClickRebind(View view) {
        // The fields are cleared, then replaced by the adapter's lists, so each click starts from
        // the current selection only.
        this.unbindCloudIds.clear();
        this.checkedCloudIds.clear();
        this.selectedChannels.clear();
        this.unbindCloudIds = this.adapter.refreshSelectedIds();
        this.deviceKey = this.adapter.getSelectedName();
        this.checkedCloudIds = this.adapter.getSelectedChannelNumbers();
        String json = JsonUtils.getGson().toJson(this.checkedCloudIds);
        // A single-channel device always targets channel 0 and unbinds at once; a multi-channel
        // device waits for the picker, which calls onChannelsChecked.
        if (this.device.getChannelCount() == 1) {
            this.selectedChannels.add(0);
            unbindCloud(this.deviceKey, json);
        } else {
            this.showChannelPicker();
        }

    }

    private void showChannelPicker() {
        // The fragment is created once and reused, and its list is rebuilt on each call.
        if (this.channelFragment == null) {
            this.channelFragment = new CheckChannelFragment();
            this.channelFragment.setOnChannelsCheckedListener(this);
        }

        List<CheckChannelFragment.ChannelItem> channels = new ArrayList();
        // Lists every channel of the target, unchecked, marked bound when cloud_id is positive,
        // and named with a 1-based number, so channel 0 shows as the channel label plus "1".
        for (CameraInfo camera : this.device.getInfo().getCameralist()) {
            CheckChannelFragment.ChannelItem channel = new CheckChannelFragment.ChannelItem();
            channel.setChannel(camera.getChannel());
            channel.setChecked(false);
            channel.setBound(camera.getCloud_id() > 0);
            String channelStr = this.getResString(ResourceIds.channel);
            channel.setName(channelStr + (camera.getChannel() + 1));
            channels.add(channel);
        }

        // Passes the number of selected cloud ids along with the channel list.
        this.channelFragment.setChannels(channels, this.unbindCloudIds.size());
        this.channelFragment.show(this.getSupportFragmentManager(), "CheckChannelFragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_offline_rebind);
        // Views are bound before initViews, which reads mRebindBtn and mDeviceRv.
        ButterKnife.bind(this);
        // onExit runs before initViews and also sends the update broadcast.
        this.onExit();
        this.initViews();
    }

    @Override
    public void onBackPressed() {
        // Broadcasts before leaving so the update is sent on back as well as through onExit.
        this.sendUpdateBroadcast();
        super.onBackPressed();
    }

    @Override
    public void onExit() {
        this.sendUpdateBroadcast();
        super.onExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The device is null when initViews finished early, and then no listener was registered.
        if (this.device != null) {
            this.device.getDevice().unregisterListener(this.deviceListener);
        }

        // Only the latest tracked call is cancelled; the nested service lookups are not tracked
        // here.
        if (this.pendingRequestId != 0) {
            JAHttpManager.getInstance().cancelCall(this.pendingRequestId);
            this.pendingRequestId = 0;
        }

    }

    /**
     * Page numbers come from these paths: 0 after a failed unbind or bind, 1 when the flow
     * completes or the battery check ends, 2 after a failed channel write, a failed rebind, or
     * listener events 2, 8, 10 and 11, and 3 when a single-channel device reports an abnormal
     * status.
     */
    void showResultPage(int type) {
        if (this.isFinishing()) {
            return;
        }

        this.dismissLoading();
        // Posting hands the task to the handler's thread, since callers include network and device
        // callbacks.
        this.mainHandler.post(new ShowRebindDialogTask(this, type));
    }


}
