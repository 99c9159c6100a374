/*
 * Adds an NVR of type TABLENVR found on the local network. A search task feeds scan results into
 * the list, and picking one builds a DeviceSetupInfo that a connect task uses to log in before
 * ConnectDeviceActivity takes over. Both tasks report back through onSetupStart and onSetupFinish,
 * which dispatch on the task tag. When the password setup type is FORCE_RANDOM, the connect step
 * is skipped. A password rejection opens an input dialog whose confirm button reruns the connect
 * task with the typed password. The tasks are created in init, stopped in stopScan and
 * onDialogDismissed, and cancelled in onDestroy.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulesrc.ResourceIds;

/**
 * 桌面录像机的设备添加界面
 */
public class AddTableNVRDeviceActivity extends AddCommonDeviceActivity implements InputAlertDialog.InteractionListener {

    /**
     * Search task tagged SEARCH_DEVICE_2; each result it finds arrives separately in
     * onSetupFinish.
     */
    private DeviceTask searchTask;
    /**
     * Connect task with a 10 s timeout. A new attempt always stops a running one before exec() is
     * called again.
     */
    private DeviceTask connectTask;
    /**
     * Setup info built from the last selected scan item; the password dialog writes the entered
     * password into it before connecting again.
     */
    private DeviceSetupInfo tableNvrSetupInfo;
    /**
     * Created lazily on the first password rejection and reused afterwards.
     */
    private InputAlertDialog passwordDialog;
    /**
     * Flips on each -24 result: true means the next rejection prompts for a password, and false
     * means it shows a toast. Cancel in the dialog resets it to true.
     */
    private boolean firstAttempt = true;

    @Override
    protected void initLogCollector() {
        // Reuses the current log collector when one exists, otherwise creates an
        // AddDeviceV2Logger, then sets its add type to 3.
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();
        if (null == logBase) {
            logBase = new AddDeviceV2Logger();
        }
        logBase.setAddType(3);
    }

