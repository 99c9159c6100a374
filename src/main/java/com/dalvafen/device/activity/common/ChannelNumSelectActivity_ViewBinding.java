/*
 * Sets ChannelNumSelectActivity's title text view and recycler view from a root view on
 * construction, and nulls both on unbind. Both lookups are required, so a layout lacking either ID
 * fails here. There are no click handlers to clear, and unbinding twice throws.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class ChannelNumSelectActivity_ViewBinding implements Unbinder {
    private ChannelNumSelectActivity target;

    @UiThread
    public ChannelNumSelectActivity_ViewBinding(ChannelNumSelectActivity target, View source) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.B0, "field 'mCommonTitleTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.L4, "field 'mRecyclerView'", JARecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelNumSelectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails the check above.
        this.target = null;

        target.mCommonTitleTv = null;
        target.mRecyclerView = null;
    }
}
