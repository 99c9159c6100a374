/*
 * Fills a map supplied by the caller with nine entries, each binding a string key to an activity
 * class, so code holding the map can turn a key into a Class object. The method only adds entries
 * and keeps nothing itself, so keys already in the map that are not listed here stay untouched.
 */
package com.chenenyu.router.apt;

import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.bind.BindPhoneActivity;
import com.dalvafen.modulelogin.business.bind.BindPhoneSecurityAuthActivity;
import com.dalvafen.modulelogin.business.protocol.ProtocolActivity;
import com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.setting.PswSettingsActivity;
import com.dalvafen.modulelogin.business.tip.VerifyCodeTipActivity;

import java.util.Map;

public class c {
    /**
     * The map must be non-null and accept put. A null map throws at the first call, and a map that
     * rejects put fails with nothing added.
     */
    public void a(Map<String, Class<?>> routes) {
        routes.put("com.dalvafen.modulelogin.business.bind.BindPhoneActivity", BindPhoneActivity.class);
        routes.put("com.dalvafen.modulelogin.business.protocol.ProtocolActivity", ProtocolActivity.class);
        routes.put("com.dalvafen.modulelogin.business.MainLoginActivity", MainLoginActivity.class);
        // This key's last segment differs from the bound class's simple name.
        // routes.get("com.dalvafen.modulelogin.activity.MySplashActivity") returns
        // SplashActivity.class, but a key built from SplashActivity.class.getName() finds nothing.
        routes.put("com.dalvafen.modulelogin.activity.MySplashActivity", SplashActivity.class);
        routes.put("com.dalvafen.modulelogin.business.security.setting.PswSettingsActivity", PswSettingsActivity.class);
        routes.put("com.dalvafen.modulelogin.business.security.forgot.ForgotPswSecurityAuthActivity", ForgotPswSecurityAuthActivity.class);
        routes.put("com.dalvafen.modulelogin.business.bind.BindPhoneSecurityAuthActivity", BindPhoneSecurityAuthActivity.class);
        routes.put("com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity", RegisterSecurityAuthActivity.class);
        routes.put("com.dalvafen.modulelogin.business.tip.VerifyCodeTipActivity", VerifyCodeTipActivity.class);
    }
}
