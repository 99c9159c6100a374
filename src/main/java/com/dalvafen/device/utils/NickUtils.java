package com.dalvafen.device.utils;

import android.text.TextUtils;

import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备昵称/分组名称：非法字符检查、清理、重名检查与生成不重复的名称。
 */
public class NickUtils {

    /**
     * 名称里不允许的字符
     */
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|'&%#\n\r\t";

    public static boolean hasIllegalChars(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (ILLEGAL_CHARS.indexOf(c) >= 0 || Character.isISOControl(c)
                    || Character.getType(c) == Character.SURROGATE || Character.getType(c) == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsIllegalChar(String name) {
        return hasIllegalChars(name);
    }

    public static boolean isIllegal(String name) {
        return hasIllegalChars(name);
    }

    /**
     * 去掉首尾空白和非法字符
     */
    public static String sanitizeName(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!hasIllegalChars(String.valueOf(c))) {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }

    public static String filterNick(String name) {
        return sanitizeName(name);
    }

    public static boolean containsName(String name, List<String> names) {
        if (name == null || names == null) {
            return false;
        }
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDuplicate(String name, List<String> names) {
        return containsName(name, names);
    }

    /**
     * 在名称后加 (1)、(2)… 直到不与已有名称重复
     */
    public static String makeUniqueName(String name, List<String> names) {
        if (!containsName(name, names)) {
            return name;
        }
        int i = 1;
        String candidate;
        do {
            candidate = name + "(" + i + ")";
            i++;
        } while (containsName(candidate, names));
        return candidate;
    }

    public static String makeUnique(String name, List<String> names) {
        return makeUniqueName(name, names);
    }

    /**
     * 账号下其他设备的昵称（不含 eseeId 本身）
     */
    public static List<String> collectDeviceNames(String eseeId, List<DeviceInfo> devices) {
        List<String> names = new ArrayList<>();
        if (devices == null) {
            return names;
        }
        for (DeviceInfo info : devices) {
            if (info == null) {
                continue;
            }
            if (eseeId != null && eseeId.equals(info.getEseeid())) {
                continue;
            }
            if (!TextUtils.isEmpty(info.getNickname())) {
                names.add(info.getNickname());
            }
        }
        return names;
    }

    /**
     * 其他 IP 设备的名称（不含 deviceId 本身）
     */
    public static List<String> collectIpNames(String deviceId, List<IPDeviceInfo> devices) {
        List<String> names = new ArrayList<>();
        if (devices == null) {
            return names;
        }
        for (IPDeviceInfo info : devices) {
            if (info == null) {
                continue;
            }
            if (deviceId != null && deviceId.equals(info.getDevice_id())) {
                continue;
            }
            if (!TextUtils.isEmpty(info.getNickname())) {
                names.add(info.getNickname());
            }
        }
        return names;
    }

    /**
     * 其他分组的名称（不含 groupId 本身）
     */
    public static List<String> collectGroupNames(Object groupId, List<DeviceGroupInfo> groups) {
        List<String> names = new ArrayList<>();
        if (groups == null) {
            return names;
        }
        for (DeviceGroupInfo info : groups) {
            if (info == null) {
                continue;
            }
            if (groupId != null && String.valueOf(groupId).equals(String.valueOf(info.getGroup_id()))) {
                continue;
            }
            if (!TextUtils.isEmpty(info.getName())) {
                names.add(info.getName());
            }
        }
        return names;
    }
}
