package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.chenenyu.router.Router;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The alarm playback page (a6), opened by its route with the camera, channel and alarm: the router
 * hands them to the page's fields (its param injector), so it opens on that camera; a finger's tap on
 * back leaves it. With the page's camera id never set, it closed at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlarmPlaybackPageByRouteTest {

    private static final String UID = "JA30000035";

    private ActivityController<AlarmDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("alarmpage@example.com", UID, "Shed");
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void theRouteOpensThePageOnTheAlarmsCameraAndBackByAFingerLeavesIt() {
        AlertMessageInfo alarm = new AlertMessageInfo();
        alarm.setEseeid(UID);
        alarm.setTime(System.currentTimeMillis() / 1000L - 600);
        alarm.setChannel(0);
        alarm.setType("md");
        Bundle args = new Bundle();
        args.putString("uid_key", UID);
        args.putInt("channel", 0);
        args.putSerializable("extra", alarm);

        AlarmDisplayActivity page = open(args);

        assertFalse(page.isFinishing());
        assertEquals(UID, page.deviceUid);
        assertEquals(alarm.getTime(), page.alertMessage.getTime());
        TestCameras.tap(page.findViewById(R.id.back_ll));
        assertTrue(page.isFinishing());
    }

    private AlarmDisplayActivity open(Bundle args) {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity").with(args)
                .go(ApplicationProvider.getApplicationContext());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(AlarmDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        return controller.get();
    }
}
