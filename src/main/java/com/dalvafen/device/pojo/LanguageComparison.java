package com.dalvafen.device.pojo;

/**
 * 语言对照表的一项（assets/language_comparison_table.json）：语言 → 设备端语言代码
 */
public class LanguageComparison {

    private String language;
    private int code;

    public String getLanguage() {
        return language;
    }

    public int getCode() {
        return code;
    }
}
