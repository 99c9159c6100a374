/*
 * Binds ReceiveAdCloudSuccessDialog's description view and sends debounced clicks on the receive
 * button to onReceiveBenefitsClick. unbind clears the field and the listener, and throws if it is
 * called twice.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ReceiveAdCloudSuccessDialog_ViewBinding implements Unbinder {
    private ReceiveAdCloudSuccessDialog target;

    /**
     * Held only so unbind can remove the listener.
     */
    private View receiveView;

    @UiThread
    public ReceiveAdCloudSuccessDialog_ViewBinding(final ReceiveAdCloudSuccessDialog target, View source) {
        this.target = target;

        View view;
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
        // The button has no field in the dialog; it is looked up only so the click handler can be
        // attached.
        view = Utils.findRequiredView(source, R.id.receive_benefits_btn, "method 'onReceiveBenefitsClick'");
        receiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveBenefitsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveAdCloudSuccessDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a repeated call fails the check above.
        this.target = null;

        target.descTv = null;

        receiveView.setOnClickListener(null);
        receiveView = null;
    }
}
