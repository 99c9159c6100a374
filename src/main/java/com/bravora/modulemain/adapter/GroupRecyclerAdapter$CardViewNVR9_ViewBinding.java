/*
 * Binds a holder whose card shows nine thumbnails. The shared views and click handlers come from
 * the parent binding, and this constructor adds target.itemThumbIvs. The id list matches the
 * eight-thumbnail binding with R.id.Xg appended as a ninth entry. unbind clears the list before
 * calling the parent's unbind, which frees the rest.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVR9_ViewBinding extends GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding {
  private GroupRecyclerAdapter.CardViewNVR9 target;

  @UiThread
  public GroupRecyclerAdapter$CardViewNVR9_ViewBinding(GroupRecyclerAdapter.CardViewNVR9 target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required and throws on a missing or mistyped view, so the list has nine
    // entries and its order fixes each thumbnail's index, from R.id.Ag at 0 to R.id.Xg at 8.
    target.itemThumbIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.Ag, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Dg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Gg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Jg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Mg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Pg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Sg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Vg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Xg, "field 'itemThumbIvs'", JAImageView.class));
  }

  @Override
  public void unbind() {
    GroupRecyclerAdapter.CardViewNVR9 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIvs = null;

    // This call is required by the parent's @CallSuper contract; without it the shared fields and
    // click listeners would stay attached.
    super.unbind();
  }
}
