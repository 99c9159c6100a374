package com.dalvafen.device.utils;

import java.util.List;

/**
 * 同 NickUtils 的昵称规则。
 */
public class NicknameUtils {

    public static boolean hasIllegalChar(String name) {
        return NickUtils.hasIllegalChars(name);
    }

    public static boolean isDuplicate(String name, List<String> names) {
        return NickUtils.containsName(name, names);
    }

    public static String makeUnique(String name, List<String> names) {
        return NickUtils.makeUniqueName(name, names);
    }
}
