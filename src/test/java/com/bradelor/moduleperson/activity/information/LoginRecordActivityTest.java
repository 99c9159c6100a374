package com.bradelor.moduleperson.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.PreferenceStore;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login record, as the person centre's row opens it: the account's sign-ins the cloud keeps,
 * newest first, a page more when the list is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginRecordActivityTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        PersonCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        PersonCloud.stop();
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PersonCloud.startApp();
    }

    @Test
    public void theRowListsTheAccountsSignInsAndScrollingBringsTheRest() throws Exception {
        PersonCloud.register("signins@example.com", "secret1");
        String token = null;
        for (int k = 0; k < LoginRecordActivity.PAGE_SIZE + 1; k++) {
            token = PersonCloud.post("/user/user", "method", "login", "account", "signins@example.com",
                    "password", "secret1").get("access_token").getAsString();
        }
        PreferenceStore store = PreferenceStore.getInstance();
        store.setUserName("signins@example.com");
        store.setAccessToken(token);
        store.setLoginType(0);
        store.setWechatBindState(0);
        PersonalInformationActivity person = Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent(app, PersonalInformationActivity.class)).setup().get();

        PersonCloud.click(person.loginRecordLl);
        Intent opened = shadowOf(person).getNextStartedActivity();
        assertEquals(LoginRecordActivity.class.getName(), opened.getComponent().getClassName());
        LoginRecordActivity records = Robolectric.buildActivity(LoginRecordActivity.class, opened).setup().get();
        RecyclerView list = records.findViewById(R.id.login_record_rv);
        // a page of sign-ins and the footer
        PersonCloud.await(() -> list.getAdapter().getItemCount() == LoginRecordActivity.PAGE_SIZE + 1);
        TextView client = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.e5);
        assertTrue(client.getText().toString(), client.getText().toString().endsWith("(IP: 127.0.0.1)"));

        // scrolled to the end, as a fling ends there
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        PersonCloud.await(() -> list.getAdapter().getItemCount() == LoginRecordActivity.PAGE_SIZE + 2);
    }
}
