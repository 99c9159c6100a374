package com.dalvafen.modulelogin.business.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.protocol.ProtocolTipDialog;
import com.dalvafen.modulelogin.business.register.RegisterTipDialog;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.dalvafen.modulelogin.business.security.base.VerifyCodeResult;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.dalvafen.modulelogin.view.InputFocusListener;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.DeviceMessageUtils;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.utils.MessageCache;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * First step of register (auth type 0), forgotten password (1) and bind phone (2): the account is
 * entered, the gesture check runs, then the view model asks the server to send a code to it. On
 * success the code entry page opens.
 */
public abstract class SecurityAuthActivity<VM extends BaseVerifyCodeViewModel> extends BaseActivity
        implements LoginEventBus.EventListener {

    protected String account;
    protected VM viewModel;

    protected TextView mTitleTv;
    protected JALoginEditText mJALoginEditText;
    protected TextView mTipsTv;
    protected Group mProtocolGroup;
    protected CheckBox mProtocolCb;
    protected TextView mProtocolTv;
    protected TextView mOkButton;

    private LoadingDialog loadingDialog;

    protected abstract VM createViewModel();

    protected abstract int getAuthType();

    protected abstract int getTitleRes();

    protected abstract int getLabelRes();

    protected abstract int getHintRes();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_auth);
        mTitleTv = findViewById(R.id.security_auth_title);
        mJALoginEditText = findViewById(R.id.security_auth_input);
        mTipsTv = findViewById(R.id.security_auth_tips);
        mProtocolGroup = findViewById(R.id.security_auth_protocol_group);
        mProtocolCb = findViewById(R.id.security_auth_protocol_cb);
        mProtocolTv = findViewById(R.id.security_auth_protocol_tv);
        mOkButton = findViewById(R.id.security_auth_ok);
        findViewById(R.id.security_auth_back).setOnClickListener(v -> finish());
        mOkButton.setOnClickListener(this::onClickOk);
        loadingDialog = new LoadingDialog(this);

        initViewModel();
        initInputView();
    }

    protected void initViewModel() {
        viewModel = createViewModel();
        viewModel.getResult().observe(this, this::onVerifyCodeResult);
    }

    protected void initInputView() {
        mTitleTv.setText(getTitleRes());
        mJALoginEditText.setLabelText(getString(getLabelRes()));
        mJALoginEditText.setHint(getString(getHintRes()));
        mOkButton.setText(getOkButtonTextRes());
        mOkButton.setEnabled(false);
        mOkButton.setAlpha(0.5f);
        mJALoginEditText.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                mJALoginEditText.clearAlert();
                mOkButton.setEnabled(hasFocus);
                mOkButton.setAlpha(hasFocus ? 1.0f : 0.5f);
            }
        });
        mProtocolTv.setOnClickListener(v -> mProtocolCb.setChecked(!mProtocolCb.isChecked()));
    }

    protected int getOkButtonTextRes() {
        return R.string.security_auth_next;
    }

    protected String getAccount() {
        return account;
    }

    private void onClickOk(View view) {
        account = mJALoginEditText.getText();
        if (TextUtils.isEmpty(account)) {
            mJALoginEditText.showErrorAlert(getString(getHintRes()));
            return;
        }
        if (mProtocolGroup.getVisibility() == View.VISIBLE && !mProtocolCb.isChecked()) {
            new ProtocolTipDialog(this, null, v -> {
                mProtocolCb.setChecked(true);
                GestureVerifyCodeActivity.startActivity(this, getAuthType());
            }).show();
            return;
        }
        GestureVerifyCodeActivity.startActivity(this, getAuthType());
    }

    /**
     * The gesture page answers with its ticket and the auth type it was started with.
     */
    @Override
    public void onEvent(String event, Object... args) {
        if (LoginEventBus.SMS_REQUEST.equals(event)) {
            loadingDialog.show();
            viewModel.requestVerify(getAccount(), (String) args[0], (Integer) args[1]);
        }
    }

    private void onVerifyCodeResult(VerifyCodeResult result) {
        loadingDialog.dismiss();
        if (result.isSuccess()) {
            navigateToSettings(result);
        } else if (result.isNetworkError()) {
            Toast.makeText(this, getResourceString(ResourceIds.t5), Toast.LENGTH_SHORT).show();
        } else {
            handleErrorCode(result.getErrorCode());
        }
    }

    /**
     * Register and forgotten password continue on the page that takes the code and the new
     * password.
     */
    protected void navigateToSettings(VerifyCodeResult result) {
        IRouter request = Router.build("com.dalvafen.modulelogin.business.security.setting.PswSettingsActivity");
        request.with("user_name", getAccount());
        request.with("action_type", getAuthType());
        request.go(this);
    }

    protected void handleErrorCode(int code) {
        mJALoginEditText.showErrorAlert(ErrorMessages.getErrorMessage(this, code));
    }

    /**
     * Asks whether to leave this flow, for an account that already exists or a phone that is
     * already bound; confirming closes the page.
     */
    protected void showConfirmDialog(boolean useEmailHint) {
        RegisterTipDialog dialog = new RegisterTipDialog(this, useEmailHint);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View v) {
                dialog.dismiss();
            }

            @Override
            public void confirm(View v) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onDismiss(boolean confirmed) {
            }
        });
        dialog.show();
    }

    /**
     * Uploads the pages this flow went through when it is left before it succeeded (a success
     * clears them).
     */
    protected void uploadExitLog() {
        String key = DeviceMessageUtils.getAccountStatus(getClass().getSimpleName());
        List<String> pages = MessageCache.getInstance().takeEntries(key, true);
        if (pages != null && !pages.isEmpty()) {
            viewModel.uploadAccountLog(getAccount(), getAuthType(), false, pages.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginEventBus.getInstance().removeListener(this);
        LoginEventBus.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginEventBus.getInstance().removeListener(this);
    }
}
