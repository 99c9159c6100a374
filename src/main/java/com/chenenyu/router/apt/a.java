package com.chenenyu.router.apt;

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
    }
}
