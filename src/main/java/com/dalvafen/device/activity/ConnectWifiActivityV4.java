/*
 * Collects the Wi-Fi name and password that a device being set up should join, then passes them
 * with the setup info to the wired connection screen. init sets the password setup type, creates
 * the scan task and Wi-Fi receivers in initDeviceState, then wires the views in initViews.
 * onResume starts a scan and onPause asks running tasks to stop. The tasks report through
 * onSetupStart, onSetupCheck and onSetupFinish, which feed onNearApList or onScanResults to fill
 * the SSID list adapter and end the refresh spin. Picking a row or typing a name fills the SSID
 * field, and SsidTextWatcher restores or clears the password; the connect button sends the data on
 * only when the password length is in range.
 */
package com.dalvafen.device.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.connect.ConnectWiredDeviceV2Activity;
import com.dalvafen.device.adapter.SsidListAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.DeviceWifiScanTask;
import com.dalvafen.device.task.wifi.ScanApTask;
import com.dalvafen.modulelist.manager.StatCache;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.MessageDialog;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.DialogFactory;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.PreferenceUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the selection listener of its own SSID list adapter; onItemSelected gets a fromUser flag
 * that decides whether the adapter's highlighted row is also updated from code.
 */
public class ConnectWifiActivityV4 extends DeviceTaskActivity implements SsidListAdapter.OnSsidSelectListener {

    /**
     * Delay in milliseconds before the refresh spin is ended when no scan task exists, so a tap
     * turns the icon for five seconds.
     */
    private final static int REFRESH_WIFI_TIMEOUT = 5000;

    @BindView(R2.id.txt_common_title_top)
    TextView mCommonTitleTv;
    @BindView(R2.id.tv_selectedwifi_connectwifi)
    TextView mWifiTv;
    @BindView(R2.id.tv_noshow_connectwifi)
    TextView mTipTv;
    @BindView(R2.id.iv_renovate_connectwifi)
    ImageView mRefreshIv;
    @BindView(R2.id.ll_root_connectwifi)
    LinearLayout mRootLl;
    @BindView(R2.id.rv_ssid_scan_list_connectwifi)
    JARecyclerView mSsidListRv;

    @BindView(R2.id.tv_input_connectwifi)
    TextView mInputSsidTv;
    @BindView(R2.id.et_pwd_connectwifi)
    EditText mPasswordEdt;

    @BindView(R2.id.btn_connectdevice_connectwifi)
    Button mConnectDeviceBtn;
    @BindView(R2.id.edt_ssid_connectwifi)
    EditText mSSIDEdt;

    @BindView(R2.id.iv_eye_connectwifi)
    ImageView mEyeIv;

    private WifiStateReceiver stateReceiver;
    private WifiEventReceiver wifiEventReceiver;

    private Handler handler;

    // 当前页面是否可以激发刷新WIFI的task
    private boolean taskStarted;
    /**
     * Chooses between the local scan task (true) and the near access point task (false) in
     * initDeviceState, requestWifiScan and onResume.
     */
    private boolean scanApMode = false;

    // APHotShotInfo 列表
    private List<APHotShotInfo> hotShotList;
    /**
     * Height of the root layout at its first non-zero layout; zero means not yet measured, and the
     * global layout listener pins the layout back to it when a later pass reports a smaller
     * height.
     */
    private int rootHeight;
    /**
     * Wall-clock times in milliseconds; onPause turns their difference into whole seconds on the
     * page for the stat cache.
     */
    private long pageResumeTime, pagePauseTime;
    /**
     * Keyed by SSID, so each name appears once and a later entry with the same name replaces the
     * earlier one; entries are kept across scans until the page is destroyed.
     */
    private Map<String, ScanResult> scanResultMap;
    /**
     * Reused list handed to the adapter; it is cleared and refilled from scanResultMap on each
     * non-null scan.
     */
    private List<ScanResult> scanResults;
    /**
     * Scan entry that matched the saved SSID or a tapped row; submitWifiSetup uses its
     * capabilities and BSSID only if its SSID still equals the typed name.
     */
    private ScanResult selectedScanResult;

