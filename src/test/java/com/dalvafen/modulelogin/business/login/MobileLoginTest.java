package com.dalvafen.modulelogin.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.TestCloud;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDB;
import com.dalvafen.modulelogin.business.login.mobile.db.PhoneEntity;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.bravora.commonutils.cache.PreferenceStore;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Signing in with a phone number and the code sent to it, after the gesture check.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginTest {

    private static final String PHONE = "9876543210";

    /** The login screen of the test, closed at its end so its phone-history observer goes too. */
    private ActivityController<MainLoginActivity> login;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        // A phone saved by the sign-in is read back on a background thread; once the screen is
        // destroyed that late answer has no page left to fill.
        if (login != null) {
            login.pause().stop().destroy();
        }
        TestCloud.stop();
    }

    /** Opens the phone page, asks for a code and passes the gesture check; returns the page's host. */
    private MainLoginActivity requestCode() {
        login = Robolectric.buildActivity(MainLoginActivity.class, new Intent()).setup();
        MainLoginActivity activity = login.get();
        activity.findViewById(R.id.main_login_tab_mobile).performClick();
        JALoginEditText mobile = activity.findViewById(R.id.mobile_edt);
        mobile.setText(PHONE);
        JALoginEditText code = activity.findViewById(R.id.verify_code_edt);
        code.findViewById(R.id.tv_action_right).performClick();

        Intent gesture = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureVerifyCodeActivity.class.getName(), gesture.getComponent().getClassName());
        GestureVerifyCodeActivity check = Robolectric.buildActivity(GestureVerifyCodeActivity.class, gesture).setup().get();
        SeekBar slider = check.findViewById(R.id.gesture_verify_slider);
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertTrue(check.isFinishing());
        return activity;
    }

    @Test
    public void theCodeSentToThePhoneSignsIn() {
        MainLoginActivity activity = requestCode();
        JALoginEditText mobile = activity.findViewById(R.id.mobile_edt);
        String fullPhone = mobile.getAreaText() + PHONE;
        TestCloud.await(() -> TestCloud.server.lastCode(fullPhone) != null);

        ((JALoginEditText) activity.findViewById(R.id.verify_code_edt)).setText(TestCloud.server.lastCode(fullPhone));
        ((CheckBox) activity.findViewById(R.id.protocol_cb)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        // The main screen is opened through its route (table d, loaded once modulemain's screens
        // build); the phone session is what it opens with.
        TestCloud.await(() -> PreferenceStore.getInstance().getAccessToken().length() > 0);
        assertEquals(4, PreferenceStore.getInstance().getLoginType());
    }

    @Test
    public void aWrongCodeIsShownUnderTheCodeField() {
        MainLoginActivity activity = requestCode();
        JALoginEditText mobile = activity.findViewById(R.id.mobile_edt);
        TestCloud.await(() -> TestCloud.server.lastCode(mobile.getAreaText() + PHONE) != null);

        JALoginEditText code = activity.findViewById(R.id.verify_code_edt);
        code.setText("000000".equals(TestCloud.server.lastCode(mobile.getAreaText() + PHONE)) ? "111111" : "000000");
        ((CheckBox) activity.findViewById(R.id.protocol_cb)).setChecked(true);
        activity.findViewById(R.id.login_btn).performClick();
        TextView alert = code.findViewById(R.id.tv_alert);
        TestCloud.await(() -> alert.getVisibility() == View.VISIBLE);

        assertNotNull(alert.getText());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreThanSevenSavedPhonesAreCutToTheSevenLatest() {
        LoginPhoneDB db = LoginPhoneDB.getInstance(ApplicationProvider.getApplicationContext());
        // Room refuses the main thread, so the numbers are saved and counted beside it.
        ExecutorService beside = Executors.newSingleThreadExecutor();
        for (int k = 0; k < 9; k++) {
            PhoneEntity phone = new PhoneEntity("+91", PHONE + k);
            CompletableFuture.runAsync(() -> db.getPhoneDao().insert(phone), beside).join();
        }

        login = Robolectric.buildActivity(MainLoginActivity.class, new Intent()).setup();
        TestCloud.await(() -> 7 == CompletableFuture.supplyAsync(() -> {
            try (Cursor count = db.query("select count(*) from phone", null)) {
                return count.moveToFirst() ? count.getInt(0) : -1;
            }
        }, beside).join());
    }
}
