/*
 * Builds the add-device menu from the configured device kinds and sends each tap to the matching
 * setup screen, optionally listing nearby Bluetooth devices in a dialog. init runs initDeviceState
 * first, and through createAdapters that sets tipContent, columns, standAloneUnion, the static
 * uiUpgrade and DeviceSetupInfo.passwordSetupType; initViews then reads tipContent, so the two
 * must keep that order. Main-list and bottom-list taps both end in onDeviceTypeClick. When
 * ListConstants.ODM_BLE_NEARBY_SCAN_STYLE is set, a Bluetooth state receiver and the onResume,
 * onPause and onDestroy hooks start, stop and release scanning, and each result feeds the
 * nearby-device dialog.
 */
package com.dalvafen.device.activity.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddBluetoothDeviceActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.discover.AddGatewayDeviceActivity;
import com.dalvafen.device.activity.discover.AddIntegrationDeviceActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivity;
import com.dalvafen.device.activity.discover.AddTableNVRDeviceActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV4Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.wired.SelectTypeAddDevice;
import com.dalvafen.device.adapter.DeviceTypeBottomRecyclerAdapter;
import com.dalvafen.device.adapter.DeviceTypeRecyclerAdapter2;
import com.dalvafen.device.decoration.DeviceTypeDecoration;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.dialog.BleDeviceListDialog;
import com.dalvafen.device.dialog.X35OpenBluetoothDialog;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.dalvafen.device.pojo.DeviceTypeInfo.MultipleButton;
import com.dalvafen.device.receiver.bluetooth.controller.BleScanController;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelist.helper.ActionTracker;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ScanHelper;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for both adapters; bottom-list clicks are passed on to the same
 * onDeviceTypeClick used by the main list.
 */
