/*
 * Connects the tips dialog's annotated fields and click handlers to its views. The constructor
 * looks up both buttons and the tips text, stores them in the dialog, and routes button clicks to
 * onCancelClick and onConfirmClick. unbind reverses all of this and may be called only once.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ResetDeviceTipsDialog_ViewBinding implements Unbinder {

    private X35ResetDeviceTipsDialog target;

    private View cancelClickView;
    private View confirmClickView;

    @UiThread
    public X35ResetDeviceTipsDialog_ViewBinding(X35ResetDeviceTipsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing, so a layout
        // without this view fails at bind time.
        view = Utils.findRequiredView(source, R.id.Eb, "field 'mCancelBtn' and method 'onCancelClick'");
        target.mCancelBtn = Utils.castView(view, R.id.Eb, "field 'mCancelBtn'", Button.class);
        cancelClickView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.Fb, "field 'mConfirmBtn' and method 'onConfirmClick'");
        target.mConfirmBtn = Utils.castView(view, R.id.Fb, "field 'mConfirmBtn'", Button.class);
        confirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick(v);
            }
        });
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.Gb, "field 'mTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        X35ResetDeviceTipsDialog target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;
            target.mCancelBtn = null;
            target.mConfirmBtn = null;
            target.mTipsTv = null;
            // Removing the listeners drops the views' references back to the dialog.
            cancelClickView.setOnClickListener(null);
            cancelClickView = null;
            confirmClickView.setOnClickListener(null);
            confirmClickView = null;
        }
    }
}
