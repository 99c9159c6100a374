package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.presenter.AlertMsgPresenter;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * A message tapped in the alarm list, opened with the extras X35AlertMessageFragment passes
 * (AlertMsgPresenter.buildAlertArgs: "uid_key", "channel", "from", the alarm as "extra"): the screen
 * takes the message's camera and asks to play its clip.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertMessageDisplayActivityTest {

    private static final String UID = "JA30000007";

    private ActivityController<AlertMessageDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("alarms@example.com", UID, "Garden");
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aTappedMessagePlaysItsClipOnItsCamera() {
        long time = System.currentTimeMillis() / 1000L - 600;
        TestCloud.server.addAlarm(UID, 0, "motion", time);
        AlertMessageInfo alarm = new AlertMessageInfo();
        alarm.setEseeid(UID);
        alarm.setTime(time);
        alarm.setDev_time(time);
        alarm.setChannel(0);
        alarm.setType("motion");
        AlertMessageList list = new AlertMessageList();
        list.setList(Collections.singletonList(alarm));

        AlertMessageDisplayActivity page = open(new AlertMsgPresenter().buildAlertArgs(list, 0));

        // The push handler flags a new alarm of this camera as belonging to the open screen.
        assertEquals(UID, page.getCurrentUid());
        assertEquals(UID, page.devicePresenter.getDeviceWrapper().getUID());
        // The clip is asked for from the record source at the message's time.
        assertSame(page.recordPlaybackMode, page.playbackMode);
        assertEquals(alarm.getHandledTime().time() + alarm.getHandledTime().getFormatTimezone().getRawOffset(),
                page.playTimeMs);
    }

    @Test
    public void anUnknownCameraClosesTheScreen() {
        Bundle args = new Bundle();
        args.putString("uid_key", "JA39999999");

        AlertMessageDisplayActivity page = open(args);

        assertTrue(page.isFinishing());
        // Nothing was asked to play.
        assertNull(page.playbackMode);
    }

    private AlertMessageDisplayActivity open(Bundle args) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlertMessageDisplayActivity.class)
                .putExtras(args);
        controller = Robolectric.buildActivity(AlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        return controller.get();
    }
}
