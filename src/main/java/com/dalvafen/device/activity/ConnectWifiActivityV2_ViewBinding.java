package com.dalvafen.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views of ConnectWifiActivityV2 (layout activity_connect_wifi_v2) and routes the clicks
 * of the two buttons, the eye icon and the scan-list arrow; unbind can run only once.
 */
public class ConnectWifiActivityV2_ViewBinding implements Unbinder {
  private ConnectWifiActivityV2 target;

  private View viewConfigDevice;
  private View viewConnectDevice;
  private View viewEye;
  private View viewScanExpand;

  @UiThread
  public ConnectWifiActivityV2_ViewBinding(final ConnectWifiActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connect_wifi_v2_config_btn, "field 'mConfigDeviceBtn' and method 'clickConfig'");
    target.mConfigDeviceBtn = Utils.castView(view, R.id.connect_wifi_v2_config_btn, "field 'mConfigDeviceBtn'", Button.class);
    viewConfigDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfig(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_wifi_v2_connect_btn, "field 'mConnectDeviceBtn' and method 'onClickConnectDevice'");
    target.mConnectDeviceBtn = Utils.castView(view, R.id.connect_wifi_v2_connect_btn, "field 'mConnectDeviceBtn'", Button.class);
    viewConnectDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_wifi_v2_eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, R.id.connect_wifi_v2_eye_iv, "field 'mEyeIv'", ImageView.class);
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_password_edt, "field 'mPasswordEdt'", EditText.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_ssid_edt, "field 'mSSIDEdt'", EditText.class);
    target.mTipsIv = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_tips_iv, "field 'mTipsIv'", ImageView.class);
    target.mTipsTv1 = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_tips_tv1, "field 'mTipsTv1'", TextView.class);
    target.mTipsTv2 = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_tips_tv2, "field 'mTipsTv2'", TextView.class);
    target.mTipsTv3 = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_tips_tv3, "field 'mTipsTv3'", TextView.class);
    target.mTipsTv4 = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_tips_tv4, "field 'mTipsTv4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connect_wifi_v2_scan_expand_iv, "field 'mWifiScanExpandIv' and method 'onClickExpand'");
    target.mWifiScanExpandIv = Utils.castView(view, R.id.connect_wifi_v2_scan_expand_iv, "field 'mWifiScanExpandIv'", ImageView.class);
    viewScanExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExpand();
      }
    });
    target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.connect_wifi_v2_wifi_tv, "field 'mWifiTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectWifiActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleTv = null;
    target.mConfigDeviceBtn = null;
    target.mConnectDeviceBtn = null;
    target.mEyeIv = null;
    target.mPasswordEdt = null;
    target.mSSIDEdt = null;
    target.mTipsIv = null;
    target.mTipsTv1 = null;
    target.mTipsTv2 = null;
    target.mTipsTv3 = null;
    target.mTipsTv4 = null;
    target.mWifiScanExpandIv = null;
    target.mWifiTv = null;

    viewConfigDevice.setOnClickListener(null);
    viewConfigDevice = null;
    viewConnectDevice.setOnClickListener(null);
    viewConnectDevice = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
    viewScanExpand.setOnClickListener(null);
    viewScanExpand = null;
  }
}
