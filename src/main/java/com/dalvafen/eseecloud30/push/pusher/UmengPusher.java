/*
 * Describes the Umeng push platform. It reports the UMENG type and name, and its availability
 * depends on the "UMENG" config switch. It creates a UmengPushHandler bound to itself, and its
 * alias is derived from the cached user name.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

public class UmengPusher extends PushPlatform {

    private static final IPushFactory.PlatformType platform = IPushFactory.PlatformType.UMENG;

    public static boolean isUmengAvailable() {
        return isConfigEnabled("UMENG");
    }

    @Override
    public BasePusher createClient() {
        return new UmengPushHandler(this);
    }

    @Override
    public String getAlias() {
        //获取用户名称
        String account = UserCache.getInstance().getUserName();

        // With no cached user name the alias is the empty string; otherwise the name's bytes are
        // passed to EncryptionUtil.encode.
        if (TextUtils.isEmpty(account)) {
            return "";
        } else {
            return EncryptionUtil.encode(account.getBytes(), true);
        }
    }

    @Override
    public IPushFactory.PlatformType getPlatformType() {
        return platform;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isUmengAvailable();
    }

    @Override
    public String getName() {
        return "UMENG";
    }
}
