package com.chenenyu.router.apt;

import com.dalvafen.EseeNetProj.wxapi.WXEntryActivity;

import java.util.Map;

/**
 * 微信回调路由
 * Wechat Callback Router
 */
public class a {
    /**
     * Fills the given map with route strings and activity classes. A lookup must match the string
     * exactly. Putting a key that is already present replaces its class.
     */
    public void a(Map<String, Class<?>> map) {
        map.put("com.dalvafen.EseeNetProj.wxapi.WXEntryActivity", WXEntryActivity.class);
        map.put("com.alliance.suraksha.wxapi.WXEntryActivity", com.alliance.suraksha.wxapi.WXEntryActivity.class);
    }
}
