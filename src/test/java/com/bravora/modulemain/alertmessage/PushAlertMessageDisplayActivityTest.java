package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An alarm of a camera opened from its push, as PushNotificationManager opens the alarm screen
 * ("uid_key", "channel", the alarm as "extra").
 */
@RunWith(RobolectricTestRunner.class)
public class PushAlertMessageDisplayActivityTest {

    private static final String UID = "JA30000008";

    private ActivityController<PushAlertMessageDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("push@example.com", UID, "Gate");
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            // Left as back leaves it (finishing), so a late thumbnail answer is dropped.
            controller.get().finish();
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aMotionAlarmOpensOnItsCamera() {
        PushAlertMessageDisplayActivity page = open("motion");

        // The push handler compares this with the next push's camera.
        assertEquals(UID, page.getDeviceUid());
        // No error over the picture, unlike the card failure's alarm below.
        assertEquals("", ((TextView) page.findViewById(R.id.mTips_tv)).getText().toString());
    }

    @Test
    public void aCardFailureAlarmShowsTheCardError() {
        PushAlertMessageDisplayActivity page = open("tf_error");

        assertEquals(page.getString(ResourceIds.Jp), ((TextView) page.findViewById(R.id.mTips_tv)).getText().toString());
    }

    private PushAlertMessageDisplayActivity open(String type) {
        long time = System.currentTimeMillis() / 1000L - 600;
        TestCloud.server.addAlarm(UID, 0, type, time);
        AlertMessageInfo alarm = new AlertMessageInfo();
        alarm.setEseeid(UID);
        alarm.setTime(time);
        alarm.setDev_time(time);
        alarm.setChannel(0);
        alarm.setType(type);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PushAlertMessageDisplayActivity.class)
                .putExtra("uid_key", UID)
                .putExtra("channel", 0)
                .putExtra("extra", alarm);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        return controller.get();
    }
}
