/*
 * Success-or-failure outcome of the bind request; on failure, BindPhoneViewModel sets the error
 * code.
 */
package com.dalvafen.modulelogin.business.bind;

import com.dalvafen.modulelogin.base.BaseResult;

class BindPhoneResult extends BaseResult {

    public BindPhoneResult(boolean success) {
        super(success);
    }

}
