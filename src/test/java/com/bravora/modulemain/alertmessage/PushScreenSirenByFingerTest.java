package com.bravora.modulemain.alertmessage;

import static com.bravora.modulemain.mvpdisplay.TestCameras.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The siren key of a fresh push's live function row, by a finger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushScreenSirenByFingerTest {

    private ActivityController<PushAlertMessageDisplayActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aFingerSoundsTheSirenOnTheCameraAndItsCountdownRunsOut() throws Exception {
        TestCloud.start();
        DeviceWrapper camera = TestCameras.signInWithCamera("pushsiren@example.com", "JA30000043", "Porch");
        TestCameras.makeReachable(camera);
        long time = System.currentTimeMillis() / 1000L - 3;
        Intent intent = TestCameras.tappedPush("JA30000043", "motion", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(2000);
        PushAlertMessageDisplayActivity page = controller.get();
        TestCameras.pictureReady(camera, page.findViewById(R.id.mDisplay));
        TestCameras.idleFor(1000);
        StandInCamera stand = StandInCameras.get("JA30000043");
        // The key works once the page is live: its row shown (switchDisplayMode) and enabled as the stream starts
        // (onPlaybackResult), on answers that come in real time.
        View siren = page.findViewById(R.id.fl_siren);
        TestCameras.awaitKey(siren);

        tap(siren);
        tap(((ConfirmDialog2) ShadowDialog.getLatestDialog()).confirmButton);
        TestCloud.await(() -> stand.getTalkBytes() > 0);
        TestCameras.idleFor(1000);
        View count = page.findViewById(R.id.tv_siren_num);
        assertTrue("the siren's countdown shows", count.isShown());
        assertFalse("the camera's line is hung up after the sound", stand.isTalking(0));
        TestCameras.idleFor(15000);
        assertFalse("the countdown ends", count.isShown());
    }
}
