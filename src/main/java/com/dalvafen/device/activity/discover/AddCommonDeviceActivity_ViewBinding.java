package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the title, the searching indicator and the device list of the LAN search base.
 */
public class AddCommonDeviceActivity_ViewBinding implements Unbinder {

    private AddCommonDeviceActivity target;

    @UiThread
    public AddCommonDeviceActivity_ViewBinding(AddCommonDeviceActivity target, View source) {
        this.target = target;

        target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.tv_add_device_common, "field 'mAddDeviceTv'", TextView.class);
        target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.iv_scan_loading, "field 'mLoadingIv'", ImageView.class);
        target.mDeviceRv = Utils.findRequiredViewAsType(source, R.id.rv_scan_list, "field 'mDeviceRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCommonDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddDeviceTv = null;
        target.mLoadingIv = null;
        target.mDeviceRv = null;
    }
}
