/*
 * Connects ActivePanelDialog's annotated fields and click methods to the inflated layout. The
 * constructor looks up each view by id, assigns it to the dialog and installs click listeners that
 * call the matching dialog method. unbind reverses this once by clearing the fields and the
 * listeners.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ActivePanelDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; it is set to null by unbind, which is how a second unbind is detected.
   */
  private ActivePanelDialog target;

  /**
   * Views that received click listeners are kept so unbind can remove those listeners.
   */
  private View cloudStorageBenefitsDetailsView;

  private View deviceNameView;

  private View receiveCloudView;

  private View closeView;

  private View guideConfirmView;

  private View upgradeCloudView;

  @UiThread
  public ActivePanelDialog_ViewBinding(ActivePanelDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the id is missing or the view has the
    // wrong type.
    target.rootFl = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'rootFl'", FrameLayout.class);
    target.cloudPanelLl = Utils.findRequiredViewAsType(source, R.id.cloud_panel_ll, "field 'cloudPanelLl'", LinearLayout.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    // A view with both a field and a click method is looked up once, cast for the field and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.cloud_storage_benefits_details_tv, "field 'cloudStorageBenefitsDetailsTv' and method 'onCloudStorageBenefitsDetailsClick'");
    target.cloudStorageBenefitsDetailsTv = Utils.castView(view, R.id.cloud_storage_benefits_details_tv, "field 'cloudStorageBenefitsDetailsTv'", TextView.class);
    cloudStorageBenefitsDetailsView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a posted reset
    // runs, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloudStorageBenefitsDetailsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_tv, "field 'deviceNameTv' and method 'onDeviceNameClick'");
    target.deviceNameTv = Utils.castView(view, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceNameClick();
      }
    });
    target.cloudDaysTv = Utils.findRequiredViewAsType(source, R.id.cloud_days_tv, "field 'cloudDaysTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.receive_cloud_btn, "field 'receiveCloudBtn' and method 'onReceiveCloudClick'");
    target.receiveCloudBtn = Utils.castView(view, R.id.receive_cloud_btn, "field 'receiveCloudBtn'", Button.class);
    receiveCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReceiveCloudClick();
      }
    });
    target.cloudDaysPb = Utils.findRequiredViewAsType(source, R.id.cloud_days_pb, "field 'cloudDaysPb'", ProgressBar.class);
    target.guideRl = Utils.findRequiredViewAsType(source, R.id.guide_rl, "field 'guideRl'", RelativeLayout.class);
    target.guideDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.guide_device_name_tv, "field 'guideDeviceNameTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.activeInfoLl = Utils.findRequiredViewAsType(source, R.id.active_info_ll, "field 'activeInfoLl'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // The close, guide-confirm and upgrade views have only click methods, so no dialog field is
    // assigned for them.
    view = Utils.findRequiredView(source, R.id.close_view, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_confirm_view, "method 'onGuideConfirmClick'");
    guideConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuideConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_cloud_view, "method 'onUpgradeCloudClick'");
    upgradeCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpgradeCloudClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivePanelDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the view fields so the dialog no longer holds these views after unbinding.
    target.rootFl = null;
    target.cloudPanelLl = null;
    target.iconIv = null;
    target.cloudStorageBenefitsDetailsTv = null;
    target.deviceNameTv = null;
    target.cloudDaysTv = null;
    target.receiveCloudBtn = null;
    target.cloudDaysPb = null;
    target.guideRl = null;
    target.guideDeviceNameTv = null;
    target.titleTv = null;
    target.activeInfoLl = null;
    target.scrollView = null;

    // Listeners are removed as well, because each one references the target dialog.
    cloudStorageBenefitsDetailsView.setOnClickListener(null);
    cloudStorageBenefitsDetailsView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    receiveCloudView.setOnClickListener(null);
    receiveCloudView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    guideConfirmView.setOnClickListener(null);
    guideConfirmView = null;
    upgradeCloudView.setOnClickListener(null);
    upgradeCloudView = null;
  }
}
