package com.bradelor.moduleperson.business.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Button;
import android.widget.EditText;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cancelling the account with its password: too short a password keeps the button off, a wrong
 * password is refused by the cloud and nothing else happens, the right one removes the account and
 * opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PswCancellationActivityTest {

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

    private PswCancellationActivity open(String account) throws Exception {
        PreferenceStore.getInstance().setUserName(account);
        PreferenceStore.getInstance().setAccessToken(PersonCloud.register(account, "secret1"));
        return Robolectric.buildActivity(PswCancellationActivity.class,
                new Intent().setClassName("com.alliance.suraksha", PswCancellationActivity.class.getName()))
                .setup().get();
    }

    private static void confirm(PswCancellationActivity activity, String password) {
        EditText edit = activity.findViewById(R.id.et_login_password);
        edit.setText(password);
        PersonCloud.click(activity.findViewById(R.id.btn_cancellation));
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog2 dialog = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
    }

    @Test
    public void theRightPasswordCancelsTheAccountAndOpensLogin() throws Exception {
        PswCancellationActivity activity = open("gone@example.com");
        confirm(activity, "secret1");

        PersonCloud.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.dalvafen.modulelogin.business.MainLoginActivity", next.getComponent().getClassName());
        // signed out: the store holds no token any more (it answers an empty one)
        assertTrue(TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken()));
        // the account no longer exists at the cloud
        assertEquals(3202, PersonCloud.post("/user/user", "method", "cancel", "account", "gone@example.com",
                "password", "secret1").get("error").getAsInt());
    }

    @Test
    public void aShortPasswordKeepsTheButtonOffAndAWrongOneIsRefused() throws Exception {
        PswCancellationActivity activity = open("stays@example.com");
        Button button = activity.findViewById(R.id.btn_cancellation);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("12345");
        assertFalse(button.isEnabled());

        confirm(activity, "wrong-pw");
        PersonCloud.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(TextUtils.isEmpty(PreferenceStore.getInstance().getAccessToken()));
    }

    @Test
    public void signedInByPhoneTheCodeLinkTakesAFingerAndTheCodePageNamesThePhone() throws Exception {
        PreferenceStore.getInstance().setLoginType(4);
        PswCancellationActivity activity = open("+919876543210");
        TextView tip = activity.findViewById(R.id.tv_verification_code_tip);
        String link = activity.getString(R.string.cancellation_verify_code_link);
        // a finger on the middle of the link's text
        int offset = Math.max(0, tip.getText().toString().indexOf(link)) + link.length() / 2;
        Layout layout = tip.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = tip.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = tip.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(GestureVerifyCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        VerifyCancellationActivity code = Robolectric.buildActivity(VerifyCancellationActivity.class).setup().get();
        TextView codeTip = code.findViewById(R.id.tv_verification_code_tip);
        assertTrue(codeTip.getText().toString().contains("+919876543210"));
    }
}
