/*
 * Adds the thumbnail list of the twelve-slot group card on top of what the superclass binding sets
 * up. The twelve image views are looked up by ids 1 to 12 and stored in itemThumbIvs in that
 * order, so entry i of the list shows camera i of the group. unbind clears that list before
 * handing over to the superclass unbind, and a second call throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVR12_ViewBinding extends GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding {

    /**
     * Typed as CardViewNVR12 because itemThumbIvs is declared on that subclass, not on the shared
     * card holder.
     */
    private GroupRecyclerAdapter.CardViewNVR12 holder;

    @UiThread
    public GroupRecyclerAdapter$CardViewNVR12_ViewBinding(GroupRecyclerAdapter.CardViewNVR12 holder, View source) {
        super(holder, source);

        this.holder = holder;

        // Each lookup is required, so a layout missing one of these ids fails while binding
        // instead of giving a shorter list; listFilteringNull then builds the list from the twelve
        // views.
        holder.itemThumbIvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_1, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_2, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_3, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_4, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_5, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_6, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_7, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_8, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_9, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_10, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_11, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_12, "field 'itemThumbIvs'", JAImageView.class));
    }

    @Override
    public void unbind() {
        GroupRecyclerAdapter.CardViewNVR12 realHolder = this.holder;
        if (realHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            // Clearing the reference first is what makes a repeated unbind reach the exception
            // above.
            this.holder = null;
            realHolder.itemThumbIvs = null;
            super.unbind();
        }
    }
}
