/*
 * Binds the channel grid RecyclerView of a ChannelHolder from its inflated row view, and releases
 * that reference again on unbind.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV2$ChannelHolder_ViewBinding implements Unbinder {
    private CloudOfflineRebindAdapterV2.ChannelHolder target;

    @UiThread
    public CloudOfflineRebindAdapterV2$ChannelHolder_ViewBinding(CloudOfflineRebindAdapterV2.ChannelHolder target, View source) {
        this.target = target;
        // The lookup is required, so a row lacking this id or holding another view type there
        // fails at binding rather than at first use.
        target.channelRv = Utils.findRequiredViewAsType(source, R.id.y0, "field 'channelRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CloudOfflineRebindAdapterV2.ChannelHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.channelRv = null;
        }
    }
}
