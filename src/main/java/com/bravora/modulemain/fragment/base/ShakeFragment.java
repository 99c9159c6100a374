/*
 * Turns a phone shake into a device scan, then walks a chosen device through a step-by-step setup
 * until it can be handed to the subclass. While auto-scan is enabled and the page is visible,
 * accelerometer samples are compared with the previous one. A change above an adaptive threshold
 * checks location and Wi-Fi state before calling the inherited checkAndScan. connectSetupDevice
 * then drives a DeviceTaskManager: runNextTask pulls each tag and startTask runs or skips it. The
 * listener callbacks onSetupStart, onSetupCheck and onSetupFinish advance, retry or fail the
 * sequence, and finishWithDevice ends it by calling onDeviceReady. deviceSetupInfo, setupTask and
 * the inherited firstLoad flag are shared across these paths.
 */
package com.bravora.modulemain.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.pojo.CameraInfo;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public abstract class ShakeFragment extends DeviceDiscoverFragment implements SensorEventListener {

    /**
     * Time of the last accepted shake or scan start; a shake less than 1000 ms after it is
     * ignored, and unregisterSensor resets it to 0.
     */
    private long lastShakeTime;
    private SensorManager sensorManager;

    /**
     * lastX, lastY and lastZ hold the previous accelerometer reading; averageSpeed is the running
     * mean of resting speeds below 0.1 and scales the shake threshold.
     */
    private float lastX, lastY, lastZ, averageSpeed;
    /**
     * Number of samples folded into averageSpeed; onCreateView resets it to 0.
     */
    private long sampleCount;
    private WifiManager wifiManager;
    /**
     * Once set, neither the unconnected nor the disconnected Wi-Fi prompt is shown again by this
     * fragment instance.
     */
    private boolean wifiDialogShown;
    /**
     * Created lazily by connectSetupDevice, so it is null until the first setup and every sensor
     * and lifecycle path checks it for null first.
     */
    private DeviceTaskManager setupTask;

    /**
     * Device being set up; it is replaced when a different EseeId arrives and again by task
     * results in onSetupFinish.
     */
    private DeviceSetupInfo deviceSetupInfo;

    /**
     * Called by finishWithDevice with a single-channel DeviceInfo built from deviceSetupInfo.
     */
    protected abstract void onDeviceReady(DeviceInfo deviceInfo);

    /**
     * Returns true only when the tag was handed to setupTask to execute; a skipped tag cancels the
     * current task instead, and runNextTask then moves straight on to the next tag.
     */
    private boolean startTask(DeviceSetupTag tag) {
        boolean skipped = false;
        Object[] param = null;
        long delay = 0L;
        switch (tag) {
            case GET_DEVICE_INFO: {
                // The lookup runs only when no channel count is known yet and the user is not
                // logged in; otherwise the tag is skipped.
                boolean hasLogin = TokenUtils.isLoggedIn(context);
                //还未获取设备信息且未登录
                if (deviceSetupInfo.getChannelCount() == 0 && !hasLogin) {
                    param = new Object[] {deviceSetupInfo};
                } else {
                    skipped = true;
                    Log.d("ShakeDiscoverFragment", "跳过" + tag);
                }
                break;
            }
            case GENERATE_DEVICE_DETAIL_INFO: {
                //如果还未生成详细信息
                if (deviceSetupInfo.getDetail() == null) {
                    param = new Object[] {deviceSetupInfo};
                } else {
                    skipped = true;
                }
                break;
            }
            case CONNECT_DEVICE_AP: {
                //如果是Android 10及以上跳过
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    skipped = true;
                } else {
                    param = new Object[] {deviceSetupInfo, true};
                }
                break;
            }
            case GET_DEVICE_SETUP_INFO: {
                Log.d("ShakeDiscoverFragment", "已获取远程配置信息，跳过" + tag);
                skipped = true;
                break;
            }
            case CONNECT_WIFI_Q: {
                param = new Object[] {deviceSetupInfo, false};
                break;
            }
            case CONNECT_DEVICE_1: {
                param = new Object[] {deviceSetupInfo, true};
                break;
            }
            case SEARCH_DEVICE_1: {
                param = new Object[] {deviceSetupInfo, true, false, false};
                // The search starts 1000 ms after it is queued.
                delay = 1000L;
                break;
            }
            // Any other tag is executed with a null parameter and no delay.
            default:
                break;
        }
        if (skipped) {
            setupTask.cancelCurrent();
        } else {
            setupTask.executeCurrent(delay, param);
        }
        return !skipped;
    }

    @Override
    protected boolean openWifiSetup(DeviceSetupInfo deviceSetupInfo) {
        // If the parent rejects the given info, the detail of the stored info is cleared and the
        // parent is asked once more with that stored object rather than the argument.
        if (!super.openWifiSetup(deviceSetupInfo)) {
            this.deviceSetupInfo.setDetail(null);
            return super.openWifiSetup(this.deviceSetupInfo);
        }
        return true;
    }

    @Override
    protected void onScanStateChanged(boolean scanning) {
        super.onScanStateChanged(scanning);
        if (scanning) {
            // Counting from scan start means a shake within the next second does not start another
            // scan.
            lastShakeTime = System.currentTimeMillis();
        }
    }

    private void registerSensor() {
        // Registers only once, while sensorManager is null, and only when auto-scan is on and the
        // page is visible; resetting lastShakeTime ignores shakes during the first second.
        if (autoScanEnabled && userVisible && sensorManager == null) {
            lastShakeTime = System.currentTimeMillis();
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void connectSetupDevice(DeviceSetupInfo deviceSetupInfo) {
        // When the EseeId matches, the stored info is kept, so a detail or channel count it
        // already has carries over and lets startTask skip steps.
        if (this.deviceSetupInfo == null || !this.deviceSetupInfo.getEseeId().equals(deviceSetupInfo.getEseeId())) {
            this.deviceSetupInfo = deviceSetupInfo;
        }
        // Registering this fragment as listener is what routes task events into the onSetup
        // callbacks below.
        if (setupTask == null) {
            setupTask = new DeviceTaskManager(context);
            setupTask.setType(DeviceSetupType.SHAKE);
            setupTask.setListener(this);
        }
        // Below Android 10 Wi-Fi is locked up front; from Android 10 it is locked only after
        // CONNECT_WIFI_Q succeeds, in onSetupFinish.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            //锁定wifi
            lockWifi();
        }
        // Resetting the index makes each call restart the tag sequence from its first step.
        setupTask.resetIndex();
        runNextTask();
    }

    private void showConnectFailure() {
        // Undoes any process binding made by bindProcessToWifi before reporting failure. Setting
        // firstLoad back to true lets onPause finish the current task again.
        NetworkUtils.resetProcessNetwork(context);
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Toast.makeText(context, getSourceString(ResourceIds.network_error_unable_pwd), Toast.LENGTH_SHORT).show();
                firstLoad = true;
            }
        });
    }

    private void finishWithDevice() {
        dismissLoading();
        firstLoad = true;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceEseeId(deviceSetupInfo.getEseeId());
        deviceInfo.setDeviceConnectKey(deviceSetupInfo.getConnectId());
        deviceInfo.setBaseDeviceType(DeviceInfo.BaseDeviceType.Single);
        // With the count fixed at 1, the loop below creates exactly one CameraInfo, for channel 0,
        // sharing the device's verify code.
        deviceInfo.setChannelCount(1);
        deviceInfo.setDeviceName(deviceSetupInfo.getEseeId());
        deviceInfo.setDetail(deviceSetupInfo.getDetail());
        deviceInfo.setDeviceType(deviceSetupInfo.getDeviceType());
        deviceInfo.setSerialID(deviceSetupInfo.getSerialId());
        deviceInfo.setFromType(DeviceInfo.FromType.ShakeList);
        deviceInfo.setSerialID(deviceSetupInfo.getSerialId());
        deviceInfo.setDevicePwd(deviceSetupInfo.getDevicePassword());
        deviceInfo.setDeviceUser(deviceSetupInfo.getDeviceUser());
        // The verify code is built from the current time plus the device user and password.
        deviceInfo.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(),
                deviceSetupInfo.getDeviceUser(), deviceSetupInfo.getDevicePassword()));
        List<CameraInfo> cameraList = new ArrayList<>();
        for (int i = 0; i < deviceInfo.getChannelCount(); i ++) {
            CameraInfo cameraInfo = new CameraInfo();
            cameraInfo.setParent(deviceInfo);
            cameraInfo.setEseeid(deviceInfo.getDeviceEseeId());
            cameraInfo.setVerify(deviceInfo.getVerify());
            cameraInfo.setChannel(i);
            cameraList.add(cameraInfo);
        }
        deviceInfo.setCameraList(cameraList);
        onDeviceReady(deviceInfo);
    }

    private void unregisterSensor() {
        // Clearing sensorManager lets registerSensor register again later.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        lastShakeTime = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sampleCount = 0;
        wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Task resources are released only if a setup was ever started.
        if (setupTask != null) {
            setupTask.releaseTasks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSensor();
        // firstLoad is true only when no setup sequence is running, since runNextTask clears it
        // and the finish and failure paths set it again.
        if (firstLoad && setupTask != null) {
            setupTask.finishCurrent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSensor();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // Shakes are ignored while a setup task is active.
        if (setupTask != null && setupTask.isCurrentActive()) {
            return;
        }

        long curTime = System.currentTimeMillis();

        double speed;
        float changeX, changeY, changeZ;
        float accelX = event.values[0];
        float accelY = event.values[1];
        float accelZ = event.values[2];
        // The change is taken against the previous sample, and the first sample is measured
        // against zero.
        changeX = Math.abs(accelX - lastX);
        changeY = Math.abs(accelY - lastY);
        changeZ = Math.abs(accelZ - lastZ);
        lastX = accelX;
        lastY = accelY;
        lastZ = accelZ;
        speed = Math.sqrt(Math.pow(changeX, 2) + Math.pow(changeY, 2) + Math.pow(changeZ, 2));
        Log.i("ShakeDiscoverFragment", "onSensorChanged: speed = " + speed + ", x = " + changeX + ", y = " + changeY + ", z = " + changeZ);
        // Speeds under 0.1 count as resting noise: they only refine the average and can never
        // trigger a shake.
        if (speed < 0.1) {
            accumulateSpeed(speed);
            return;
        }
        // For example, an average of 0.02 gives a threshold of 9.0, so a speed of 10 starts a scan
        // if more than 1000 ms have passed since lastShakeTime.
        float triggerVal = computeShakeThreshold();
        if (speed > triggerVal && (curTime - lastShakeTime > 1000L)) {
            Log.d("ShakeDiscoverFragment", "onSensorChanged: shake shake shake" + " triggerVal = " + triggerVal);
            lastShakeTime = curTime;
            checkEnvironmentAndStart();
        }
    }

    private void accumulateSpeed(double speed) {
        // Updating stops once the count exceeds Integer.MAX_VALUE.
        if (sampleCount > Integer.MAX_VALUE) {
            return;
        }
        // The first sample, or any sample while the average is exactly 0, seeds the mean. For
        // example, an average of 0.04 over 3 samples plus 0.08 gives (0.12 + 0.08) / 4 = 0.05 with
        // a count of 4.
        if (averageSpeed == 0) {
            averageSpeed = (float)speed;
            sampleCount = 1;
        } else {
            averageSpeed = (float)((averageSpeed * sampleCount + speed) / (1.0f * ++sampleCount));
        }
    }

    private float computeShakeThreshold() {
        float base = 18.0f;
        // The base of 18 is scaled by averageSpeed / 0.04 and then clamped to the range 6 to 18.
        // An average of 0.04 gives 18, 0.01 gives 4.5 and so returns 6, and no average yet gives
        // 18.
        float adjusted = averageSpeed == 0 ? base : averageSpeed * base / 0.04f;
        //上限为18.0
        if (adjusted < 6.0f) {
            return 6.0f;
        }
        if (adjusted > 18.0f) {
            return 18.0f;
        }
        return adjusted;
    }

    private boolean checkEnvironmentAndStart() {
        // Without location permission, or with location services off from Android 6, the dialog
        // opens location settings if location is off and app permission settings otherwise.
        if (!PermissionUtil.hasLocationPermission(context) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationUtils.isLocationEnabled(context))) {
            showAlert(ResourceIds.add_dialog_location_permission, new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationUtils.isLocationEnabled(context)) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } else {
                        PermissionUtil.openPermissionSettings(context);
                    }
                }
            });
            return false;
        }
        // With Wi-Fi off, confirming the dialog asks WifiManager to turn it on; no scan starts on
        // this shake.
        if (!wifiManager.isWifiEnabled()) {
            showAlert(ResourceIds.add_plug_wifi_disable, new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    wifiManager.setWifiEnabled(true);
                }
            });
            return false;
        }
        if (!wifiDialogShown) {
            if (NetworkUtils.isWifiUnconnected(context)) {
                wifiDialogShown = true;
                showLoading(ResourceIds.add_dialog_wifi_unconnected, true, ResourceIds.add_open_system_setup, new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onAlertDialogClick(View view) {
                        // The confirm button opens Wi-Fi settings; the other button sets the
                        // ignore-Wi-Fi flag and scans anyway.
                        if (view.getId() == RatioDialog.confirmButtonId) {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        } else {
                            setIgnoreWifiState(true);
                            checkAndScan();
                        }
                    }
                });
                return false;
            } else if (NetworkUtils.isWifiDisconnected(context)) {
                wifiDialogShown = true;
                showLoading(ResourceIds.add_dialog_wifi_disconnected, true, ResourceIds.add_open_system_setup, new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onAlertDialogClick(View view) {
                        if (view.getId() == RatioDialog.confirmButtonId) {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        } else {
                            setIgnoreWifiState(true);
                            checkAndScan();
                        }
                    }
                });
                return false;
            }
        }
        // Returns true only when the scan actually started.
        checkAndScan();
        return true;
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag task, Object result, long costTime) {
        boolean cancel = false;
        switch (task) {
            case GET_DEVICE_INFO: {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runNextTask();
                    }
                });
                cancel = true;
                break;
            }
            case CONNECT_DEVICE_AP: {
                // Under 20000 ms it returns false and keeps waiting; after that the attempt is
                // ended and reported as a failure.
                if (costTime < 20000) {
                    return false;
                }
                cancel = true;
                showConnectFailure();
                break;
            }
            case GET_DEVICE_SETUP_INFO: {
                finishWithDevice();
                cancel = true;
                break;
            }
            case CONNECT_WIFI_Q: {
                //不做处理
                break;
            }
            case CONNECT_DEVICE_1: {
                // After 38000 ms, a probably blocked connection retries the Wi-Fi join after a
                // delay: 3000 ms from Android 10, or 4000 ms after a disconnect below it. Any
                // other result is reported as a failure.
                if (costTime > 38000) {
                    if (result != null && ((DeviceSetupInfo)result).getConnectHelper().isProbablyBlocked()) {
                        Log.d("ShakeDiscoverFragment", "mytask onTaskTimeout: 预连接失败，可能阻塞，断开热点，重新执行摇一摇流程");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            setupTask.executeTask(DeviceSetupTag.CONNECT_WIFI_Q, 3000L, deviceSetupInfo, false);
                        } else {
                            ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).disconnect();
                            setupTask.executeTask(DeviceSetupTag.CONNECT_DEVICE_AP, 4000L, deviceSetupInfo, true);
                        }
                        cancel = true;
                    } else {
                        cancel = true;
                        showConnectFailure();
                    }
                } else {
                    return false;
                }
                break;
            }
            case SEARCH_DEVICE_1: {
                // Within 15000 ms the Wi-Fi or access-point connect is started on the UI thread
                // and true is returned; after that the search is reported as a failure.
                if (costTime < 15000) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                setupTask.executeTask(DeviceSetupTag.CONNECT_WIFI_Q, 0, deviceSetupInfo, false);
                            } else {
                                setupTask.executeTask(DeviceSetupTag.CONNECT_DEVICE_AP, 0, deviceSetupInfo, true);
                            }
                        }
                    });
                    return true;
                }
                cancel = true;
                showConnectFailure();
                break;
            }
        }
        return cancel;
    }

    @Override
    public void onSetupStart(DeviceSetupTag task, Object param) {
        switch (task) {
            case GET_DEVICE_INFO:
            case GENERATE_DEVICE_DETAIL_INFO: {
                runNextTask();
                break;
            }
            case CONNECT_DEVICE_AP: {
                if (param != null) {
                    // A parameter of -22 reports failure; any other non-null value moves on to the
                    // next step, and null does nothing.
                    if ((int)param == -22) {
                        showConnectFailure();
                    } else {
                        runNextTask();
                    }
                }
                break;
            }
            case SEARCH_DEVICE_1:
            // Both of these tags show the failure message whenever they reach this callback.
            case CONNECT_DEVICE_1: {
                showConnectFailure();
                break;
            }
            case CONNECT_WIFI_Q: {
                if (param instanceof Integer) {
                    int errCode = (int)param;
                    if (errCode == -31) {
                        showConnectFailure();
                    }
                }
                break;
            }
            default: {
                super.onSetupStart(task, param);
                break;
            }
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag task, Object param, boolean result) {
        switch (task) {
            case GET_DEVICE_INFO: {
                break;
            }
            case GENERATE_DEVICE_DETAIL_INFO: {
                break;
            }
            case CONNECT_DEVICE_AP: {
                break;
            }
            case CONNECT_WIFI_Q: {
                if (result) {
                    // From Android 10 a successful join binds the process to Wi-Fi and then locks
                    // it.
                    NetworkUtils.bindProcessToWifi(context);
                    lockWifi();
                }
                break;
            }
            case SEARCH_DEVICE_1: {
                // With no break, this case falls through, so a search result also replaces
                // deviceSetupInfo.
                NetworkUtils.resetProcessNetwork(context);
            }
            case GET_DEVICE_SETUP_INFO:
            case CONNECT_DEVICE_1: {
                if (param != null) {
                    deviceSetupInfo = (DeviceSetupInfo)param;
                }
                break;
            }
            default: {
                super.onSetupFinish(task, param, result);
                return;
            }
        }
        if (result) {
            runNextTask();
        }
    }

    private void runNextTask() {
        // Clearing firstLoad marks a sequence as running. A null tag means all steps are done and
        // the device is finished. A skipped tag recurses at once, so a run of skipped steps is
        // walked in a single call chain.
        firstLoad = false;
        DeviceSetupTag task = setupTask.nextTask();
        if (task == null) {
            Log.d("ShakeDiscoverFragment", "doNextTask: 所有任务执行完毕");
            finishWithDevice();
        } else {
            boolean okay = startTask(task);
            if (!okay) {
                runNextTask();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes register or drop the accelerometer listener, together with onResume
        // and onPause.
        if (isVisibleToUser) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }
}
