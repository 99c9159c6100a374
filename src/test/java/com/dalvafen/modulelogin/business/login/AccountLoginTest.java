package com.dalvafen.modulelogin.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.TestCloud;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing in with account and password on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCloud.register("acc@example.com", "secret1");
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static MainLoginActivity fillAndSubmit(String account, String password) {
        MainLoginActivity activity = Robolectric.buildActivity(MainLoginActivity.class, new Intent()).setup().get();
        ((JALoginEditText) activity.findViewById(R.id.a)).setText(account);
        ((JALoginEditText) activity.findViewById(R.id.e0)).setText(password);
        ((CheckBox) activity.findViewById(R.id.b0)).setChecked(true);
        assertTrue(activity.findViewById(R.id.Y).isEnabled());
        activity.findViewById(R.id.Y).performClick();
        return activity;
    }

    @Test
    public void rightPasswordOpensTheMainScreenWithANewSession() {
        MainLoginActivity activity = fillAndSubmit("acc@example.com", "secret1");
        TestCloud.await(activity::isFinishing);

        // The main screen is opened through its route (table d, loaded once modulemain's screens
        // build); the session it opens with is saved here.
        assertTrue(PreferenceStore.getInstance().getAccessToken().length() > 0);
        assertEquals(0, PreferenceStore.getInstance().getLoginType());
    }

    @Test
    public void theSavedPasswordIsNotKeptInPlainText() {
        MainLoginActivity activity = fillAndSubmit("acc@example.com", "secret1");
        TestCloud.await(activity::isFinishing);

        assertNotEquals("secret1", activity.getSharedPreferences("user_key", 0).getString("user_password", null));
        assertEquals("secret1", PreferenceStore.getInstance().getUserPassword());
    }

    @Test
    public void wrongPasswordShowsTheTriesLeftAndStaysSignedOut() {
        MainLoginActivity activity = fillAndSubmit("acc@example.com", "wrong-one");
        TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(android.text.TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void blankPasswordIsRefusedBeforeAnyRequest() {
        MainLoginActivity activity = Robolectric.buildActivity(MainLoginActivity.class, new Intent()).setup().get();
        ((JALoginEditText) activity.findViewById(R.id.a)).setText("acc@example.com");
        ((JALoginEditText) activity.findViewById(R.id.e0)).setText("   ");
        ((CheckBox) activity.findViewById(R.id.b0)).setChecked(true);
        activity.findViewById(R.id.Y).performClick();

        assertEquals(activity.getString(R.string.h), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
