package com.bradelor.moduleperson.business.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.modulelogin.event.LoginEventBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing my password with a code sent to the account: the code comes after the gesture check;
 * a second entry that differs, or a wrong code, is refused; the right code sets the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyModifyPswActivityTest {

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

    private static void fill(VerifyModifyPswActivity activity, String code, String psw, String again) {
        activity.mVerifyEdt.setText(code);
        activity.mNewPswEdt.setText(psw);
        activity.mNewPswEnsureEdt.setText(again);
        PersonCloud.click(activity.mOKButton);
    }

    @Test
    public void theCodeSentToTheAccountSetsTheNewPassword() throws Exception {
        PreferenceStore.getInstance().setUserName("13800000001");
        PreferenceStore.getInstance().setBindMobile("13800000001");
        PreferenceStore.getInstance().setAccessToken(PersonCloud.register("13800000001", "old-pass1"));
        VerifyModifyPswActivity activity = Robolectric.buildActivity(VerifyModifyPswActivity.class).setup().get();

        // the gesture check hands over its token; the code goes to the account
        String registerCode = PersonCloud.server.lastCode("13800000001");
        LoginEventBus.getInstance().dispatch(LoginEventBus.SMS_REQUEST, "", 1);
        PersonCloud.await(() -> PersonCloud.server.lastCode("13800000001") != null
                && !PersonCloud.server.lastCode("13800000001").equals(registerCode));
        String code = PersonCloud.server.lastCode("13800000001");

        // the second entry differs: refused on the spot, nothing is sent
        fill(activity, code, "new-pass1", "new-pass2");
        TextView alert = activity.mNewPswEnsureEdt.findViewById(R.id.tv_alert);
        assertEquals(activity.getString(R.string.psd_confirm_error), alert.getText().toString());
        assertFalse(activity.submitting);

        // a wrong code is refused by the cloud: said under the code field, the fields stay, the password is unchanged
        fill(activity, "000000".equals(code) ? "111111" : "000000", "new-pass1", "new-pass1");
        PersonCloud.await(() -> activity.mVerifyAlertTv.isShown() && !activity.submitting);
        assertEquals(activity.getString(R.string.psd_reset_code_error), activity.mVerifyAlertTv.getText().toString());
        assertTrue(activity.mVerifyEdt.getText().length() > 0);
        assertFalse(PersonCloud.post("/user/user", "method", "login", "account", "13800000001",
                "password", "new-pass1").has("access_token"));

        fill(activity, code, "new-pass1", "new-pass1");
        PersonCloud.await(() -> activity.mVerifyEdt.getText().length() == 0);
        assertEquals(activity.getString(R.string.psd_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(PersonCloud.post("/user/user", "method", "login", "account", "13800000001",
                "password", "new-pass1").has("access_token"));
    }
}
