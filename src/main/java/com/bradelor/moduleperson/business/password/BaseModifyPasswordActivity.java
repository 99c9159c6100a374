package com.bradelor.moduleperson.business.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.widget.PasswordEditText;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.weight.SafeToast;

import java.io.IOException;

/**
 * Shared part of the password screens: input checks on the new password, the code request that
 * follows the gesture check (LoginEventBus SMS_REQUEST), and the reset result.
 */
public abstract class BaseModifyPasswordActivity extends BaseActivity implements LoginEventBus.EventListener {

    /**
     * Whether SMS_REQUEST events are answered with a code request
     */
    protected boolean listenForEvents;

    /**
     * Set while a reset request of this screen is on its way
     */
    protected boolean submitting;

    protected ModifyPasswordViewModel modifyViewModel;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * A code was sent to the account
     */
    protected abstract void startVerifyActivity();

    /**
     * The password was changed
     */
    protected abstract void onPasswordModified();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        modifyViewModel = new ViewModelProvider(this).get(ModifyPasswordViewModel.class);
        modifyViewModel.getResult().observe(this, result -> {
            if (result.isSuccess()) {
                startVerifyActivity();
            } else {
                onModifyError(result.isNetworkError() ? -1 : result.getErrorCode(), null);
            }
        });
        modifyViewModel.getModifyResult().observe(this, errno -> {
            if (!submitting) {
                return;
            }
            submitting = false;
            dismissLoading();
            if (errno == 0) {
                SafeToast.makeText(this, getString(R.string.psd_modify_success)).show();
                onPasswordModified();
            } else {
                onModifyError(errno, null);
            }
        });
        initViews();
        LoginEventBus.getInstance().removeListener(this);
        LoginEventBus.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        LoginEventBus.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(String name, Object... args) {
        if (listenForEvents && TextUtils.equals(LoginEventBus.SMS_REQUEST, name)) {
            String token = (String) args[0];
            int from = (Integer) args[1];
            modifyViewModel.requestVerify(PreferenceStore.getInstance().getUserName(), token, from);
        }
    }

    protected void onModifyError(int errno, IOException e) {
        dismissLoading();
        SafeToast.makeTextWithDuration(this, ErrorMessages.getErrorMessage(this, errno), Toast.LENGTH_LONG).show();
    }

    /**
     * @return true (with the alert shown) when the password is shorter than 6 or longer than 20
     */
    protected boolean isPasswordLengthInvalid(PasswordEditText editText) {
        int length = editText.getText().length();
        if (length < 6 || length > 20) {
            editText.showAlert(getString(R.string.psd_length_error));
            return true;
        }
        return false;
    }

    /**
     * @return true (with the alert shown) when the field is empty
     */
    protected boolean validatePasswordPresent(PasswordEditText editText) {
        if (TextUtils.isEmpty(editText.getText())) {
            editText.showAlert(getString(R.string.h));
            return true;
        }
        return false;
    }

    /**
     * @return true (with the alert shown) when the field holds only white space
     */
    protected boolean validatePasswordNotBlank(PasswordEditText editText) {
        if (editText.getText().trim().isEmpty()) {
            editText.showAlert(getString(R.string.l));
            return true;
        }
        return false;
    }

    /**
     * @return true (with the alert shown) when the field has a character outside printable ASCII
     */
    protected boolean validatePasswordCharset(PasswordEditText editText) {
        String text = editText.getText();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                editText.showAlert(getString(R.string.P));
                return true;
            }
        }
        return false;
    }
}
