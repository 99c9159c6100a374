package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the item list (required), the title and "not found" texts (optional) and the complete
 * button (optional, submits).
 */
public class AddIPDeviceActivity_ViewBinding implements Unbinder {

    private AddIPDeviceActivity target;
    private View completeView;

    @UiThread
    public AddIPDeviceActivity_ViewBinding(AddIPDeviceActivity target, View source) {
        this.target = target;

        target.mDevItemRv = Utils.findRequiredViewAsType(source, R.id.rv_device_item_add, "field 'mDevItemRv'", RecyclerView.class);
        target.mNotFoundTv = Utils.findOptionalViewAsType(source, R.id.tv_help, "field 'mNotFoundTv'", TextView.class);
        target.titleTv = Utils.findOptionalViewAsType(source, R.id.tv_title_common, "field 'titleTv'", TextView.class);

        View view = source.findViewById(R.id.tv_complete_device_add);
        if (view != null) {
            completeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onCompleteClicked();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        AddIPDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDevItemRv = null;
        target.mNotFoundTv = null;
        target.titleTv = null;

        if (completeView != null) {
            completeView.setOnClickListener(null);
            completeView = null;
        }
    }
}
