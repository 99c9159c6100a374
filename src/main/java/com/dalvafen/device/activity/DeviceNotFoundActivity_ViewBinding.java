/*
 * Binds DeviceNotFoundActivity's annotated fields to their views in a given root and routes clicks
 * on the jump and retry buttons to the activity's handlers. The constructor looks up each required
 * view and sets the fields; unbind clears those fields and the click listeners, and may be called
 * only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

@SuppressWarnings("ALL")
public class DeviceNotFoundActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; unbind uses it to detect a second call.
     */
    private DeviceNotFoundActivity target;

    /**
     * Kept so unbind can detach the click listener from the jump button.
     */
    private View jumpBtnView;

    private View retryBtnView;

    @UiThread
    public DeviceNotFoundActivity_ViewBinding(final DeviceNotFoundActivity target, View source) {
        this.target = target;

        target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.jump_btn, "field 'mJumpBtn' and method 'onJumpClicked'");
        target.mJumpBtn = Utils.castView(view, R.id.jump_btn, "field 'mJumpBtn'", TextView.class);
        jumpBtnView = view;
        // The debouncing listener drops clicks that come too close together before calling the
        // activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJumpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onRetryClicked'");
        target.mRetryBtn = Utils.castView(view, R.id.retry_btn, "field 'mRetryBtn'", TextView.class);
        retryBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClicked();
            }
        });
        target.mPhoneIv = Utils.findRequiredViewAsType(source, R.id.phone_iv, "field 'mPhoneIv'", ImageView.class);
        target.mWarningTv = Utils.findRequiredViewAsType(source, R.id.warning_tv, "field 'mWarningTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceNotFoundActivity target = this.target;
        // A second unbind throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLl = null;
        target.mJumpBtn = null;
        target.mRetryBtn = null;
        target.mPhoneIv = null;
        target.mWarningTv = null;

        // Listeners are removed so the views no longer call back into the activity.
        jumpBtnView.setOnClickListener(null);
        jumpBtnView = null;
        retryBtnView.setOnClickListener(null);
        retryBtnView = null;
    }
}