    // 旋转动画
    private Animator refreshAnimator;

    private SsidListAdapter ssidListAdapter;
    /**
     * Created in initDeviceState only when the setup info's version string parses to 0.4 or above;
     * otherwise it stays null and requestWifiScan does nothing in this mode.
     */
    private DeviceTask nearApTask;
    private DeviceTask scanApTask;
    /**
     * Set once the user taps the input label; from then on, scan results no longer show the label
     * or switch the hint to the select hint.
     */
    private boolean manualSsidInput;
    /**
     * Read from preferences under the keys SSID and PSD; used to prefill the fields and to bring
     * the password back whenever the typed SSID matches again.
     */
    private String savedSsid;
    private String savedPassword;
    private MessageDialog passwordDialog;

    /**
     * Reads the setup info from the intent and creates at most one scan task, chosen by scanApMode
     * and the device version. It also registers the Wi-Fi receivers once, creates the handler and
     * plays a voice prompt for the locale language. The task is only built here; requestWifiScan
     * runs it.
     */
    private void initDeviceState() {
        // 从上一个页面传递过来的属性
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (null != setupInfo) {
            if (scanApMode) {
                taskStarted = true;
                scanApTask = new ScanApTask(this, DeviceSetupTag.SCAN_AP_DEVICE, 10000);
                scanApTask.setListener(this);
            } else {
                try {
                    // A version string such as "0.4" or "1.2" passes and "0.3" does not; a
                    // non-numeric string throws NumberFormatException, which is swallowed, so
                    // taskStarted stays false and the page falls back to manual entry.
                    if (!TextUtils.isEmpty(setupInfo.getCorseeVersion())
                            && Float.valueOf(setupInfo.getCorseeVersion()) >= 0.4f) {
                        taskStarted = true;
                        nearApTask = new DeviceWifiScanTask(this, DeviceSetupTag.GET_NEAR_AP_BY_BT, 10000);
                        nearApTask.setListener(this);
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        }
        // Guarded so the receivers are registered only once; the event receiver forwards network
        // and supplicant state changes to stateReceiver, which hides the device Wi-Fi label.
        if (null == stateReceiver) {
            stateReceiver = new WifiStateReceiver(this);
            stateReceiver.register();

            wifiEventReceiver = new WifiEventReceiver();
            wifiEventReceiver.setStateListener(stateReceiver);

            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            registerReceiver(wifiEventReceiver, filter);
        }

        // Created before initViews runs, because SsidTextWatcher.afterTextChanged is called there
        // and posts through this handler.
        handler = new Handler();

        String currentLan = LocaleManager.getInstance().getLocale().getLanguage();
        // Matching is by substring of the language code; any other language plays no prompt.
        if (currentLan.contains("zh")) {// 中文语言
            playRawSound(R.raw.connect_wifi_zh);
        } else if (currentLan.contains("en")) {// 英文语言
            playRawSound(R.raw.connect_wifi_en);
        }
    }

    /**
     * Builds the dialog for a password of the wrong length; cancel clears the password field and
     * dismisses the dialog, while confirm does nothing.
     */
    private void showPasswordDialog() {
        passwordDialog = DialogFactory.createDialog(this);
        passwordDialog.setListener(new MessageDialog.ButtonListener() {
            @Override
            public void onConfirm(View view) {
            }

            @Override
            public void onCancel(View view) {
                mPasswordEdt.setText("");
                passwordDialog.dismiss();
            }
        });
    }

    /**
     * Puts the chosen name into the SSID field with the cursor at the end, then moves focus and
     * the keyboard to the password field. Only when the selection came from code is the adapter
     * told which name to highlight. Setting the text fires SsidTextWatcher, which restores or
     * clears the password. A null name changes nothing.
     */
    private void fillSsid(boolean fromUser, String ssid) {
        if (null != ssid) {
            mSSIDEdt.setText(ssid);
            mSSIDEdt.setSelection(ssid.length());
            if (!fromUser) {
                ssidListAdapter.setSelectedSsid(ssid);
                ssidListAdapter.notifyDataSetChanged();
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                mPasswordEdt.requestFocus();
                imm.showSoftInput(mPasswordEdt, 0);
            }
        }
    }

    private void verifyIntResult(Object result) {
        ((Integer) result).intValue();
    }

    /**
     * Copies the password configuration index from the add-device kinds into the static
     * DeviceSetupInfo.passwordSetupType; for example index 1 picks the second constant. Missing
     * kinds or an index outside the enum range leave the current value unchanged.
     */
    private void applyPasswordSetupType() {
        JAAddDeviceKinds addDeviceKinds = jaodmManager.getJaAddDeviceKinds();
        if (null != addDeviceKinds) {
            int index = addDeviceKinds.getPasswordConfigWay();
            if (index >= 0 && index < PasswordSetupType.values().length) {
                DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[index];
            }
        }
    }

    /**
     * Relies on initDeviceState having run, since taskStarted and setupInfo decide the hints, the
     * input label and whether the refresh icon starts spinning at once.
     */
    private void initViews() {
        // One turn from 0 to 359 degrees over 1200 ms on the refresh icon; started while a scan
        // runs and ended when results or errors come back.
        refreshAnimator = AnimUtils.createRotateAnimator(0.0f, 359.0f, 1200, mRefreshIv);
        if (taskStarted) {
            mInputSsidTv.setText(ResourceIds.INPUT_SSID_LABEL);
            mSSIDEdt.setHint(ResourceIds.SSID_SCANNING_HINT);

            refreshAnimator.start();
        } else {
            mInputSsidTv.setVisibility(View.INVISIBLE);
            mSSIDEdt.setHint(ResourceIds.SSID_INPUT_HINT);
        }

        mTipTv.setText(ResourceIds.CONNECT_WIFI_TIP);

        mRefreshIv.setImageResource(R.mipmap.ic_refresh);

        mEyeIv.setImageResource(R.mipmap.ic_eye_hide);

        mCommonTitleTv.setText(ResourceIds.CONNECT_WIFI_TITLE);
        mPasswordEdt.setHint(ResourceIds.PASSWORD_HINT);
        mConnectDeviceBtn.setText(ResourceIds.CONNECT_DEVICE);
        if (null != setupInfo && !TextUtils.isEmpty(setupInfo.getDeviceId())) {
            mWifiTv.setVisibility(View.VISIBLE);
            // For a device id of 123 the label reads the localized prefix followed by IPC123.
            mWifiTv.setText(String.format(getResourceString(ResourceIds.DEVICE_WIFI_PREFIX) + "IPC%1$s", setupInfo.getDeviceId()));
        }

        mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Called once by hand with null before it is attached, so the password field and button
        // alpha match the current SSID field; the watcher reads the field itself, not its
        // argument.
        SsidTextWatcher textWatcher = new SsidTextWatcher();
        textWatcher.afterTextChanged(null);
        mSSIDEdt.addTextChangedListener(textWatcher);

        // Setting the saved SSID fires the watcher, which already restores the matching password;
        // the button is then shown fully opaque.
        savedSsid = PreferenceUtils.getString(this, "SSID");
        savedPassword = PreferenceUtils.getString(this, "PSD");
        if (null != savedSsid) {
            mSSIDEdt.setText(savedSsid);
            if (!TextUtils.isEmpty(savedPassword)) {
                mPasswordEdt.setText(savedPassword);
            }
            mConnectDeviceBtn.setAlpha(1.0f);
        }

        ssidListAdapter = new SsidListAdapter(this);
        ssidListAdapter.setOnSsidSelectListener(this);

        mSsidListRv.setLayoutManager(new LinearLayoutManager(this));
        mSsidListRv.setHasFixedSize(true);
        mSsidListRv.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.list_divider), getResources().getDimensionPixelSize(R.dimen.ps_dimen_750), getResources().getDimensionPixelSize(R.dimen.ps_dimen_339), 0));
        mSsidListRv.setAdapter(ssidListAdapter);

        // The first layout with a non-zero height records rootHeight; the first later layout that
        // is shorter pins the layout height back to it and removes the listener, so the page keeps
        // its full height from then on.
        mRootLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRootLl.getHeight() > 0 && rootHeight == 0) {
                    rootHeight = mRootLl.getHeight();
                } else if (rootHeight > 0 && mRootLl.getHeight() < rootHeight) {
                    ViewGroup.LayoutParams params = mRootLl.getLayoutParams();
                    if (null != params) {
                        params.height = rootHeight;
                        mRootLl.setLayoutParams(params);
                        mRootLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        // Without a valid token the device Wi-Fi label is hidden, and the keyboard Done action on
        // the password field acts like the connect button.
        if (!TokenUtils.hasValidToken(this)) {
            mWifiTv.setVisibility(View.GONE);
            mPasswordEdt.setOnEditorActionListener((v, actionId, event) -> {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    onClickConnectDevice();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * In local scan mode a scan that is already running is left alone. In near access point mode a
     * running task is stopped first, then a new ten-second request with the device id starts.
     * Nothing happens if the needed task was never created.
     */
    private void requestWifiScan() {
        if (scanApMode) {
            if (null != scanApTask && !scanApTask.isRunning()) {
                scanApTask.exec(0L, false, false);
            }
        } else {
            if (null != nearApTask && null != setupInfo) {
                // 不管是否有在运行的任务 先停了先
                if (nearApTask.isRunning()) {
                    nearApTask.requestStop();
                }
                nearApTask.exec(0L, setupInfo.getDeviceId(), false, 10000);
            }
        }
    }

    private void submitWifiSetup() {
        String targetSsid = mSSIDEdt.getText().toString().trim();
        String targetPassword = mPasswordEdt.getText().toString();

        // Passwords of 8 to 128 characters go on; any other length, empty included, only builds
        // the password dialog.
        if (targetPassword.length() >= 8 && targetPassword.length() <= 128) {
            // 密码符合最小规定
            if (null != selectedScanResult && targetSsid.equals(selectedScanResult.SSID)) {
                setupInfo.getUserWifi().setCapabilities(selectedScanResult.capabilities);
                // The BSSID is skipped only when both the brand and the device name equal these
                // values.
                if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
                    setupInfo.getUserWifi().setBSSID(selectedScanResult.BSSID);
                }
            } else {
                setupInfo.getUserWifi().setCapabilities(null);
                setupInfo.getUserWifi().setBSSID(null);
            }

            setupInfo.getUserWifi().setSSID(targetSsid);
            setupInfo.getUserWifi().setPassword(targetPassword);
            // With no known scan data a capability string is built: [ESS], plus the WPA and WPA2
            // PSK entries for any password of one or more characters. Since this branch needs at
            // least 8 characters, the result here is [ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP].
            if (TextUtils.isEmpty(setupInfo.getUserWifi().getCapabilities())) {
                String capabilities = "[ESS]";
                if (targetPassword.length() >= 1) {
                    capabilities += "[WPA-PSK-CCMP][WPA2-PSK-CCMP]";
                }

                setupInfo.getUserWifi().setCapabilities(capabilities);
            }
            /* set Setup type */
            setupInfo.setType(DeviceSetupType.WIRED);

            // The setup info travels under INTENT_SETUP_INFO, with the SSID and password also
            // under their own keys; request code 128 marks the result from the wired connection
            // screen.
            Intent intent = new Intent(this, ConnectWiredDeviceV2Activity.class);

            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            intent.putExtra("SSID", targetSsid);
            intent.putExtra("PSD", targetPassword);
            startActivityForResult(intent, 128);
        } else {
            // 密码不符合最小规定
            showPasswordDialog();
        }
    }

    /**
     * A non-null list merges into scanResultMap and refreshes the adapter. Null means the scan
     * gave no data, and the hint falls back to manual input only if nothing was listed before.
     * Either way the refresh spin ends.
     */
    private void onScanResults(List<ScanResult> results) {
        if (null != results) {
            if (null == scanResultMap) {
                scanResultMap = new HashMap<>();
            }

            // Unnamed networks are skipped; a network matching the saved SSID becomes
            // selectedScanResult even if the filter below keeps it out of the list.
            for (ScanResult scanResult : results) {
                if (TextUtils.isEmpty(scanResult.SSID)) {
                    continue;
                }
                if (null != savedSsid && scanResult.SSID.equals(savedSsid)) {
                /*  保存上次的  */
                    selectedScanResult = scanResult;
                }
                // Only names that TokenUtils does not treat as a valid code, with a frequency
                // below 5000 MHz, are listed, so 5 GHz networks are left out: 2437 is kept and
                // 5180 is dropped.
                if (!TokenUtils.isValidCode(scanResult.SSID) && scanResult.frequency < 5000) {
                    scanResultMap.put(scanResult.SSID, scanResult);
                }
            }

            if (null != ssidListAdapter) {
                if (null == scanResults) {
                    scanResults = new ArrayList<>();
                } else {
                    scanResults.clear();
                }
                scanResults.addAll(scanResultMap.values());
                ssidListAdapter.setScanResults(scanResults);
                ssidListAdapter.notifyDataSetChanged();
            }

            if (!manualSsidInput) {
                mInputSsidTv.setVisibility(View.VISIBLE);
                mSSIDEdt.setHint(ResourceIds.SSID_SELECT_HINT);
            }
        } else {
            if (null == scanResults || scanResults.isEmpty()) {
                mInputSsidTv.setVisibility(View.INVISIBLE);
                mSSIDEdt.setHint(ResourceIds.SSID_INPUT_HINT);
            }
        }

        // 停止动画
        if (null != refreshAnimator) {
            refreshAnimator.end();
        }
    }


    /**
     * Near access point rows carry APHotShotInfo and only fill the name; any other item is taken
     * as a ScanResult and also kept as selectedScanResult for its capabilities and BSSID.
     */
    @Override
    public void onItemSelected(int position, Object item, boolean fromUser) {
        if (item instanceof APHotShotInfo) {
            fillSsid(fromUser, ((APHotShotInfo) item).getSsid());
        } else {
            selectedScanResult = (ScanResult) item;
            fillSsid(fromUser, selectedScanResult.SSID);
        }
    }

    /**
     * While a task is checking, an empty result is pushed through, which ends the spin and sets
     * the manual-input hint when nothing is listed; the base class decides the return value.
     */
    @Override
    public boolean onSetupCheck(DeviceSetupTag setupTag, Object target, long checkCount) {
        switch (setupTag) {
            case GET_NEAR_AP_BY_BT:
                onNearApList(null);
                break;
            case SCAN_AP_DEVICE:
                /*  本地连接Wifi扫描到的Wifi  */
                onScanResults(null);
                break;
        }

        return super.onSetupCheck(setupTag, target, checkCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_wifi_v4;
    }

    /**
     * Both cases stop the refresh spin; the near access point case also switches the hints to
     * manual input.
     */
    @Override
    public void onSetupStart(DeviceSetupTag setupTag, Object data) {
        super.onSetupStart(setupTag, data);
        switch (setupTag) {
            case GET_NEAR_AP_BY_BT:
                onNearApList(null);
                break;
            case SCAN_AP_DEVICE:
                // The error data is unboxed as an Integer and the value is discarded, so any
                // other type, or null, throws here.
                verifyIntResult(data);
                if (null != refreshAnimator) {
                    refreshAnimator.end();
                }
                break;
        }
    }

    /**
     * The result is cast to the list type that the tag's task delivers; a null result takes the
     * empty path of the handlers.
     */
    @Override
    public void onSetupFinish(DeviceSetupTag finishTag, Object result, boolean success) {
        super.onSetupFinish(finishTag, result, success);

        switch (finishTag) {
            case GET_NEAR_AP_BY_BT:
                onNearApList((List<APHotShotInfo>) result);
                break;
            case SCAN_AP_DEVICE:
                onScanResults((List<ScanResult>) result);
                break;
        }
    }

    @Override
    protected void init() {
        super.init();

        // Order matters: the keyboard starts hidden, the password setup type is set, and
        // initDeviceState runs before initViews reads its state.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        applyPasswordSetupType();

        getDefaultHandler();
        initDeviceState();
        initViews();
    }

    @OnClick(R2.id.btn_connectdevice_connectwifi)
    void onClickConnectDevice() {
        // An SSID that is empty after trimming does nothing; the password is checked later in
        // submitWifiSetup.
        if (!TextUtils.isEmpty(mSSIDEdt.getText().toString().trim())) {
            submitWifiSetup();
        }
    }

    @OnClick(R2.id.tv_input_connectwifi)
    void onClickInput() {
        // Switches to manual entry: the label hides, the cursor goes to the end of the SSID field,
        // the keyboard opens there, and manualSsidInput keeps later scans from restoring the
        // select hint.
        mInputSsidTv.setVisibility(View.INVISIBLE);

        mSSIDEdt.setSelection(mSSIDEdt.getText().length());
        mSSIDEdt.setHint(ResourceIds.SSID_INPUT_HINT);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            mSSIDEdt.requestFocus();
            imm.showSoftInput(mSSIDEdt, 0);
        }

        manualSsidInput = true;
    }

    /*  刷新相关  */

    @OnClick(R2.id.iv_renovate_connectwifi)
    void onClickRefresh() {
        if (null != refreshAnimator) {
            refreshAnimator.start();
        }

        // With a scan task the spin ends when results arrive; without one it is ended after
        // REFRESH_WIFI_TIMEOUT so the icon stops turning.
        if (taskStarted) {
            requestWifiScan();
        } else {
            if (null != handler) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != refreshAnimator) {
                            refreshAnimator.end();
                        }
                    }
                }, REFRESH_WIFI_TIMEOUT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both tasks and unregisters the event receiver before dropping references;
        // removing handler callbacks keeps pending adapter highlights and spin timeouts from
        // running after the page is gone.
        super.onDestroy();

        if (null != nearApTask) {
            nearApTask.cancel();
            nearApTask = null;
        }

        if (null != scanApTask) {
            scanApTask.cancel();
            scanApTask = null;
        }

        if (null != wifiEventReceiver) {
            unregisterReceiver(wifiEventReceiver);
            wifiEventReceiver = null;
            stateReceiver = null;
        }

        setupInfo = null;

        if (null != refreshAnimator) {
            refreshAnimator.cancel();
            refreshAnimator = null;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != hotShotList) {
            hotShotList.clear();
            hotShotList = null;
        }

        if (null != scanResultMap) {
            scanResultMap.clear();
            scanResultMap = null;
        }

        if (null != scanResults) {
            scanResults.clear();
            scanResults = null;
        }

        selectedScanResult = null;
    }

    @OnClick(R2.id.iv_eye_connectwifi)
    public void onEyeClicked() {
        // Tells the two states apart by comparing with the shared HideReturnsTransformationMethod
        // instance, then keeps the cursor at the end of the password.
        if (mPasswordEdt.getTransformationMethod() == (HideReturnsTransformationMethod.getInstance())) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.ic_eye_hide);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.ic_eye_show);
        }
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    /* 生命周期方法 */
    @Override
    protected void onPause() {
        super.onPause();

        pagePauseTime = System.currentTimeMillis();
        // Whole seconds on screen, truncated: 12500 ms between resume and pause gives 12.
        long duration = (pagePauseTime - pageResumeTime) / 1000L;
        StatCache.getInstance().addStat("3080", duration);

        // Tasks are only asked to stop, not cancelled, so onResume can run them again.
        if (null != nearApTask && nearApTask.isRunning()) {
            nearApTask.requestStop();
        }
        if (null != scanApTask && scanApTask.isRunning()) {
            scanApTask.requestStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        pageResumeTime = System.currentTimeMillis();

        // Local scans repeat on each resume; near access point scans are requested only while no
        // access point list has arrived.
        if (scanApMode) {
            requestWifiScan();
        } else if (null == hotShotList || hotShotList.isEmpty()) {
            requestWifiScan();
        }
    }

    /**
     * The first non-null list is kept as hotShotList itself, and later lists are copied into it,
     * so the adapter keeps being handed the same list. Null switches the hints to manual input and
     * leaves the previous list in place; either way the spin ends.
     */
    protected final void onNearApList(List<APHotShotInfo> results) {
        if (null != results) {
            if (null == hotShotList) {
                hotShotList = results;
            } else {
                hotShotList.clear();
                hotShotList.addAll(results);
            }

            if (null != ssidListAdapter) {
                ssidListAdapter.setHotShotList(hotShotList);
                ssidListAdapter.notifyDataSetChanged();
            }

            if (!manualSsidInput) {
                mInputSsidTv.setVisibility(View.VISIBLE);
                mSSIDEdt.setHint(ResourceIds.SSID_SELECT_HINT);
            }
        } else {
            mInputSsidTv.setVisibility(View.INVISIBLE);
            mSSIDEdt.setHint(ResourceIds.SSID_INPUT_HINT);
        }

        // 停止动画
        if (null != refreshAnimator) {
            refreshAnimator.end();
        }
    }

    /**
     * Extends the shared receiver so that each Wi-Fi state change it reports also hides the device
     * Wi-Fi label.
     */
    private class WifiStateReceiver extends com.dalvafen.device.receiver.wifi.WifiStateReceiver {

        public WifiStateReceiver(Context context) {
            super(context);
        }

        @Override
        public void onWifiStateChanged(Intent intent, NetworkInfo info) {
            super.onWifiStateChanged(intent, info);

            mWifiTv.setVisibility(View.GONE);
        }
    }

    private class SsidTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rereads the field instead of using s, which is why the manual call with null in
            // initViews works.
            String ssid = mSSIDEdt.getText().toString().trim();

            // The saved password comes back only when the trimmed SSID equals the saved one; any
            // other name clears the password field.
            if (!TextUtils.isEmpty(savedPassword) && !TextUtils.isEmpty(savedSsid) && ssid.equals(savedSsid)) {
                mPasswordEdt.setText(savedPassword);
            } else {
                mPasswordEdt.setText("");
            }

            // Debounces the adapter highlight: each change drops pending posts and schedules a new
            // one a second later, so fast typing highlights once at the end. It also removes any
            // pending refresh timeout posted on the same handler.
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ssidListAdapter) {
                            ssidListAdapter.setSelectedSsid(ssid);
                            ssidListAdapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }

            // Half opacity marks the button inactive for an empty name; the click handler makes
            // the same check.
            if (TextUtils.isEmpty(ssid) || ssid.length() <= 0) {
                mConnectDeviceBtn.setAlpha(0.5f);
            } else {
                mConnectDeviceBtn.setAlpha(1.0f);
            }
        }
    }
}
