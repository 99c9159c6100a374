/*
 * Wires a FilterTypeAdapter.ItemViewHolder to the views of its row. The constructor finds the name
 * text and close icon in the source view, stores them in the holder's fields and sends close-icon
 * taps to clickClose. unbind undoes all of this, and may run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class FilterTypeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FilterTypeAdapter.ItemViewHolder target;

  private View closeView;

  @UiThread
  public FilterTypeAdapter$ItemViewHolder_ViewBinding(final FilterTypeAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mFilterName = Utils.findRequiredViewAsType(source, R.id.Rb, "field 'mFilterName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.A2, "field 'mCloseIv' and method 'clickClose'");
    target.mCloseIv = Utils.castView(view, R.id.A2, "field 'mCloseIv'", ImageView.class);
    closeView = view;
    // The debouncing listener keeps a burst of rapid taps from all reaching clickClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickClose(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTypeAdapter.ItemViewHolder target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterName = null;
    target.mCloseIv = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
