/*
 * Reports the ad personalization setting under source ADPersonalization and is sent only to ANS.
 * Its verifySelf returns true, and the common device fields and uid are added before the status.
 */
package com.dalvafen.http.log.ans;

import com.bravora.commonutils.cache.CacheStore;

/**
 * DESC：广告个性化
 */
public class AdPersonalizationLogger extends CommonANSLogger {

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        // 上报值与开关状态相反
        String status = CacheStore.getInstance().isAdPersonalizationOff() ? "关" : "开";
        put("ADStatus", status);
    }

    @Override
    public String getSource() {
        return "ADPersonalization";
    }

    /**
     * 只上报到ANS平台
     *
     * @return ONLY_ANS
     */
    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }
}
