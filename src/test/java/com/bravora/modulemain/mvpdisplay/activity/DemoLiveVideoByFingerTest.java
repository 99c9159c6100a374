package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFragment;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.app.jagles.standin.StandInCameras;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The demo centre's live page (CommonDisplayActivityV3 with LiveControlFragment): its video starts
 * as the picture comes up, and a finger on its media row switches the sound and takes a snapshot,
 * also with the PTZ page open below the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DemoLiveVideoByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    private CommonDisplayActivityV3 screen;
    private DevicePlayer player;

    /** Signs in, opens the demo centre and puts a finger on its demo camera; the page it opens, its picture up. */
    private void open(String account, String demoUid) throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera(account, "JA31E00009", "Hall"));
        TestCloud.server.setConfig("demo_videos", "[{\"section_name\":\"Shop\",\"section_data\":[{\"shareid\":7,\"eseeid\":\""
                + demoUid + "\",\"ddns_mode\":0,\"channelid\":0,\"ch_count\":1,\"desc\":\"Shop demo\",\"verify\":\"\",\"status\":1}]}]");
        StandInCameras.add(demoUid, "");
        X35DemoCentreActivity centre = Robolectric.buildActivity(X35DemoCentreActivity.class).setup().get();
        RecyclerView demos = centre.findViewById(R.id.ju);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return demos.getChildCount() > 1;
        });
        // The list's first row is the section's title, the second its camera.
        TestCameras.tap(demos.getChildAt(1));
        TestCameras.idleFor(1000);
        Intent intent = shadowOf(centre).getNextStartedActivity();
        screen = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        player = TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid(demoUid), screen.getSurfaceView());
        TestCameras.idleFor(1000);
    }

    @Test
    public void theVideoStartsAndAFingerOnTheSoundKeyTurnsTheSoundOnAndOff() throws Exception {
        open("sound31e@example.com", "JA31E00001");
        assertEquals("the channel's stream is on", Boolean.TRUE, player.getProperties().get("PROP_STREAM_STATE"));

        RecyclerView media = screen.findViewById(R.id.m8);
        // The media row: snapshot (24), sound (27), record (30).
        TestCameras.tap(media.getChildAt(1));
        TestCameras.idleFor(300);
        assertTrue("the sound is on", player.isSoundOn());
        TestCameras.tap(media.getChildAt(1));
        TestCameras.idleFor(300);
        assertFalse("the sound is off", player.isSoundOn());
    }

    /**
     * With the video playing, the display presenter's answer for a camera with PTZ (its PTZ key, as
     * DemoLivePageByFingerTest gives it by hand) opens the PTZ page by itself with its zoom-focus
     * panel. The page lies below the function rows: a finger reaches the media row's sound key as
     * well as the panel's zoom-in (D9) and the bottom row's adjust key.
     */
    @Test
    public void withThePtzPageOpenAFingerReachesTheRowsAndThePanelsKeys() throws Exception {
        open("ptz37g@example.com", "JA37G00003");
        LiveControlFragment page = (LiveControlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container);
        page.setAudioEnabled(true);
        // setAudioEnabled adds the key to the bar's list; the bar shows it at its next refresh.
        ((RecyclerView) screen.findViewById(R.id.l8)).getAdapter().notifyDataSetChanged();
        TestCameras.idleFor(500);
        assertTrue("the PTZ page and its zoom-focus panel show", screen.findViewById(R.id.B8).isShown() && screen.findViewById(R.id.A9).isShown());

        TestCameras.tap(((RecyclerView) screen.findViewById(R.id.m8)).getChildAt(1));
        TestCameras.idleFor(300);
        assertTrue("the sound is on", player.isSoundOn());
        TestCameras.tap(screen.findViewById(R.id.D9));
        TestCameras.idleFor(300);
        assertEquals("the camera zooms in", 3, StandInCameras.get("JA37G00003").getPtzCommands().get(0).command);
        RecyclerView bottom = screen.findViewById(R.id.H9);
        TestCameras.tap(bottom.getChildAt(bottom.getChildCount() - 1));
        TestCameras.idleFor(300);
        assertFalse("adjust folds the panel", screen.findViewById(R.id.A9).isShown());
    }

    @Test
    public void aFingerOnTheSnapshotKeyWritesOnePictureAndShowsIt() throws Exception {
        open("shot31e@example.com", "JA31E00002");

        TestCameras.tap(((RecyclerView) screen.findViewById(R.id.m8)).getChildAt(0));
        TestCameras.idleFor(500);
        String[] saved = new java.io.File(FileUtils.getImagePath("")).list();
        assertEquals(1, saved == null ? 0 : saved.length);
        assertTrue("the page shows the picture taken", screen.findViewById(R.id.display_screenshot_snv).isShown());
    }
}
