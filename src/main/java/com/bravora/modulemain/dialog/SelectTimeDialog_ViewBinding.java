/*
 * Connects SelectTimeDialog to its layout. It fills the title, the three pickers, the three picker
 * labels and the cancel and next views. Cancel and next also get debounced listeners that forward
 * to onCancel and onViewClicked. unbind nulls every field, detaches both listeners and may run
 * only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.SampleTextPickerView;

public class SelectTimeDialog_ViewBinding implements Unbinder {
  private SelectTimeDialog target;

  private View cancelView;

  private View nextView;

  @UiThread
  public SelectTimeDialog_ViewBinding(SelectTimeDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and type-checked, so a missing or mistyped view fails here rather
    // than at first use.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.ly, "field 'titleTv'", TextView.class);
    target.timerFirstStpv = Utils.findRequiredViewAsType(source, R.id.iy, "field 'timerFirstStpv'", SampleTextPickerView.class);
    target.timerSecondStpv = Utils.findRequiredViewAsType(source, R.id.jy, "field 'timerSecondStpv'", SampleTextPickerView.class);
    target.timerThreeStpv = Utils.findRequiredViewAsType(source, R.id.ky, "field 'timerThreeStpv'", SampleTextPickerView.class);
    // Cancel is looked up once, stored as a field and given a click handler, and the view is kept
    // so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.G5, "field 'cancelTv' and method 'onCancel'");
    target.cancelTv = Utils.castView(view, R.id.G5, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.p6, "field 'nextTv' and method 'onViewClicked'");
    target.nextTv = Utils.castView(view, R.id.p6, "field 'nextTv'", TextView.class);
    nextView = view;
    // Debouncing drops rapid repeat taps, so one fast double tap does not move two steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleFirstStpv = Utils.findRequiredViewAsType(source, R.id.Oy, "field 'titleFirstStpv'", TextView.class);
    target.titleSecondStpv = Utils.findRequiredViewAsType(source, R.id.bz, "field 'titleSecondStpv'", TextView.class);
    target.titleThreeStpv = Utils.findRequiredViewAsType(source, R.id.dz, "field 'titleThreeStpv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimeDialog target = this.target;
    // Clearing target first makes any later unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.timerFirstStpv = null;
    target.timerSecondStpv = null;
    target.timerThreeStpv = null;
    target.cancelTv = null;
    target.nextTv = null;
    target.titleFirstStpv = null;
    target.titleSecondStpv = null;
    target.titleThreeStpv = null;

    // Only the two clickable views have listeners to detach; the other bindings are just fields
    // nulled above.
    cancelView.setOnClickListener(null);
    cancelView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
