// Stand-in for com.kf5.sdk.im.mvp.model.IMUserModel of the KF5 customer-service SDK (not served):
// the signed-in chat user.
package com.kf5.sdk.im.mvp.model;

public class IMUserModel {
    private static final IMUserModel instance = new IMUserModel();
    private int userId;

    public static IMUserModel getInstance() {
        return instance;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
