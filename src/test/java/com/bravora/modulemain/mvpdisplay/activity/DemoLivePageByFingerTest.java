package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFNKFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.PTZControlFragment;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The demo centre's live page (CommonDisplayActivityV3 with LiveControlFragment) as a finger
 * meets it: taps at the keys' centres, through the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DemoLivePageByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    /** The page as the demo centre opens it (DemoPresenter.showDemoDetail's extras), its picture up. */
    public static CommonDisplayActivityV3 open(String account, String uid) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Shop");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDisplayActivityV3.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 11);
        intent.putExtra("return_pre_page", true);
        CommonDisplayActivityV3 screen = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1000);
        return screen;
    }

    @Test
    public void aFingerOnBackLeavesThePageToTheDemoCentre() throws Exception {
        CommonDisplayActivityV3 screen = open("back31@example.com", "JA31000021");

        TestCameras.tap(screen.findViewById(R.id.title_back_fl));
        TestCameras.idleFor(500);
        assertTrue("back leaves the page", screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aFingerOnThePtzKeyOpensThePtzPadWhoseDragTurnsTheCamera() throws Exception {
        CommonDisplayActivityV3 screen = open("ptz31@example.com", "JA31000022");
        LiveControlFragment page = (LiveControlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container);
        // The display presenter's answer for a camera with PTZ (the PTZ key), then the play hook
        // that enables the keys (PlaybackDisplayView.setDeviceSize), as the presenters call them.
        page.setAudioEnabled(true);
        page.setDeviceSize(0, 2);
        RecyclerView more = screen.findViewById(R.id.l8);
        // setAudioEnabled adds the key to the bar's list; the bar shows it at its next refresh.
        more.getAdapter().notifyDataSetChanged();
        TestCameras.idleFor(500);
        // For a camera with PTZ the page opens the PTZ page by itself (reopenPtzPanel, 200 ms on);
        // a finger on its close key (45, the top row's first) gives the function rows back.
        RecyclerView top = screen.findViewById(R.id.L9);
        TestCameras.tap(top.getChildAt(0));
        TestCameras.idleFor(500);
        assertFalse("the close key closes the PTZ page", screen.findViewById(R.id.B8).isShown());

        TestCameras.tap(more.getChildAt(more.getChildCount() - 1));
        TestCameras.idleFor(500);
        PTZControlFragment ptz = (PTZControlFragment) page.getChildFragmentManager().findFragmentByTag(PTZControlFragment.class.getSimpleName());
        assertNotNull("the PTZ key opens the PTZ page", ptz);
        assertTrue("its pad and the zoom-focus panel show", screen.findViewById(R.id.M9).isShown() && screen.findViewById(R.id.A9).isShown());

        // The panel lies below the pad: a finger on zoom-in (D9) zooms in (move 3), a finger
        // dragged from the pad's centre to the left turns the camera left (move 11), and the
        // bottom row's adjust key (54, its last) folds the panel away and moves nothing.
        TestCameras.tap(screen.findViewById(R.id.D9));
        View pad = screen.findViewById(R.id.jv_bg_two_iv);
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        float x = at[0] + pad.getWidth() / 2f, y = at[1] + pad.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = screen.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - pad.getWidth() / 2f, y, 0));
        TestCameras.idleFor(500);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x - pad.getWidth() / 2f, y, 0));
        TestCameras.idleFor(500);
        RecyclerView bottom = screen.findViewById(R.id.H9);
        TestCameras.tap(bottom.getChildAt(bottom.getChildCount() - 1));
        TestCameras.idleFor(500);
        assertFalse("adjust folds the panel", screen.findViewById(R.id.A9).isShown());
        List<StandInCamera.PtzCommand> moves = StandInCameras.get("JA31000022").getPtzCommands();
        assertEquals("two moves, each started and stopped", 4, moves.size());
        assertEquals("the camera zooms in", 3, moves.get(0).command);
        assertEquals("the camera turns left", 11, moves.get(2).command);
        // The page's play log (sent as the page closes) counts the two PTZ moves (PTZCtrlNum).
        assertEquals(2, ((LivePlaybackLog) screen.getPlayLogger()).getContent(false).get("PTZCtrlNum"));

        // The top row's speed key (51, its last) opens the speed choice; slow (3) is the log's PTZRate.
        RecyclerView top2 = screen.findViewById(R.id.L9);
        TestCameras.tap(top2.getChildAt(top2.getChildCount() - 1));
        TestCameras.idleFor(500);
        View speeds = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestCameras.tap(byText(speeds, "ptz_speed_slow"));
        TestCameras.tap(byText(speeds, "OK"));
        TestCameras.idleFor(500);
        assertEquals(3, ((LivePlaybackLog) screen.getPlayLogger()).getContent(false).get("PTZRate"));
        // The pick reaches the camera, and the dialog left the pad as it was: a drag up tilts up (14).
        assertEquals(3, StandInCameras.get("JA31000022").getOption("ptzManager", "PtzSpeed"));
        pad.getLocationInWindow(at);
        x = at[0] + pad.getWidth() / 2f;
        y = at[1] + pad.getHeight() / 2f;
        t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 1, y - pad.getHeight() / 2f, 0));
        TestCameras.idleFor(500);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x - 1, y - pad.getHeight() / 2f, 0));
        TestCameras.idleFor(500);
        assertEquals("the camera tilts up", 14, StandInCameras.get("JA31000022").getPtzCommands().get(4).command);
        // The player's connect report for channel 0, as the page gets it, sends the camera to no preset.
        page.onConnectState(true, 0, 0);
        assertEquals(6, StandInCameras.get("JA31000022").getPtzCommands().size());

        // The play hook left the preset key (48, the bottom row's first) on: it opens the presets.
        TestCameras.tap(bottom.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(500);
        assertTrue("the preset key opens the preset panel", screen.findViewById(R.id.Z9).isShown());
    }

    /** The portrait PTZ page's preset panel writes its rows (the add row "+" at least) in a colour that shows. */
    @Test
    public void thePortraitPresetPanelsRowsAreWrittenInAColourThatShows() throws Exception {
        CommonDisplayActivityV3 screen = open("rows31@example.com", "JA31000024");
        LiveControlFragment page = (LiveControlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container);
        // The display presenter's answer for a camera with PTZ, then the play hook, as in the PTZ key's case.
        page.setAudioEnabled(true);
        page.setDeviceSize(0, 2);
        ((RecyclerView) screen.findViewById(R.id.l8)).getAdapter().notifyDataSetChanged();
        TestCameras.idleFor(500);
        RecyclerView bottom = screen.findViewById(R.id.H9);
        TestCameras.tap(bottom.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(500);
        View panel = screen.findViewById(R.id.Z9);
        assertTrue("the preset key opens the preset panel", panel.isShown());
        RecyclerView rows = panel.findViewById(R.id.display_ptz_normal_preset_rv);
        TextView name = (TextView) byText(rows, "+");
        assertNotNull("the add row shows", name);
        assertTrue("its name is not transparent", android.graphics.Color.alpha(name.getCurrentTextColor()) > 0);
    }

    /**
     * The light key (9) opens the light-mode menu on the nine-patch mipmap m (showLightModeWindow
     * reads its chunk, which the native graphics check as a device does), and the mode picked is the
     * stream's.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLightKeyOpensItsMenuAndTheModePickedIsTheStreams() throws Exception {
        CommonDisplayActivityV3 screen = open("light51@example.com", "JA51000001");
        RecyclerView main = screen.findViewById(R.id.q8);
        AbstractPlayer player = DeviceManager.getInstance().findDeviceByUid("JA51000001").getDevice().getPlayers(screen.getSurfaceView().hashCode()).get(0);
        assertEquals(1, player.getProperties().getValue("PROP_STREAM_MODE", 0));

        TestCameras.tap(main.getChildAt(1));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the light menu shows", menu != null && menu.isShowing());
        TestCameras.tap(((ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(1)).getChildAt(1));
        assertEquals(0, player.getProperties().getValue("PROP_STREAM_MODE", 0));
    }

    /**
     * Under a brand whose me.json sets FNKStyle, the page's key 9 opens the image-mode menu on the
     * nine-patch mipmap popup_window_bg (showImageModeWindow reads its chunk).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void underTheFnkStyleKey9OpensTheImageModeMenu() throws Exception {
        JAODMManager.mJAODMManager.getJaMe().setFNKStyle(true);
        try {
            CommonDisplayActivityV3 screen = open("fnk51@example.com", "JA51000003");
            // The play hook that enables the keys (PlaybackDisplayView.setDeviceSize), as the presenter calls it.
            ((LiveControlFNKFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container)).setDeviceSize(0, 2);
            TestCameras.idleFor(300);

            TestCameras.tap(((RecyclerView) screen.findViewById(R.id.q8)).getChildAt(1));
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue("the image-mode menu shows", menu != null && menu.isShowing());
        } finally {
            JAODMManager.mJAODMManager.getJaMe().setFNKStyle(false);
        }
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
