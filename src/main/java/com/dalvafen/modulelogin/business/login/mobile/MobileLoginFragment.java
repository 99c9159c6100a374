/*
 * Login screen for a phone number plus an SMS code. Tapping the code action checks the number,
 * records it in mobile and opens GestureVerifyCodeActivity. An SMS_REQUEST event on LoginEventBus,
 * carrying a code and a type, then makes the view model request the SMS, and a successful request
 * starts a two-minute resend countdown. Login checks protocol agreement and number format, calls
 * the view model, and on success saves the number to the local phone database and opens the main
 * screen. The stored-phone LiveData pre-fills the newest number, trims the list to seven entries
 * and offers a picker dialog.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.http.log.ans.UserLoginBtnClickLogger;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.BaseFragment;
import com.dalvafen.modulelogin.business.login.ProtocolCallback;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDB;
import com.dalvafen.modulelogin.business.login.mobile.db.PhoneDao;
import com.dalvafen.modulelogin.business.login.mobile.db.PhoneEntity;
import com.dalvafen.modulelogin.business.login.mobile.history.LoginPhoneDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolTipDialog;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtils;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.business.security.base.VerifyCodeResult;
import com.bravora.commonutils.utils.ErrorMessages;
import com.dalvafen.modulelogin.business.util.LoginJumpUtil;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.dalvafen.modulelogin.view.InputFocusListener;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.thread.BackgroundExecutor;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：手机号登录页面
 */
