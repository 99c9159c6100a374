package com.bradelor.moduleperson.utils;

import android.content.Context;

/**
 * 把数量填进带格式的字符串资源
 */
public class ResourceFormatter {

    public static String formatCount(Context context, int formatRes, int count) {
        return String.format(context.getString(formatRes), count);
    }
}
