package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.mvpdisplay.activity.DemoLivePageByFingerTest;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The demo live page's landscape page (LiveControl4LandFragment) as a finger meets it: its record and sound keys, and its keys after they hid themselves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DemoLandscapeByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    /**
     * Signs in with a demo camera, opens its live page and turns it to landscape by the float
     * page's full-screen key (the turn comes as the system gives it).
     */
    static CommonDisplayActivityV3 openLandscape(String account, String uid) throws Exception {
        // The user has let the app keep pictures and videos (the record key asks before recording).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        CommonDisplayActivityV3 screen = DemoLivePageByFingerTest.open(account, uid);
        // The play hook that enables the keys (PlaybackDisplayView.setDeviceSize), as the presenter calls it.
        ((LiveControlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container)).setDeviceSize(0, 2);
        TestCameras.idleFor(300);

        View full = screen.findViewById(R.id.display_float_full_screen_iv);
        if (!full.isShown()) {
            // The float keys hid themselves on an earlier page; a tap on the picture shows them.
            TestCameras.tap(screen.getSurfaceView());
            TestCameras.idleFor(300);
        }
        TestCameras.tap(full);
        TestCameras.idleFor(500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        screen.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);
        layout(screen.getWindow().getDecorView());
        return screen;
    }

    /** The record key's place in the row (the definition key 10 comes before it where the camera has one). */
    static int recordAt(LiveControl4LandFragment land, RecyclerView top) {
        return ((DisplayFunctionRecyclerAdapter) top.getAdapter()).getFunctionInfos().indexOf(land.functionManager.getInfo(31));
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1600, 720);
        TestCameras.idleFor(300);
    }

    @Test
    public void aFingerOnTheLandscapeRecordKeyBelowTheTitleStartsARecording() throws Exception {
        CommonDisplayActivityV3 screen = openLandscape("land31@example.com", "JA31000031");
        LiveControl4LandFragment land = (LiveControl4LandFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_float_container);
        RecyclerView top = screen.findViewById(R.id.display_function_control_land_rv);
        View record = top.getLayoutManager().findViewByPosition(recordAt(land, top));
        Rect key = new Rect(), title = new Rect();
        record.getGlobalVisibleRect(key);
        screen.findViewById(R.id.title_fl).getGlobalVisibleRect(title);
        assertTrue("the key shows below the title bar: " + key + " " + title, key.width() > 0 && key.top >= title.bottom);
        assertFalse(land.functionManager.getInfo(31).isPressed());

        TestCameras.tap(record);
        TestCameras.idleFor(500);
        assertTrue("the record key starts a recording", land.functionManager.getInfo(31).isPressed());
    }

    @Test
    public void aFingerOnTheLandscapeSoundKeyTurnsTheSoundOnAndOff() throws Exception {
        CommonDisplayActivityV3 screen = openLandscape("sound33e@example.com", "JA33E00031");
        DevicePlayer player = (DevicePlayer) DeviceManager.getInstance().findDeviceByUid("JA33E00031").getDevice()
                .getPlayers(screen.getSurfaceView().hashCode()).get(0);
        RecyclerView top = screen.findViewById(R.id.display_function_control_land_rv);

        // The top row's first key is the sound key.
        TestCameras.tap(top.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(300);
        assertTrue("the sound is on", player.isSoundOn());
        TestCameras.tap(top.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(300);
        assertFalse("the sound is off", player.isSoundOn());
    }

    @Test
    public void aTapOnThePictureBringsTheHiddenLandscapeKeysBack() throws Exception {
        CommonDisplayActivityV3 screen = openLandscape("keys33c@example.com", "JA33C00031");
        RecyclerView top = screen.findViewById(R.id.display_function_control_land_rv);

        // The float page's hide timer (5 s, on its own thread) hides the keys.
        for (long end = System.currentTimeMillis() + 8000; top.isShown() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            TestCameras.idleFor(100);
        }
        assertFalse("the keys hide themselves", top.isShown());

        TestCameras.tap(screen.getSurfaceView());
        TestCameras.idleFor(500);
        assertTrue("a tap on the picture shows the keys again", top.isShown());
        layout(screen.getWindow().getDecorView());
        LiveControl4LandFragment land = (LiveControl4LandFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_float_container);
        TestCameras.tap(top.getLayoutManager().findViewByPosition(recordAt(land, top)));
        TestCameras.idleFor(500);
        assertTrue("the record key starts a recording", land.functionManager.getInfo(31).isPressed());
    }

    /**
     * The "more" key (10, the row's second) opens the decoder menu on the nine-patch mipmap
     * popup_background; the hardware decoder picked is kept (the settings' hardware decoding) and said.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerOnTheMoreKeyOpensTheDecoderMenuAndTheDecoderPickedIsKept() throws Exception {
        CommonDisplayActivityV3 screen = openLandscape("more51@example.com", "JA51000002");
        RecyclerView top = screen.findViewById(R.id.display_function_control_land_rv);
        assertEquals(10, ((DisplayFunctionRecyclerAdapter) top.getAdapter()).getFunctionInfos().get(1).getKey());

        TestCameras.tap(top.getLayoutManager().findViewByPosition(1));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the decoder menu shows", menu != null && menu.isShowing());
        TestCameras.tap(((ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(1)).getChildAt(0));
        assertEquals(screen.getString(ResourceIds.decoder_hard_switched), ShadowToast.getTextOfLatestToast());
        assertTrue(new PreferenceStore(screen, "setting").isHWDecoderEnabled());
    }
}
