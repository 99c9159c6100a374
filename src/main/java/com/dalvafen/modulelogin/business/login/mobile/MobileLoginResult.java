/*
 * Login outcome that adds only a constructor passing the success flag to BaseResult.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import com.dalvafen.modulelogin.base.BaseResult;

public class MobileLoginResult extends BaseResult {
    public MobileLoginResult(boolean success) {
        super(success);
    }
}
