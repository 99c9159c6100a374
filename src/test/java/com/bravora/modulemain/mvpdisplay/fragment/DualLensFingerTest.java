package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The two-lens camera's page (X35DualCameraDeviceDisplayActivity) as a finger meets it (taps at a
 * key's centre, dispatched through the window), and the demo centre's live page
 * (CommonDisplayActivityV3) opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DualLensFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    /** A finger's tap at the view's centre, through the window. */
    private static void tap(View root, View key) {
        int[] at = new int[2];
        key.getLocationInWindow(at);
        float x = at[0] + key.getWidth() / 2f;
        float y = at[1] + key.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestCameras.idleFor(500);
    }

    @Test
    public void theLensLinkagePagesSoundKeyAndBackTakeAFingersTap() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("finger@example.com", "JA31000011", "Yard", 2, "[24]");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class);
        intent.putExtra("uid_key", "JA31000011");
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        X35DualCameraDeviceDisplayActivity screen = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1000);
        View root = screen.getWindow().getDecorView();
        X35LensLinkageDeviceLiveControlFragment page = (X35LensLinkageDeviceLiveControlFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(X35LensLinkageDeviceLiveControlFragment.class.getSimpleName());

        // The top row's first key is the sound key (initFunctionLists: 27 first).
        boolean soundOn = page.displayHelper.getInfo(27).isPressed();
        View sound = ((RecyclerView) page.getView().findViewById(R.id.r8)).getChildAt(0);
        assertTrue("the sound key has a size", sound.getWidth() > 0 && sound.getHeight() > 0);
        tap(root, sound);
        assertNotEquals("the sound key switched the sound", soundOn, page.displayHelper.getInfo(27).isPressed());

        tap(root, screen.findViewById(R.id.Jy));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals("back goes to the home screen", X35MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void theDemoCentresLivePageOpensOnTheScreensPlayer() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("demo31@example.com", "JA31000012", "Shop");
        TestCameras.makeReachable(camera);
        // The extras the demo centre passes (DemoPresenter.showDemoDetail).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDisplayActivityV3.class);
        intent.putExtra("uid_key", "JA31000012");
        intent.putExtra("channel", 0);
        intent.putExtra("from", 11);
        intent.putExtra("return_pre_page", true);
        CommonDisplayActivityV3 screen = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        assertSame("the live page binds the screen's player", screen.getSurfaceView(),
                ((LiveControlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container)).getSurfaceView());

    }
}
