/*
 * Lists device access points found by a Wi-Fi scan and opens the setup screen for the one the user
 * picks. init builds the two tasks, the adapter and a connectivity receiver, then the views.
 * onResume checks any blocking dialog and, once its condition holds, starts an access-point scan
 * and a network device search together. Results arrive in onSetupFinish: SSIDs accepted by
 * TokenUtils fill the list, other networks fill the shared WifiListInfo by band, and device IDs
 * from the search are kept so a picked device can be sent to wired setup. onPause stops both tasks
 * and onDestroy cancels them.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.SelectWifiActivity;
import com.dalvafen.device.activity.SelectWifiViaWiredV2Activity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.scan.CodeScanV2Activity;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.wifi.ScanApTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity is its own listener for both tasks and for adapter item clicks, so task callbacks
 * arrive in onSetupStart, onSetupCheck and onSetupFinish below; the protected hooks let subclasses
 * change scanning and setup.
 */
public class AddCommonDeviceV2Activity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnScanItemListener {

	private static final String TAG = AddCommonDeviceV2Activity.class.getSimpleName();

	/**
	 * These views are filled by AddCommonDeviceV2Activity_ViewBinding and set back to null when it
	 * unbinds.
	 */
	@BindView(R2.id.common_title_tv)
	TextView mCommonTitleTv;
	@BindView(R2.id.add_device_v2_tv)
	TextView mAddDeviceTv;
	@BindView(R2.id.loading_iv)
	protected ImageView mLoadingIv;
	@BindView(R2.id.device_list_rv)
	RecyclerView mRecyclerView;
	@BindView(R2.id.search_iv)
	ImageView mSearchIv;

	private Animator loadingAnimator;

	/**
	 * apScanTask reports nearby access points under SCAN_AP_DEVICE; searchTask reports devices
	 * found on the network under SEARCH_DEVICE_2.
	 */
	private DeviceTask apScanTask;
	private DeviceTask searchTask;

	private WifiManager wifiManager;
	/**
	 * Device IDs reported by the search task. The list is emptied on every connectivity broadcast
	 * and set to null in onDestroy, which is why every user checks for null first.
	 */
	private CopyOnWriteArrayList<String> wiredDeviceIds;

	private AlertDialog locationDialog;
	private AlertDialog wifiDialog;
	private AlertDialog permissionDialog;

	/**
	 * wifiListInfo keeps 2.4 GHz networks across scans, without duplicate BSSIDs, but holds only
	 * the latest scan's 5 GHz networks; it is handed whole to the setup screen.
	 */
	protected DeviceScanRecyclerAdapter scanAdapter;
	protected WifiListInfo wifiListInfo;

