package com.bravora.commonutils.utils;

import android.app.Application;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.RegionTimeRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The rules other parts rest on: days and summer time by zone, screen units, the text rules of
 * names and passwords, and the encodings the protocol sends.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

    private static final long HOUR = 3600_000L;
    // 2024-01-01 23:30 GMT, which is 2024-01-02 07:30 in Shanghai.
    private static final long LATE_NEW_YEAR = 1704151800_000L;

    @Test
    public void daysAreSplitInTheZoneAsked() {
        long anHourLater = LATE_NEW_YEAR + HOUR;
        assertFalse(DateUtils.isSameDay(LATE_NEW_YEAR, anHourLater, "GMT"));
        assertTrue(DateUtils.isSameDay(LATE_NEW_YEAR, anHourLater, "Asia/Shanghai"));
        assertTrue(DateUtils.isConsecutiveDay(anHourLater, LATE_NEW_YEAR, "GMT"));
        assertFalse(DateUtils.isConsecutiveDay(LATE_NEW_YEAR, LATE_NEW_YEAR + 49 * HOUR, "Asia/Shanghai"));
        assertEquals("2024-01-01", DateUtils.formatDate(LATE_NEW_YEAR / 1000));
        assertNull(DateUtils.parseDate("2024-02-30"));
    }

    @Test
    public void durationsSplitAndRemainingDaysCountAStartedDay() {
        int seconds = 86400 + 2 * 3600 + 3 * 60 + 4;
        assertEquals(1, DateUtils.getDays(seconds));
        assertEquals(2, DateUtils.getHours(seconds));
        assertEquals(3, DateUtils.getMinutes(seconds));
        assertEquals(4, DateUtils.getSeconds(seconds));

        long now = System.currentTimeMillis() / 1000;
        assertEquals(1, DateUtils.getRemainDays(now + 3600));
        assertTrue(DateUtils.getRemainDays(now - 3600) <= 0);
    }

    @Test
    public void summerTimeRulesNameTheRegionsDays() {
        assertEquals("2024-03-31 02:00:00,2024-10-27 03:00:00", RegionTimeRules.getRule(101, 2024));
        assertEquals("2024-03-10 02:00:00,2024-11-03 02:00:00", RegionTimeRules.getRule(107, 2024));
        assertEquals("2024-10-06 02:00:00,2025-04-06 03:00:00", RegionTimeRules.getRule(108, 2024));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void unitsRoundToWholePixels() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(15, DensityUtils.dp2px(app, 10));
        assertEquals(5, DensityUtils.dp2px(app, 3));
        assertEquals(7, DensityUtils.px2dp(app, 10));
    }

    @Test
    public void accountsAndNamesFollowTheFormRules() {
        assertTrue(StringUtil.isEmail("li.wei@example.com"));
        assertFalse(StringUtil.isEmail("li.wei@example"));
        assertTrue(StringUtil.isPhoneNumber("+8613800138000"));
        assertFalse(StringUtil.isPhoneNumber("138-0013"));
        assertTrue(StringUtil.containsSpecialChar("garage/left"));
        assertFalse(StringUtil.containsSpecialChar("Garage left"));
        assertTrue(StringUtil.hasIllegalUserChars("ad min"));
        assertFalse(StringUtil.hasIllegalUserChars("admin_2"));
        assertTrue(StringUtil.containsIllegalChar("pa&ss"));
    }

    @Test
    public void passwordsNeedLengthLettersAndDigits() {
        assertTrue(StringUtil.isValidPassword("abc123"));
        assertFalse(StringUtil.isValidPassword("abcdef"));
        assertFalse(StringUtil.isValidPassword("ab1"));
        assertFalse(StringUtil.isValidPassword("abc 123"));
        assertFalse(StringUtil.isValidPassword("abc1234567890abcdefgh"));
        assertTrue(StringUtil.isWeakPassword("aaaaaaaa"));
        assertTrue(StringUtil.isWeakPassword("abc1234"));
        assertFalse(StringUtil.isWeakPassword("abcd1234"));
    }

    @Test
    public void encryptedValuesComeBackAndForeignOnesDoNot() {
        String sealed = EncryptionUtil.encrypt("wifi-pass 1");
        assertNotEquals("wifi-pass 1", sealed);
        assertEquals("wifi-pass 1", EncryptionUtil.decrypt(sealed));
        assertTrue(StringUtil.isEncrypted(sealed));
        assertNull(EncryptionUtil.decrypt("wifi-pass 1"));
        assertNull(EncryptionUtil.decrypt(EncryptionUtil.encodeText("sixteen bytes!!!")));

        String urlSafe = EncryptionUtil.encodeString("a?b>c");
        assertFalse(urlSafe.contains("=") || urlSafe.contains("+") || urlSafe.contains("/"));
        assertEquals("a?b>c", EncryptionUtil.decodeBase64(urlSafe));
    }

    @Test
    public void signaturesAreUpperCaseDigestsPerMode() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncryptionUtil.md5(""));
        String sign = EncryptionUtil.signWithKey(4, "NONCEREQ1");
        assertTrue(sign.matches("[0-9A-F]{32}"));
        assertNotEquals(sign, EncryptionUtil.signWithKey(5, "NONCEREQ1"));
        assertEquals(EncryptionUtil.digest(2, "REQ1NONCE"), EncryptionUtil.sign(2, "REQ1", "NONCE"));
        assertThrows(IllegalArgumentException.class, () -> EncryptionUtil.digest(9, "x"));
    }
}
