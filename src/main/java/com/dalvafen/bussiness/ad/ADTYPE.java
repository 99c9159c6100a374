package com.dalvafen.bussiness.ad;

/**
 * The kinds of ad placement the app shows; the name is the key the ad settings use.
 */
public enum ADTYPE {
    SPLASH,
    NATIVE,
    INTERSTITIAL,
    CLOUD_REWARD,
    DEV_INTERACT,
    ALARM_NATIVE,
    PRE_INTERACT;

    public String getName() {
        return name();
    }

    /**
     * The kind with this name, or null.
     */
    public static ADTYPE get(String name) {
        for (ADTYPE type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
