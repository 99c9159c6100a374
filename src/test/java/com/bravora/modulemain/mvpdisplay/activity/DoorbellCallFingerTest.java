package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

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

/** The doorbell call page (layout M5) answered and hung up by a finger's taps. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void theCallIsAnsweredAndHungUpByTaps() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("doortap@example.com", "JA20000332", "Front door");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorbellDisplayActivity.class)
                .putExtra("uid_key", "JA20000332").putExtra("channel", 0);
        DoorbellDisplayActivity page = Robolectric.buildActivity(DoorbellDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(500);
        TestCameras.pictureReady(camera, page.getSurfaceView());
        TestCameras.idleFor(500);

        TestCameras.tap(page.findViewById(R.id.b7));
        TestCameras.idleFor(500);
        assertTrue("the camera is in a call", StandInCameras.get("JA20000332").isTalking(0));

        TestCameras.tap(page.findViewById(R.id.Z6));
        assertTrue(page.isFinishing());
    }
}
