package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the views of SettingItemRecyclerAdapter.SmallProgressBarHolder.
 */
public class SettingItemRecyclerAdapter$SmallProgressBarHolder_ViewBinding implements Unbinder {
  private SettingItemRecyclerAdapter.SmallProgressBarHolder target;

  @UiThread
  public SettingItemRecyclerAdapter$SmallProgressBarHolder_ViewBinding(SettingItemRecyclerAdapter.SmallProgressBarHolder target, View source) {
    this.target = target;

    target.firstTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_first_title, "field 'firstTitleTv'", TextView.class);
    target.secondTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'secondTitleTv'", TextView.class);
    target.flowProgressPb = Utils.findRequiredViewAsType(source, R.id.pb_flow_progress, "field 'flowProgressPb'", SeekBar.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemRecyclerAdapter.SmallProgressBarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstTitleTv = null;
    target.secondTitleTv = null;
    target.flowProgressPb = null;
    target.mTitleTv = null;
  }
}
