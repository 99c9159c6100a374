/*
 * Asks the user for a device password in a modal dialog and passes the user name and password to
 * an OnSubmitListener. onCreate binds the views, then setupLayout reduces the layout to one
 * password field and one confirm button. Each show() clears both fields and applies any dim amount
 * set earlier. Confirm checks a non-empty password, fills in a default user name, calls the
 * callback and normally dismisses, and dismissing hides the soft keyboard first.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.utils.StringLengthUtils;
import com.bravora.commonutils.dialog.BaseDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

public class DevicePwdDialog extends BaseDialog {

    private OnSubmitListener callback;
    /**
     * -1 means "not set": while it holds this value, show() leaves the window's default dim
     * untouched.
     */
    private float dimAmount = -1;

    public interface OnSubmitListener {
        void onSubmit(String user, String pwd);
    }

    /**
     * When false, confirm still reports to the callback but leaves the dialog open, so the caller
     * decides when to close it.
     */
    private boolean dismissOnConfirm = true;

    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * 密码明文或暗文显示
     */
    public void setPasswordVisible(boolean visible) {
        // mPwdEt is null until onCreate has bound the views, so a call before then does nothing.
        if (mPwdEt != null) {
            mPwdEt.setTransformationMethod(visible ? android.text.method.HideReturnsTransformationMethod.getInstance()
                    : android.text.method.PasswordTransformationMethod.getInstance());
        }
    }

    public void setCallback(OnSubmitListener callback) {
        this.callback = callback;
    }

    public DevicePwdDialog(@NonNull Context context) {
        super(context);
    }

    @BindView(3430)
    public TextView mTitleTv;
    @BindView(3429)
    public TextView mSubTitleTv;
    @BindView(3427)
    public EditText mUserEt;
    @BindView(3419)
    public EditText mPwdEt;
    @BindView(3423)
    public TextView mDescTv;
    @BindView(3422)
    public TextView mDescBottomTv;
    @BindView(3417)
    public Button mCancelBtn;
    @BindView(3418)
    public Button mCommitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_pwd);
        ButterKnife.bind(this);
        // Touching outside and pressing back cannot close the dialog, so it closes only through
        // confirm or an explicit dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupLayout();
    }

    private void setupLayout() {
        // The cast assumes the title's parent is a LinearLayout; the gravity is changed on the
        // existing params object.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleTv.getLayoutParams();
        if (null != lp) {
            lp.gravity = Gravity.CENTER;
        }
        mTitleTv.setText(ResourceIds.device_pwd_title);
        mSubTitleTv.setVisibility(View.GONE);
        mUserEt.setVisibility(View.GONE);
        mPwdEt.setHint(ResourceIds.device_pwd_hint);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mPwdEt.getLayoutParams();
        if (null != mlp) {
            mlp.topMargin = DensityUtils.dpToPx(getContext(), 31);
            mlp.bottomMargin = DensityUtils.dpToPx(getContext(), 22);
        }
        mCancelBtn.setVisibility(View.GONE);
        mCommitBtn.setBackgroundResource(R.drawable.bg_dialog_commit_btn);
        mCommitBtn.setText(ResourceIds.confirm);
    }

    @Override
    public void show() {
        super.show();
        // Both fields are cleared on every show, so a reused dialog never shows a password typed
        // earlier.
        mUserEt.setText("");
        mPwdEt.setText("");
        Window window = getWindow();
        if (null != window) {
            // Values outside 0..1 are clamped and the clamped value is stored back, e.g. 1.5
            // becomes 1 and -0.3 becomes 0; exactly -1 skips the call.
            if (this.dimAmount != -1) {
                if (this.dimAmount < 0.0F) {
                    this.dimAmount = 0.0F;
                } else if (this.dimAmount > 1) {
                    this.dimAmount = 1;
                }
                window.setDimAmount(this.dimAmount);
            }
        }
    }

    @OnClick({3418})
    public void OnClickConfirm(View view) {
        // Each failing rule below shows a toast and returns early, so the callback is not called
        // and the dialog stays open.
        String user = mUserEt.getText().toString();
        String pwd = mPwdEt.getText().toString();
        //只有输入时才进行校验
        if (!TextUtils.isEmpty(pwd)) {
            // Checks run in this order, so a 25-character password reports the length error even
            // if it also breaks the character rules.
            if (pwd.length() > 20) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_too_long);
                return;
            }
            if (StringUtil.containsIllegalChars(pwd)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_illegal_chars);
                return;
            }
            // This check and the three after it show the same rule-tip message, so the user sees
            // one general hint whichever of them fails.
            if (StringUtil.isWeakPassword(pwd)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_rule_tip);
                return;
            }

            if (StringUtil.lacksLowercase(pwd)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_rule_tip);
                return;
            }
            if (!StringUtil.containsUppercase(pwd)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_rule_tip);
                return;
            }
            if (!StringUtil.containsDigit(pwd)) {
                SimpleToast.showToast(getContext(), ResourceIds.pwd_rule_tip);
                return;
            }
        }

        // A blank user field falls back to "admin". setupLayout hides the user field and show()
        // clears it, so this is the value submitted unless the field was filled in by code.
        if (TextUtils.isEmpty(user)) {
            user = "admin";
        }
        if (null != callback) {
            callback.onSubmit(user, pwd);
        }
        if (dismissOnConfirm) {
            dismiss();
        }
    }

    /**
     * Caps the user field at 25 using StringLengthUtils.limitLength, and a null result means
     * nothing is rewritten. Writing the filtered text with setText fires the TextWatcher again and
     * re-enters this method, so the loop stops only when limitLength returns null for the
     * rewritten text. The cursor is put back from the result because setText resets the selection.
     */
    @OnTextChanged(R2.id.et_device_pwd_dialog_user)
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        StringLengthUtils.FilteredText filteredText = StringLengthUtils.limitLength(sequence.toString(), start, before, count, 25);
        if (null == filteredText) {
            return;
        }
        String filteredValue = filteredText.toString();
        mUserEt.setText(filteredValue);
        mUserEt.setSelection(filteredText.getCursorPosition());
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the window still exists, since hideSoftInputFromWindow
        // needs the focused view's live window token; super.dismiss() removes the window
        // afterwards.
        if (getContext() != null) {
            View view = getWindow().getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        super.dismiss();
    }
}
