package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the SSID and password inputs, the Wi-Fi list and the next button of the Wi-Fi selection base.
 */
public class SelectWifiActivity_ViewBinding implements Unbinder {

    private SelectWifiActivity target;

    @UiThread
    public SelectWifiActivity_ViewBinding(SelectWifiActivity target, View source) {
        this.target = target;

        target.mSsidEdt = Utils.findRequiredViewAsType(source, R.id.ssid_edt, "field 'mSsidEdt'", EditText.class);
        target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
        target.mWifiListRv = Utils.findRequiredViewAsType(source, R.id.wifi_list_rv, "field 'mWifiListRv'", RecyclerView.class);
        target.mNextView = Utils.findRequiredView(source, R.id.tv_next_select_wifi, "field 'mNextView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectWifiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSsidEdt = null;
        target.mPasswordEdt = null;
        target.mWifiListRv = null;
        target.mNextView = null;
    }
}
