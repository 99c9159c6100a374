/*
 * Result type for one-click login that only passes its success flag to BaseResult.
 */
package com.dalvafen.modulelogin.business.login.oneclick;

import com.dalvafen.modulelogin.base.BaseResult;

class OneClickLoginResult extends BaseResult {
    OneClickLoginResult(boolean success) {
        super(success);
    }
}
