/*
 * Forgot-password verification screen built on SecurityAuthActivity. It supplies a
 * ForgotPswViewModel, its title, label and hint resources, and auth type 1. After the base
 * view-model setup it logs the screen to MessageCache, and it prefills the account field from the
 * "user_name" intent extra. On destroy, uploadExitLog runs before the superclass teardown.
 */
package com.dalvafen.modulelogin.business.security.forgot;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.security.SecurityAuthActivity;
import com.bravora.commonutils.utils.MessageCache;

public class ForgotPswSecurityAuthActivity extends SecurityAuthActivity<ForgotPswViewModel> {

    @Override
    protected ForgotPswViewModel createViewModel() {
        return new ViewModelProvider(this).get(ForgotPswViewModel.class);
    }

    @Override
    protected int getTitleRes() {
        return R.string.a;
    }

    @Override
    protected int getLabelRes() {
        return R.string.d;
    }

    @Override
    protected int getHintRes() {
        return R.string.z;
    }

    @Override
    protected int getAuthType() {
        return 1;
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        MessageCache.getInstance().log(this);
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        // Applied only when the extra is present and non-empty; otherwise the field keeps what
        // super.initInputView left in it.
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("user_name"))){
            mJALoginEditText.setText(getIntent().getStringExtra("user_name"));
        }
    }

    @Override
    protected void onDestroy() {
        uploadExitLog();
        super.onDestroy();
    }
}
