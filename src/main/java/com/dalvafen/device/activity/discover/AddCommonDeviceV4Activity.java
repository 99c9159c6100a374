/*
 * Lets the user add a device in one of two ways: pick one found by a LAN search, or type an ID or
 * an "ip:port" with a password and channel options. init builds the handler, both adapters, the
 * form items, the timeout timer and the two tasks, and registers a connectivity receiver. onResume
 * loads the account's device list, and the GET_DEVICE_LIST callbacks (re)start the LAN search.
 * Search results come through onSetupFinish and are posted to uiHandler, which adds them to the
 * scan list. A manual submit picks ID or IP mode, fills setupInfo and runs the parent's task
 * chain; onSetupFinish advances the chain after each successful step, and onTaskFinished opens the
 * confirm page. manualMode, deviceSelecting, idMode and setupInfo are shared by all of these paths
 * and decide which branch each callback takes.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.common.ChannelNumSelectActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.adapter.DeviceAddItemUtils;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

/**
 * Acts as the listener for both adapters: scanAdapter reports taps on found devices, and
 * addItemAdapter reports edits, clicks and icon toggles on the manual input form.
 */
public class AddCommonDeviceV4Activity extends Add2ServerActivity implements DeviceScanRecyclerAdapter.OnScanItemListener, DeviceAddItemRecyclerAdapter.ItemActionListener {

    /**
     * Created in initDeviceState with the no-argument constructor, so it runs on the looper of the
     * thread that calls init. It handles message 4352 (found device) and 4353 (connectivity
     * change). onDestroy sets it to null, and the receiver and the search callback check for null
     * before posting.
     */
    private Handler uiHandler;

    /**
     * A 20 s countdown started with each search. When it expires it shows the error layout, but
     * only if nothing was found.
     */
    private SearchTimeoutTimer timeoutTimer;
    private Animator loadingAnimator;
    private DeviceScanRecyclerAdapter scanAdapter;
    private DeviceAddItemRecyclerAdapter addItemAdapter;

    /**
     * Set to true by onInputClicked and back to false by selecting a scanned device. While true, a
     * successful onSetupFinish calls doNextTask, GET_DEVICE_LIST results go to the parent, and the
     * search is not restarted.
     */
    private boolean manualMode;
    /**
     * Blocks a second scan selection until onResume clears it. onPause also sets it, which stops a
     * connectivity change from restarting the search while the activity is in the background.
     */
    private boolean deviceSelecting;

    /**
     * Created once by createAddItems and kept even while they are out of the adapter, so
     * onContentChanged and onActivityResult can add or remove the same instances. passwordItem
     * stays null when passwordSetupType is FORCE_RANDOM.
     */
    private DeviceAddItemInfo ipItem;
    private DeviceAddItemInfo passwordItem;
    private DeviceAddItemInfo channelCountItem;
    private DeviceAddItemInfo channelItem;

    /**
     * Both are created in initDeviceState with this activity as listener, and both are cancelled
     * and nulled in onDestroy; every use checks for null.
     */
    private DeviceTask searchTask, deviceListTask;

    /**
     * The first onResume skips starting the search itself, because the GET_DEVICE_LIST callbacks
     * and the connectivity broadcast already start it.
     */
    private boolean firstResume = true;
    /**
     * Decided again on each manual submit: false only when the input holds both '.' and ':',
     * otherwise true. onTaskFinished reads it to choose between the ID and the IP result text.
     */
    private boolean idMode;
    /**
     * Set after the first successful device list load, so that later onResume calls do not fetch
     * the list again.
     */
    private boolean deviceListLoaded;

    private ConfirmDialog2 dialog3;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Both are recorded by the layout listener on the first passes where they are non-zero. Later
     * passes compare against them to move the root layout when the keyboard changes the visible
     * frame.
     */
    private int fullHeight;
    private int lastBottom;

    @BindView(R2.id.rootll)
    LinearLayout mRootLl;

    @BindView(R2.id.tv_common_title)
    TextView mCommonTitleTv;
    @BindView(R2.id.tv_common_add_device)
    TextView mAddDeviceTv;

    @BindView(R2.id.ll_scan_error)
    LinearLayout mErrorLayout;
    @BindView(R2.id.tv_scan_error)
    TextView mErrorTipTv;

    @BindView(R2.id.ll_scan_list)
    LinearLayout mListLayout;
    @BindView(R2.id.rv_scan_list)
    RecyclerView mRecyclerView;
    @BindView(R2.id.rv_info_list)
    JARecyclerView mInputRv;

    @BindView(R2.id.tv_device_not_found)
    TextView mNotFoundTv;
    @BindView(R2.id.tv_device_input_hint)
    TextView mHandInputTv;
    @BindView(R2.id.tv_common_input)
    TextView mInputBtn;

