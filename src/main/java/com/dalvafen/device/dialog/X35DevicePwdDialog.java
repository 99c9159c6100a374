/*
 * Asks for a device password in a dialog that the back key and outside taps cannot close.
 * ButterKnife binds the views in onCreate, and then initViews masks the input and hides the title;
 * the eye icon toggles the masking. Confirm runs checks on the text in a fixed order and, on the
 * first failure, shows a toast and stays open. Otherwise it passes a fixed user name and the
 * password to the listener and dismisses. Cancel only notifies the listener and leaves closing to
 * it.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

public class X35DevicePwdDialog extends RatioDialog {
    @BindView(4494)
    TextView mTitleTv;
    @BindView(4491)
    EditText mPwdEd;
    @BindView(4492)
    ImageView mEyeIv;
    @BindView(4488)
    Button mCancelBtn;
    @BindView(4489)
    Button mConfirmBtn;
    private PasswordDialogListener listener;

    public X35DevicePwdDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        mTitleTv.getPaint().setFakeBoldText(true);
        mTitleTv.setVisibility(View.GONE);
        mPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // setMaxEms only limits the field's width; the 20-character length cap is checked in
        // onConfirmClick.
        mPwdEd.setMaxEms(20);
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    @OnClick(4488)
    public void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick(4489)
    public void onConfirmClick() {
        String password = mPwdEd.getText().toString();
        // An empty password skips every check and is still passed to the listener.
        if (!TextUtils.isEmpty(password)) {
            // Checks run in this order and the first failure wins: a 21-character password gets
            // the too-long toast even if it also contains spaces.
            if (password.length() > 20) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_too_long);
                return;
            } else if (StringUtil.hasUnsupportedChars(password)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_format_error);
                return;
            } else if (StringUtil.hasSpace(password)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_invalid);
                return;
            } else if (StringUtil.hasEmoji(password)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_invalid);
                return;
            } else if (!StringUtil.isAllowedChars(password)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_invalid);
                return;
            } else if (!StringUtil.isValidPassword(password)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_invalid);
                return;
            }
        }
        if (listener != null) {
            // The user name is always this literal; only the password comes from input.
            String userName = "admin";
            listener.onConfirm(userName, password);
        }
        // The dialog closes after a passing confirm whether or not a listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound after the layout is set and before initViews, which uses them.
        setContentView(R.layout.device_dialog_x35_pwd);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // The back key and outside taps can't close the dialog, so the buttons are the only way
        // out.
        setCancelable(false);
        initViews();
    }

    @OnClick(4492)
    public void onEyeClicked() {
        // Masked or shown is decided by identity with the shared HideReturns instance set below.
        if (mPwdEd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.drawable.ic_pwd_hide);
        } else {
            mPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.drawable.ic_pwd_show);
        }
        // Keeps the cursor at the end of the text after the switch.
        mPwdEd.setSelection(mPwdEd.getText().length());
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Before onCreate the view is not bound and the call is ignored; the title also stays
        // hidden, since nothing here makes it visible.
        if (mTitleTv != null) {
            mTitleTv.setText(resId);
        }
    }

    @Override
    public void show() {
        super.show();
        // Clearing after super.show relies on the first show having run onCreate, which binds
        // mPwdEd; each show starts with an empty field.
        mPwdEd.setText("");
    }

    public interface PasswordDialogListener {
        void onConfirm(String userName, String password);

        void onCancel();
    }
}
