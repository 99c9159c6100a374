/*
 * Holds AlertDialog's view lookups. The constructor finds each required view under source by id,
 * checks its type and writes it into the dialog's package-visible field. unbind undoes this by
 * nulling those fields.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AlertDialog_ViewBinding implements Unbinder {
    private AlertDialog target;

    @UiThread
    public AlertDialog_ViewBinding(AlertDialog target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_alert_dialog_title, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_alert_dialog_content, "field 'contentTv'", TextView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_alert_dialog_cancel, "field 'cancelBtn'", Button.class);
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_alert_dialog_confirm, "field 'confirmBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlertDialog target = this.target;
        // A second unbind call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.contentTv = null;
        target.cancelBtn = null;
        target.confirmBtn = null;
    }
}
