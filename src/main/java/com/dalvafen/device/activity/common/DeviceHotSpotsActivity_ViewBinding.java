/*
 * Binds the three views of DeviceHotSpotsActivity by id into its fields and sends taps on the
 * connect view to its onClick through a debouncing listener. unbind clears those fields and the
 * listener, and calling it a second time throws.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceHotSpotsActivity_ViewBinding implements Unbinder {
    private DeviceHotSpotsActivity target;

    /**
     * Kept so that unbind can remove the click listener from this view.
     */
    private View connectView;

    @UiThread
    public DeviceHotSpotsActivity_ViewBinding(DeviceHotSpotsActivity target, View source) {
        this.target = target;

        target.mIvHotSpot = Utils.findRequiredViewAsType(source, R.id.t4, "field 'mIvHotSpot'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.fa, "field 'mTvDesc'", TextView.class);
        View view;
        // The connect view needs both a field and a click handler, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.X0, "field 'mConnectTv' and method 'onClick'");
        target.mConnectTv = Utils.castView(view, R.id.X0, "field 'mConnectTv'", TextView.class);
        connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceHotSpotsActivity target = this.target;
        // The target is set to null on the first call, which makes a second call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHotSpot = null;
        target.mTvDesc = null;
        target.mConnectTv = null;

        connectView.setOnClickListener(null);
        connectView = null;
    }
}
