/*
 * Binds the views of an ItemHorizontalHolder by resource id and connects four click targets to the
 * holder's handler methods, following ButterKnife's Unbinder pattern. The constructor looks up
 * each required view in source, casts it where a typed field needs it, and stores it in the
 * holder. For clickable views it attaches a debouncing listener that calls the matching holder
 * method. unbind undoes this once: it clears the holder's fields, then detaches and drops each
 * listener view.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class LeftMenuItemRecyclerAdapter$ItemHorizontalHolder_ViewBinding implements Unbinder {
  private LeftMenuItemRecyclerAdapter.ItemHorizontalHolder target;

  /**
   * These fields keep the views that received listeners so unbind can detach them; the view bound
   * to mRecordLl is stored both in the holder and here.
   */
  private View view6562;

  private View view6718;

  private View view6645;

  private View view6538;

  @UiThread
  public LeftMenuItemRecyclerAdapter$ItemHorizontalHolder_ViewBinding(final LeftMenuItemRecyclerAdapter.ItemHorizontalHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names the described field if source has no view
    // with that id, and castView fails the same way if the view is not of the given class.
    view = Utils.findRequiredView(source, R.id.pg, "field 'mResourceTv'");
    target.mResourceTv = Utils.castView(view, R.id.pg, "field 'mResourceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.df, "field 'mCloudTv'");
    target.mCloudTv = Utils.castView(view, R.id.df, "field 'mCloudTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Oe, "field 'mAlertTv'");
    target.mAlertTv = Utils.castView(view, R.id.Oe, "field 'mAlertTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bf, "field 'mCloudLineView'");
    target.mCloudLineView = view;
    view = Utils.findRequiredView(source, R.id.cf, "field 'mCloudLl' and method 'onClickCloudStore'");
    target.mCloudLl = Utils.castView(view, R.id.cf, "field 'mCloudLl'", LinearLayout.class);
    view6562 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so the holder method runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloudStore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Ah, "field 'mRecordLl' and method 'onClickRecord'");
    target.mRecordLl = Utils.castView(view, R.id.Ah, "field 'mRecordLl'", LinearLayout.class);
    view6718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecord(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Bh, "field 'mRecordTv'");
    target.mRecordTv = Utils.castView(view, R.id.Bh, "field 'mRecordTv'", TextView.class);
    // This view is bound only to a method, so it is kept in view6645 for unbind and never stored
    // on the holder.
    view = Utils.findRequiredView(source, R.id.og, "method 'onClickLocalSource'");
    view6645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocalSource(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Ne, "method 'onClickAlertMessage'");
    view6538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlertMessage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuItemRecyclerAdapter.ItemHorizontalHolder target = this.target;
    // A second call to unbind throws, because target is cleared before anything else is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResourceTv = null;
    target.mCloudTv = null;
    target.mAlertTv = null;
    target.mCloudLineView = null;
    target.mCloudLl = null;
    target.mRecordLl = null;
    target.mRecordTv = null;

    // Removing the listeners drops the references the anonymous listeners hold to target, so the
    // holder is no longer reachable through these views.
    view6562.setOnClickListener(null);
    view6562 = null;
    view6718.setOnClickListener(null);
    view6718 = null;
    view6645.setOnClickListener(null);
    view6645 = null;
    view6538.setOnClickListener(null);
    view6538 = null;
  }
}
