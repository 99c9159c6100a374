package com.dalvafen.device.activity.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the views and clicks AddDeviceTypeActivity declares with @BindView and @OnClick.
 */
public class AddDeviceTypeActivity_ViewBinding implements Unbinder {

    private AddDeviceTypeActivity target;

    private View view0_0;

    @UiThread
    public AddDeviceTypeActivity_ViewBinding(final AddDeviceTypeActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", android.widget.TextView.class);
        target.mAddDeviceBottomRv = Utils.findRequiredViewAsType(source, R.id.add_device_bottom_rv, "field 'mAddDeviceBottomRv'", androidx.recyclerview.widget.RecyclerView.class);
        target.mAddDeviceTipContentTv = Utils.findRequiredViewAsType(source, R.id.add_device_tip_content_tv, "field 'mAddDeviceTipContentTv'", android.widget.TextView.class);
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.add_device_root_ll, "field 'mRootLl'", android.widget.LinearLayout.class);
        target.onlineTv = Utils.findRequiredViewAsType(source, R.id.onlineTv, "field 'onlineTv'", android.widget.TextView.class);
        view0_0 = Utils.findRequiredView(source, R.id.onlineTv, "method 'onOnlineClick'");
        view0_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOnlineClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddDeviceTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mCommonTitleTv = null;
        target.mAddDeviceBottomRv = null;
        target.mAddDeviceTipContentTv = null;
        target.mRootLl = null;
        target.onlineTv = null;
        view0_0.setOnClickListener(null);
        view0_0 = null;
    }
}
