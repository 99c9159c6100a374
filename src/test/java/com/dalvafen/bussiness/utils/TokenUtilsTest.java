package com.dalvafen.bussiness.utils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The scanned-code forms the add-device screens tell apart.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenUtilsTest {

    @Test
    public void tellsDeviceCodesTemporaryCodesAndDeviceHotspots() {
        assertTrue(TokenUtils.isCodeExtra("JA12345678,3,1f"));
        assertTrue(TokenUtils.isCodeExtra("JA12345678,3"));
        assertFalse("type must be a number", TokenUtils.isCodeExtra("JA12345678,cam"));
        assertFalse("abilities are hex", TokenUtils.isCodeExtra("JA12345678,3,xyz"));
        assertFalse(TokenUtils.isCodeExtra("JA12345678"));

        assertTrue(TokenUtils.isTmpQrCode("ab_cd_12"));
        assertFalse(TokenUtils.isTmpQrCode("ab_cd_"));
        assertFalse(TokenUtils.isTmpQrCode("abcd12"));

        assertTrue(TokenUtils.isDeviceAp("IPC-1234567890"));
        assertFalse(TokenUtils.isDeviceAp("HomeWifi"));
    }
}
