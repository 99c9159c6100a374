/*
 * Binds the single TextView of a ChannelItemHolder, which shows one channel number in the grid,
 * and clears it on unbind.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public final class CloudOfflineRebindAdapterV2$ChannelItemHolder_ViewBinding implements Unbinder {
    private CloudOfflineRebindAdapterV2.ChannelItemHolder target;

    @UiThread
    public CloudOfflineRebindAdapterV2$ChannelItemHolder_ViewBinding(CloudOfflineRebindAdapterV2.ChannelItemHolder target, View source) {
        this.target = target;
        // Fails at construction if the row layout lacks this id or holds a view that is not a
        // TextView there.
        target.channelTv = Utils.findRequiredViewAsType(source, R.id.x0, "field 'channelTv'", TextView.class);
    }

    @Override
    public void unbind() {
        CloudOfflineRebindAdapterV2.ChannelItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call throw instead of running twice.
            this.target = null;
            target.channelTv = null;
        }
    }
}
