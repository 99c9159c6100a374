/*
 * Connects PTZPresetFragment's bound fields and click handlers to the views under a given root
 * View. The constructor looks up each id, failing if it is missing or of the wrong type, stores
 * the view on the fragment, and wires four clickable views to the fragment's handlers through
 * debouncing listeners. unbind reverses all of this once: it clears the fragment's fields and
 * detaches the listeners, and calling it again throws IllegalStateException.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PTZPresetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PTZPresetFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View deleteView;
  private View settingView;
  private View callView;
  private View modeView;

  @UiThread
  public PTZPresetFragment_ViewBinding(PTZPresetFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mDisplayPtzPresetModeTv = Utils.findRequiredViewAsType(source, R.id.tv_display_ptz_preset_mode, "field 'mDisplayPtzPresetModeTv'", TextView.class);
    target.mCurrentModeTv = Utils.findRequiredViewAsType(source, R.id.tv_preset_mode, "field 'mCurrentModeTv'", TextView.class);
    target.mDisplayPtzPresetModeIv = Utils.findRequiredViewAsType(source, R.id.iv_display_ptz_preset_mode, "field 'mDisplayPtzPresetModeIv'", ImageView.class);
    target.mDisplayPtzConvenientPresetNumEdt = Utils.findRequiredViewAsType(source, R.id.tv_display_ptz_convenient_preset_num, "field 'mDisplayPtzConvenientPresetNumEdt'", EditText.class);
    // The delete, setting and call views are both fields and click targets, so each is found once,
    // cast to TextView and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_display_ptz_convenient_preset_delete, "field 'mDisplayPtzConvenientPresetDeleteTv' and method 'onConvenientDeleteClicked'");
    target.mDisplayPtzConvenientPresetDeleteTv = Utils.castView(view, R.id.tv_display_ptz_convenient_preset_delete, "field 'mDisplayPtzConvenientPresetDeleteTv'", TextView.class);
    deleteView = view;
    // The debouncing listener suppresses rapid repeat taps before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvenientDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_display_ptz_convenient_preset_setting, "field 'mDisplayPtzConvenientPresetSettingTv' and method 'onConvenientSettingClicked'");
    target.mDisplayPtzConvenientPresetSettingTv = Utils.castView(view, R.id.tv_display_ptz_convenient_preset_setting, "field 'mDisplayPtzConvenientPresetSettingTv'", TextView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvenientSettingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_display_ptz_convenient_preset_call, "field 'mDisplayPtzConvenientPresetCallTv' and method 'onConvenientCallClicked'");
    target.mDisplayPtzConvenientPresetCallTv = Utils.castView(view, R.id.tv_display_ptz_convenient_preset_call, "field 'mDisplayPtzConvenientPresetCallTv'", TextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvenientCallClicked();
      }
    });
    target.mDisplayPtzConvenientPresetSv = Utils.findRequiredViewAsType(source, R.id.sv_display_ptz_convenient_preset, "field 'mDisplayPtzConvenientPresetSv'", ScrollView.class);
    target.mDisplayPtzNormalPresetRv = Utils.findRequiredViewAsType(source, R.id.rv_display_ptz_normal_preset, "field 'mDisplayPtzNormalPresetRv'", JARecyclerView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.view_display_ptz_preset_divide, "field 'mDivider'");
    // The mode row only has a click handler and no field, so it is found but not cast.
    view = Utils.findRequiredView(source, R.id.ll_display_ptz_preset_mode, "method 'onModeClicked'");
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared before anything else, so a repeat call sees null and throws.
    PTZPresetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisplayPtzPresetModeTv = null;
    target.mCurrentModeTv = null;
    target.mDisplayPtzPresetModeIv = null;
    target.mDisplayPtzConvenientPresetNumEdt = null;
    target.mDisplayPtzConvenientPresetDeleteTv = null;
    target.mDisplayPtzConvenientPresetSettingTv = null;
    target.mDisplayPtzConvenientPresetCallTv = null;
    target.mDisplayPtzConvenientPresetSv = null;
    target.mDisplayPtzNormalPresetRv = null;
    target.mDivider = null;

    // Removing the listeners keeps these views from calling into the fragment after unbinding.
    deleteView.setOnClickListener(null);
    deleteView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    callView.setOnClickListener(null);
    callView = null;
    modeView.setOnClickListener(null);
    modeView = null;

  }
}
