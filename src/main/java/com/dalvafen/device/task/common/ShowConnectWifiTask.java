package com.dalvafen.device.task.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulesrc.ResourceIds;

public class ShowConnectWifiTask extends DeviceTask {

    private Handler handler;

    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void cancel() {
        super.cancel();
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public ShowConnectWifiTask(@NonNull Context context, DeviceSetupTag tag, int order) {
        super(context, tag, order);
    }

    @Override
    protected boolean prepare(Object... params) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return true;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onStart() {
        // Below Android Q the task is skipped and reported as successful; the connectivity check
        // and dialog run only on Q and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DeviceLog.log("MyTaskShowConnectWifi", "onTaskStart()  --> 低于Android Q的手机，跳过！", true);
            setState(TaskStateHelper.COMMON.SKIP);
            requestComplete(null, true);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    // If the current default network is already usable, the task completes at once
                    // and no callback or dialog is created.
                    if (capabilities != null && isNetworkUsable(capabilities)) {
                        onWifiConnected();
                        return;
                    }
                }
                // The callback is registered once and kept until cancel() removes it, so later
                // starts reuse it. Its handlers check isRunning so late events
                // after completion are ignored.
                if (networkCallback == null) {
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(@NonNull Network network) {
                            super.onAvailable(network);
                            if (isRunning()) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager != null) {
                                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                                    if (capabilities != null && isNetworkUsable(capabilities)) {
                                        onWifiConnected();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            if (isRunning() && isNetworkUsable(networkCapabilities)) {
                                onWifiConnected();
                            }
                        }
                    };
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }
                setState(TaskStateHelper.COMMON.NO_NETWORK);
                showWifiDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        if (wifiDialog != null) {
            if (wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
            wifiDialog = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean isNetworkUsable(@NonNull NetworkCapabilities capabilities) {
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // A Wi-Fi network may still be the device's own hotspot
                if (TokenUtils.hasValidToken(context)) {
                    DeviceLog.log("MyTaskShowConnectWifi", "connectAvailableNetwork()  --> 可能连接在设备热点上！", true);
                    return false;
                }
                DeviceLog.log("MyTaskShowConnectWifi", "connectAvailableNetwork()  --> 当前网络可用，跳过！", true);
                return true;
            } else if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            } else {
                DeviceLog.log("MyTaskShowConnectWifi", "connectAvailableNetwork()  --> 非WiFi网络下，无互联网访问", true);
            }
        }
        return false;
    }

    private void onWifiConnected() {
        setState(TaskStateHelper.WIFI.CONNECTED);
        // Completion is reported first; dismissing the dialog is posted to the main looper because
        // network callbacks may arrive on another thread.
        requestComplete(null, true);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (wifiDialog != null && wifiDialog.isShowing()) {
                        wifiDialog.dismiss();
                    }
                }
            });
        }
    }

    private void showWifiDialog() {
        // The dialog is built once and reused; it has no cancel button, does not close itself on
        // confirm, and cannot be dismissed by touch or back, so it stays until Wi-Fi becomes
        // usable or the task stops.
        if (wifiDialog == null) {
            wifiDialog = new ConfirmDialog2(context);
            wifiDialog.show();
            wifiDialog.hideCancelButton();
            wifiDialog.setTitleMargin(14.0F);
            wifiDialog.setAutoDismiss(false);
            wifiDialog.titleView.setVisibility(View.VISIBLE);
            wifiDialog.titleView.setText(ResourceIds.WIFI_DIALOG_TITLE);
            wifiDialog.titleView.setTextColor(context.getResources().getColor(R.color.dialog_title_text));
            wifiDialog.setMessageMargins(17.0F, 21.0F, 17.0F, 23.0F);
            wifiDialog.messageView.setText(ResourceIds.WIFI_DIALOG_MESSAGE);
            wifiDialog.confirmButton.setTextColor(context.getResources().getColor(R.color.dialog_confirm_text));
            wifiDialog.confirmButton.setText(ResourceIds.GO_TO_WIFI_SETTINGS);
            wifiDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    // Confirm only opens the system Wi-Fi settings; completion still comes from
                    // the network callback.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    context.startActivity(intent);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void onDismiss(boolean forceDismiss) {
                }
            });
            wifiDialog.setCanceledOnTouchOutside(false);
            wifiDialog.setCancelable(false);
        }
        if (!wifiDialog.isShowing()) {
            wifiDialog.show();
        }
    }

    private ConfirmDialog2 wifiDialog;

}
