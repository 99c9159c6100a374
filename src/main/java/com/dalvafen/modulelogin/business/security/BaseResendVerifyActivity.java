/*
 * Base screen for entering a verification code after one was requested. Subclasses load their data
 * and react to SMS results; this class binds the views, highlights the account in the subtitle and
 * runs a 120-second resend countdown. The countdown updates a seconds label and offers a tip link
 * after 15 seconds and again at the end. It then switches to a resend action that opens the
 * gesture verification screen. Results arrive through LoginEventBus between onResume and onStop
 * and are handed to handleEventResult. showResult shows a banner and, two seconds later, finishes
 * all tracked activities and opens the main screen or the login screen, depending on actionType.
 */
package com.dalvafen.modulelogin.business.security;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.bravora.commonutils.utils.ErrorMessages;
import com.dalvafen.modulelogin.business.util.LoginJumpUtil;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public abstract class BaseResendVerifyActivity extends BaseActivity implements LoginEventBus.EventListener {

    @BindView(R2.id.x0)
    protected TextView mTitleTv;
    @BindView(R2.id.s0)
    protected TextView mSubTitleTv;
    @BindView(R2.id.J0)
    protected JALoginEditText mJAVerifyCodeEdt;
    @BindView(R2.id.e0)
    protected JALoginEditText mJAPswEdt;
    @BindView(R2.id.f0)
    protected JALoginEditText mJAPswEnsureEdt;
    @BindView(R2.id.Y)
    protected TextView mOKButton;
    @BindView(R2.id.k0)
    protected TextView mResultView;
    @BindView(R2.id.j0)
    protected FrameLayout mResultLayout;

    protected int actionType;
    protected String userName;
    protected LoadingDialog loadingDialog;
    protected String codeHint;
    protected boolean tipShown = false;

    private ResendCountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.f);
        // Views must be bound before the RTL check and setupSubTitle touch them.
        ButterKnife.bind(this);

        // In right-to-left locales the back control, the same view the back click is bound to, is
        // turned 180 degrees so its arrow points the other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            findViewById(R.id.u).setRotation(180);
        }

        applyStatusBarStyle();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.h));

        // actionType defaults to 0 when the extra is missing; userName is null if its extra is
        // absent.
        actionType = getIntent().getIntExtra("action_type", 0);
        userName = getIntent().getStringExtra("user_name");

        // Order matters here. setupSubTitle creates loadingDialog, so anything in initData that
        // uses the dialog depends on it running first, and the countdown starts last.
        setupSubTitle();
        initData();
        startCountDown();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.h);
    }

    protected abstract void initData();

    /**
     * If the format string does not fit userName, the exception is printed and the unformatted
     * string is shown as it is. The OK button starts disabled at half opacity.
     */
    protected void setupSubTitle() {
        String realStr = getResources().getString(ResourceIds.n);
        try {
            realStr = String.format(realStr, userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpanBuilder spanBuilder = new SpanBuilder(realStr);
        spanBuilder.markText(userName);
        spanBuilder.setTextColor(getResources().getColor(R.color.e));
        mSubTitleTv.setText(spanBuilder);

        mOKButton.setEnabled(false);
        mOKButton.setAlpha(0.5f);

        loadingDialog = new LoadingDialog(this);
    }

    @OnClick(R2.id.u)
    void onClickBack(View view) {
        finish();
    }

    @OnClick(R2.id.j0)
    void onClickResultLayout(View view) {
        mResultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from updating views after the activity is
        // destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps the listener registered only once when onResume runs again without
        // an onStop in between.
        LoginEventBus.getInstance().removeListener(this);
        LoginEventBus.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoginEventBus.getInstance().removeListener(this);
    }

    @Override
    public void onEvent(String eventName, Object... objs) {
        // For SMS_REQUEST, objs must hold the token String at index 0 and the Integer result code
        // at index 1; other event names are ignored.
        if (LoginEventBus.SMS_REQUEST.equals(eventName)) {
            handleEventResult((String) objs[0], (Integer) objs[1]);
        }
    }

    protected abstract void handleEventResult(String token, int resultCode);

    protected void showErrorToast() {
        Toast.makeText(this, getResourceString(ResourceIds.t5), Toast.LENGTH_SHORT).show();
    }

    /**
     * actionType 0 and 1 share one message, 2 has its own, and any other value shows an empty
     * banner; the exit is posted with a 2000 ms delay on the inherited handler.
     */
    protected void showResult() {
        String result = "";
        switch (actionType) {
            case 0:
            case 1:
                result = getResourceString(R.string.b);
                break;
            case 2:
                result = getResourceString(R.string.g);
                break;
            default:
                break;
        }
        mResultLayout.setVisibility(View.VISIBLE);
        mResultView.setText(result);
        final Drawable drawableLeft = getResources().getDrawable(R.drawable.j);
        mResultView.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
        handler.postDelayed(() -> exitToLogin(), 2000L);
    }

    private void exitToLogin() {
        mResultLayout.setVisibility(View.GONE);
        // Types 0 and 2 leave local mode and open the main screen after login. Every other type, 1
        // included, returns to the login screen, where CLEAR_TOP with SINGLE_TOP reuses an
        // existing login activity rather than stacking a new one.
        if (actionType == 0 || actionType == 2) {
            ApiManager.peekInstance().setLocalMode(false);
            AppManager.getInstance().finishAll();
            LoginJumpUtil.startMainAfterLogin(this);
        } else {
            AppManager.getInstance().finishAll();
            IRouter request = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            request.go(this);
        }
    }

    protected void showErrorHint(int resultCode) {
        // codeHint first holds the plain message shown in the field, then is replaced by the
        // code-prefixed form; for example, code 3207 with message M becomes "3207：M", with a
        // full-width colon.
        codeHint = ErrorMessages.getErrorMessage(this, resultCode);
        mJAVerifyCodeEdt.showErrorAlert(codeHint);
        codeHint = resultCode + "：" + codeHint;
    }

    protected void startCountDown() {
        // The timer is created once and reused afterwards, counting 120000 ms in 1000 ms steps.
        if (countDownTimer == null) {
            countDownTimer = new ResendCountDownTimer(120 * 1000, 1000);
        }
        countDownTimer.start();
    }

    private class ResendCountDownTimer extends CountDownTimer {

        /**
         * The full duration is kept so onTick can work out how much time has elapsed.
         */
        private final long countDownTime;

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownTime = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // show the tip once 15 seconds have passed since the countdown started
            if (!tipShown && countDownTime - millisUntilFinished > 15 * 1000L) {
                // With 120000 ms in total, a tick at 104000 ms left means 16000 ms have elapsed,
                // which is past 15000, so the tip appears; tipShown is an outer field, which
                // limits this to once per activity.
                showTipAction();
                tipShown = true;
            }
            // Integer division truncates, so 104999 ms left gives "104s".
            long sec = millisUntilFinished / 1000;
            String label = (sec + "s");
            mJAVerifyCodeEdt.setBottomRightAction(label, null);
        }

        @Override
        public void onFinish() {
            // The tip is shown again here regardless of tipShown, and the label becomes a tappable
            // resend action.
            showTipAction();
            String label = getString(R.string.T);
            mJAVerifyCodeEdt.setBottomRightAction(label, this::onResendClick);
        }

        private void onResendClick(View view) {
            // Without a network, only a toast appears and the label stays as the resend action.
            if (!NetworkUtils.isNetworkConnected(BaseResendVerifyActivity.this)) {
                SimpleToast.showToast(BaseResendVerifyActivity.this, getResourceString(ResourceIds.t5));
                return;
            }
            GestureVerifyCodeActivity.startActivity(BaseResendVerifyActivity.this, actionType);
        }

        private void showTipAction() {
            mJAVerifyCodeEdt.showAlert(getResourceString(R.string.s), this::onTipClick);
        }

        private void onTipClick(View view) {
            // The tip screen receives the same action_type value that this screen was started
            // with.
            IRouter request = Router.build("com.dalvafen.modulelogin.business.tip.VerifyCodeTipActivity");
            request.with("action_type", actionType);
            request.go(BaseResendVerifyActivity.this);
        }
    }
}
