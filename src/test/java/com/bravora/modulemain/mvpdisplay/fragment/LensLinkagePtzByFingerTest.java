package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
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

import java.util.List;

/**
 * The lens-linkage page's PTZ pad as a finger meets it: the presenter's PTZ answer (onQualityChanged,
 * then onPtzSupported) reaches the page, which shows the joystick, and a drag on it turns the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class LensLinkagePtzByFingerTest {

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
    public void aDragOnTheShownJoystickTurnsTheCamera() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = openWithPicture("ptz31@example.com", "JA31000021", 1).get();
        View pad = screen.findViewById(R.id.M9);
        assertTrue("the PTZ pad shows", pad.isShown() && pad.getWidth() > 0);

        // A finger's drag from the joystick's centre to the left, through the window.
        View root = screen.getWindow().getDecorView();
        View knob = pad.findViewById(R.id.F9);
        int[] at = new int[2];
        knob.getLocationInWindow(at);
        float x = at[0] + knob.getWidth() / 2f;
        float y = at[1] + knob.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 5; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, MotionEvent.ACTION_MOVE, x - knob.getWidth() * k / 5f, y, 0));
            TestCameras.idleFor(50);
        }
        TestCameras.idleFor(500);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x - knob.getWidth(), y, 0));
        TestCameras.idleFor(1000);
        assertFalse("the camera got a PTZ move", StandInCameras.get("JA31000021").getPtzCommands().isEmpty());
    }

    @Test
    public void turnedToLandscapeADragOnThePadTurnsTheCameraThatWay() throws Exception {
        ActivityController<X35DualCameraDeviceDisplayActivity> controller = openWithPicture("ptzland31@example.com", "JA31000022", 2);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        View pad = controller.get().findViewById(R.id.dfc_ptz_control_sensor);
        assertTrue("the landscape pad shows", pad.isShown());

        View root = controller.get().getWindow().getDecorView();
        View knob = pad.findViewById(R.id.F9);
        int[] at = new int[2];
        knob.getLocationInWindow(at);
        float x = at[0] + knob.getWidth() / 2f;
        float y = at[1] + knob.getHeight() / 2f;
        List<StandInCamera.PtzCommand> moves = StandInCameras.get("JA31000022").getPtzCommands();
        int before = moves.size();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 5; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, MotionEvent.ACTION_MOVE, x + knob.getWidth() * k / 5f, y, 0));
            TestCameras.idleFor(50);
        }
        TestCameras.idleFor(500);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x + knob.getWidth(), y, 0));
        TestCameras.idleFor(1000);
        moves = StandInCameras.get("JA31000022").getPtzCommands();
        assertEquals("a drag to the right turns the camera right", 12, moves.get(before).command);
        assertEquals("and it stops as the finger lifts", 1, moves.get(moves.size() - 1).action);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAShortScreenTheLensKeysComeBackOnceTheZoomBarFolds() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = openWithPicture("ptzshort31@example.com", "JA31000023", 1).get();
        View sensor = screen.findViewById(R.id.T8);
        assertTrue("no room for the joystick: the lens keys show on the picture", sensor.isShown());
        TestCameras.tap(screen.findViewById(R.id.cv));
        assertFalse("the unfolded zoom bar covers them", sensor.isShown());
        TestCameras.tap(screen.findViewById(R.id.dv));
        assertTrue("2.0x picked, the bar folds and they come back", sensor.isShown());
    }

    /** A lens-linkage PTZ camera of the account, its screen opened as its row opens it (from 4), the picture up. */
    private static ActivityController<X35DualCameraDeviceDisplayActivity> openWithPicture(String account, String uid, int channels) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Gate", channels, "[24]");
        TestCameras.makeReachable(camera);
        StandInCameras.get(uid).setOption("CapabilitySet", "Ptz", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        ActivityController<X35DualCameraDeviceDisplayActivity> controller = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, controller.get().getSurfaceView());
        TestCameras.idleFor(1500);
        return controller;
    }
}
