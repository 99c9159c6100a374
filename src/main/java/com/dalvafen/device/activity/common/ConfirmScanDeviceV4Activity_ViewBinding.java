/*
 * Binds ConfirmScanDeviceV4Activity's views from a root view. These match
 * ConfirmScanDeviceV3Activity_ViewBinding plus one more text view, mRemindTv. Add-button clicks go
 * to onAddClicked through a debouncing listener, and addBtnView is kept so unbind can remove that
 * listener. All seven lookups are required, so a layout without any of the IDs fails here rather
 * than later in the activity. unbind nulls each field and throws if the bindings were already
 * cleared.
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

public class ConfirmScanDeviceV4Activity_ViewBinding implements Unbinder {
    private ConfirmScanDeviceV4Activity target;

    private View addBtnView;

    @UiThread
    public ConfirmScanDeviceV4Activity_ViewBinding(final ConfirmScanDeviceV4Activity target, View source) {
        this.target = target;

        View view;
        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mPrompt1Tv'", TextView.class);
        target.mDeviceIv = Utils.findRequiredViewAsType(source, R.id.Y1, "field 'mDeviceIv'", ImageView.class);
        target.mDeviceIdTv = Utils.findRequiredViewAsType(source, R.id.X1, "field 'mDeviceIdTv'", TextView.class);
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
        target.mNothingV = Utils.findRequiredView(source, R.id.u5, "field 'mNothingV'");
        // The one lookup beyond ConfirmScanDeviceV3Activity_ViewBinding; its ID must exist in the
        // layout or construction fails.
        target.mRemindTv = Utils.findRequiredViewAsType(source, R.id.p7, "field 'mRemindTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmScanDeviceV4Activity target = this.target;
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
        target.mRemindTv = null;

        // Removing the listener releases the anonymous class's hold on target.
        addBtnView.setOnClickListener(null);
        addBtnView = null;
    }
}
