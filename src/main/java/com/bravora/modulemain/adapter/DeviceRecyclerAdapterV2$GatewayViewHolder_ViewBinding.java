/*
 * Extends the common device binding to also bind a gateway row's nested recycler view and its TF
 * card area in GatewayViewHolder. The constructor runs the parent binding first and then looks up
 * the extra views. unbind clears these fields and then delegates to the parent, so one call
 * releases both levels.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$GatewayViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
    private DeviceRecyclerAdapterV2.GatewayViewHolder target;

    @UiThread
    public DeviceRecyclerAdapterV2$GatewayViewHolder_ViewBinding(DeviceRecyclerAdapterV2.GatewayViewHolder target, View source) {
        // Java requires the super call first, so the parent's views are bound before the
        // gateway-specific ones.
        super(target, source);

        this.target = target;

        // Only the nested recycler view and the TF card icon are required. The TF card container
        // and its label may be null on layouts that lack them.
        target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'itemRecyclerView'", JARecyclerView.class);
        target.itemTfCardExLl =Utils.findOptionalViewAsType(source, R.id.item_tf_card_ex_ll, "field 'itemTfCardExLl'", LinearLayout.class);
        target.itemTfCardExTv =Utils.findOptionalViewAsType(source, R.id.item_tf_card_ex_tv, "field 'itemTfCardExTv'", TextView.class);
        target.itemTfCardExiv= Utils.findRequiredViewAsType(source, R.id.item_tf_card_ex_iv, "field 'itemTfCardExiv'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.GatewayViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemRecyclerView = null;
        target.itemTfCardExLl=null;
        target.itemTfCardExTv=null;
        target.itemTfCardExiv=null;

        // Chaining to super.unbind last releases the parent's bindings after this level's fields,
        // and lets the parent apply its own already-cleared check.
        super.unbind();
    }
}
