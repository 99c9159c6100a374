/*
 * Result of setting or resetting a password, posted by PswSettingsViewModel.
 */
package com.dalvafen.modulelogin.business.security.setting;

import com.dalvafen.modulelogin.base.BaseResult;

class PswSettingResult extends BaseResult {
    PswSettingResult(boolean success) {
        super(success);
    }
}
