package com.bravora.commonutils.utils;

/**
 * The password rule of the device list's password prompt: StringUtil.isValidPassword.
 */
public class ValidationUtils {

    public static boolean isValidPassword(String password) {
        return StringUtil.isValidPassword(password);
    }
}
