package com.dalvafen.eseecloud30.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvafen.modulelogin.TestCloud;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
