/*
 * Binds PersonCenterFragment02's recycler view and container layout from a root View, throwing if
 * either id is missing or of the wrong type; unbind sets both fields to null and throws
 * IllegalStateException if called a second time.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PersonCenterFragment02_ViewBinding implements Unbinder {
  private PersonCenterFragment02 target;

  @UiThread
  public PersonCenterFragment02_ViewBinding(PersonCenterFragment02 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.person_center, "field 'mRecyclerView'", JARecyclerView.class);
    target.personCenterLl = Utils.findRequiredViewAsType(source, R.id.person_center_ll, "field 'personCenterLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonCenterFragment02 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeat call throw.
    this.target = null;

    target.mRecyclerView = null;
    target.personCenterLl = null;
  }
}
