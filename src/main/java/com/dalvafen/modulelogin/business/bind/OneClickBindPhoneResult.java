/*
 * Success-or-failure marker for a one-click phone bind, with no fields beyond those of BaseResult.
 */
package com.dalvafen.modulelogin.business.bind;

import com.dalvafen.modulelogin.base.BaseResult;

class OneClickBindPhoneResult extends BaseResult {

    public OneClickBindPhoneResult(boolean success) {
        super(success);
    }

}
