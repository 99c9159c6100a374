/*
 * Collects APN settings for a device being set up (APN name, a type chosen from four spinner
 * entries, user and password) and passes them to the next setup screen. When the DeviceSetupInfo
 * from the launching intent reports BLE matching ability, the Set action first runs a chain of
 * checks in a fixed order: scan permission, adapter enabled, coarse location permission, then
 * location service. Each unmet check shows a prompt and stops the chain. Once all pass, it starts
 * X35Connect4GDeviceActivity with a plain query string. Otherwise, or if that activity doesn't
 * resolve, it routes to the power-on screen with the query from buildApnQuery. A bluetooth-state
 * receiver, a location-service listener and the permission callbacks run similar checks again so
 * the user is led to the next missing step, and onDestroy dismisses and clears the lazily built
 * dialogs.
 */
package com.dalvafen.device.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.adapter.ChannelSpinnerAdapter;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanguageComparison;
import com.dalvafen.device.utils.LanguageTableUtils;
import com.dalvafen.device.utils.LanguageUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionRequester;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * APN配置 Act
 */
public class X35ConfigAPNActivity extends BaseActivity {

    /**
     * These view fields are filled by X35ConfigAPNActivity_ViewBinding in onCreate and set back to
     * null by unbind in onDestroy, which is why each use below checks for null first.
     */
    @BindView(R2.id.config_apn_dec_tv)
    TextView mApnDecTv;
    @BindView(R2.id.config_apn_edit)
    EditText mApnEditText;
    @BindView(R2.id.config_apn_type_spinner)
    Spinner mTypeSpinner;
    @BindView(R2.id.config_apn_user_edit)
    EditText mUserEditText;
    @BindView(R2.id.config_apn_pwd_edit)
    EditText mPwdEditText;
    @BindView(R2.id.config_apn_set_tv)
    TextView mSetTv;

    /**
     * Parsed from the asset language_comparison_table.json in loadSetupData; it stays null if the
     * asset reads as empty and is passed as-is to LanguageTableUtils.getLanguageCode for the L
     * parameter.
     */
    private List<LanguageComparison> languageList;
    /**
     * Read from the INTENT_SETUP_INFO extra; checkAndTurn dereferences it without a null check, so
     * this screen must be launched with that extra present.
     */
    private DeviceSetupInfo setupInfo;
    /**
     * Holds the spinner's selected position, which getSelectedTypeIndex turns into the W value.
     */
    private ChannelSpinnerAdapter typeAdapter;

