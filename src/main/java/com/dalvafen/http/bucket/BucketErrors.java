/*
 * Classifies OSS error text: each check needs a non-empty message containing both the status
 * number and the error code, as in the "403InvalidAccessKeyId" text that AliBucket builds.
 */
package com.dalvafen.http.bucket;

import android.text.TextUtils;

public class BucketErrors {
    public static boolean isAccessKeyInvalid(String errorMsg) {
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains("403") &&
                errorMsg.contains("InvalidAccessKeyId");
    }

    public static boolean isSecurityTokenExpired(String errorMsg) {
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains("403") &&
                errorMsg.contains("SecurityTokenExpired");
    }

    public static boolean isNoSuchKey(String errorMsg) {
        return !TextUtils.isEmpty(errorMsg) && errorMsg.contains("404") &&
                errorMsg.contains("NoSuchKey");
    }
}
