package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.OnClick;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.activity.setting.GuardPositionSettingActivity;
import com.bravora.modulemain.adapter.PresetAdapter;
import com.bravora.modulemain.dialog.PresetHintDialog;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.ResourceIds;
import java.util.List;

/**
 * Binds the views of PTZPresetFragment (ButterKnife form).
 */
public class PTZPresetFragment_ViewBinding implements Unbinder {
  private PTZPresetFragment target;
  private View view_display_ptz_convenient_preset_call_tv_onConvenientCallClicked;
  private View view_display_ptz_convenient_preset_delete_tv_onConvenientDeleteClicked;
  private View view_display_ptz_convenient_preset_setting_tv_onConvenientSettingClicked;
  private View view_md_p_t_z_preset_fragment_click5845_onModeClicked;

  @UiThread
  public PTZPresetFragment_ViewBinding(final PTZPresetFragment target, View source) {
    this.target = target;
    View view;
    target.mDisplayPtzNormalPresetRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_normal_preset_rv, "field 'mDisplayPtzNormalPresetRv'", JARecyclerView.class);
    target.mDisplayPtzConvenientPresetSv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_convenient_preset_sv, "field 'mDisplayPtzConvenientPresetSv'", ScrollView.class);
    target.mDisplayPtzConvenientPresetNumEdt = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_convenient_preset_num_edt, "field 'mDisplayPtzConvenientPresetNumEdt'", EditText.class);
    target.mDisplayPtzConvenientPresetDeleteTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_convenient_preset_delete_tv, "field 'mDisplayPtzConvenientPresetDeleteTv'", TextView.class);
    target.mDisplayPtzConvenientPresetSettingTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_convenient_preset_setting_tv, "field 'mDisplayPtzConvenientPresetSettingTv'", TextView.class);
    target.mDisplayPtzConvenientPresetCallTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_convenient_preset_call_tv, "field 'mDisplayPtzConvenientPresetCallTv'", TextView.class);
    target.mDisplayPtzPresetRootLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_preset_root_ll, "field 'mDisplayPtzPresetRootLl'", LinearLayout.class);
    target.mDisplayPtzPresetModeTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_preset_mode_tv, "field 'mDisplayPtzPresetModeTv'", TextView.class);
    target.mDisplayPtzPresetModeIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_ptz_preset_mode_iv, "field 'mDisplayPtzPresetModeIv'", ImageView.class);
    target.mCurrentModeTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_p_t_z_preset_fragment_mCurrentModeTv, "field 'mCurrentModeTv'", TextView.class);
    target.mDivider = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_p_t_z_preset_fragment_mDivider, "field 'mDivider'", View.class);
    view = source.findViewById(com.bravora.modulemain.R.id.display_ptz_convenient_preset_call_tv);
    if (view != null) {
      view_display_ptz_convenient_preset_call_tv_onConvenientCallClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onConvenientCallClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.display_ptz_convenient_preset_delete_tv);
    if (view != null) {
      view_display_ptz_convenient_preset_delete_tv_onConvenientDeleteClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onConvenientDeleteClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.display_ptz_convenient_preset_setting_tv);
    if (view != null) {
      view_display_ptz_convenient_preset_setting_tv_onConvenientSettingClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onConvenientSettingClicked();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_p_t_z_preset_fragment_click5845);
    if (view != null) {
      view_md_p_t_z_preset_fragment_click5845_onModeClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModeClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    PTZPresetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDisplayPtzNormalPresetRv = null;
    target.mDisplayPtzConvenientPresetSv = null;
    target.mDisplayPtzConvenientPresetNumEdt = null;
    target.mDisplayPtzConvenientPresetDeleteTv = null;
    target.mDisplayPtzConvenientPresetSettingTv = null;
    target.mDisplayPtzConvenientPresetCallTv = null;
    target.mDisplayPtzPresetRootLl = null;
    target.mDisplayPtzPresetModeTv = null;
    target.mDisplayPtzPresetModeIv = null;
    target.mCurrentModeTv = null;
    target.mDivider = null;
    if (view_display_ptz_convenient_preset_call_tv_onConvenientCallClicked != null) {
      view_display_ptz_convenient_preset_call_tv_onConvenientCallClicked.setOnClickListener(null);
      view_display_ptz_convenient_preset_call_tv_onConvenientCallClicked = null;
    }
    if (view_display_ptz_convenient_preset_delete_tv_onConvenientDeleteClicked != null) {
      view_display_ptz_convenient_preset_delete_tv_onConvenientDeleteClicked.setOnClickListener(null);
      view_display_ptz_convenient_preset_delete_tv_onConvenientDeleteClicked = null;
    }
    if (view_display_ptz_convenient_preset_setting_tv_onConvenientSettingClicked != null) {
      view_display_ptz_convenient_preset_setting_tv_onConvenientSettingClicked.setOnClickListener(null);
      view_display_ptz_convenient_preset_setting_tv_onConvenientSettingClicked = null;
    }
    if (view_md_p_t_z_preset_fragment_click5845_onModeClicked != null) {
      view_md_p_t_z_preset_fragment_click5845_onModeClicked.setOnClickListener(null);
      view_md_p_t_z_preset_fragment_click5845_onModeClicked = null;
    }
  }
}
