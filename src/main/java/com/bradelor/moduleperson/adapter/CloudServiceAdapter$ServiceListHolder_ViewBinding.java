/*
 * Connects a cloud service row's views to its holder. The constructor assigns the icon, name, ID
 * and status views found by id, and wires two click targets through debouncing listeners to the
 * holder's onClickRecord and onClickMsg. Both clicked views are kept in fields so that unbind can
 * remove their listeners. unbind also clears the holder's view fields and throws if the binding
 * was already cleared.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CloudServiceAdapter$ServiceListHolder_ViewBinding implements Unbinder {
  private CloudServiceAdapter.ServiceListHolder target;

  private View recordClickView;

  private View msgClickView;

  @UiThread
  public CloudServiceAdapter$ServiceListHolder_ViewBinding(
      final CloudServiceAdapter.ServiceListHolder target, View source) {
    this.target = target;

    // One local is reused for both click targets, and each is saved to its own field before the
    // next lookup overwrites it.
    View view;
    target.mCloudIv = Utils.findRequiredViewAsType(source, R.id.l5, "field 'mCloudIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m5, "field 'mNameTv'", TextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.t5, "field 'mIdTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.n5, "field 'mStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.z8, "method 'onClickRecord'");
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a7, "method 'onClickMsg'");
    msgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMsg(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudServiceAdapter.ServiceListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloudIv = null;
    target.mNameTv = null;
    target.mIdTv = null;
    target.mStatusTv = null;

    // Detaching the listeners stops later clicks from reaching a holder whose fields are now null.
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    msgClickView.setOnClickListener(null);
    msgClickView = null;
  }
}
