/*
 * Connects AddWireDeviceFailedActivity's annotated fields to the views inside a root view, routes
 * clicks on the right title frame to onRetryClicked, and undoes all of this in unbind. Every
 * lookup is required, so a layout missing any of the seven IDs fails during construction instead
 * of leaving a null field. Calling unbind a second time throws.
 */
package com.dalvafen.device.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddWireDeviceFailedActivity_ViewBinding implements Unbinder {
    private AddWireDeviceFailedActivity target;

    /**
     * Kept only so unbind can detach the click listener from the same view it was set on.
     */
    private View titleRightView;

    @UiThread
    public AddWireDeviceFailedActivity_ViewBinding(final AddWireDeviceFailedActivity target, View source) {
        this.target = target;

        View view;
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.B0, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.A0, "field 'mCommonTitleRightTv'", TextView.class);
        // Looked up once as a plain View, so the same instance serves as the field, the listener
        // host and titleRightView.
        view = Utils.findRequiredView(source, R.id.y0, "field 'mCommonTitleRightFl' and method 'onRetryClicked'");
        target.mCommonTitleRightFl = Utils.castView(view, R.id.y0, "field 'mCommonTitleRightFl'", FrameLayout.class);
        titleRightView = view;
        // DebouncingOnClickListener filters rapid repeat taps before they reach onRetryClicked,
        // which finishes the activity on each call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryClicked();
            }
        });
        target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.F2, "field 'mErrorIv'", ImageView.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.F6, "field 'mPromptTv'", TextView.class);
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.L2, "field 'mErrorTv'", TextView.class);
        target.mErrorCodeTv = Utils.findRequiredViewAsType(source, R.id.D2, "field 'mErrorCodeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddWireDeviceFailedActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are, so any later unbind hits the check above instead of
        // running twice.
        this.target = null;

        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        target.mErrorIv = null;
        target.mPromptTv = null;
        target.mErrorTv = null;
        target.mErrorCodeTv = null;

        // Removing the listener drops the anonymous class's reference to target, so the button no
        // longer holds the activity.
        titleRightView.setOnClickListener(null);
        titleRightView = null;
    }
}
