/*
 * Connects RecordTypeActivity's recycler view field to the view with that ID under the layout
 * root, and clears it on unbind. Unbind may run only once.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class RecordTypeActivity_ViewBinding implements Unbinder {
  private RecordTypeActivity target;

  @UiThread
  public RecordTypeActivity_ViewBinding(RecordTypeActivity target, View source) {
    this.target = target;

    target.mContainRv = Utils.findRequiredViewAsType(source, R.id.contain_rv, "field 'mContainRv'", JARecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordTypeActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainRv = null;
  }
}
