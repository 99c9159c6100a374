package com.bradelor.moduleperson.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The alarm messages page the "me" page opens: the cloud's messages of my devices, newest first;
 * without a valid sign-in the page says it could not load them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAlertActivityTest {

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

    private MessageAlertActivity open() {
        return Robolectric.buildActivity(MessageAlertActivity.class,
                new Intent(app, MessageAlertActivity.class)).setup().get();
    }

    @Test
    public void listsTheAlarmsOfMyDevicesOnly() throws Exception {
        String token = PersonCloud.register("alarm@example.com", "secret1");
        PersonCloud.post("/device/device", "method", "add_v2", "access_token", token, "eseeid", "JA20000001",
                "device_nick", "Porch", "device_user", "admin", "device_password", "", "ch_count", "1");
        long now = System.currentTimeMillis() / 1000;
        PersonCloud.server.addAlarm("JA20000001", 0, "md", now - 60);
        PersonCloud.server.addAlarm("JA29999999", 0, "md", now - 50);
        PersonCloud.server.addAlarm("JA20000001", 0, "hd", now - 40);
        PreferenceStore.getInstance().setAccessToken(token);

        MessageAlertActivity activity = open();
        PersonCloud.await(() -> activity.lastRequestKey == null);
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.noAlertMessageLl.getVisibility());
        assertEquals("2", activity.mTvAlarmCount.getText().toString());
    }

    @Test
    public void anAlarmWhosePictureUrlHasNoQueryIsShown() throws Exception {
        String token = PersonCloud.register("picture@example.com", "secret1");
        PersonCloud.post("/device/device", "method", "add_v2", "access_token", token, "eseeid", "JA20000002",
                "device_nick", "Gate", "device_user", "admin", "device_password", "", "ch_count", "1");
        PreferenceStore.getInstance().setAccessToken(token);
        MessageAlertActivity activity = open();
        PersonCloud.await(() -> activity.lastRequestKey == null);

        // A page whose alarm picture is a plain (unsigned) URL, as the cloud may send it.
        long now = System.currentTimeMillis() / 1000;
        AlertMessageList page = new Gson().fromJson("{\"count\":1,\"list\":[{\"eseeid\":\"JA20000002\",\"channel\":0,"
                + "\"type\":\"md\",\"time\":" + now + ",\"ossImageUrl\":\"http://oss.example.com/alarm/JA20000002.jpg\"}]}",
                AlertMessageList.class);
        activity.onMessagesLoaded(1, page, false, 0, MessageAlertActivity.PAGE_SIZE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.mRecyclerView.getAdapter().getItemCount());
        assertNotNull(activity.mRecyclerView.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void withoutASignInTheListSaysItCouldNotLoad() {
        PreferenceStore.getInstance().setAccessToken("not-a-token");

        MessageAlertActivity activity = open();
        PersonCloud.await(() -> activity.lastRequestKey == null);
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.noAlertMessageLl.getVisibility());
        assertEquals(activity.getString(R.string.message_alert_load_failed), activity.noAlertMessageTv.getText().toString());
    }
}
