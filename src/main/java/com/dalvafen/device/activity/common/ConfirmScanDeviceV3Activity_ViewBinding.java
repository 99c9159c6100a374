/*
 * Binds ConfirmScanDeviceV3Activity's views from a root view. These are the same prompt, image, ID
 * text and add button as ConfirmScanDeviceActivity_ViewBinding, plus mBackFl and the plain View
 * mNothingV. Clicks on the add button reach onAddClicked through a debouncing listener. Every
 * lookup is required, so a missing ID fails during construction. unbind nulls all six fields,
 * removes the listener, and throws on a second call.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class ConfirmScanDeviceV3Activity_ViewBinding implements Unbinder {
    private ConfirmScanDeviceV3Activity target;

    private View addBtnView;

    @UiThread
    public ConfirmScanDeviceV3Activity_ViewBinding(final ConfirmScanDeviceV3Activity target, View source) {
        this.target = target;

        View view;
        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mPrompt1Tv'", TextView.class);
        target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.Y1, "field 'mDeviceIv'", ImageView.class);
        target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.X1, "field 'mDeviceIdTv'", TextView.class);
        // The add button is fetched as a plain View first, so one instance serves as the field,
        // the click host and addBtnView.
        view = Utils.findRequiredView(source, R.id.b, "field 'mAddBtn' and method 'onAddClicked'");
        target.mAddBtn = Utils.castView(view, R.id.b, "field 'mAddBtn'", Button.class);
        addBtnView = view;
        // Filters rapid repeat taps before they reach onAddClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClicked();
            }
        });
        target.mBackFl = Utils.findRequiredViewAsType(source, R.id.r0, "field 'mBackFl'", FrameLayout.class);
        // Fetched without a type cast, so any View at this ID satisfies the field.
        target.mNothingV = Utils.findRequiredView(source, R.id.u5, "field 'mNothingV'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmScanDeviceV3Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields are, so a repeated unbind is caught by the check above.
        this.target = null;

        target.mPrompt1Tv = null;
        target.mDeviceIv = null;
        target.mDeviceIdTv = null;
        target.mAddBtn = null;
        target.mBackFl = null;
        target.mNothingV = null;

        // Removing the listener releases the anonymous class's hold on target.
        addBtnView.setOnClickListener(null);
        addBtnView = null;
    }
}
