/*
 * Binds a holder whose card shows eight thumbnails. The parent binding runs first and wires the
 * shared name, card, play and function views with their click handlers. This constructor then
 * gathers eight image views into target.itemThumbIvs. unbind clears that list and then delegates,
 * so both levels release their references.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVR8_ViewBinding extends GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding {
  private GroupRecyclerAdapter.CardViewNVR8 target;

  @UiThread
  public GroupRecyclerAdapter$CardViewNVR8_ViewBinding(GroupRecyclerAdapter.CardViewNVR8 target,
      View source) {
    // The parent constructor must run first, because it sets the shared fields and click listeners
    // that this subclass relies on and does not repeat.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or not a JAImageView, so the list holds
    // eight views in argument order, with index 0 taken from R.id.Ag.
    target.itemThumbIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.Ag, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Dg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Gg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Jg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Mg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Pg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Sg, "field 'itemThumbIvs'", JAImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.Vg, "field 'itemThumbIvs'", JAImageView.class));
  }

  @Override
  public void unbind() {
    GroupRecyclerAdapter.CardViewNVR8 target = this.target;
    // target is nulled on the first call, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIvs = null;

    super.unbind();
  }
}
