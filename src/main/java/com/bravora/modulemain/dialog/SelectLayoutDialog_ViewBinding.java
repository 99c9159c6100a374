/*
 * Connects SelectLayoutDialog to its layout. It fills the staggered label and divider fields, then
 * hooks five views to onClickItem through debounced listeners and keeps each view so unbind can
 * detach it. Only the first clickable view is also stored as a field on the dialog.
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

public class SelectLayoutDialog_ViewBinding implements Unbinder {
  private SelectLayoutDialog target;

  private View staggeredItemView;

  private View secondItemView;

  private View thirdItemView;

  private View fourthItemView;

  private View fifthItemView;

  @UiThread
  public SelectLayoutDialog_ViewBinding(final SelectLayoutDialog target, View source) {
    this.target = target;

    View view;
    // This one view is both a bound field and a click target, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.x6, "field 'dialogStaggeredTv' and method 'onClickItem'");
    target.dialogStaggeredTv = Utils.castView(view, R.id.x6, "field 'dialogStaggeredTv'", TextView.class);
    staggeredItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // The divider is only assigned to a field and gets no click listener.
    target.lineStaggeredView = Utils.findRequiredView(source, R.id.w6, "field 'lineStaggeredView'");
    // The other four views only receive clicks; each is kept here because the dialog holds no
    // reference to it.
    view = Utils.findRequiredView(source, R.id.l6, "method 'onClickItem'");
    secondItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.H5, "method 'onClickItem'");
    thirdItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Z5, "method 'onClickItem'");
    fourthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.W5, "method 'onClickItem'");
    fifthItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLayoutDialog target = this.target;
    // Clearing target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogStaggeredTv = null;
    target.lineStaggeredView = null;

    // Listeners are detached so the views no longer point back at the dialog after unbind.
    staggeredItemView.setOnClickListener(null);
    staggeredItemView = null;
    secondItemView.setOnClickListener(null);
    secondItemView = null;
    thirdItemView.setOnClickListener(null);
    thirdItemView = null;
    fourthItemView.setOnClickListener(null);
    fourthItemView = null;
    fifthItemView.setOnClickListener(null);
    fifthItemView = null;
  }
}
