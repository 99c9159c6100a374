/*
 * Connects the views of a mobile-login layout to the fields of a MobileLoginFragment and sends
 * clicks on the login button and the protocol text to that fragment's handlers. The constructor
 * looks up each view by id in the given root and assigns it. unbind reverses all of this: it nulls
 * every bound field and detaches both click listeners. The two clickable views are kept in fields
 * only so unbind can reach their listeners, and a binding can be unbound just once.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.JALoginEditText;

public class MobileLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses it to spot a second call.
     */
    private MobileLoginFragment fragment;
    private View loginButtonView;
    private View protocolTextView;

    @UiThread
    public MobileLoginFragment_ViewBinding(final MobileLoginFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mMobileEdt = Utils.findRequiredViewAsType(source, R.id.mobile_edt, "field 'mMobileEdt'", JALoginEditText.class);
        fragment.mVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.verify_code_edt, "field 'mVerifyCodeEdt'", JALoginEditText.class);
        // The view is fetched as a plain View because it both fills a field and takes a click
        // listener. The description names both uses, so a missing id reports each of them in
        // Butter Knife's error.
        View view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginButton' and method 'onClickLogin'");
        fragment.mLoginButton = Utils.castView(view, R.id.login_btn, "field 'mLoginButton'", TextView.class);
        this.loginButtonView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickLogin(v);
            }
        });
        fragment.mProtocolCb = Utils.findRequiredViewAsType(source, R.id.protocol_cb, "field 'mProtocolCb'", CheckBox.class);
        View view2 = Utils.findRequiredView(source, R.id.agree_protocol_tv, "field 'mAgreeProtocolTv' and method 'onClickProtocolTv'");
        fragment.mAgreeProtocolTv = Utils.castView(view2, R.id.agree_protocol_tv, "field 'mAgreeProtocolTv'", TextView.class);
        this.protocolTextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickProtocolTv(v);
            }
        });
        fragment.mLastLoginTv = Utils.findRequiredViewAsType(source, R.id.last_login_tv, "field 'mLastLoginTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLoginFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so any later unbind reaches the exception
        // above instead of nulling the fields again.
        this.fragment = null;
        fragment.mMobileEdt = null;
        fragment.mVerifyCodeEdt = null;
        fragment.mLoginButton = null;
        fragment.mProtocolCb = null;
        fragment.mAgreeProtocolTv = null;
        fragment.mLastLoginTv = null;
        this.loginButtonView.setOnClickListener(null);
        this.loginButtonView = null;
        this.protocolTextView.setOnClickListener(null);
        this.protocolTextView = null;
    }
}
