package com.dalvafen.device.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views and clicks ConnectWifiFengKangActivity declares with @BindView and @OnClick.
 */
public class ConnectWifiFengKangActivity_ViewBinding implements Unbinder {

    private ConnectWifiFengKangActivity target;

    private View view0_0;
    private View view1_0;
    private View view2_0;
    private View view3_0;

    @UiThread
    public ConnectWifiFengKangActivity_ViewBinding(final ConnectWifiFengKangActivity target, View source) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mCommonTitleTv'", android.widget.TextView.class);
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.ll_connect_wifi_root, "field 'mRootLl'", android.widget.LinearLayout.class);
        target.mInputSsidTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_wifi_input, "field 'mInputSsidTv'", android.widget.TextView.class);
        target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.edt_connect_wifi_ssid, "field 'mSSIDEdt'", android.widget.EditText.class);
        target.mEyeIv = Utils.findRequiredViewAsType(source, R.id.iv_connect_eye, "field 'mEyeIv'", android.widget.ImageView.class);
        target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edt_connect_wifi_password, "field 'mPasswordEdt'", android.widget.EditText.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_wifi_tip, "field 'mTipTv'", android.widget.TextView.class);
        target.mConnectDeviceBtn = Utils.findRequiredViewAsType(source, R.id.btn_connect_device, "field 'mConnectDeviceBtn'", android.widget.Button.class);
        target.mRefreshIv = Utils.findRequiredViewAsType(source, R.id.iv_connect_ssid_refresh, "field 'mRefreshIv'", android.widget.ImageView.class);
        target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_bind_wifi, "field 'mWifiTv'", android.widget.TextView.class);
        view0_0 = Utils.findRequiredView(source, R.id.btn_connect_device, "method 'onClickConnectDevice'");
        view0_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConnectDevice();
            }
        });
        view1_0 = Utils.findRequiredView(source, R.id.tv_connect_wifi_input, "method 'onClickInput'");
        view1_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInput();
            }
        });
        view2_0 = Utils.findRequiredView(source, R.id.iv_connect_ssid_refresh, "method 'onClickRefresh'");
        view2_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRefresh();
            }
        });
        view3_0 = Utils.findRequiredView(source, R.id.iv_connect_eye, "method 'onEyeClicked'");
        view3_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEyeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectWifiFengKangActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mRootLl = null;
        target.mInputSsidTv = null;
        target.mSSIDEdt = null;
        target.mEyeIv = null;
        target.mPasswordEdt = null;
        target.mTipTv = null;
        target.mConnectDeviceBtn = null;
        target.mRefreshIv = null;
        target.mWifiTv = null;
        view0_0.setOnClickListener(null);
        view0_0 = null;
        view1_0.setOnClickListener(null);
        view1_0 = null;
        view2_0.setOnClickListener(null);
        view2_0 = null;
        view3_0.setOnClickListener(null);
        view3_0 = null;
    }
}
