/*
 * Lets the user type a new password for a device whose DeviceInfo comes in the launching intent,
 * and sends it through RemoteHelper. onCreate binds the views and registers the receivers, which
 * also reads the DeviceInfo, and then builds a one-row editable list. onClickModify validates the
 * text, shows a loading dialog and sends the encrypted password. The reply arrives as a local
 * broadcast, which DeviceStateReceiver matches against the device's connect key and passes to
 * handleModifyResult. The editOk flag decides whether leaving the page asks for confirmation
 * first.
 */
package com.bravora.modulemain.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.helper.remote.RemoteHelper;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 该设备AP热点修改密码页面
 */

public class DeviceAPInfoActivity extends BaseSettingActivity {

    @BindView(R2.id.F1)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.Sw)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R2.id.M1)
    TextView mModifyTv;
    @BindView(R2.id.G1)
    LinearLayout mAlertLl;

    /**
     * The single editable row. Its edit content is the password that onClickModify sends.
     */
    private SettingItemInfo editInfo;
    private DeviceStateReceiver deviceStateReceiver;
    private NetworkChangeReceiver networkReceiver;
    private ConfirmDialog alertDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set once the back button or a send has been used. While it is true, the hardware back key
     * shows the exit dialog instead of closing the page. handleModifyResult resets it.
     */
    private boolean editOk = false;

    private DeviceInfo deviceInfo;

    private String newPassword;

    /**
     * Returns true when the password is rejected, so callers stop on true. Checks run in order and
     * only the first failure is toasted: longer than 20 characters, then illegal characters, then
     * special characters, as judged by StringUtil. For example, a 21-character password is
     * rejected for length before the character checks run.
     */
    private boolean checkPasswordValid(String password) {
        if (password.length() > 20) {
            Toast.makeText(this, getSrcString(ResourceIds.C5), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (StringUtil.hasIllegalCharacter(password)) {
            Toast.makeText(this, getSrcString(ResourceIds.m), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (StringUtil.hasSpecialCharacter(password)) {
            Toast.makeText(this, getSrcString(ResourceIds.b5), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Receives the message of a remote-data broadcast for this device. An empty message is ignored
     * and leaves the loading dialog up. Any non-empty reply clears editOk and is judged by
     * isSuccessResult. On failure the loading dialog is dismissed so the user can send again.
     */
    private void handleModifyResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Log.i("DeviceAPInfoActivity", "modifyDevicePwd: --------->" + result);
        editOk = false;
        if (isSuccessResult(result)) {
            Toast.makeText(this, getSrcString(ResourceIds.K8), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadingDialog.dismiss();
            Toast.makeText(this, ResourceIds.c5, Toast.LENGTH_SHORT).show();
        }
    }

    private void registerReceivers() {
        // Read here because onCreate calls this before initViews, which depends on it.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("bundle_device_info");

        // Remote-data and connect results are received on the local broadcast bus. The
        // connectivity action is also registered with the system through NetworkChangeReceiver,
        // and both receivers answer it with checkNetworkState.
        deviceStateReceiver = new DeviceStateReceiver();
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("ja_result_remote_data");
        deviceFilter.addAction("ja_result_connect");
        deviceFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, deviceFilter);

        networkReceiver = new NetworkChangeReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
    }

    private void initViews() {
        setPageTitle(getSrcString(ResourceIds.E8));
        mModifyTv.setBackgroundColor(getResources().getColor(R.color.B));
        mModifyTv.setText(getSrcString(ResourceIds.Q1));
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setRefreshing(true);

        // Without device info, the spinner keeps running and no list is built. onClickModify
        // returns early in that case, so the loading dialog, which is never created here, is never
        // shown.
        if (deviceInfo == null) {
            return;
        }

        SettingItemRecyclerAdapter adapter = new SettingItemRecyclerAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<SettingItemInfo> itemInfoList = new ArrayList<>();

        // One row holding the editable text, left-aligned and without the next-arrow icon.
        editInfo = SettingItemRecyclerAdapter.createItem(1, "", "",
                getSrcString(ResourceIds.c0));
        editInfo.setNextIcon(false);
        editInfo.setContentGravity(Gravity.START);

        itemInfoList.add(editInfo);
        adapter.setItems(itemInfoList);

        mRefreshLayout.setRefreshing(false);

        loadingDialog = new LoadingDialog(this);

    }

    /**
     * Created and filled on first use, then only shown again. A click on the view with id M5
     * finishes the activity; other button clicks leave the page open.
     */
    private void showExitDialog() {
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(this);
            alertDialog.show();

            alertDialog.messageView.setText(getSrcString(ResourceIds.A5));
            alertDialog.negativeButton.setText(getSrcString(ResourceIds.g));
            alertDialog.positiveButton.setText(getSrcString(ResourceIds.N));
            alertDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    if (v.getId() == R.id.M5) {
                        finish();
                    }
                }
            });
        } else {
            alertDialog.show();
        }
    }

    @OnClick(R2.id.h8)
    void onClickBack(View v) {
        if (editInfo != null && deviceInfo != null) {
            if (!TextUtils.isEmpty(editInfo.getEditContent())) {
                editOk = true;
            }
        }
        // editOk ends true on every path here, so after this click the hardware back key also goes
        // through the exit dialog.
        editOk = true;
        showExitDialog();
    }

    @OnClick(R2.id.M1)
    void onClickModify(View v) {
        if (deviceInfo == null) {
            return;
        }
        newPassword = editInfo.getEditContent();
        if (checkPasswordValid(newPassword)) {
            return;
        }

        editOk = true;
        loadingDialog.show();
        RemoteHelper.setAppPassword(deviceInfo.getDeviceConnectKey(), 0,
                EncryptionUtil.encrypt(newPassword), "", deviceInfo.getDeviceUser(), deviceInfo.getDevicePwd());
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_device_api_info);

        ButterKnife.bind(this);

        registerReceivers();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The local receiver is unregistered without a check, since registerReceivers always
        // creates it. The system receiver is checked for null first.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only on key down and only while editOk is true. Otherwise default
        // handling closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (editOk) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles three actions. A remote-data result counts for this page when the device's connect
     * key contains the broadcast device id, which also covers an exact match.
     */
    private class DeviceStateReceiver extends BroadcastReceiver {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals("ja_result_remote_data")) {
                String deviceId = bundle.getString("ja_key_remote_device");
                if (!TextUtils.isEmpty(deviceId)) {
                    if (deviceInfo.getDeviceConnectKey().contains(deviceId)
                            || deviceInfo.getDeviceConnectKey().equals(deviceId)) {
                        handleModifyResult(bundle.getString("ja_key_remote_message"));
                    }
                }
            } else if (intent.getAction().equals("ja_result_connect")) {
                // For connection updates, the id must equal the connect key exactly. State 6 hides
                // the alert row. State 0 shows it and scrolls to the top unless the device needs a
                // pre-connect. Other states are ignored.
                String deviceId = bundle.getString("ja_key_connect_message");
                if (!TextUtils.isEmpty(deviceId)) {
                    if (deviceInfo.getDeviceConnectKey().equals(deviceId)) {
                        int state = bundle.getInt("ja_key_connect_state");
                        switch (state) {
                            case 6:
                                mAlertLl.setVisibility(View.GONE);
                                deviceInfo.isNeedPreConnect();
                                break;
                            case 0:
                                if (!deviceInfo.isNeedPreConnect()) {
                                    mAlertLl.setVisibility(View.VISIBLE);
                                    mRecyclerView.scrollToPosition(0);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkState(DeviceAPInfoActivity.this);
            }
        }
    }

    /**
     * Registered with the system in registerReceivers and removed in onDestroy. It only rechecks
     * the network state on connectivity changes.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkState(DeviceAPInfoActivity.this);
            }
        }
    }
}
