package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bravora.modulemain.MainModule;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A two-channel lens-linkage camera's page turned to landscape: one lens fills the screen and the
 * other is the small card at the top end, which a finger's tap brings to full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class LensLinkageLandCardByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void aFingerOnTheSmallLensCardInLandscapeBringsThatLensToFullScreen() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("card33@example.com", "JA33000041", "Yard", 2, "[24]");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class)
                .putExtra("uid_key", "JA33000041").putExtra("channel", 0).putExtra("from", 4);
        ActivityController<X35DualCameraDeviceDisplayActivity> controller =
                Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup();
        X35DualCameraDeviceDisplayActivity screen = controller.get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1500);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1000);
        assertSame(screen, controller.get());
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1600, 720);
        TestCameras.idleFor(500);

        View up = screen.findViewById(R.id.T6);
        View card = screen.findViewById(R.id.Q6);
        assertTrue("the second lens is the small card", card.getWidth() < up.getWidth());
        TestCameras.tap(card);
        TestCameras.idleFor(800);
        assertTrue("the card's lens fills the screen", card.getWidth() > up.getWidth());
    }
}
