/*
 * Fills the TimePickerDialog's two pickers, title, highlight view and two buttons from a source
 * view. It routes cancel clicks to onViewClicked and confirm clicks to onConfirmClicked. The
 * button views are kept here so unbind can remove their listeners. unbind nulls all six fields and
 * throws if called twice.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;

public class TimePickerDialog_ViewBinding implements Unbinder {
    /**
     * Null means bindings were already cleared.
     */
    private TimePickerDialog target;

    /**
     * Retained so unbind can detach listeners after the dialog's button fields are nulled.
     */
    private View cancelBtnView;
    private View confirmBtnView;

    @UiThread
    public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
        this.target = target;

        View view;
        target.mHourTpv = Utils.findRequiredViewAsType(source, R.id.hour_tpv, "field 'mHourTpv'", TextPickerView.class);
        target.mMinTpv = Utils.findRequiredViewAsType(source, R.id.min_tpv, "field 'mMinTpv'", TextPickerView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'mTitleTv'", TextView.class);
        // Bound as a plain View, so any view type at selected_item_v is accepted.
        target.mSelectedItemV = Utils.findRequiredView(source, R.id.selected_item_v, "field 'mSelectedItemV'");
        view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'mCancelBtn' and method 'onViewClicked'");
        target.mCancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'mCancelBtn'", Button.class);
        cancelBtnView = view;
        // Debounced, so a quick double tap dismisses once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClicked'");
        target.mConfirmBtn = Utils.castView(view, R.id.dialog_confirm_btn, "field 'mConfirmBtn'", Button.class);
        confirmBtnView = view;
        // Debounced as well, which keeps one tap from asking the listener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimePickerDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any repeated unbind throws at the check above.
        this.target = null;

        target.mHourTpv = null;
        target.mMinTpv = null;
        target.mTitleTv = null;
        target.mSelectedItemV = null;
        target.mCancelBtn = null;
        target.mConfirmBtn = null;

        // Removing the listeners drops their captured reference to the dialog.
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
