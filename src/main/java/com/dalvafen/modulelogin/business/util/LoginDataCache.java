package com.dalvafen.modulelogin.business.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.country.CountryAreaBean;
import com.bravora.commonutils.helper.AppManager;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Data the login pages share: the account's saved login users, filled by the login screen from
 * the server, and the country dial codes read from res/xml/country_codes.
 */
public class LoginDataCache {

    private static final List<UsualLoginUserInfo> usualUserInfos = new ArrayList<>();
    private static final List<CountryAreaBean> countries = new ArrayList<>();

    public static List<UsualLoginUserInfo> getUsualUserInfos() {
        return usualUserInfos;
    }

    public static List<CountryAreaBean> getCountries() {
        return countries.isEmpty() ? loadCountries(AppManager.getInstance().getContext()) : countries;
    }

    /**
     * The dial code of the device's region, or "+91" when the region is not in the list.
     */
    public static String getDefaultCountry(Context context) {
        String region = context.getResources().getConfiguration().locale.getCountry();
        for (CountryAreaBean bean : loadCountries(context)) {
            if (bean.getCode().equalsIgnoreCase(region)) {
                return bean.getName();
            }
        }
        return "+91";
    }

    /**
     * Each entry is a country_info element whose first attribute is the region code and whose
     * second is the dial code written as a number with a fraction, e.g. "91.0" gives "+91".
     */
    private static synchronized List<CountryAreaBean> loadCountries(Context context) {
        if (!countries.isEmpty() || context == null) {
            return countries;
        }
        XmlResourceParser parser = context.getResources().getXml(R.xml.country_codes);
        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && "country_info".equals(parser.getName())) {
                    String code = parser.getAttributeValue(0).toUpperCase(Locale.ROOT);
                    String dialCode = parser.getAttributeValue(1);
                    dialCode = "+" + dialCode.substring(0, dialCode.indexOf("."));
                    countries.add(new CountryAreaBean(dialCode, code));
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return countries;
    }
}
