package com.dalvafen.modulelogin.business.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.TestCloud;
import com.dalvafen.modulelogin.business.bind.BindPhoneActivity;
import com.dalvafen.modulelogin.business.bind.BindPhoneSecurityAuthActivity;
import com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity;
import com.dalvafen.modulelogin.business.register.RegisterTipDialog;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswSecurityAuthActivity;
import com.dalvafen.modulelogin.business.security.setting.PswSettingsActivity;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Register, reset the password and bind a phone: the account page, the gesture check, the code
 * the server sends and the page that takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityFlowTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** Types the account, presses next and passes the gesture check; returns the next page's intent. */
    private static Intent sendCode(Activity authPage, String account) {
        JALoginEditText input = authPage.findViewById(R.id.security_auth_input);
        input.setText(account);
        CheckBox consent = authPage.findViewById(R.id.security_auth_protocol_cb);
        consent.setChecked(true);
        authPage.findViewById(R.id.security_auth_ok).performClick();
        Intent gesture = shadowOf(authPage).getNextStartedActivity();
        GestureVerifyCodeActivity check = Robolectric.buildActivity(GestureVerifyCodeActivity.class, gesture).setup().get();
        SeekBar slider = check.findViewById(R.id.gesture_verify_slider);
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        TestCloud.await(() -> shadowOf(authPage).peekNextStartedActivity() != null);
        return shadowOf(authPage).getNextStartedActivity();
    }

    private static void enterCodeAndPassword(PswSettingsActivity page, String code, String psw, String ensure) {
        ((JALoginEditText) page.findViewById(R.id.J0)).setText(code);
        ((JALoginEditText) page.findViewById(R.id.e0)).setText(psw);
        ((JALoginEditText) page.findViewById(R.id.f0)).setText(ensure);
        page.findViewById(R.id.Y).performClick();
    }

    @Test
    public void registerSendsACodeAndTheCodeWithAPasswordCreatesTheAccount() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterSecurityAuthActivity.class, new Intent()).setup().get();
        Intent next = sendCode(register, "new@example.com");
        assertEquals(PswSettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new@example.com", next.getStringExtra("user_name"));
        assertEquals(0, next.getIntExtra("action_type", -1));

        PswSettingsActivity page = Robolectric.buildActivity(PswSettingsActivity.class, next).setup().get();
        enterCodeAndPassword(page, TestCloud.server.lastCode("new@example.com"), "secret12", "secret12");
        TestCloud.await(() -> page.findViewById(R.id.j0).isShown());
        assertTrue(PreferenceStore.getInstance().getAccessToken().length() > 0);
    }

    @Test
    public void registerByEmailStartsWithAnEmptyField() {
        JALoginRegisterForgot.RegisterBean config = JAODMManager.mJAODMManager.getJaLoginRegisterForgot().getRegister();
        int type = config.getRegiesterType();
        config.setRegiesterType(1);
        try {
            Activity register = Robolectric.buildActivity(RegisterSecurityAuthActivity.class, new Intent()).setup().get();
            assertEquals("", ((JALoginEditText) register.findViewById(R.id.security_auth_input)).getText());
        } finally {
            config.setRegiesterType(type);
        }
    }

    @Test
    public void aMistypedSecondPasswordIsRefusedOnThePage() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterSecurityAuthActivity.class, new Intent()).setup().get();
        PswSettingsActivity page = Robolectric.buildActivity(PswSettingsActivity.class,
                sendCode(register, "typo@example.com")).setup().get();
        enterCodeAndPassword(page, TestCloud.server.lastCode("typo@example.com"), "secret12", "secret13");

        JALoginEditText ensure = page.findViewById(R.id.f0);
        assertEquals(page.getString(R.string.C), ((TextView) ensure.findViewById(R.id.tv_alert)).getText().toString());
    }

    @Test
    public void resetSendsACodeToTheAccountAndTheNewPasswordSignsIn() throws Exception {
        TestCloud.register("old@example.com", "first111");
        Activity forgot = Robolectric.buildActivity(ForgotPswSecurityAuthActivity.class,
                new Intent().putExtra("user_name", "old@example.com")).setup().get();
        Intent next = sendCode(forgot, "old@example.com");
        assertEquals(1, next.getIntExtra("action_type", -1));

        PswSettingsActivity page = Robolectric.buildActivity(PswSettingsActivity.class, next).setup().get();
        enterCodeAndPassword(page, TestCloud.server.lastCode("old@example.com"), "second22", "second22");
        TestCloud.await(() -> page.findViewById(R.id.j0).isShown());

        JsonObject login = TestCloud.post("/user/user", "method", "login", "account", "old@example.com", "password", "second22");
        assertTrue(login.has("access_token"));
    }

    @Test
    public void resetForAnUnknownAccountIsRefused() {
        Activity forgot = Robolectric.buildActivity(ForgotPswSecurityAuthActivity.class, new Intent()).setup().get();
        JALoginEditText input = forgot.findViewById(R.id.security_auth_input);
        input.setText("nobody@example.com");
        forgot.findViewById(R.id.security_auth_ok).performClick();
        Intent gesture = shadowOf(forgot).getNextStartedActivity();
        GestureVerifyCodeActivity check = Robolectric.buildActivity(GestureVerifyCodeActivity.class, gesture).setup().get();
        SeekBar slider = check.findViewById(R.id.gesture_verify_slider);
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        TextView alert = input.findViewById(R.id.tv_alert);
        TestCloud.await(() -> alert.isShown());
        assertEquals(null, shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void registeringAnExistingAccountShowsTheRegisterTip() throws Exception {
        TestCloud.register("taken@example.com", "secret12");
        Activity register = Robolectric.buildActivity(RegisterSecurityAuthActivity.class, new Intent()).setup().get();
        JALoginEditText input = register.findViewById(R.id.security_auth_input);
        input.setText("taken@example.com");
        ((CheckBox) register.findViewById(R.id.security_auth_protocol_cb)).setChecked(true);
        register.findViewById(R.id.security_auth_ok).performClick();
        GestureVerifyCodeActivity check = Robolectric.buildActivity(GestureVerifyCodeActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        SeekBar slider = check.findViewById(R.id.gesture_verify_slider);
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof RegisterTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bindPhoneTakesTheCodeSentToThatPhone() throws Exception {
        PreferenceStore.getInstance().setAccessToken(TestCloud.register("bind@example.com", "secret12"));
        Activity bind = Robolectric.buildActivity(BindPhoneSecurityAuthActivity.class, new Intent()).setup().get();
        Intent next = sendCode(bind, "9123456789");
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        String phone = next.getStringExtra("user_name");

        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        ((JALoginEditText) page.findViewById(R.id.J0)).setText(TestCloud.server.lastCode(phone));
        page.findViewById(R.id.Y).performClick();
        TestCloud.await(() -> phone.equals(PreferenceStore.getInstance().getBindMobile()));
    }

    @Test
    public void gestureLetGoEarlySpringsBackAndSendsNothing() {
        GestureVerifyCodeActivity check = Robolectric.buildActivity(GestureVerifyCodeActivity.class,
                new Intent().putExtra("action_type", 0)).setup().get();
        SeekBar slider = check.findViewById(R.id.gesture_verify_slider);
        slider.setProgress(slider.getMax() / 2);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        assertEquals(0, slider.getProgress());
        assertTrue(!check.isFinishing());
    }
}
