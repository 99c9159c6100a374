/*
 * Success or failure of a verify-code request, optionally carrying a token; the token stays null
 * when the one-argument constructor is used.
 */
package com.dalvafen.modulelogin.business.security.base;

import com.dalvafen.modulelogin.base.BaseResult;

public class VerifyCodeResult extends BaseResult {

    private String mToken;

    public String getToken() {
        return mToken;
    }

    public VerifyCodeResult(boolean success) {
        super(success);
    }

    public VerifyCodeResult(boolean success, String token) {
        super(success);
        mToken = token;
    }

}