public class MobileLoginFragment extends BaseFragment
        implements LoginEventBus.EventListener, ProtocolCallback {

    /// <editor-fold desc="属性字段和控件" defaultstate="collapsed">
    private MobileLoginViewModel viewModel;

    @BindView(R2.id.et_mobile)
    JALoginEditText mMobileEdt;
    @BindView(R2.id.et_verify_code)
    JALoginEditText mVerifyCodeEdt;
    @BindView(R2.id.iv_check_protocol)
    CheckBox mProtocolCb;
    @BindView(R2.id.tv_protocol)
    TextView mAgreeProtocolTv;
    @BindView(R2.id.tv_last_login)
    TextView mLastLoginTv;
    @BindView(R2.id.btn_login)
    TextView mLoginButton;

    private String mobile;
    private LoginPhoneDialog phoneDialog;
    private PhoneDao loginPhoneDao;

    private VerifyCodeTimer countDownTimer;

    protected boolean tipShown = false;

    /// </editor-fold>

    public static MobileLoginFragment newInstance() {
        return new MobileLoginFragment();
    }

    @Override
    protected void initView() {
        // The two view-model streams are kept apart: code requests feed onVerifyCodeResult and
        // logins feed onLoginResult.
        viewModel = new ViewModelProvider(this).get(MobileLoginViewModel.class);
        viewModel.getResult().observe(this, this::onVerifyCodeResult);
        viewModel.getLoginResult().observe(this, this::onLoginResult);

        loginPhoneDao = LoginPhoneDB.getInstance(getContext()).getPhoneDao();
        // Every change to the stored phones runs onPhoneRecordsLoaded again, including the inserts
        // and deletes this fragment makes.
        loginPhoneDao.getAllPhones().observe(this, this::onPhoneRecordsLoaded);
    }

    @Override
    protected void initData() {
        // Login starts disabled and dimmed; the focus listeners below enable it only when the
        // focused field's partner field has text.
        mLoginButton.setEnabled(false);
        mLoginButton.setAlpha(0.5f);

        // The same remove-then-add pair runs again in onResume and onHiddenChanged; onStop, hiding
        // and onDestroyView only remove.
        LoginEventBus.getInstance().removeListener(this);
        LoginEventBus.getInstance().addListener(this);

        PreferenceStore cache = PreferenceStore.getInstance();
        //是否来自上次登录
        boolean lastLogin = cache.getLoginType() == 4;
        mLastLoginTv.setVisibility(lastLogin ? View.VISIBLE : View.GONE);
        //之前登录过
        if (cache.getLoginType() >= 0) {
            mProtocolCb.setChecked(true);
        }

        initMobileInput();
        initProtocolText();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobile_login;
    }

    private void initMobileInput() {
        mMobileEdt.setEditType(JALoginEditText.EditType.PHONE);
        mMobileEdt.showAreaSelector();
        mMobileEdt.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // The button depends on whichever field last changed focus; here it needs this
                // field focused and the code field non-empty.
                boolean enable = hasFocus && !TextUtils.isEmpty(mVerifyCodeEdt.getText());
                mLoginButton.setEnabled(enable);
                mLoginButton.setAlpha(enable ? 1.0f : 0.5f);
                mVerifyCodeEdt.clearAlert();
                if (hasFocus)
                    mMobileEdt.clearAlert();
            }
        });

        mVerifyCodeEdt.setLabelText(getString(R.string.verify_code_label));
        mVerifyCodeEdt.setHint(getString(R.string.verify_code_hint));
        mVerifyCodeEdt.setEditType(JALoginEditText.EditType.VERIFY_CODE);
        // The right-hand action starts as the get-code action; VerifyCodeTimer later replaces it
        // with a seconds label and finally with a resend action.
        mVerifyCodeEdt.setBottomRightAction(getString(R.string.get_verify_code), this::onVerifyTextClicked);
        mVerifyCodeEdt.addTextWatcher(new InputFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                mVerifyCodeEdt.clearAlert();
                boolean enable = hasFocus && !TextUtils.isEmpty(mMobileEdt.getText());
                mLoginButton.setEnabled(enable);
                mLoginButton.setAlpha(enable ? 1.0f : 0.5f);
            }
        });
    }

    private void onVerifyTextClicked(View view) {
        verifyBeforeCode();//开启滑块验证
    }

    /**
     * 初始化协议文本内容并且设置点击事件
     */
    private void initProtocolText() {
        // The sentence is the prefix followed by both titles; LinkMovementMethod lets the
        // clickable spans in the built text respond to taps.
        Context context = requireContext();
        String baseTitle = getString(R.string.protocol_agree_prefix);
        baseTitle += ProtocolUtils.getUserAgreementTitle(context);
        baseTitle += ProtocolUtils.getPrivacyTitle(context);
        SpanBuilder spanBuilder = ProtocolUtils.buildProtocolText(context, baseTitle);
        mAgreeProtocolTv.setText(spanBuilder);
        mAgreeProtocolTv.setHighlightColor(getResources().getColor(R.color.protocol_highlight));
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

    /**
     * Clears the code field, because any code typed was for the previous number.
     */
    public void fillPhone(String phoneEntity) {
        mMobileEdt.setText(phoneEntity);
        mVerifyCodeEdt.setText("");
    }

    @Override
    public void onEvent(String eventType, Object... args) {
        // SMS_REQUEST arguments must be the code String followed by an Integer type, or the casts
        // throw. getFullPhone uses the number that verifyBeforeCode stored.
        if (TextUtils.equals(LoginEventBus.SMS_REQUEST, eventType)) {
            String verifyCode = (String) args[0];
            int type = (Integer) args[1];
            viewModel.requestVerify(getFullPhone(), verifyCode, type);
        } else if (TextUtils.equals(LoginEventBus.CANCEL_REQUEST, eventType)) {
            onRefreshEvent();
        }
    }

    @OnClick(R2.id.btn_login)
    void onClickLogin(View view) {
        // With the box unchecked, the dialog's agree callback checks it and calls requestLogin
        // through onProtocolAgreed.
        if (!isProtocolChecked()) { //没有同意协议
            //协议提示，点击同意
            ProtocolTipDialog dialog = new ProtocolTipDialog(getContext(), null, this::onProtocolAgreed);
            dialog.show();
            return;
        }

        mobile = mMobileEdt.getText();
        // The +86 area gets the mainland-number check first; every area must then also pass
        // isPhoneNumber.
        if ("+86".equals(mMobileEdt.getAreaText())) { //是否需要判断手机号格式
            if (!StringUtil.isChinaMobileNumber(mobile)) {
                mMobileEdt.showErrorAlert(getString(R.string.phone_format_error));
                return;
            }
        }

        if (!StringUtil.isPhoneNumber(mobile)) {
            mMobileEdt.showErrorAlert(getString(R.string.phone_format_error));
            return;
        }

        requestLogin();
    }

    @OnClick(R2.id.tv_protocol)
    void onClickProtocolTv(View view) {
        mProtocolCb.setChecked(!mProtocolCb.isChecked());
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so its callbacks no longer touch this view after it is destroyed.
        cancelCountDown();
        LoginEventBus.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden fragment stops receiving bus events; showing it again registers it once more.
        LoginEventBus.getInstance().removeListener(this);
        if (!hidden) {
            LoginEventBus.getInstance().addListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginEventBus.getInstance().removeListener(this);
        LoginEventBus.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LoginEventBus.getInstance().removeListener(this);
    }

    public String getFullPhone() {
        // The area text is joined to the number read at the last press; e.g. area +44 and
        // 7700900123 give +447700900123.
        return mMobileEdt.getAreaText() + mobile;
    }

    private void showPhoneDialog(View view) {
        phoneDialog.show();
    }

    private void onProtocolAgreed(View view) {
        mProtocolCb.setChecked(true);
        requestLogin();
    }

    private void verifyBeforeCode() {
        UserLoginBtnClickLogger.clickAndUpload(5);
        //手机号验证后再次验证码请求
        mobile = mMobileEdt.getText();
        if (TextUtils.isEmpty(mobile)){
            mMobileEdt.showErrorAlert(getString(R.string.phone_empty_tip));
            return;
        }
        if ("+86".equals(mMobileEdt.getAreaText())) { //是否需要判断手机号格式
            if (!StringUtil.isChinaMobileNumber(mobile)) {
                mMobileEdt.showErrorAlert(getString(R.string.phone_format_error));
                return;
            }
        }
        //验证通过，开始验证码验证前的验证
        GestureVerifyCodeActivity.startActivity(this, 4);
    }

    /**
     * Success clears the alert and starts the countdown; a network failure shows a toast, and
     * other codes go to showMobileError, which also dispatches CODE_FAIL.
     */
    private void onVerifyCodeResult(VerifyCodeResult result) {
        showLoading(false);
        if (result.isSuccess()) {
            mVerifyCodeEdt.clearAlert();
            startCountDown();
        } else {
            if (result.isNetworkError()) {
                showErrorToast(result.getIOException());
            } else {
                showMobileError(result.getErrorCode());
            }
        }
    }

    private void cancelCountDown() {
        // The timer is null until the first successful code request.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private void fillPhoneRecord(@NonNull PhoneEntity phoneEntity) {
        mMobileEdt.setAreaText(phoneEntity.area);
        mMobileEdt.setText(phoneEntity.phone);
    }

    /**
     * Keeps the first seven phones in list order and deletes the rest in the background, which
     * fires this observer again with at most seven; e.g. with 9 records, indices 7 and 8 are
     * deleted. An empty list clears the field and hides the history control.
     */
    private void onPhoneRecordsLoaded(List<PhoneEntity> phones) {
        List<PhoneEntity> deleteList = new ArrayList<>();
        if (phones.size() > 7) {
            // Copied because subList is a view of phones, and the removeAll below would invalidate
            // that view.
            deleteList = new ArrayList<>(phones.subList(7, phones.size()));
        }

        if (!deleteList.isEmpty()) { //删除多余记录
            phones.removeAll(deleteList);
            deleteRecordsAsync(deleteList);
        }

        if (!phones.isEmpty()) { //显示记录
            showPhoneHistory(phones);
        } else { //没有记录
            mMobileEdt.setText("");
            mMobileEdt.hideHistory();
        }
    }

    private void showPhoneHistory(List<PhoneEntity> phones) {
        // The newest record fills the inputs on every load; the dialog and the history button are
        // created only on the first non-empty load.
        fillPhoneRecord(phones.get(0));
        if (phoneDialog == null) {
            phoneDialog = new LoginPhoneDialog(
                    requireContext(), phones, this::fillPhoneRecord);
            mMobileEdt.showHistory(this::showPhoneDialog);
        }
    }

    /**
     * getFullPhone needs mobile to have been set by onClickLogin or verifyBeforeCode.
     */
    private void requestLogin() {
        showLoading(true);
        String verifyCode = mVerifyCodeEdt.getText();
        viewModel.login(getFullPhone(), verifyCode);
    }

    private void onLoginResult(MobileLoginResult result) {
        showLoading(false);
        if (result.isSuccess()) {
            // The number is saved before finishAll closes the activities and the main screen
            // opens.
            savePhoneRecord();
            //启动主页

            AppManager.getInstance().finishAll();
            LoginJumpUtil.startMainAfterLogin(requireContext());
        } else {
            if (result.isNetworkError()) {
                showErrorToast(result.getIOException());
            } else {
                showVerifyCodeError(result.getErrorCode());
            }
        }
    }

    private void showVerifyCodeError(int errorCode) {
        // Code 624 alerts the code field; any other code is shown as an ErrorMessages toast.
        if (errorCode == 624) {
            String tip = getString(R.string.verify_code_error);
            mVerifyCodeEdt.showErrorAlert(tip);
        } else {
            String errorDes = ErrorMessages.getErrorMessage(requireContext(), errorCode);
            SafeToast.makeTextWithDuration(getContext(), errorDes, Toast.LENGTH_SHORT).show();//error_msg
        }
    }

    private void savePhoneRecord() {
        // The DAO insert runs on BackgroundExecutor rather than the calling thread, as the deletes
        // do.
        BackgroundExecutor.getInstance().execute(this::insertPhoneRecord);
    }

    private void insertPhoneRecord() {
        String area = mMobileEdt.getAreaText();
        PhoneEntity pe = new PhoneEntity(area, mobile);
        loginPhoneDao.insert(pe);
    }

    private void deleteRecordsAsync(List<PhoneEntity> records) {
        BackgroundExecutor.getInstance().execute(() -> deleteRecords(records));
    }

    private void deleteRecords(List<PhoneEntity> records) {
        loginPhoneDao.delete(records);
    }

    private void startCountDown() {
        // One timer is reused; each start counts down again from 120000 ms, ticking every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new VerifyCodeTimer(2 * 60 * 1000L, 1000L);
        }
        countDownTimer.start();
    }

    private void showMobileError(int errorCode) {
        String mess;
        // 3201 alerts the phone field with a fixed tip and other codes alert the code field;
        // either way the message and code are dispatched as CODE_FAIL.
        if (errorCode == 3201) {
            mess = resolveString(ResourceIds.mobile_error_tip);
            mMobileEdt.showErrorAlert(mess);
        } else {
            mess = ErrorMessages.getErrorMessage(getContext(), errorCode);
            mVerifyCodeEdt.showErrorAlert(mess);
        }

        LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL, mess, errorCode);
    }

    private void onRefreshEvent() {
    }

    /**
     * Drives the code field's right-hand action: a seconds label while running, then a resend
     * action at finish, with the help link shown after 15 s or at finish.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        private final long totalMillis;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Kept because onTick receives only the remaining time, and the elapsed time is needed
            // for the 15 s check.
            totalMillis = millisInFuture;
        }

        private void showTipLink() {
            // 显示点击图标链接
            mVerifyCodeEdt.showAlert(resolveString(R.string.verify_code_tip), this::onVerifyTipClicked);
        }

        private void onVerifyTipClicked(View view) {
            UserLoginBtnClickLogger.clickAndUpload(7);
            // The route is built from a class-name string, with action_type 4 passed as an extra.
            com.chenenyu.router.IRouter routerWebs = com.chenenyu.router.Router.build("com.dalvafen.modulelogin.business.tip.VerifyCodeTipActivity");
            routerWebs.with("action_type", 4);
            routerWebs.go(requireContext());
        }

        private void onResendClicked(View view) {
            UserLoginBtnClickLogger.clickAndUpload(6);
            // Without a network it only shows a toast and keeps the resend action; otherwise it
            // runs the same checks and verification flow as verifyBeforeCode.
            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                SimpleToast.showToast(requireContext(), resolveString(ResourceIds.network_unavailable));
                return;
            }
            verifyBeforeCode();
        }

        @Override
        public void onFinish() {
            // Shows the link even if onTick already did, then swaps the label for the resend
            // action.
            showTipLink(); //显示验证码提示链接
            mVerifyCodeEdt.setBottomRightAction(getString(R.string.resend_verify_code), this::onResendClicked);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is total minus remaining; e.g. with 104000 ms left, 16000 ms have
            // passed, so the link shows once. tipShown belongs to the fragment, so after the first
            // countdown later runs show the link only at finish.
            if (!tipShown && (totalMillis - millisUntilFinished) > 15 * 1000L) { //15s后显示查看验证码
                showTipLink();
                tipShown = true;
            }

            // Integer division drops the remainder, e.g. 119999 ms shows 119s; no click action is
            // passed while counting.
            String millSecond = (millisUntilFinished / 1000) + "s";
            mVerifyCodeEdt.setBottomRightAction(millSecond, null);
        }
    }
}
