/*
 * Collects the home Wi-Fi SSID and password for a device being set up, fills them in from a
 * background network scan or from saved preferences, and hands them to a QR pairing screen. init
 * reads the setup info from the launching intent, creates at most one scan task (an AP scan, or a
 * Bluetooth nearby-AP query when useScanTask is false) and registers Wi-Fi state listeners.
 * onResume and the refresh icon restart that task, and its callbacks onSetupCheck, onSetupStart
 * and onSetupFinish update the SSID hint, the scan result map and the spinning refresh animation.
 * Picking a list item stores the ScanResult so submitWifiConfig can copy its capabilities and
 * BSSID into the setup info. onPause asks running tasks to stop, and onDestroy cancels them and
 * releases the receiver, handler and cached results.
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
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.adapter.SsidListAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.receiver.wifi.WifiStateReceiver;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.DeviceWifiScanTask;
import com.dalvafen.device.task.wifi.ScanApTask;
import com.bravora.commonutils.dialog.MessageDialog;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.DialogFactory;
import com.bravora.commonutils.utils.LocaleManager;
import com.bravora.commonutils.utils.PreferenceUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectWifiFengKangActivity extends DeviceTaskActivity implements SsidListAdapter.OnSsidSelectListener {

    /** SETUP TASK */
    private boolean useScanTask = true;
    /**
     * True only when a scan task was created. initUi uses it to choose the scanning hint and start
     * the animation, and onClickRefresh uses it to choose between restarting the scan and a timed
     * stop of the animation.
     */
    private boolean taskStarted;
    private DeviceTask wifiScanTask;
    private DeviceTask btNearApTask;

    /** WIFI STATE */
    private WifiEventReceiver wifiEventReceiver;
    private WifiStateListener wifiStateListener;

    private Handler handler;

    /**
     * Set when the user picks a scan result or when a scan finds the saved SSID. submitWifiConfig
     * uses it only while its SSID still equals the text in the SSID field.
     */
    private ScanResult selectedScanResult;

    private String savedSsid;
    private String savedPassword;
    private MessageDialog passwordDialog;

    @BindView(R2.id.tv_common_title)
    TextView mCommonTitleTv;
    @BindView(R2.id.ll_connect_wifi_root)
    LinearLayout mRootLl;
    @BindView(R2.id.tv_connect_wifi_input)
    TextView mInputSsidTv;
    @BindView(R2.id.edt_connect_wifi_ssid)
    EditText mSSIDEdt;
    @BindView(R2.id.iv_connect_eye)
    ImageView mEyeIv;
    @BindView(R2.id.edt_connect_wifi_password)
    EditText mPasswordEdt;
    @BindView(R2.id.tv_connect_wifi_tip)
    TextView mTipTv;
    @BindView(R2.id.btn_connect_device)
    Button mConnectDeviceBtn;
    @BindView(R2.id.iv_connect_ssid_refresh)
    ImageView mRefreshIv;
    @BindView(R2.id.tv_connect_bind_wifi)
    TextView mWifiTv;

    /**
     * Becomes true once the user taps manual input; after that, scan callbacks stop re-showing the
     * manual-input toggle and the select hint.
     */
    private boolean ssidEdited;

    /**
     * First non-zero height of the root layout, used to pin the layout's height when a later pass
     * lays it out shorter.
     */
    private int rootHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_wifi_feng_kang;
    }

    @Override
    protected void init() {
        super.init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        applyPasswordSetupType();
        getDefaultHandler();
        // initDeviceState must run before initUi, because initUi reads taskStarted and setupInfo,
        // which are set there.
        initDeviceState();
        initUi();
    }

    /**
     * 读取ODM配置的密码设置方式
     */
    private void applyPasswordSetupType() {
        JAAddDeviceKinds odm = jaodmManager.getJaAddDeviceKinds();
        if (odm != null) {
            int type = odm.getPasswordConfigWay();
            // The ODM value indexes PasswordSetupType, so an out-of-range value such as -1 leaves
            // the current setting unchanged. passwordSetupType is static on DeviceSetupInfo, so
            // the choice is not tied to this screen's setupInfo object.
            if (type >= 0 && type < PasswordSetupType.values().length) {
                DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[type];
            }
        }
    }

    /**
     * 初始化扫描任务、WiFi状态监听及语音提示
     */
    private void initDeviceState() {
        // Without setup info no scan task is created, taskStarted stays false and submitting does
        // nothing.
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        if (setupInfo != null) {
            if (useScanTask) {
                taskStarted = true;
                wifiScanTask = new ScanApTask(this, DeviceSetupTag.SCAN_AP_DEVICE, 10000);
                wifiScanTask.setListener(this);
            } else {
                try {
                    // Only a version string that parses to 0.4 or above enables the Bluetooth
                    // query: "0.5" creates the task and "0.3" does not. A non-numeric string
                    // throws NumberFormatException, which is swallowed, so no task is made and the
                    // screen falls back to manual SSID entry.
                    if (!TextUtils.isEmpty(setupInfo.getCorseeVersion()) && Float.valueOf(setupInfo.getCorseeVersion()) >= 0.4f) {
                        taskStarted = true;
                        btNearApTask = new DeviceWifiScanTask(this, DeviceSetupTag.GET_NEAR_AP_BY_BT, 10000);
                        btNearApTask.setListener(this);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Guards against registering the listener and receiver a second time.
        if (wifiStateListener == null) {
            wifiStateListener = new WifiStateListener(this);
            wifiStateListener.register();

            wifiEventReceiver = new WifiEventReceiver();
            wifiEventReceiver.setStateListener(wifiStateListener);

            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            // Both network-state and supplicant-state broadcasts reach WifiStateListener, which
            // hides the device ID label. The receiver is unregistered in onDestroy.
            registerReceiver(wifiEventReceiver, filter);
        }

        handler = new Handler();

        String language = LocaleManager.getInstance().getLocale().getLanguage();
        // Matching uses contains, so a "zh" language gets the Chinese prompt and "en" the English
        // one; any other language plays no prompt.
        if (language.contains("zh")) {
            playRawSound(R.raw.voice_connect_wifi_zh);
        } else if (language.contains("en")) {
            playRawSound(R.raw.voice_connect_wifi_en);
        }
    }

    /**
     * 密码长度不符合要求的弹窗
     */
    private void showPasswordDialog() {
        // The dialog is built anew on each call. Cancel clears the password field so the user has
        // to type it again, and confirm does nothing.
        passwordDialog = DialogFactory.createPasswordDialog(this);
        passwordDialog.setListener(new MessageDialog.ButtonListener() {
            @Override
            public void onCancel(View v) {
                mPasswordEdt.setText("");
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm(View v) {

            }
        });
    }

    /**
     * 填写ssid
     */
    private void fillSsid(boolean isHotspot, String ssid) {
        // A null SSID changes nothing. Otherwise the cursor is placed after the SSID, and focus
        // and the soft keyboard move to the password field as the next input.
        if (ssid != null) {
            mSSIDEdt.setText(ssid);
            mSSIDEdt.setSelection(ssid.length());

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                mPasswordEdt.requestFocus();
                imm.showSoftInput(mPasswordEdt, 0);
            }
        }
    }

    private void initUi() {
        // One 0 to 359 degree rotation lasting 1200 ms on the refresh icon. It is started here
        // only when a task exists, and it is ended by the scan callbacks or by the delayed
        // runnable in onClickRefresh.
        refreshAnimator = AnimUtils.createRotationAnimator(0.0f, 359.0f, 1200, mRefreshIv);

        if (taskStarted) {
            mInputSsidTv.setText(ResourceIds.manual_input);
            mSSIDEdt.setHint(ResourceIds.scanning_wifi_hint);

            refreshAnimator.start();
        } else {
            mInputSsidTv.setVisibility(View.INVISIBLE);
            mSSIDEdt.setHint(ResourceIds.input_ssid_hint);
        }

        mTipTv.setText(ResourceIds.connect_wifi_tip);
        mRefreshIv.setImageResource(R.mipmap.ic_refresh);
        mEyeIv.setImageResource(R.mipmap.ic_password_hidden);
        mCommonTitleTv.setText(ResourceIds.connect_wifi_title);
        mPasswordEdt.setHint(ResourceIds.input_password_hint);
        mConnectDeviceBtn.setText(ResourceIds.connect_device);
        if (setupInfo != null && !TextUtils.isEmpty(setupInfo.getDeviceId())) {
            mWifiTv.setVisibility(View.VISIBLE);
            // For example, device ID "123" shows the label text followed by "IPC123".
            mWifiTv.setText(String.format(getResourceString(ResourceIds.device_id_label) + "IPC%1$s", setupInfo.getDeviceId()));
        }
        mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        savedSsid = PreferenceUtils.getString(this, "SSID");
        savedPassword = PreferenceUtils.getString(this, "PSD");
        // The saved password is restored only when a saved SSID exists and the password is
        // non-empty.
        if (savedSsid != null) {
            mSSIDEdt.setText(savedSsid);
            if (!TextUtils.isEmpty(savedPassword)) {
                mPasswordEdt.setText(savedPassword);
            }
        }

        // Records the root's first non-zero height. When a later layout pass finds the root
        // shorter (for example 1800 recorded, then 1100), the height is fixed at 1800 and the
        // listener removes itself. If the layout params are null, the listener stays registered.
        mRootLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRootLl.getHeight() > 0 && rootHeight == 0) {
                    rootHeight = mRootLl.getHeight();
                } else if (rootHeight > 0 && mRootLl.getHeight() < rootHeight) {
                    ViewGroup.LayoutParams layoutParams = mRootLl.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = rootHeight;
                        mRootLl.setLayoutParams(layoutParams);
                        mRootLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        // Without a valid token the device ID label is hidden, even when setupInfo carries an ID.
        if (!TokenUtils.hasValidToken(this)) {
            mWifiTv.setVisibility(View.GONE);
        }
    }

    /**
     * 强制重新扫描
     */
    private void restartScan() {
        if (useScanTask) {
            DeviceTask task = wifiScanTask;
            // The AP scan is started only if it is not already running, so repeated resumes or
            // taps don't overlap runs. The Bluetooth task is instead stopped and started again
            // with the device ID.
            if (task != null && !task.isRunning()) {
                task.exec(0L, new Object[] {false, false});
            }
        } else {
            DeviceTask task = btNearApTask;
            if (task != null && setupInfo != null) {
                if (task.isRunning()) {
                    task.requestStop();
                }
                task.exec(0L, new Object[] {setupInfo.getDeviceId(), false, 10000});
            }
        }
    }

    /**
     * 整理真实输入信息
     */
    private void submitWifiConfig() {
        String ssid = this.mSSIDEdt.getText().toString().trim();
        String password = this.mPasswordEdt.getText().toString();
        // The password must be 8 to 128 characters long. Any other length, including empty (for
        // example 7 characters), goes to the password dialog without touching setupInfo.
        if (password.length() >= 8 && password.length() <= 128) {
            if (this.setupInfo == null) {
                return;
            }
            // Capabilities and BSSID come from the scan only when the typed SSID still matches it.
            // A typed or edited SSID clears both, so values from another network are not sent
            // along.
            if (this.selectedScanResult != null && ssid.equals(this.selectedScanResult.SSID)) {
                this.setupInfo.getUserWifi().setCapabilities(this.selectedScanResult.capabilities);
                // On one specific brand and device model the BSSID is not copied, which leaves
                // whatever value userWifi already held.
                if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
                    this.setupInfo.getUserWifi().setBSSID(this.selectedScanResult.BSSID);
                }
            } else {
                this.setupInfo.getUserWifi().setCapabilities(null);
                this.setupInfo.getUserWifi().setBSSID(null);
            }

            this.setupInfo.getUserWifi().setSSID(ssid);
            this.setupInfo.getUserWifi().setPassword(password);
            // Because the password here is at least 8 characters, a network with no scan
            // capabilities always gets "[ESS][WPA-PSK-CCMP][WPA2-PSK-CCMP]".
            if (TextUtils.isEmpty(this.setupInfo.getUserWifi().getCapabilities())) {
                String cap = "[ESS]";
                if (password.length() >= 1) {
                    cap = cap + "[WPA-PSK-CCMP][WPA2-PSK-CCMP]";
                }

                this.setupInfo.getUserWifi().setCapabilities(cap);
            }

            this.setupInfo.setType(DeviceSetupType.WIRED);

            Intent intent = new Intent(this, ConnectQrPairDeviceODMActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", this.setupInfo);
            intent.putExtra("SSID", ssid);
            intent.putExtra("PSD", password);
            // The setup info, SSID and password all travel as extras to the pairing screen, which
            // is started with request code 128.
            startActivityForResult(intent, 128);
        } else {
            this.showPasswordDialog();
        }
    }

    @Override
    public void onItemSelected(int position, Object data, boolean isHotspot) {
        // Hotspot entries only fill the field; only ScanResult entries set selectedScanResult. Any
        // other type of data would fail the ScanResult cast.
        if (data instanceof APHotShotInfo) {
            fillSsid(isHotspot, ((APHotShotInfo) data).getSsid());
        } else {
            selectedScanResult = (ScanResult) data;
            fillSsid(isHotspot, ((ScanResult) data).SSID);
        }
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object data, long processTime) {
        // Passing null to the update methods resets the hint to manual entry (for the AP scan,
        // only when no results are cached) and ends the animation before the base class handles
        // the check.
        switch (tag) {
            case GET_NEAR_AP_BY_BT:
                this.updateNearApList(null);
                break;
            case SCAN_AP_DEVICE:
                this.updateScanResults(null);
                break;
            default:
                break;
        }

        return super.onSetupCheck(tag, data, processTime);
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object data) {
        super.onSetupStart(tag, data);
        switch (tag) {
            case GET_NEAR_AP_BY_BT:
                this.updateNearApList(null);
                break;
            case SCAN_AP_DEVICE:
                // verifyInteger casts the start data to Integer, so any other type throws
                // ClassCastException. For the AP scan, the refresh animation stops as soon as the
                // task starts.
                this.verifyInteger(data);
                if (this.refreshAnimator != null) {
                    this.refreshAnimator.end();
                }
        }

    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object data, boolean success) {
        super.onSetupFinish(tag, data, success);
        switch (tag) {
            case GET_NEAR_AP_BY_BT:
                // These are raw casts: data must be a list of APHotShotInfo or ScanResult
                // respectively, or null for no results.
                this.updateNearApList((List) data);
                break;
            case SCAN_AP_DEVICE:
                this.updateScanResults((List) data);
        }

    }

    private void verifyInteger(Object data) {
        int i = (Integer) data;
    }

    protected final void updateNearApList(List<APHotShotInfo> list) {
        // A non-null list, even an empty one, shows the select hint unless the user already chose
        // manual entry.
        if (list != null) {
            if (!this.ssidEdited) {
                this.mInputSsidTv.setVisibility(View.VISIBLE);
                this.mSSIDEdt.setHint(ResourceIds.select_ssid_hint);
            }
        } else {
            this.mInputSsidTv.setVisibility(View.INVISIBLE);
            this.mSSIDEdt.setHint(ResourceIds.input_ssid_hint);
        }
        if (this.refreshAnimator != null) {
            this.refreshAnimator.end();
        }
    }

    @OnClick(R2.id.btn_connect_device)
    void onClickConnectDevice() {
        submitWifiConfig();
    }

    @OnClick(R2.id.tv_connect_wifi_input)
    void onClickInput() {
        mInputSsidTv.setVisibility(View.INVISIBLE);

        mSSIDEdt.setSelection(mSSIDEdt.getText().length());
        mSSIDEdt.setHint(ResourceIds.input_ssid_hint);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mSSIDEdt.requestFocus();
            imm.showSoftInput(mSSIDEdt, 0);
        }
        // Records the manual choice so that later scan results do not bring the toggle back.
        ssidEdited = true;
    }

    @OnClick(R2.id.iv_connect_ssid_refresh)
    void onClickRefresh() {
        if (refreshAnimator != null) {
            refreshAnimator.start();
        }

        // With no task the animation still spins, and the posted runnable ends it after 5000 ms.
        // onDestroy removes any runnable still pending.
        if (taskStarted) {
            restartScan();
        } else if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshAnimator != null) {
                        refreshAnimator.end();
                    }
                }
            }, 5000);
        }
    }

    private List<ScanResult> scanResults;
    private Map<String, ScanResult> scanResultMap;
    private Animator refreshAnimator;

    private void updateScanResults(List<ScanResult> scanResults) {
        // Restores full opacity on the connect button once the SSID field holds non-blank text;
        // nothing here lowers it.
        if (mConnectDeviceBtn.getAlpha() != 1.0f && !mSSIDEdt.getText().toString().trim().equals("")) {
            mConnectDeviceBtn.setAlpha(1.0f);
        }

        if (scanResults != null) {
            if (scanResultMap == null) {
                scanResultMap = new HashMap<>();
            }
            for (ScanResult scanResult : scanResults) {
                if (TextUtils.isEmpty(scanResult.SSID)) continue;
                // A scan result matching the saved SSID is selected, so a prefilled SSID still
                // gets its capabilities and BSSID on submit. With duplicate SSIDs the last one
                // wins, both here and in the map.
                if (savedSsid != null && scanResult.SSID.equals(savedSsid)) {
                    selectedScanResult = scanResult;
                }
                // Stores only SSIDs that TokenUtils.isValidCode rejects and whose frequency is
                // below 5000 MHz, which is the 2.4 GHz band.
                if (!TokenUtils.isValidCode(scanResult.SSID) && scanResult.frequency < 5000) {
                    scanResultMap.put(scanResult.SSID, scanResult);
                }
            }
            if (!ssidEdited) {
                mInputSsidTv.setVisibility(View.VISIBLE);
                mSSIDEdt.setHint(ResourceIds.select_ssid_hint);
            }
        } else if (this.scanResults == null || this.scanResults.isEmpty()) {
            mInputSsidTv.setVisibility(View.INVISIBLE);
            mSSIDEdt.setHint(ResourceIds.input_ssid_hint);
        }
        if (refreshAnimator != null) {
            refreshAnimator.end();
        }
    }

    @OnClick(R2.id.iv_connect_eye)
    public void onEyeClicked() {
        // The test compares against the shared singleton. Because initUi sets
        // PasswordTransformationMethod, the first tap reveals the password.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.ic_password_hidden);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.ic_password_visible);
        }
        // Keeps the cursor at the end of the text after the switch.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (btNearApTask != null) {
            btNearApTask.cancel();
            btNearApTask = null;
        }

        if (wifiScanTask != null) {
            wifiScanTask.cancel();
            wifiScanTask = null;
        }

        // wifiEventReceiver is non-null only after initDeviceState registered it, so
        // unregisterReceiver is never called for a receiver that was never registered.
        if (wifiEventReceiver != null) {
            unregisterReceiver(wifiEventReceiver);
            wifiEventReceiver = null;
            wifiStateListener = null;
        }

        setupInfo = null;
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
            refreshAnimator = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (scanResultMap != null) {
            scanResultMap.clear();
            scanResultMap = null;
        }

        if (scanResults != null) {
            scanResults.clear();
            scanResults = null;
        }

        selectedScanResult = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a stop is requested here; the restartScan call in onResume starts scanning again
        // when the screen returns.
        if (btNearApTask != null && btNearApTask.isRunning()) {
            btNearApTask.requestStop();
        }

        if (wifiScanTask != null && wifiScanTask.isRunning()) {
            wifiScanTask.requestStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartScan();
    }

    /**
     * Extends WifiStateReceiver so every Wi-Fi state change hides the device ID label after the
     * base handling.
     */
    private class WifiStateListener extends WifiStateReceiver {
        public WifiStateListener(Context context) {
            super(context);
        }

        @Override
        public void onWifiStateChanged(Intent intent, NetworkInfo info) {
            super.onWifiStateChanged(intent, info);
            mWifiTv.setVisibility(View.GONE);
        }
    }
}