    /**
     * 返回时弹框
     */
    private ConfirmDialog2 backPressDialog;

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar_color);
    }

    /**
     * Asks for confirmation instead of finishing. The dialog is built on the first press and
     * reused after that. Only confirm acts, calling jumpToMain(1, false, 0) from the base class;
     * cancel and dismiss do nothing, so the user stays on this screen.
     */
    @Override
    public void onBackPressed() {
        if (backPressDialog == null) {
            backPressDialog = new ConfirmDialog2(this);
            // The dialog is shown before its text and listener are set; on this first press the
            // isShowing check below then skips a second show.
            backPressDialog.show();
            backPressDialog.setCancelable(false);
            backPressDialog.setCanceledOnTouchOutside(false);
            backPressDialog.messageTv.setText(ResourceIds.backConfirmTip);
            backPressDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    jumpToMain(1, false, 0);
                }

                @Override
                public void onDismiss(boolean isDismiss) {
                }

                @Override
                public void cancel(View view) {
                }
            });
            backPressDialog.setMessageMargins(30.0F, 25.0F, 30.0F, 25.0F);
        }
        if (!backPressDialog.isShowing()) {
            backPressDialog.show();
        }
    }


    /**
     * Validates the form and picks the next screen. The APN must be non-empty after trimming,
     * otherwise a toast is shown and nothing else happens; user and password may be empty. If a
     * bound field is null, its value stays the empty string.
     */
    @OnClick({4476})
    public void checkAndTurn() {
        String apn = "";
        String user = "";
        String password = "";
        if (mApnEditText != null) {
            apn = mApnEditText.getText().toString().trim();
            if (TextUtils.isEmpty(apn)) {
                SafeToast.makeText(this, getResourceString(ResourceIds.apnEmptyTip)).show();
                return;
            }
        }

        if (mUserEditText != null) {
            user = mUserEditText.getText().toString().trim();
        }

        if (mPwdEditText != null) {
            password = mPwdEditText.getText().toString().trim();
        }

        // For BLE-capable devices, each check returns early after showing its prompt, so the user
        // has to tap Set again once that prompt is resolved. A null bluetoothAdapter skips the
        // enabled check.
        if (null != setupInfo.getCodeExtra() && setupInfo.getCodeExtra().hasAbilityBleMatch()) {
            // 设备支持蓝牙入网时, 先检测权限
            if (!PermissionUtil.hasBluetoothScanPermission(this)) {
                // Handles a missing bluetooth-scan permission: the called flow shows either the
                // settings prompt or the scan-permission request prompt, depending on the BLE
                // not-tip flag.
                requestLocationPermissionFlow();
                return;
            }
            if (bluetoothAdapter != null && (!bluetoothAdapter.isEnabled())) {
                showBluetoothEnableDialog();
                return;
            }
            if (!PermissionUtil.hasCoarseLocationPermission(this)) {
                // Handles a missing coarse location permission through the location request
                // prompt, or the settings prompt if requests are marked blocked.
                requestBluetoothPermissionFlow();
                return;
            }
            if (!LocationUtils.isLocationServiceEnabled(this)) {
                showLocationServiceDialog();
                return;
            }
            // 优先使用蓝牙入网流程
            setupInfo.setType(DeviceSetupType.ID);
            // The type is set to ID before setupInfo is put in the extras, so the next screen
            // receives the changed object.
            Intent intent = new Intent(this, X35Connect4GDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            // Values go in as typed, without EncryptionUtil, and without the V, A, M, T or L
            // parts. For example, type index 2, apn "net" and empty user and password give
            // W=2&X=net&Y=&Z=.
            intent.putExtra("extra", String.format("W=%d&X=%s&Y=%s&Z=%s", getSelectedTypeIndex(), apn, user, password));
            intent.putExtra("from", 42);
            // If no activity resolves the intent, execution falls through to the router path below
            // instead of failing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return;
            }
        }
        // Reached for devices without BLE matching, or when the BLE intent can't be resolved.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing power-on screen in the task forward and
        // clears the activities above it.
        IRouter request = Router.build("com.dalvafen.device.activity.X35DevPowerOnActivity");
        request.with("INTENT_SETUP_INFO", setupInfo); //应输入DeviceSetupInfo
        request.with("apn_info", buildApnQuery(apn, getSelectedTypeIndex(), user, password)); //应输入apn信息
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(this);
    }

    /**
     * Builds the query for the router path: a fixed V=3, an empty A, a fixed M=4, T from
     * LanguageUtils.getLanguage(), L from the language table (languageList may be null), W as the
     * type index, then X, Y and Z each passed through EncryptionUtil.encrypt. The trailing empty
     * string adds nothing.
     */
    private String buildApnQuery(String apnValue, int typeIndex, String apnUser, String apnPwd) {
        return "V=3" +
                "&A=" +
                "&M=4" +
                "&T=" + LanguageUtils.getLanguage() +
                "&L=" + LanguageTableUtils.getLanguageCode(languageList) +
                "&W=" + typeIndex +
                "&X=" + EncryptionUtil.encrypt(apnValue) +
                "&Y=" + EncryptionUtil.encrypt(apnUser) +
                "&Z=" + EncryptionUtil.encrypt(apnPwd) +
                "";
    }

    /**
     * Returns the adapter's selected position, clamped to at least 0. The -1 set by
     * onNothingSelected and a missing adapter both map to index 0, the first type.
     */
    private int getSelectedTypeIndex() {
        int index = 0;
        if (typeAdapter != null) {
            index = Math.max(0, typeAdapter.getSelectedPosition());
        }
        return index;
    }

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initUi touches them. setupInfo and
        // languageList are loaded before any click can reach checkAndTurn. The receiver and scan
        // callback are created before onStart, which runs after onCreate and registers them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x35_config_apn);
        unbinder = ButterKnife.bind(this);
        initUi();
        loadSetupData();
        // 初始化蓝牙BLE相关对象
        initBluetoothAndPermissions();
    }

    @Override
    protected void onDestroy() {
        // Drops the bluetooth objects, dismisses and clears every lazily built prompt so none
        // outlives the window, and unbinds the views last.
        super.onDestroy();

        // 蓝牙状态监听广播已在onStop中取消注册, 此处置空
        if (bluetoothReceiver != null) {
            bluetoothReceiver = null;
        }

        // onStop already called unregister on it; only the reference is dropped here.
        if (null != bleScanner) {
            bleScanner = null;
        }

        if (null != bleScanCallback) {
            bleScanCallback = null;
        }

        // 取消弹窗
        Dialog dialog = coarseLocationDialog;
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            coarseLocationDialog = null;
        }

        dialog = bluetoothPermissionDialog;
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            bluetoothPermissionDialog = null;
        }

        dialog = locationServiceDialog;
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            locationServiceDialog = null;
        }

        dialog = bleScanDialog;
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            bleScanDialog = null;
        }

        dialog = locationPermissionDialog;
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            locationPermissionDialog = null;
        }

        dialog = bluetoothEnableDialog;
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            bluetoothEnableDialog = null;
        }

        // Unbinding can happen only once; the binding throws if unbind is called again.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code 102 (location) or 108 (bluetooth scan) that carry at least
        // one grant result go to permissionHelper, whose callback is set in
        // initBluetoothAndPermissions. Everything else, including an empty result from an
        // interrupted request, goes to the superclass.
        if (null != permissionHelper && grantResults.length > 0 && (102 == requestCode
                || 108 == requestCode)) {
            permissionHelper.onResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        // Registers the adapter state receiver and the location-service listener each time the
        // screen becomes visible; onStop undoes both, so they only react while the screen is
        // visible.
        super.onStart();
        // 注册监听蓝牙状态变化的广播
        if (null != bluetoothReceiver) {
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(bluetoothReceiver, filter);
        }

        // Registers only if coarse location permission is already held; otherwise onGranted for
        // code 102 calls this later.
        startBleScan();
    }

    @Override
    protected void onStop() {
        // bleScanner exists only if startBleScan ran while coarse location permission was held, so
        // otherwise there is nothing to unregister.
        super.onStop();

        // 取消注册蓝牙状态监听广播
        if (null != bluetoothReceiver) {
            unregisterReceiver(bluetoothReceiver);
        }

        if (null != bleScanner) {
            bleScanner.unregister();
        }
    }

    /**
     * The ViewBinding wires this to the title cancel view; it goes through the same confirmation
     * as the back key.
     */
    @OnClick({3239})
    protected void onClickCancel(View view) {
        onBackPressed();
    }

    /**
     * Dismisses without clearing the field, so the next show call reuses the same dialog instance;
     * the other dismiss helpers below follow the same pattern.
     */
    private void dismissLocationPermissionDialog() {
        Dialog dialog = locationPermissionDialog;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dismissBluetoothPermissionDialog() {
        Dialog dialog = bluetoothPermissionDialog;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dismissBluetoothEnableDialog() {
        Dialog dialog = bluetoothEnableDialog;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dismissLocationServiceDialog() {
        Dialog dialog = locationServiceDialog;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dismissBleScanDialog() {
        Dialog dialog = bleScanDialog;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void dismissCoarseLocationDialog() {
        Dialog dialog = coarseLocationDialog;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //------ [START] Bluettooth Connect Related Code ------//


    private X35PermissionManagerDialog locationPermissionDialog;
    /**
     * Null when the system gives no BluetoothManager; every enabled check tests for null and then
     * skips the bluetooth-enable prompt.
     */
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver bluetoothReceiver;
    /**
     * Receives the forwarded permission results for request codes 102 and 108.
     */
    private PermissionRequester permissionHelper;
    /**
     * These prompt dialogs are built on first need and reused; onDestroy dismisses and nulls all
     * six.
     */
    private X35OpenFunctionDialog bluetoothEnableDialog;
    /**
     * Created only once coarse location permission is held; it reports location-service changes to
     * bleScanCallback.
     */
    private LocationUtils bleScanner;
    private LocationUtils.LocationServiceListener bleScanCallback;
    private X35OpenFunctionDialog locationServiceDialog;
    private X35OpenFunctionDialog bleScanDialog;
    private X35OpenFunctionDialog coarseLocationDialog;
    private X35PermissionManagerDialog bluetoothPermissionDialog;

    /**
     * Builds the three handlers that keep the check chain moving: the permission result callbacks,
     * the adapter state receiver and the location-service listener. Nothing is registered here;
     * onStart and startBleScan do the registering.
     */
    private void initBluetoothAndPermissions() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (null != bluetoothManager) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        permissionHelper = new PermissionRequester();
        permissionHelper.setCallback(new PermissionRequester.PermissionCallback() {

            @Override
            public void onDenied(int requestCode) {
                // Denied for 102: if the system would no longer show a rationale, the location
                // request is marked as not to be asked again, so later flows go to the settings
                // prompt instead.
                if (102 == requestCode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // 标记 禁止再次申请定位权限
                        HabitCache.markLocationPermissionNotTip();
                    }
                } else if (108 == requestCode) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                        // 标记 禁止再次申请附近的设备权限
                        HabitCache.markBlePermissionNotTip();
                    }
                }
            }

            @Override
            public void onNeverAskAgain(int requestCode) {
                if (102 == requestCode) {
                    // 标记 禁止再次申请定位权限
                    HabitCache.markLocationPermissionNotTip();
                    // 申请定位权限
                    requestBluetoothPermissionFlow();
                } else if (108 == requestCode) {
                    // 标记 禁止再次申请附近的设备权限
                    HabitCache.markBlePermissionNotTip();
                    // 申请附近的设备权限
                    requestLocationPermissionFlow();
                }
            }

            @Override
            public void onGranted(int requestCode) {
                if (102 == requestCode) {
                    // 清除 禁止再次申请定位权限 标记
                    HabitCache.removeLocationPermissionNotTip();
                    startBleScan();
                    // 是否需要开启定位服务
                    if (!LocationUtils.isLocationServiceEnabled(X35ConfigAPNActivity.this)) {
                        // 开启定位服务
                        showLocationServiceDialog();
                    }
                } else if (108 == requestCode) {
                    // 清除 禁止再次申请附近的设备权限 标记
                    HabitCache.removeBlePermissionNotTip();
                    // 检测蓝牙是否开启
                    if (bluetoothAdapter != null && (!bluetoothAdapter.isEnabled())) {
                        // 开启蓝牙
                        showBluetoothEnableDialog();
                    }
                }
            }

        });

        // 监听蓝牙状态变化的广播
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the turning-on and on states go further. A missing extra reads as 0 and
                // returns here, like the off states.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state != BluetoothAdapter.STATE_TURNING_ON
                        && state != BluetoothAdapter.STATE_ON) {
                    return;
                }
                // Once bluetooth is coming on, the enable prompt is no longer needed; the
                // remaining permission and location checks then run in turn.
                dismissBluetoothEnableDialog();
                if (!PermissionUtil.hasBluetoothScanPermission(X35ConfigAPNActivity.this)) {
                    requestLocationPermissionFlow();
                    return;
                }
                if (!PermissionUtil.hasCoarseLocationPermission(X35ConfigAPNActivity.this)) {
                    requestBluetoothPermissionFlow();
                    return;
                }
                if (!LocationUtils.isLocationServiceEnabled(X35ConfigAPNActivity.this)) {
                    showLocationServiceDialog();
                }
            }
        };

        // Runs on each location-service change reported by bleScanner. It dismisses the service
        // prompt without checking the new state, then checks the permissions and ends with the
        // bluetooth-enable prompt if the adapter is off.
        bleScanCallback = new LocationUtils.LocationServiceListener() {
            @Override
            public void onLocationServiceChanged() {
                dismissLocationServiceDialog();
                if (!PermissionUtil.hasBluetoothScanPermission(X35ConfigAPNActivity.this)) {
                    requestLocationPermissionFlow();
                    return;
                }
                if (!PermissionUtil.hasCoarseLocationPermission(X35ConfigAPNActivity.this)) {
                    requestBluetoothPermissionFlow();
                    return;
                }
                if (bluetoothAdapter != null && (!bluetoothAdapter.isEnabled())) {
                    showBluetoothEnableDialog();
                }
            }

        };
    }

    private void loadSetupData() {
        // Null if the extra is missing. The JSON is parsed through a TypeToken so Gson builds a
        // List<LanguageComparison>; an empty read leaves languageList null.
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        String json = FileUtils.readAssetAsString(this, "language_comparison_table.json");
        if (!TextUtils.isEmpty(json)) {
            languageList = JsonUtils.getGson().fromJson(json, new TypeToken<List<LanguageComparison>>() {
            }.getType());
        }
    }

    /**
     * Called from onStart and after the location grant. The scanner is created once and reused,
     * and register runs on each call, paired with unregister in onStop.
     */
    private void startBleScan() {
        // 仅在已有定位权限时注册
        if (PermissionUtil.hasCoarseLocationPermission(X35ConfigAPNActivity.this)) {
            if (bleScanner == null) {
                bleScanner = new LocationUtils(X35ConfigAPNActivity.this);
            }
            bleScanner.register(bleScanCallback);
        }
    }

    /**
     * Four fixed entries whose order defines the index 0 to 3 passed on as W.
     */
    private void initTypeSpinner() {
        if (null != mTypeSpinner) {
            List<String> list = new ArrayList<>();
            list.add(getResources().getString(ResourceIds.apnTypeFirst));
            list.add(getResources().getString(ResourceIds.apnTypeSecond));
            list.add(getResources().getString(ResourceIds.apnTypeThird));
            list.add(getResources().getString(ResourceIds.apnTypeFourth));

            typeAdapter = new ChannelSpinnerAdapter(this, list);

            mTypeSpinner.setAdapter(typeAdapter);
            // Offsets the dropdown by 42dp, converted to pixels for the screen density.
            mTypeSpinner.setDropDownVerticalOffset(DensityUtils.dp2px(this, 42.0f));

            mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is copied into the adapter because getSelectedTypeIndex reads
                    // the adapter, not the spinner.
                    typeAdapter.setSelectedPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    typeAdapter.setSelectedPosition(-1);
                }
            });
        }
    }

    private void initUi() {
        // setODMColor comes from the base class.
        setODMColor(null);

        if (mApnDecTv != null) {
            String text;
            text = getResourceString(ResourceIds.apnDescription);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F74F4F"));

            SpannableString spannableString = new SpannableString(text);
            // Colors only the first character. An empty description would make setSpan throw,
            // because the span end of 1 would exceed the text length.
            spannableString.setSpan(foregroundColorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mApnDecTv.setText(spannableString);
        }
        // 初始化Type Spinner
        initTypeSpinner();
    }

    /**
     * ========================================================= *
     * 蓝牙检测相关弹窗, 判断顺序：蓝牙权限-->蓝牙开关状态--》定位权限--》定位服务开关状态
     */

    private void showLocationPermissionDialog() {
        // Shown when the BLE scan permission is marked as not to be asked again; confirm opens the
        // system permission settings, since the app can no longer ask directly. Texts are set
        // after show on every call, so a reused dialog always gets them.
        if (null == locationPermissionDialog) {
            locationPermissionDialog = new X35PermissionManagerDialog(this);
            locationPermissionDialog.setCallback(new X35PermissionManagerDialog.PermissionManagerListener() {
                @Override
                public void confirm() {
                    dismissLocationPermissionDialog();
                    // 打开系统权限页面
                    PermissionUtil.openPermissionSettings(X35ConfigAPNActivity.this);
                }

                @Override
                public void cancel() {
                    dismissLocationPermissionDialog();
                }
            });
        }

        if (!locationPermissionDialog.isShowing()) {
            locationPermissionDialog.show();
        }

        locationPermissionDialog.setSecondaryText(getResourceString(ResourceIds.blePermissionTitle));
        locationPermissionDialog.setTitle(getResourceString(ResourceIds.blePermissionSettingTip));
        locationPermissionDialog.setNoteText(getResourceString(ResourceIds.blePermissionSettingAction));
        locationPermissionDialog.setPrimaryText(getResourceString(ResourceIds.blePermissionSettingAction));

        String desc = getResourceString(ResourceIds.blePermissionDescription);
        locationPermissionDialog.setDescription(desc);
    }

    private void showBluetoothPermissionDialog() {
        // Same behavior as the dialog above, but with the location-permission texts; shown when
        // location permission is marked as not to be asked again.
        if (null == bluetoothPermissionDialog) {
            bluetoothPermissionDialog = new X35PermissionManagerDialog(this);
            bluetoothPermissionDialog.setCallback(new X35PermissionManagerDialog.PermissionManagerListener() {
                @Override
                public void confirm() {
                    dismissBluetoothPermissionDialog();
                    // 打开系统权限页面
                    PermissionUtil.openPermissionSettings(X35ConfigAPNActivity.this);
                }

                @Override
                public void cancel() {
                    dismissBluetoothPermissionDialog();
                }
            });
        }

        if (!bluetoothPermissionDialog.isShowing()) {
            bluetoothPermissionDialog.show();
        }

        bluetoothPermissionDialog.setSecondaryText(getResourceString(ResourceIds.locationPermissionTitle));
        bluetoothPermissionDialog.setTitle(getResourceString(ResourceIds.locationPermissionSettingTip));
        bluetoothPermissionDialog.setNoteText(getResourceString(ResourceIds.locationPermissionSettingAction));
        bluetoothPermissionDialog.setPrimaryText(getResourceString(ResourceIds.locationPermissionSettingAction));

        String desc = getResourceString(ResourceIds.locationPermissionDescription);
        bluetoothPermissionDialog.setDescription(desc);
    }

    private void requestLocationPermissionFlow() {
        // Entry point for a missing bluetooth-scan permission. If it is marked as not to be asked
        // again, this leads to settings; otherwise it shows the prompt whose confirm requests the
        // permission with code 108.
        if (HabitCache.isBlePermissionNotTip()) {
            // 弹窗提示设置蓝牙权限
            showLocationPermissionDialog();
        } else {
            // 弹窗申请蓝牙权限
            showBleScanPermissionDialog();
        }
    }

    private void requestBluetoothPermissionFlow() {
        // Entry point for a missing coarse location permission. If it is marked, this shows the
        // settings prompt; otherwise it shows the prompt whose confirm requests the permission
        // with code 102.
        if (HabitCache.isLocationPermissionNotTip()) {
            // 弹窗提示设置定位权限
            showBluetoothPermissionDialog();
        } else {
            // 弹窗申请定位权限
            showCoarseLocationDialog();
        }
    }

    private void showBluetoothEnableDialog() {
        // Confirm asks the system to enable bluetooth through ACTION_REQUEST_ENABLE; the adapter
        // state receiver reacts when the state turns on.
        if (bluetoothEnableDialog == null) {
            bluetoothEnableDialog = new X35OpenFunctionDialog(this);
            bluetoothEnableDialog.setCallback(new X35OpenFunctionDialog.OpenFunctionListener() {
                @Override
                public void confirm() {
                    dismissBluetoothEnableDialog();
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 0x1234);
                }

                @Override
                public void cancel() {
                    dismissBluetoothEnableDialog();
                }
            });
        }

        if (!bluetoothEnableDialog.isShowing()) {
            bluetoothEnableDialog.show();
        }

        bluetoothEnableDialog.setFooterText(getResourceString(ResourceIds.bluetoothOpenTitle));
        bluetoothEnableDialog.setTexts(getResourceString(ResourceIds.bluetoothOpenTip), getResourceString(ResourceIds.bluetoothOpenDescription));
        bluetoothEnableDialog.setIconRes(R.mipmap.ic_bluetooth);
        bluetoothEnableDialog.setButtonText(getResourceString(ResourceIds.openFunctionButton));
    }

    private void showLocationServiceDialog() {
        // Confirm opens the system location-source settings; if registered, the location-service
        // listener reacts when the setting changes.
        if (locationServiceDialog == null) {
            locationServiceDialog = new X35OpenFunctionDialog(this);
            locationServiceDialog.setCallback(new X35OpenFunctionDialog.OpenFunctionListener() {
                @Override
                public void confirm() {
                    dismissLocationServiceDialog();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                    dismissLocationServiceDialog();
                }
            });
        }

        if (!locationServiceDialog.isShowing()) {
            locationServiceDialog.show();
        }

        locationServiceDialog.setFooterText(getResourceString(ResourceIds.locationServiceTitle));
        locationServiceDialog.setTexts(getResourceString(ResourceIds.locationServiceTip), getResourceString(ResourceIds.locationServiceDescription));
        locationServiceDialog.setIconRes(R.mipmap.ic_location);
        locationServiceDialog.setButtonText(getResourceString(ResourceIds.openFunctionButton));
    }

    private void showBleScanPermissionDialog() {
        // Shown while the scan permission can still be requested. Confirm requests it and calls
        // permissionHelper.startRequest(108); the result later comes back through
        // onRequestPermissionsResult with the same code.
        if (bleScanDialog == null) {
            bleScanDialog = new X35OpenFunctionDialog(this);
            bleScanDialog.setCallback(new X35OpenFunctionDialog.OpenFunctionListener() {
                @Override
                public void confirm() {
                    dismissBleScanDialog();
                    // requestPermissions returns at once and delivers its result later, so
                    // startRequest still runs before that result arrives.
                    requestPermissions(PermissionConstants.BLUETOOTH_SCAN_PERMISSIONS, 108);
                    permissionHelper.startRequest(108);
                }

                @Override
                public void cancel() {
                    dismissBleScanDialog();
                }
            });
        }

        if (!bleScanDialog.isShowing()) {
            bleScanDialog.show();
        }

        bleScanDialog.setFooterText(getResourceString(ResourceIds.blePermissionTitle));
        bleScanDialog.setTexts(getResourceString(ResourceIds.blePermissionRequestTip));
        bleScanDialog.setIconRes(R.mipmap.ic_bluetooth);
        bleScanDialog.setButtonText(getResourceString(ResourceIds.openFunctionButton));
    }

    private void showCoarseLocationDialog() {
        // Location counterpart of the scan prompt, using code 102; requestPermissions is an API 23
        // method, hence the annotation on confirm.
        if (coarseLocationDialog == null) {
            coarseLocationDialog = new X35OpenFunctionDialog(this);
            coarseLocationDialog.setCallback(new X35OpenFunctionDialog.OpenFunctionListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void confirm() {
                    dismissCoarseLocationDialog();
                    requestPermissions(PermissionConstants.LOCATION_PERMISSIONS, 102);
                    permissionHelper.startRequest(102);
                }

                @Override
                public void cancel() {
                    dismissCoarseLocationDialog();
                }
            });
        }

        if (!coarseLocationDialog.isShowing()) {
            coarseLocationDialog.show();
        }

        coarseLocationDialog.setFooterText(getResourceString(ResourceIds.locationPermissionRequestTitle));
        coarseLocationDialog.setTexts(getResourceString(ResourceIds.locationPermissionDescription));
        coarseLocationDialog.setIconRes(R.mipmap.ic_location);
        coarseLocationDialog.setButtonText(getResourceString(ResourceIds.openFunctionButton));
    }
    //------ [END] Bluettooth Connect Related Code ------//
}
