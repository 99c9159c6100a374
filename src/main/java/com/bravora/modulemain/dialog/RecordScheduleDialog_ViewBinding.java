/*
 * Connects RecordScheduleDialog's annotated fields and click methods to the views found under a
 * source view. The constructor looks up each required view, assigns the typed fields on the
 * dialog, and installs a debouncing click listener that forwards to the matching dialog method,
 * keeping each clickable view in its own field. unbind reverses this by nulling the dialog's
 * fields and detaching each listener, and it may run only once.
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

public class RecordScheduleDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private RecordScheduleDialog target;

  /**
   * Each view field holds a clickable view so unbind can remove its listener later.
   */
  private View fromView;

  private View toView;

  private View cancelView;

  private View confirmView;

  private View oneView;

  private View twoView;

  private View threeView;

  private View fourView;

  private View fiveView;

  private View sixView;

  private View sevenView;

  @UiThread
  public RecordScheduleDialog_ViewBinding(final RecordScheduleDialog target, View source) {
    this.target = target;

    View view;
    target.fromTitleTv = Utils.findRequiredViewAsType(source, R.id.mc, "field 'fromTitleTv'", TextView.class);
    target.toTitleTv = Utils.findRequiredViewAsType(source, R.id.hz, "field 'toTitleTv'", TextView.class);
    // The start and end fields share one handler, and the clicked view is passed on so the dialog
    // can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.nc, "field 'fromTv' and method 'onFormOrToClicked'");
    target.fromTv = Utils.castView(view, R.id.nc, "field 'fromTv'", TextView.class);
    fromView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a fast double tap calls the dialog method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormOrToClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iz, "field 'toTv' and method 'onFormOrToClicked'");
    target.toTv = Utils.castView(view, R.id.iz, "field 'toTv'", TextView.class);
    toView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormOrToClicked(p0);
      }
    });
    // Cancel and confirm bind methods only; the dialog has no fields for these views.
    view = Utils.findRequiredView(source, R.id.R1, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b4, "method 'onConfirmClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked(p0);
      }
    });
    // The seven day buttons call methods without arguments, and each of those methods toggles a
    // fixed day index in the dialog.
    view = Utils.findRequiredView(source, R.id.Hw, "method 'onOneClicked'");
    oneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.Zm, "method 'onTwoClicked'");
    twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tz, "method 'onThreeClicked'");
    threeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThreeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.LB, "method 'onFourClicked'");
    fourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFourClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.Kx, "method 'onFiveClicked'");
    fiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.jc, "method 'onSixClicked'");
    sixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSixClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.Xu, "method 'onSevenClicked'");
    sevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSevenClicked();
      }
    });
    // List order follows the order of ids here, which fixes indexes 0 to 6 for the day
    // backgrounds. Required lookups never return null, so the filter keeps all seven views.
    target.viewList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.Jw, "field 'viewList'"),
        Utils.findRequiredView(source, R.id.bn, "field 'viewList'"),
        Utils.findRequiredView(source, R.id.vz, "field 'viewList'"),
        Utils.findRequiredView(source, R.id.NB, "field 'viewList'"),
        Utils.findRequiredView(source, R.id.Mx, "field 'viewList'"),
        Utils.findRequiredView(source, R.id.lc, "field 'viewList'"),
        Utils.findRequiredView(source, R.id.Zu, "field 'viewList'"));
    // Same order as viewList, so label i and background i describe the same day.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.Iw, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.an, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.uz, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.MB, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.Lx, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.kc, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.Yu, "field 'textViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordScheduleDialog target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the bound views.
    target.fromTitleTv = null;
    target.toTitleTv = null;
    target.fromTv = null;
    target.toTv = null;
    target.viewList = null;
    target.textViewList = null;

    // The anonymous listeners capture the dialog, so clearing them stops the views from holding it
    // after unbind.
    fromView.setOnClickListener(null);
    fromView = null;
    toView.setOnClickListener(null);
    toView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    oneView.setOnClickListener(null);
    oneView = null;
    twoView.setOnClickListener(null);
    twoView = null;
    threeView.setOnClickListener(null);
    threeView = null;
    fourView.setOnClickListener(null);
    fourView = null;
    fiveView.setOnClickListener(null);
    fiveView = null;
    sixView.setOnClickListener(null);
    sixView = null;
    sevenView.setOnClickListener(null);
    sevenView = null;
  }
}
