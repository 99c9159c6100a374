package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The push alarm screen (layout j shared with the alarm screen) as a finger meets it. */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmScreenFingerTest {

    private static final String UID = "JA30000032";

    private ActivityController<PushAlertMessageDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("pushtap@example.com", UID, "Gate");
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
    public void aTapOnMoreEventsOpensTheCamerasAlarms() {
        long time = System.currentTimeMillis() / 1000L - 600;
        TestCloud.server.addAlarm(UID, 0, "motion", time);
        Intent intent = TestCameras.tappedPush(UID, "motion", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        PushAlertMessageDisplayActivity page = controller.get();

        // With the old j.xml the float's maximise key filled the window and took this tap.
        TestCameras.tap(page.findViewById(R.id.tv_load_more_event));

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AlertMessageDisplayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(UID, opened.getStringExtra("uid_key"));
    }

}
