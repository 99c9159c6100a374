/*
 * Extends the device row binding for TuyaViewHolder with a device name label and a clickable
 * content container whose taps go to onAdClickTuyaDevice. The parent constructor binds all the
 * common device views first. unbind clears this level's fields and listener, then calls the
 * parent's unbind.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$TuyaViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
    /**
     * Shadows the parent's private target field, and each level clears its own copy. A repeated
     * unbind therefore throws at this level before reaching the parent.
     */
    private DeviceRecyclerAdapterV2.TuyaViewHolder target;

    private View viewTuyaContent;

    @UiThread
    public DeviceRecyclerAdapterV2$TuyaViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.TuyaViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.itemDeviceName = Utils.findRequiredViewAsType(source, R.id.item_device_name, "field 'itemDeviceName'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.item_tuya_content_ll, "field 'itemTuYaContentLl' and method 'onAdClickTuyaDevice'");
        target.itemTuYaContentLl = Utils.castView(view, R.id.item_tuya_content_ll, "field 'itemTuYaContentLl'", LinearLayout.class);
        viewTuyaContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdClickTuyaDevice(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceRecyclerAdapterV2.TuyaViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemDeviceName = null;
        target.itemTuYaContentLl = null;

        // viewTuyaContent is always set because its lookup is required, so its listener can be
        // cleared without a null check.
        viewTuyaContent.setOnClickListener(null);
        viewTuyaContent = null;

        super.unbind();
    }
}