    @BindView(R2.id.tv_scan_loading)
    TextView mSearchingTv;
    @BindView(R2.id.iv_scan_image)
    ImageView mSearchIv;
    @BindView(R2.id.iv_scan_loading)
    ImageView mLoadingIv;

    /**
     * Opens the not-found help page with request code 17. A RESULT_OK from it restarts the search
     * in onActivityResult.
     */
    @OnClick(R2.id.tv_device_not_found)
    public void onNotFoundClicked() {
        com.chenenyu.router.IRouter request = Router.build("com.dalvafen.device.activity.DeviceNotFoundActivity");
        request.requestCode(17);
        request.go(this);
    }

    @OnClick(R2.id.tv_common_input)
    public void onInputClicked() {
        manualMode = true;
        showDialog(false);
        // Resets the parent's flags so the new task chain starts from a clean state.
        taskFinished = false;
        exitOnFail = true;

        // getItemByTag is dereferenced directly; ipItem is always added in initDeviceState, so
        // this tag is expected to be present.
        String idIp = addItemAdapter.getItemByTag("item_dev_id_ip").getContent();
        if (idIp.contains(".") && idIp.contains(":")) {
            String[] split = idIp.split(":");
            if (split.length != 2) {
                dismissDialog();
                handleErrorInfo(-11, null);
                return;
            }
            idMode = false;
        } else {
            idMode = true;
        }

        // Releases the tasks of any earlier attempt before initTaskManager builds a new chain for
        // this mode.
        if (taskManager != null) {
            taskManager.releaseTasks();
        }

        if (idMode) {
            // Shortcut in ID mode with a valid token: an ID that matches a device already in the
            // scan list skips the task chain. Such a device opens the preview directly, or shows a
            // toast if it is disabled.
            if (TokenUtils.hasValidToken(this)) {
                LanDeviceInfo device = scanAdapter.findDevice(idIp);
                if (device != null) {
                    dismissDialog();
                    if (!device.isEnabled()) {
                        showToastResource(ResourceIds.DEVICE_DISABLED_TIP);
                    } else {
                        openLanDevice(device, false);
                    }
                    return;
                }
            }
            // initTaskManager must run before the prepare method, because prepareIdSetup and
            // prepareIpSetup end by calling startSetup on that manager.
            initTaskManager(DeviceSetupType.ID);
            prepareIdSetup();
        } else {
            initTaskManager(DeviceSetupType.IP);
            prepareIpSetup();
        }
    }

    /**
     * Only posts message 4353; the device list is cleared and the search restarted inside
     * uiHandler, not in the receiver. Once onDestroy nulls uiHandler, broadcasts are dropped.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (uiHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4353;
                uiHandler.sendMessage(msg);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_common_device_v4;
    }

    /**
     * The order matters here. initDeviceState creates the adapters that bindViews attaches, and
     * the first device search follows from the connectivity broadcast and the GET_DEVICE_LIST
     * callbacks, not from this method. setupInfo is replaced with a fresh DeviceSetupInfo, which
     * is then given to startNickTask.
     */
    @Override
    protected void init() {
        super.init();

        initDeviceState();
        bindViews();
        onPrepareViewsHook();
        startNickTask(setupInfo = new DeviceSetupInfo());
    }

