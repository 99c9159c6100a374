/*
 * Connects AlertMessageFilterLandPopupWindow to its inflated layout: the constructor looks up the
 * list view by id into the popup's field and routes clicks on the cancel, check-all and confirm
 * views to the popup's handler methods. Those three views are kept so unbind can detach their
 * listeners and clear the popup's list field, and unbind may run only once per binding.
 */
package com.bravora.modulemain.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AlertMessageFilterLandPopupWindow_ViewBinding implements Unbinder {
  private AlertMessageFilterLandPopupWindow target;

  private View viewCancel;

  private View viewCheckAll;

  private View viewConfirm;

  @UiThread
  public AlertMessageFilterLandPopupWindow_ViewBinding(final AlertMessageFilterLandPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes these lookups throw at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.jrv_alert_msg_land_filter_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.jiv_player_alert_msg_filter_land_cancel, "method 'onCancelClicked'");
    viewCancel = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot confirm or
    // dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jtv_alert_msg_land_filter_cb_all, "method 'onCheckAllClicked'");
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckAllClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jtv_alert_msg_land_filter_confirm, "method 'onConfirmClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertMessageFilterLandPopupWindow target = this.target;
    // A second unbind throws because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
