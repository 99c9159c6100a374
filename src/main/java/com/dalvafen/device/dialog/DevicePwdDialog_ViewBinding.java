/*
 * Wires DevicePwdDialog's views and events. The constructor looks up each required view by id and
 * stores it in the dialog's public fields. It also sends text changes of the user field to
 * onTextChanged and commit clicks to OnClickConfirm. The user view, its watcher and the commit
 * view are kept here so unbind can remove exactly the listeners it added.
 */
package com.dalvafen.device.dialog;

import android.text.Editable;
import android.text.TextWatcher;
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

public class DevicePwdDialog_ViewBinding implements Unbinder {
    private DevicePwdDialog target;

    /**
     * Kept so unbind can remove the same watcher instance from the same view, since removal needs
     * the exact object that was added.
     */
    private View userEditView;
    private TextWatcher userTextWatcher;
    private View commitView;

    @UiThread
    public DevicePwdDialog_ViewBinding(final DevicePwdDialog target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_device_pwd_dialog_title, "field 'mTitleTv'", TextView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_device_pwd_dialog_sub_title, "field 'mSubTitleTv'", TextView.class);
        View userEditView = Utils.findRequiredView(source,R.id.et_device_pwd_dialog_user,"field 'mUserEt' and method 'onTextChanged'");
        target.mUserEt = Utils.castView(userEditView,R.id.et_device_pwd_dialog_user, "field 'mUserEt'",EditText.class);
        this.userEditView = userEditView;
        // Only onTextChanged is forwarded, and the before and after callbacks do nothing. The
        // dialog therefore sees the text after the edit, with the start, removed and inserted
        // counts.
        this.userTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                target.onTextChanged(sequence, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) userEditView).addTextChangedListener(this.userTextWatcher);
        target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.et_device_pwd_dialog_pwd, "field 'mPwdEt'", EditText.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_device_pwd_dialog_desc, "field 'mDescTv'", TextView.class);
        target.mDescBottomTv = Utils.findRequiredViewAsType(source, R.id.tv_device_pwd_dialog_desc_bottom, "field 'mDescBottomTv'", TextView.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_device_pwd_dialog_cancel, "field 'mCancelBtn'", Button.class);
        View commitBtn = Utils.findRequiredView(source,R.id.btn_device_pwd_dialog_commit,"field 'mCommitBtn' and method 'OnClickConfirm'");
        target.mCommitBtn = Utils.castView(commitBtn,R.id.btn_device_pwd_dialog_commit,"field 'mCommitBtn'",Button.class);
        this.commitView = commitBtn;

        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid
        // double tap reaches OnClickConfirm once.
        commitBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickConfirm(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevicePwdDialog target = this.target;
        // Calling unbind twice fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mUserEt = null;
        target.mPwdEt = null;
        target.mDescTv = null;
        target.mDescBottomTv = null;
        target.mCancelBtn = null;
        target.mCommitBtn = null;

        ((TextView)this.userEditView).removeTextChangedListener(this.userTextWatcher);
        this.userTextWatcher = null;
        this.userEditView = null;
        // Clearing the commit listener releases the anonymous class that captured target, so the
        // view no longer keeps the dialog reachable.
        this.commitView.setOnClickListener(null);
        this.commitView = null;

    }
}
