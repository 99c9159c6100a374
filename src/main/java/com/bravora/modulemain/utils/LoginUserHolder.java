/*
 * Keeps the signed-in user and one login listener in static fields for the whole process, so any
 * code can read the user or forward login events without holding a reference. Each notify method
 * passes its event to the current listener and does nothing when none is set.
 */
package com.bravora.modulemain.utils;

import com.dalvafen.http.pojo.user.LoginUserInfo;

public class LoginUserHolder {

    private static LoginUserInfo user;

    public static LoginUserInfo getUser() {
        return user;
    }

    public static boolean isReady() {
        // True once setUser has stored a non-null user; storing null makes it false again.
        return user != null;
    }

    public static boolean isForceLogin() {
        // A forced login is flagged by getForce() equal to 1; with no user this is false.
        return user != null && user.getForce() == 1;
    }

    public interface LoginListener {
        void onAccountChanged(String account, boolean bindPhone, boolean bindEmail);

        void onAutoLoginChanged(boolean autoLogin);

        void onUserUpdated(LoginUserInfo user);

        void onLoginError(int errorCode);
    }

    private static LoginListener listener;

    public static void notifyAutoLoginChanged(boolean autoLogin) {
        if (listener != null) {
            listener.onAutoLoginChanged(autoLogin);
        }
    }

    public static void notifyAccountChanged(String account, boolean bindPhone, boolean bindEmail) {
        if (listener != null) {
            listener.onAccountChanged(account, bindPhone, bindEmail);
        }
    }

    public static void notifyLoginError(int errorCode) {
        if (listener != null) {
            listener.onLoginError(errorCode);
        }
    }

    public static void notifyUserUpdated(LoginUserInfo user) {
        if (listener != null) {
            listener.onUserUpdated(user);
        }
    }

    public static void setListener(LoginListener listener) {
        LoginUserHolder.listener = listener;
    }

    public static void setUser(LoginUserInfo user) {
        LoginUserHolder.user = user;
    }
}
