/*
 * Screen where the user types the SMS code sent to a mobile number. A code is sent only when an
 * SMS_REQUEST event arrives on LoginEventBus with a number and channel. The reacquire link itself
 * only opens the gesture verification screen. A successful send stores the returned token, starts
 * a 60-second countdown on the reacquire link and dispatches CODE_SUCCESS. A failed send
 * dispatches CODE_FAIL with the error code. Confirm checks the stored token and the typed code,
 * and on success finishes with RESULT_OK. Network callbacks post their toasts and timer start to
 * the main thread through the handler or runOnUiThread.
 */
package com.bradelor.moduleperson.activity.information;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.utils.KeyboardUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.ErrorMessages;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

/**
 * 输入验证码页
 */
public class InputVerifyCodeActivity extends BaseActivity implements LoginEventBus.EventListener {

    /**
     * Filled by Router.injectParams in onCreate before initViews runs, so the tip text built there
     * already contains the number.
     */
    String mobile;//手机号

    @BindView(R2.id.tv_tip)
    TextView mTipTv;
    @BindView(R2.id.tv_verify_code)
    TextView mVerifyCodeTv;
    @BindView(R2.id.edt_verify_code)
    EditText mVerifyCodeEdt;
    @BindView(R2.id.tv_reacquire)
    TextView mReacquireTv;
    /**
     * Token returned by a successful send. Confirm refuses to submit while it is empty, so a code
     * can only be checked after a send in this activity instance.
     */
    String token;
    /**
     * Created in initTimerAndTip, started only after a successful send, and cancelled in
     * onDestroy.
     */
    private ObtainAgainTimer obtainAgainTimer;

    @BindView(R2.id.fl_right)
    FrameLayout mRightFl;
    @BindView(R2.id.tv_right)
    TextView mRightTv;
    @BindView(R2.id.btn_comfirm)
    Button btn_comfirm;

    /**
     * Bound to the thread that constructs the activity, and used to post send results back to it.
     * onDestroy clears its pending posts.
     */
    private Handler handler = new Handler();

