package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The doorbell call screen, opened as the route table opens it (extras "uid_key" and "channel"):
 * the talk button calls the camera through the page's live presenter (DevicePreviewPresenter).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    private static DoorbellDisplayActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorbellDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        DoorbellDisplayActivity page = Robolectric.buildActivity(DoorbellDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(500);
        return page;
    }

    /** The page's picture comes up: the renderer's first zoom-out, as the GL renderer reports it. */
    private static void pictureReady(DoorbellDisplayActivity page, DeviceWrapper camera) {
        TestCameras.pictureReady(camera, page.getSurfaceView());
        TestCameras.idleFor(500);
    }

    @Test
    public void theDoorbellShowsTheCameraAndTalksWithIt() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("door@example.com", "JA20000031", "Front door");
        TestCameras.makeReachable(camera);
        StandInCamera standIn = StandInCameras.get("JA20000031");
        DoorbellDisplayActivity page = open("JA20000031");
        assertFalse(camera.getDevice().isChannelConnected(0));

        pictureReady(page, camera);
        assertTrue("the live view connects the channel", camera.getDevice().isChannelConnected(0));

        page.findViewById(R.id.b7).performClick();
        TestCameras.idleFor(500);
        assertTrue("the camera is in a call", standIn.isTalking(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.d7).getVisibility());
    }

    @Test
    public void aCameraNotConnectedRefusesTheCall() throws Exception {
        TestCameras.signInWithCamera("door2@example.com", "JA20000032", "Back door");
        DoorbellDisplayActivity page = open("JA20000032");

        page.findViewById(R.id.b7).performClick();
        TestCameras.idleFor(500);

        // The refusal comes back as the talk state: not talking, the talk button usable again.
        assertEquals(View.GONE, page.findViewById(R.id.d7).getVisibility());
        assertTrue(page.findViewById(R.id.b7).isEnabled());
    }

    @Test
    public void aWrongPasswordKeepsTheLiveViewUnconnected() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("door3@example.com", "JA20000033", "Gate");
        TestCameras.makeReachable(camera);
        // The camera answers, but with a password other than the one the account holds.
        StandInCameras.add("JA20000033", "not-the-password");
        DoorbellDisplayActivity page = open("JA20000033");

        pictureReady(page, camera);
        assertFalse(camera.getDevice().isChannelConnected(0));
    }

    @Test
    public void anUnknownDoorbellClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorbellDisplayActivity.class);
        intent.putExtra("uid_key", "JA29999996");
        ActivityController<DoorbellDisplayActivity> controller = Robolectric.buildActivity(DoorbellDisplayActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        // Closing it releases the page's presenter without a device.
        controller.destroy();
    }
}
