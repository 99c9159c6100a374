/*
 * Holds one country/area entry as a name plus a region code, and builds a localized label from
 * that code.
 */
package com.dalvafen.modulelogin.business.country;

import com.dalvafen.modulelogin.util.LocaleUtil;

import java.util.Locale;

public class CountryAreaBean {

    private String name;
    private String code;

    public CountryAreaBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return 优先显示当前语言对应的国家名，追加中国的名字
     */
    public String getDisplayName(boolean chineseLocale) {
        // The label is in the JVM default locale, not in chineseLocale; in an English default
        // locale, for example, code CN gives China.
        String name = new Locale("", code).getDisplayCountry();
        if (LocaleUtil.isChina(code)) {
            String chinaName = new Locale("", "CN").getDisplayCountry();
            if (name.contains(chinaName)) {
                // name 中已经包含了，无需再追加
                return name;
            }
            if (chineseLocale) {  // 中文在前
                name = chinaName + name;
            } else {
                // With a label of Foo in an English default locale this yields Foo,China; the
                // Chinese branch above joins the two names with no separator.
                name = name + "," + chinaName;
            }
        }
        return name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CountryAreaBean{" +
                ", value='" + name + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
