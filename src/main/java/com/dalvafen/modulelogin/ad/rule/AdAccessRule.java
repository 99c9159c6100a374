/*
 * Decides whether an ad may load by checking two stored preferences in turn. Ads must be switched
 * on, and a user name must be present. The first check that fails returns false and logs its
 * reason, but only SPLASH requests upload that reason through the skip-reason logger.
 */
package com.dalvafen.modulelogin.ad.rule;

import android.text.TextUtils;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.http.log.ans.ADSkipLoadReasonLogger;
import com.bravora.commonutils.cache.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class AdAccessRule {

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isAdAllowed(ADTYPE adType) {

        PreferenceStore preference = PreferenceStore.getInstance();

        // The switch is checked before login, so with ads off the login reason is never reported.
        if(!preference.isAdSwitch()) {
            logSkipReason("关闭彩蛋", adType);
            return false;
        }

        // A null user name and an empty one both count as logged out.
        if(TextUtils.isEmpty(preference.getUserName())) {
            logSkipReason("未登录状态", adType);
            return false;
        }

        return true;
    }

    private static void logSkipReason(String reason, ADTYPE adType) {

        // only the splash placement reports skip reasons
        if (ADTYPE.SPLASH != adType) {
            return;
        }
        // Each reason is uploaded as its own one-element message list.
        ADSkipLoadReasonLogger logger = new ADSkipLoadReasonLogger();
        List<String> msg = new ArrayList<>();
        msg.add(reason);
        logger.setMsg(msg);
        logger.upload();

    }

}
