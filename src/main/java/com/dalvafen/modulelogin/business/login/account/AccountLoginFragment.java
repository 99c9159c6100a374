/*
 * Account-and-password login screen. initData prepares the inputs, pre-fills the first usual user
 * and builds the protocol agreement text. onClickOK validates the input and checks protocol
 * acceptance, then doLogin shows loading and asks AccountLoginViewModel to log in. The result
 * LiveData, observed in initView, reaches onLoginResult, which opens the main screen and finishes
 * the activity, shows a network error, or maps the error code to a toast or the shared tip dialog.
 * The tip dialog and the usual-user dialog are each created once on first use and reused.
 */
package com.dalvafen.modulelogin.business.login.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.BaseFragment;
import com.dalvafen.modulelogin.business.login.ProtocolCallback;
import com.dalvafen.modulelogin.business.login.account.usual.UsualLoginUserDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolTipDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtils;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.bravora.commonutils.utils.ErrorMessages;
import com.dalvafen.modulelogin.business.util.LoginJumpUtil;
import com.dalvafen.modulelogin.view.InputFocusListener;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.modulesrc.ResourceIds;

public class AccountLoginFragment extends BaseFragment implements ProtocolCallback {

    @BindView(R2.id.a)
    JALoginEditText mAccountJAEdt;
    @BindView(R2.id.e0)
    JALoginEditText mPswJAEdt;
    @BindView(R2.id.Y)
    TextView mOkButton;
    @BindView(R2.id.c0)
    Group mProtocolGroup;
    @BindView(R2.id.b0)
    CheckBox mProtocolCb;

    @BindView(R2.id.j)
    TextView mAgreeProtocolTv;
    @BindView(R2.id.N)
    TextView mLastLoginTv;

    /**
     * Obtained through ViewModelProvider(this), so it is scoped to this fragment and survives its
     * configuration changes.
     */
    private AccountLoginViewModel viewModel;

    /**
     * Created on the first showErrorTip call and reused; its listener is attached only at
     * creation.
     */
    private ConfirmDialog2 tipDialog;

    private UsualLoginUserDialog usualUserDialog;

