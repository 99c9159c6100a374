/*
 * Wires an X35CalendarDialog to the views of an inflated layout. The constructor looks up each
 * required view by id, stores it in the dialog's fields, and attaches debounced click listeners
 * that forward taps to the dialog's handler methods. The binding keeps its own references to the
 * six clickable views so that unbind can detach their listeners later. unbind clears the dialog's
 * view fields and these references, and works only once: a second call finds target null and
 * throws IllegalStateException.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;

public class X35CalendarDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private X35CalendarDialog target;

  /**
   * Kept only so unbind can remove the click listener; the other View fields below follow the same
   * pattern.
   */
  private View todayView;

  private View cancelView;

  private View confirmView;

  private View previousView;

  private View nextView;

  private View playTimeLayoutView;

  @UiThread
  public X35CalendarDialog_ViewBinding(final X35CalendarDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView. The quoted text names the field in that error message.
    target.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.g5, "field 'mTitleDateTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, and castView then checks the type
    // for that same id.
    view = Utils.findRequiredView(source, R.id.kz, "field 'todayTv' and method 'onTodayClicked'");
    target.todayTv = Utils.castView(view, R.id.kz, "field 'todayTv'", TextView.class);
    todayView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls onTodayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTodayClicked(p0);
      }
    });
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.I1, "field 'mCalendarView'", CalendarView.class);
    target.mPlayTimeSelectLayout = Utils.findRequiredViewAsType(source, R.id.Mq, "field 'mPlayTimeSelectLayout'", LinearLayout.class);
    target.mPlayTimeTv = Utils.findRequiredViewAsType(source, R.id.Oq, "field 'mPlayTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Dz, "field 'mTvCancel' and method 'onCancelClicked'");
    target.mTvCancel = Utils.castView(view, R.id.Dz, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Hz, "field 'mTvConfirm' and method 'onConfirmClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.Hz, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked(p0);
      }
    });
    target.mPlayTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.Nq, "field 'mPlayTimeTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ws, "field 'mPreviousIv' and method 'onPreviousClicked'");
    target.mPreviousIv = Utils.castView(view, R.id.ws, "field 'mPreviousIv'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Kn, "field 'mNextIv' and method 'onNextClicked'");
    target.mNextIv = Utils.castView(view, R.id.Kn, "field 'mNextIv'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked(p0);
      }
    });
    target.mPlayTRimeIv = Utils.findRequiredViewAsType(source, R.id.Kq, "field 'mPlayTRimeIv'", ImageView.class);
    // This view is bound only for its click handler. No dialog field holds it, so
    // playTimeLayoutView is its only reference here.
    view = Utils.findRequiredView(source, R.id.Lq, "method 'onPlayTimeLayoutClicked'");
    playTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayTimeLayoutClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X35CalendarDialog target = this.target;
    // Guards against a second unbind: target is cleared just below, so any repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the dialog drop its hold on the layout.
    target.mTitleDateTv = null;
    target.todayTv = null;
    target.mCalendarView = null;
    target.mPlayTimeSelectLayout = null;
    target.mPlayTimeTv = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;
    target.mPlayTimeTitleTv = null;
    target.mPreviousIv = null;
    target.mNextIv = null;
    target.mPlayTRimeIv = null;

    // Each anonymous listener captures target, so listeners are detached before the references are
    // dropped; a listener left on a view would keep the dialog reachable.
    todayView.setOnClickListener(null);
    todayView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    playTimeLayoutView.setOnClickListener(null);
    playTimeLayoutView = null;
  }
}
