package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo camera's landscape PTZ page (PTZControl4LandFragment) as a finger meets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DemoLandscapePtzByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    /** The demo camera's page turned to landscape by the full-screen key, its PTZ key tapped. */
    private static PTZControl4LandFragment openLandscapePtz(String account, String uid) throws Exception {
        return openPtz(DemoLandscapeByFingerTest.openLandscape(account, uid));
    }

    private static PTZControl4LandFragment openPtz(CommonDisplayActivityV3 screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        LiveControl4LandFragment land = (LiveControl4LandFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_float_container);
        // The display-state presenter's answer for a camera with PTZ (hidePtzButton), given as it gives it.
        land.hidePtzButton();
        RecyclerView top = screen.findViewById(R.id.display_function_control_land_rv);
        top.getAdapter().notifyDataSetChanged();
        DemoLandscapeByFingerTest.layout(root);

        TestCameras.tap(top.getLayoutManager().findViewByPosition(top.getAdapter().getItemCount() - 1));
        TestCameras.idleFor(500);
        PTZControl4LandFragment ptz = (PTZControl4LandFragment) land.getChildFragmentManager().findFragmentByTag(PTZControl4LandFragment.class.getSimpleName());
        assertNotNull("the PTZ key opens the landscape PTZ page", ptz);
        DemoLandscapeByFingerTest.layout(root);
        View pad = screen.findViewById(R.id.y8);
        if (!pad.isShown()) {
            // The controls hide with the float page; a tap on the picture shows them again.
            TestCameras.tap(screen.getSurfaceView());
            TestCameras.idleFor(500);
            DemoLandscapeByFingerTest.layout(root);
        }
        assertTrue("its pad and row show", pad.isShown() && screen.findViewById(R.id.x8).isShown());
        return ptz;
    }

    /**
     * A finger put on the pad's centre, moved half the pad's width to the right (1) or left (-1)
     * and held while the check runs, then lifted.
     */
    private static void holdOnPad(PTZControl4LandFragment ptz, int direction, Runnable whileHeld) {
        View root = ptz.requireActivity().getWindow().getDecorView();
        View bg = ptz.requireView().findViewById(R.id.jv_bg_two_iv);
        int[] at = new int[2];
        bg.getLocationInWindow(at);
        float x = at[0] + bg.getWidth() / 2f, y = at[1] + bg.getHeight() / 2f;
        float toX = x + direction * bg.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        TestCameras.idleFor(300);
        whileHeld.run();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, toX, y, 0));
        TestCameras.idleFor(300);
    }

    @Test
    public void theLandscapePtzKeyOpensThePadWhoseDragTurnsTheCamera() throws Exception {
        PTZControl4LandFragment ptz = openLandscapePtz("ptz33a@example.com", "JA33A00041");
        holdOnPad(ptz, -1, () -> { });
        List<StandInCamera.PtzCommand> moves = StandInCameras.get("JA33A00041").getPtzCommands();
        assertEquals("the camera turns left", 11, moves.get(moves.size() - 2).command);
    }

    @Test
    public void aFingerHeldOnThePadsRightLightsTheRightArrowAndTurnsTheCameraRight() throws Exception {
        PTZControl4LandFragment ptz = openLandscapePtz("ptz33b@example.com", "JA33A00044");
        ImageView right = ptz.requireView().findViewById(R.id.jv_real_move_right_iv);
        holdOnPad(ptz, 1, () -> assertEquals(R.mipmap.remote_right_selected, shadowOf(right.getDrawable()).getCreatedFromResId()));
        List<StandInCamera.PtzCommand> moves = StandInCameras.get("JA33A00044").getPtzCommands();
        assertEquals("the camera turns right", 12, moves.get(moves.size() - 2).command);
    }

    @Test
    public void withTheFocusSwitchOnThePtzRowKeepsOnlyItsCloseKeyAsInPortrait() throws Exception {
        CommonDisplayActivityV3 screen = DemoLandscapeByFingerTest.openLandscape("lock33a@example.com", "JA33A00043");
        // The PTZ settings page's focus switch (X35DevSettingPtzVM.setFocusOnOff) saves this.
        DeviceManager.getInstance().findDeviceByUid("JA33A00043").getDevice().getChannel(0).getPtzController().setFocusZoom(true);
        openPtz(screen);
        List<Integer> keys = new ArrayList<>();
        for (FunctionViewInfo info : ((DisplayFunctionRecyclerAdapter) ((RecyclerView) screen.findViewById(R.id.x8)).getAdapter()).getFunctionInfos()) {
            keys.add(info.getKey());
        }
        assertEquals("the close key and a blank, as the portrait rows (45, 0)", List.of(46, 0), keys);
    }

    @Test
    public void thePresetPanelsKeysStoreAndCallAPresetAndBackTurnsToPortrait() throws Exception {
        PTZControl4LandFragment ptz = openLandscapePtz("preset33a@example.com", "JA33A00042");
        FragmentActivity screen = ptz.requireActivity();
        View root = screen.getWindow().getDecorView();
        RecyclerView row = screen.findViewById(R.id.x8);
        TestCameras.tap(row.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(500);
        DemoLandscapeByFingerTest.layout(root);
        assertTrue("the preset key opens the preset panel", screen.findViewById(R.id.display_ptz_preset_root_ll).isShown());

        TestCameras.tap(screen.findViewById(R.id.md_p_t_z_preset_fragment_click5845));
        TestCameras.idleFor(300);
        DemoLandscapeByFingerTest.layout(root);
        EditText number = screen.findViewById(R.id.display_ptz_convenient_preset_num_edt);
        number.setText("3");
        TestCameras.tap(screen.findViewById(R.id.display_ptz_convenient_preset_setting_tv));
        number.setText("3");
        TestCameras.tap(screen.findViewById(R.id.display_ptz_convenient_preset_call_tv));
        TestCameras.idleFor(300);
        assertEquals("preset 3 is stored (slot 2)", List.of(2), StandInCameras.get("JA33A00042").getPresets());
        assertEquals("and called", 2, StandInCameras.get("JA33A00042").getPresetCalled());

        TestCameras.tap(screen.findViewById(R.id.title_back_fl));
        TestCameras.idleFor(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        screen.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(800);
        Fragment portrait = screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container);
        Fragment portraitPtz = portrait.getChildFragmentManager().findFragmentByTag(PTZControlFragment.class.getSimpleName());
        Fragment portraitPreset = portraitPtz.getChildFragmentManager().findFragmentByTag(PTZPresetFragment.class.getSimpleName() + "#1");
        assertTrue("the portrait PTZ page shows the preset panel, as it was open", portraitPreset.requireView().isShown());
    }

    @Test
    public void aPresetNumberTooLongForAnIntIsToldOutOfRangeAndCallsNothing() throws Exception {
        PTZControl4LandFragment ptz = openLandscapePtz("preset33a@example.com", "JA33A00042");
        FragmentActivity screen = ptz.requireActivity();
        View root = screen.getWindow().getDecorView();
        RecyclerView row = screen.findViewById(R.id.x8);
        TestCameras.tap(row.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(500);
        DemoLandscapeByFingerTest.layout(root);
        TestCameras.tap(screen.findViewById(R.id.md_p_t_z_preset_fragment_click5845));
        TestCameras.idleFor(300);
        DemoLandscapeByFingerTest.layout(root);
        EditText number = screen.findViewById(R.id.display_ptz_convenient_preset_num_edt);
        number.setText("12345678901");
        TestCameras.tap(screen.findViewById(R.id.display_ptz_convenient_preset_call_tv));
        TestCameras.idleFor(300);
        assertEquals(screen.getString(ResourceIds.preset_number_out_of_range), ShadowToast.getTextOfLatestToast());
        assertEquals("no preset is called", -1, StandInCameras.get("JA33A00042").getPresetCalled());
    }
}
