/*
 * Rebinds a device's unused cloud-storage plans to its channels on the server, then writes the
 * matching cloud settings onto the device. The steps run in order. The user selects plans in the
 * adapter, which enables the button. A channel is chosen: channel 0 on single-channel devices,
 * otherwise through the picker. bindCloud then calls the server, queryChannelInfo reads back the
 * bound channels, and bindChannels pushes the settings over the device connection, waiting for a
 * connect event if needed. Battery cameras then get cloud recording switched on one at a time, and
 * updateStatus finally posts a dialog task with a result flag. Fields such as cloudIds, channels,
 * cloudVideoFlags and the battery lists carry state between these asynchronous steps, so each
 * callback checks isFinishing before touching them. pendingRequestId and mainHandler let onDestroy
 * cancel outstanding HTTP work and drop queued UI tasks.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.CloudRebindAdapterV2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.log.CloudMigrateLog;
import com.bradelor.moduleperson.widget.CheckChannelFragmentV2;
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
import com.dalvafen.modulelist.helper.wrapper.CloudServiceManager;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives selection counts from the plan list adapter and the checked channel list from the
 * channel picker fragment; both feed the rebind flow below.
 */
public class CloudRebindActivityV2 extends BaseActivity implements CloudRebindAdapterV2.OnSelectionChangedListener,
        CheckChannelFragmentV2.ChannelCheckListener {

    static final int TIP_COLOR = R.color.rebind_tip;

    @BindView(R2.id.rv_rebind_cloud)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.btn_rebind)
    Button mRebindBtn;

    private CloudRebindAdapterV2 adapter;
    private DeviceWrapper deviceWrapper;
    private List<CloudRebindAdapterV2.ServiceItem> rebindItems;
    private DispatchAdapter deviceListener;
    /**
     * Cloud ids selected in the adapter, in adapter order; the i-th id is paired with the i-th
     * checked channel when the bind request is built.
     */
    private List<Integer> cloudIds;
    /**
     * Parallel to cloudIds: the cloud_video value of each selected plan, or 0 when no listed
     * service has that id.
     */
    private int[] cloudVideoFlags;
    /**
     * Channel numbers returned by the server after a successful bind; stays null until
     * queryChannelInfo succeeds, and bindChannels and the connection listener use that null as a
     * guard.
     */
    private int[] channels;
    private List<Integer> selectedChannels;

    private CheckChannelFragmentV2 channelFragment;
    List<CloudServiceInfo> cloudServices;
    /**
     * True when any device in the full device list looks offline with a cloud status of at least
     * 0; it decides where loadCloudServices goes when no plan is left.
     */
    private boolean hasOfflineDevice = false;
    ConfirmDialog confirmDialog;
    private ArrayList<Integer> batteryChannels;
    /**
     * Battery channels whose cloud-recording write failed in the current round, kept 0-based until
     * they are formatted for the dialog.
     */
    private ArrayList<Integer> failedChannels;
    /**
     * Set once a second rebind round starts from reloadDeviceInfo; back navigation then opens the
     * main screen instead of just finishing.
     */
    private boolean returnToMain;
    /**
     * Id of the in-flight HTTP call, 0 when none; each request overwrites it, each response clears
     * it, and onDestroy cancels whatever is left.
     */
    private long pendingRequestId = 0;
    /**
     * Created during activity construction, so it posts to the main looper; onDestroy removes
     * everything queued on it.
     */
    private final Handler mainHandler = new Handler();

    @BindView(R2.id.ll_content)
    LinearLayout mRootLl;

    private CloudMigrateLog logger;

    /**
     * Sends the cloud_id/channel pairs for the device to the server. Only a result with
     * bind_status 1 continues to queryChannelInfo. Any other result, including a null result after
     * a network error, ends with flag 0 and a failure count in the migration log.
     */
    private void bindCloud(final String devEseeId, final String body) {
        showLoading();
        pendingRequestId = ApiManager.peekInstance().getCloudApi().fetchTriplet(
                PreferenceStore.getInstance().getAccessToken(),
                devEseeId,
                body,
                CloudBindResultInfo.class,
                new ResultHandler<Integer, CloudBindResultInfo>() {
                    @Override
                    public void onResultBack(Integer ret, final CloudBindResultInfo result,
                                             IOException e) {
                        // Cleared as soon as the response arrives, because the call can no longer
                        // be cancelled.
                        pendingRequestId = 0;
                        // The result is handled on the main looper so the toast and views are
                        // touched there; the isFinishing check drops it if the screen is closing.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result != null && result.getBind_status() == 1) {
                                    // The cached service list is dropped because the set of bound
                                    // plans has just changed on the server.
                                    CloudServiceManager.clearCachedServices();
                                    IconToast toast = new IconToast(CloudRebindActivityV2.this);
                                    toast.setIconRes(R.mipmap.icon_toast_success);
                                    toast.setMessageRes(ResourceIds.re_bind_success_v2);
                                    toast.show();
                                    // The chosen channels are serialized, e.g. [0, 3] becomes
                                    // "[0,3]", and sent as the clouds argument of the channel
                                    // query.
                                    String selectChannels = JsonUtils.getGson().toJson(selectedChannels);
                                    for (Integer channel : selectedChannels) {
                                        //记录迁移通道
                                        logger.addMigrateChannel(channel);
                                    }
                                    queryChannelInfo(deviceWrapper.getInfo().getEseeid(), selectChannels);

                                } else {
                                    // Flag 0 is sent only from this server-side bind failure path.
                                    updateStatus(0);
                                    logger.incrementResultFailCount();
                                    if (result != null) {
                                        logger.setResultDesc(result.getError_description());
                                    }
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Reads device info, capabilities, channel state, models and this channel's config, then moves
     * on to bindBatteryChannel for the same channel. A failed read sends flag 1 at once, which
     * ends the battery chain without visiting later channels or showing the failed-channel dialog.
     */
    private void configureBatteryChannel(final int channel) {
        deviceWrapper.getDevice()
                .getOptions()
                .newGetBuilder()
                .withAuth()
                .closeAfterFinish()
                .appendDeviceInfo()
                .appendChannelInfo()
                .appendCapabilities()
                .appendChannelStatus()
                .appendChannelModels()
                .appendChannelConfig(channel)
                .setCallback(new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance d, int code, int pos, int extra) {
                        if (isFinishing()) {
                            return;
                        }
                        if (code == 0) {
                            bindBatteryChannel(channel);
                        } else {
                            updateStatus(1);
                        }
                    }
                }).commit();
    }

    /**
     * Runs after bindChannels when at least one selected plan has cloud_video 0. Both branches use
     * a 30-second timeout. Single-channel devices only read the cloud recording state;
     * multi-channel devices also read channel states and models to find battery cameras among the
     * bound channels.
     */
    private void checkBatteryChannels() {
        DeviceOptions c = deviceWrapper.getDevice().getOptions();
        if (deviceWrapper.getInfo().getChannel_count() == 1) {
            c.newGetBuilder()
                    .withAuth()
                    .closeAfterFinish()
                    .setTimeout(30_000)
                    .appendDeviceInfo()
                    .appendChannelInfo()
                    .appendCloudRecordState(false)
                    .appendCapabilities().setCallback(new OptionCallback() {
                @Override
                public void onResult(DeviceInstance d, int code, int pos, int channel) {
                    if (isFinishing()) {
                        return;
                    }
                    if (code == 0) {
                        // The state may be null if the device did not report it; null and false
                        // both lead to flag 3, and only a true value gives flag 1.
                        Boolean state = d.getOptions().isCloudRecordEnabled(false);
                        if (state != null && state) {
                            updateStatus(1);
                        } else {
                            updateStatus(3);
                        }
                    } else {
                        // A failed read is reported with flag 1, the same flag as an enabled
                        // recording state.
                        updateStatus(1);
                    }
                }
            }).commit();
        } else {
            c.newGetBuilder()
                    .withAuth()
                    .closeAfterFinish()
                    .setTimeout(30_000)
                    .appendDeviceInfo()
                    .appendChannelInfo()
                    .appendCloudRecordState(false)
                    .appendCapabilities()
                    .appendChannelStatus()
                    .appendChannelModels()
                    .setCallback(new OptionCallback() {
                        @Override
                        public void onResult(DeviceInstance d, int code, int pos, int channel) {
                            if (isFinishing()) {
                                return;
                            }
                            if (code == 0) {
                                // Both lists are cleared because a reload can start another round
                                // that reaches this point again.
                                batteryChannels.clear();
                                failedChannels.clear();
                                DeviceOptions c = d.getOptions();
                                // A channel qualifies only if its model name contains
                                // "BATTERY_IPC" and its state is exactly 1; a null state is
                                // skipped. Example: bound channels [0, 2, 3], where 2 and 3 are
                                // battery models but only 3 reports state 1, give batteryChannels
                                // [3].
                                for (int i : channels) {
                                    if (c.getChannelModel(i).contains("BATTERY_IPC")) {
                                        if (c.getChannelState(i) != null && c.getChannelState(i) == 1) {
                                            batteryChannels.add(i);
                                        }
                                    }
                                }
                                // Only the first battery channel is started here;
                                // bindBatteryChannel advances through the rest in list order.
                                if (batteryChannels.size() > 0) {
                                    configureBatteryChannel(batteryChannels.get(0));
                                } else {
                                    updateStatus(1);
                                }
                            } else {
                                updateStatus(1);
                            }
                        }
                    }).commit();
        }
    }

    /**
     * Common end point of the device-side flow: hides loading and posts a RebindDialogTaskV2 with
     * the flag. Flag 0 comes from the server bind failure path, 1 from finished or abandoned
     * device steps, 2 from a failed channel query, device write or connection, and 3 from a
     * single-channel device whose recording state is not true. Because the task goes through
     * mainHandler, onDestroy discards it if the screen is destroyed first.
     */
    private void updateStatus(int flag) {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        mainHandler.post(new RebindDialogTaskV2(this, flag));
    }

    /**
     * Fetches the account's plans again and keeps only those this device can still use. It then
     * rebuilds the list, moves to the offline rebind screen, or returns to the main screen.
     */
    private void loadCloudServices() {
        // Shown through runOnUiThread so the indicator is updated on the main thread whichever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // Emptied before the request so the filter below rebuilds the list from scratch.
        cloudServices.clear();
        pendingRequestId = ApiManager.peekInstance().getCloudApi().fetchPairOther(
                PreferenceStore.getInstance().getAccessToken(),
                "",
                CloudServiceInfoList.class,
                new ResultHandler<Integer, CloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer ret, CloudServiceInfoList list, IOException e) {
                        pendingRequestId = 0;
                        dismissLoading();
                        if (ret == 1) {
                            if (list.getCount() > 0) {
                                for (int i = 0; i < list.getList().size(); i++) {
                                    // A plan is kept only if its start time has passed and it is
                                    // unbound (bind state 0 and no eseeid). Start time is in
                                    // seconds, so it is multiplied by 1000 to compare with current
                                    // milliseconds: a start of 1,700 s becomes 1,700,000 ms.
                                    if (list.getList().get(i).getCloud_starttime() * 1000L <= System.currentTimeMillis()
                                            && (list.getList().get(i).getBind_status().getState() == 0
                                            && list.getList().get(i).getBind_status().getEseeid() == null)) {
                                        // The plan kind must match the device's recording mode:
                                        // kind 1 for full-time recording, kind 2 for event
                                        // recording. Any other combination is skipped.
                                        if (deviceWrapper.getCloud().isFullTimeRecord() && list.getList().get(i).getType_kind() == 1
                                                || deviceWrapper.getCloud().isEventRecord() && list.getList().get(i).getType_kind() == 2) {

                                            // Single-channel devices accept any cloud_video value;
                                            // multi-channel devices only accept plans with
                                            // cloud_video 0.
                                            if (deviceWrapper.getChannelCount() == 1) {
                                                cloudServices.add(list.getList().get(i));
                                            } else {
                                                if (list.getList().get(i).getCloud_video() == 0) {
                                                    cloudServices.add(list.getList().get(i));
                                                }
                                            }
                                        }
                                    }
                                }
                                // Posted so the refresh touches views on the main looper and is
                                // skipped if the screen is closing.
                                if (!cloudServices.isEmpty()) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            refreshCloudList();
                                        }
                                    });
                                } else {
                                    // No usable plan remains. If any device looked offline, the
                                    // user goes to the offline rebind screen for this uid and this
                                    // screen finishes; otherwise the main screen opens with result
                                    // true.
                                    if (hasOfflineDevice) {
                                        IRouter request = Router.build("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2");
                                        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                        request.go(CloudRebindActivityV2.this);
                                        finish();
                                    } else {
                                        openMainActivity(19, true);
                                    }
                                }
                            } else {
                                // Both a zero count and a non-1 ret go straight to the main screen
                                // with the same arguments as the empty case.
                                openMainActivity(19, true);
                            }
                        } else {
                            openMainActivity(19, true);
                        }
                    }
                });
    }

    /**
     * Builds one unchecked row per service, each holding its single CloudServiceInfo. The second
     * setItems argument is the number of this device's cameras still without a cloud id: cloud ids
     * [12, 0, 0, 7] give 2. Because all rows start unchecked, the button is reset to disabled and
     * the title to its default.
     */
    private void refreshCloudList() {
        rebindItems.clear();
        if (cloudServices.size() > 0) {
            for (int i = 0; i < cloudServices.size(); i++) {
                CloudRebindAdapterV2.ServiceItem item = new CloudRebindAdapterV2.ServiceItem();
                CloudServiceInfo info = cloudServices.get(i);
                item.setIndex(info.getOrder_id());
                item.setChecked(false);
                item.setName(info.getCloud_name());
                item.setTimeout(info.getCloud_starttime());
                item.setTime(info.getCloud_endtime());
                item.getServices().add(info);
                rebindItems.add(item);
            }

        }
        List<CameraInfo> cameralist = deviceWrapper.getInfo().getCameralist();
        int cloudCount = 0;
        for (int i = 0; i < cameralist.size(); i++) {
            if (cameralist.get(i).getCloud_id() == 0) {
                cloudCount++;
            }
        }
        adapter.setItems(rebindItems, cloudCount);
        mRebindBtn.setEnabled(false);
        mRebindBtn.setAlpha(0.5f);
        setTitleRes(ResourceIds.v9_cloud_bindservice);
    }

    /**
     * Must run after onCreate has resolved deviceWrapper and created logger, since it reads the
     * wrapper's services and channel count and writes to the log. Creates the working lists and
     * the adapter, and registers this activity for selection changes.
     */
    private void initViews() {
        rebindItems = new ArrayList<>();
        cloudIds = new ArrayList<>();

        selectedChannels = new ArrayList<>();
        batteryChannels = new ArrayList<>();
        failedChannels = new ArrayList<>();
        adapter = new CloudRebindAdapterV2(CloudRebindActivityV2.this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CloudRebindActivityV2.this));
        adapter.setOnSelectionChangedListener(this);

        Bundle b = getIntent().getExtras();
        String uid = b.getString("uid_key");
        // The first list shown is the wrapper's cached service list; later rounds refill it
        // through loadCloudServices.
        cloudServices = deviceWrapper.getCloud().getCloudServices();
        List<DeviceWrapper> deviceWrappers = DeviceManager.getInstance().getDeviceList();
        // The whole device list is scanned, not just this device, so one matching device anywhere
        // is enough to set the flag.
        for (DeviceWrapper wrapper : deviceWrappers) {
            if (wrapper.isLookAsOffline() && wrapper.getCloud().getCloudStatus() >= 0) {
                hasOfflineDevice = true;
            }
        }

        logger.setDeviceId(uid);
        logger.setChannelCount(deviceWrapper.getChannelCount());
    }

    /**
     * Sets the title and shows the button disabled, with alpha 0.5 as the visual cue. Under the
     * X35 style it also recolors the root, toolbar, title and back icon. Each view found by id is
     * null-checked before use, and the status bar steps are skipped when StatusBarUtils2 reports
     * no support.
     */
    private void applyTheme() {
        setTitleRes(ResourceIds.v9_cloud_bindservice);
        mRebindBtn.setText(ResourceIds.dz_cloud_rebind);
        mRebindBtn.setEnabled(false);
        mRebindBtn.setAlpha(0.5f);
        if (ListConstants.X35_STYLE_ENABLED) {
            mRootLl.setBackgroundColor(getResources().getColor(R.color.x35_page_background));
            View bar = findViewById(R.id.tb);
            if (bar != null) {
                bar.setBackgroundColor(Color.TRANSPARENT);
            }
            TextView tv = findViewById(R.id.tv);
            if (tv != null) {
                tv.setTextColor(getResources().getColor(R.color.x35_title_text));
            }
            ImageView iv = findViewById(R.id.iv);
            if (iv != null) {
                iv.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            }
            if (!StatusBarUtils2.isSupported(this)) {
                return;
            }
            StatusBarUtils2.setTranslucentStatus(this, true);
            StatusBarUtils2.fitsSystemWindows(this);
            StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.x35_page_background));
            StatusBarUtils2.setDarkFont(this, true);
        }
    }

    /**
     * Runs when the failed-battery dialog is dismissed. It refetches the device list; if the fetch
     * succeeds and any camera of this device still has cloud id 0, it starts another rebind round
     * and marks returnToMain. If every camera is bound, the main screen opens. A failed fetch only
     * hides loading and leaves the user here.
     */
    final void reloadDeviceInfo() {
        showLoading();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int ret, boolean needShow) {

                dismissLoading();
                if (ret == 1) {
                    for (CameraInfo info : deviceWrapper.getInfo().getCameralist()) {
                        if (info.getCloud_id() == 0) {
                            returnToMain = true;
                            loadCloudServices();
                            // Returning after the first unbound camera keeps loadCloudServices
                            // from being started once per unbound camera.
                            return;
                        }
                    }
                    openMainActivity(19, true);
                }
            }
        });
    }


    /**
     * Asks the server which channels the plans are now bound to. On success it fills channels in
     * response order and cloudVideoFlags per selected id. It then writes to the device at once if
     * channel 0 is connected; otherwise it connects, and the listener's event 6 calls
     * bindChannels.
     */
    private void queryChannelInfo(String uid, String cloudsJson) {
        showLoading();
        pendingRequestId = ApiManager.peekInstance().getCloudApi().fetchFlagged(
                PreferenceStore.getInstance().getAccessToken(),
                uid,
                cloudsJson,
                true,
                CloudResultInfoList.class,
                new ResultHandler<Integer, CloudResultInfoList>() {
                    @Override
                    public void onResultBack(Integer id, CloudResultInfoList list, IOException e) {
                        pendingRequestId = 0;
                        if (id == 1 && list != null) {
                            channels = new int[list.getList().size()];
                            for (CloudResultInfo info : list.getList()) {
                                // Each position comes from the info's index in the response list,
                                // so channels 0 and 3 returned in that order give [0, 3].
                                channels[list.getList().indexOf(info)] = info.getChannel();
                            }
                            cloudVideoFlags = new int[cloudIds.size()];
                            // For each selected id, the matching service's cloud_video is taken;
                            // an id with no match keeps the array default 0, which later leads to
                            // the battery check.
                            for (int i = 0; i < cloudIds.size(); i++) {
                                for (int j = 0; j < cloudServices.size(); j++) {
                                    if (cloudIds.get(i) == cloudServices.get(j).getCloud_id()) {
                                        cloudVideoFlags[i] = cloudServices.get(j).getCloud_video();
                                    }
                                }
                            }
                            if (deviceWrapper.getDevice().isChannelConnected(0)) {
                                bindChannels();
                            } else {
                                deviceWrapper.getDevice().connect(0);
                            }
                        } else {
                            Log.d("CloudRebindActivity", "onResultBack: JAResult-->" + id);
                            if (list != null) {
                                Log.d("CloudRebindActivity", "onResultBack: error-->" + list.getError() + "--des-->" + list.getError_description());
                            }
                            // A non-1 result or a null list ends the flow with flag 2.
                            updateStatus(2);

                        }
                    }
                });
    }

    /**
     * Turns on cloud recording for one battery channel, then finds the channel's position in
     * batteryChannels to decide the next step. If it is the last channel, the round ends with flag
     * 1 when nothing failed, or with the failure dialog otherwise. If not, configureBatteryChannel
     * runs for the next one. A failed write is recorded in failedChannels and the chain continues
     * rather than stopping.
     */
    private void bindBatteryChannel(final int channel) {
        DeviceOptionEditor options = deviceWrapper.getDevice().getOptions().newEditor();
        options.withAuth();
        options.closeAfterFinish();
        options.setChannel(channel);
        options.setCloudRecordEnabled(true);
        options.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance d, int code, int pos, int extra) {
                if (isFinishing()) {
                    return;
                }
                if (code == 0) {
                    // Stores the new enabled state for this channel in the device's option cache
                    // after the write succeeds.
                    d.getOptions().cacheCloudRecordEnabled(true, channel);
                    if (batteryChannels.indexOf(channel) == batteryChannels.size() - 1) {
                        if (failedChannels.size() == 0) {
                            updateStatus(1);
                        } else {
                            // Channels are shown 1-based and comma-joined with the trailing comma
                            // cut off: failedChannels [0, 2] gives "1,3".
                            String ch = "";
                            for (int i : failedChannels) {
                                ch += (i + 1) + ",";
                            }
                            ch = ch.substring(0, ch.length() - 1);
                            showConfirmDialog(ch);
                        }
                    } else {
                        configureBatteryChannel(batteryChannels.get(batteryChannels.indexOf(channel) + 1));
                    }
                } else {
                    if (batteryChannels.indexOf(channel) == batteryChannels.size() - 1) {
                        failedChannels.add(channel);
                        String ch = "";
                        for (int i : failedChannels) {
                            ch += (i + 1) + ",";
                        }
                        ch = ch.substring(0, ch.length() - 1);
                        showConfirmDialog(ch);
                    } else {
                        failedChannels.add(channel);
                        configureBatteryChannel(batteryChannels.get(batteryChannels.indexOf(channel) + 1));
                    }
                }
            }
        });
        options.commit();
    }

    /**
     * Writes cloud settings for every bound channel in one commit with a 30-second timeout,
     * pairing channels[i] with cloudVideoFlags[i] by position. The null check covers a connect
     * event that arrives before queryChannelInfo has succeeded. A failed write sends flag 2.
     */
    private void bindChannels() {
        if (channels == null) {
            return;
        }
        DeviceInstance device = deviceWrapper.getDevice();
        DeviceOptionEditor options = device.getOptions().newEditor();

        options.withAuth();
        options.closeAfterFinish();
        options.setTimeout(30_000);
        for (int i = 0; i < channels.length; i++) {
            options.setChannelCloud(true, channels[i], cloudVideoFlags[i]);
        }

        options.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance d, int code, int pos, int channel) {
                if (isFinishing()) {
                    return;
                }
                if (code == 0) {
                    // Any flag of 0 leads to the battery check: flags [1, 0] call
                    // checkBatteryChannels, while [1, 1] end with flag 1.
                    boolean hasNoTslVideo = false;
                    for (int v : cloudVideoFlags) {
                        if (v == 0) {
                            hasNoTslVideo = true;
                            break;
                        }
                    }
                    if (hasNoTslVideo) {
                        checkBatteryChannels();
                    } else {
                        updateStatus(1);
                    }

                } else {
                    updateStatus(2);
                }
            }
        });
        options.commit();
    }

    /**
     * Creates the picker once and reuses it, but rebuilds its items from the camera list each
     * time. Each item is marked bound when its cloud id is above 0 and named with a 1-based
     * number, so channel 0 shows as number 1. The picker also gets the count of selected cloud ids
     * and the uid; its result comes back through onChannelsChecked.
     */
    private void showChannelPicker() {
        if (channelFragment == null) {
            channelFragment = new CheckChannelFragmentV2();
            channelFragment.setListener(this);
        }
        List<CheckChannelFragmentV2.ChannelItem> items = new ArrayList<>();
        for (CameraInfo c : deviceWrapper.getInfo().getCameralist()) {
            CheckChannelFragmentV2.ChannelItem item = new CheckChannelFragmentV2.ChannelItem();
            item.setChannel(c.getChannel());
            item.setCheckable(false);
            item.setCloudBound(c.getCloud_id() > 0);
            item.setName(getSourceString(ResourceIds.cloud_text_channel) + (c.getChannel() + 1));
            items.add(item);
        }
        channelFragment.setItems(items, cloudIds.size());
        channelFragment.setUid(deviceWrapper.getInfo().getEseeid());
        channelFragment.show(getSupportFragmentManager(), "CheckChannelFragment");
    }

    /**
     * Shows which battery channels failed. failedChannels is cleared first, since the text has
     * already been built, so a later round starts empty. The dialog is created once and only shown
     * when not already visible, so a second call while it is open changes nothing. Only the
     * negative button stays visible; it closes the dialog and starts reloadDeviceInfo.
     */
    private void showConfirmDialog(String ch) {
        dismissLoading();
        failedChannels.clear();
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
            confirmDialog.setCancelable(true);
            confirmDialog.positiveButton.setVisibility(View.GONE);
            confirmDialog.negativeButton.setTextColor(ContextCompat.getColor(this, R.color.dialog_cancel_text));

            String tipStr = String.format(getSourceString(ResourceIds.batterr_channel_fail_rebind), ch);
            String strCancel = getSourceString(ResourceIds.cal_string_cancel);
            String strSure = getSourceString(ResourceIds.cal_string_sure);
            confirmDialog.messageView.setText(tipStr);
            confirmDialog.negativeButton.setText(strCancel);
            confirmDialog.positiveButton.setText(strSure);
            confirmDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    reloadDeviceInfo();
                }
            });
        }
    }

    @Override
    public void onSelectionChanged(int selected) {
        if (selected == 0) {//无选择
            mRebindBtn.setEnabled(false);
            mRebindBtn.setAlpha(0.5f);
            setTitleRes(ResourceIds.v9_cloud_bindservice);
        } else if (selected > 0) {
            setTitleText(String.format(getSourceString(ResourceIds.cloud_format_rebind_selected), selected));
            mRebindBtn.setEnabled(true);
            mRebindBtn.setAlpha(1.0f);
        }
    }

    @Override
    public void onChannelsChecked(List<Integer> channels) {
        selectedChannels.clear();
        selectedChannels.addAll(channels);
        String cloudJson = "";
        for (int i = 0; i < channels.size(); i++) {
            String singleService = "{\"cloud_id\":" + String.valueOf(cloudIds.get(i))
                    + ", \"channel\":" + String.valueOf(channels.get(i)) + "},";
            cloudJson += singleService;
        }
        cloudJson = "[" + cloudJson.substring(0, cloudJson.length() - 1) + "]";
        bindCloud(deviceWrapper.getInfo().getEseeid(), cloudJson);
    }

    /**
     * Opens the main screen with from and result extras. CLEAR_TOP closes the activities above it
     * when it is already in the task. A local CLOUD_STATE_CHANGED broadcast is then sent; this
     * method itself never calls finish.
     */
    protected final void openMainActivity(int from, boolean result) {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
        request.with("from", from);
        request.with("result", result);
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(this);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CLOUD_STATE_CHANGED"));
    }

    @Override
    public void initBackButton() {
        View view = findViewById(com.bravora.commonutils.R.id.title_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnToMain) {
                    openMainActivity(19, true);
                } else {
                    finish();
                }
            }
        });
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            view.setRotation(180);
        }
    }

    @Override
    public void onBackPressed() {
        if (returnToMain) {
            openMainActivity(19, true);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R2.id.btn_rebind)
    void onClickRebind(View v) {
        cloudIds.clear();
        selectedChannels.clear();
        cloudIds = adapter.getSelectedCloudIds();
        Log.d("CloudRebindActivity", "cloud id list size : " + cloudIds.size());

        if (deviceWrapper.getChannelCount() == 1) {

            String cloudJson = "[{\"cloud_id\":" + String.valueOf(cloudIds.get(0))
                    + ", \"channel\":" + String.valueOf(0) + "}]";
            selectedChannels.add(0);
            bindCloud(deviceWrapper.getInfo().getEseeid(), cloudJson);

        } else {
            showChannelPicker();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_rebind_v2);
        ButterKnife.bind(this);
        logger = new CloudMigrateLog();
        initBackButton();
        Bundle b = getIntent().getExtras();
        String uid = b.getString("uid_key");
        if ((deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid)) == null) {
            finish();
            return;
        }
        applyTheme();
        initViews();

        refreshCloudList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingRequestId != 0) {
            JAHttpManager.getInstance().cancelCall(pendingRequestId);
            pendingRequestId = 0;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (logger != null) {
            logger.upload();
            logger = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (deviceListener != null) {
            deviceWrapper.getDevice().unregisterListener(deviceListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (deviceListener == null) {
            deviceListener = new DispatchAdapter() {
                @Override
                public int getEventMask() {
                    return 1;
                }

                @Override
                public void onControl(DeviceInstance device, int event, int value) {
                    switch (event) {
                        case 0:
                        case 1: {
                            Log.i("CloudRebindActivity", "onReceive: ---------连接中");
                            break;
                        }
                        case 9:
                        case 12:
                            Log.i("CloudRebindActivity", "onReceive: ---------------连接断开");
                            break;
                        case 8:
                            Log.i("CloudRebindActivity", "onReceive: ------连接断开");
                            // falls through to the timeout and failure handling
                        case 11:
                            Log.i("CloudRebindActivity", "onReceive: --------连接超时");
                            // falls through to the failure handling
                        case 2: {
                            Log.i("CloudRebindActivity", "onReceive: -----连接失败");
                            // Failures only end the flow once channels are known, so a disconnect
                            // before the server step succeeds shows no dialog.
                            if (channels == null) {
                                return;
                            }
                            updateStatus(2);
                        }
                        break;
                        case 6: {
                            Log.i("CloudRebindActivity", "onReceive: --------连接成功");
                            // This is where the connect(0) started in queryChannelInfo continues;
                            // bindChannels returns at once if channels is still null.
                            bindChannels();
                            break;
                        }
                        case 10: {
                            Log.i("CloudRebindActivity", "onReceive: -----用户名或密码错误");
                            // Wrong credentials send flag 2 whether or not channels are known yet.
                            updateStatus(2);
                            break;
                        }
                    }
                }
            };
        }
        deviceWrapper.getDevice().registerListener(deviceListener);
    }
}
