/*
 * Binds the six thumbnail views of the six-slot group card into itemThumbIvs, in id order 1 to 6,
 * once the superclass binding has run. unbind pairs with one successful construction: it clears
 * the list, hands over to the superclass unbind, and throws if the binding was already cleared.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVR6_ViewBinding extends GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding {

    /**
     * Typed as CardViewNVR6 because itemThumbIvs is declared there and not on the shared card
     * holder.
     */
    private GroupRecyclerAdapter.CardViewNVR6 holder;

    @UiThread
    public GroupRecyclerAdapter$CardViewNVR6_ViewBinding(GroupRecyclerAdapter.CardViewNVR6 holder, View source) {
        super(holder, source);

        this.holder = holder;

        // Every lookup is required, so binding fails on a layout lacking any of the six ids rather
        // than producing a shorter list.
        holder.itemThumbIvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_1, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_2, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_3, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_4, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_5, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_6, "field 'itemThumbIvs'", JAImageView.class));
    }

    @Override
    public void unbind() {
        GroupRecyclerAdapter.CardViewNVR6 realHolder = this.holder;
        if (realHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            this.holder = null;
            realHolder.itemThumbIvs = null;
            super.unbind();
        }
    }
}
