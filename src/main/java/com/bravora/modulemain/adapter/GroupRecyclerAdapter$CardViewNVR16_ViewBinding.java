/*
 * Adds the thumbnail list of the sixteen-slot group card after the superclass binding has run.
 * Image views with ids 1 to 16 go into itemThumbIvs in id order, so the adapter's loop index
 * matches the camera index. For a group with ten cameras, entries 10 to 15 end up showing the
 * default image. unbind empties this subclass's field, then lets the superclass unbind release the
 * rest, and it may be called only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVR16_ViewBinding extends GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding {

    /**
     * Holds the concrete CardViewNVR16 type so unbind can reach itemThumbIvs, which the common
     * card holder does not declare.
     */
    private GroupRecyclerAdapter.CardViewNVR16 holder;

    @UiThread
    public GroupRecyclerAdapter$CardViewNVR16_ViewBinding(GroupRecyclerAdapter.CardViewNVR16 holder, View source) {
        // Java requires this call first, so whatever the superclass binds is already in place
        // before the thumbnails are added.
        super(holder, source);

        this.holder = holder;

        // A missing id makes the required lookup fail at bind time, so when binding succeeds the
        // list holds sixteen views; listFilteringNull only drops nulls, which required lookups do
        // not return.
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
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_12, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_13, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_14, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_15, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_16, "field 'itemThumbIvs'", JAImageView.class));
    }

    @Override
    public void unbind() {
        GroupRecyclerAdapter.CardViewNVR16 realHolder = this.holder;
        if (realHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            this.holder = null;
            realHolder.itemThumbIvs = null;
            super.unbind();
        }
    }
}
