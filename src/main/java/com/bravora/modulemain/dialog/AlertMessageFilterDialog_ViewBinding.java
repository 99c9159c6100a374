/*
 * Connects AlertMessageFilterDialog to its inflated layout: the constructor looks up the list,
 * title and check-all views by id, stores them in the dialog's fields and routes clicks on
 * check-all, confirm and cancel to the dialog's handler methods. The three clickable views are
 * kept here so that unbind can detach their listeners and clear the dialog's view fields, which
 * may happen only once per binding.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class AlertMessageFilterDialog_ViewBinding implements Unbinder {
  private AlertMessageFilterDialog target;

  private View viewCheckAll;

  private View viewConfirm;

  private View viewCancel;

  @UiThread
  public AlertMessageFilterDialog_ViewBinding(final AlertMessageFilterDialog target, View source) {
    this.target = target;

    View view;
    target.mDataListRv = Utils.findRequiredViewAsType(source, R.id.jar_datalist_rv, "field 'mDataListRv'", JARecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.jtv_alert_msg_filter_title, "field 'mTitle'", TextView.class);
    // The check-all view serves both as the mCheckAll field and as a click target, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.jtv_alert_msg_filter_cb_all, "field 'mCheckAll' and method 'onClickCheckAll'");
    target.mCheckAll = Utils.castView(view, R.id.jtv_alert_msg_filter_cb_all, "field 'mCheckAll'", TextView.class);
    viewCheckAll = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on confirm does not
    // call the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckAll(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jtv_alert_msg_filter_confirm, "method 'onClickConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jtv_alert_msg_filter_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertMessageFilterDialog target = this.target;
    // A second unbind throws instead of silently clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataListRv = null;
    target.mTitle = null;
    target.mCheckAll = null;

    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
