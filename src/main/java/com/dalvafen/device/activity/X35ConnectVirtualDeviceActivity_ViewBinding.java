/*
 * Binds and unbinds the four views of X35ConnectVirtualDeviceActivity: the constructor looks up
 * each id under the given root view and assigns it to the matching field, and unbind clears those
 * fields and drops the target.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.NumberTransferTextView;

public class X35ConnectVirtualDeviceActivity_ViewBinding implements Unbinder {
    private X35ConnectVirtualDeviceActivity target;

    @UiThread
    public X35ConnectVirtualDeviceActivity_ViewBinding(X35ConnectVirtualDeviceActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or its view has a different type,
        // and the message names the field.
        target.mProgressCpv = Utils.findRequiredViewAsType(view, R.id.p6, "field 'mProgressCpv'", CirclePercentView.class);
        target.mStepTv = Utils.findRequiredViewAsType(view, R.id.a9, "field 'mStepTv'", TextView.class);
        target.mProgressTv = Utils.findRequiredViewAsType(view, R.id.q6, "field 'mProgressTv'", NumberTransferTextView.class);
        target.mDescriptionTv = Utils.findRequiredViewAsType(view, R.id.C1, "field 'mDescriptionTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        X35ConnectVirtualDeviceActivity target = this.target;
        // Because the first unbind clears target, a second call throws instead of clearing the
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mProgressCpv = null;
        target.mStepTv = null;
        target.mProgressTv = null;
        target.mDescriptionTv = null;
    }
}
