package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFragment;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The portrait PTZ page's preset key (48) of the demo centre's live page, kept on by the play
 * hook (LiveControlFragment.setDeviceSize asks DisplayPresenter.isFullscreen), as a finger meets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DemoPtzPresetKeyByFingerTest {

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
    public void aFingerOnThePresetKeyOpensThePresetPanel() throws Exception {
        CommonDisplayActivityV3 screen = DemoLivePageByFingerTest.open("preset34d@example.com", "JA34D00001");
        LiveControlFragment page = (LiveControlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container);
        // The demo camera's page offers no PTZ key of its own (DisplayPresenter's isDemo branches);
        // the display presenter's answer for a camera with PTZ, which opens the PTZ page 200 ms on.
        page.setAudioEnabled(true);
        ((RecyclerView) screen.findViewById(R.id.l8)).getAdapter().notifyDataSetChanged();
        TestCameras.idleFor(800);
        assertTrue("the PTZ page is open", screen.findViewById(R.id.B8).isShown());

        RecyclerView bottom = screen.findViewById(R.id.H9);
        TestCameras.tap(bottom.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(500);
        assertTrue("the preset key opens the preset panel", screen.findViewById(R.id.Z9).isShown());
    }
}
