package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.LiveControlFNKFragment;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * A panorama camera added by IP (device type 46) on the home list: a finger on its row's picture
 * opens CommonDisplayActivityV3, whose picture builds the panorama display modes from
 * PreviewPlayback.json. The home list shows the row at all only if the camera's display cache,
 * named after its encrypted uid, can be read (that of 192.168.1.64:10000 once held a "/"). The
 * page's live part is LiveControlFragment, LiveControl4LandFragment turned to landscape, and
 * LiveControlFNKFragment under the FNK style.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class IpPanoramaPageByRowTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    /**
     * Signs in with a panorama camera added by IP at that address, puts a finger on its home row's
     * picture and opens the page the tap starts, its picture up.
     */
    private static CommonDisplayActivityV3 openByRow(String account, String ip) throws Exception {
        return openByRow(account, ip, false);
    }

    /** The same with a PTZ camera (it reports CapabilitySet Ptz) where ptz is true. */
    private static CommonDisplayActivityV3 openByRow(String account, String ip, boolean ptz) throws Exception {
        String token = TestCloud.register(account, "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName(account);
        TestCloud.post("/user/privateStore", "method", "put", "access_token", token, "data",
                "{\"order\":[],\"convenient\":[],\"ipList\":[{\"device_id\":\"1765700000002\",\"eseeid\":\"" + ip + "\","
                        + "\"port\":\"10000\",\"nickname\":\"Porch\",\"user\":\"admin\",\"pwd\":\"\",\"devicetype\":46,\"channel_count\":1}]}");
        StandInCamera camera = StandInCameras.add(ip + ":10000", "");
        if (ptz) {
            camera.setOption("CapabilitySet", "Ptz", true);
        }
        DeviceManager.getInstance().reset();
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        View[] picture = new View[1];
        TestCloud.await(() -> (picture[0] = rowPicture(home)) != null);
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }

        TestCameras.tap(picture[0]);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CommonDisplayActivityV3.class.getName(), intent.getComponent().getClassName());
        CommonDisplayActivityV3 page = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid(ip + ":10000"), page.getSurfaceView());
        TestCameras.idleFor(1000);
        return page;
    }

    /**
     * The live page's snapshot key (24) on a phone without the media permissions asks for them (the
     * page's answer, LiveControlFragment.onRequestPermissionsResult, reads those three on API 33 and
     * up); once they are given, a finger on it saves the picture and says so.
     */
    @Test
    public void theSnapshotKeyAsksForThePhonesMediaPermissionsAndOnceGivenSavesThePicture() throws Exception {
        CommonDisplayActivityV3 page = openByRow("shot48@example.com", "192.168.1.70");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
        View key = ((RecyclerView) page.findViewById(R.id.m8)).getChildAt(0);
        TestCameras.tap(key);
        Intent asked = Shadows.shadowOf(page).getNextStartedActivity();
        assertArrayEquals(PermissionConstants.MEDIA_PERMISSIONS, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.MEDIA_PERMISSIONS);
        TestCameras.tap(key);
        TestCameras.idleFor(500);
        assertEquals(page.getString(ResourceIds.snapshot_toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A PTZ camera's page offers its PTZ key (21) on the second bar, as the first-commit
     * DisplayPresenter.applyInfraredState does for the PTZ support it keeps as "SupportPTZ"; a
     * finger on it shows the PTZ panel.
     */
    @Test
    public void aPtzCamerasPageOffersThePtzKeyAndAFingerOnItShowsThePanel() throws Exception {
        CommonDisplayActivityV3 page = openByRow("ptz89@example.com", "192.168.1.81", true);
        RecyclerView bar = page.findViewById(R.id.l8);
        List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) bar.getAdapter()).getFunctionInfos();
        int at = -1;
        for (int i = 0; i < keys.size(); i++) {
            at = keys.get(i).getKey() == 21 ? i : at;
        }
        assertTrue("the PTZ key is on the bar", at >= 0);
        TestCameras.tap(bar.getLayoutManager().findViewByPosition(at));
        assertTrue(page.findViewById(R.id.B8).isShown());
    }

    @Test
    public void aFingerOnThePanoramaRowsPictureOpensThePageAndItsPictureComes() throws Exception {
        CommonDisplayActivityV3 page = openByRow("pano34e@example.com", "192.168.1.64");

        assertFalse(page.isFinishing());
        assertTrue("the panorama's media keys show", page.findViewById(R.id.m8).isShown());
    }

    /**
     * A finger on the row's playback key opens the page on its card playback: the day's two
     * recordings are on the time bar (the card presenter's showEventList, the page's own
     * onEventListLoaded), and a drag of the bar onto the earlier one plays it from there.
     */
    @Test
    public void theRowsPlaybackKeyShowsTheDaysRecordingsAndADragOntoOnePlaysIt() throws Exception {
        CommonDisplayActivityV3 page = playbackByRowKey("pano41a@example.com").get();
        DateTimeBarViewV3 bar = page.findViewById(R.id.md_event_control_fragment_mDateTimeBar);
        assertEquals("the day's recordings are on the time bar", 2, blocks(bar));
        int latest = playbackTime(page);
        assertTrue("the latest one plays: " + (latest - today), latest >= today + 7200 && latest < today + 7800);
        TextView speed = page.findViewById(R.id.display_float_network_tv);
        assertNotEquals("the float page shows the stream's rate", "0KB/s", speed.getText().toString());

        dragBar(bar, bar.getCurrentTimeInSecond() - (today + 3900));
        TestCameras.idleFor(2000);
        int time = playbackTime(page);
        assertTrue("the recording dragged onto plays from there: " + (time - today), time > today + 3800 && time < today + 4000);
    }

    /**
     * The playback page turned to landscape, back to portrait and to landscape again: the landscape
     * page (EventControl4LandFragment) takes the time bar's recordings on its first showing, and on
     * its second (the screen shows it again by setShowing, which reaches its visibility body, the
     * page's setPlaybackVisible) its time bar is shown and a drag onto a recording plays it.
     */
    @Test
    public void turnedTwiceTheLandscapePagesBarHoldsTheRecordingsAndADragPlays() throws Exception {
        ActivityController<CommonDisplayActivityV3> controller = playbackByRowKey("pano41b@example.com");
        CommonDisplayActivityV3 page = controller.get();
        turn(controller, "+land", 1600, 720);
        DateTimeBarViewV3 land = page.findViewById(R.id.md_event_control4_land_fragment_mDateTimeBar);
        assertEquals("the landscape bar holds the day's recordings", 2, blocks(land));
        turn(controller, "+port", 720, 1600);
        turn(controller, "+land", 1600, 720);

        // The landscape page shows its bar again as the camera's answers come, in real time.
        TestCloud.await(() -> {
            TestCameras.idleFor(100);
            return land.isShown();
        });
        dragBar(land, land.getCurrentTimeInSecond() - (today + 3700));
        TestCameras.idleFor(2000);
        int time = playbackTime(page);
        assertTrue("the recording dragged onto plays: " + (time - today), time > today + 3600 && time < today + 3800);
    }

    /**
     * The camera's card in trouble: the playback page shows the card prompt, whose key asks the
     * cloud about the camera's service (DevicePlaybackPresenter.loadMore); the cloud does not know
     * a camera added by IP, and the page says so.
     */
    @Test
    public void aCardInTroubleShowsItsPromptWhoseKeyAsksTheCloud() throws Exception {
        card = "exception";
        ActivityController<CommonDisplayActivityV3> controller = playbackByRowKey("pano38c@example.com");
        CommonDisplayActivityV3 page = controller.get();
        View key = page.findViewById(R.id.play_tip_btn);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return key.isShown();
        });

        // The panorama page's mobile-data notice (EL) may be the latest toast before the answer's.
        String unknown = page.getString(ResourceIds.defaultErrorText);
        TestCameras.tap(key);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return unknown.equals(ShadowToast.getTextOfLatestToast());
        });
        controller.pause().stop().destroy();
    }

    /**
     * On the playback page a finger on the previous-day key shows yesterday, and one on the
     * next-day key (its own picture, not turned) today again with its two recordings.
     */
    @Test
    public void theNextDayKeyBringsTodayBackAfterThePreviousDayKey() throws Exception {
        ActivityController<CommonDisplayActivityV3> controller = playbackByRowKey("pano41c@example.com");
        CommonDisplayActivityV3 page = controller.get();
        DateTimeBarViewV3 bar = page.findViewById(R.id.md_event_control_fragment_mDateTimeBar);
        TestCameras.tap(page.findViewById(R.id.md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return bar.getCurrentTimeInSecond() < today && blocks(bar) == 0;
        });
        TestCameras.tap(page.findViewById(R.id.md_event_control_fragment_mDisplayFunctionPlaybackNextIv));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return bar.getCurrentTimeInSecond() >= today && blocks(bar) == 2;
        });
        controller.pause().stop().destroy();
    }

    private int today;
    private X35MainActivity home;

    private String card;

    /** The IP panorama camera with two card recordings today, its page opened by a finger on its row's playback key. */
    private ActivityController<CommonDisplayActivityV3> playbackByRowKey(String account) throws Exception {
        String token = TestCloud.register(account, "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName(account);
        TestCloud.post("/user/privateStore", "method", "put", "access_token", token, "data",
                "{\"order\":[],\"convenient\":[],\"ipList\":[{\"device_id\":\"1765700000002\",\"eseeid\":\"192.168.1.64\","
                        + "\"port\":\"10000\",\"nickname\":\"Porch\",\"user\":\"admin\",\"pwd\":\"\",\"devicetype\":46,\"channel_count\":1}]}");
        today = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 86400 * 86400);
        // A camera that talks both ways at once; its firmware's version lets the page ask for that.
        StandInCameras.add("192.168.1.64:10000", "").addRecording(0, today + 3600, today + 4200, 1)
                .addRecording(0, today + 7200, today + 7800, 2).setOption("DeviceInfo", "Version", "2.1.0").setOption("ModeSetting", "Audio", true);
        if (card != null) {
            StandInCameras.get("192.168.1.64:10000").setOption("TfcardManager", "TfCardStatus", card);
        }
        DeviceManager.getInstance().reset();
        home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        View[] picture = new View[1];
        // The row's playback key as the list shows it once loaded (a reload binds the rows anew).
        TestCloud.await(() -> (picture[0] = rowPicture(home)) != null
                && ((View) picture[0].getParent()).getRootView().findViewById(R.id.lg) != null);
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        TestCameras.tap(((View) picture[0].getParent()).getRootView().findViewById(R.id.lg));
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(5, intent.getIntExtra("from", 0));
        ActivityController<CommonDisplayActivityV3> controller = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup();
        TestCameras.idleFor(2000);
        return controller;
    }

    /**
     * The playback page, opened a second time, asks the camera's talk mode (the firmware's version
     * it learnt the first time allows it): both ways at once. On the live page the display
     * presenter's answer for such a camera (stopPlayback) gives the call key its two-way form and
     * a talk row of the hang-up key alone, no push-to-talk key.
     */
    @Test
    public void aTwoWayCamerasCallOpensATalkRowOfTheHangUpKeyAlone() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        playbackByRowKey("duplex41@example.com").get().finish();
        Robolectric.buildActivity(CommonDisplayActivityV3.class, startedByTap(rowPicture(home).getRootView().findViewById(R.id.lg))).setup().get().finish();
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid("192.168.1.64:10000");
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return camera.getDevice().getOptions().hasAudio();
        });
        CommonDisplayActivityV3 page = Robolectric.buildActivity(CommonDisplayActivityV3.class, startedByTap(rowPicture(home))).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, page.getSurfaceView());
        RecyclerView second = page.findViewById(R.id.l8);
        TestCameras.idleFor(500);
        assertTrue("the call key's two-way form", shows(second.getChildAt(1), page.getString(ResourceIds.Up)));

        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            TestCameras.tap(second.getChildAt(1));
            TestCloud.await(() -> {
                TestCameras.idleFor(20);
                return StandInCameras.get("192.168.1.64:10000").isTalking(0);
            });
            List<FunctionViewInfo> talk = ((DisplayFunctionRecyclerAdapter) ((RecyclerView) page.findViewById(R.id.F8)).getAdapter()).getFunctionInfos();
            assertEquals("[0, 33, 0]", talk.stream().map(FunctionViewInfo::getKey).collect(java.util.stream.Collectors.toList()).toString());
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
    }

    /**
     * The screen a finger on the home list's key starts; the list takes a tap only 300 ms (real
     * time) after the last one it took, as a user's next tap comes.
     */
    private Intent startedByTap(View key) throws InterruptedException {
        Thread.sleep(300);
        TestCameras.tap(key);
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** The phone turned: the screen handles it itself (configChanges) and is laid out at the new size. */
    private static void turn(ActivityController<CommonDisplayActivityV3> controller, String qualifiers, int width, int height) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        TestCameras.idleFor(500);
    }

    private static int blocks(DateTimeBarViewV3 bar) {
        try {
            Field blocks = DateTimeBarViewV3.class.getDeclaredField("blocks");
            blocks.setAccessible(true);
            List<?> list = (List<?>) blocks.get(bar);
            return list == null ? 0 : list.size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The time the camera's card player was last asked to play from. */
    private static int playbackTime(CommonDisplayActivityV3 page) {
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid("192.168.1.64:10000");
        for (AbstractPlayer player : camera.getDevice().getPlayers(page.getSurfaceView().hashCode())) {
            if (player.getType() == 1 && Boolean.TRUE.equals(player.getProperties().get("PROP_PLAYBACK_STATE"))) {
                return (Integer) player.getProperties().get("PROP_PLAYBACK_TIME");
            }
        }
        return 0;
    }

    /**
     * A finger's slow drag along the bar by these seconds (to the right, earlier), then the screen's
     * frames, in whose drawing the bar ends its move.
     */
    private static void dragBar(DateTimeBarViewV3 bar, int seconds) throws Exception {
        Field zoom = DateTimeBarViewV3.class.getDeclaredField("zoomScale");
        zoom.setAccessible(true);
        float dx = seconds / (3 * zoom.getFloat(bar));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f - dx / 2, y = at[1] + bar.getHeight() / 2f;
        View root = bar.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 100, MotionEvent.ACTION_MOVE, x + dx * k / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x + dx, y, 0));
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int k = 0; k < 20; k++) {
            root.draw(new Canvas(frame));
            TestCameras.idleFor(16);
        }
    }

    /**
     * The call key starts a call with the camera; the answer (DevicePreviewPresenter's setEditMode)
     * puts the talk row in the second row's place, and its hang-up key ends the call: the answer
     * (setSaveEnabled) gives the second row back.
     */
    @Test
    public void aFingerOnTheCallKeyOpensTheTalkRowWhoseHangUpKeyEndsTheCall() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CommonDisplayActivityV3 page = openByRow("call37g@example.com", "192.168.1.65");
        RecyclerView second = page.findViewById(R.id.l8);
        // A call's animations run without end: frames come only as the clock moves.
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            TestCameras.tap(second.getChildAt(1));
            TestCameras.idleFor(1000);
            assertTrue("the camera talks", StandInCameras.get("192.168.1.65:10000").isTalking(0));
            assertTrue("the talk row shows", page.findViewById(R.id.E8).isShown());
            assertFalse(page.findViewById(R.id.k8).isShown());

            TestCameras.tap(((RecyclerView) page.findViewById(R.id.F8)).getChildAt(0));
            TestCameras.idleFor(1000);
            assertFalse("the call ends", StandInCameras.get("192.168.1.65:10000").isTalking(0));
            assertTrue("the second row is back", page.findViewById(R.id.k8).isShown());
            assertFalse(page.findViewById(R.id.E8).isShown());
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
    }

    /**
     * Turned to landscape by the float page's full-screen key, the live part is
     * LiveControl4LandFragment. When the camera's 4G data runs out (the home list's presenter says
     * so on the app's local bus, lte_low_flow), its presenter's answer (setDevicePosition -130)
     * shows the tip on the picture and turns the keys off.
     */
    @Test
    public void inLandscapeTheCamerasDataRunningOutIsSaidOnThePictureAndTheKeysGoOff() throws Exception {
        CommonDisplayActivityV3 page = openByRow("land37g@example.com", "192.168.1.66");
        RecyclerView keys = turnByFullScreenKey(page);

        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("lte_low_flow"));
        TestCameras.idleFor(500);
        assertTrue("the tip shows", shows(page.getWindow().getDecorView(), page.getString(ResourceIds.play_error_offline)));
        assertFalse("the keys are off", ((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos().get(0).isEnabled());
    }

    /**
     * Turned to landscape, LiveControl4LandFragment asks its DisplayStatePresenter loadSettings and,
     * for the channel, setChannel: a panorama camera (type 46) gets the panorama key 43 in the row,
     * before the light key 25. A finger on it opens the display-mode popup (its items were sized
     * before it first showed), and a mode picked there becomes the picture's.
     */
    @Test
    public void inLandscapeThePanoramaCamerasRowHoldsThePanoramaKey() throws Exception {
        CommonDisplayActivityV3 page = openByRow("pano37g@example.com", "192.168.1.68");
        RecyclerView keys = turnByFullScreenKey(page);

        List<FunctionViewInfo> infos = ((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos();
        int at = -1;
        for (int i = 0; i < infos.size(); i++) {
            at = infos.get(i).getKey() == 43 ? i : at;
        }
        assertTrue("the row holds key 43", at >= 0);
        assertEquals(25, infos.get(at + 1).getKey());
        // The row lays out as the camera's answers come, in real time.
        int key = at;
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            View shown = keys.getLayoutManager().findViewByPosition(key);
            return shown != null && shown.isShown() && shown.getWidth() > 0;
        });

        TestCameras.tap(keys.getLayoutManager().findViewByPosition(at));
        TestCameras.idleFor(500);
        PopupWindow modes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the display-mode popup shows", modes != null && modes.isShowing());
        RecyclerView items = (RecyclerView) ((ViewGroup) modes.getContentView()).getChildAt(1);
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid("192.168.1.68:10000");
        int before = camera.getDisplay().getDisplaySettings().getSharpness(0);
        TestCameras.tap(items.getChildAt(1));
        assertNotEquals("the picked mode is the picture's", before, camera.getDisplay().getDisplaySettings().getSharpness(0));
        assertFalse(modes.isShowing());
    }

    /**
     * Turned to landscape, DisplayStatePresenter asks for the dial key (hideRecordButton: a camera
     * without duplex calls): key 19 stands after the light key 25, and a finger on it calls the camera.
     */
    @Test
    public void inLandscapeTheRowsDialKeyCallsTheCamera() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CommonDisplayActivityV3 page = openByRow("dial41h@example.com", "192.168.1.69");
        RecyclerView keys = turnByFullScreenKey(page);
        List<FunctionViewInfo> infos = ((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos();
        int at = infos.size() - 1;
        assertEquals(19, infos.get(at).getKey());
        assertEquals(25, infos.get(at - 1).getKey());
        View[] dial = new View[1];
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            dial[0] = keys.getLayoutManager().findViewByPosition(at);
            return dial[0] != null && dial[0].isShown() && dial[0].getWidth() > 0;
        });

        // A call's animations run without end: frames come only as the clock moves.
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            TestCameras.tap(dial[0]);
            TestCloud.await(() -> {
                TestCameras.idleFor(20);
                return StandInCameras.get("192.168.1.69:10000").isTalking(0);
            });
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
    }

    /** The float page's full-screen key, then the turn: the landscape live part's row. */
    private static RecyclerView turnByFullScreenKey(CommonDisplayActivityV3 page) {
        View full = page.findViewById(R.id.display_float_full_screen_iv);
        if (!full.isShown()) {
            TestCameras.tap(page.getSurfaceView());
        }
        TestCameras.tap(full);
        TestCameras.idleFor(500);
        RuntimeEnvironment.setQualifiers("+land");
        page.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.live_control_float_container) instanceof LiveControl4LandFragment);
        return page.findViewById(R.id.display_function_control_land_rv);
    }

    /**
     * Under a brand whose me.json sets FNKStyle the live part is LiveControlFNKFragment: the display
     * presenter's answer at the start for a camera of the account (hideSnapshot) puts the close key
     * (63) first on its main row.
     */
    @Test
    public void underTheFnkStyleThePagesMainRowStartsWithTheCloseKey() throws Exception {
        JAODMManager.mJAODMManager.getJaMe().setFNKStyle(true);
        try {
            CommonDisplayActivityV3 page = openByRow("fnk37g@example.com", "192.168.1.67");
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.live_control_container) instanceof LiveControlFNKFragment);
            RecyclerView main = page.findViewById(R.id.q8);
            assertEquals(63, ((DisplayFunctionRecyclerAdapter) main.getAdapter()).getFunctionInfos().get(0).getKey());
            assertTrue("the key shows", main.getChildAt(0).isShown());
        } finally {
            JAODMManager.mJAODMManager.getJaMe().setFNKStyle(false);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View rowPicture(X35MainActivity home) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.rv_list);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View picture = rows.getChildAt(i).findViewById(R.id.Rd);
            // The list's placeholder row (view type 18) holds a picture too, which takes no finger.
            if (picture != null && picture.isShown() && picture.hasOnClickListeners()) {
                return picture;
            }
        }
        return null;
    }
}
