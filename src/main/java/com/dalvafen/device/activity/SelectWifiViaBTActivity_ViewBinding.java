/*
 * Adds the SSID text field on top of the parent binding. The parent constructor runs first and
 * binds its own views. This class then binds ssid_edt. unbind() clears the field, then lets the
 * parent release the rest.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SelectWifiViaBTActivity_ViewBinding extends SelectWifiActivity_ViewBinding {
  private SelectWifiViaBTActivity target;

  @UiThread
  public SelectWifiViaBTActivity_ViewBinding(SelectWifiViaBTActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.ssid_edt, "field 'mSSIDEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectWifiViaBTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind() throws here, before the parent's unbind runs.
    this.target = null;

    target.mSSIDEdt = null;

    super.unbind();
  }
}
