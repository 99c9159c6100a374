package com.dalvafen.http.api.nonce;

/**
 * The mix strings of the app bundle and of the real bundle from the ODM configuration; they go
 * into request signatures (see {@link NonceSigner}).
 */
public class NonceConfig {
    public static String appBundleMix;
    public static String realBundleMix;
}
