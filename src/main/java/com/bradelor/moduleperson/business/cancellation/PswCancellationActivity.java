/*
 * Runs the password step of account cancellation: the password field enables the cancellation
 * button only while its text is 6 to 20 characters, and a click hands off to the inherited
 * startConfirmation. The confirmCancellation override sends the stored user name and trimmed
 * password to the cancelAccount API; the callback either moves to initData or dismisses loading
 * and reports the error. When the stored login type is 4, a clickable tip opens
 * GestureVerifyCodeActivity, and SMS_REQUEST events from LoginEventBus are forwarded to the view
 * model. A successful verify result routes to VerifyCancellationActivity. The inherited
 * unRegStatus log and handler field are shared with the base class.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.log.UserUnRegLog;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginViewModel;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.business.security.base.VerifyCodeResult;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.dalvafen.modulelogin.view.InputFocusListener;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

public class PswCancellationActivity extends BaseCancellationConfirmActivity implements LoginEventBus.EventListener {

    @BindView(R2.id.et_login_password)
    EditText mPasswordEdt;
    @BindView(R2.id.tv_verification_code_tip)
    TextView mVerifyTipTv;
    @BindView(R2.id.btn_cancellation)
    Button mCancellationBtn;

    /**
     * Set by updateVerifyTip and read in onResume, so the activity subscribes to LoginEventBus
     * only when the tip is shown.
     */
    private boolean verifyTipVisible = false;

    private MobileLoginViewModel viewModel;


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // setupPasswordInput works on the bound views, so they must already be in place when it
        // runs.
        setupPasswordInput();
        // getInstance may yield null, so every later use of unRegStatus is guarded; step 1 marks
        // this password screen.
        unRegStatus = UserUnRegLog.getInstance();
        if (unRegStatus != null) {
            unRegStatus.setStep(1);
        }
        bindViewModel();
    }





    private void bindViewModel() {
        // Scoped to this activity, so the same view model survives configuration changes, and the
        // observer only receives results while the activity is at least started.
        viewModel = new ViewModelProvider(this).get(MobileLoginViewModel.class);
        viewModel.getResult().observe(this, result -> handleVerifyResult(result));
    }

    private void updateVerifyTip() {
        // The value 4 is also the argument passed to GestureVerifyCodeActivity.startActivity when
        // the tip is tapped.
        verifyTipVisible = PreferenceStore.getInstance().getLoginType() == 4;
        mVerifyTipTv.setVisibility(verifyTipVisible ? View.VISIBLE : View.GONE);
        if (verifyTipVisible) {
            String tip = getString(R.string.cancellation_verify_code_tip);
            String vercodeText = getString(R.string.cancellation_verify_code_link);
            SpanBuilder builder = new SpanBuilder(tip);
            builder.markText(vercodeText);
            builder.setClickableUnderline(Color.parseColor("#4D94FF"), v -> onVerifyTipClick(v));
            mVerifyTipTv.setText(builder);
            mVerifyTipTv.setHighlightColor(getResources().getColor(R.color.verify_tip_highlight));
            // Without LinkMovementMethod the clickable span set above would not respond to taps in
            // a TextView.
            mVerifyTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setupPasswordInput() {
        updateVerifyTip();
        // The button stays disabled until the text listener sees a password of acceptable length.
        mCancellationBtn.setEnabled(false);
        mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordEdt.addTextChangedListener(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // The callback ignores hasFocus and recomputes from the current text each time, so
                // the button state always follows the field's contents.
                Editable editable = mPasswordEdt.getText();
                if (editable == null) {
                    mCancellationBtn.setEnabled(false);
                } else {
                    String password = mPasswordEdt.getText().toString();
                    // Untrimmed length is checked: "abcde" (5) disables, "abcdef" (6) and a
                    // 20-character string enable, and 21 characters disable.
                    boolean enabled = password.length() >= 6 && password.length()<= 20;
                    mCancellationBtn.setEnabled(enabled);
                }
            }
        });
    }

    @OnCheckedChanged(R2.id.iv_psw_eye)
    void onEyeCheckedChanged(CompoundButton buttonView, boolean click) {
        if (click) {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method moves the caret, so it is put back at the end of the
        // text.
        mPasswordEdt.setSelection(mPasswordEdt.getText().toString().length());
    }


    private void handleVerifyResult(VerifyCodeResult result) {
        // Success moves on to the code-entry step; a network failure gets the fixed network
        // message, and any other failure is mapped through ErrorMessages.
        if (result.isSuccess()) {
            Router.build("com.bradelor.moduleperson.business.cancellation.VerifyCancellationActivity").go(this);
        } else if (result.isNetworkError()) {
            SafeToast.makeTextWithDuration(this, getString(ResourceIds.network_error), Toast.LENGTH_LONG).show();
        } else {
            showErrorToast(result.getErrorCode());
        }
    }

    private void onVerifyTipClick(View view) {
        GestureVerifyCodeActivity.startActivity(this, 4);
    }

    @OnClick(R2.id.btn_cancellation)
    void onClickCancellation(View view) {
        startConfirmation();
    }

    private void showErrorToast(int errorCode) {
        SafeToast.makeTextWithDuration(this, ErrorMessages.getErrorMessage(this, errorCode), Toast.LENGTH_LONG).show();
    }

    private void showAccountErrorToast() {
        SafeToast.makeText(this, getString(ResourceIds.account_error)).show();
    }


    private void requestCancellation(String account, String password) {
        // The value returned by cancelAccount is kept in the inherited handler field and reset to
        // 0 once the callback runs.
        handler = ApiManager.peekInstance().getUserApi().cancelAccount(account, password, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer errorCode, LoginUserInfo data, IOException e) {
                handler = 0;
                // Result code 1 continues through the inherited initData; every other code first
                // removes the loading indicator shown by confirmCancellation.
                if (errorCode == 1) {
                    initData();
                } else {
                    dismissLoading();
                    // These three error codes show the generic account error and end here without
                    // calling handleCancelFailure.
                    if (data != null && (data.getError() == 3208 || data.getError() == 3209 || data.getError() == 3011)) {
                        showAccountErrorToast();
                        if (unRegStatus != null) {
                            unRegStatus.Msg(data.getError() + "");
                        }
                        return;
                    }
                    if (data != null) {
                        if (unRegStatus != null) {
                            unRegStatus.Msg(data.getError() + "");
                        }
                    }
                    // When no data came back, -1 is passed as the error code.
                    handleCancelFailure(false, data != null ? data.getError() : -1);
                }
            }
        });
    }

    @Override
    protected void confirmCancellation() {
        showLoading();
        // The password is trimmed before sending, so leading or trailing spaces are not part of
        // the request.
        requestCancellation(preferenceStore.getUserName(), mPasswordEdt.getText().toString().trim());
    }

    @Override
    public void onEvent(String name, Object... args) {
        if (TextUtils.equals(LoginEventBus.SMS_REQUEST, name)) {
            // Expects args[0] to be a String token and args[1] an Integer; other types fail the
            // casts with ClassCastException.
            String token = (String)args[0];
            int from = (Integer)args[1];
            viewModel.requestVerify(PreferenceStore.getInstance().getUserName(), token, from);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_psw_cancellation;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (verifyTipVisible) {
            // Removing before adding keeps a single registration across repeated onResume calls;
            // onStop always removes it.
            LoginEventBus.getInstance().removeListener(this);
            LoginEventBus.getInstance().addListener(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginEventBus.getInstance().removeListener(this);
    }
}
