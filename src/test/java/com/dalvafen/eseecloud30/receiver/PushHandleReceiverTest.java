package com.dalvafen.eseecloud30.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.modulelogin.TestCloud;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.bussiness.app.AppInitializer;
import com.bravora.commonutils.helper.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tapping a push notification: the receiver the notification names opens the screen the
 * message leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHandleReceiverTest {

    private static final String DOORBELL = "JA1234567:doorbell_call:0:1700000000:1700000000:Asia%2FKolkata:0";

    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private void tap(String content) {
        Intent tapped = new Intent(AppManager.pushMessageAction)
                .setClass(app, PushHandleReceiver.class)
                .putExtra(AppManager.pushContentExtra, content);
        new PushHandleReceiver().onReceive(app, tapped);
    }

    @Test
    public void signedInTheMessageOpensTheMainScreenWithIt() throws Exception {
        PreferenceStore.getInstance().setAccessToken(TestCloud.register("push@example.com", "secret12"));
        tap(DOORBELL);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity", opened.getComponent().getClassName());
        assertEquals(DOORBELL, opened.getStringExtra(AppManager.pushContentExtra));
    }

    @Test
    public void signedOutTheMessageOpensLogin() {
        PreferenceStore.getInstance().setAccessToken("");
        tap(DOORBELL);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvafen.modulelogin.business.MainLoginActivity", opened.getComponent().getClassName());
    }

    @Test
    public void anEmptyMessageOpensNothing() {
        tap("");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheAppClosedTheMainScreenHandsTheAlarmToItsPage() throws Exception {
        // The app's setup once the user has agreed (SplashActivity), which joins its push handling.
        ((AppInitializer) app).initialize();
        TestCameras.signInWithCamera("alarm@example.com", "JA1234568", "Gate");
        String alarm = "JA1234568:motion:0:1700000000:1700000000::0";
        tap(alarm);
        Intent main = shadowOf(app).getNextStartedActivity();

        ActivityController<X35MainActivity> home = Robolectric.buildActivity(X35MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PushAlertMessageDisplayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("JA1234568", opened.getStringExtra("uid_key"));
        home.destroy();
    }

    @Test
    public void withTheAppClosedAMessageOfTheWrongFormOpensOnlyTheMainScreen() throws Exception {
        ((AppInitializer) app).initialize();
        TestCameras.signInWithCamera("short@example.com", "JA1234569", "Shed");
        // the permissions the home screen asks for, granted before
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap("JA1234569:motion");
        Intent main = shadowOf(app).getNextStartedActivity();

        ActivityController<X35MainActivity> home = Robolectric.buildActivity(X35MainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        home.destroy();
    }
}
