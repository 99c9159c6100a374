package com.bravora.commonutils.utils;

/**
 * Maybe under the name the device list uses.
 */
public class OptionalUtil {

    public static <T> Maybe<T> ofNullable(T value) {
        return Maybe.ofNullable(value);
    }
}