	/**
	 * Must run before initViews, which attaches scanAdapter, and before startScanning, which uses
	 * both tasks; the receiver registered here is unregistered in onDestroy.
	 */
	private void initDeviceState() {
		wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
		wiredDeviceIds = new CopyOnWriteArrayList<>();
		apScanTask = new ScanApTask(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
		apScanTask.setListener(this);
		searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
		searchTask.setListener(this);
		scanAdapter = new DeviceScanRecyclerAdapter(this);
		scanAdapter.setOnScanItemListener(this);
		// The adapter reads the same static uiUpgrade that startSetup uses to choose the next
		// screen.
		scanAdapter.setUIUpgrade(AddDeviceTypeActivity.uiUpgrade);
		wifiListInfo = new WifiListInfo();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * The rotate animator made here is started in onResume and ended in onPause, so it must exist
	 * before either runs.
	 */
	private void initViews() {
		mCommonTitleTv.setText(ResourceIds.ADD_DEVICE_TITLE);
		mAddDeviceTv.setText(ResourceIds.ADD_DEVICE_HINT);
		Glide.with(this).load(R.mipmap.ic_device_search).apply(new RequestOptions().dontAnimate()).into(mSearchIv);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.divider_color),
				getResources().getDimensionPixelSize(R.dimen.divider_height), getResources().getDimensionPixelSize(R.dimen.divider_padding_start), 0));
		mRecyclerView.setAdapter(scanAdapter);
		loadingAnimator = AnimUtils.createRotateAnimator(0, 359, 1200, mLoadingIv);
	}

	/**
	 * Any connectivity change drops the remembered wired IDs, so wired routing in startSetup only
	 * uses IDs reported after the latest change.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wiredDeviceIds != null) {
				wiredDeviceIds.clear();
			}
		}
	};

	/**
	 * Built once and reused. It can't be dismissed by touch: cancel closes the activity, confirm
	 * opens system location settings, and refreshDialogsState dismisses it on return once location
	 * is on.
	 */
	private void showLocationDialog() {
		if (locationDialog == null) {
			locationDialog = new AlertDialog(this);
			locationDialog.show();
			locationDialog.setCancelable(false);
			locationDialog.setTitle(ResourceIds.LOCATION_DIALOG_TITLE);
			locationDialog.showContent(ResourceIds.LOCATION_DIALOG_MESSAGE);
			locationDialog.setCancelButton(ResourceIds.CANCEL, getResources().getColor(R.color.cancel_text_color),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AddCommonDeviceV2Activity.this.finish();
						}
					}
			);
			locationDialog.setConfirmButton(ResourceIds.CONFIRM, getResources().getColor(R.color.confirm_text_color),
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					}
			);
		}

		if (!locationDialog.isShowing()) {
			locationDialog.show();
		}
	}

	/**
	 * Example: a scan holding A (accepted by isValidCode), B at 2412 MHz and C at 5180 MHz puts A
	 * in the adapter list. B joins userWifiList unless an entry with the same BSSID is already
	 * there, and C goes to fiveGWifiList. Entries with an empty SSID are dropped.
	 */
	private void handleScanResults(Object data) {
		// Unchecked cast: data must be the List<ScanResult> delivered for SCAN_AP_DEVICE.
		List<ScanResult> list = (List<ScanResult>) data;

		List<ScanResult> wifiList = new ArrayList<>();
		List<ScanResult> userWifiList = wifiListInfo.getUserWifiList();
		List<ScanResult> fiveGWifiList = wifiListInfo.getFiveGWifiList();

		fiveGWifiList.clear();
		for (ScanResult scan : list) {
			if (TextUtils.isEmpty(scan.SSID)) {
				continue;
			}

			Log.d(TAG, "onWifiScan: SSID = " + scan.SSID);

			if(TokenUtils.isValidCode(scan.SSID)){
				wifiList.add(scan);
			}else {
				// ScanResult.frequency is in MHz, so anything below 5000 counts as 2.4 GHz.
				if (scan.frequency < 5000) {
					boolean exist = false;
					for (ScanResult user : userWifiList) {
						if (user.BSSID.equals(scan.BSSID)) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						userWifiList.add(scan);
					}
				} else {
					fiveGWifiList.add(scan);
				}
			}
		}

		// The adapter gets a fresh list each scan, so devices missing from the latest scan
		// disappear.
		scanAdapter.setWifiList(wifiList);
	}

	/**
	 * The base check still runs for every tag, but the access-point scan always gets false; other
	 * tags keep the base result.
	 */
	@Override
	public boolean onSetupCheck(DeviceSetupTag tag, Object data, long timer) {
		boolean handle = super.onSetupCheck(tag, data, timer);
		if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
			return false;
		}
		return handle;
	}

	@Override
	public void onScanItemSelected(View view, String token, Object scanResult, boolean enabled) {
		DeviceSetupInfo setupInfo = new DeviceSetupInfo();

		setupInfo.setEseeId(token);
		ScanResult result = (ScanResult) scanResult;
		setupInfo.setDeviceId(result.SSID.substring(3));
		setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
		setupInfo.getDeviceAP().setSSID(result.SSID);
		if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
			setupInfo.getDeviceAP().setBSSID(result.BSSID);
		}

		setupInfo.getDeviceAP().setCapabilities(result.capabilities);

		setupInfo.getDeviceAP().setPassword("11111111");
		setupInfo.setDeviceType(0);
		if (result.SSID.startsWith("IPCF")) {
			setupInfo.setDeviceType(46);
		}

		startSetup(setupInfo);
	}

	@Override
	public void hideSearchingHint() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_common_device_v2;
	}

	/**
	 * Leaves for the code scan screen, the same as onBackPressed.
	 */
	@Override
	protected boolean canFinish() {
		Intent intent = new Intent(this, CodeScanV2Activity.class);
		startActivity(intent);
		finish();
		return true;
	}

	/**
	 * -3 shows the location dialog, -2 the permission dialog and -1 the Wi-Fi dialog. Any other
	 * flag shows nothing yet is still reported as handled.
	 */
	@Override
	protected boolean handleErrorInfo(int errFlag, BaseInfo error) {
		switch (errFlag) {
			case -3:
				showLocationDialog();
				break;
			case -2:
				showPermissionDialog();
				break;
			case -1:
				showWifiDialog();
				break;
		}
		return true;
	}

	/**
	 * Called from onResume. Only the first showing dialog, checked in the order Wi-Fi, permission,
	 * location, is handled: if its condition now holds it is dismissed and scanning starts,
	 * otherwise nothing starts. With no dialog showing, scanning starts at once.
	 */
	protected void refreshDialogsState() {
		// 之前已经显示过Wifi的Dialog
		if (wifiDialog != null && wifiDialog.isShowing()) {
			if (wifiManager.isWifiEnabled()) {
				// 获得权限了
				wifiDialog.dismiss();
				startScanning();
			}
		} else if (permissionDialog != null && permissionDialog.isShowing()) {
			// 之前已经显示过定位权限的Dialog
			if (PermissionUtil.hasCoarseLocationPermission(this)) {
				// 获得权限了
				permissionDialog.dismiss();
				startScanning();
			}
		} else if (locationDialog != null && locationDialog.isShowing()) {
			// 之前已经显示过定位开关的Dialog
			if(LocationUtils.isLocationEnabled(this)){
				// 获得了定位开关权限，可以直接进行wifi扫描搜索了
				locationDialog.dismiss();
				startScanning();
			}
		} else {
			startScanning();
		}
	}

	/**
	 * Start events of the AP scan stop here and never reach the base class; handleResponse gets
	 * their data only when isScanAccepted is true.
	 */
	@Override
	public void onSetupStart(DeviceSetupTag tag, Object data) {
		switch (tag) {
			case SCAN_AP_DEVICE:
				if (isScanAccepted()) {
					handleResponse(data);
				}
				break;
			default:
				super.onSetupStart(tag, data);
		}
	}

	/**
	 * Hook for subclasses. Here it is always true, so startScanning passes false as the AP task's
	 * second argument.
	 */
	protected boolean isScanAccepted(){
		return true;
	}

	/**
	 * Called from refreshDialogsState and the Wi-Fi dialog listener. Scanning therefore restarts
	 * on each resume with no blocking dialog, while onPause stops it.
	 */
	protected void startScanning() {
		apScanTask.exec(0, !isScanAccepted());
		searchTask.exec(1000, null, true, false, false);
	}

	/**
	 * Defaults to ConnectWifiActivityV2 at UI level V2, otherwise SelectWifiActivity. If the
	 * search also reported the picked device's ID, e.g. "1234" for SSID "XYZ1234", the type
	 * becomes WIRED and SelectWifiViaWiredV2Activity opens instead.
	 */
	protected void startSetup(DeviceSetupInfo setupInfo) {
		Class clazz = AddDeviceTypeActivity.uiUpgrade.is(UIUpgrade.LevelV2) ? ConnectWifiActivityV2.class : SelectWifiActivity.class;
		// 局域网搜索出了设备ID
		if (wiredDeviceIds != null && !wiredDeviceIds.isEmpty()) {
			if (wiredDeviceIds.contains(setupInfo.getDeviceId())) {
				// 有线配置
				clazz = SelectWifiViaWiredV2Activity.class;
				setupInfo.setType(DeviceSetupType.WIRED);
			}
		}

		Intent intent = new Intent(this, clazz);
		intent.putExtra("INTENT_SETUP_INFO", setupInfo);
		intent.putExtra("INTENT_WIFI_LIST", wifiListInfo);

		startActivity(intent);
	}

	/**
	 * Runs after the base handling. A search result that isn't a MultiCastResponseInfo, or is
	 * null, throws inside the try and is dropped after its stack trace prints.
	 */
	@Override
	public void onSetupFinish(DeviceSetupTag tag, Object data, boolean accepted) {
		super.onSetupFinish(tag, data, accepted);
		if (tag == DeviceSetupTag.SCAN_AP_DEVICE) {
			handleScanResults(data);
		} else if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
			try {
				MultiCastResponseInfo deviceInfo = (MultiCastResponseInfo) data;
				if (wiredDeviceIds != null && !wiredDeviceIds.contains(deviceInfo.getDeviceID())) {
					wiredDeviceIds.add(deviceInfo.getDeviceID());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reuses the current collector if there is one, otherwise creates an AddDeviceV2Logger; either
	 * way the add type becomes 0.
	 */
	protected void initLogCollector() {
		AddDeviceLogBase logCollector = AddDeviceLogBase.getCurrent();
		if (logCollector == null) {
			logCollector = new AddDeviceV2Logger();
		}
		logCollector.setAddType(0);
	}

	/**
	 * Same build-once dialog as the location one: confirm opens the app's permission settings,
	 * cancel closes the activity. Also shown when onRequestPermissionsResult sees a refusal.
	 */
	protected final void showPermissionDialog() {
		if (permissionDialog == null) {
			permissionDialog = new AlertDialog(this);
			permissionDialog.show();
			permissionDialog.setCancelable(false);
			permissionDialog.setTitle(ResourceIds.PERMISSION_DIALOG_TITLE);
			permissionDialog.showContent(ResourceIds.PERMISSION_DIALOG_MESSAGE);
			permissionDialog.setCancelButton(ResourceIds.CANCEL, getResources().getColor(R.color.cancel_text_color),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AddCommonDeviceV2Activity.this.finish();
						}
					}
			);
			permissionDialog.setConfirmButton(ResourceIds.CONFIRM, getResources().getColor(R.color.confirm_text_color),
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							PermissionUtil.openPermissionSettings(AddCommonDeviceV2Activity.this);
						}
					}
			);
		}

		if (!permissionDialog.isShowing()) {
			permissionDialog.show();
		}
	}

	/**
	 * Order matters: scanAdapter must exist before initViews attaches it to the RecyclerView.
	 */
	@Override
	protected void init() {
		super.init();
		initDeviceState();
		initViews();
		initLogCollector();
	}

	/**
	 * One listener serves both buttons. If Wi-Fi is already on, either button just starts
	 * scanning; otherwise confirm opens Wi-Fi settings and cancel finishes the activity.
	 */
	protected final void showWifiDialog() {
		if (wifiDialog == null) {
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (wifiManager.isWifiEnabled()) {
						startScanning();
						return;
					}

					if (v.getId() == RatioDialog.CONFIRM_BUTTON_ID) {
						// 点击设置跳转到Wifi设置界面
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
					} else {
						// 返回到上一页面
						finish();
					}
				}

			};
			wifiDialog = new AlertDialog(this);
			wifiDialog.show();
			wifiDialog.setCancelable(false);
			wifiDialog.setTitle(ResourceIds.WIFI_DIALOG_TITLE);
			wifiDialog.showContent(ResourceIds.WIFI_DIALOG_MESSAGE);
			wifiDialog.setCancelButton(ResourceIds.CANCEL, getResources().getColor(R.color.cancel_text_color),
					listener);
			wifiDialog.setConfirmButton(ResourceIds.CONFIRM, getResources().getColor(R.color.confirm_text_color),
					listener);
		}

		if (!wifiDialog.isShowing()) {
			wifiDialog.show();
		}
	}

	/**
	 * Tasks are only asked to stop, so startScanning can run them again on the next resume;
	 * onDestroy calls cancel instead.
	 */
	protected void stopScanning() {
		apScanTask.requestStop();
		searchTask.requestStop();
	}

	/**
	 * Back opens the code scan screen and closes this one instead of running the default back
	 * handling.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, CodeScanV2Activity.class));
		finish();
	}

	/**
	 * Cancels both tasks, drops the ID list and unregisters the receiver from initDeviceState.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		apScanTask.cancel();
		searchTask.cancel();
		if (wiredDeviceIds != null) {
			wiredDeviceIds.clear();
			wiredDeviceIds = null;
		}
		unregisterReceiver(connectivityReceiver);
		connectivityReceiver = null;
	}

	/**
	 * The spin and the scan pause while the activity is in the background; onResume restarts the
	 * spin, and the scan too when no dialog blocks it.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		stopScanning();
		loadingAnimator.end();
	}

	/**
	 * Only request code 102 is handled, and only its first result is read. An empty result is
	 * ignored, a refusal shows the permission dialog, and a grant dismisses that dialog if it
	 * exists.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 102) {
			if (grantResults == null || grantResults.length <= 0) {
				return;
			}

			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				showPermissionDialog();
			} else if (permissionDialog != null) {
				permissionDialog.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Dialog state is checked before the spin starts, so scanning restarts here whenever
		// nothing blocks it.
		refreshDialogsState();
		loadingAnimator.start();
	}

}
