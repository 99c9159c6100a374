/*
 * Binds the single thumbnail view of the one-slot group card into the holder's itemThumbIvs list,
 * on top of the superclass binding, and clears it in unbind before calling the superclass unbind.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVR1_ViewBinding extends GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding {

    private GroupRecyclerAdapter.CardViewNVR1 holder;

    @UiThread
    public GroupRecyclerAdapter$CardViewNVR1_ViewBinding(GroupRecyclerAdapter.CardViewNVR1 holder, View source) {
        super(holder, source);

        this.holder = holder;

        // A one-element list keeps this card in the same slot loop that the adapter uses for every
        // card size.
        holder.itemThumbIvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_1, "field 'itemThumbIvs'", JAImageView.class));
    }

    @Override
    public void unbind() {
        GroupRecyclerAdapter.CardViewNVR1 realHolder = this.holder;
        if (realHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            this.holder = null;
            realHolder.itemThumbIvs = null;
            super.unbind();
        }
    }
}
