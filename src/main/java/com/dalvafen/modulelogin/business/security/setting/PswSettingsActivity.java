/*
 * Screen where the user enters a verify code and a new password twice, then either registers
 * (actionType 0) or resets a forgotten password (actionType 1). initData binds a
 * PswSettingsViewModel and observes two streams. Verify-code results start the resend countdown or
 * show an error. Password results dismiss the loading dialog and show success or an error.
 * setupSubTitle configures the title, both password fields and one shared watcher that enables the
 * OK button only when the code and both passwords reach their minimum lengths.
 */
package com.dalvafen.modulelogin.business.security.setting;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.security.BaseResendVerifyActivity;
import com.dalvafen.modulelogin.business.security.base.VerifyCodeResult;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.dalvafen.modulelogin.view.InputFocusListener;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.utils.MessageCache;
import com.bravora.commonutils.utils.StringUtil;

public class PswSettingsActivity extends BaseResendVerifyActivity implements LoginEventBus.EventListener{

    private PswSettingsViewModel viewModel;
    private SpanBuilder pswErrorStyle;

    @Override
    protected void initData() {
        // Both observers are bound to this activity's lifecycle, so results arrive only while it
        // is active.
        viewModel = new ViewModelProvider(this).get(PswSettingsViewModel.class);
        viewModel.getPswResult().observe(this, this::onPswResult);
        viewModel.getResult().observe(this, this::onVerifyCodeResult);
    }


    @Override
    protected void setupSubTitle() {
        super.setupSubTitle();
        // Only actionType 0 and 1 set a title and a MessageCache tag; any other value keeps the
        // title from super.setupSubTitle.
        switch (actionType) {
            case 0:
                MessageCache.getInstance().log(this, "_reg");
                mTitleTv.setText(getResourceString(R.string.Y));
                break;
            case 1:
                MessageCache.getInstance().log(this, "_pwd");
                mTitleTv.setText(getResourceString(R.string.a));
                break;
        }
        String tip = getResourceString(R.string.W);
        // The whole tip is marked. The builder is kept in pswErrorStyle so the watcher can
        // recolour it as the password becomes valid or invalid.
        SpanBuilder spanBuilder = new SpanBuilder(tip);
        spanBuilder.markText(tip);
        pswErrorStyle = spanBuilder;
        mJAPswEdt.setEditType(JALoginEditText.EditType.PASSWORD);
        mJAPswEdt.setBottomTip(pswErrorStyle);
        // 20 matches the upper bound in PswTextWatcher.isLengthValid.
        mJAPswEdt.setMaxLength(20);
        mJAPswEnsureEdt.setEditType(JALoginEditText.EditType.PASSWORD);
        mJAPswEnsureEdt.setMaxLength(20);
        // One watcher serves all three fields, so a change to any of them re-evaluates the whole
        // form.
        PswTextWatcher pswTextWatcher = new PswTextWatcher();
        mJAVerifyCodeEdt.addTextWatcher(pswTextWatcher);
        mJAPswEdt.addTextWatcher(pswTextWatcher);
        mJAPswEnsureEdt.addTextWatcher(pswTextWatcher);
    }

    @OnClick({R.id.o})
    void onClickOK(View view) {
        // Each check shows its own alert, logs the failure and returns true, so the first failing
        // check ends the click. The order is: empty, then blank, then invalid characters, then
        // mismatch.
        if (checkNotEmpty(mJAPswEdt)) {
            return;
        }
        if (checkNotEmpty(mJAPswEnsureEdt)) {
            return;
        }
        if (checkNotBlank(mJAPswEdt)) {
            return;
        }
        if (checkNotBlank(mJAPswEnsureEdt)) {
            return;
        }

        if (checkNoInvalidChars(mJAPswEdt)) {
            return;
        }
        if (checkNoInvalidChars(mJAPswEnsureEdt)) {
            return;
        }
        String code = mJAVerifyCodeEdt.getText();
        String psw = mJAPswEdt.getText();
        // A mismatch is reported on the confirmation field and logged, and no request is sent.
        if (!psw.equals(mJAPswEnsureEdt.getText())){
            codeHint = getString(R.string.C);
            mJAPswEnsureEdt.showErrorAlert(codeHint);
            viewModel.uploadAccountLog(userName, actionType, false, codeHint);
            return;
        }
        // Both the register and the reset calls post to pswResult, where onPswResult dismisses
        // this dialog.
        loadingDialog.show();
        if (actionType == 0){
            // 新用户注册密码
            viewModel.setPswAndLogin(userName, code, psw);
        }else{
            // 忘记密码重置密码
            viewModel.resetPsw(userName, code, psw);
        }
    }

    private void onPswResult(PswSettingResult result) {
        loadingDialog.dismiss();
        if (result.isSuccess()) {
            showResult();
        } else {
            // A result flagged as a network error gets a toast; a server error code is mapped to a
            // field alert or the result panel.
            if (result.isNetworkError()){
                showErrorToast();
            }else {
                showPswErrorHint(result.getErrorCode());
            }
        }
    }