    private void initDeviceState() {
        // The search task gets a 0 timeout argument and the connect task 10 * 1000 = 10000 ms.
        // Both use this activity as listener, so their events come back to onSetupStart and
        // onSetupFinish under the tags given here.
        searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        connectTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_1, 10 * 1000);
        ((ConnectDeviceTask)connectTask).setConnectMode(2);
        searchTask.setListener(this);
        connectTask.setListener(this);
    }

    private void showPasswordDialog() {
        // The first call builds the dialog, routes its button clicks to onInteract and shows it
        // before setting title, hint and button texts. The isShowing check below then keeps a
        // second show() from running.
        if (null == passwordDialog) {
            passwordDialog = new InputAlertDialog(this);
            passwordDialog.setCallback(this);
            passwordDialog.setCancelable(false);
            passwordDialog.setCanceledOnTouchOutside(true);
            passwordDialog.show();
            passwordDialog.setTitle(ResourceIds.hc);
            passwordDialog.setEditHint(ResourceIds.d);
            passwordDialog.setCancelTextAndColor(ResourceIds.N,  getResources().getColor(R.color.a));
            passwordDialog.setConfirmTextAndColor(ResourceIds.g,  getResources().getColor(R.color.m));
            passwordDialog.setEditMaxLines(1);
        }
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }

    private void dismissPasswordDialog() {
        if (null != passwordDialog && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
    }

    @Override
    public void onScanItemSelected(View view, String deviceID, Object item, boolean enabled) {
        // item is cast to LanDeviceInfo, so the scan list must hold only those. The serial id is
        // "JAT" plus the device id, e.g. device id 123 gives "JAT123".
        LanDeviceInfo info = (LanDeviceInfo) item;
        tableNvrSetupInfo = new DeviceSetupInfo();
        tableNvrSetupInfo.setEseeId(deviceID);
        tableNvrSetupInfo.setChannelCount(info.getChannelCount());
        tableNvrSetupInfo.setDeviceType(info.getDeviceType());
        tableNvrSetupInfo.setDeviceId(info.getDeviceID());
        tableNvrSetupInfo.setTutkIdWritten(info.getUID());
        tableNvrSetupInfo.setCorseeVersion(info.getVersion());
        tableNvrSetupInfo.setType(DeviceSetupType.TABLENVR);
        tableNvrSetupInfo.setSerialId("JAT" + info.getDeviceID());

        // With FORCE_RANDOM no login is tried here, and ConnectDeviceActivity receives the setup
        // info as built above. Otherwise a running connect is stopped and a new one started at
        // once while the default dialog shows.
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", tableNvrSetupInfo);
            startActivity(intent);
        } else {
            if (null != connectTask) {
                if (connectTask.isRunning()) {
                    connectTask.requestStop();
                }
                connectTask.exec(0L, tableNvrSetupInfo);
            }
            showDefaultDialog();
        }
    }

    @Override
    protected void startScan() {
        // Starts the search after a 1000 ms delay.
        searchTask.exec(1000L, null, false, false, true);
    }

    @Override
    public void onSetupStart(DeviceSetupTag whichTask, Object data) {
        // A SEARCH_DEVICE_2 start shows the Wi-Fi dialog. CONNECT_DEVICE_1 events carry an int
        // status in data, which must be an Integer since it is unboxed directly.
        switch (whichTask) {
            case SEARCH_DEVICE_2:
                showWifiDialog();
                break;
            case CONNECT_DEVICE_1:
                dismissDialog();
                // -24: the device rejected the password
                if ((int)data == -24) {
                    // Trace: the first -24 shows the password dialog and flips the flag to false.
                    // A second -24 after retrying shows a toast and flips it back, so a third
                    // rejection prompts again.
                    if (firstAttempt) {
                        showPasswordDialog();
                    } else {
                        showToastResource(ResourceIds.D0);
                    }
                    firstAttempt = !firstAttempt;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag whichTask, Object obtained, boolean success) {
        if (whichTask == DeviceSetupTag.SEARCH_DEVICE_2) {
            // Each result is cast to NVRResponseInfo, and only those whose type name equals
            // TABLENVR's are listed. A failed cast or a null device type throws, is only printed,
            // and that result is skipped.
            try {
                NVRResponseInfo info = (NVRResponseInfo) obtained;
                if (info.getDeviceType().equals(DeviceType.TABLENVR.getName())) {
                    LanDeviceInfo lanDeviceInfo = convertToLanDevice(obtained);
                    scanAdapter.addDevice(lanDeviceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (whichTask == DeviceSetupTag.CONNECT_DEVICE_1) {
            // A finished connect closes the progress dialog and hands the setup info returned by
            // the task to ConnectDeviceActivity.
            dismissDialog();
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", (DeviceSetupInfo) obtained);
            startActivity(intent);
        } else {
            super.onSetupFinish(whichTask, obtained, success);
        }
    }

    @Override
    protected void init() {
        super.init();
        initDeviceState();
    }

    @Override
    protected void stopScan() {
        // Only requests a stop, so startScan and onScanItemSelected can run the same tasks again;
        // onDestroy calls cancel() instead.
        searchTask.requestStop();
        connectTask.requestStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchTask.cancel();
        connectTask.cancel();
    }

    @Override
    public boolean onInteract(View view) {
        // Confirm stores the typed password in the setup info (empty text becomes ""), reruns the
        // connect task right away and swaps the password dialog for the progress dialog. Cancel
        // calls dismissDialog and resets firstAttempt so the next rejection asks again.
        if (view.getId() == RatioDialog.confirmButtonId) {
            if (null != tableNvrSetupInfo && null != connectTask) {
                if (TextUtils.isEmpty(passwordDialog.getContent())) {
                    tableNvrSetupInfo.setDevicePassword("");
                } else {
                    tableNvrSetupInfo.setDevicePassword(passwordDialog.getContent());
                }
                connectTask.exec(0L, tableNvrSetupInfo);
            }
            dismissPasswordDialog();
            showDefaultDialog();
        } else if (view.getId() == RatioDialog.cancelButtonId) {
            dismissDialog();
            firstAttempt = true;
        }
        return true;
    }

    @Override
    protected void onDialogDismissed() {
        super.onDialogDismissed();
        // Closing the progress dialog abandons a connect still in flight.
        if (null != connectTask && connectTask.isRunning()) {
            connectTask.requestStop();
        }
    }
}
