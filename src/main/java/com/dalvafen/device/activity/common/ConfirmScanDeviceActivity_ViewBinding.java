/*
 * Binds ConfirmScanDeviceActivity's prompt, image, ID text and add button from a root view, and
 * routes add-button clicks to onAddClicked through a debouncing listener. All four lookups are
 * required, so a layout missing one fails during construction. unbind clears the fields and the
 * listener, and throws if called twice.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConfirmScanDeviceActivity_ViewBinding implements Unbinder {
    private ConfirmScanDeviceActivity target;

    /**
     * Held so unbind can remove the click listener from the button it was set on.
     */
    private View addBtnView;

    @UiThread
    public ConfirmScanDeviceActivity_ViewBinding(final ConfirmScanDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mPrompt1Tv'", TextView.class);
        target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.Y1, "field 'mDeviceIv'", ImageView.class);
        target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.X1, "field 'mDeviceIdTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b, "field 'mAddBtn' and method 'onAddClicked'");
        target.mAddBtn = Utils.castView(view, R.id.b, "field 'mAddBtn'", Button.class);
        addBtnView = view;
        // Filters rapid repeat taps before they reach onAddClicked, which starts an activity on
        // each call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmScanDeviceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are, so a repeated unbind is caught by the check above.
        this.target = null;

        target.mPrompt1Tv = null;
        target.mDeviceIv = null;
        target.mDeviceIdTv = null;
        target.mAddBtn = null;

        // Clearing the listener drops its reference to target, so the button no longer holds the
        // activity.
        addBtnView.setOnClickListener(null);
        addBtnView = null;
    }
}
