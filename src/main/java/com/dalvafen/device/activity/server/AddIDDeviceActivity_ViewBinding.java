/*
 * Wires AddIDDeviceActivity's views and click handlers on top of the IP-device binding. The
 * other-device text and the not-found view are required and forward debounced clicks to
 * onOtherClicked and onNotFoundClicked. The four description views are optional and stay null when
 * the layout lacks them. References to the two clickable views are kept so unbind can detach their
 * listeners before the parent unbind runs. unbind throws if called twice.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddIDDeviceActivity_ViewBinding extends AddIPDeviceActivity_ViewBinding {

    private AddIDDeviceActivity target;

    /**
     * Kept only so unbind can remove the click listener. It is set to null afterwards.
     */
    private View otherView;
    @Override
    public void unbind() {
        AddIDDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtherTv = null;
        target.mIdDescriptionLl = null;
        target.mQrTv = null;
        target.mServiceTv = null;
        target.mTabIv = null;

        // Listeners are detached so the views no longer call into the released activity.
        otherView.setOnClickListener(null);
        otherView = null;
        notFoundView.setOnClickListener(null);
        notFoundView = null;

        super.unbind();
    }

    /**
     * The not-found view is bound for its click handler only, with no field on the activity.
     */
    private View notFoundView;
    @UiThread
    public AddIDDeviceActivity_ViewBinding(AddIDDeviceActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A required lookup throws if the view is absent. The message names both the field and the
        // method that depend on it.
        view = Utils.findRequiredView(source, R.id.tv_other_device_add, "field 'mOtherTv' and method 'onOtherClicked'");

        target.mOtherTv = Utils.castView(view, R.id.tv_other_device_add, "field 'mOtherTv'", TextView.class);
        otherView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOtherClicked();
            }
        });

        // Optional lookups return null when the id is absent, so code using these four fields must
        // allow null.
        target.mIdDescriptionLl = Utils.findOptionalViewAsType(source, R.id.ll_id_description_device_add, "field 'mIdDescriptionLl'", LinearLayout.class);
        target.mQrTv = Utils.findOptionalViewAsType(source, R.id.tv_qr_description_id_device_add, "field 'mQrTv'", TextView.class);
        target.mServiceTv = Utils.findOptionalViewAsType(source, R.id.tv_code_service_id_device_add, "field 'mServiceTv'", TextView.class);
        target.mTabIv = Utils.findOptionalViewAsType(source, R.id.iv_tag_service_id_device_add, "field 'mTabIv'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.tv_not_found_device_add, "method 'onNotFoundClicked'");
        notFoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNotFoundClicked();
            }
        });
    }
}
