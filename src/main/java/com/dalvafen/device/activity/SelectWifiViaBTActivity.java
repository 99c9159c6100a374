/*
 * Gets nearby network names from a device over Bluetooth and lets a tap fill the SSID field,
 * instead of returning a result. A refresh first runs the connect task, then on success the
 * near-AP task. The near-AP response is decoded, filtered and replaces the list. lastScanTime
 * limits refreshes to one fetch every two minutes. Both tasks are stopped when the dialog closes
 * or scanning restarts, and cancelled on destroy.
 */
package com.dalvafen.device.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.internal.LinkedTreeMap;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R2;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.BluetoothResponseInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.bluetooth.BluetoothNearApTask;
import com.dalvafen.device.task.bluetooth.BluetoothConnectTask;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectWifiViaBTActivity extends SelectWifiActivity {

    @BindView(R2.id.ssid_edt)
    EditText mSSIDEdt;

    private DeviceTask connectTask;
    private DeviceTask nearApTask;

    @Override
    protected void init() {
        super.init();
        initWifiList();
        initTasks();
    }

    private void initTasks() {
        // Both tasks report back to this activity through onSetupStart, onSetupCheck and
        // onSetupFinish.
        connectTask = new BluetoothConnectTask(this, DeviceSetupTag.CONNECT_BLUETOOTH, 10000);
        connectTask.setListener(this);

        nearApTask = new BluetoothNearApTask(this, DeviceSetupTag.GET_NEAR_AP_BY_BT, 0);
        nearApTask.setListener(this);
    }

    @Override
    protected void refreshWifiList() {
        // Skipped while a connect is running or within 120000 ms of the last fetch. lastScanTime
        // starts at 0, so the first refresh goes ahead. A fetch at time t blocks refreshes until
        // t+120 s.
        super.refreshWifiList();
        // 两分钟内已获取过附近wifi时不再重复获取
        if(connectTask.isRunning() || System.currentTimeMillis() - lastScanTime <= 120 * 1000){
            return;
        }
        // Runs 100 ms later, and connects only if the SSID field is still empty at that moment.
        postTask(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(mSSIDEdt.getText())){
                    showDefaultDialog();
                    connectTask.exec(0L, setupInfo);
                }
            }
        }, 100L);
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object object) {
        switch (tag) {
            case CONNECT_BLUETOOTH:
                // Starting a connect runs the connect task again with 5000 as its first argument.
                connectTask.exec(5 * 1000L, setupInfo);
                break;
            case GET_NEAR_AP_BY_BT:
                // The progress dialog closes when the near-AP request starts.
                dismissDialog();
                break;
            default:
                super.onSetupStart(tag, object);
        }
    }

    private void parseNearApList(BluetoothResponseInfo responseInfo) {
        // Each parameter is a map whose "ssid" value is decoded. Values that fail with
        // IllegalArgumentException are skipped, and decoded names accepted by
        // TokenUtils.isValidCode are dropped.
        List<LinkedTreeMap> params = (List<LinkedTreeMap>) responseInfo.getParams();
        if (null == params) {
            return;
        }
        List<String> apList = new ArrayList<>();
        for (LinkedTreeMap ap : params) {
            String ssid = (String) ap.get("ssid");
            try {
                String result = EncryptionUtil.decode(ssid);
                if (!TokenUtils.isValidCode(result)) {
                    apList.add(result);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        // Replaces the whole list with the decoded names, without merging.
        adapter.setData(apList);
    }

    /**
     * Set only when a near-AP request finishes, whether or not it succeeded.
     */
    private long lastScanTime;

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object object, boolean success) {
        switch (tag) {
            case CONNECT_BLUETOOTH:
                if (success) {
                    // The near-AP fetch starts only after a successful connect.
                    nearApTask.exec(0L, null);
                }
                break;
            case GET_NEAR_AP_BY_BT:
                dismissDialog();
                lastScanTime = System.currentTimeMillis();
                parseNearApList((BluetoothResponseInfo) object);
                break;
            default:
                super.onSetupFinish(tag, object, success);
        }
    }

    @Override
    protected void restartScan() {
        super.restartScan();
        nearApTask.requestStop();
    }

    @Override
    public boolean onSetupCheck(DeviceSetupTag tag, Object object, long runTime) {
        // Both Bluetooth tags return false without asking the base class.
        boolean effect = false;
        switch (tag) {
            case CONNECT_BLUETOOTH:
            case GET_NEAR_AP_BY_BT:
                break;
            default:
                effect = super.onSetupCheck(tag, object, runTime);
        }
        return effect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connect task is stopped before it is cancelled, while the near-AP task is only
        // cancelled.
        connectTask.requestStop();
        connectTask.cancel();
        nearApTask.cancel();
    }

    @Override
    protected void onDialogDismissed() {
        super.onDialogDismissed();
        // Closing the dialog stops both tasks, so an unfinished fetch does not go on in the
        // background.
        connectTask.requestStop();
        nearApTask.requestStop();
    }

    @Override
    public void onWifiItemClick(View view, Object object) {
        // The rows here are the strings built by parseNearApList. A tap fills the field and keeps
        // the screen open.
        mSSIDEdt.setText((String)object);
    }
}
