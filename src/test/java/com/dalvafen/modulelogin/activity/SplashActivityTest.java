package com.dalvafen.modulelogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.TestCloud;
import com.dalvafen.modulelogin.business.PrivacyDialog;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starting the app from its launcher: consent on the first launch, then login or, with a saved
 * session, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Whether the application has finished the setup held back until consent: its push set-up
     * makes the call notification channel.
     */
    private static boolean initialized() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return notifications.getNotificationChannel("high_custom_1") != null;
    }

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.alliance.suraksha", SplashActivity.class.getName());
    }

    @Test
    public void firstLaunchAsksForConsentThenOpensLogin() {
        assertTrue(HabitCache.isFirstLaunch());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);

        dialog.findViewById(R.id.f).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(HabitCache.isFirstLaunch());
        assertTrue(initialized());
        TestCloud.await(() -> controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.dalvafen.modulelogin.business.MainLoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.i0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        assertTrue(HabitCache.isFirstLaunch());
        assertFalse(initialized());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void savedSessionGoesStraightToTheMainScreen() throws Exception {
        HabitCache.setFirstLaunch(false);
        PreferenceStore.getInstance().setAccessToken(TestCloud.register("start@example.com", "secret1"));

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        TestCloud.await(() -> controller.get().isFinishing());

        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity", next.getComponent().getClassName());
    }
}