    /**
     * Supplies the constructor arguments for each task tag. The IP checks get setupInfo and
     * isTempAdd, SET_PRIVATE_INFO also gets authToken, CHECK_ID_FORMAT gets only setupInfo, and
     * any other tag falls back to the parent.
     */
    @Override
    protected void prepareTask(DeviceSetupTag tag, TaskConfig cfg) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                cfg.args = new Object[]{setupInfo, isTempAdd};
                break;
            case SET_PRIVATE_INFO:
                cfg.args = new Object[]{authToken, setupInfo, isTempAdd};
                break;
            case CHECK_ID_FORMAT:
                cfg.args = new Object[]{setupInfo};
                break;
            default:
                super.prepareTask(tag, cfg);
                break;
        }
    }

    /**
     * Maps known negative codes to toasts. -8 and -9 share one message, and so do -10 and -11.
     * Unknown codes go to the parent. The method returns true in every case, so callers treat the
     * error as handled.
     */
    @Override
    protected boolean handleErrorInfo(int errorCode, BaseInfo info) {
        switch (errorCode) {
            case -13:
                showToast(ResourceIds.ERROR_TIP_CODE_13, Toast.LENGTH_SHORT);
                break;
            case -12:
                showToast(ResourceIds.ERROR_TIP_CODE_12, Toast.LENGTH_SHORT);
                break;
            case -9:
            case -8:
                showToast(ResourceIds.ERROR_TIP_CODE_9, Toast.LENGTH_SHORT);
                break;
            case -7:
                showToast(ResourceIds.ERROR_TIP_CODE_7, Toast.LENGTH_SHORT);
                break;
            case -6:
                showToast(ResourceIds.ERROR_TIP_CODE_6, Toast.LENGTH_SHORT);
                break;
            case -5:
                showToast(ResourceIds.ERROR_TIP_CODE_5, Toast.LENGTH_SHORT);
                break;
            case -4:
                showToast(ResourceIds.ERROR_TIP_CODE_4, Toast.LENGTH_SHORT);
                break;
            case -21:
                showToast(ResourceIds.ERROR_TIP_CODE_21, Toast.LENGTH_SHORT);
                break;
            case -11:
            case -10:
                showToast(ResourceIds.ERROR_TIP_CODE_11, Toast.LENGTH_SHORT);
                break;
            default:
                super.handleErrorInfo(errorCode, info);
                break;
        }
        return true;
    }

    @Override
    public void onContentChanged(DeviceAddItemInfo itemInfo) {
        switch (itemInfo.getTag()) {
            case "item_dev_id_ip":
                String idIp = itemInfo.getContent();
                if (TextUtils.isEmpty(idIp)) {
                    mInputBtn.setEnabled(false);
                    mInputBtn.setAlpha(0.5f);
                } else {
                    mInputBtn.setEnabled(true);
                    mInputBtn.setAlpha(1f);
                }
                if (!DeviceSetupInfo.isLocalAPI) {
                    if (!TextUtils.isEmpty(idIp) && idIp.contains(".") && idIp.contains(":")) {
                        int index = addItemAdapter.addItem(channelCountItem);
                        // An index of 0 or less is taken to mean that nothing was inserted.
                        // Otherwise index - 1 is passed as the new row position.
                        if (index > 0) {
                            addItemAdapter.notifyItemInserted(index - 1);
                        }
                        // The content is "4" by default or a count picked in
                        // ChannelNumSelectActivity. Integer.parseInt throws NumberFormatException
                        // on any text that is not a number.
                        int channel = Integer.parseInt(channelCountItem.getContent());
                        if (channel == 1) {
                            index = addItemAdapter.addItem(channelItem);
                            if (index > 0) {
                                addItemAdapter.notifyItemInserted(index - 1);
                            }
                        }
                    } else {
                        // Input that is not "ip:port" removes both channel items again. Only
                        // indexes above 0 are reported as removed rows.
                        int index = addItemAdapter.removeItem(channelCountItem);
                        if (index > 0) {
                            addItemAdapter.notifyItemRemoved(index);
                        }
                        index = addItemAdapter.removeItem(channelItem);
                        if (index > 0) {
                            addItemAdapter.notifyItemRemoved(index);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The disabled check comes before the deviceSelecting guard, so tapping a disabled device
     * always shows the toast and never locks selection. A multi-channel device goes to the confirm
     * page through prepareLanSetup. A single-channel device opens the preview when a valid token
     * exists, and the confirm page otherwise.
     */
    @Override
    public void onScanItemSelected(View view, String itemName, Object itemInfo, boolean isEnable) {
        hideSoftKeyboard();
        if (!isEnable) {
            showToastResource(ResourceIds.DEVICE_DISABLED_TIP);
            return;
        }
        manualMode = false;
        if (deviceSelecting) {
            return;
        }
        deviceSelecting = true;
        if (itemInfo instanceof LanDeviceInfo) {
            LanDeviceInfo device = (LanDeviceInfo) itemInfo;
            if (device.getChannelCount() > 1) {
                prepareLanSetup(device);
            } else {
                if (TokenUtils.hasValidToken(this)) {
                    openLanDevice(device, false);
                } else {
                    openLanDevice(device, true);
                }
            }
        }
    }

    /**
     * Opens the channel count picker with the current value. The result comes back in
     * onActivityResult under request code 3456. The isFinishing check avoids starting it from a
     * closing activity.
     */
    @Override
    public void onItemClick(DeviceAddItemInfo itemInfo) {
        switch (itemInfo.getTag()) {
            case "item_dev_channel":
                if (!isFinishing()) {
                    Intent intent = new Intent(this, ChannelNumSelectActivity.class);
                    intent.putExtra("intent_channel", itemInfo.getContent());
                    startActivityForResult(intent, 3456);
                }
                break;
        }
    }

    /**
     * For the password item, the icon toggles whether the content is hidden, and returning true
     * lets the adapter swap the image. For the channel item, the icon acts like a click on the row
     * and returns false.
     */
    @Override
    public boolean shouldToggleImage(DeviceAddItemInfo itemInfo) {
        switch (itemInfo.getTag()) {
            case "item_dev_psw":
                itemInfo.setContentHided(!itemInfo.isContentHided());
                return true;
            case "item_dev_channel":
                onItemClick(itemInfo);
                return false;
        }
        return false;
    }

    @Override
    public void onSwitchChanged(DeviceAddItemInfo deviceAddItemInfo) {

    }

    @Override
    public void onEditDone() {
        DeviceAddItemUtils.prepare(this);
    }

    /**
     * The end of the manual task chain. After reportResult(1), the private info is cleared before
     * setupInfo is passed to the confirm page. The extra text starts with "ID: <id>" or, in IP
     * mode, with "IP: <address>". This activity then finishes itself.
     */
    @Override
    protected void onTaskFinished() {
        taskFinished = true;
        dismissDialog();
        if (setupInfo == null) {
            return;
        }
        reportResult(1);

        if (idMode) {
            setupInfo.setPrivateInfo(null);

            StringBuilder buffer = new StringBuilder();
            buffer.append("ID: ");
            buffer.append(setupInfo.getEseeId());
            buffer.append(" \n");
            buffer.append(getString(ResourceIds.RESULT_CONTENT_TIP));

            Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
            intent.putExtra("bundle_show_result_content", buffer.toString());
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
        } else {
            IPSetupInfo ipSetupInfo = (IPSetupInfo) setupInfo;
            setupInfo.setPrivateInfo(null);
            setupInfo.setEseeId(ipSetupInfo.getIpAddr());

            StringBuilder buffer = new StringBuilder();
            buffer.append("IP: ");
            buffer.append(setupInfo.getEseeId());
            buffer.append(" \n");
            buffer.append(getString(ResourceIds.RESULT_CONTENT_TIP));

            Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
            intent.putExtra("bundle_show_result_content", buffer.toString());
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
        }
        finish();
    }

    /**
     * When GET_DEVICE_LIST starts in scan mode, the LAN search is (re)started so it runs alongside
     * the list load. The CHECK_* steps dismiss the dialog and let handleResponse process their
     * result.
     */
    @Override
    public void onSetupStart(DeviceSetupTag tag, Object result) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (!manualMode) {
                    restartSearch();
                }
                break;
            case SEARCH_DEVICE_2:
                break;
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
            case CHECK_ID_FORMAT:
                dismissDialog();
                handleResponse(result);
                break;
            default:
                super.onSetupStart(tag, result);
                break;
        }
    }

    /**
     * Routes task results by tag. Only the default branch returns before the closing manualMode
     * check. Every handled tag falls through to it, so in manual mode a successful CHECK_* step
     * moves on to the next task.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object result, boolean success) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (manualMode) {
                    super.onSetupFinish(tag, result, success);
                    return;
                }
                // The account's device list is given to scanAdapter before the search restarts, so
                // devices found later can be matched against it.
                if (success) {
                    deviceListLoaded = true;
                    DeviceListInfo listInfo = (DeviceListInfo) result;
                    if (scanAdapter != null) {
                        scanAdapter.setDeviceList(listInfo);
                    }
                    restartSearch();
                }
                break;
            case SEARCH_DEVICE_2:
                if (uiHandler != null) {
                    try {
                        // The search callback does not touch the adapter. The converted device is
                        // posted as message 4352, and uiHandler adds it.
                        LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDevice(result);
                        if (deviceInfo == null) {
                            return;
                        }
                        Message msg = Message.obtain();
                        msg.what = 4352;
                        msg.obj = deviceInfo;
                        uiHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CHECK_IP_FORMAT:
                // The format check returns the normalised setup info, which replaces the one built
                // by prepareIpSetup for the next steps.
                setupInfo = (DeviceSetupInfo) result;
                break;
            case CHECK_IP_EXIST:
                break;
            case CHECK_ID_FORMAT:
                // A null result keeps the setupInfo built by prepareIdSetup.
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            default:
                super.onSetupFinish(tag, result, success);
                return;
        }
        // In scan mode, GET_DEVICE_LIST and SEARCH_DEVICE_2 callbacks do not advance any chain.
        if (manualMode && success) {
            doNextTask();
        }
    }

    /**
     * A GET_DEVICE_LIST check is one more point that restarts the search in scan mode. The return
     * value is left entirely to the parent.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object result, long costTime) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (!manualMode) {
                    restartSearch();
                }
                break;
            default:
                break;
        }
        return super.onSetupCheck(tag, result, costTime);
    }

    /**
     * In manual mode the progress dialog would otherwise stay up after the offline tip.
     */
    @Override
    protected void showOfflineTip() {
        super.showOfflineTip();
        if (manualMode) {
            dismissDialog();
        }
    }

    /**
     * Builds the non-view state that bindViews and the callbacks depend on: handler, adapters,
     * form items, timer and tasks, and finally the connectivity receiver.
     */
    private void initDeviceState() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4352:
                        // a device was found on the LAN
                        if (msg.obj != null) {
                            // A message can still arrive after onDestroy; a null adapter means it
                            // is ignored.
                            if (scanAdapter == null) {
                                return;
                            }
                            try {
                                LanDeviceInfo deviceInfo = (LanDeviceInfo) msg.obj;
                                scanAdapter.addDevice(deviceInfo);
                            } catch (Exception e) {

                            }
                        }
                        break;
                    case 4353:
                        // the network connection changed
                        if (scanAdapter == null) {
                            return;
                        }
                        // Devices found on the previous network are cleared. A new search starts
                        // unless a selection is in progress or the activity is paused, since both
                        // of those set deviceSelecting.
                        scanAdapter.clearDevices();
                        if (!deviceSelecting) {
                            startSearching();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        scanAdapter = new DeviceScanRecyclerAdapter(this);
        scanAdapter.setOnScanItemListener(this);
        scanAdapter.setUIUpgrade(UIUpgrade.LevelV2);
        addItemAdapter = new DeviceAddItemRecyclerAdapter(this);
        addItemAdapter.setItemActionListener(this);
        createAddItems();
        // Form order: ID/IP, then password if present, then (local API only) the channel count
        // and, when that count is 1, the switch item. With the default "4", the switch item starts
        // hidden.
        addItemAdapter.addItem(ipItem);
        if (passwordItem != null) {
            addItemAdapter.addItem(passwordItem);
        }
        if (DeviceSetupInfo.isLocalAPI) {
            addItemAdapter.addItem(channelCountItem);
            int channel = Integer.parseInt(channelCountItem.getContent());
            if (channel == 1) {
                addItemAdapter.addItem(channelItem);
            }
        }

        // 20000 ms total with a 5000 ms tick; onTick does nothing, so only the expiry matters.
        timeoutTimer = new SearchTimeoutTimer(20000L, 5000L);

        // Both tasks report to this activity's onSetupStart, onSetupFinish and onSetupCheck, where
        // the tag tells them apart.
        deviceListTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        deviceListTask.setListener(this);

        searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        searchTask.setListener(this);

        IntentFilter connectivityFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the current
        // state at once. That posts 4353 and starts the first search right after init.
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //noinspection deprecation
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * Sets the static texts and leaves the submit button disabled until onContentChanged sees
     * input. It attaches the adapters created in initDeviceState, prepares the spinner animation,
     * and installs the keyboard listeners.
     */
    private void bindViews() {
        mCommonTitleTv.setText(ResourceIds.ADD_DEVICE_TITLE);
        mAddDeviceTv.setText(ResourceIds.ADD_DEVICE_TITLE);
        mErrorTipTv.setText(ResourceIds.SCAN_ERROR_TIP);

        mNotFoundTv.setText(ResourceIds.DEVICE_NOT_FOUND);
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on in the next call.
        mNotFoundTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mNotFoundTv.getPaint().setAntiAlias(true);
        mHandInputTv.setText(ResourceIds.HAND_INPUT_TIP);
        mInputBtn.setText(ResourceIds.INPUT_BUTTON);
        mInputBtn.setEnabled(false);
        mInputBtn.setAlpha(0.5f);

        mSearchingTv.setText(ResourceIds.SEARCHING_TIP);

        Glide.with(this)
                .load(R.mipmap.ic_searching_device)
                .apply(new RequestOptions().dontAnimate())
                .into(mSearchIv);

        CommonItemDecoration decoration = new CommonItemDecoration(this,
                getResources().getColor(com.bravora.modulesrc.R.color.item_divider_color),
                getResources().getDimensionPixelSize(R.dimen.item_divider_height),
                getResources().getDimensionPixelSize(R.dimen.item_divider_margin), 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(decoration);
        mInputRv.setLayoutManager(new LinearLayoutManager(this));
        mInputRv.setHasFixedSize(true);
        mInputRv.addItemDecoration(decoration);
        mRecyclerView.setAdapter(scanAdapter);
        mInputRv.setAdapter(addItemAdapter);

        // A 0 to 359 degree rotation over 1200 ms. It is started by startSearching and onResume,
        // ended in onPause and cancelled on search timeout.
        loadingAnimator = AnimUtils.rotate(0.0F, 359.0F, 1200, mLoadingIv);

        if (getWindow() != null) {
            viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Moving focus to any view that is not an EditText closes the soft keyboard.
                viewTreeObserver.addOnGlobalFocusChangeListener(focusListener =
                        new ViewTreeObserver.OnGlobalFocusChangeListener() {
                            @Override
                            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                                if (!(newFocus instanceof EditText)) {
                                    hideSoftKeyboard();
                                }
                            }
                        });
                // Keeps the form visible above the keyboard. When the visible frame's bottom
                // rises, the root layout gets a fixed height and a negative top margin of the same
                // size. Example: bottom 1920 drops to 1100, so offset is 820 and topMargin becomes
                // -820. When the bottom goes back down, offset stays 0 and the margin resets.
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    private Rect visibleFrame = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        mRootLl.getWindowVisibleDisplayFrame(visibleFrame);
                        // Until both values are non-zero, each pass only records them and moves
                        // nothing.
                        if (fullHeight == 0 || lastBottom == 0) {
                            if (mRootLl.getHeight() > 0) {
                                fullHeight = mRootLl.getHeight();
                            }
                            lastBottom = visibleFrame.bottom;
                            return;
                        }
                        if (lastBottom == visibleFrame.bottom) {
                            return;
                        }
                        // shift the root layout up by the height the visible frame shrank
                        int offset = 0;
                        // The offset is measured from the previous bottom, and lastBottom is then
                        // updated to the current one.
                        if (lastBottom > visibleFrame.bottom) {
                            offset = lastBottom - visibleFrame.bottom;
                        }
                        lastBottom = visibleFrame.bottom;
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRootLl.getLayoutParams();
                        if (params != null) {
                            params.height = fullHeight;
                            params.topMargin = -offset;
                            mRootLl.setLayoutParams(params);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds setupInfo for a multi-channel LAN device with user "admin" and an empty password. The
     * serial id depends on the model. Gateway and table NVR are checked first, with "JA" and "JAT"
     * plus the device id. Any other model containing the NVR name gets "JAN" plus the eseeId.
     * Other models get no serial id. Gateways run copyLanInfo a second time, after the type is
     * set.
     */
    private void prepareLanSetup(LanDeviceInfo deviceInfo) {
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(deviceInfo.getEseeId());
        setupInfo.setChannelCount(deviceInfo.getChannelCount());
        setupInfo.setDeviceType(deviceInfo.getDeviceType());
        setupInfo.setDeviceId(deviceInfo.getDeviceID());
        DeviceInfoUtils.copyLanInfo(deviceInfo, setupInfo);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        if (DeviceType.GATEWAY.getName().equals(deviceInfo.getModel())) {
            setupInfo.setType(DeviceSetupType.GATEWAY);
            setupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
            DeviceInfoUtils.copyLanInfo(deviceInfo, setupInfo);
        } else if (DeviceType.TABLENVR.getName().equals(deviceInfo.getModel())) {
            setupInfo.setType(DeviceSetupType.TABLENVR);
            setupInfo.setSerialId("JAT" + deviceInfo.getDeviceID());
        } else if (!TextUtils.isEmpty(deviceInfo.getModel()) && deviceInfo.getModel().contains(DeviceType.NVR.getName())) {
            setupInfo.setSerialId("JAN" + deviceInfo.getEseeId());
        }
        openConfirmPage();
    }

    /**
     * Puts the screen back into the searching state: error hidden, hint and spinner shown, and the
     * result list hidden until hideSearchingHint reveals it. It then starts the animation, the
     * timeout timer and, if idle, the search task.
     */
    private void startSearching() {
        mErrorLayout.setVisibility(View.GONE);

        mSearchingTv.setVisibility(View.VISIBLE);
        mSearchIv.setVisibility(View.VISIBLE);

        mListLayout.setVisibility(View.VISIBLE);
        mLoadingIv.setVisibility(View.VISIBLE);

        mAddDeviceTv.setText(ResourceIds.ADD_DEVICE_TITLE);
        mRecyclerView.setVisibility(View.GONE);

        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
        if (timeoutTimer != null) {
            timeoutTimer.start();
        }
        if (searchTask != null && !searchTask.isRunning()) {
            searchTask.exec(0L, null, true, true, true, false);
        }
    }

    /**
     * Unlike startSearching, this leaves the views unchanged. It only makes sure the search is
     * running and starts the timeout again. timeoutTimer is used without a null check, so it must
     * already exist.
     */
    private void restartSearch() {
        if (searchTask != null && !searchTask.isRunning()) {
            searchTask.exec(0L, null, true, true, true, false);
        }
        timeoutTimer.start();
    }

    /**
     * Runs on expiry of the 20 s search window. If at least one device was found, it does nothing
     * and the list stays visible. Otherwise it stops the search and the spinner and shows the
     * failure title and error layout.
     */
    private class SearchTimeoutTimer extends CountDownTimer {

        public SearchTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (scanAdapter == null || !scanAdapter.isEmpty()) {
                return;
            }
            if (searchTask != null && searchTask.isRunning()) {
                searchTask.requestStop();
            }
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }

            mLoadingIv.setVisibility(View.GONE);
            mListLayout.setVisibility(View.GONE);

            mAddDeviceTv.setText(ResourceIds.SEARCH_FAILED_TITLE);
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The visibility check makes the swap from hint to list happen once per search, on the first
     * call after startSearching.
     */
    @Override
    public void hideSearchingHint() {
        if (mSearchingTv.getVisibility() == View.VISIBLE) {
            mSearchingTv.setVisibility(View.GONE);
            mSearchIv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void prepareIpSetup() {
        setupInfo = new IPSetupInfo();
        addItemAdapter.getItemByTag("item_dev_id_ip");

        String ipInfo = addItemAdapter.getItemByTag("item_dev_id_ip").getContent();
        String[] split = ipInfo.split(":");
        if (split.length != 2) {
            // onInputClicked already rejected inputs that do not split into exactly 2 parts, so
            // this return is not reached from there.
            return;
        }
        String ipAddr = split[0];
        String port = split[1];
        int channelNum = 1;
        DeviceAddItemInfo channelNumItem = addItemAdapter.getItemByTag("item_dev_channel");
        if (channelNumItem != null) {
            try {
                channelNum = Integer.parseInt(channelNumItem.getContent());
            } catch (NumberFormatException ignore) {
            }
        }

        String password = "";
        DeviceAddItemInfo deviceSecretItem = addItemAdapter.getItemByTag("item_dev_psw");
        if (deviceSecretItem != null) {
            password = deviceSecretItem.getContent();
        }
        int devType = 0;
        DeviceAddItemInfo swItem = addItemAdapter.getItemByTag("item_dev_sw");
        if (swItem != null && swItem.isChecked()) {
            // device type used when the switch item is checked
            devType = 46;
        }

        ((IPSetupInfo) setupInfo).setIpAddr(ipAddr);
        ((IPSetupInfo) setupInfo).setPort(port);
        ((IPSetupInfo) setupInfo).setDeviceUser("admin");
        ((IPSetupInfo) setupInfo).setDevicePassword(password);
        ((IPSetupInfo) setupInfo).setChannelCount(channelNum);
        ((IPSetupInfo) setupInfo).setDeviceType(devType);
        ((IPSetupInfo) setupInfo).setDeviceNick(DeviceSetupInfo.defaultNick);

        startSetup();
    }

    /**
     * Builds a DeviceSetupInfo for an ID. Channel count and device type are read from the form
     * only when the local API is on; otherwise they stay 1 and 0 whatever the form shows. It ends
     * by starting the task chain.
     */
    private void prepareIdSetup() {
        setupInfo = new DeviceSetupInfo();

        DeviceAddItemInfo idItem = addItemAdapter.getItemByTag("item_dev_id_ip");
        String eseeId = idItem.getContent();

        DeviceAddItemInfo passwordItem = addItemAdapter.getItemByTag("item_dev_psw");
        String password = "";
        if (passwordItem != null) {
            password = passwordItem.getContent();
        }

        int channelCount = 1;
        int devType = 0;
        if (DeviceSetupInfo.isLocalAPI) {
            DeviceAddItemInfo channelItem = addItemAdapter.getItemByTag("item_dev_channel");
            if (channelItem != null) {
                try {
                    channelCount = Integer.parseInt(channelItem.getContent());
                } catch (NumberFormatException ignore) {
                }
            }
            DeviceAddItemInfo swItem = addItemAdapter.getItemByTag("item_dev_sw");
            if (swItem != null && swItem.isChecked()) {
                devType = 46;
            }
        }

        setupInfo.setEseeId(eseeId);
        setupInfo.setTutkIdWritten(null);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword(password);
        setupInfo.setChannelCount(channelCount);
        setupInfo.setDeviceType(devType);
        setupInfo.setDeviceNick(DeviceSetupInfo.defaultNick);

        startSetup();
    }

    /**
     * Closes the keyboard for whichever view currently has focus. Without a focused view or a
     * window token there is nothing to close. Exceptions are swallowed so that focus and scan
     * callbacks never fail on this step.
     */
    private void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null || getWindow() == null) {
            return;
        }
        try {
            View currentFocus = getWindow().getCurrentFocus();
            if (currentFocus == null || currentFocus.getWindowToken() == null) {
                return;
            }
            manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * Starts the confirm page in ID-device mode with a hidden background and leaves this activity
     * open. Its onResume then clears deviceSelecting when the user returns.
     */
    private void openConfirmPage() {
        if (setupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
        intent.putExtra("bundle_device_setup_info", setupInfo);
        intent.putExtra("bundle_id_device_mode", true);
        intent.putExtra("bundle_hide_background", true);
        startActivity(intent);
    }

    /**
     * Fills setupInfo from a LAN device with user "admin" and an empty password. cloudTask true
     * sends it to the confirm page; false opens the video preview directly.
     */
    private void openLanDevice(LanDeviceInfo device, boolean cloudTask) {
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(device.getEseeId());
        setupInfo.setChannelCount(device.getChannelCount());
        setupInfo.setDeviceType(device.getDeviceType());
        setupInfo.setDeviceId(device.getDeviceID());
        DeviceInfoUtils.copyLanInfo(device, setupInfo);
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        if (cloudTask) {
            openConfirmPage();
        } else {
            Intent intent = new Intent(this, PreViewDeviceVideoActivity.class);
            intent.putExtra("bundle_device_setup_info", setupInfo);
            startActivity(intent);
        }
    }

    /**
     * The channel count item starts with content "4", so it always holds a number for the parseInt
     * calls that read it.
     */
    private void createAddItems() {
        ipItem = new DeviceAddItemInfo("item_dev_id_ip", ResourceIds.ID_IP_TITLE,
                "", getResourceString(ResourceIds.ID_IP_HINT), true, true);
        if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM) {
            passwordItem = new DeviceAddItemInfo("item_dev_psw", ResourceIds.PASSWORD_TITLE,
                    "", ResourceIds.PASSWORD_HINT, true, true, R.mipmap.ic_eye_close, R.mipmap.ic_eye_open);
            passwordItem.setForceFocusable(true);
            passwordItem.setActionDone(true);
        }
        channelCountItem = new DeviceAddItemInfo("item_dev_channel", ResourceIds.CHANNEL_COUNT_TITLE,
                "4", true, R.mipmap.ic_channel_arrow);
        channelItem = new DeviceAddItemInfo("item_dev_sw", ResourceIds.SWITCH_TITLE, false, true);
    }

    /**
     * Runs from init, before any submit, so manualMode is still false there and add type 0 is
     * recorded. Add type 2 is used if this hook is reached with manualMode set.
     */
    @Override
    protected void onPrepareViewsHook() {
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (logBase == null) {
            logBase = new AddDeviceV2Logger();
        }
        if (!manualMode) {
            logBase.setAddType(0);
        } else {
            logBase.setAddType(2);
        }
    }

    /**
     * Request 17 restarts the search: fully when the error layout is showing, otherwise only the
     * task if it is idle. Request 3456 stores the picked channel count and unchecks the switch. A
     * count of 1 adds the switch item and scrolls to it; a larger count removes it. These list
     * changes are posted to mInputRv so they run on a later pass of the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 17) {
            if (mErrorLayout.getVisibility() == View.VISIBLE) {
                startSearching();
            } else {
                if (searchTask != null && !searchTask.isRunning()) {
                    searchTask.exec(0L, null, true, true, true, false);
                }
            }
            return;
        }
        if (requestCode == 3456) {
            String count = null;
            if (data != null) {
                count = data.getStringExtra("intent_channel");
            }
            if (count == null) {
                return;
            }
            // The picked count is parsed before the item is updated. A non-numeric extra would
            // throw NumberFormatException here.
            int channelNum = Integer.parseInt(count);
            DeviceAddItemInfo info = addItemAdapter.getItemByTag("item_dev_channel");
            if (info != null) {
                info.setContent(count);
                addItemAdapter.notifyItemChangedByTag("item_dev_channel");
            }
            channelItem.setChecked(false);
            if (channelNum > 1) {
                mInputRv.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = addItemAdapter.removeItem(channelItem);
                        if (index != -1) {
                            addItemAdapter.notifyItemRemoved(index);
                        }
                    }
                });
            } else {
                mInputRv.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = addItemAdapter.addItem(channelItem);
                        if (index != -1) {
                            addItemAdapter.notifyItemInserted(index - 1);
                            mInputRv.smoothScrollToPosition(index - 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Tear-down order: detach the layout and focus listeners while the observer is alive, then
     * unregister the receiver. uiHandler is nulled with its queue cleared so that late broadcasts
     * and search results are dropped. The tasks are cancelled and the dialog is dismissed, and the
     * references to the form items are released.
     */
    @Override
    protected void onDestroy() {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener);
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }
        viewTreeObserver = null;
        focusListener = null;
        layoutListener = null;
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (deviceListTask != null) {
            deviceListTask.cancel();
            deviceListTask = null;
        }
        if (searchTask != null) {
            searchTask.cancel();
            searchTask = null;
        }
        if (dialog3 != null) {
            if (dialog3.isShowing()) {
                dialog3.dismiss();
            }
            dialog3 = null;
        }
        ipItem = null;
        passwordItem = null;
        channelCountItem = null;
        channelItem = null;
    }

    /**
     * Loads the device list until one load succeeds, stopping a still-running load first. The
     * search is resumed only when the error layout is hidden, and it is skipped on the very first
     * resume. Clearing deviceSelecting last allows a new scan selection after returning from the
     * confirm or preview page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadingAnimator.start();
        if (deviceListTask != null && !deviceListLoaded) {
            if (deviceListTask.isRunning()) {
                deviceListTask.requestStop();
            }
            deviceListTask.exec(0L, authToken, null, true);
        }
        if (mErrorLayout.getVisibility() == View.GONE) {
            if (firstResume) {
                firstResume = false;
                return;
            }
            if (searchTask != null && !searchTask.isRunning()) {
                searchTask.exec(0L, null, true, true, true, false);
            }
        }
        deviceSelecting = false;
    }

    /**
     * Setting deviceSelecting blocks scan selections and connectivity-driven restarts while
     * paused. Both tasks are asked to stop, and onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        deviceSelecting = true;
        loadingAnimator.end();
        if (deviceListTask != null && deviceListTask.isRunning()) {
            deviceListTask.requestStop();
        }
        if (searchTask != null && searchTask.isRunning()) {
            searchTask.requestStop();
        }
    }
}
