package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceEventControlFragment;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The playback key c9 of a lens-linkage camera's live page (X35DualCameraDeviceDisplayActivity)
 * by a finger: it opens the playback page with the day's card recording on its time line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class LensLinkagePlaybackKeyByFingerTest {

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
    public void aFingerOnThePlaybackKeyOpensThePlaybackPage() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("pbkey34@example.com", "JA34000061", "Gate", 2, "[24]");
        TestCameras.makeReachable(camera);
        int today = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 86400 * 86400);
        StandInCameras.get("JA34000061").addRecording(0, today + 3600, today + 4200, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class)
                .putExtra("uid_key", "JA34000061").putExtra("channel", 0).putExtra("from", 4);
        X35DualCameraDeviceDisplayActivity screen = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1500);

        TestCameras.tap(screen.findViewById(R.id.c9));
        TestCameras.idleFor(3000);

        X35LensLinkageDeviceEventControlFragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35LensLinkageDeviceEventControlFragment) {
                page = (X35LensLinkageDeviceEventControlFragment) fragment;
            }
        }
        assertNotNull("the playback page opens", page);
        assertTrue(page.isVisible());
        X35DateTimeBarView bar = page.requireView().findViewById(R.id.timeBar2);
        assertTrue(bar.isShown());
        assertFalse("the day's card recording is on the time line", bar.hasNoBlocks());
    }
}
