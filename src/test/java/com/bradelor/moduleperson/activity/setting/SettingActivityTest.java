package com.bradelor.moduleperson.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.os.Looper;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.business.cancellation.PswCancellationActivity;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, as the "me" page opens it: log out (asked first) and the way into cancelling the
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        PersonCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        PersonCloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        PersonCloud.startApp();
    }

    private SettingActivity open(String account) throws Exception {
        PreferenceStore.getInstance().setUserName(account);
        PreferenceStore.getInstance().setAccessToken(PersonCloud.register(account, "secret1"));
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensLogin() throws Exception {
        SettingActivity activity = open("out@example.com");
        PersonCloud.click(activity.findViewById(R.id.setting_logout_btn));
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();

        // cancelling the question keeps the user signed in
        dialog.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken()));

        PersonCloud.click(activity.findViewById(R.id.setting_logout_btn));
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvafen.modulelogin.business.MainLoginActivity", next.getComponent().getClassName());
        // signed out: the store holds no token any more (it answers an empty one)
        assertTrue(TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken()));
    }

    @Test
    public void cancellingTheAccountStartsWithThePasswordCheck() throws Exception {
        SettingActivity activity = open("leave@example.com");
        PersonCloud.click(activity.findViewById(R.id.setting_cancellation_ll));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PswCancellationActivity.class.getName(), next.getComponent().getClassName());
    }
}
