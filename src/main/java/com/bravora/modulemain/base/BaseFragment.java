package com.bravora.modulemain.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.R;

/**
 * Base of the older home screen's pages: keeps the context and the app's ODM configuration, loads
 * a page lazily the first time it becomes visible, and offers the loading and scan helpers the
 * device pages share.
 */
public class BaseFragment extends Fragment {

    public Context context;
    public Context mContext;
    protected android.view.View rootView;
    protected android.view.View mRootView;
    protected JAODMManager appConfig;
    protected JAODMManager mApplication;
    protected int colorSchemeColor;

    private boolean lazyLoaded;
    private boolean ignoreWifiState;
    private WifiManager.WifiLock wifiLock;
    private Dialog loadingView;
    private Dialog defaultDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        appConfig = JAODMManager.mJAODMManager;
        mApplication = JAODMManager.mJAODMManager;
        colorSchemeColor = context.getResources().getColor(R.color.theme_color);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !lazyLoaded && isResumed()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        dismissLoading();
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Loads the page the first time it is shown.
     */
    public void onLazyLoad() {
    }

    /**
     * The intent the home screen received while this page was shown (a result from the live view).
     */
    public void onDisplayResult(Intent data) {
    }

    /**
     * Returns true when the page handled the back key itself.
     */
    public boolean consumeBackPress() {
        return false;
    }

    public void onWindowFocus(boolean hasFocus) {
    }

    public String getSourceString(int resId) {
        return context.getString(resId);
    }

    public String getSrcString(int resId) {
        return getSourceString(resId);
    }

    public String getResString(int resId) {
        return getSourceString(resId);
    }

    /**
     * A device hotspot scan is allowed while Wi-Fi is on and its state is not being ignored (as it
     * is while the phone joins a device hotspot).
     */
    protected boolean isScanAllowed() {
        if (ignoreWifiState || context == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    protected void setIgnoreWifiState(boolean ignore) {
        ignoreWifiState = ignore;
    }

    /**
     * Keeps Wi-Fi on while the phone talks to a device over its hotspot.
     */
    protected void lockWifi() {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return;
            }
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, getClass().getSimpleName());
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * Called when a hotspot scan starts or stops.
     */
    protected void onScanStateChanged(boolean scanning) {
        if (scanning) {
            showLoadingView();
        } else {
            dismissLoading();
        }
    }

    private void showLoadingView() {
        if (context == null || !isAdded()) {
            return;
        }
        if (loadingView == null) {
            loadingView = new com.bravora.commonutils.dialog.LoadingDialog2(context);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Shown when no device hotspot was found to connect to.
     */
    protected void showDefaultDialog() {
        if (context == null || !isAdded()) {
            return;
        }
        if (defaultDialog == null) {
            com.bravora.commonutils.dialog.ConfirmDialog2 dialog = new com.bravora.commonutils.dialog.ConfirmDialog2(context);
            dialog.setMessageText(getString(R.string.mr_no_device_found));
            dialog.hideCancelButton();
            defaultDialog = dialog;
        }
        if (!defaultDialog.isShowing()) {
            defaultDialog.show();
        }
    }

    protected void dismissDialog() {
        if (defaultDialog != null && defaultDialog.isShowing()) {
            defaultDialog.dismiss();
        }
    }

    protected void dismissLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }
}
