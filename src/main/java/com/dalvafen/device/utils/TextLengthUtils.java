package com.dalvafen.device.utils;

/**
 * 同 StringLengthUtils 的长度计算。
 */
public class TextLengthUtils {

    public static boolean isOverLength(String text, int max) {
        return StringLengthUtils.isOverLength(text, max);
    }
}
