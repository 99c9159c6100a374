package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.ResourceIds;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live page's keys as a finger meets them: taps at their centres, dispatched through the window
 * of the display screen the device list opens (layouts x35_common_display_activity, q2, b2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class X35LivePageByFingerTest {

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

    private static X35CommonDisplayActivity pictureUp(String account, String uid) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Hall");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        X35CommonDisplayActivity screen = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        return screen;
    }

    /** A finger's tap at the view's centre, through the window. */
    private static void tap(X35CommonDisplayActivity screen, View key) {
        int[] at = new int[2];
        key.getLocationInWindow(at);
        float x = at[0] + key.getWidth() / 2f;
        float y = at[1] + key.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestCameras.idleFor(500);
    }

    @Test
    public void aFingerTurnsTheSoundOffAndOnAndTalksWithTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35CommonDisplayActivity screen = pictureUp("finger@example.com", "JA20000090");
        DevicePlayer player = TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000090"), screen.getSurfaceView());
        TestCameras.idleFor(1000);
        // The top bar's first key is the sound key (X35LiveControlFragment.initFunctionLists).
        View sound = ((RecyclerView) screen.findViewById(R.id.r8)).getChildAt(0);
        boolean on = player.isHidden();

        tap(screen, sound);
        assertTrue("the sound key takes the finger", on != player.isHidden());
        tap(screen, sound);
        assertTrue(on == player.isHidden());

        // Frames come only as the clock moves: the talk wave pulses without end once the call is up.
        ShadowChoreographer.setPaused(true);
        tap(screen, screen.findViewById(R.id.qx));
        TestCameras.idleFor(1000);
        assertTrue("the talk key calls the camera", StandInCameras.get("JA20000090").isTalking(0));
        tap(screen, screen.findViewById(R.id.ox));
        TestCameras.idleFor(1000);
        assertFalse("the hang-up key ends the call", StandInCameras.get("JA20000090").isTalking(0));
    }

    @Test
    public void aFingerOnThePlaybackTabOpensThePlaybackPageAndItsLiveTabComesBack() throws Exception {
        X35CommonDisplayActivity screen = pictureUp("tab@example.com", "JA20000091");
        TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000091"), screen.getSurfaceView());
        TestCameras.idleFor(1000);

        tap(screen, screen.findViewById(R.id.c9));
        TestCameras.idleFor(2000);
        View timeBar = screen.findViewById(R.id.timeBar2);
        assertTrue("the playback page shows its time bar", timeBar != null && timeBar.isShown());
        assertFalse(screen.findViewById(R.id.U8).isShown());

        tap(screen, screen.findViewById(R.id.recording_local));
        TestCameras.idleFor(1000);
        assertTrue("the live page is back", screen.findViewById(R.id.U8).isShown());
    }

    /** A finger put down at the pad's centre, moved to its edge towards (dx, dy) and lifted, through the window. */
    private static void drag(X35CommonDisplayActivity screen, View pad, float dx, float dy) {
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        float x = at[0] + pad.getWidth() / 2f;
        float y = at[1] + pad.getHeight() / 2f;
        float tx = x + dx * pad.getWidth() / 2f;
        float ty = y + dy * pad.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, tx, ty, 0));
        TestCameras.idleFor(200);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, tx, ty, 0));
        TestCameras.idleFor(500);
    }

    @Test
    public void aFingerDraggedOnThePadTurnsTheCameraThatWay() throws Exception {
        X35CommonDisplayActivity screen = pictureUp("pad@example.com", "JA20000092");
        StandInCamera stand = StandInCameras.get("JA20000092").setOption("CapabilitySet", "Ptz", true);
        TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000092"), screen.getSurfaceView());
        TestCameras.idleFor(1000);
        View pad = screen.findViewById(R.id.M9);
        assertTrue(pad.isShown());

        drag(screen, pad, -1f, 0.05f);
        drag(screen, pad, 0.05f, -1f);
        drag(screen, pad, 1f, 0.05f);
        // The moves started (RealPtzController's codes: 11 left, 14 up, 12 right); the pad's picture
        // F9 fills the pad at whatever size layoutPtzSensor gives it.
        List<Integer> started = new ArrayList<>();
        for (StandInCamera.PtzCommand command : stand.getPtzCommands()) {
            if (command.action == 0) {
                started.add(command.command);
            }
        }
        assertEquals(Arrays.asList(11, 14, 12), started);
    }

    @Test
    public void aFingerDraggedRightAndALittleUpTurnsTheCameraRight() throws Exception {
        X35CommonDisplayActivity screen = pictureUp("padtilt@example.com", "JA20000099");
        StandInCamera stand = StandInCameras.get("JA20000099").setOption("CapabilitySet", "Ptz", true);
        TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000099"), screen.getSurfaceView());
        TestCameras.idleFor(1000);

        // 320 degrees: 40 degrees above the right axis, nearer right than up.
        drag(screen, screen.findViewById(R.id.M9), 0.766f, -0.643f);
        assertEquals("the camera turns right", 12, stand.getPtzCommands().get(0).command);
    }

    /** The user lets the app at the pictures and videos, on a mounted card with room. */
    public static void storageReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
    }

    @Test
    public void aFingerOnTheSnapshotKeySavesThePictureAndShowsIt() throws Exception {
        storageReady();
        X35CommonDisplayActivity screen = pictureUp("shot@example.com", "JA20000093");
        TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000093"), screen.getSurfaceView());
        TestCameras.idleFor(1000);

        // The top bar's second key is the snapshot key.
        tap(screen, ((RecyclerView) screen.findViewById(R.id.r8)).getChildAt(1));
        TestCameras.idleFor(500);
        String[] saved = new java.io.File(com.bravora.commonutils.utils.FileUtils.getImagePath("")).list();
        assertEquals(1, saved == null ? 0 : saved.length);
        assertTrue("the page shows the picture taken", screen.findViewById(R.id.oa).isShown());
    }

    @Test
    public void whileTheRecordKeyRecordsTheClockCountsTheSecondsRecorded() throws Exception {
        storageReady();
        X35CommonDisplayActivity screen = pictureUp("clock@example.com", "JA20000189");
        TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000189"), screen.getSurfaceView());
        TestCameras.idleFor(1000);

        // The top bar's third key is the record key; the camera reports each second it records.
        tap(screen, ((RecyclerView) screen.findViewById(R.id.r8)).getChildAt(2));
        TestCameras.idleFor(3000);
        TextView clock = screen.findViewById(R.id.display_float_recordStatus_tv);
        assertTrue("the clock shows while recording", clock.isShown());
        assertEquals("00:00:03", clock.getText().toString());
    }

    @Test
    public void aCameraWithLightControlHasTheNightVisionKeyInMore() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("night69@example.com", "JA20000190", "Hall");
        TestCameras.makeReachable(camera);
        // The camera turns to night vision by itself (auto, night, daylight), set to night.
        StandInCameras.get("JA20000190").setOption("ledPwm", "LightModes", new org.json.JSONArray().put("auto").put("night").put("daylight"))
                .setOption("ledPwm", "CurrentLightMode", "night").setOption("ledPwm", "LightMode", "night");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class)
                .putExtra("uid_key", "JA20000190").putExtra("channel", 0).putExtra("from", 4);
        X35CommonDisplayActivity screen = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(2000);

        Dialog more = moreDialog(screen);
        RecyclerView moreKeys = more.findViewById(R.id.display_more_menu_more);
        List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) moreKeys.getAdapter()).getFunctionInfos();
        assertTrue("the night vision key (136)", keys.stream().anyMatch(info -> info.getKey() == 136));
        assertTrue("the key names the camera's mode", texts(moreKeys).contains("[" + screen.getString(ResourceIds.LIGHT_MODE_NIGHT) + "]"));

        // A finger on it, the night vision page: auto (its first mode's row) chosen, back: the key names auto.
        TestCameras.tap(moreKeys.getChildAt(keys.indexOf(keys.stream().filter(info -> info.getKey() == 136).findFirst().get())));
        android.app.Activity nightPage = Robolectric.buildActivity(com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.tap(((RecyclerView) nightPage.findViewById(R.id.setting_recycler_view)).getChildAt(2));
        TestCameras.idleFor(1000);
        nightPage.finish();
        assertEquals("auto", StandInCameras.get("JA20000190").getOption("ledPwm", "LightMode"));
        assertTrue(texts(moreKeys).contains("[" + screen.getString(ResourceIds.LIGHT_MODE_AUTO) + "]"));
    }

    /** A camera of one channel with the smart light (its light device and notify type in ModeSetting), set to light: the key names light at its first show. */
    @Test
    public void aOneChannelSmartLightCamerasNightVisionKeyNamesItsModeTheFirstTime() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("smart76@example.com", "JA20007601", "Yard");
        TestCameras.makeReachable(camera);
        StandInCameras.get("JA20007601").setOption("ledPwm", "LightModes", new org.json.JSONArray().put("smart").put("light").put("ir").put("night").put("daylight"))
                .setOption("ledPwm", "CurrentLightMode", "light").setOption("ledPwm", "LightMode", "light")
                .setOption("ModeSetting", "LightDevice", true).setOption("ModeSetting", "LightNotifyType", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class)
                .putExtra("uid_key", "JA20007601").putExtra("channel", 0).putExtra("from", 4);
        X35CommonDisplayActivity screen = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(2000);

        RecyclerView moreKeys = moreDialog(screen).findViewById(R.id.display_more_menu_more);
        assertTrue(texts(moreKeys), texts(moreKeys).contains("[" + screen.getString(ResourceIds.LIGHT_MODE_LIGHT) + "]"));
    }

    /** The texts shown under the view. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder shown = new StringBuilder();
        for (int k = 0; view instanceof android.view.ViewGroup && k < ((android.view.ViewGroup) view).getChildCount(); k++) {
            shown.append(texts(((android.view.ViewGroup) view).getChildAt(k)));
        }
        return shown.toString();
    }

    /** The screen turned to landscape by landscapeRow. */
    private X35CommonDisplayActivity landScreen;

    /** The camera's screen with its picture up, turned to landscape: the landscape page's key row (148, 31, 25, 28, 151). */
    private RecyclerView landscapeRow(String account, String uid) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Hall");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class)
                .putExtra("uid_key", uid).putExtra("channel", 0).putExtra("from", 4);
        ActivityController<X35CommonDisplayActivity> controller = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup();
        landScreen = controller.get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, landScreen.getSurfaceView());
        TestCameras.idleFor(1000);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        RecyclerView row = null;
        for (Fragment page : landScreen.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35LiveControl4LandFragment && page.getUserVisibleHint()) {
                row = page.getView().findViewById(R.id.r8);
            }
        }
        TestCameras.awaitKey(row.getChildAt(0));
        return row;
    }

    /** Turned to landscape, the snapshot key (25) saves the picture, and the screen says so and shows it, as in portrait. */
    @Test
    public void turnedToLandscapeTheSnapshotKeySavesThePictureAndShowsIt() throws Exception {
        storageReady();
        RecyclerView row = landscapeRow("shotland@example.com", "JA20000097");

        tap(landScreen, row.getChildAt(2));
        TestCameras.idleFor(500);
        String[] saved = new java.io.File(com.bravora.commonutils.utils.FileUtils.getImagePath("")).list();
        assertEquals(1, saved == null ? 0 : saved.length);
        assertEquals(landScreen.getString(ResourceIds.Z0), ShadowToast.getTextOfLatestToast());
        assertTrue("the screen shows the picture taken", landScreen.findViewById(R.id.oa).isShown());
    }

    /** Turned to landscape, the keep-aspect switch (148) turns on and off again, and the habit saved follows it. */
    @Test
    public void turnedToLandscapeTheKeepAspectKeyTurnsOnAndOff() throws Exception {
        RecyclerView row = landscapeRow("aspect@example.com", "JA20000098");
        FunctionViewInfo aspect = ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos().get(0);
        android.content.SharedPreferences habits = RuntimeEnvironment.getApplication().getSharedPreferences("habit_key", 0);

        tap(landScreen, row.getChildAt(0));
        assertTrue("148 pressed, saved on", aspect.getKey() == 148 && aspect.isPressed() && habits.getBoolean("tracking_enabled", false));
        tap(landScreen, row.getChildAt(0));
        assertFalse("148 off, saved off", aspect.isPressed() || habits.getBoolean("tracking_enabled", true));
    }

    /** The more key (118) ends the bottom row: a finger swipes the row twice to bring it in, then taps it. */
    private static Dialog moreDialog(X35CommonDisplayActivity screen) {
        RecyclerView bottom = screen.findViewById(R.id.n8);
        drag(screen, bottom, -1f, 0f);
        drag(screen, bottom, -1f, 0f);
        tap(screen, bottom.getChildAt(bottom.getChildCount() - 1));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFingerOnMoreOpensTheSettingsAsksForAPasswordToShareAndARecordingHoldsBoth() throws Exception {
        storageReady();
        X35CommonDisplayActivity screen = pictureUp("more@example.com", "JA20000094");
        DevicePlayer player = TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000094"), screen.getSurfaceView());
        TestCameras.idleFor(1000);

        Dialog more = moreDialog(screen);
        assertTrue(more instanceof LiveMoreDialog && more.isShowing());
        TestCameras.tap(more.findViewById(R.id.display_more_menu_setup));
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(X35DevSettingSingleActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("JA20000094", settings.getStringExtra("uid_key"));

        // The camera has no password on the account: share asks for one first.
        TestCameras.tap(moreDialog(screen).findViewById(R.id.display_more_menu_share));
        Dialog password = ShadowDialog.getLatestDialog();
        assertTrue(password instanceof ConfirmDialog2 && password.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        password.dismiss();

        // While the record key's recording runs, settings shows the tip and opens nothing.
        tap(screen, ((RecyclerView) screen.findViewById(R.id.r8)).getChildAt(2));
        assertTrue("the record key records", player.supportsFeature(0));
        more = moreDialog(screen);
        TestCameras.tap(more.findViewById(R.id.display_more_menu_setup));
        assertEquals(screen.getString(ResourceIds.check_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(more.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFingerOnTheAlarmKeyFirstShowsTheAlarmTipAndDuringACallIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35CommonDisplayActivity screen = pictureUp("siren@example.com", "JA20000094");
        TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000094"), screen.getSurfaceView());
        TestCameras.idleFor(1000);
        // The bottom bar's third key is the alarm key (initFunctionLists: 112, 115, 103, 118).
        View alarm = ((RecyclerView) screen.findViewById(R.id.n8)).getChildAt(2);

        // The tips are on until the user has seen them: DevicePreviewPresenter asks showAlarmTips.
        tap(screen, alarm);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue("the alarm tip shows", tip instanceof ConfirmDialog2 && tip.isShowing());
        assertEquals(String.format(screen.getString(ResourceIds.Vt), "15"), ((ConfirmDialog2) tip).messageView.getText().toString());
        TestCameras.tap(((ConfirmDialog2) tip).cancelButton);
        assertFalse(tip.isShowing());

        // During a call the key is refused with a toast, no tip.
        ShadowChoreographer.setPaused(true);
        tap(screen, screen.findViewById(R.id.qx));
        TestCameras.idleFor(1000);
        assertTrue(StandInCameras.get("JA20000094").isTalking(0));
        tap(screen, alarm);
        assertEquals(screen.getString(ResourceIds.BA), ShadowToast.getTextOfLatestToast());
        assertFalse(tip.isShowing());
    }

    @Test
    public void aFingerOnThePasswordDialogsConfirmGoesBackToTheListAtThatCamera() throws Exception {
        X35CommonDisplayActivity screen = pictureUp("nopass@example.com", "JA20000095");
        TestCameras.pictureReady(com.dalvafen.modulelist.manager.DeviceManager.getInstance()
                .findDeviceByUid("JA20000095"), screen.getSurfaceView());
        TestCameras.idleFor(1000);

        // Sharing a camera without a password: the dialog's confirm key takes the user to the home
        // list at this camera (action 3), where its password is set.
        TestCameras.tap(moreDialog(screen).findViewById(R.id.display_more_menu_share));
        com.bravora.commonutils.dialog.ConfirmDialog2 password = (com.bravora.commonutils.dialog.ConfirmDialog2) ShadowDialog.getLatestDialog();
        TestCameras.tap(password.confirmView);
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity", list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("action", 0));
        assertEquals("JA20000095", list.getStringExtra("uid_key"));
    }
}