public class AddDeviceTypeActivity extends DeviceTaskActivity implements DeviceTypeRecyclerAdapter2.OnItemClickListener,
        DeviceTypeBottomRecyclerAdapter.OnItemClickListener {

    /**
     * Static, so it is shared by every instance and read through isNotOriginUi; createAdapters
     * overwrites it only when the configured index is in range, otherwise the previous value
     * stays.
     */
    public static UIUpgrade uiUpgrade = UIUpgrade.Origin;

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.add_device_bottom_rv)
    RecyclerView mAddDeviceBottomRv;
    @BindView(R2.id.add_device_tip_content_tv)
    TextView mAddDeviceTipContentTv;
    @BindView(R2.id.add_device_root_ll)
    LinearLayout mRootLl;
    /**
     * Filled by createAdapters from a CONTENT_TIP kind with item type 1; when non-empty the bottom
     * list is hidden and initViews shows this text instead.
     */
    private String tipContent;
    /**
     * When true, WIRELESS_V2 taps open CodeScanV4Activity even if the item has a guide page.
     */
    private boolean standAloneUnion;
    /**
     * Replaced by the configured column count, with zero or negative values turned into 1; 1
     * selects a linear list, anything larger a grid.
     */
    private int columns = 2;
    /**
     * Starts true for the collapsed menu; a tap on an item of type 5 sets it false and rebuilds
     * the list with the folded entries.
     */
    private boolean showMainList = true;

    /**
     * Set true in initBluetoothScan and cleared when a result for request code 108 arrives without
     * scan permission, so onResume stops asking for it.
     */
    private boolean bleScanEnabled;
    /**
     * True between onStop and onResume; the Bluetooth state receiver ignores broadcasts while it
     * is set.
     */
    private boolean stopped;

    /**
     * Holds a SHARE_DEVICE item whose tap waited on a permission request; a granted result for
     * request code 103 replays the click with it.
     */
    private DeviceTypeInfo pendingDeviceType;

    @BindView(R2.id.onlineTv)
    TextView onlineTv;

    private BleScanController.ScanCallback bluetoothScanCallback;
    private BroadcastReceiver bluetoothStateReceiver;
    private BluetoothAdapter bluetoothAdapter;

    private ConfirmDialog2 loginDialog;
    private ConfirmDialog2 permissionDialog;
    private X35OpenBluetoothDialog openBluetoothDialog;
    private BleDeviceListDialog nearbyDeviceDialog;

    /**
     * Does nothing unless the nearby-scan flag is set. The adapter stays null when no
     * BluetoothManager is returned, and every later use checks for that. The receiver registered
     * here is unregistered in onDestroy under the same flag, and a scan starts at once only if
     * Bluetooth is already on and scan permission is held.
     */
    private void initBluetoothScan() {
        if (ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            bleScanEnabled = true;
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (null != manager) {
                bluetoothAdapter = manager.getAdapter();
            }

            if (!PermissionUtil.hasCoarseLocationPermission(this)) {
                PermissionUtil.requestCoarseLocationPermission(this);
            }

            bluetoothScanCallback = new BleScanController.ScanCallback() {
                @Override
                public void onDeviceFound(BleScanController.ScanDevice tmpDevice) {
                    // Results are dropped while isDialogShowing() reports true or the activity is
                    // finishing.
                    if (isDialogShowing() || isFinishing()) {
                        return;
                    }
                    // 添加到列表
                    BleDeviceListDialog.ListItem item = new BleDeviceListDialog.ListItem();
                    // The tag keeps the scanned code content, which onConfirm later parses into a
                    // CodeExtra.
                    item.tag = tmpDevice.getCodeContent();
                    tmpDevice.getDeviceName();
                    tmpDevice.getDeviceId();
                    item.deviceId = tmpDevice.getDeviceId();
                    showNearbyDevice(item);
                }

                @Override
                public void onScanFailed(int err) {
                }
            };

            bluetoothStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (stopped) {
                        return;
                    }
                    // A missing extra reads as 0, which matches no case and ends in the default
                    // branch.
                    int tmpState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (tmpState) {
                        // Both the turning-on and on states close the open-Bluetooth prompt; the
                        // isEnabled check means a scan starts only once the adapter reports on,
                        // and the isScanning check keeps a repeated broadcast from starting a
                        // second scan.
                        case BluetoothAdapter.STATE_TURNING_ON:
                        case BluetoothAdapter.STATE_ON:
                        {
                            if (openBluetoothDialog != null && openBluetoothDialog.isShowing()) {
                                openBluetoothDialog.dismiss();
                            }

                            // 开始扫描蓝牙
                            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()
                                    && !BleScanController.getInstance(context).isScanning()
                                    && PermissionUtil.hasBluetoothScanPermission(context)) {
                                BleScanController.getInstance(context).startScan(bluetoothScanCallback);
                            }
                            break;
                        }

                        // Turning Bluetooth off empties and closes the nearby list so no stale
                        // devices remain, then stops any running scan.
                        case BluetoothAdapter.STATE_TURNING_OFF:
                        case BluetoothAdapter.STATE_OFF:
                            if (nearbyDeviceDialog != null && nearbyDeviceDialog.isShowing()) {
                                nearbyDeviceDialog.clearItems();
                                nearbyDeviceDialog.dismiss();
                            }
                            // 关闭蓝牙扫描
                            if (BleScanController.getInstance(context).isScanning()) {
                                BleScanController.getInstance(context).stopScan();
                            }
                            break;

                        default:
                            break;
                    }
                }
            };
            IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(bluetoothStateReceiver, stateFilter);

            if (null != bluetoothAdapter && bluetoothAdapter.isEnabled() && PermissionUtil.hasBluetoothScanPermission(this)) {
                BleScanController.getInstance(this).startScan(bluetoothScanCallback);
            }
        }
    }

    /**
     * Ignores null items and items the dialog already contains. The dialog is created once, with
     * its listener attached at creation, reopened if it was dismissed, and each new item is
     * appended.
     */
    private void showNearbyDevice(BleDeviceListDialog.ListItem item) {
        if (item == null) {
            return;
        }
        if (nearbyDeviceDialog != null && nearbyDeviceDialog.containsItem(item)) {
            return;
        }
        if (nearbyDeviceDialog == null) {
            nearbyDeviceDialog = new BleDeviceListDialog(this);
            nearbyDeviceDialog.show();
            nearbyDeviceDialog.setListener(new BleDeviceListDialog.SelectionListener() {
                @Override
                public void onCancel() {
                    // Stopping and clearing happen only while a scan is running; a cancel after
                    // scanning has stopped leaves the list as it is.
                    if (BleScanController.getInstance(AddDeviceTypeActivity.this).isScanning()) {
                        BleScanController.getInstance(AddDeviceTypeActivity.this).stopScan();
                        // 停止扫描并清空列表
                        nearbyDeviceDialog.clearItems();
                    }
                }

                @Override
                public void onDetail(BleDeviceListDialog.ListItem curItem) {
                }

                @Override
                public void onConfirm(BleDeviceListDialog.ListItem curItem) {
                    // Builds setup info for QR pairing over Bluetooth with one channel, user
                    // "admin", an empty password and the id parsed from the item's code, then
                    // hands it to X35ConfigWifiActivity under "INTENT_SETUP_INFO".
                    nearbyDeviceDialog.dismiss();
                    setupInfo = new DeviceSetupInfo();
                    CodeExtra codeExtra = new CodeExtra(curItem.tag);
                    setupInfo.setCodeExtra(codeExtra);
                    setupInfo.setEseeId(codeExtra.getEseeId());
                    setupInfo.setUseBluePair(true);
                    setupInfo.setChannelCount(1);
                    setupInfo.setDevicePassword("");
                    setupInfo.setDeviceUser("admin");
                    setupInfo.setType(DeviceSetupType.QR);

                    Intent intent = new Intent(AddDeviceTypeActivity.this, X35ConfigWifiActivity.class);
                    intent.putExtra("INTENT_SETUP_INFO", setupInfo);
                    startActivity(intent);
                }
            });
        }
        if (!nearbyDeviceDialog.isShowing()) {
            nearbyDeviceDialog.show();
        }
        nearbyDeviceDialog.addItem(item);
    }

    /**
     * Shown when a SCAN_DEVICE item is tapped in local mode. The dialog is built and styled once
     * and reused. Confirm finishes every activity tracked by AppManager and routes to the login
     * screen by class name with CLEAR_TOP and SINGLE_TOP.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog2(this);
            loginDialog.show();
            loginDialog.messageTv.setText(ResourceIds.loginRequiredTip);
            loginDialog.confirmTv.setText(ResourceIds.loginText);
            loginDialog.confirmTv.setTextColor(getResources().getColor(R.color.dialog_confirm_color));
            loginDialog.cancelTv.setText(ResourceIds.cancelText);
            loginDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    AppManager.getInstance().finishAll();
                    IRouter routeRequest = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
                    routeRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    routeRequest.go(AddDeviceTypeActivity.this);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void onDismiss(boolean isConfirm) {

                }
            });
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * Shown when the result for request code 103 is not granted; confirm opens the app's
     * permission settings, and the dialog is reused on later denials.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(this);
            permissionDialog.show();
            permissionDialog.messageTv.setText(ResourceIds.cameraPermissionTip);
            permissionDialog.cancelTv.setText(ResourceIds.cancelText);
            permissionDialog.confirmTv.setText(ResourceIds.goSettingsText);
            permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.openPermissionSettings(AddDeviceTypeActivity.this);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void onDismiss(boolean isConfirm) {

                }
            });
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * 开启蓝牙弹窗
     */
    private void showOpenBluetoothDialog() {
        // Confirm asks the system to enable Bluetooth with request code 4660, and only when
        // connect permission is held. Creating the dialog clears HabitCache's first-request flag,
        // and onResume checks that flag, so this prompt appears on its own only once. The state
        // receiver closes it when Bluetooth turns on.
        if (openBluetoothDialog == null) {
            openBluetoothDialog = new X35OpenBluetoothDialog(this);
            openBluetoothDialog.show();
            openBluetoothDialog.setCallback(new X35OpenBluetoothDialog.OpenBluetoothListener() {
                @Override
                public void confirm() {
                    if (PermissionUtil.hasBluetoothConnectPermission(AddDeviceTypeActivity.this)) {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableIntent, 4660);
                    }
                }

                @Override
                public void cancel() {
                    openBluetoothDialog.dismiss();
                }
            });
            HabitCache.setFirstRequestBluetoothPermission(false);
        }
        if (!openBluetoothDialog.isShowing()) {
            openBluetoothDialog.show();
        }
    }

    /**
     * Runs from init and again after the expand item is tapped. A null adapter, meaning no usable
     * configuration, leaves the views untouched.
     */
    private void initDeviceState() {
        int space = getResources().getDimensionPixelSize(R.dimen.device_type_item_space);

        RecyclerView.Adapter adapter = createAdapters(space);
        if (adapter == null) {
            return;
        }
        // With no main entries the list and its parent are hidden, and the bottom list's top
        // margin is set to its bottom margin; a failed cast of the layout params is caught and
        // logged.
        if (adapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
            if (parent != null) {
                parent.setVisibility(View.GONE);
            }
            try {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mAddDeviceBottomRv.getLayoutParams();
                params.topMargin = params.bottomMargin;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // A single column uses a linear list, and the separate DeviceTypeDecoration applies only
        // to the Origin UI.
        if (columns == 1) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (!isNotOriginUi()) {
                mRecyclerView.addItemDecoration(new DeviceTypeDecoration(this, space));
            }
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, columns));
            // 解析Grid间距
            mRecyclerView.setHasFixedSize(true);
            // In the Origin UI with 2 columns and left-to-right layout, position 0 gets right =
            // space and position 1 gets right = 0, so a gap appears only between columns. In other
            // UIs each item also gets top = space, the first column gets left = space and the last
            // column gets right = space, so outer edges are padded too. Right-to-left layout swaps
            // left and right.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                // Read once from the default locale when the decoration is created.
                private boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int itemPosition = parent.getChildAdapterPosition(view);
                    if (isNotOriginUi()) {
                        outRect.top = space;
                        if ((itemPosition) % columns == 0) {
                            // 左边
                            if (rtl) {
                                outRect.right = space;
                            } else {
                                outRect.left = space;
                            }
                        }
                    }

                    // 统一
                    outRect.bottom = space;
                    // 右边
                    if ((itemPosition + 1) % columns == 0) {
                        if (rtl) {
                            outRect.left = isNotOriginUi() ? space : 0;
                        } else {
                            outRect.right = isNotOriginUi() ? space : 0;
                        }
                    } else {
                        if (rtl) {
                            outRect.left = space;
                        } else {
                            outRect.right = space;
                        }
                    }
                }
            });
        }
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * True for any configured UI style other than Origin; it reads the static uiUpgrade, so the
     * answer depends on the last createAdapters run.
     */
    public static boolean isNotOriginUi() {
        return uiUpgrade.isNot(UIUpgrade.Origin);
    }

    /**
     * Maps a configured way number to a device type; unknown numbers give null, and so does 2 when
     * the chip check fails, because its break falls through to the final return. Callers skip null
     * results.
     */
    private DeviceType toDeviceType(int way) {
        switch (way) {
            case 0:
                return DeviceType.WIRELESS;
            case 1:
                return DeviceType.GATEWAY;
            case 2:
                if (jaodmManager.getJaMe().isCChipSupport()) {
                    return DeviceType.BLUETOOTH;
                }
                break;
            case 3:
                return DeviceType.NVR;
            case 4:
                return DeviceType.ID;
            case 5:
                return DeviceType.LAN;
            case 6:
                return DeviceType.TABLENVR;
            case 7:
                return DeviceType.WIRELINE;
            case 8:
                return DeviceType.CONTENT_TIP;
            case 9:
                return DeviceType.SHARE_DEVICE;
            case 10:
                return DeviceType.WIRELESS_V2;
            case 20:
                return DeviceType.MULTIPLE;
            case 21:
                return DeviceType.MULTIPLE_HUAYI;
            case 22:
                return DeviceType.MULTIPLE_INTEGRATION;
            case 23:
                return DeviceType.SCAN_DEVICE;
            case 24:
                return DeviceType.TUYA_DEVICE;
            case 25:
                return DeviceType.LINKVISUAL_SCAN;
            default:
                break;
        }

        return null;
    }

    /**
     * Looks up only the first name; returns 0 when the list is null or empty, when the first entry
     * is blank, or when no mipmap of that name exists.
     */
    private int getMipmapId(List<String> icons) {
        if (icons != null && icons.size() > 0 && !TextUtils.isEmpty(icons.get(0))) {
            return getResources().getIdentifier(icons.get(0), "mipmap", getPackageName());
        }
        return 0;
    }

    /**
     * Skips blank names and names that do not resolve, and returns null rather than an empty list
     * when nothing resolves; for ["a", "", "b"] with only "b" present the result is [id of b].
     */
    private List<Integer> getMipmapIds(List<String> icons) {
        List<Integer> ids = null;
        if (icons != null && icons.size() > 0) {
            for (String icon : icons) {
                if (TextUtils.isEmpty(icon)) {
                    continue;
                }
                int id = this.getResources().getIdentifier(icon, "mipmap", this.getPackageName());
                if (id == 0) {
                    continue;
                }
                if (ids == null) {
                    ids = new ArrayList<>();
                }
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Same rules as getMipmapIds but resolves string resources; despite the parameter name, the
     * entries are string resource names.
     */
    private List<Integer> getStringIds(List<String> icons) {
        List<Integer> ids = null;
        if (icons != null && icons.size() > 0) {
            for (String icon : icons) {
                if (TextUtils.isEmpty(icon)) {
                    continue;
                }
                int id = this.getResources().getIdentifier(icon, "string", this.getPackageName());
                if (id == 0) {
                    continue;
                }
                if (ids == null) {
                    ids = new ArrayList<>();
                }
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Default screen for each type, used when onDeviceTypeClick picks no other target; types not
     * listed here, such as MULTIPLE or SCAN_DEVICE, give null.
     */
    private static Class<?> getActivityClass(DeviceType type) {
        switch (type) {
            case WIRELESS:
                return AddCommonDeviceActivity.class;
            case NVR:
                return AddIDDeviceActivity.class;
            case TABLENVR:
                return AddTableNVRDeviceActivity.class;
            case LAN:
                return AddLanDeviceActivity.class;
            case SHARE_DEVICE:
                return CodeScanActivity.class;
            case BLUETOOTH:
                return AddBluetoothDeviceActivity.class;
            case ID:
                return AddIDDeviceActivity.class;
            case GATEWAY:
                return AddGatewayDeviceActivity.class;
            case MULTIPLE_HUAYI:
                return AddCommonDeviceActivity.class;
            case WIRELESS_V2:
                return AddCommonDeviceActivity.class;
            case MULTIPLE_INTEGRATION:
                return AddIntegrationDeviceActivity.class;
            default:
                break;
        }
        return null;
    }

    /**
     * Reads the configured kinds and returns the main-list adapter, or null when the configuration
     * or its kinds list is missing. Along the way it sets standAloneUnion, columns, the static
     * uiUpgrade and DeviceSetupInfo.passwordSetupType, fills tipContent, and builds and attaches a
     * fresh bottom adapter.
     */
    private RecyclerView.Adapter createAdapters(int space) {
        JAAddDeviceKinds addDeviceInfo = jaodmManager.getJaAddDeviceKinds();
        if (addDeviceInfo == null) {
            return null;
        }
        List<JAAddDeviceKinds.KindsBean> kinds = addDeviceInfo.getKinds();
        if (kinds == null) {
            return null;
        }
        standAloneUnion = addDeviceInfo.isStandAloneUseUnionEntrance();
        // Assigns and tests in one step, so a configured 0 or a negative count ends up as 1.
        if ((columns = addDeviceInfo.getColumns()) <= 0) {
            columns = 1;
        }
        int addType = addDeviceInfo.getAddDeviceType();
        // The configured number is used as an enum ordinal; out-of-range values leave the earlier
        // style in place.
        if (addType >= 0 && addType < UIUpgrade.values().length) {
            uiUpgrade = UIUpgrade.values()[addType];
        }
        int passwordWay = addDeviceInfo.getPasswordConfigWay();
        if (passwordWay >= 0 && passwordWay < PasswordSetupType.values().length) {
            DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[passwordWay];
        }
        DeviceTypeRecyclerAdapter2 adapter = new DeviceTypeRecyclerAdapter2(this, columns, space);
        adapter.setOnItemClickListener(this);

        DeviceTypeBottomRecyclerAdapter bottomAdapter = new DeviceTypeBottomRecyclerAdapter(this);
        bottomAdapter.setOnItemClickListener(this);
        mAddDeviceBottomRv.setLayoutManager(new LinearLayoutManager(this));

        float scale = addDeviceInfo.getScale();
        if (scale > 0) {
            // 设置比例
            adapter.setScale(scale);
        }
        int imageHeight = addDeviceInfo.getPicHeight();
        if (imageHeight > 0) {
            adapter.setImageSize(imageHeight);
        }

        // 折叠项之前的条目才加入主列表
        boolean toAdd = true;
        // Each kind is resolved into a DeviceTypeInfo and placed by its item type. Collapsed
        // (showMainList true), with types [0, 0, 5, 0, 3], the list gets 0, 0 and the type-5
        // expander, and the later 0 is dropped because toAdd is now false. Expanded, it gets 0, 0,
        // 0, plus the type-3 kind shown as type 4.
        for (JAAddDeviceKinds.KindsBean kind : kinds) {
            DeviceType type = toDeviceType(kind.getConfigWay());
            // Unknown ways and TUYA_DEVICE kinds are never shown.
            if (type == null || type == DeviceType.TUYA_DEVICE) {
                continue;
            }
            // A tip kind supplies only text and is never added as an item; a name that does not
            // resolve leaves tipContent unchanged.
            if (kind.getItemType() == 1 && type == DeviceType.CONTENT_TIP && !TextUtils.isEmpty(kind.getName())) {
                int tipId = getResources().getIdentifier(kind.getName(), "string", getPackageName());
                if (tipId > 0) {
                    tipContent = getString(tipId);
                }
                continue;
            }
            try {
                int nameId = 0;
                if (!TextUtils.isEmpty(kind.getName())) {
                    nameId = getResources().getIdentifier(kind.getName(), "string", getPackageName());
                } else {
                    // Without a configured name, only ID and LAN get default names; other types
                    // keep 0.
                    if (type == DeviceType.ID) {
                        nameId = ResourceIds.idDeviceName;
                    } else if (type == DeviceType.LAN) {
                        nameId = ResourceIds.lanDeviceName;
                    }
                }
                int discId = !TextUtils.isEmpty(kind.getDescription()) ? getResources().getIdentifier(kind.getDescription(), "string", getPackageName()) : 0;
                int imageId = !TextUtils.isEmpty(kind.getImage()) ? getResources().getIdentifier(kind.getImage(), "mipmap", getPackageName()) : 0;
                List<Integer> lightImageIds = this.getMipmapIds(kind.getLightFlashImages());
                List<Integer> lightTextIds = this.getStringIds(kind.getLightFlashTexts());
                List<Integer> btnIds = this.getStringIds(kind.getLightFlashBtns());
                int resetImageId = this.getMipmapId(kind.getResetImages());
                List<Integer> resetTextIds = this.getStringIds(kind.getResetTexts());
                int networkImageId = this.getMipmapId(kind.getNetworkedImages());
                List<Integer> networkTextIds = this.getStringIds(kind.getNetworkedTexts());
                int interfaceImageId = this.getMipmapId(kind.getNetworkInterfaceImages());
                List<Integer> interfaceTextIds = this.getStringIds(kind.getNetworkInterfaceTexts());
                List<MultipleButton> multipleButtons = null;
                if (kind.getNetworkInterfaceBtns() != null) {
                    // Buttons whose name resolves to no string or whose way maps to no type are
                    // left out; the list stays null if none remain.
                    for (JAAddDeviceKinds.KindsBean.NetworkInterfaceBtnBean btn : kind.getNetworkInterfaceBtns()) {
                        int textId = this.getResources().getIdentifier(btn.getName(), "string", this.getPackageName());
                        if (textId == 0) {
                            continue;
                        }
                        DeviceType buttonType = this.toDeviceType(btn.getConfigWay());
                        if (buttonType == null) {
                            continue;
                        }
                        MultipleButton multipleButton = new MultipleButton();
                        multipleButton.setTextId(textId);
                        multipleButton.setType(buttonType);
                        if (multipleButtons == null) {
                            multipleButtons = new ArrayList<>();
                        }
                        multipleButtons.add(multipleButton);
                    }
                }
                DeviceTypeInfo info = new DeviceTypeInfo(type, nameId, discId, imageId, lightImageIds, lightTextIds, resetImageId, resetTextIds);
                info.setGuideBtns(btnIds);
                info.setNetworkId(networkImageId);
                info.setNetworkTextIds(networkTextIds);
                info.setNetworkInterfaceId(interfaceImageId);
                info.setNetworkInterfaceTextIds(interfaceTextIds);
                info.setTargetClass(AddDeviceTypeActivity.getActivityClass(type));
                info.setMultipleButtons(multipleButtons);
                info.setLightFlashImageSize(kind.getLightFlashImageSize());
                info.setResetImageSize(kind.getResetImageSize());
                // Base layout: 3 for non-Origin styles, 2 for a grid, 1 for a linear list; the
                // branches below may override it.
                if (isNotOriginUi()) {
                    info.setItemType(3);
                } else if (columns > 1) {
                    info.setItemType(2);
                } else {
                    info.setItemType(1);
                }
                // Item type 1 goes to the bottom list; in LevelV2 the first such item is preceded
                // by a title row of type 4, added only while the bottom list is still empty.
                if (kind.getItemType() == 1) {
                    info.setItemType(uiUpgrade.is(UIUpgrade.LevelV2) ? 3 : 0);

                    if (uiUpgrade.is(UIUpgrade.LevelV2) && bottomAdapter.getItemCount() == 0) {
                        DeviceTypeInfo divider = new DeviceTypeInfo(null, ResourceIds.bottomListTitle, 0, 0, null, null, 0, null);
                        divider.setItemType(4);
                        bottomAdapter.addItem(divider);
                    }
                    bottomAdapter.addItem(info);
                } else {
                    // Type-3 kinds appear, as type 4, only in the expanded view.
                    if (kind.getItemType() == 3) {
                        if (!showMainList && toAdd) {
                            info.setItemType(4);
                            adapter.addItem(info);
                        }
                        continue;
                    }
                    // In the expanded view every remaining kind except the type-5 expander is
                    // added.
                    if (!showMainList) {
                        if (kind.getItemType() != 5) {
                            adapter.addItem(info);
                        }
                        continue;
                    }
                    if (kind.getItemType() == 5) {
                        info.setItemType(5);
                        toAdd = false;
                        adapter.addItem(info);
                    } else if (toAdd) {
                        adapter.addItem(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A tip replaces the bottom list entirely.
        if (TextUtils.isEmpty(tipContent)) {
            mAddDeviceBottomRv.setAdapter(bottomAdapter);
        } else {
            mAddDeviceBottomRv.setVisibility(View.GONE);
        }
        return adapter;
    }

    /**
     * Reads tipContent, so it must run after initDeviceState has built the adapters; a tip is
     * shown with a leading "*".
     */
    private void initViews() {
        setBackButton();

        mCommonTitleTv.setText(ResourceIds.addDeviceTitle);

        if (!TextUtils.isEmpty(tipContent)) {
            mAddDeviceTipContentTv.setVisibility(View.VISIBLE);
            mAddDeviceTipContentTv.setText("*" + tipContent);
        }
        if (uiUpgrade.is(UIUpgrade.Integration)) {
            mRootLl.setBackgroundColor(getResources().getColor(R.color.integration_bg_color));
        }

        onlineTv.setText(getResources().getString(ResourceIds.onlineServiceText));
        onlineTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        onlineTv.getPaint().setAntiAlias(true);

        //在线客服隐藏
        if (jaodmManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            onlineTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_type;
    }

    /**
     * Opens the smart-scan or the code-scan screen by class name through the router, passing
     * otherAddWay = false in both cases.
     */
    private void startScanActivity(boolean smartScan) {
        if (smartScan) {
            final IRouter routeRequest = Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity");
            routeRequest.with("otherAddWay", Boolean.FALSE);
            routeRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            routeRequest.go(AddDeviceTypeActivity.this);
        } else {
            final IRouter request = Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity");
            request.with("otherAddWay", Boolean.FALSE);
            request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            request.go(AddDeviceTypeActivity.this);
        }
    }

    /**
     * Starts with AddDeviceGuideActivity when the item has a guide page, lets each type override
     * that, then falls back to the item's target class; with a target, the item is sent under
     * "INTENT_DEVICE_TYPE". The expander, SCAN_DEVICE, LINKVISUAL_SCAN and SHARE_DEVICE without
     * permission return before that. onRequestPermissionsResult also calls this, with a null view
     * and position -1.
     */
    @Override
    public void onDeviceTypeClick(View view, int position, DeviceTypeInfo info) {
        if (info.getItemType() == 5) {
            showMainList = false;
            initDeviceState();
            return;
        }
        Class<?> target = null;

        if (info.hasGuidePage()) {
            target = AddDeviceGuideActivity.class;
        }
        switch (info.getType()) {
            case WIRELESS:
                break;
            case MULTIPLE:
                // Wired-capable MULTIPLE items go to SelectTypeAddDevice even when they have a
                // guide page.
                if (info.isSupportAddViaWireline()) {
                    target = SelectTypeAddDevice.class;
                }
                break;
            case NVR:
            case TABLENVR:
            case LAN:
            case ID:
                if (info.hasGuidePage()) {
                    target = AddDeviceHintActivity.class;
                }
                break;
            case GATEWAY:
                break;
            case BLUETOOTH:
                break;
            case WIRELESS_V2:
                if (standAloneUnion) {
                    target = CodeScanV4Activity.class;
                } else if (info.hasGuidePage()) {
                    target = AddDeviceGuideV2Activity.class;
                }
                break;
            case MULTIPLE_HUAYI:
                break;
            case MULTIPLE_INTEGRATION:
                if (info.hasGuidePage()) {
                    target = AddDeviceExplainActivity.class;
                }
                break;
            case SCAN_DEVICE:
                // In local mode a login prompt appears instead; otherwise reset pairing starts
                // with an empty id, one channel, device type 0, user "admin", an empty password,
                // the reset flag off and the unknown-id flag on.
                if (ApiManager.peekInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                } else {
                    Intent resetIntent = new Intent(this, ResetQrPairDeviceActivity.class);
                    setupInfo = new DeviceSetupInfo();
                    setupInfo.setEseeId("");
                    setupInfo.setChannelCount(1);
                    setupInfo.setDeviceType(0);
                    setupInfo.setDeviceUser("admin");
                    setupInfo.setDevicePassword("");
                    resetIntent.putExtra("bundle_device_setup_info", setupInfo);
                    resetIntent.putExtra("bundle_reset_device", false);
                    resetIntent.putExtra("bundle_unknown_id", true);
                    startActivity(resetIntent);
                }
                return;
            case SHARE_DEVICE:
                // Without permission the item is kept in pendingDeviceType and the click is
                // replayed when the permission result arrives.
                if (!PermissionUtil.hasCameraPermission(this)) {
                    PermissionUtil.requestCameraPermission(this);
                    pendingDeviceType = info;
                    return;
                }
                break;
            case LINKVISUAL_SCAN:
                ScanHelper.selectScanWay(this, smartScan -> startScanActivity(smartScan));
                return;
        }
        // Types such as WIRELESS, GATEWAY and BLUETOOTH reach this point with only the guide page
        // or their default class as target; when both are missing, nothing opens.
        if (target == null) {
            target = info.getTargetClass();
        }
        if (target != null) {
            Intent intent = new Intent(this, target);
            intent.putExtra("INTENT_DEVICE_TYPE", info);
            startActivity(intent);
        }
    }

    @Override
    public void onBottomDeviceTypeClick(View view, int position, DeviceTypeInfo info) {
        onDeviceTypeClick(view, position, info);
    }

    /**
     * The order matters: initDeviceState fills tipContent before initViews reads it, and Bluetooth
     * setup comes last.
     */
    @Override
    protected void init() {
        super.init();

        initDeviceState();
        initViews();
        initBluetoothScan();
    }

    /**
     * Dismisses and drops the dialogs; Bluetooth teardown, which unregisters the receiver and
     * releases the scan controller, runs only under the same flag as initBluetoothScan.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingDeviceType = null;
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }
        if (ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            if (bluetoothStateReceiver != null) {
                unregisterReceiver(bluetoothStateReceiver);
                bluetoothStateReceiver = null;
            }
            if (openBluetoothDialog != null) {
                if (openBluetoothDialog.isShowing()) {
                    openBluetoothDialog.dismiss();
                }
                openBluetoothDialog = null;
            }
            if (nearbyDeviceDialog != null) {
                if (nearbyDeviceDialog.isShowing()) {
                    nearbyDeviceDialog.dismiss();
                }
                nearbyDeviceDialog = null;
            }
            BleScanController.getInstance(this).release();
            bluetoothScanCallback = null;
        }

        System.gc();
    }

    /**
     * Records a tracking event, then opens the support center's chat page through the router with
     * an empty extra bundle.
     */
    @OnClick(R2.id.onlineTv)
    void onOnlineClick(View view) {
        ActionTracker.getInstance().recordEvent("2019/1/6");

        Bundle bundle = new Bundle();
        IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
        routeRequest.with("go_uri", "HelpCenter_Chat");
        routeRequest.with("is_on_line_service", Boolean.TRUE);//是否点击的在线客服
        routeRequest.with("extra_bundle", bundle);
        routeRequest.go(this);
    }

    /**
     * Stops scanning and empties the nearby list while paused; onResume starts a new scan, so the
     * list is filled again from fresh results.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            if (BleScanController.getInstance(this).isScanning()) {
                BleScanController.getInstance(this).stopScan();
            }
            if (nearbyDeviceDialog != null) {
                nearbyDeviceDialog.clearItems();
            }
        }
    }

    /**
     * For request code 103, a grant replays the pending SHARE_DEVICE tap and a denial shows the
     * settings dialog. For request code 108, holding scan permission with Bluetooth off brings up
     * the enable prompt, and lacking it clears bleScanEnabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != grantResults && grantResults.length > 0 && requestCode == 103) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingDeviceType != null) {
                    onDeviceTypeClick(null, -1, pendingDeviceType);
                }
            } else {
                // 未授权
                showPermissionDialog();
            }
        } else if (requestCode == 108
                && grantResults.length > 0) {
            if (PermissionUtil.hasBluetoothScanPermission(this)) {
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    showOpenBluetoothDialog();
                }
            } else {
                bleScanEnabled = false;
            }
        }
    }

    /**
     * Under the nearby-scan flag and with coarse location granted, offers the one-time Bluetooth
     * prompt or asks for scan permission, then starts scanning when Bluetooth is on and scan
     * permission is held.
     */
    @Override
    protected void onResume() {
        super.onResume();

        stopped = false;

        if (ListConstants.ODM_BLE_NEARBY_SCAN_STYLE) {
            if (PermissionUtil.hasCoarseLocationPermission(this)) {
                // True on Android 10 or later when the configured target SDK is below 12; in that
                // case the one-time prompt also requires location services to be enabled.
                boolean last12Version = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (ListConstants.CONFIG_TARGET_SDK_VERSION < Build.VERSION_CODES.S);
                if (HabitCache.isFirstRequestBluetoothPermission() && openBluetoothDialog == null && (!last12Version || LocationUtils.isLocationEnabled(this))) {
                    if (PermissionUtil.hasBluetoothConnectPermission(this)) {
                        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                            showOpenBluetoothDialog();
                        }
                    } else {
                        if (bleScanEnabled) {
                            PermissionUtil.requestBluetoothScanPermission(this);
                        }
                    }
                }

                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && PermissionUtil.hasBluetoothScanPermission(this)) {
                    BleScanController.getInstance(this).startScan(bluetoothScanCallback);
                }
            }
        }
    }

    /**
     * From here until the next onResume the state receiver ignores Bluetooth on and off changes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
