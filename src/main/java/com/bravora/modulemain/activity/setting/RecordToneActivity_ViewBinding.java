/*
 * Connects RecordToneActivity's fields and handlers to the views under a layout root. Four
 * clickable views forward to target.onClick through debouncing listeners, a touch layout forwards
 * to target.onTouch, and the remaining views are only assigned to fields. The listener-bearing
 * views are kept so that unbind can detach their listeners and clear every field it assigned.
 */
package com.bravora.modulemain.activity.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.modulemain.R;

public class RecordToneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RecordToneActivity target;

  /**
   * The view fields keep the views that received a listener, so unbind can remove each listener
   * without looking up IDs again.
   */
  private View playView;

  private View saveView;

  private View selectView;

  private View resetView;

  private View touchView;

  @UiThread
  public RecordToneActivity_ViewBinding(final RecordToneActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an exception naming the field when the ID is absent from
    // the layout, so every one of these IDs must exist in the inflated layout.
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'mDescriptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_tv, "field 'mPlayTv' and method 'onClick'");
    target.mPlayTv = Utils.castView(view, R.id.play_tv, "field 'mPlayTv'", TextView.class);
    playView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click has
    // been handled, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'mSaveTv' and method 'onClick'");
    target.mSaveTv = Utils.castView(view, R.id.save_tv, "field 'mSaveTv'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_tv, "field 'mSelectTv' and method 'onClick'");
    target.mSelectTv = Utils.castView(view, R.id.select_tv, "field 'mSelectTv'", TextView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_iv, "field 'mResetIv' and method 'onClick'");
    target.mResetIv = Utils.castView(view, R.id.reset_iv, "field 'mResetIv'", ImageView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProcessCpv = Utils.findRequiredViewAsType(source, R.id.process_cpv, "field 'mProcessCpv'", CirclePercentView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    // This view gets no field; only its touch listener is bound.
    view = Utils.findRequiredView(source, R.id.touch_layout, "method 'onTouch'");
    touchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's return value decides whether the touch is consumed.
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordToneActivity target = this.target;
    // A second unbind throws rather than clearing fields of an activity that may have been bound
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionTv = null;
    target.mPlayTv = null;
    target.mSaveTv = null;
    target.mSelectTv = null;
    target.mResetIv = null;
    target.mProcessCpv = null;
    target.mNestedScrollView = null;

    // Listeners are removed so the views stop forwarding events to the activity.
    playView.setOnClickListener(null);
    playView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
