/*
 * Binds the single ad container of a NativeAdViewHolder row and releases it in unbind. The
 * container is required, so a row layout without native_ad_container throws IllegalStateException
 * at bind time.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$NativeAdViewHolder_ViewBinding implements Unbinder {
    private DeviceRecyclerAdapterV2.NativeAdViewHolder target;

    @UiThread
    public DeviceRecyclerAdapterV2$NativeAdViewHolder_ViewBinding(DeviceRecyclerAdapterV2.NativeAdViewHolder target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceRecyclerAdapterV2.NativeAdViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws rather than silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
    }
}
