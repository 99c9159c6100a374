package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.app.jagles.player.DevicePlaybackPlayer;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.cloud.CloudPlayer;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PropertyBag;
import com.dalvafen.modulelist.manager.DeviceManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Playing back a camera's card and cloud recordings by date and time line on the display screen the
 * device list opens for playback (X35CommonDisplayActivity with "uid_key", "channel" 0, "from" 6 or
 * 5, as the row's playback entry opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class X35EventControlPageTest {

    private String uid;
    private long[] records;
    private ActivityController<X35CommonDisplayActivity> controller;
    /** 00:00 of the day the time line opens on (now on the page's GMT-based bar). */
    private int today;

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        StandInCameras.clear();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    /** Opens playback for a camera with card recordings that day, 00:10 to 00:20 and 01:00 to 01:10, and lets the picture come up. */
    private X35EventControlFragment openPlayback(String account, String uid) throws Exception {
        this.uid = uid;
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Hall");
        TestCameras.makeReachable(camera);
        today = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 86400 * 86400);
        StandInCameras.get(uid).addRecording(0, today + 3600, today + 4200, 1).addRecording(0, today + 600, today + 1200, 1);
        return openPage(camera, 6);
    }

    /**
     * Signs in with a camera on a free cloud trial with two records today (records) and opens its
     * playback page from the home row; answers it once the day's records are on its time line.
     */
    private X35EventControlFragment cloudPage(String user, String id) throws Exception {
        uid = id;
        TestCloud.appStart(null);
        TestCameras.signInWithCamera(user, uid, "Hall", 1, "[5]");
        records = CloudPlaybackPresenterTest.takeTrialWithTwoRecordingsToday(uid);
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(uid);
        TestCameras.makeReachable(camera);
        X35EventControlFragment page = openPage(camera, 5);
        // The day's index comes from the bucket.
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return !page.mDateTimeBar.hasNoBlocks();
        });
        return page;
    }

    /** Opens the display screen as its caller does ("from") on the camera's channel 0 and lets the picture come up. */
    private X35EventControlFragment openPage(DeviceWrapper camera, int from) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", camera.getUID());
        intent.putExtra("channel", 0);
        intent.putExtra("from", from);
        controller = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup();
        X35CommonDisplayActivity screen = controller.get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(3000);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35EventControlFragment) {
                return (X35EventControlFragment) fragment;
            }
        }
        return null;
    }

    /** The user drags the time line to a time (seconds) of the day shown and lets go. */
    private static void pickTime(X35EventControlFragment page, int time) {
        DateTimeBarViewScale.OnTimeBarMoveListener bar = page.mDateTimeBar.getOnTimeBarMoveListener();
        bar.onTimeBarMoveStart(page.mDateTimeBar.getCurrentTimeInSecond());
        page.mDateTimeBar.setCurrentTime(time);
        bar.onTimeChanged(time);
        bar.onTimeBarMoveEnd(false);
        TestCameras.idleFor(1500);
    }

    private PropertyBag playback() {
        for (Object player : DeviceManager.getInstance().findDeviceByUid(uid).getDevice().getPlayers(-1)) {
            if (player instanceof DevicePlaybackPlayer) {
                return ((DevicePlaybackPlayer) player).getProperties();
            }
        }
        return null;
    }

    @Test
    public void aTimePickedOnTheTimeLinePlaysTheCardRecordingFromThere() throws Exception {
        X35EventControlFragment page = openPlayback("pb@example.com", "JA20000067");
        assertNotNull("the screen shows the playback page", page);
        assertFalse("the day's recording is on the time line", page.mDateTimeBar.hasNoBlocks());

        pickTime(page, today + 3900);

        PropertyBag playback = playback();
        assertEquals(Boolean.TRUE, playback.get("PROP_PLAYBACK_STATE"));
        int from = (int) playback.get("PROP_PLAYBACK_TIME");
        assertTrue("plays from the picked time", from >= today + 3900 && from < today + 4200);
        TestCameras.idleFor(2000);
        assertTrue("the time goes on", (int) playback.get("PROP_PLAYBACK_TIME") > from);
    }

    /**
     * The home row's playback entry opens the screen with "from" 5. For a camera with a cloud
     * service and no memory card the page takes the day's cloud records to its time line, and a time
     * picked inside one hands that record to the cloud player from there.
     */
    @Test
    public void theRowsPlaybackEntryShowsAndPlaysTheCloudRecordsOfACameraWithoutCard() throws Exception {
        X35EventControlFragment page = cloudPage("cloudpb@example.com", "JA20000069");
        long second = records[1];
        // The bar's time: the record's local start plus the zone's raw offset.
        int start = (int) ((second + TimeZone.getDefault().getRawOffset()) / 1000);
        assertTrue("the cloud record is on the time line", page.mDateTimeBar.findBlockIndex(start, start + 1) >= 0);

        pickTime(page, start + 30);

        PropertyBag clip = cloudPlayer().getProperties();
        assertEquals(start, ((EventItem) clip.get("PROP_CLOUD_EVENT")).getStartTime());
        assertEquals(30, clip.get("PROP_CLOUD_EVENT_PROGRESS"));

        // A time after the last record (90 s long): the page says there is none, as for a card.
        int now = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000);
        pickTime(page, start + 90 + (now - start - 90) / 2);
        TextView tip = page.requireActivity().findViewById(R.id.display_float_play_tip_tv);
        assertTrue(tip.isShown());
        assertEquals(page.getString(ResourceIds.er), tip.getText().toString());
    }

    /**
     * A cloud record picked ten seconds before its end plays out, the next (the day's last, 90 s)
     * plays on from its start, and at its end the page, for a camera on a free trial (its days
     * left lie within the reminder days, 7 at most), reminds that the service is ending (the
     * expiry dialog, es) in place of the ended toast (lj).
     */
    @Test
    public void cloudRecordsPickedPlayToTheDaysEndAndThePageSaysSo() throws Exception {
        X35EventControlFragment page = cloudPage("cloudend@example.com", "JA20000071");
        long first = records[0];
        int start = (int) ((first + TimeZone.getDefault().getRawOffset()) / 1000);
        ShadowToast.reset();
        ShadowDialog.reset();

        pickTime(page, start + 50);

        // The cloud player fetches each record in real time; they play (100 s) on the looper's clock.
        long end = SystemClock.uptimeMillis() + 300_000;
        while (ShadowDialog.getLatestDialog() == null && SystemClock.uptimeMillis() < end) {
            TestCameras.idleFor(500);
            Thread.sleep(50);
        }
        assertEquals(page.getString(ResourceIds.es), ((ConfirmDialog2) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Turned to landscape, the day's last cloud record picked ten seconds before its end plays out,
     * and the landscape page too reminds that the trial is ending (its dialog, es).
     */
    @Test
    public void turnedToLandscapeTheDaysLastCloudRecordPlaysOutAndThePageSaysTheTrialEnds() throws Exception {
        cloudPage("cloudlandend@example.com", "JA20000073");
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(3000);
        X35EventControl4LandFragment page = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35EventControl4LandFragment && fragment.getUserVisibleHint()) {
                page = (X35EventControl4LandFragment) fragment;
            }
        }
        X35DateTimeBarView bar = page.mDateTimeBar;
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return !bar.hasNoBlocks();
        });
        int start = (int) ((records[1] + TimeZone.getDefault().getRawOffset()) / 1000);
        ShadowDialog.reset();

        DateTimeBarViewScale.OnTimeBarMoveListener listener = bar.getOnTimeBarMoveListener();
        listener.onTimeBarMoveStart(bar.getCurrentTimeInSecond());
        bar.setCurrentTime(start + 80);
        listener.onTimeChanged(start + 80);
        listener.onTimeBarMoveEnd(false);

        // The cloud player fetches the record in real time.
        long end = System.currentTimeMillis() + 60_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            TestCameras.idleFor(500);
            Thread.sleep(50);
        }
        assertEquals(page.getString(ResourceIds.es), ((ConfirmDialog2) ShadowDialog.getLatestDialog()).messageView.getText().toString());
    }

    /**
     * Turned to landscape, a time picked on the cloud time line plays that record from there (the
     * clip shown before stops), and a time between two records the next one, as in portrait.
     */
    @Test
    public void turnedToLandscapeACloudTimePickedPlaysThatRecordOrTheNext() throws Exception {
        uid = "JA20000072";
        TestCloud.appStart(null);
        TestCameras.signInWithCamera("cloudland@example.com", uid, "Hall", 1, "[5]");
        long first = CloudPlaybackPresenterTest.takeTrialWithTwoRecordingsToday(uid)[0];
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(uid);
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 5);
        ActivityController<X35CommonDisplayActivity> controller = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup();
        X35CommonDisplayActivity screen = controller.get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(3000);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(3000);
        X35EventControl4LandFragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35EventControl4LandFragment && fragment.getUserVisibleHint()) {
                page = (X35EventControl4LandFragment) fragment;
            }
        }
        assertNotNull("the landscape playback page", page);
        X35DateTimeBarView bar = page.mDateTimeBar;
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return !bar.hasNoBlocks();
        });
        int start = (int) ((first + TimeZone.getDefault().getRawOffset()) / 1000);

        DateTimeBarViewScale.OnTimeBarMoveListener listener = bar.getOnTimeBarMoveListener();
        listener.onTimeBarMoveStart(bar.getCurrentTimeInSecond());
        bar.setCurrentTime(start + 30);
        listener.onTimeChanged(start + 30);
        listener.onTimeBarMoveEnd(false);
        TestCameras.idleFor(1500);

        PropertyBag clip = cloudPlayer().getProperties();
        assertEquals(start, ((EventItem) clip.get("PROP_CLOUD_EVENT")).getStartTime());
        assertEquals(30, clip.get("PROP_CLOUD_EVENT_PROGRESS"));
        assertFalse("it plays", cloudPlayer().isPaused());

        // 15 s after the first record's end (60 s), 15 s before the second's start.
        listener.onTimeBarMoveStart(bar.getCurrentTimeInSecond());
        bar.setCurrentTime(start + 75);
        listener.onTimeChanged(start + 75);
        listener.onTimeBarMoveEnd(false);
        TestCameras.idleFor(1500);

        clip = cloudPlayer().getProperties();
        assertEquals("the next record plays", start + 90, ((EventItem) clip.get("PROP_CLOUD_EVENT")).getStartTime());
        assertFalse(cloudPlayer().isPaused());
    }

    /**
     * Turned to landscape, the camera drops off as a card recording plays: the page shows the play
     * error and its retry key below the function row along the top (whose keys a mode-0 extent made a
     * fifth of the screen's long edge high, over the key); the camera back, a finger on the key plays again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void turnedToLandscapeAFingerOnTheRetryKeyPlaysAgain() throws Exception {
        X35EventControlFragment portrait = openPlayback("pbretry@example.com", "JA40000045");
        pickTime(portrait, today + 3700);
        com.bravora.commonutils.cache.HabitCache.setEventShowBuyCloudTipsDeviceTime(uid + "-" + System.currentTimeMillis());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        StandInCameras.get(uid).setOnline(false);
        X35CommonDisplayActivity screen = controller.get();
        TestCloud.await(() -> {
            TestCameras.idleFor(100);
            View key = screen.findViewById(R.id.display_float_play_error_btn);
            return key != null && key.isShown() && Boolean.FALSE.equals(playback().get("PROP_PLAYBACK_STATE"));
        });
        StandInCameras.get(uid).setOnline(true);
        TestCameras.idleFor(500);

        TestCameras.tap(screen.findViewById(R.id.display_float_play_error_btn));

        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return Boolean.TRUE.equals(playback().get("PROP_PLAYBACK_STATE"));
        });
    }

    /**
     * Turned to landscape while the float's mobile-data tip shows (the first seconds of the screen):
     * its close key lies clear of the page's date row and time bar, and a finger on it closes the tip.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void turnedToLandscapeAFingerOnTheMobileDataTipsCloseKeyClosesIt() throws Exception {
        // The tip shows at the first screen of the app's run (a flag of the process, which earlier tests here took).
        com.bravora.modulemain.helper.display.DisplayConfig.enableAutoHide = true;
        openPlayback("pbtip@example.com", "JA40000047");
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        View tip = root.findViewById(R.id.mobile_data_tips_ll);
        assertTrue("the tip shows", tip.isShown());

        TestCameras.tap(root.findViewById(R.id.md_x35_display_float_fragment_click4943));
        assertFalse("the tip is closed", tip.isShown());
    }

    /**
     * A card recording picked in portrait, then the day's first turn (the day's cloud tip is due): the
     * landscape page takes the card playback the portrait page hands over, and a drag on its bar plays.
     */
    @Test
    public void onTheDaysFirstTurnADragOnTheLandscapeBarPlays() throws Exception {
        X35EventControlFragment portrait = openPlayback("pbfirst@example.com", "JA40000046");
        pickTime(portrait, today + 3700);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        X35DateTimeBarView bar = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35EventControl4LandFragment && fragment.getUserVisibleHint()) {
                bar = ((X35EventControl4LandFragment) fragment).mDateTimeBar;
            }
        }
        DateTimeBarViewScale.OnTimeBarMoveListener listener = bar.getOnTimeBarMoveListener();
        listener.onTimeBarMoveStart(bar.getCurrentTimeInSecond());
        bar.setCurrentTime(today + 1000);
        listener.onTimeChanged(today + 1000);
        listener.onTimeBarMoveEnd(false);

        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            int time = (int) playback().get("PROP_PLAYBACK_TIME");
            return Boolean.TRUE.equals(playback().get("PROP_PLAYBACK_STATE")) && time > today + 1000 && time < today + 1200;
        });
    }

    /**
     * Turned to landscape, a finger on the page's back key turns the screen back to portrait (the
     * page locks it there and frees it again); the key sent 1 and -1 to the player's split (a crash).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void turnedToLandscapeTheBackKeyAsksForPortrait() throws Exception {
        openPlayback("pbback@example.com", "JA40000046");
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        X35CommonDisplayActivity screen = controller.get();

        TestCameras.tap(screen.findViewById(R.id.md_x35_event_control4_land_fragment_mTitleBackFl));
        TestCameras.idleFor(500);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals("the split stays", 0, screen.getPlayController().getProgress());
    }

    /**
     * With the cloud out of reach (the phone's network gone) a cloud record never played before
     * (nothing cached) is picked: the page says the clip failed (Mf); with the cloud back, the
     * record picked again plays.
     */
    @Test
    public void aPickedCloudRecordThatFailsSaysSoAndPlaysWhenTheCloudIsBack() throws Exception {
        X35EventControlFragment page = cloudPage("cloudfail@example.com", "JA20000073");
        long first = records[0];
        int start = (int) ((first + TimeZone.getDefault().getRawOffset()) / 1000);
        int port = Integer.parseInt(TestCloud.server.getUrl().replaceAll(".*:", ""));
        TestCloud.server.stop();

        pickTime(page, start + 20);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            TextView error = page.requireActivity().findViewById(R.id.display_float_play_error_tv);
            return error != null && error.isShown() && page.getString(ResourceIds.Mf).equals(error.getText().toString());
        });

        TestCloud.server.start(port);
        pickTime(page, start + 30);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.mDateTimeBar.getCurrentTimeInSecond() >= start + 33;
        });
        assertEquals(start, ((EventItem) cloudPlayer().getProperties().get("PROP_CLOUD_EVENT")).getStartTime());
    }

    /** A cloud record playing, a finger on the snapshot key (75) saves the picture, and the screen says so and shows it, as live. */
    @Test
    public void aFingerOnTheSnapshotKeyOfAPlayingCloudRecordShowsThePicture() throws Exception {
        X35LivePageByFingerTest.storageReady();
        X35EventControlFragment page = cloudPage("cloudshot@example.com", "JA20000490");
        pickTime(page, (int) ((records[0] + TimeZone.getDefault().getRawOffset()) / 1000) + 30);
        RecyclerView row = page.mDisplayFunctionControlRv;
        List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos();
        View shot = row.findViewHolderForAdapterPosition(keys.indexOf(page.displayHelper.getInfo(75))).itemView;
        TestCameras.awaitKey(shot);
        ShadowToast.reset();
        TestCameras.tap(shot);
        TestCameras.idleFor(500);
        assertEquals(1, new java.io.File(com.bravora.commonutils.utils.FileUtils.getImagePath("")).list().length);
        assertEquals(page.getString(ResourceIds.Z0), ShadowToast.getTextOfLatestToast());
        assertTrue(page.requireActivity().findViewById(R.id.oa).isShown());
    }

    private CloudPlayer cloudPlayer() {
        for (Object player : DeviceManager.getInstance().findDeviceByUid(uid).getDevice().getPlayers(-1)) {
            if (player instanceof CloudPlayer) {
                return (CloudPlayer) player;
            }
        }
        return null;
    }

    /**
     * A recording picked on the time line plays on past the screen's net-speed poll (every 3 s); the
     * float page's play key (shown again by a tap on the picture) pauses it, and a second tap plays
     * it again from where it stood.
     */
    @Test
    public void thePlayKeyPausesThePickedRecordingAndPlaysItAgain() throws Exception {
        X35EventControlFragment page = openPlayback("pbpause@example.com", "JA40000042");
        pickTime(page, today + 3900);
        PropertyBag playback = playback();
        int from = (int) playback.get("PROP_PLAYBACK_TIME");
        TestCameras.idleFor(4000);
        int playing = (int) playback.get("PROP_PLAYBACK_TIME");
        assertTrue("it plays on past the speed poll", playing >= from + 3);

        View play = page.requireActivity().findViewById(R.id.display_float_play_iv);
        if (!play.isShown()) {
            TestCameras.tap(((X35CommonDisplayActivity) page.requireActivity()).getSurfaceView());
            TestCameras.idleFor(600);
        }
        TestCameras.tap(play);
        TestCameras.idleFor(500);
        int paused = (int) playback.get("PROP_PLAYBACK_TIME");
        TestCameras.idleFor(2000);
        assertEquals("the key pauses it", paused, (int) playback.get("PROP_PLAYBACK_TIME"));
        TestCameras.tap(play);
        TestCameras.idleFor(2000);
        assertTrue("a second tap plays it again", (int) playback.get("PROP_PLAYBACK_TIME") > paused);
    }

    /**
     * Paused longer than 10 s, the playback stays paused (the pause cancels the presenter's 10 s
     * watchdog, so it doesn't end it); then one finger on the play key plays again.
     */
    @Test
    public void afterALongPauseOneTapOnThePlayKeyPlaysAgain() throws Exception {
        X35EventControlFragment page = openPlayback("pblong@example.com", "JA40000044");
        pickTime(page, today + 3900);
        tapPlayKey(page);
        String ended = page.getString(ResourceIds.lj);
        for (int i = 0; i < 15 && !ShadowToast.showedToast(ended); i++) {
            TestCameras.idleFor(1000);
        }
        assertFalse(ShadowToast.showedToast(ended));

        tapPlayKey(page);
        PropertyBag playback = playback();
        int from = (int) playback.get("PROP_PLAYBACK_TIME");
        TestCameras.idleFor(2000);
        assertEquals(Boolean.TRUE, playback.get("PROP_PLAYBACK_STATE"));
        assertTrue((int) playback.get("PROP_PLAYBACK_TIME") > from);
    }

    /** A finger on the float's play key, shown first by a tap on the picture. */
    private static void tapPlayKey(X35EventControlFragment page) {
        View play = page.requireActivity().findViewById(R.id.display_float_play_iv);
        if (!play.isShown()) {
            TestCameras.tap(((X35CommonDisplayActivity) page.requireActivity()).getSurfaceView());
            TestCameras.idleFor(600);
        }
        TestCameras.tap(play);
    }

    /**
     * A recording picked 10 s before its end plays out; the camera sends nothing after it, and the
     * page stops the playback and says it ended (lj), the float's play key showing play again.
     */
    @Test
    public void aPickedCardRecordingPlaysToItsEndAndThePageSaysItEnded() throws Exception {
        X35EventControlFragment page = openPlayback("pbend@example.com", "JA40000043");
        ShadowToast.reset();

        pickTime(page, today + 1190);
        PropertyBag playback = playback();
        assertEquals(Boolean.TRUE, playback.get("PROP_PLAYBACK_STATE"));
        String ended = page.getString(ResourceIds.lj);
        for (int i = 0; i < 25 && !ShadowToast.showedToast(ended); i++) {
            TestCameras.idleFor(1000);
        }

        assertTrue(ShadowToast.showedToast(ended));
        assertEquals(Boolean.FALSE, playback.get("PROP_PLAYBACK_STATE"));
        assertEquals(today + 1200, (int) playback.get("PROP_PLAYBACK_TIME"));
    }

    /**
     * A battery camera (the card presenter's isFullscreen, and the device presenter's supportsPlayFast,
     * the speed key's place in the row): its card recording plays at normal speed, the speed key 93 not
     * pressed, and a finger on the key turns fast play on, as the float's fast sign shows.
     */
    @Test
    public void aCardRecordingPlaysAtNormalSpeedTillAFingerOnTheSpeedKey() throws Exception {
        uid = "JA20000074";
        TestCameras.signInWithCamera("fast@example.com", uid, "Porch");
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(uid);
        // A battery camera's serial (DeviceWrapper.isBatteryDev), which the cloud stand-in's record does not carry.
        camera.getInfo().setSerial_id("JAB20000074");
        TestCameras.makeReachable(camera);
        today = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 86400 * 86400);
        StandInCameras.get(uid).addRecording(0, today + 3600, today + 4200, 1);
        X35EventControlFragment page = openPage(camera, 6);
        pickTime(page, today + 3900);
        View sign = page.requireActivity().findViewById(R.id.display_float_fastReplay_ll);
        assertFalse("normal speed", sign.isShown());

        RecyclerView row = page.mDisplayFunctionControlRv;
        List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos();
        TestCameras.tap(row.findViewHolderForAdapterPosition(keys.indexOf(page.displayHelper.getInfo(93))).itemView);
        TestCameras.idleFor(500);
        assertTrue("fast play", sign.isShown());
    }

    /** The phone has lost its network as a recording is picked: the page says the clip failed. */
    @Test
    public void aPickedRecordingThatFailsSaysSo() throws Exception {
        X35EventControlFragment page = openPlayback("pbfail@example.com", "JA40000041");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        pickTime(page, today + 3900);

        TextView error = page.requireActivity().findViewById(R.id.display_float_play_error_tv);
        assertNotNull("the page shows a play error", error);
        assertTrue(error.isShown());
        assertEquals(page.getString(ResourceIds.Mf), error.getText().toString());
    }

    @Test
    public void aTimeWithoutRecordingDoesNotPlay() throws Exception {
        X35EventControlFragment page = openPlayback("pb2@example.com", "JA20000068");

        pickTime(page, today + 7200);

        PropertyBag playback = playback();
        assertEquals(Boolean.FALSE, playback.get("PROP_PLAYBACK_STATE"));
    }

    /** The card holds recordings today, 2 and 5 days ago: the date key's calendar marks those three days. */
    @Test
    public void theCalendarMarksTheDaysTheCardHoldsRecordingsOn() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("pbdays@example.com", "JA96000041", "Hall");
        TestCameras.makeReachable(camera);
        today = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 86400 * 86400);
        StandInCameras.get("JA96000041").addRecording(0, today + 600, today + 1200, 1)
                .addRecording(0, today - 2 * 86400 + 600, today - 2 * 86400 + 900, 1)
                .addRecording(0, today - 5 * 86400 + 600, today - 5 * 86400 + 900, 1);
        X35EventControlFragment page = openPage(camera, 5);

        TestCameras.tap(page.requireView().findViewById(R.id.md_x35_lens_linkage_device_event_control_fragment_click7885));
        Dialog calendar = ShadowDialog.getLatestDialog();
        Field marked = X35CalendarDialog.class.getDeclaredField("schemeDates");
        marked.setAccessible(true);
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            try {
                return marked.get(calendar) != null && ((Map<?, ?>) marked.get(calendar)).size() == 3;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
