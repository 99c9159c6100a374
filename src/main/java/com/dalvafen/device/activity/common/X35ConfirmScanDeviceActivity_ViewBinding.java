package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the four views of X35ConfirmScanDeviceActivity (layouts h1 and d); unbind can run only once.
 */
public class X35ConfirmScanDeviceActivity_ViewBinding implements Unbinder {
  private X35ConfirmScanDeviceActivity target;

  @UiThread
  public X35ConfirmScanDeviceActivity_ViewBinding(X35ConfirmScanDeviceActivity target, View source) {
    this.target = target;

    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.x35_confirm_scan_item_title, "field 'mItemTitle'", TextView.class);
    target.mItemDec = Utils.findRequiredViewAsType(source, R.id.x35_confirm_scan_item_dec, "field 'mItemDec'", TextView.class);
    target.mScanIv = Utils.findRequiredViewAsType(source, R.id.x35_confirm_scan_iv, "field 'mScanIv'", ImageView.class);
    target.mScanLineIv = Utils.findRequiredViewAsType(source, R.id.x35_confirm_scan_line_iv, "field 'mScanLineIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35ConfirmScanDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitle = null;
    target.mItemDec = null;
    target.mScanIv = null;
    target.mScanLineIv = null;
  }
}
