/*
 * Binds the views of a Wi-Fi connect screen into the fields of a ConnectWifiActivityV4 and routes
 * clicks to its handler methods. The constructor looks up each view by resource ID in the source
 * view, casts it to the field's type and assigns it. For the four clickable views it also installs
 * a listener that calls onClickInput, onEyeClicked, onClickConnectDevice or onClickRefresh. Those
 * four views are kept in this object so unbind can detach their listeners after it nulls every
 * bound field of the target.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class ConnectWifiActivityV4_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a second unbind call is detected.
   */
  private ConnectWifiActivityV4 target;

  /**
   * Kept only so unbind can remove the click listeners, because by then the target's own fields
   * have already been nulled.
   */
  private View inputSsidView;
  private View eyeView;
  private View connectDeviceView;
  private View refreshView;

  @UiThread
  public ConnectWifiActivityV4_ViewBinding(ConnectWifiActivityV4 target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.ll_connect_wifi_root, "field 'mRootLl'", LinearLayout.class);
    target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mCommonTitleTv'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.edt_connect_wifi_ssid, "field 'mSSIDEdt'", EditText.class);
    // Butterknife puts the description string into the error it raises when the ID is absent from
    // the layout, so a missing view fails here at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.tv_connect_wifi_input, "field 'mInputSsidTv' and method 'onClickInput'");
    target.mInputSsidTv = Utils.castView(view, R.id.tv_connect_wifi_input, "field 'mInputSsidTv'", TextView.class);
    inputSsidView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInput();
      }
    });
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edt_connect_wifi_password, "field 'mPasswordEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_connect_eye, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, R.id.iv_connect_eye, "field 'mEyeIv'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect_device, "field 'mConnectDeviceBtn' and method 'onClickConnectDevice'");
    target.mConnectDeviceBtn = Utils.castView(view, R.id.btn_connect_device, "field 'mConnectDeviceBtn'", Button.class);
    connectDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectDevice();
      }
    });
    target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_bind_wifi, "field 'mWifiTv'", TextView.class);
    target.mSsidListRv = Utils.findRequiredViewAsType(source, R.id.rv_connect_wifi_list, "field 'mSsidListRv'", JARecyclerView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_wifi_tip, "field 'mTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_connect_ssid_refresh, "field 'mRefreshIv' and method 'onClickRefresh'");
    target.mRefreshIv = Utils.castView(view, R.id.iv_connect_ssid_refresh, "field 'mRefreshIv'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectWifiActivityV4 target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target reference is
    // cleared right below before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mCommonTitleTv = null;
    target.mSSIDEdt = null;
    target.mInputSsidTv = null;
    target.mPasswordEdt = null;
    target.mEyeIv = null;
    target.mConnectDeviceBtn = null;
    target.mWifiTv = null;
    target.mSsidListRv = null;
    target.mTipTv = null;
    target.mRefreshIv = null;

    // Removing each listener drops the anonymous listener's reference to the target activity, and
    // then the view reference itself is released.
    inputSsidView.setOnClickListener(null);
    inputSsidView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    connectDeviceView.setOnClickListener(null);
    connectDeviceView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
