// Stand-in for com.kf5.sdk.system.utils.LoginRecord of the KF5 customer-service SDK (not served):
// remembers, per account, whether it is an old KF5 user, and the last e-mail used.
package com.kf5.sdk.system.utils;

import java.util.HashMap;
import java.util.Map;

public class LoginRecord {
    private static final LoginRecord instance = new LoginRecord();
    private final Map<String, Boolean> oldUserFlags = new HashMap<>();
    private String email;

    public static LoginRecord getInstance() {
        return instance;
    }

    /** Null when nothing is recorded for the account. */
    public synchronized Boolean getOldUserFlag(String account) {
        return oldUserFlags.get(account);
    }

    public synchronized void setOldUserFlag(String account, boolean old) {
        oldUserFlags.put(account, old);
    }

    public synchronized void saveEmail(String value) {
        email = value;
    }
}
