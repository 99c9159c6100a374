/*
 * Second step of phone binding: the user enters a verification code and confirms it, starting from
 * the verify token passed in by the security check. A resend goes through handleEventResult to the
 * ViewModel, whose success replaces verifyToken and starts the countdown. OK submits the name,
 * code and current token. The bind result then dismisses loading and shows success, a toast or an
 * error. The password fields of the shared base screen are hidden.
 */
package com.dalvafen.modulelogin.business.bind;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.business.security.BaseResendVerifyActivity;
import com.dalvafen.modulelogin.business.security.base.VerifyCodeResult;
import com.dalvafen.modulelogin.view.InputFocusListener;

public class BindPhoneActivity extends BaseResendVerifyActivity {

    private BindPhoneViewModel bindPhoneViewModel;

    /**
     * Starts as the intent's verify_token and is replaced by each successful resend, so bindPhone
     * sends the latest token.
     */
    private String verifyToken;

    @OnClick(R2.id.Y)
    void onClickOK(View v) {
        // The loading dialog is dismissed only in onBindPhoneResult, so each bind request has to
        // end in a posted result.
        loadingDialog.show();
        String verifyCode = mJAVerifyCodeEdt.getText();
        bindPhoneViewModel.bindPhone(userName, verifyCode, verifyToken);
    }

    private void showBindPhoneError(int errorCode) {
        switch (errorCode) {
            // These two codes put an alert on the code field itself. Any other code shows the full
            // result panel with the failure text and icon.
            case 3216:
            case 3217:
                mJAVerifyCodeEdt.showErrorAlert(getString(R.string.Z));
                break;

            default:
                mResultLayout.setVisibility(View.VISIBLE);
                mResultView.setText(getResourceString(R.string.f));
                Drawable drawableTop = getResources().getDrawable(R.drawable.h);
                mResultView.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                break;
        }
    }

    private void onVerifyCodeResult(VerifyCodeResult result) {
        if (result.isSuccess()) {
            verifyToken = result.getToken();
            startCountDown();
        } else {
            showErrorHint(result.getErrorCode());
        }
    }

    private void onBindPhoneResult(BindPhoneResult result) {
        loadingDialog.dismiss();
        if (result.isSuccess()) {
            showResult();
        } else if (result.isNetworkError()) {
            showErrorToast();
        } else {
            showBindPhoneError(result.getErrorCode());
        }
    }

    @Override
    protected void initData() {
        verifyToken = getIntent().getStringExtra("verify_token");

        bindPhoneViewModel = new ViewModelProvider(this).get(BindPhoneViewModel.class);
        bindPhoneViewModel.getResult().observe(this, this::onVerifyCodeResult);

        bindPhoneViewModel.getBindResult().observe(this, this::onBindPhoneResult);
    }

    @Override
    protected void setupSubTitle() {
        super.setupSubTitle();

        mJAPswEdt.setVisibility(View.GONE);
        mJAPswEnsureEdt.setVisibility(View.GONE);

        mTitleTv.setText(R.string.F);
        mJAVerifyCodeEdt.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                mJAVerifyCodeEdt.clearAlert();
                String allInput = mJAVerifyCodeEdt.getText();
                if (!TextUtils.isEmpty(allInput)) {
                    tipShown = true;
                }
                // OK is enabled from four characters: "123" leaves it disabled at half opacity,
                // and "1234" enables it at full opacity.
                boolean enable = (allInput.length() < 4 ? false : true);
                mOKButton.setEnabled(enable);
                mOKButton.setAlpha(enable ? 1.0f : 0.5f);
            }
        });
    }

    @Override
    protected void handleEventResult(String areaCode, int afterEvent) {
        bindPhoneViewModel.requestVerify(userName, areaCode, afterEvent);
    }
}
