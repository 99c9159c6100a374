/*
 * Connects the dialog's view fields to child views of a given source view, looked up by id and
 * cast to the declared type, and attaches a debounced click on confirm_tv that calls clickConfirm.
 * unbind reverses this: it clears the fields and the click listener, and it can run only once.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DevSettingDetectSignalDialog_ViewBinding implements Unbinder {
  private X35DevSettingDetectSignalDialog target;

  /**
   * Kept so unbind can remove the click listener that it attached.
   */
  private View confirmView;

  @UiThread
  public X35DevSettingDetectSignalDialog_ViewBinding(X35DevSettingDetectSignalDialog target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    // confirm_tv is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirmTv' and method 'clickConfirm'");
    target.mConfirmTv = Utils.castView(view, R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm(v);
      }
    });
    target.mWaveIv1 = Utils.findRequiredViewAsType(source, R.id.wave_iv1, "field 'mWaveIv1'", ImageView.class);
    target.mWaveIv2 = Utils.findRequiredViewAsType(source, R.id.wave_iv2, "field 'mWaveIv2'", ImageView.class);
    target.mWaveIv3 = Utils.findRequiredViewAsType(source, R.id.wave_iv3, "field 'mWaveIv3'", ImageView.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'mIconIv'", ImageView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    target.mResultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'mResultTv'", TextView.class);
    target.mSuggestTv = Utils.findRequiredViewAsType(source, R.id.suggest_tv, "field 'mSuggestTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35DevSettingDetectSignalDialog target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCancelTv = null;
    target.mConfirmTv = null;
    target.mWaveIv1 = null;
    target.mWaveIv2 = null;
    target.mWaveIv3 = null;
    target.mIconIv = null;
    target.mStatusTv = null;
    target.mResultTv = null;
    target.mSuggestTv = null;

    // Removing the listener stops a stale click from calling into the dialog after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
