/*
 * Runs the code-entry step of account cancellation. On creation it shows a tip naming the stored
 * user name as the phone, starts a 120-second resend countdown and observes the view model's
 * verify and login results. The OK button sends the phone and entered code to viewModel.login;
 * success continues through initData, and failure removes the loading indicator and shows a toast.
 * The resend link opens GestureVerifyCodeActivity, an SMS_REQUEST event forwards its token to
 * requestVerify, and a successful verify restarts the countdown.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.modulelogin.base.BaseResult;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginResult;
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

public class VerifyCancellationActivity extends BaseCancellationConfirmActivity implements LoginEventBus.EventListener {

    @BindView(R2.id.tv_verification_code_tip)
    TextView mVerifyTipTv;
    @BindView(R2.id.et_login_password)
    EditText mVerifyEdt;
    @BindView(R2.id.tv_send_verify)
    TextView mSendVerifyTv;
    @BindView(R2.id.btn_cancellation)
    Button mOKButton;

    /**
     * Created on the first countdown and reused by later restarts; onDestroy cancels it.
     */
    private ResendTimer resendTimer;
    /**
     * Filled in setupVerifyTip before any login or verify request, and used for both.
     */
    private String phone;

    private MobileLoginViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Runs first because it sets phone, which later requests depend on.
        setupVerifyTip();
        startResendCountdown();
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(MobileLoginViewModel.class);
        viewModel.getResult().observe(this, result -> handleVerifyCodeResult(result));
        viewModel.getLoginResult().observe(this, result -> handleLoginResult(result));
    }

    private void setupVerifyTip() {
        phone = PreferenceStore.getInstance().getUserName();
        String tip = getString(R.string.verify_cancellation_tip, phone);
        SpanBuilder builder = new SpanBuilder(tip);
        builder.markText(phone);
        builder.setTextColor(Color.parseColor("#2B79F2"));
        mVerifyTipTv.setText(builder);
        mVerifyEdt.addTextChangedListener(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // The OK button mirrors the hasFocus value the listener reports.
                mOKButton.setEnabled(hasFocus);
            }
        });
    }


    private void handleVerifyCodeResult(VerifyCodeResult result) {
        if (result.isSuccess()) {
            // A newly sent code restarts the countdown and blocks the resend link again.
            startResendCountdown();
        } else if (result.isNetworkError()) {
            // showErrorToast maps NETWORK_ERROR to the network message.
            showErrorToast(BaseResult.NETWORK_ERROR);
        } else {
            showErrorToast(result.getErrorCode());
        }
    }

    private void handleLoginResult(MobileLoginResult result) {
        if (result.isSuccess()) {
            // On success loading is not dismissed here; initData continues the flow.
            initData();
        } else if (result.isNetworkError()) {
            dismissLoading();
            showErrorToast(BaseResult.NETWORK_ERROR);
        } else {
            dismissLoading();
            showErrorToast(result.getErrorCode());
        }
    }

    @OnClick(R2.id.btn_cancellation)
    void onClickOk() {
        showLoading();
        // The code is sent exactly as typed, without trimming.
        String verify = mVerifyEdt.getText().toString();
        viewModel.login(phone, verify);
    }

    private void showErrorToast(int errorCode) {
        // NETWORK_ERROR gets the fixed network message; every other code is looked up through
        // ErrorMessages.
        SafeToast.makeTextWithDuration(this, errorCode == BaseResult.NETWORK_ERROR ? getString(ResourceIds.network_error) : ErrorMessages.getErrorMessage(this, errorCode), Toast.LENGTH_LONG).show();
    }

    @OnClick(R2.id.tv_send_verify)
    void onClickSendVerify() {
        GestureVerifyCodeActivity.startActivity(this, 4);
    }

    private void startResendCountdown() {
        if(resendTimer == null) {
            // 120 * 1000 = 120000 ms in total, ticking every 1000 ms.
            resendTimer = new ResendTimer(120 * 1000, 1000);
        }
        resendTimer.start();
        // The resend link stays unclickable until the timer's onFinish turns it back on.
        mSendVerifyTv.setClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_cancellation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            // Cancelling stops further ticks from writing to the view after the activity is gone.
            resendTimer.cancel();
        }
    }

    @Override
    public void onEvent(String name, Object... args) {
        if (TextUtils.equals(LoginEventBus.SMS_REQUEST, name)) {
            // Expects a String token and an Integer origin; other argument types fail the casts.
            String token = (String)args[0];
            int from = (Integer)args[1];
            viewModel.requestVerify(phone, token, from);
        }
    }

    private class ResendTimer extends CountDownTimer{

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 119999 ms left shows "119s" and 999 ms shows "0s".
            String tip = millisUntilFinished / 1000 + "s";
            mSendVerifyTv.setText(tip);
        }

        @Override
        public void onFinish() {
            mSendVerifyTv.setText(getString(R.string.verify_cancellation_resend));
            // Clicking again is allowed only after the full countdown ends.
            mSendVerifyTv.setClickable(true);
        }
    }
}
