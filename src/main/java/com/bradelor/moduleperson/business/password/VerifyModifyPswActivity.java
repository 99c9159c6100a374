/*
 * Screen for resetting the password with a verify code. It shows the bound mobile value in a tip
 * and runs a 120-second countdown that keeps the send-code link unclickable. OK is enabled only
 * while the code and both password fields hold text. Tapping OK runs the base class's password
 * checks, compares the two entries, then hands the code and new password to modifyViewModel.
 * Results arrive through two overridden hooks: onPasswordModified clears all three fields, and
 * onModifyError turns two error numbers into an alert under the code field.
 */
package com.bradelor.moduleperson.business.password;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.widget.PasswordEditText;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.business.security.setting.PswStrengthHighlighter;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.dalvafen.modulelogin.view.InputFocusListener;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.cache.PreferenceStore;

import java.io.IOException;

public class VerifyModifyPswActivity extends BaseModifyPasswordActivity implements
        LoginEventBus.EventListener {

    /**
     * Tip colors for the strength bar, resolved once in initViews before the listener that reads
     * them is attached.
     */
    private int invalidColor;
    private int validColor;

    @BindView(R.id.tv_bind_process)
    TextView mVerifyTipTv;
    @BindView(R.id.et_re_psw)
    EditText mVerifyEdt;
    @BindView(R.id.tv_alert)
    TextView mVerifyAlertTv;
    @BindView(R.id.tv_send_sms)
    TextView mSendVerifyTv;
    @BindView(R.id.btn_ok)
    Button mOKButton;

    @BindView(R.id.et_new_psw)
    PasswordEditText mNewPswEdt;
    @BindView(R.id.tv_security_bar)
    TextView mPswTipTv;

    @BindView(R.id.et_re_new_psw)
    PasswordEditText mNewPswEnsureEdt;

    /**
     * Created on the first startCountDown call and reused afterwards; calling start() on the same
     * instance restarts the 120-second count.
     */
    private VerifyCodeTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_modify_psw;
    }

    @Override
    protected void startVerifyActivity() {
        // On this screen the base class's verification hook only restarts the code countdown.
        startCountDown();
    }

    @OnClick(R.id.btn_ok)
    void onClickOk() {
        // Checks run in order and stop at the first that returns true: the new password's length
        // first, then presence, blank and charset on each field. The code itself isn't checked
        // here because InputWatcher enables OK only while it is non-empty.
        if (isPasswordLengthInvalid(mNewPswEdt)) {
            return;
        }
        if (validatePasswordPresent(mNewPswEdt)) {
            return;
        }
        if (validatePasswordPresent(mNewPswEnsureEdt)) {
            return;
        }
        if (validatePasswordNotBlank(mNewPswEdt)) {
            return;
        }
        if (validatePasswordNotBlank(mNewPswEnsureEdt)) {
            return;
        }
        if (validatePasswordCharset(mNewPswEdt)) {
            return;
        }
        if (validatePasswordCharset(mNewPswEnsureEdt)) {
            return;
        }

        String verify = mVerifyEdt.getText().toString();
        String pass1 = mNewPswEdt.getText();
        String pass2 = mNewPswEnsureEdt.getText();
        // Compared only after both entries passed the checks above; a mismatch shows the alert on
        // the confirm field and nothing is sent.
        if (!pass1.equals(pass2)) {
            mNewPswEnsureEdt.showAlert(getString(R.string.psd_confirm_error));
            return;
        }

        // Both passwords are equal at this point, so only the first is sent, together with the
        // code as typed.
        submitting = true;
        showLoading();
        modifyViewModel.resetPassword(verify, pass1);
    }

    @OnClick(R.id.tv_send_sms)
    void onClickSendVerify() {
        GestureVerifyCodeActivity.startActivity(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish callbacks, which would otherwise keep
        // writing to mSendVerifyTv after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPasswordModified() {
        mVerifyEdt.setText("");
        mNewPswEdt.setText("");
        mNewPswEnsureEdt.setText("");
    }

    @Override
    protected void onModifyError(int errno, IOException e) {
        // Error numbers 3216 and 3217 show the code alert, which stays visible until the code
        // field's listener hides it; any other number goes to the base handler.
        switch (errno) {
            case 3216:
            case 3217:
                mVerifyAlertTv.setText(R.string.psd_reset_code_error);
                mVerifyAlertTv.setVisibility(View.VISIBLE);
                break;
            default:
                super.onModifyError(errno, e);
        }
    }

    @Override
    protected void initViews() {
        listenForEvents = true;

        // The bound mobile value is put into the tip string and then marked, so only that part
        // takes the highlight color.
        String process = PreferenceStore.getInstance().getBindMobile();
        String text = getString(R.string.psd_reset_step1_tip2, process);
        SpanBuilder tipBuilder = new SpanBuilder(text);
        tipBuilder.markText(process);
        tipBuilder.setTextColor(Color.parseColor("#2B79F2"));
        mVerifyTipTv.setText(tipBuilder);

        // One watcher instance is shared by all three fields, so a change in any of them
        // re-evaluates the OK button, which starts disabled.
        InputWatcher watcher = new InputWatcher();
        mVerifyEdt.addTextChangedListener(watcher);
        mNewPswEdt.addTextWatcher(watcher);
        mNewPswEnsureEdt.addTextWatcher(watcher);
        mOKButton.setEnabled(false);
        invalidColor = getResources().getColor(R.color.psw_tip_invalid);
        validColor = getResources().getColor(R.color.psw_tip_valid);

        // Length 6 to 20 inclusive shows the strength tip and the valid color whatever the focus.
        // Outside that range the invalid color is set only while focused, so a 5-character entry
        // turns the bar invalid when focused and leaves its color unchanged otherwise.
        mNewPswEdt.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                String psw = mNewPswEdt.getText();
                if (psw.length() >= 6 && psw.length() <= 20) {
                    mPswTipTv.setTextColor(validColor);
                    mNewPswEdt.showTip(PswStrengthHighlighter.highlightStrength(VerifyModifyPswActivity.this, psw));
                } else if (hasFocus) {
                    mPswTipTv.setTextColor(invalidColor);
                }
            }
        });
        // Any event on the confirm field clears its mismatch alert from onClickOk.
        mNewPswEnsureEdt.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                mNewPswEnsureEdt.clearAlert();
            }
        });
        // Any event on the code field hides the code error alert set by onModifyError.
        mVerifyEdt.addTextChangedListener(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                mVerifyAlertTv.setVisibility(View.GONE);
            }
        });

        // The countdown starts as soon as setup ends, so the send-code link begins unclickable.
        startCountDown();
    }

    /**
     * Makes the send-code link unclickable and starts or restarts the 120 000 ms timer with 1 000
     * ms ticks; only onFinish makes the link clickable again.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new VerifyCodeTimer(120 * 1000, 1000);
        }

        countDownTimer.start();
        mSendVerifyTv.setClickable(false);
    }

    /**
     * Enables OK only when the code, the new password and the confirmation are all non-empty; a
     * field holding only spaces still counts as filled.
     */
    private class InputWatcher extends InputFocusListener {

        @Override
        public void onFocusChanged(boolean hasFocus) {
            boolean hasVerify = !TextUtils.isEmpty(mVerifyEdt.getText().toString());
            boolean hasPsw = !TextUtils.isEmpty(mNewPswEdt.getText());
            boolean hasConfirm = !TextUtils.isEmpty(mNewPswEnsureEdt.getText());
            mOKButton.setEnabled(hasVerify && hasPsw && hasConfirm);
        }
    }

    /**
     * Shows the seconds left on the send-code link at each tick, and restores its label and
     * clickability when time runs out.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mSendVerifyTv.setText(getString(R.string.psd_reset_code_get));
            mSendVerifyTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 119 500 ms left shows as 119s.
            String time = millisUntilFinished / 1000 + "s";
            mSendVerifyTv.setText(time);
        }
    }
}
