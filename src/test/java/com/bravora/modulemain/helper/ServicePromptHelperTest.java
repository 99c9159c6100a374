package com.bravora.modulemain.helper;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.commonutils.cache.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How many days before a cloud or 4G package ends its countdown shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePromptHelperTest {

    @Test
    public void countdownNeverLongerThanThePackage() {
        // MyApplication sets up the preferences the reminder strategy is read from.
        PreferenceStore.init(ApplicationProvider.getApplicationContext());
        int limit = ServicePromptHelper.getFreeRemindLimit();
        assertEquals(limit, ServicePromptHelper.resolveCycleDays(365));
        assertEquals(Math.min(3, limit), ServicePromptHelper.resolveCycleDays(3));
        // A package of unknown length gets the whole reminder window.
        assertEquals(limit, ServicePromptHelper.resolveCycleDays(0));
        assertEquals(limit, ServicePromptHelper.resolveCycleDays(-5));
    }
}
