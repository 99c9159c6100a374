package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the delete tip's title, content and both buttons; either button closes the dialog.
 */
public class DeleteTipDialog_ViewBinding implements Unbinder {
    private DeleteTipDialog target;

    private View cancelView;
    private View confirmView;

    @UiThread
    public DeleteTipDialog_ViewBinding(final DeleteTipDialog target, View source) {
        this.target = target;

        target.tipTitleTv = Utils.findRequiredViewAsType(source, R.id.mr_dialog_title, "field 'tipTitleTv'", TextView.class);
        target.tipContentTv = Utils.findRequiredViewAsType(source, R.id.mr_dialog_message, "field 'tipContentTv'", TextView.class);
        target.dialogCancelTv = Utils.findRequiredViewAsType(source, R.id.dialog_cancel, "field 'dialogCancelTv'", TextView.class);
        target.dialogConfirmTv = Utils.findRequiredViewAsType(source, R.id.dialog_confirm, "field 'dialogConfirmTv'", TextView.class);
        cancelView = target.dialogCancelTv;
        confirmView = target.dialogConfirmTv;
        DebouncingOnClickListener dismiss = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        };
        cancelView.setOnClickListener(dismiss);
        confirmView.setOnClickListener(dismiss);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTitleTv = null;
        target.tipContentTv = null;
        target.dialogCancelTv = null;
        target.dialogConfirmTv = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
