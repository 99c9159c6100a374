package com.bravora.commonutils.cache;

/**
 * The signed-in user's account values the display screens read, under another name; they are
 * PreferenceStore's.
 */
public class UserInfoCache {

    private static final UserInfoCache INSTANCE = new UserInfoCache();

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    private PreferenceStore store() {
        return PreferenceStore.getInstance();
    }

    public String getAccessToken() {
        return store().getAccessToken();
    }

    public String getUserName() {
        return store().getUserName();
    }

    public int getLoginType() {
        return store().getLoginType();
    }

    public int getUserLoginMode() {
        return store().getUserLoginMode();
    }

    public void setUserLoginMode(int mode) {
        store().setUserLoginMode(mode);
    }
}
