package com.dalvafen.http.cache;

/**
 * State of an add flow started from a temporary QR code: whether it is on and the code's prefix.
 */
public class TmpCodeCache {

    private static final TmpCodeCache instance = new TmpCodeCache();

    private boolean enabled;
    private String codePrefix;

    public static TmpCodeCache getInstance() {
        return instance;
    }

    public synchronized void reset() {
        enabled = false;
        codePrefix = null;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setCodePrefix(String codePrefix) {
        this.codePrefix = codePrefix;
    }
}
