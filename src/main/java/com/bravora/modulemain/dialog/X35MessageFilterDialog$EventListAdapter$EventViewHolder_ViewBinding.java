/*
 * Connects an event row holder to its inflated row view. The constructor finds the required root
 * layout, the type label and the icon, and stores them in the holder. It also attaches a
 * debouncing click listener on the root that calls the holder's clickRoot. unbind nulls the fields
 * and removes the listener, and a repeat call throws.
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

import com.bravora.modulemain.R;

public class X35MessageFilterDialog$EventListAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private X35MessageFilterDialog.EventListAdapter.EventViewHolder target;

  private View source;

  @UiThread
  public X35MessageFilterDialog$EventListAdapter$EventViewHolder_ViewBinding(
      final X35MessageFilterDialog.EventListAdapter.EventViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_ll, "field 'mRootLl' and method 'clickRoot'");
    target.mRootLl = Utils.castView(view, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
    // Only the root layout is kept as source, because it is the one view that carries a listener
    // that unbind must remove.
    this.source = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap toggles an event filter only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot(p0);
      }
    });
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'mTypeTv'", TextView.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'mIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X35MessageFilterDialog.EventListAdapter.EventViewHolder target = this.target;
    // The null target doubles as the already-unbound marker, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTypeTv = null;
    target.mIconIv = null;

    source.setOnClickListener(null);
    this.source = null;
  }
}
