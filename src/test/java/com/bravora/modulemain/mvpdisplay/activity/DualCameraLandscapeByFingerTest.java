package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControl4LandFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControlFragment;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.bussiness.player.DevicePlayer;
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
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Two-lens cameras' page (X35DualCameraDeviceDisplayActivity) turned to landscape: the
 * lens-linkage camera's small lens card comes to full screen at a finger's tap, its sound key turns
 * the sound off and on (also after the app was left and taken up again), and the binocular
 * camera's call key, which the page enables once the lenses' stream plays, calls the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DualCameraLandscapeByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
        ShadowChoreographer.setPaused(false);
    }

    /** The picture's player and the screen's controller of the page that openLandscape opened. */
    private DevicePlayer player;
    private ActivityController<X35DualCameraDeviceDisplayActivity> controller;

    /** Signs in with a 2-channel camera of the given capability, opens its page and turns it. */
    private X35DualCameraDeviceDisplayActivity openLandscape(String account, String uid, String capability) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Yard", 2, capability);
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class)
                .putExtra("uid_key", uid).putExtra("channel", 0).putExtra("from", 4);
        controller = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup();
        X35DualCameraDeviceDisplayActivity screen = controller.get();
        TestCameras.idleFor(1000);
        player = TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1500);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        assertSame(screen, controller.get());
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1600, 720);
        TestCameras.idleFor(500);
        return screen;
    }

    @Test
    public void aFingerOnTheSmallLensCardInLandscapeBringsThatLensToFullScreen() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = openLandscape("card33@example.com", "JA33000041", "[24]");
        View up = screen.findViewById(R.id.T6);
        View card = screen.findViewById(R.id.Q6);
        assertTrue("the second lens is the small card", card.getWidth() < up.getWidth());
        TestCameras.tap(card);
        TestCameras.idleFor(800);
        assertTrue("the card's lens fills the screen", card.getWidth() > up.getWidth());
    }

    /** The top row's sound key (28) of the lens-linkage landscape page. */
    private static View soundKey(X35DualCameraDeviceDisplayActivity screen) {
        RecyclerView keys = screen.findViewById(R.id.dfc_rv_ui_top);
        int sound = 0;
        while (((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos().get(sound).getKey() != 28) {
            sound++;
        }
        return keys.findViewHolderForAdapterPosition(sound).itemView;
    }

    @Test
    public void aFingerOnTheLensLinkageLandscapeSoundKeyTurnsTheSoundOffAndOn() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = openLandscape("sound33@example.com", "JA33000052", "[24]");
        assertTrue("the sound is on", player.isSoundOn());
        TestCameras.tap(soundKey(screen));
        TestCameras.idleFor(1200);
        assertFalse("the first tap turns the sound off", player.isSoundOn());
        TestCameras.tap(soundKey(screen));
        TestCameras.idleFor(1200);
        assertTrue("the second tap turns it on", player.isSoundOn());
    }

    @Test
    public void afterLeavingTheAppTheLandscapeSoundKeySwitchesTheSoundAgain() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = openLandscape("return34@example.com", "JA34000061", "[24]");
        controller.pause().stop();
        TestCameras.idleFor(1000);
        controller.restart().resume();
        TestCameras.idleFor(1500);
        boolean sound = player.isSoundOn();
        TestCameras.tap(soundKey(screen));
        TestCameras.idleFor(1200);
        assertTrue("back in the app, a finger on the sound key switches the sound", player.isSoundOn() != sound);
    }

    @Test
    public void aFingerOnTheLandscapeCallKeyCallsTheBinocularCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35DualCameraDeviceDisplayActivity screen = openLandscape("bland33@example.com", "JA33000042", "[28]");
        View call = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35BinocularDeviceLiveControl4LandFragment && !(page instanceof X35BinocularDeviceLiveControlFragment)) {
                call = page.getView().findViewById(R.id.J1);
            }
        }
        // Frames come only as the clock moves: the call's pulse runs without end.
        ShadowChoreographer.setPaused(true);
        TestCameras.tap(call);
        TestCameras.idleFor(1500);
        assertTrue("the landscape call key calls the camera", StandInCameras.get("JA33000042").isTalking(0));
    }
}