    /**
     * Drives the reacquire link: disabled and showing a seconds countdown while running, then
     * re-enabled when time is up.
     */
    class ObtainAgainTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        ObtainAgainTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mReacquireTv.setText(getResourceString(ResourceIds.resend_code));
            // The enabled check skips setting the color and state again when the link is already
            // enabled.
            if (!mReacquireTv.isEnabled()) {
                mReacquireTv.setTextColor(getResources().getColor(R.color.reacquire_text_enabled));
                mReacquireTv.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 59400 ms left gives 59, so the label reads
            // the resend text followed by "(59)s".
            String tip = getResourceString(ResourceIds.resend_code) + "(" +
                    (millisUntilFinished / 1000) + ")" + "s";
            mReacquireTv.setText(tip);
            // Only the first tick after start changes the color and disables the link, because
            // later ticks find it already disabled.
            if (mReacquireTv.isEnabled()) {
                mReacquireTv.setTextColor(getResources().getColor(R.color.reacquire_text_disabled));
                mReacquireTv.setEnabled(false);
            }
            // Each tick also replaces the default tip with the sent-to message, which shows the
            // number followed by the suffix text.
            tip = String.format(getResourceString(ResourceIds.code_sent_format), mobile)
                    + getResourceString(ResourceIds.code_sent_suffix);
            mTipTv.setText(tip);
        }
    }

    private void initTimerAndTip() {
        // 60000 ms total with a 1000 ms interval, so roughly one label update per second for a
        // minute.
        obtainAgainTimer = new ObtainAgainTimer(60000, 1000);

        // Overwrites the sent-to tip that initViews just wrote, because onCreate calls initViews
        // first. The default tip stays until the timer's first tick.
        String tip = getResourceString(ResourceIds.verify_tip_default);
        mTipTv.setText(tip);
    }


    private void addVerifyCodeWatcher() {
        mVerifyCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled at four or more characters. For example, "123" leaves it
                // disabled at half alpha, and "1234" enables it at full alpha.
                if (mVerifyCodeEdt.getText().length() >= 4) {
                    btn_comfirm.setEnabled(true);
                    btn_comfirm.setAlpha(1);
                } else {
                    btn_comfirm.setEnabled(false);
                    btn_comfirm.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verify_code);
        // Views must be bound and the mobile injected before initViews reads them.
        ButterKnife.bind(this);
        Router.injectParams(this);
        // Registers for bus events. The matching removal is in onDestroy.
        LoginEventBus.getInstance().removeListener(this);
        LoginEventBus.getInstance().addListener(this);
        initViews();

        initTimerAndTip();
        // The watcher is added after initViews has already set the confirm button to disabled.
        addVerifyCodeWatcher();
    }

    private void initViews() {
        initBaseTitle();
        setBaseTitle(ResourceIds.verify_code_title);
        mRightFl.setVisibility(View.GONE);
        mRightTv.setText(ResourceIds.confirm);
        String msg = String.format(getResourceString(ResourceIds.code_sent_format), mobile) +
                getResourceString(ResourceIds.code_sent_suffix);
        mTipTv.setText(msg);
        mVerifyCodeTv.setText(ResourceIds.verify_code_label);
        // Number input type, so the keyboard offers digits for the code.
        mVerifyCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        btn_comfirm.setText(ResourceIds.confirm);
        //默认禁用
        btn_comfirm.setEnabled(false);
        btn_comfirm.setAlpha(0.5f);

        String reacquire = getResourceString(ResourceIds.get_verify_code);
        mReacquireTv.setText(reacquire);
        mReacquireTv.setTextColor(getResources().getColor(R.color.reacquire_text_enabled));
        // setFlags replaces every paint flag with underline alone, so anti-aliasing is switched
        // back on in the next line.
        mReacquireTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mReacquireTv.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Shows loading and keeps the call's id in requestId, which the callback resets to 0. The
     * mobile argument comes from the event, not from the mobile field.
     */
    private void sendVerifyCode(String mobile, int channel) {
        showLoading();
        requestId = ApiManager.peekInstance().getUserApi().requestVerifyCode(PreferenceStore.getInstance().getAccessToken(), mobile, channel, ShareQRCodeInfo.class, new ResultHandler<Integer, ShareQRCodeInfo>() {

            @Override
            public void onResultBack(Integer status, ShareQRCodeInfo resp, IOException e) {
                requestId = 0;
                dismissLoading();
                // Success needs status 1 and a non-null response. Status 1 with a null response
                // takes the failure branch and reports error -1.
                if (status == 1 && resp != null) {
                    token = resp.getToken();
                    // The token is stored on the callback's thread before the timer start and
                    // toast are posted to the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_SUCCESS);
                            obtainAgainTimer.start();
                            // The toast uses only the format string, without the suffix that the
                            // tip text appends.
                            String msg = String.format(getResourceString(ResourceIds.code_sent_format), InputVerifyCodeActivity.this.mobile);
                            Toast.makeText(InputVerifyCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Error 3222 gets its own toast, 3238 shows nothing, and any other
                            // error or a null response shows the generic failure. CODE_FAIL is
                            // dispatched in every case.
                            if (resp != null && 3222 == resp.getError()) {
                                Toast.makeText(InputVerifyCodeActivity.this, ResourceIds.send_code_error_3222, Toast.LENGTH_SHORT).show();
                            } else if (resp != null && 3238 == resp.getError()) {
                                //没有任何提示
                            } else {
                                Toast.makeText(InputVerifyCodeActivity.this, ResourceIds.send_code_failed, Toast.LENGTH_SHORT).show();
                            }
                            LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL, null, resp != null ? resp.getError() : -1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Status 1 finishes with RESULT_OK. Status -2 toasts the response's error, and shows nothing
     * if the response is null. Any other status shows a generic request-failed toast.
     */
    private void submitVerifyCode(String token, String smsCode) {
        showLoading();
        requestId = ApiManager.peekInstance().getUserApi().checkVerifyCode(PreferenceStore.getInstance().getAccessToken(), token, smsCode, false, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {

            @Override
            public void onResultBack(Integer status, BaseInfo resp, IOException e) {
                requestId = 0;
                dismissLoading();
                if (status == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else if (status == -2) {
                    if (resp != null) {
                        // Read on the callback thread and captured as final for the UI runnable.
                        final int error = resp.getError();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Error 3217 shows the verify-code error text. Other codes are
                                // turned into text by ErrorMessages.
                                if (error == 3217) {
                                    Toast.makeText(InputVerifyCodeActivity.this, ResourceIds.verify_code_error, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(InputVerifyCodeActivity.this, ErrorMessages.getErrorMessage(InputVerifyCodeActivity.this, error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InputVerifyCodeActivity.this, getResourceString(ResourceIds.request_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onEvent(String event, Object... args) {
        if (LoginEventBus.SMS_REQUEST.equals(event)) {
            // args[0] must be the mobile String and args[1] an int channel, otherwise the casts
            // throw. Other events are ignored.
            sendVerifyCode((String) args[0], (int) args[1]);
        }
    }

    @OnClick(R2.id.btn_comfirm)
    void onClickConfirm(View v) {
        String smsCode = mVerifyCodeEdt.getText().toString();
        // The keyboard is hidden before validation, so it closes even when the check fails.
        KeyboardUtils.hideKeyboard(this);
        // A missing token, meaning no successful send yet, gets the same wrong-code toast as an
        // empty code.
        if (TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(token)) {
            Toast.makeText(InputVerifyCodeActivity.this, ResourceIds.verify_code_error, Toast.LENGTH_SHORT).show();
            return;
        }
        submitVerifyCode(token, smsCode);

    }

    @OnClick(R2.id.tv_reacquire)
    void onClickObtainAgain(View v) {
        // Without a network connection, the screen is not opened and only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            SimpleToast.showToast(InputVerifyCodeActivity.this, ResourceIds.network_unavailable);
            return;
        }
        // Opens the gesture verification screen, passing 3.
        GestureVerifyCodeActivity.startActivity(this, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later SMS_REQUEST events from reaching this destroyed activity.
        LoginEventBus.getInstance().removeListener(this);
        if (handler != null) {
            // Drops any posted send results, so no toast or timer start runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (obtainAgainTimer != null) {
            // Stops further ticks from writing to the reacquire link and tip views.
            obtainAgainTimer.cancel();
        }
    }
}
