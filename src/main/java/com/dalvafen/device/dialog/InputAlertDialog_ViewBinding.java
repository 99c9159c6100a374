/*
 * Connects InputAlertDialog's views and handlers. Each required view is found under source by id
 * and stored in the dialog's fields. Each is given listeners that forward to onEditClicked,
 * onEditFocusChange or onDialogClicked. The three views with listeners are also kept here, so
 * unbind can remove those listeners after nulling the dialog's fields.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class InputAlertDialog_ViewBinding implements Unbinder {

    private InputAlertDialog target;

    private View contentEdtView;
    private View cancelView;
    private View confirmView;

    @UiThread
    public InputAlertDialog_ViewBinding(final InputAlertDialog target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_alert_dialog_title, "field 'titleTv'", TextView.class);
        View contentDialog = Utils.findRequiredView(source, R.id.et_input_dialog_content, "field 'contentEdt', method 'onEditClicked', and method 'onEditFocusChange'");
        target.contentEdt = Utils.castView(contentDialog, R.id.et_input_dialog_content, "field 'contentEdt'", EditText.class);
        this.contentEdtView = contentDialog;

        // Clicks on the field are debounced, so several rapid taps reach onEditClicked only once.
        contentDialog.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClicked(p0);
            }
        });
        // Focus changes are forwarded without debouncing and without the focused flag, so the
        // dialog gets one call when the field gains focus and another when it loses it.
        contentDialog.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onEditFocusChange(p0);
            }
        });
        View cancelBtn = Utils.findRequiredView(source, R.id.btn_alert_dialog_cancel, "field 'cancelBtn' and method 'onDialogClicked'");
        target.cancelBtn = Utils.castView(cancelBtn, R.id.btn_alert_dialog_cancel, "field 'cancelBtn'", Button.class);
        this.cancelView = cancelBtn;
        // Cancel and confirm both call onDialogClicked, so the listener has to tell them apart by
        // the view it receives, for example by its id.
        cancelBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogClicked(p0);
            }
        });
        View confirmBtn = Utils.findRequiredView(source, R.id.btn_alert_dialog_confirm, "field 'confirmBtn' and method 'onDialogClicked'");
        target.confirmBtn = Utils.castView(confirmBtn, R.id.btn_alert_dialog_confirm, "field 'confirmBtn'", Button.class);
        this.confirmView = confirmBtn;
        confirmBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputAlertDialog target = this.target;
        // A second unbind throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.contentEdt = null;

        target.cancelBtn = null;

        target.confirmBtn = null;

        // Both listeners on the field are removed, since each anonymous listener holds the final
        // target parameter and would keep the dialog reachable.
        this.contentEdtView.setOnClickListener(null);
        this.contentEdtView.setOnFocusChangeListener(null);
        this.contentEdtView = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

        this.confirmView.setOnClickListener(null);
        this.confirmView = null;

    }
}