    private void onVerifyCodeResult(VerifyCodeResult result) {
        if (result.isSuccess()) {
            // A successful code request starts the resend countdown.
            startCountDown();
        } else {
            showErrorHint(result.getErrorCode());
        }
    }


    private boolean checkNotBlank(JALoginEditText editText) {
        // Runs after checkNotEmpty, so "" gets the empty message while "   " (trimmed to blank)
        // gets this one.
        if (StringUtil.isBlank(editText.getText().trim())){
            codeHint = getString(R.string.l);
            editText.showErrorAlert(codeHint);
            viewModel.uploadAccountLog(userName, actionType, false, codeHint);
            return true;
        }
        return false;
    }

    private boolean checkNoInvalidChars(JALoginEditText editText){
        if (hasNonPrintable(editText.getText())){
            codeHint = getString(R.string.P);
            editText.showErrorAlert(codeHint);
            viewModel.uploadAccountLog(userName, actionType, false, codeHint);
            return true;
        }
        return false;
    }

    private boolean hasNonPrintable(String text) {
        // Returns true at the first char outside 0x20 to 0x7e, space to tilde. For example,
        // "abc\t" fails at the tab (0x09) and "pässw" fails at 'ä' (0xe4).
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }

    private void showPswErrorHint(int errorCode) {
        // These codes are shown on the verification code field
        if (errorCode == 3216 || errorCode == 3217) {
            mJAVerifyCodeEdt.showErrorAlert(getString(R.string.Z));
            return;
        }
        // For other codes, the result panel shows a default message chosen by actionType: 0 and 1
        // share one string, 2 uses another, and any other value shows an empty message.
        String defaultTip;
        if (actionType == 0 || actionType == 1) {
            defaultTip = getResourceString(R.string.c);
        } else if (actionType == 2) {
            defaultTip = getResourceString(R.string.f);
        } else {
            defaultTip = "";
        }
        mResultLayout.setVisibility(View.VISIBLE);
        mResultView.setText(defaultTip);
        Drawable top = getResources().getDrawable(R.drawable.h);
        mResultView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    protected boolean checkNotEmpty(JALoginEditText editText){
        // Protected, unlike the other checks, and it runs first in onClickOK.
        if (StringUtil.isEmpty(editText.getText())){
            codeHint = getString(R.string.h);
            editText.showErrorAlert(codeHint);
            viewModel.uploadAccountLog(userName, actionType, false, codeHint);
            return true;
        }
        return false;
    }
    /**
     * Re-evaluates the code and both password fields together in onFocusChanged, whichever field
     * triggered it.
     */
    private class PswTextWatcher extends InputFocusListener {

        private boolean isLengthValid(String pwd){
            // Accepts 6 to 20 characters inclusive: "abcde" (5) fails and "abcdef" (6) passes.
            return 6 <= pwd.length()  && pwd.length() <= 20;
        }

        @Override
        public void onFocusChanged(boolean hasFocus) {
            String code = mJAVerifyCodeEdt.getText();
            String pwd = mJAPswEdt.getText();
            String ensure = mJAPswEnsureEdt.getText();
            boolean enable = true;
            // tipShown is set once any code text exists and is not reset here.
            if (!TextUtils.isEmpty(code)){
                tipShown = true;
            }

            // A code needs at least 4 characters. For example, "123" keeps the button disabled
            // even when both passwords are valid.
            boolean codeInputValid = code.length() >= 4;
            mJAVerifyCodeEdt.clearAlert();
            boolean pswValid = isLengthValid(pwd);

            if (!codeInputValid || !pswValid || !isLengthValid(ensure)){
                enable = false;
            }
            mOKButton.setEnabled(enable);
            // A disabled button is drawn at half opacity.
            mOKButton.setAlpha(enable?1f:0.5f);
            // Matching passwords clear the confirmation field's alert; a mismatch leaves any
            // existing alert as it is.
            if (pwd.equals(ensure)){
                mJAPswEnsureEdt.showAlertText("");
            }

            // A valid length recolours the tip and shows the strength line. A non-empty invalid
            // password recolours it differently and clears the strength line. An empty password
            // leaves the tip unchanged.
            if (pswValid){
                pswErrorStyle.setTextColor(getResources().getColor(R.color.b));
                mJAPswEdt.setBottomTip(pswErrorStyle);
                mJAPswEdt.showAlertText(PswStrengthHighlighter.highlightStrength(PswSettingsActivity.this, pwd));
            }else {
                if (!TextUtils.isEmpty(pwd)){
                    pswErrorStyle.setTextColor(getResources().getColor(R.color.c));
                    mJAPswEdt.setBottomTip(pswErrorStyle);
                    mJAPswEdt.showAlertText("");
                }
            }
        }
    }

    @Override
    protected void handleEventResult(String token, int errorCode) {
        if (actionType == 0){
            viewModel.registerPsw(userName, token, errorCode);
        }else {
            viewModel.requestVerify(userName, token, errorCode);
        }
    }
}
