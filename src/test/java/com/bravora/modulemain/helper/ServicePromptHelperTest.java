package com.bravora.modulemain.helper;

import static org.junit.Assert.assertEquals;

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
        int limit = ServicePromptHelper.getFreeRemindLimit();
        assertEquals(limit, ServicePromptHelper.resolveCycleDays(365));
        assertEquals(Math.min(3, limit), ServicePromptHelper.resolveCycleDays(3));
        // A package of unknown length gets the whole reminder window.
        assertEquals(limit, ServicePromptHelper.resolveCycleDays(0));
        assertEquals(limit, ServicePromptHelper.resolveCycleDays(-5));
    }
}
