/*
 * Binds the four thumbnail views of the four-slot group card, ids 1 to 4 in order, into the
 * holder's itemThumbIvs list after the superclass binding has run. unbind clears the list and then
 * runs the superclass unbind, and a second call throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$CardViewNVR4_ViewBinding extends GroupRecyclerAdapter$CardViewNVRHolder_ViewBinding {

    private GroupRecyclerAdapter.CardViewNVR4 holder;

    @UiThread
    public GroupRecyclerAdapter$CardViewNVR4_ViewBinding(GroupRecyclerAdapter.CardViewNVR4 holder, View source) {
        super(holder, source);

        this.holder = holder;

        // List order follows the ids, so a group with three cameras fills entries 0 to 2 and the
        // adapter gives entry 3 the default image.
        holder.itemThumbIvs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_1, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_2, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_3, "field 'itemThumbIvs'", JAImageView.class),
                Utils.findRequiredViewAsType(source, R.id.modulemain_group_recycler_item_iv_4, "field 'itemThumbIvs'", JAImageView.class));
    }

    @Override
    public void unbind() {
        GroupRecyclerAdapter.CardViewNVR4 realHolder = this.holder;
        if (realHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            this.holder = null;
            realHolder.itemThumbIvs = null;
            super.unbind();
        }
    }
}
