package com.dalvafen.http.api.nonce;

import com.dalvafen.http.api.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Signatures of nonce requests: the upper-case MD5 of the nonce, the signed value, the request id
 * and the bundle with its mix string; "WithSecret" signs with the real bundle, "WithAppKey" with
 * the app bundle.
 */
public class NonceSigner {

    public static String signPairWithSecret(String nonce, String requestId) {
        return sign(nonce, "", requestId, ApiUrls.appSecret, NonceConfig.realBundleMix);
    }

    public static String signTripleWithSecret(String nonce, String value, String requestId) {
        return sign(nonce, value, requestId, ApiUrls.appSecret, NonceConfig.realBundleMix);
    }

    public static String signTripleWithAppKey(String nonce, String value, String requestId) {
        return sign(nonce, value, requestId, ApiUrls.appKey, NonceConfig.appBundleMix);
    }

    private static String sign(String nonce, String value, String requestId, String bundle, String mix) {
        String plain = nonce + nullToEmpty(value) + requestId + nullToEmpty(bundle) + nullToEmpty(mix);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
