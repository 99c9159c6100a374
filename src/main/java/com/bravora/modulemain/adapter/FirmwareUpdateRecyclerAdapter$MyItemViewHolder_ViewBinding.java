/*
 * Connects a FirmwareUpdateRecyclerAdapter.MyItemViewHolder to its row layout. The constructor
 * finds the title, description, content, choose-icon and loading-icon views in the source view and
 * stores them in the holder. It also hooks two click handlers, one on the choose icon and one on
 * the row root. unbind clears those fields and detaches both listeners, and may run only once per
 * binding.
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

public class FirmwareUpdateRecyclerAdapter$MyItemViewHolder_ViewBinding implements Unbinder {
  private FirmwareUpdateRecyclerAdapter.MyItemViewHolder target;

  private View chooseView;

  /**
   * Kept only so unbind can detach its click listener; no holder field holds the root view.
   */
  private View itemRootView;

  @UiThread
  public FirmwareUpdateRecyclerAdapter$MyItemViewHolder_ViewBinding(
      final FirmwareUpdateRecyclerAdapter.MyItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.ni, "field 'titleTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.nf, "field 'descriptionTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.if_, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Ze, "field 'chooseIv' and method 'onClickItemChoose'");
    target.chooseIv = Utils.castView(view, R.id.Ze, "field 'chooseIv'", ImageView.class);
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItemChoose(clickedView);
      }
    });
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.ng, "field 'loadingIv'", ImageView.class);
    // This view is looked up only for its click handler, and the lookup fails if the layout lacks
    // the id, just like the field lookups above.
    view = Utils.findRequiredView(source, R.id.Ju, "method 'onClickItemRoot'");
    itemRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItemRoot(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareUpdateRecyclerAdapter.MyItemViewHolder target = this.target;
    // Guards against unbinding twice, since target becomes null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descriptionTv = null;
    target.contentTv = null;
    target.chooseIv = null;
    target.loadingIv = null;

    chooseView.setOnClickListener(null);
    chooseView = null;
    itemRootView.setOnClickListener(null);
    itemRootView = null;
  }
}
