/*
 * Exposes device binding, account binding with a user id and prefix, device unbinding and token
 * handling, each taking a ThirdPartyListener for its outcome. getInstance returns the static
 * volatile instance field as it stands.
 */
package com.dalvafen.bussiness.thirdService;

import com.dalvafen.bussiness.thirdService.listener.ThirdPartyListener;

/**
 * 用于设备绑定该apk服务中
 */

public class ThirdPartyService {
    private static volatile ThirdPartyService instance;

    public static ThirdPartyService getInstance(){
        return instance;
    }

    public void bindDevice(String devId, ThirdPartyListener listener) {
        throw null;
    }

    public void bindAccount(String devId, String userId, String prefix, ThirdPartyListener listener) {
        throw null;
    }

    public void unbindDevice(String devId, ThirdPartyListener listener) {
        throw null;
    }

    public void handleToken(String token, ThirdPartyListener listener) {
        throw null;
    }
}
