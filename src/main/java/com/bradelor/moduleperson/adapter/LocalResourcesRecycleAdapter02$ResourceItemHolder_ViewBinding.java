/*
 * Binds a group row's date TextView and nested JARecyclerView from the row's root view when the
 * binding is constructed, and nulls both on unbind. unbind succeeds once only; a second call
 * throws IllegalStateException.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class LocalResourcesRecycleAdapter02$ResourceItemHolder_ViewBinding implements Unbinder {
  private LocalResourcesRecycleAdapter02.ResourceItemHolder target;

  @UiThread
  public LocalResourcesRecycleAdapter02$ResourceItemHolder_ViewBinding(
      LocalResourcesRecycleAdapter02.ResourceItemHolder target, View source) {
    this.target = target;

    target.mItemDateTv = Utils.findRequiredViewAsType(source, R.id.item_date_tv, "field 'mItemDateTv'", TextView.class);
    // The nested list must be a JARecyclerView; any other view type under item_recycler_view makes
    // the lookup throw.
    target.mItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'mItemRecyclerView'", JARecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalResourcesRecycleAdapter02.ResourceItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemDateTv = null;
    target.mItemRecyclerView = null;
  }
}
