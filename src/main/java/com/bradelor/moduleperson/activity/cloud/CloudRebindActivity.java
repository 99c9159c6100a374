/*
 * Lets the user bind the account's unbound cloud services to a device's channels. The service list
 * arrives in the launching intent and refreshList groups it by order id for CloudRebindAdapter,
 * whose selection count drives the rebind button. Pressing the button binds the selected cloud ids
 * either to channel 0 or to channels picked in CheckChannelFragment. It then requests the rebind
 * and pushes per-channel cloud settings once channel 0 is connected; multi-channel devices may
 * then walk their online battery channels one by one. Results end in showResult or the
 * failed-channel dialog, and confirming these either reloads the device list for another round or
 * broadcasts an update and finishes. cloudIds, selectedChannels, channels, videoFlags and
 * requestId are shared across these callbacks, so the order bind, rebind, apply, status check must
 * hold.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.CloudRebindAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.widget.CheckChannelFragment;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.CloudBindResultInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfo;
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
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 云服务重新绑定页面：获取可绑定的云服务列表，按照orderId分组
 */

public class CloudRebindActivity extends BaseActivity implements CloudRebindAdapter.CountListener, CheckChannelFragment.OnChannelCheckListener {

    private static final String TAG = "CloudRebindActivity";

    @BindView(R2.id.rv_rebind)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.btn_rebind)
    Button mRebindBtn;

    /**
     * Device whose uid came in the intent extras; onCreate finishes when it is not found, and the
     * rebind flow reads it without further null checks.
     */
    private DeviceWrapper device;
    private CloudRebindAdapter adapter;

    /**
     * One item per distinct order id, rebuilt by refreshList and handed to the adapter.
     */
    private List<CloudRebindAdapter.RebindItem> rebindGroups;
    /**
     * Filled from the intent extra and later cleared and refilled by requestServiceList;
     * requestRebind looks up cloud_video values here.
     */
    List<CloudServiceInfo> serviceInfoList;//顶部所请求的在使用期内的云服务信息列表
    private List<Integer> orderIds;//所有的订单id
    /**
     * Replaced by the adapter's list on each click; index i pairs with selectedChannels index i in
     * the bind JSON and with videoFlags index i.
     */
    private List<Integer> cloudIds;//所有的选中的云服务id
    /**
     * Channel numbers in the same order as cloudIds; serialized to JSON for the rebind request and
     * searched by applyChannelSettings to find each channel's video flag.
     */
    private List<Integer> selectedChannels;//所有的选中通道

    /**
     * Id of the in-flight cloud API call, 0 when none; each callback resets it and onDestroy
     * cancels a non-zero one. Only one id is held, so a later request overwrites an earlier one.
     */
    private long requestId = 0;
    /**
     * Bound to the looper of the thread that builds the activity; used to queue dialog tasks and
     * list refreshes from HTTP callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Channel numbers returned by the rebind request; null until that request succeeds, which
     * keeps applyChannelSettings from running on an early connect event.
     */
    private int[] channels;
    /**
     * cloud_video value per entry of cloudIds, same index; any 0 entry triggers checkCloudStatus
     * after the settings are applied.
     */
    private int[] videoFlags;

    /**
     * Shared confirm dialog, created lazily by showFailedChannelsDialog and also dismissed by the
     * dialog listeners through RebindDialogTask.
     */
    ConfirmDialog messageDialog;

    static final int highlightColorRes = R.color.r;
    static final int dimColorRes = R.color.c;

    /**
     * Puts the title and button back to their unselected state; the button stays disabled at half
     * alpha until onCountChanged reports a selection.
     */
    private void resetRebindButton() {
        setTitleRes(ResourceIds.REBIND_TITLE);
        mRebindBtn.setText(ResourceIds.REBIND_BUTTON_TEXT);
        mRebindBtn.setEnabled(false);
        mRebindBtn.setAlpha(.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t);
        ButterKnife.bind(this);

        // Runs the overridden sendBroadcastAndExit, which sends the local update broadcast and
        // then the base class handling, before any setup.
        sendBroadcastAndExit();

        // Requires extras holding uid_key; initData reads INTENT_SERVICE_INFO_LIST from the same
        // bundle.
        Bundle bundle = getIntent().getExtras();
        String uid = bundle.getString("uid_key");
        device = DeviceManager.getInstance().findDeviceByUid(uid);
        // Without a device there is nothing to rebind, so returning skips all list setup.
        if (device == null) {
            finish();
            return;
        }

        // initData must run before refreshList, which uses the lists, adapter and serviceInfoList
        // it creates.
        resetRebindButton();
        initData();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending cloud API call tracked by requestId and clears the id.
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters while paused so connection events only drive the flow while the page is
        // visible; onResume registers the same listener again.
        if (deviceListener != null) {
            device.getDevice().unregisterListener(deviceListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once and reused, so each pause/resume pair unregisters and registers the same
        // instance.
        if (deviceListener == null) {
            deviceListener = new DispatchAdapter() {
                @Override
                public void onControl(DeviceInstance device, int type, int result) {
                    // Connection event codes: 6 continues the rebind by applying channel settings,
                    // 2, 8, 11 and 10 end in result 2, and 0, 1, 9 and 12 only log.
                    switch (type) {
                        case 0:
                        case 1:
                            Log.i(TAG, "onReceive: " + "---------连接中");
                            break;
                        case 8:
                            Log.i(TAG, "onReceive: " + "------连接断开");
                            // falls through
                        case 11:
                            Log.i(TAG, "onReceive: " + "--------连接超时");
                            // falls through
                        case 2:
                            Log.i(TAG, "onReceive: " + "-----连接失败");
                            showResult(2);
                            break;
                        case 10:
                            Log.i(TAG, "onReceive: " + "-----用户名或密码错误");
                            showResult(2);
                            break;
                        case 6:
                            Log.i(TAG, "onReceive: " + "--------连接成功");
                            // Reached after requestRebind asked for channel 0's status;
                            // applyChannelSettings returns at once while channels is still null.
                            applyChannelSettings();
                            break;
                        case 9:
                        case 12:
                            Log.i(TAG, "onReceive: " + "---------------连接断开");
                            break;
                    }
                }

                @Override
                public int getEventMask() {
                    return 1;
                }
            };
        }
        device.getDevice().registerListener(deviceListener);
    }

    private void initData() {
        rebindGroups = new ArrayList<>();
        orderIds = new ArrayList<>();
        cloudIds = new ArrayList<>();
        selectedChannels = new ArrayList<>();
        // batteryChannels and failedChannels serve the battery-channel walk in checkCloudStatus,
        // startChannelCheck and configureChannel.
        batteryChannels = new ArrayList<>();
        failedChannels = new ArrayList<>();
        adapter = new CloudRebindAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setCountListener(this);

        Bundle bundle = getIntent().getExtras();
        // Unchecked cast of the Serializable extra; refreshList calls size on it, so the extra
        // must be present.
        serviceInfoList = (List<CloudServiceInfo>) bundle.getSerializable("INTENT_SERVICE_INFO_LIST");

        // hasOfflineDevice becomes true when any account device looks offline while its cloud
        // status is 0 or above; when no usable service is left, requestServiceList then opens
        // CloudOfflineRebindActivity instead of only finishing.
        for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
            if (wrapper.isLookAsOffline()) {
                if (wrapper.getCloud().getCloudStatus() >= 0) {
                    hasOfflineDevice = true;
                }
            }
        }
    }


    /**
     * Groups serviceInfoList by order id: services with order ids 5, 7, 5 give groups 5 and 7,
     * group 5 holding the first and third service. Then counts channels with no cloud id for the
     * adapter and resets the button and title, since any earlier selection no longer applies.
     */
    private void refreshList() {
        rebindGroups.clear();
        orderIds.clear();

        if (serviceInfoList.size() > 0) {
            for (int i = 0; i < serviceInfoList.size(); i++) {
                // orderIds keeps first-seen order, so groups appear in the order their first
                // service appears.
                if (!orderIds.contains(serviceInfoList.get(i).getOrder_id())) {
                    orderIds.add(serviceInfoList.get(i).getOrder_id());
                }
            }

            for (int i = 0; i < orderIds.size(); i++) {
                CloudRebindAdapter.RebindItem item = new CloudRebindAdapter.RebindItem();
                item.setId(orderIds.get(i));
                item.setSelected(false);

                rebindGroups.add(item);
            }

            for (int i = 0; i < serviceInfoList.size(); i++) {
                for (int j = 0; j < rebindGroups.size(); j++) {
                    // Name and times are overwritten on each match, so a group shows the values of
                    // its last service in the list.
                    if (serviceInfoList.get(i).getOrder_id() == rebindGroups.get(j).getId()) {
                        rebindGroups.get(j).setName(serviceInfoList.get(i).getCloud_name());
                        rebindGroups.get(j).setBeginTime(serviceInfoList.get(i).getCloud_starttime());
                        rebindGroups.get(j).setEndTime(serviceInfoList.get(i).getCloud_endtime());
                        rebindGroups.get(j).getServices().add(serviceInfoList.get(i));
                    }
                }
            }
        }

        // Cameras with cloud_id 0 have no cloud bound; the adapter receives how many there are.
        int noCloudChannelCount = 0;

        List<CameraInfo> cameraInfoList = device.getInfo().getCameralist();
        for (int i = 0; i < cameraInfoList.size(); i++) {
            if (cameraInfoList.get(i).getCloud_id() == 0) {
                noCloudChannelCount++;
            }
        }

        adapter.setData(rebindGroups, noCloudChannelCount);
        mRebindBtn.setEnabled(false);
        mRebindBtn.setAlpha(.5f);
        setTitleRes(ResourceIds.REBIND_TITLE);
    }

    /**
     * Refetches devices and checks this device's cameras again: if any still has cloud_id 0,
     * another rebind round starts with a fresh service list; otherwise the update broadcast is
     * sent and the page closes.
     */
    final void reloadDeviceList() {
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {

            @Override
            public void onDemoListLoaded(int msgId, boolean result) {
                // Only msgId 1 is handled; other results leave the page as it is.
                if (msgId == 1) {
                    boolean needRebindCloud = false;
                    List<CameraInfo> cameraInfoList = device.getInfo().getCameralist();
                    for (CameraInfo info : cameraInfoList) {
                        if (info.getCloud_id() == 0) {
                            // Breaking after the first camera without a cloud id requests the
                            // service list at most once.
                            requestServiceList();
                            needRebindCloud = true;
                            break;
                        }
                    }
                    if (!needRebindCloud) {
                        sendUpdateBroadcast();
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Battery channels whose configuration failed, stored 0-based; cleared when the walk starts
     * and when the failed-channel dialog is shown.
     */
    private ArrayList<Integer> failedChannels;
    /**
     * Drops results once the activity is finishing; otherwise hides the spinner and queues a
     * RebindDialogTask with the code. Codes used here: 0 when binding fails, 2 when the rebind
     * request, connection or settings fail, 3 when a single-channel device reports no cloud
     * service, and 1 at the end of the apply and status steps, including failed status queries.
     */
    private void showResult(final int code) {
        if (isFinishing()) {
            return;
        }
        //隐藏加载菊花
        dismissLoading();
        handler.post(new RebindDialogTask(CloudRebindActivity.this, code));
    }

    /**
     * Second HTTP step after a successful bind: sends the selected channels JSON with the flag
     * true, then fills channels and videoFlags from the response before touching the device.
     */
    private void requestRebind(String uid, String channel) {
        showLoading();
        requestId = ApiManager.peekInstance().getCloudApi().fetchFlagged(PreferenceStore.getInstance().getAccessToken(), uid, channel, true,
                CloudResultInfoList.class, new ResultHandler<Integer, CloudResultInfoList>() {
                    @Override
                    public void onResultBack(Integer requestCode, CloudResultInfoList cloudResultInfoList, IOException e) {
                        requestId = 0;
                        if (requestCode == 1) {
                            // channels gets one slot per returned entry, in response order;
                            // indexOf finds each entry's slot.
                            channels = new int[cloudResultInfoList.getList().size()];
                            for (CloudResultInfo info : cloudResultInfoList.getList()) {
                                channels[cloudResultInfoList.getList().indexOf(info)] = info.getChannel();
                            }

                            // videoFlags[i] is the cloud_video of the service whose cloud_id
                            // equals cloudIds[i], and an id with no match leaves 0. E.g. cloudIds
                            // 11, 12 with services 11→1 and 12→0 give videoFlags 1, 0.
                            videoFlags = new int[cloudIds.size()];
                            for (int i = 0; i < cloudIds.size(); i++) {
                                for (int j = 0; j < serviceInfoList.size(); j++) {
                                    if (cloudIds.get(i).intValue() == serviceInfoList.get(j).getCloud_id()) {
                                        videoFlags[i] = serviceInfoList.get(j).getCloud_video();
                                    }
                                }
                            }

                            // If channel 0 is already connected the settings go out now; otherwise
                            // the status request leads to an onControl event, and type 6 calls
                            // applyChannelSettings.
                            if (device.getDevice().isChannelConnected(0)) {
                                applyChannelSettings();
                            } else {
                                device.getDevice().getChannelStatus(0);
                            }
                        } else {
                            Log.d(TAG, "onResultBack: JAResult-->" + requestCode);
                            if (cloudResultInfoList != null) {
                                Log.d(TAG, "onResultBack: error-->" + cloudResultInfoList.getError() + "--des-" +
                                        "->" + cloudResultInfoList.getError_description());
                            }
                            showResult(2);
                        }
                    }
                });
    }

    /**
     * Local broadcast sent on back, on exit and when reloadDeviceList or requestServiceList close
     * the page.
     */
    private void sendUpdateBroadcast() {
        Intent intent = new Intent("action_update_list");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Set to 2 while battery channels are walked and back to 0 when the walk ends or a channel
     * query fails.
     */
    private int state;
    /**
     * Battery channel being handled now; configureChannel finds the next one through its index in
     * batteryChannels.
     */
    private int currentChannel;
    /**
     * Entries of channels whose type is a battery camera and that are online, kept in the order of
     * channels.
     */
    private ArrayList<Integer> batteryChannels;
    private boolean hasOfflineDevice = false;

    /**
     * One step of the battery walk: queries auth, capabilities, cloud info and channel type and
     * state for one channel, then configureChannel enables cloud on it. A failed query ends the
     * whole walk with result 1, so later battery channels are not tried.
     */
    private void startChannelCheck(final int channel) {
        currentChannel = channel;
        device.getDevice().getOptions()
                .newGetBuilder()
                .withAuth()
                .autoClose()
                .requestDeviceInfo()
                .requestCapabilities()
                .requestCloudInfo()
                .requestChannelTypes()
                .requestChannelStates()
                .forChannel(channel)
                .setCallback(new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance instance, int msgId, int funId, int result) {
                        if (isFinishing()) {
                            return;
                        }

                        if (msgId == 0) {
                            configureChannel(channel);
                        } else {
                            state = 0;
                            showResult(1);
                        }
                    }
                })
                .commit();
    }

    /**
     * Enables cloud on one channel and advances the walk: success on a non-last channel moves to
     * the next, a failure is recorded and the walk also moves on, and the last channel ends with
     * result 1 or the failed-channel dialog. E.g. battery channels 1, 4, 6 where 4 fails give the
     * text "5", because shown numbers are 1-based.
     */
    private void configureChannel(int channel) {
        DeviceOptionEditor editor = device.getDevice().getOptions().newEditor();
        editor.withAuth();
        editor.autoClose();
        editor.setChannel(channel);
        editor.setCloudEnabled(true);
        editor.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance instance, int msgId, int funId, int result) {
                if (isFinishing()) {
                    return;
                }

                String failed = "";
                // True when currentChannel sits at the final index of batteryChannels.
                boolean isLastChannel = batteryChannels.indexOf(currentChannel) == batteryChannels.size() - 1;
                if (msgId == 0) {
                    if (isLastChannel) {
                        if (failedChannels.size() == 0) {
                            showResult(1);
                        } else {
                            for (Integer failedChannel : failedChannels) {
                                // Appends "n," per failed channel with n = channel + 1;
                                // failedChannels is non-empty in this branch, so cutting the
                                // trailing comma below is valid.
                                failed = failed + (failedChannel + 1) + ",";
                            }
                            showFailedChannelsDialog(failed.substring(0, failed.length() - 1));
                        }
                        state = 0;
                    } else {
                        startChannelCheck(batteryChannels.get(batteryChannels.indexOf(currentChannel) + 1));
                    }
                } else if (isLastChannel) {
                    // The current channel is added first, so the list is non-empty when the
                    // trailing comma is stripped.
                    failedChannels.add(currentChannel);
                    for (Integer failedChannel : failedChannels) {
                        failed = failed + (failedChannel + 1) + ",";
                    }
                    String channelText = failed.substring(0, failed.length() - 1);
                    state = 0;
                    showFailedChannelsDialog(channelText);
                } else {
                    failedChannels.add(currentChannel);
                    startChannelCheck(batteryChannels.get(batteryChannels.indexOf(currentChannel) + 1));
                }
            }
        });
        editor.commit();
    }

    /**
     * Last step after settings were applied with a 0 video flag. Single-channel devices get result
     * 1 when a cloud service is present and 3 when not, using loaded cloud info or else a fresh 30
     * s query. Multi-channel devices query channel types and states and either start the battery
     * walk or show 1.
     */
    private void checkCloudStatus() {
        DeviceOptions options = device.getDevice().getOptions();

        if (device.getInfo().getChannel_count() == 1) {
            if (options.isCloudInfoLoaded()) {
                if (options.hasCloudService(false)) {
                    showResult(1);
                } else {
                    showResult(3);
                }
            } else {
                options.newGetBuilder()
                        .withAuth()
                        .autoClose()
                        .setTimeout(30 * 1000)
                        .requestDeviceInfo()
                        .requestCapabilities()
                        .useCache(false)
                        .requestCloudInfo()
                        .setCallback(new OptionCallback() {
                            @Override
                            public void onResult(DeviceInstance instance, int msgId, int funId, int result) {
                                if (isFinishing()) {
                                    return;
                                }

                                if (msgId == 0) {
                                    //判断是否存在云服务
                                    if (instance.getOptions().hasCloudService(false)) {
                                        showResult(1);
                                    } else {
                                        showResult(3);
                                    }
                                } else {
                                    // A failed query still ends with result 1, not an error
                                    // dialog.
                                    showResult(1);
                                }

                            }
                        })
                        .commit();
            }
        } else {
            options.newGetBuilder()
                    .withAuth()
                    .autoClose()
                    .setTimeout(30 * 1000)
                    .requestDeviceInfo()
                    .requestCapabilities()
                    .useCache(false)
                    .requestCloudInfo()
                    .requestChannelTypes()
                    .requestChannelStates()
                    .setCallback(new OptionCallback() {
                        @Override
                        public void onResult(DeviceInstance instance, int msgId, int funId, int result) {
                            if (isFinishing()) {
                                return;
                            }

                            if (msgId == 0) {
                                //找出需要单独设置的电池通道
                                batteryChannels.clear();
                                failedChannels.clear();
                                DeviceOptions options = instance.getOptions();
                                // Only channels from the rebind response are examined; a missing
                                // type or state defaults to "" and 0, so such a channel is
                                // skipped.
                                for (int i : channels) {
                                    String name = options.getChannelType(i);
                                    Integer type = options.getChannelOnlineState(i);
                                    if (name == null) {
                                        name = "";
                                    }

                                    if (type == null) {
                                        type = 0;
                                    }
                                    // A channel joins the walk only when its type name contains
                                    // BATTERY_IPC and its online state is 1.
                                    if (name.contains("BATTERY_IPC") && type == 1) {
                                        batteryChannels.add(i);
                                    }
                                }
                                if (batteryChannels.size() > 0) {
                                    state = 2;
                                    startChannelCheck(batteryChannels.get(0));
                                } else {
                                    showResult(1);
                                }

                            } else {
                                showResult(1);
                            }
                        }
                    })
                    .commit();
        }
    }

    /**
     * Sends one cloud setting per returned channel, taking the video flag at the channel's
     * position in selectedChannels; unselected channels and positions beyond videoFlags get 0.
     * E.g. selectedChannels 0, 3 with videoFlags 1, 0 give channel 3 position 1 and flag 0.
     */
    private void applyChannelSettings() {
        // Null until requestRebind succeeds, so a connect event that arrives first does nothing.
        if (channels == null) {
            return;
        }

        DeviceOptionEditor editor = device.getDevice().getOptions().newEditor();
        editor.withAuth();
        editor.autoClose();
        editor.setTimeout(30 * 1000);
        for (int i : channels) {
            int pos = selectedChannels.indexOf(i);
            editor.setChannelCloud(true, i, pos >= 0 && pos < videoFlags.length ? videoFlags[pos] : 0);
        }
        editor.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance instance, int msgId, int i1, int i2) {
                if (isFinishing()) {
                    return;
                }

                if (msgId == 0) {
                    // The status check only runs when at least one flag is 0; otherwise success
                    // shows the done result directly.
                    boolean hasAudio = false;
                    // An empty videoFlags leaves hasAudio false and goes straight to result 1.
                    for (int i : videoFlags) {
                        if (Integer.valueOf(i) == 0) {
                            hasAudio = true;
                            break;
                        }
                    }
                    if (hasAudio) {
                        checkCloudStatus();
                    } else {
                        showResult(1);
                    }
                } else {
                    showResult(2);
                }
            }
        });
        editor.commit();
    }

    /**
     * Clears failedChannels, whose text is already built, so the next walk starts empty. When the
     * dialog is already showing it is left as is and the new text is not applied.
     */
    private void showFailedChannelsDialog(String channelText) {
        dismissLoading();
        failedChannels.clear();
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(this);
        }
        Dialog dialog = messageDialog;
        if (dialog != null && !dialog.isShowing()) {
            messageDialog.show();
            messageDialog.setCancelable(true);
            // Only the negative button stays visible; it carries the confirm text and highlight
            // color, and its click reloads the device list.
            messageDialog.positiveButton.setVisibility(View.GONE);
            messageDialog.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.r));
            String content = String.format(getResString(ResourceIds.CHANNEL_FAILED_FORMAT), channelText);
            String confirm = getResString(ResourceIds.CONFIRM);
            String cancel = getResString(ResourceIds.CANCEL);
            messageDialog.messageView.setText(content);
            messageDialog.negativeButton.setText(confirm);
            messageDialog.positiveButton.setText(cancel);
            messageDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    reloadDeviceList();
                }
            });
        }
    }

    @OnClick(R2.id.btn_rebind)
    void onClickRebind(View view) {
        cloudIds.clear();
        selectedChannels.clear();
        cloudIds = adapter.getSelectedCloudIds();
        Log.d(TAG, "cloud id list size : " + cloudIds.size());
        if (device.getChannelCount() == 1) {
            // One-object JSON array, e.g. cloud id 11 gives [{"cloud_id":11, "channel":0}];
            // cloudIds.get(0) needs at least one selected id.
            String channel = "[{\"cloud_id\":" + String.valueOf(cloudIds.get(0)) + ", \"channel\":0}]";
            selectedChannels.add(0);
            bindCloud(device.getInfo().getEseeid(), channel);
        } else {
            showChannelDialog();
        }
    }

    private CheckChannelFragment channelFragment;

    /**
     * Reuses a single fragment; each call rebuilds its items from the camera list with nothing
     * checked, marks channels that already have a cloud id, and passes the number of selected
     * cloud ids.
     */
    private void showChannelDialog() {
        if (channelFragment == null) {
            channelFragment = new CheckChannelFragment();
            channelFragment.setOnChannelCheckListener(this);
        }
        List<CheckChannelFragment.ChannelItem> list = new ArrayList<>();

        List<CameraInfo> cameraInfoList = device.getInfo().getCameralist();
        for (CameraInfo info : cameraInfoList) {
            CheckChannelFragment.ChannelItem item = new CheckChannelFragment.ChannelItem();
            item.setChannel(info.getChannel());
            item.setChecked(false);
            item.setHasCloud(info.getCloud_id()>0);
            // Labels are 1-based: channel 0 shows as the channel text followed by 1.
            item.setName(getResString(ResourceIds.CHANNEL) + (info.getChannel() + 1));
            list.add(item);
        }

        channelFragment.setChannelItems(list, cloudIds.size());
        channelFragment.show(getSupportFragmentManager(), "CheckChannelFragment");
    }

    /**
     * First HTTP step: binds cloud ids to channels with the JSON built by onClickRebind or
     * onChannelsChecked. bind_status 1 shows a toast and continues with requestRebind; a null body
     * or any other status gives result 0.
     */
    private void bindCloud(String uid, String channel) {
        showLoading();
        requestId = ApiManager.peekInstance().getCloudApi().fetchTriplet(PreferenceStore.getInstance().getAccessToken(), uid, channel,
                CloudBindResultInfo.class, new ResultHandler<Integer, CloudBindResultInfo>() {
                    @Override
                    public void onResultBack(Integer requestCode, final CloudBindResultInfo cloudBindResultInfo, IOException e) {
                        requestId = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (cloudBindResultInfo != null && cloudBindResultInfo.getBind_status() == 1) {
                                    IconToast toast = new IconToast(CloudRebindActivity.this);
                                    toast.setIconRes(R.mipmap.n);
                                    toast.setMessageRes(ResourceIds.BIND_SUCCESS);
                                    toast.show();
                                    // Serializes selectedChannels, e.g. [0,3], as the channel list
                                    // for the rebind request.
                                    String params = JsonUtils.getGson().toJson(selectedChannels);
                                    requestRebind(device.getInfo().getEseeid(), params);
                                } else {
                                    showResult(0);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the account's cloud services and keeps those usable for another round: already
     * started, bind state 0 with no eseeid, kind 1 on full-time or kind 2 on event recording
     * devices, and on multi-channel devices only cloud_video 0. A non-empty result refreshes the
     * list; otherwise, or on failure, the page closes, first opening CloudOfflineRebindActivity
     * when hasOfflineDevice is set.
     */
    private void requestServiceList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        final String uid = "";
        // Cleared before the request, so the old entries are gone even if the call fails.
        serviceInfoList.clear();
        requestId = ApiManager.peekInstance().getCloudApi().fetchPairOther(PreferenceStore.getInstance().getAccessToken(), uid,
                CloudServiceInfoList.class, new ResultHandler<Integer, CloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer integer, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                        requestId = 0;
                        dismissLoading();
                        if (integer == 1) {
                            if (cloudServiceInfoList.getCount() > 0) {
                                for (int i = 0; i < cloudServiceInfoList.getList().size(); i++) {
                                    // Start time is in seconds; multiplying by 1000L compares it
                                    // with the current time in milliseconds as a long.
                                    if (cloudServiceInfoList.getList().get(i).getCloud_starttime() * 1000L <= System.currentTimeMillis() &&
                                            cloudServiceInfoList.getList().get(i).getBind_status().getState() == 0 && cloudServiceInfoList.getList().get(i).getBind_status().getEseeid() == null) {
                                        // && binds tighter than ||, so this reads (full-time and
                                        // kind 1) or (event and kind 2).
                                        if (device.getCloud().isFullTimeRecord() && cloudServiceInfoList.getList().get(i).getType_kind() == 1 || (device.getCloud().isEventRecord()
                                                && cloudServiceInfoList.getList().get(i).getType_kind() == 2)) {
                                            if (device.getChannelCount() == 1) {
                                                serviceInfoList.add(cloudServiceInfoList.getList().get(i));
                                            } else if (cloudServiceInfoList.getList().get(i).getCloud_video() == 0) {
                                                serviceInfoList.add(cloudServiceInfoList.getList().get(i));
                                            }
                                        }
                                    }
                                }
                                if (!serviceInfoList.isEmpty()) {
                                    // refreshList runs on the handler's queue because it updates
                                    // the adapter, button and title.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshList();
                                        }
                                    });
                                } else {
                                    if (hasOfflineDevice) {
                                        IRouter request = Router.build("com.bradelor" +
                                                ".moduleperson.activity.cloud.CloudOfflineRebindActivity");
                                        request.with("uid_key", device.getInfo().getEseeid());
                                        request.go(CloudRebindActivity.this);
                                    } else {
                                        sendUpdateBroadcast();
                                    }
                                    finish();
                                }
                            } else if (hasOfflineDevice) {
                                IRouter request = Router.build("com.bradelor" +
                                        ".moduleperson.activity.cloud.CloudOfflineRebindActivity");
                                request.with("uid_key", device.getInfo().getEseeid());
                                request.go(CloudRebindActivity.this);
                                finish();
                            } else {
                                sendUpdateBroadcast();
                                finish();
                            }
                        } else {
                            if (hasOfflineDevice) {
                                IRouter request = Router.build("com.bradelor" +
                                        ".moduleperson.activity.cloud.CloudOfflineRebindActivity");
                                request.with("uid_key", device.getInfo().getEseeid());
                                request.go(CloudRebindActivity.this);
                            } else {
                                sendUpdateBroadcast();
                            }
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onCountChanged(int count) {
        if (count == 0) {
            mRebindBtn.setEnabled(false);
            mRebindBtn.setAlpha(.5f);
            setTitleRes(ResourceIds.REBIND_TITLE);

        } else if (count > 0) {
            setTitleString(String.format(getResString(ResourceIds.SELECTED_COUNT_FORMAT), count));
            mRebindBtn.setEnabled(true);
            mRebindBtn.setAlpha(1f);
        }
    }

    /**
     * Connection-event listener built on the first onResume; null before that, which onPause
     * checks.
     */
    private DispatchAdapter deviceListener;

    @Override
    public void onChannelsChecked(List<Integer> list) {
        selectedChannels.clear();
        selectedChannels.addAll(list);
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            result += "{\"cloud_id\":" + String.valueOf(cloudIds.get(i)) + ", \"channel\":" + String.valueOf(list.get(i)) + "},";
        }

        result = "[" + result.substring(0, result.length() - 1);
        result += "]";
        bindCloud(device.getInfo().getEseeid(), result);
    }

    @Override
    public void sendBroadcastAndExit() {
        sendUpdateBroadcast();
        super.sendBroadcastAndExit();
    }

    @Override
    public void onBackPressed() {
        sendUpdateBroadcast();
        super.onBackPressed();
    }
}
