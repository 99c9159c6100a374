/*
 * Registration screen built on the shared security-auth flow: it supplies the auth type, texts and
 * ViewModel, and sets the account input to either a plain field or a phone field. That choice
 * comes from the register settings held by jaodmManager. When those settings or their register
 * part are absent, a locale check decides instead. The same choice drives both the hint text and
 * the input type, so the two always agree. The screen also shows agreement text with clickable
 * links, logs to MessageCache once the ViewModel is set up, and uploads an exit log before the
 * base class tears down.
 */
package com.dalvafen.modulelogin.business.register;

import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtils;
import com.dalvafen.modulelogin.business.security.SecurityAuthActivity;
import com.dalvafen.modulelogin.util.LocaleUtil;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.utils.MessageCache;
import com.bravora.commonutils.utils.StringUtil;

public class RegisterSecurityAuthActivity extends SecurityAuthActivity<RegisterVerifyCodeViewModel> {

    @Override
    protected int getAuthType() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.u;
    }

    @Override
    protected int getLabelRes() {
        return R.string.d;
    }

    @Override
    protected int getHintRes() {
        // Non-phone registration gets one hint and phone registration the other, using the same
        // decision as initInputView.
        return isRegisterTypeNormal() ? R.string.z : R.string.A;
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        MessageCache.getInstance().log(this);
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        mProtocolGroup.setVisibility(View.VISIBLE);
        if (isRegisterTypeNormal()) {
            mJALoginEditText.setEditType(JALoginEditText.EditType.NORMAL);
        } else {
            mJALoginEditText.setEditType(JALoginEditText.EditType.PHONE);
            // A phone number starts with the "+91" dial code; an email field starts empty.
            mJALoginEditText.setText("+91");
        }

        // mProtocolGroup is made visible above, so the agreement text built here is actually shown
        // on this screen.
        setupProtocolText();
    }

    /**
     * Joins a lead-in string with the user-agreement and privacy titles, lets ProtocolUtils turn
     * that into spans, and sets LinkMovementMethod so those spans receive taps; without it the
     * links would render but not respond.
     */
    private void setupProtocolText() {
        String info = getString(R.string.G)
                + ProtocolUtils.getUserAgreementTitle(this)
                + ProtocolUtils.getPrivacyTitle(this);
        SpanBuilder spanBuilder = ProtocolUtils.buildProtocolText(this, info);
        mProtocolTv.setText(spanBuilder);
        mProtocolTv.setHighlightColor(getResources().getColor(R.color.i));
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getOkButtonTextRes() {
        return R.string.U;
    }

    @Override
    protected void handleErrorCode(int code) {
        // Code 3207 first opens the confirm dialog with false; the base handler still runs
        // afterwards for every code, this one included.
        if (code == 3207) {
            showConfirmDialog(false);
        }
        super.handleErrorCode(code);
    }

    @Override
    protected void onDestroy() {
        // The upload runs before the base teardown, not after it.
        uploadExitLog();
        super.onDestroy();
    }

    @Override
    protected RegisterVerifyCodeViewModel createViewModel() {
        // Scoped to this activity, so the same ViewModel instance is returned across configuration
        // changes.
        return new ViewModelProvider(this).get(RegisterVerifyCodeViewModel.class);
    }

    /**
     * 判断是否是邮箱注册
     */
    private boolean isRegisterTypeNormal() {
        // Register settings take priority, and a register type of 1 means the plain field. If the
        // settings or their register part are null, the locale decides, and a locale that uses
        // phone registration yields false.
        final JALoginRegisterForgot jaLoginRegisterForgot = jaodmManager.getJaLoginRegisterForgot();
        if (null != jaLoginRegisterForgot) {
            final JALoginRegisterForgot.RegisterBean register = jaLoginRegisterForgot.getRegister();
            if (null != register) {
                return StringUtil.isEqual(register.getRegiesterType(), 1);
            } else {
                return !LocaleUtil.usePhoneRegister(RegisterSecurityAuthActivity.this);
            }
        } else {
            return !LocaleUtil.usePhoneRegister(RegisterSecurityAuthActivity.this);
        }
    }

}
