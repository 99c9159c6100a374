package com.dalvafen.modulelogin.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.dalvafen.modulelogin.business.country.CountryAreaBean;
import com.dalvafen.modulelogin.business.util.LoginDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The area picker's data: the dial codes read from res/xml/country_codes and the default one for
 * the device's region.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDataCacheTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    @Config(qualifiers = "en-rCN")
    public void defaultAreaIsTheDialCodeOfTheDeviceRegion() {
        assertEquals("+86", LoginDataCache.getDefaultCountry(context));
        boolean found = false;
        for (CountryAreaBean bean : LoginDataCache.getCountries()) {
            found |= "IN".equals(bean.getCode()) && "+91".equals(bean.getName());
        }
        assertTrue(found);
    }

    @Test
    @Config(qualifiers = "en-rAQ")
    public void aRegionWithoutADialCodeFallsBackToIndia() {
        assertEquals("+91", LoginDataCache.getDefaultCountry(context));
    }
}
