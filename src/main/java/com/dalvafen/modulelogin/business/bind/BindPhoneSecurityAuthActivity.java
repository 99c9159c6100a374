/*
 * Adapts the security check screen to phone binding. It supplies titles, hints and auth type 2,
 * and takes a phone number prefixed with an area code. After a successful verification it routes
 * to BindPhoneActivity with the account, auth type and verify token as extras.
 */
package com.dalvafen.modulelogin.business.bind;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.security.SecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.base.VerifyCodeResult;

public class BindPhoneSecurityAuthActivity extends SecurityAuthActivity<BindPhoneViewModel> {

    @Override
    protected void navigateToSettings(VerifyCodeResult result) {
        IRouter request = Router.build("com.dalvafen.modulelogin.business.bind.BindPhoneActivity");
        request.with("user_name", getAccount());
        request.with("action_type", getAuthType());
        // This key must match the name BindPhoneActivity reads in initData.
        request.with("verify_token", result.getToken());
        request.go(this);
    }


    @Override
    protected int getTitleRes() {
        return R.string.F;
    }

    @Override
    protected BindPhoneViewModel createViewModel() {
        return new ViewModelProvider(this).get(BindPhoneViewModel.class);
    }

    @Override
    protected int getLabelRes() {
        return R.string.S;
    }

    @Override
    protected String getAccount() {
        // The area text and account are joined with no separator: "+1" and "5551234" give
        // "+15551234".
        return mJALoginEditText.getAreaText()+account;
    }

    @Override
    protected int getHintRes() {
        return R.string.A;
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        mJALoginEditText.showAreaSelector();

        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(getString(R.string.w, getString(R.string.e)));
    }

    @Override
    protected void handleErrorCode(int errorCode) {
        // Code 3215 shows an alert on the number field and the confirm dialog; every other code
        // goes to the base handler.
        if (errorCode == 3215) {
            mJALoginEditText.showErrorAlert(getString(R.string.V));
            showConfirmDialog(true);
        } else {
            super.handleErrorCode(errorCode);
        }
    }

    @Override
    protected int getAuthType() {
        return 2;
    }
}
