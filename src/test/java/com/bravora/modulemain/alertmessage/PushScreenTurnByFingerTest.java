package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The push screen's live picture as the phone turns: landscape fills the screen, a finger on the picture toggles the keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushScreenTurnByFingerTest {

    private static final String UID = "JA30000329";

    private ActivityController<PushAlertMessageDisplayActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Left as back leaves it (finishing), so a late thumbnail answer is dropped.
            controller.get().finish();
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aTurnedPhoneShowsThePictureFullScreenAndAFingerOnItTogglesTheKeys() throws Exception {
        TestCloud.start();
        DeviceWrapper camera = TestCameras.signInWithCamera("pushturn@example.com", UID, "Porch");
        TestCameras.makeReachable(camera);
        long time = System.currentTimeMillis() / 1000L - 3;
        Intent intent = TestCameras.tappedPush(UID, "motion", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(2000);
        PushAlertMessageDisplayActivity page = controller.get();
        TestCameras.pictureReady(camera, page.findViewById(R.id.mDisplay));
        TestCameras.idleFor(1000);
        // A tap in portrait toggles the menu once the page is live (mediaReady, set as the live keys come on), in real time.
        TestCameras.awaitKey(page.findViewById(R.id.fl_screen_shot));
        View display = page.findViewById(R.id.mDisplay_fl);
        View landKeys = page.findViewById(R.id.fl_container_func_btns_land);

        turn("+land");
        // The screen turns itself (the live picture is not made anew): no title, the picture fills the screen with the landscape keys.
        assertSame(page, controller.get());
        assertFalse(page.findViewById(R.id.mTitle_fl).isShown());
        assertEquals(page.getWindow().getDecorView().getHeight(), display.getHeight());
        assertTrue(landKeys.isShown());
        fingerOn(display);
        assertFalse(landKeys.isShown());
        fingerOn(display);
        assertTrue(landKeys.isShown());

        turn("+port");
        // Back in portrait: the title, the player at its 16:9 height, the player's menu a finger hides.
        assertTrue(page.findViewById(R.id.mTitle_fl).isShown());
        assertFalse(landKeys.isShown());
        assertEquals(page.getWindow().getDecorView().getWidth() * 9 / 16, display.getHeight(), 1);
        View menu = page.findViewById(R.id.fl_container_func_btns_portrait);
        boolean menuShown = menu.isShown();
        fingerOn(display);
        assertEquals(!menuShown, menu.isShown());
    }

    /** The phone turned, delivered as the system delivers it. */
    private void turn(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        controller.get().getWindow().getDecorView().requestLayout();
        TestCameras.idleFor(500);
    }

    /** A finger's tap on the picture; the tap is confirmed once no second tap follows. */
    private static void fingerOn(View display) {
        TestCameras.tap(display);
        TestCameras.idleFor(500);
    }
}
