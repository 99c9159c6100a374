package com.bradelor.moduleperson.activity.information;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.PreferenceStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My account, as the "me" page opens it: the account name, and the mail and mobile the cloud holds
 * for it (a number that is the account itself cannot be unbound, so its arrow is hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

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
    public void showsTheAccountAndTheMailKnownToTheCloud() throws Exception {
        String token = PersonCloud.register("me@example.com", "secret1");
        PreferenceStore store = PreferenceStore.getInstance();
        store.setUserName("me@example.com");
        store.setAccessToken(token);
        store.setLoginType(0);
        store.setWechatBindState(0);

        PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class,
                new Intent(app, PersonalInformationActivity.class)).setup().get();
        TextView account = activity.mAccountTv;
        assertEquals("me@example.com", account.getText().toString());
        PersonCloud.await(() -> "me@example.com".equals(activity.mMailTv.getText().toString()));
        assertEquals("me@example.com", store.getBindMail());
    }
}