    /**
     * initView reads the flag back under the same key; when it is true and the view model reports
     * a recent login, the screen opens with the locked tip.
     */
    public static AccountLoginFragment newInstance(boolean checkLocked) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("check_locked", checkLocked);
        fragment.setArguments(args);
        return fragment;
    }

    private void onUsualUserSelected(UsualLoginUserInfo loginUserInfo) {
        if (null == loginUserInfo) {
            clearInputs();
        } else {
            fillUserInfo(loginUserInfo);
        }
    }

    private void showUsualUsers(View historyView) {
        // 优先隐藏软键盘
        InputMethodManager imm = (InputMethodManager) historyView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(historyView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Built once and reused; a null selection clears both fields, while any other user fills
        // them in.
        if (null == usualUserDialog) {
            usualUserDialog = new UsualLoginUserDialog(getContext(), loginUserInfo -> {
                onUsualUserSelected(loginUserInfo);
            });
        }
        usualUserDialog.show();
    }

    private void handleLoginError(AccountLoginResult result) {
        int errorCode = result.getErrorCode();
        int times = result.getTimes();

        switch (errorCode) {
            // For 3208 and 3209 the remaining count picks the tip: 0 shows the same locked tip as
            // 3011, while any other value, e.g. 2, is formatted into the template and shown with
            // the non-locked confirm label. A result whose count was never set carries -1 and also
            // takes the formatted branch.
            case 3208:
            case 3209: {
                if (times == 0) {
                    showErrorTip(resolveString(ResourceIds.Hl), true);
                } else {
                    String fmt = resolveString(ResourceIds.Gl);
                    // If formatting throws, the template text is shown unformatted.
                    try {
                        fmt = String.format(fmt, times);
                    } catch (Exception e) {  // format() 抛出异常的可能性
                    }
                    showErrorTip(fmt, false);
                }
                break;
            }
            case 3011: {
                showErrorTip(resolveString(ResourceIds.Hl), true);
                break;
            }
            default: {
                // Any other code gets a toast whose text is looked up from ErrorMessages by the
                // code.
                showToast(ErrorMessages.getErrorMessage(getContext(), errorCode));
            }
        }
    }

    @Override
    protected void initView() {
        viewModel = new ViewModelProvider(this).get(AccountLoginViewModel.class);
        // Observed with the fragment as owner, so results are delivered only while it is started
        // and observation ends when it is destroyed.
        viewModel.getLoginResult().observe(this, result -> {
            onLoginResult(result);
        });

        // Without arguments, e.g. when the fragment was not built through newInstance, no locked
        // check runs.
        if (null != getArguments()) {
            boolean accountLocked = getArguments().getBoolean("check_locked");
            if (accountLocked && viewModel.isRecentLogin()) {
                showErrorTip(resolveString(ResourceIds.Hl), true);
            }
        }
    }

    private void onLoginResult(AccountLoginResult result) {
        // Loading is cleared first on every outcome.
        showLoading(false);
        if (result.isSuccess()) {
            finishAfterLogin();
        } else if (result.isNetworkError()) {
            showErrorToast(result.getIOException());
        } else {
            handleLoginError(result);
        }
    }

    private void finishAfterLogin() {
        // requireActivity throws if the fragment is no longer attached.
        Activity activity = requireActivity();
        // 登录成功
        LoginJumpUtil.startMainAfterLogin(activity);
        activity.finish();
    }

    @Override
    protected void initData() {
        // The button starts disabled and half transparent; the input watchers below enable it once
        // both fields have content.
        mOkButton.setEnabled(false);
        mOkButton.setAlpha(0.5f);
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // Login type 0 shows the last-login label; any non-negative type pre-ticks the protocol
        // box, and a negative one leaves it unchecked.
        boolean lastLoginTypeZero = preferenceStore.getLoginType() == 0;
        mLastLoginTv.setVisibility(lastLoginTypeZero ? View.VISIBLE : View.GONE);
        if (preferenceStore.getLoginType() >= 0) {
            mProtocolCb.setChecked(true);
        }
        mAccountJAEdt.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean focus) {
                // Enabled only when the callback passes true and the password field is not empty.
                boolean enableBtn = false;
                if (focus && !TextUtils.isEmpty(mPswJAEdt.getText())) {
                    enableBtn = true;
                }
                mOkButton.setEnabled(enableBtn);
                mOkButton.setAlpha(enableBtn ? 1.0f : 0.5f);
                // Every call here wipes the password; a stored password comes back only when the
                // account text exactly equals a usual user's name, and the first match wins.
                mPswJAEdt.setText("");
                String curUserName = mAccountJAEdt.getText();
                for (UsualLoginUserInfo userInfo : LoginDataCache.getUsualUserInfos()) {
                    if (curUserName.equals(userInfo.getName())) {
                        mPswJAEdt.setText(userInfo.getPassword());
                        break;
                    }
                }
            }
        });
        mPswJAEdt.setEditType(JALoginEditText.EditType.PASSWORD);
        mPswJAEdt.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean focus) {
                boolean enableBtn = false;
                // Mirror of the account watcher, except that it leaves the other field untouched.
                if (focus && !TextUtils.isEmpty(mAccountJAEdt.getText())) {
                    enableBtn = true;
                }
                mOkButton.setEnabled(enableBtn);
                mOkButton.setAlpha(enableBtn ? 1.0f : 0.5f);
            }
        });
        // The left action under the password field opens registration and the right one opens the
        // forgot-password flow.
        mPswJAEdt.setBottomLeftAction(getString(R.string.U), this::goRegister);
        mPswJAEdt.setBottomRightAction(getString(R.string.a), this::goForgotPassword);

        setupProtocolText();

        // fillLastUser runs before the empty check, so the default prefix is set only when no
        // usual user filled the account field.
        fillLastUser();
        boolean empty = TextUtils.isEmpty(mAccountJAEdt.getText().toString());
        if (empty) {
            //默认设置为印度区号
            mAccountJAEdt.setText("+91");
        }
    }

    private void setupProtocolText() {
        mProtocolGroup.setVisibility(View.VISIBLE);
        Context context = requireContext();
        // The three strings are joined into one text, which ProtocolUtils turns into the styled
        // agreement text.
        SpanBuilder stringBuilder = ProtocolUtils.buildProtocolText(context,
                getString(R.string.J) +
                        ProtocolUtils.getUserAgreementTitle(context) +
                        ProtocolUtils.getPrivacyTitle(context)
        );
        mAgreeProtocolTv.setText(stringBuilder);
        mAgreeProtocolTv.setHighlightColor(getResources().getColor(R.color.i));
        // LinkMovementMethod is needed for clickable spans in a TextView to receive taps.
        mAgreeProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean isProtocolChecked() {
        return mProtocolCb.isChecked();
    }

    @Override
    public void checkProtocol() {
        mProtocolCb.setChecked(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n;
    }

    @OnClick(R2.id.Y)
    void onClickOK(View view) {
        // Both values are trimmed, so input made only of whitespace counts as blank.
        final String account = mAccountJAEdt.getText().trim();
        final String password = mPswJAEdt.getText().trim();

        //没有详细提示输入非法字符的哪一个
        if (StringUtil.isBlank(account) || StringUtil.isBlank(password)) {
            showToastRes(R.string.h);
            return;
        }
        if (StringUtil.hasIllegalChar(account) || StringUtil.hasIllegalChar(password)) {
            showToastRes(R.string.l);
            return;
        }

        // The protocol check applies only while its group is visible; otherwise login goes ahead
        // without it.
        if (mProtocolGroup.getVisibility() == View.VISIBLE && !mProtocolCb.isChecked()) {
            // The lambda captures the values read at click time, so edits made while the tip is
            // open are not used.
            ProtocolTipDialog dialog = new ProtocolTipDialog(getContext(), null, v -> {
                onProtocolConfirmed(account, password, v);
            });
            dialog.show();
            return;
        }

        doLogin(account, password);
    }

    private void onProtocolConfirmed(String account, String password, View view) {
        // Ticking the box means a later attempt skips the tip.
        mProtocolCb.setChecked(true);
        doLogin(account, password);
    }

    private void doLogin(String username, String password) {
        // Loading stays on until onLoginResult or showErrorTip clears it.
        showLoading(true);
        viewModel.login(username, password);
    }

    void goForgotPassword(View view) {
        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.dalvafen.modulelogin.business.security.forgot.ForgotPswSecurityAuthActivity");
        // Passes the current account text under user_name; CLEAR_TOP returns to an instance
        // already in the task and closes the activities above it.
        request.with("user_name", mAccountJAEdt.getText());
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(this);
    }

    void goRegister(View view) {
        com.chenenyu.router.IRouter request = com.chenenyu.router.Router.build("com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity");
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(this);
    }

    public void setAccountName(String accountName) {
        mPswJAEdt.setText("");
        mAccountJAEdt.setText(accountName);
    }

    private void showErrorTip(String tip, boolean locked) {
        // Clears loading because the tip is reached both from a login error and from initView.
        showLoading(false);
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(requireContext());
            setupTipDialog();
        }
        // The texts are set on every call, after show(), so one dialog instance serves both the
        // locked and the retry variants.
        tipDialog.show();
        tipDialog.cancelButton.setVisibility(View.VISIBLE);
        // The cancel button carries the forgot-password label, and setupTipDialog makes its click
        // open that flow.
        tipDialog.cancelButton.setText(getResources().getString(R.string.a));
        tipDialog.messageView.setText(tip);
        if (locked) {
            tipDialog.confirmButton.setText(getResources().getString(R.string.N));
        } else {
            tipDialog.confirmButton.setText(getResources().getString(R.string.M));
        }
        tipDialog.confirmButton.setTextColor(getResources().getColor(R.color.e));
    }

    private void setupTipDialog() {
        tipDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View v) {
                tipDialog.dismiss();
                goForgotPassword(v);
            }

            @Override
            public void confirm(View v) {
                tipDialog.dismiss();
                // Confirm clears the password and moves focus back to it for another try.
                mPswJAEdt.setText("");
                mPswJAEdt.requestFocus();
            }

            @Override
            public void onDismiss(boolean confirmed) {

            }
        });
    }

    private void fillUserInfo(@NonNull UsualLoginUserInfo userInfo) {
        String userName = userInfo.getName();
        // 设置首行 name
        PreferenceStore.getInstance().setUsualLoginName(userName);
        mAccountJAEdt.setText(userName);
        // Shows the history control, whose tap opens the usual-user dialog through showUsualUsers.
        mAccountJAEdt.showHistory(this::showUsualUsers);
        // A saved password fills the field; without one, the password field gets focus and the
        // keyboard instead.
        if (!TextUtils.isEmpty(userInfo.getPassword())) {
            mPswJAEdt.setText(userInfo.getPassword());
        } else {
            focusWithKeyboard(mPswJAEdt);
        }
    }

    private void clearInputs() {
        mAccountJAEdt.setText("");
        mAccountJAEdt.hideHistory();
        mPswJAEdt.setText("");
        // Focus goes to the account field because both fields are now empty.
        focusWithKeyboard(mAccountJAEdt);
    }

    public void fillLastUser() {
        // 设置首行 name
        if (LoginDataCache.getUsualUserInfos().isEmpty()) {
            clearInputs();
        } else {
            // Uses index 0 of the cached usual users; an empty cache clears the form instead.
            fillUserInfo(LoginDataCache.getUsualUserInfos().get(0));
        }
    }

    private void focusWithKeyboard(View view) {
        // 延迟 60ms 后获取焦点并弹出软键盘
        handler.postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }, 60);
    }

    @OnClick(R2.id.j)
    void onClickProtocolTv(View view) {
        // Tapping the agreement label toggles the checkbox, just as tapping the box does.
        mProtocolCb.setChecked(!mProtocolCb.isChecked());
    }
}
