/*
 * Binds a ShareSetPwdDialog to views found under a source view and wires its two buttons to the
 * dialog's cancle and conmit methods. The constructor looks up each required view by id, casts it
 * and stores it in a dialog field. For the two buttons it also keeps the raw View here, so unbind
 * can detach their click listeners after the dialog fields are cleared. Construction is marked for
 * the UI thread, and unbind may be called only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ShareSetPwdDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses null here as its already-cleared flag.
     */
    private ShareSetPwdDialog target;

    /**
     * Kept separately from the dialog's fields so unbind can still reach the button after nulling
     * target.cancel_btn.
     */
    private View cancelBtnView;
    private View commitBtnView;

    @UiThread
    public ShareSetPwdDialog_ViewBinding(final ShareSetPwdDialog target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.share_pwd_title_tv, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.share_pwd_content_tv, "field 'mContent'", TextView.class);
        // findRequiredView throws if the id is absent, and the quoted description goes into that
        // error message.
        view = Utils.findRequiredView(source, R.id.share_pwd_cancel_btn, "field 'cancel_btn' and method 'cancle'");
        target.cancel_btn = Utils.castView(view, R.id.share_pwd_cancel_btn, "field 'cancel_btn'", TextView.class);
        cancelBtnView = view;
        // The debouncing listener drops a repeat click that arrives before the next frame, so a
        // fast double tap calls cancle once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_pwd_commit_btn, "field 'conmit_btn' and method 'conmit'");
        target.conmit_btn = Utils.castView(view, R.id.share_pwd_commit_btn, "field 'conmit_btn'", TextView.class);
        commitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.conmit(v);
            }
        });
        // The layout must contain all five views; a missing or wrongly typed one makes binding
        // fail here rather than later.
        target.line = Utils.findRequiredViewAsType(source, R.id.share_pwd_line, "field 'line'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareSetPwdDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a second unbind call hits the exception above instead of nulling fields
        // twice.
        this.target = null;

        target.mTitle = null;
        target.mContent = null;
        target.cancel_btn = null;
        target.conmit_btn = null;
        target.line = null;

        // Removing the listeners stops the button views from holding the dialog through the
        // anonymous listeners that capture target.
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        commitBtnView.setOnClickListener(null);
        commitBtnView = null;
    }
}
