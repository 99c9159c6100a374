/*
 * ButterKnife binding for the variant screen: the parent binding first fills the optional
 * inherited fields, then five required views are looked up and the call fails if any id is
 * missing. It keeps its own target reference because the parent's is private, and unbind clears
 * these fields before handing off to the parent's unbind.
 */
package com.dalvafen.device.activity.connect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConnectQrPairDeviceODMActivity_ViewBinding extends ConnectQrPairDeviceActivity_ViewBinding {
  private ConnectQrPairDeviceODMActivity target6;

  @UiThread
  public ConnectQrPairDeviceODMActivity_ViewBinding(ConnectQrPairDeviceODMActivity target6,
      View source) {
    super(target6, source);

    this.target6 = target6;

    target6.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.content_common_title_bg_fl, "field 'mCommonTitleBgFl'", FrameLayout.class);
    target6.mConnectIv = Utils.findRequiredViewAsType(source, R.id.iv_qr_pair_connect_dot, "field 'mConnectIv'", ImageView.class);
    target6.mProgressConnect = Utils.findRequiredViewAsType(source, R.id.pb_content, "field 'mProgressConnect'", ProgressBar.class);
    target6.mTvConnectDesc = Utils.findRequiredViewAsType(source, R.id.tv_conn_desc, "field 'mTvConnectDesc'", TextView.class);
    target6.mTvConnectTime = Utils.findRequiredViewAsType(source, R.id.tv_conn_time, "field 'mTvConnectTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectQrPairDeviceODMActivity target6 = this.target6;
    if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target6 first makes a repeated unbind throw here before the parent's check is
    // reached.
    this.target6 = null;

    target6.mCommonTitleBgFl = null;
    target6.mConnectIv = null;
    target6.mProgressConnect = null;
    target6.mTvConnectDesc = null;
    target6.mTvConnectTime = null;

    // The parent's unbind runs last and clears the inherited fields.
    super.unbind();
  }
}
