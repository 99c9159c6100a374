package com.dalvafen.device.utils;

import com.dalvafen.device.pojo.LanguageComparison;

import java.util.List;

/**
 * 语言对照表
 */
public class LanguageTableUtils {

    /**
     * 当前语言在表里的代码；找不到时用英语，表里也没有英语时为 0
     */
    public static int getLanguageCode(List<LanguageComparison> table) {
        if (table == null) {
            return 0;
        }
        String language = LanguageUtils.getLanguage();
        Integer english = null;
        for (LanguageComparison item : table) {
            if (item.getLanguage() == null) {
                continue;
            }
            if (item.getLanguage().equalsIgnoreCase(language)) {
                return item.getCode();
            }
            if ("en".equalsIgnoreCase(item.getLanguage())) {
                english = item.getCode();
            }
        }
        String base = language.contains("-") ? language.substring(0, language.indexOf('-')) : language;
        for (LanguageComparison item : table) {
            if (base.equalsIgnoreCase(item.getLanguage())) {
                return item.getCode();
            }
        }
        return english != null ? english : 0;
    }

    /**
     * 发给设备的对照表："语言:代码" 以逗号分隔
     */
    public static String encodeTable(List<LanguageComparison> table) {
        StringBuilder builder = new StringBuilder();
        if (table != null) {
            for (LanguageComparison item : table) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(item.getLanguage()).append(':').append(item.getCode());
            }
        }
        return builder.toString();
    }
}
