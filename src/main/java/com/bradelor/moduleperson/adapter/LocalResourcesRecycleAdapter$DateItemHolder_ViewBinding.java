/*
 * Binds the date TextView of a section-header holder on construction and clears it on unbind.
 * unbind can run once only; a second call throws IllegalStateException.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class LocalResourcesRecycleAdapter$DateItemHolder_ViewBinding implements Unbinder {
  private LocalResourcesRecycleAdapter.DateItemHolder target;

  @UiThread
  public LocalResourcesRecycleAdapter$DateItemHolder_ViewBinding(
      LocalResourcesRecycleAdapter.DateItemHolder target, View source) {
    this.target = target;

    // Throws if date_tv is missing from the header layout or is not a TextView; the quoted text
    // names the field in the error.
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalResourcesRecycleAdapter.DateItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTv = null;
  }
}
