package com.bradelor.moduleperson.utils;

import android.content.Context;

/**
 * 按名字取本地化文字（如时区名），没有对应的字符串资源时返回原名
 */
public class LocalizedNames {

    public static String getLocalizedName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return name;
        }
        return context.getString(id);
    }
}
