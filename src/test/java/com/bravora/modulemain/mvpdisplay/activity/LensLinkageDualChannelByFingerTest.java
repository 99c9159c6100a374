package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControl4LandFragment;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControlFragment;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceEventControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceEventControlFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControlFragment;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackBannerPresenter;
import com.google.android.material.tabs.TabLayout;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The two-lens cameras' page (X35DualCameraDeviceDisplayActivity) as a finger meets it: a
 * two-channel lens-linkage camera's joystick, playback key, zoom bar, snapshot, talk and full-screen keys, and a binocular
 * camera's call, its page turned to landscape and its function row; turned to landscape, the
 * lens-linkage camera's small lens card coming to full screen, its sound key (also after the app was
 * left and taken up again) and siren key, and the binocular camera's landscape call and record keys.
 * Taps and drags at the keys' centres, dispatched through the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class LensLinkageDualChannelByFingerTest {

    private ActivityController<X35DualCameraDeviceDisplayActivity> controller;
    /** The picture's player of the page that pictureUp opened. */
    private DevicePlayer player;

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
        ShadowChoreographer.setPaused(false);
        // The side-by-side choice is kept for the next pages.
        com.bravora.commonutils.cache.HabitCache.setEnableLandParallel(false);
    }

    /** Set by a test before pictureUp: the camera takes the cloud's free trial first. */
    private boolean cloudTrial;
    /** Set by a test before pictureUp: what the camera holds besides its PTZ. */
    private java.util.function.Consumer<com.app.jagles.standin.StandInCamera> holds = camera -> { };

    /** The page of a camera of two channels with the given capability, its picture up. */
    private X35DualCameraDeviceDisplayActivity pictureUp(String account, String uid, String capabilities) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Yard", 2, capabilities);
        if (cloudTrial) {
            CloudPlaybackPresenterTest.takeTrialWithTwoRecordingsToday(uid);
            camera = DeviceManager.getInstance().findDeviceByUid(uid);
        }
        TestCameras.makeReachable(camera);
        holds.accept(StandInCameras.get(uid).setOption("CapabilitySet", "Ptz", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        controller = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup();
        TestCameras.idleFor(1000);
        player = TestCameras.pictureReady(camera, controller.get().getSurfaceView());
        TestCameras.idleFor(1500);
        return controller.get();
    }

    /** The page turned to landscape as the phone turns it; the turn keeps the screen and its player. */
    private X35DualCameraDeviceDisplayActivity turned(X35DualCameraDeviceDisplayActivity screen) {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        assertSame("the turn keeps the screen and its player", screen, controller.get());
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1600, 720);
        TestCameras.idleFor(500);
        return screen;
    }

    /**
     * A camera shared with the account that refuses the password its record holds (-20): the page
     * tells the shared camera's own message (qg), not the owner's (ty).
     */
    @Test
    public void aSharedLinkageCameraThatRefusesThePasswordSaysSo() throws Exception {
        String owner = TestCloud.register("owner43@example.com", "secret12");
        TestCloud.addDevice(owner, "JA31000043", "Yard", 2, "[24]");
        String code = TestCloud.post("/share/device", "method", "new_get_qrcode", "access_token", owner,
                "eseeid", "JA31000043").get("token").getAsString();
        TestCameras.signInWithCamera("guest43@example.com", "JA31000044", "Porch", 2, "[24]");
        TestCloud.post("/share/device", "method", "new_use_qrcode", "token", code,
                "access_token", com.bravora.commonutils.cache.PreferenceStore.getInstance().getAccessToken());
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        DeviceManager.getInstance().fetchDevices(1, new com.dalvafen.modulelist.listener.EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                loaded.compareAndSet(false, !fromCache);
            }
        });
        TestCloud.await(loaded::get);
        TestCameras.makeReachable(DeviceManager.getInstance().findDeviceByUid("JA31000043"));
        StandInCameras.add("JA31000043", "NotTheAccounts1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class)
                .putExtra("uid_key", "JA31000043").putExtra("channel", 0).putExtra("from", 4);
        controller = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup();
        TestCameras.idleFor(3000);
        android.widget.TextView error = controller.get().findViewById(R.id.display_float_play_error_tv);
        assertTrue(error.isShown());
        assertEquals(controller.get().getString(ResourceIds.qg), error.getText().toString());
    }

    @Test
    public void aDragOnTheTwoChannelLinkageCamerasJoystickTurnsIt() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("two31@example.com", "JA31000031", "[24]");
        View pad = screen.findViewById(R.id.M9);
        assertTrue("the two lenses' camera shows its PTZ pad", pad.isShown());

        View knob = pad.findViewById(R.id.F9);
        int[] at = new int[2];
        knob.getLocationInWindow(at);
        float x = at[0] + knob.getWidth() / 2f;
        float y = at[1] + knob.getHeight() / 2f;
        View root = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 5; k++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, MotionEvent.ACTION_MOVE, x - knob.getWidth() * k / 5f, y, 0));
            TestCameras.idleFor(50);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x - knob.getWidth(), y, 0));
        TestCameras.idleFor(1000);
        assertFalse("the camera got a PTZ move", StandInCameras.get("JA31000031").getPtzCommands().isEmpty());
    }

    /** A camera whose card must be formatted: the live page asks, a finger formats it, the wait dialog goes and the card reads ok. */
    @Test
    public void theLivePageFormatsTheCardThatMustBeFormatted() throws Exception {
        holds = camera -> camera.setOption("TfcardManager", "TfCardStatus", "force_format").addRecording(0, 1000, 2000, 0);
        pictureUp("fmt53@example.com", "JA31005301", "[24]");
        ConfirmDialog2 prompt = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        assertTrue("the format prompt shows", prompt.isShowing());
        TestCameras.tap(prompt.confirmButton);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("the wait dialog shows", wait.isShowing());
        // The format watch asks the camera every 5 s (DeviceOptionWatcher) till the card reads ok.
        long end = System.currentTimeMillis() + 60_000;
        while (wait.isShowing() && System.currentTimeMillis() < end) {
            TestCameras.idleFor(20);
            Thread.sleep(20);
        }
        assertFalse("the wait dialog goes", wait.isShowing());
        assertEquals("ok", StandInCameras.get("JA31005301").getOption("TfcardManager", "TfCardStatus"));
    }

    /** The light key (152) of a camera with a white light: a finger turns the camera's light on, and off after the page asks. */
    @Test
    public void theLightKeyTurnsTheCamerasLightOnAndOff() throws Exception {
        holds = camera -> camera.setOption("CapabilitySet", "WhiteLight", true).setOption("ledPwm", "WhiteLight", false);
        X35DualCameraDeviceDisplayActivity screen = pictureUp("light53@example.com", "JA31005302", "[24]");
        TestCameras.tap(rowKey(screen.findViewById(R.id.r8), 152));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return Boolean.TRUE.equals(StandInCameras.get("JA31005302").getOption("ledPwm", "WhiteLight"));
        });
        TestCameras.tap(rowKey(screen.findViewById(R.id.r8), 152));
        TestCameras.tap(((ConfirmDialog2) ShadowDialog.getLatestDialog()).confirmButton);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return Boolean.FALSE.equals(StandInCameras.get("JA31005302").getOption("ledPwm", "WhiteLight"));
        });
    }

    @Test
    public void aFingerOnTheSettingsKeyOpensTheCamerasSettings() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("set38@example.com", "JA38000051", "[24]");
        TestCameras.tap(screen.findViewById(R.id.cz));
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the settings key opens a page", settings);
        // A camera of two channels has the settings of a device of channels (DisplayPresenter4.onStart).
        assertEquals("com.bravora.modulemain.x350.view.X35DevSettingNvrActivity", settings.getComponent().getClassName());
        assertEquals("JA38000051", settings.getStringExtra("uid_key"));
    }

    /** A 4G lens-linkage camera's key 90 opens the camera's 4G store, as the common page's (hasLteCard: its card). */
    @Test
    public void aFourGCamerasKey90OpensItsFourGStore() throws Exception {
        holds = camera -> camera.setOption("Lte", "Iccid", "89860012345678903901");
        X35DualCameraDeviceDisplayActivity screen = pictureUp("lte39@example.com", "JA39000071", "[13,24]");
        RecyclerView keys = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35LensLinkageDeviceLiveControlFragment) {
                keys = (RecyclerView) field(X35LensLinkageDeviceLiveControlFragment.class, page, "mDisplayFunctionControlBottomRv");
            }
        }
        // The page reads the camera's card, and its row shows it when rebuilt on the camera's answers.
        RecyclerView row = keys;
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos().stream()
                    .anyMatch(info -> info.getKey() == 90 && info.getCurrentImageResId() == R.mipmap.t9);
        });
        TestCameras.tap(rowKey(keys, 90));
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertNotNull("key 90 opens a page", store);
        assertEquals("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03", store.getComponent().getClassName());
        assertEquals(22, store.getIntExtra("from", 0));
    }

    /** A camera with light control (auto, night, daylight): the more key's dialog holds the night vision key (136), a finger on it opens the camera's night vision page. */
    @Test
    public void aCameraWithLightControlHasTheNightVisionKeyInMore() throws Exception {
        holds = camera -> camera.setOption("ledPwm", "LightModes", new org.json.JSONArray().put("auto").put("night").put("daylight"))
                .setOption("ledPwm", "CurrentLightMode", "night").setOption("ledPwm", "LightMode", "night");
        X35DualCameraDeviceDisplayActivity screen = pictureUp("night76@example.com", "JA31007601", "[24]");
        RecyclerView bottom = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35LensLinkageDeviceLiveControlFragment) {
                bottom = (RecyclerView) field(X35LensLinkageDeviceLiveControlFragment.class, page, "mDisplayFunctionControlBottomRv");
            }
        }
        TestCameras.tap(rowKey(bottom, 118));
        TestCameras.idleFor(500);
        TestCameras.tap(rowKey(ShadowDialog.getLatestDialog().findViewById(R.id.display_more_menu_more), 136));
        Intent night = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.bravora.modulemain.x350.view.X35DevSettingNightModeActivity", night.getComponent().getClassName());
        assertEquals("JA31007601", night.getStringExtra("uid_key"));
    }

    @Test
    public void aFingerOnThePlaybackKeyOpensThePlaybackPageWithTheDaysRecording() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("pbkey34@example.com", "JA34000061", "[24]");
        int today = playbackKeyTapped(screen, "JA34000061");
        TestCameras.idleFor(3000);

        X35LensLinkageDeviceEventControlFragment page = playbackPage(screen);
        assertNotNull("the playback page opens", page);
        assertTrue(page.isVisible());
        X35DateTimeBarView bar = page.requireView().findViewById(R.id.timeBar2);
        assertTrue(bar.isShown());
        assertFalse("the day's card recording is on the time line", bar.hasNoBlocks());
    }

    /** The calendar's play-time key opens the time picker; 01:05:00 picked and confirmed, the playback goes on from there. */
    @Test
    public void aTimePickedInThePlaybackCalendarIsWhereThePlaybackGoesOn() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("pbtime90@example.com", "JA90000031", "[24]");
        int today = playbackKeyTapped(screen, "JA90000031");
        TestCameras.idleFor(3000);
        TestCameras.tap(screen.findViewById(R.id.md_x35_lens_linkage_device_event_control_fragment_click7885));
        Dialog calendar = ShadowDialog.getLatestDialog();
        TestCameras.tap(calendar.findViewById(R.id.Lq));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the time picker shows", picker.isShowing() && picker != calendar);
        android.widget.LinearLayout wheels = (android.widget.LinearLayout) picker.findViewById(R.id.mr_dialog_title).getParent();
        ((android.widget.NumberPicker) ((android.view.ViewGroup) wheels.getChildAt(2)).getChildAt(0)).setValue(1);
        ((android.widget.NumberPicker) ((android.view.ViewGroup) wheels.getChildAt(2)).getChildAt(1)).setValue(5);
        ((android.widget.NumberPicker) ((android.view.ViewGroup) wheels.getChildAt(2)).getChildAt(2)).setValue(0);
        TestCameras.tap(picker.findViewById(R.id.dialog_confirm));
        TestCameras.tap(calendar.findViewById(R.id.Hz));
        X35DateTimeBarView bar = screen.findViewById(R.id.timeBar2);
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return bar.getCurrentTimeInSecond() > today + 3901;
        });
        assertTrue("played from 01:05:00", bar.getCurrentTimeInSecond() < today + 3960);
    }

    /** The camera drops off mid-playback: the card play log takes the page's error code (-10, 连接失败). */
    @Test
    public void aCameraLostMidPlaybackPutsTheErrorCodeInTheCardPlayLog() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("pberr38@example.com", "JA34000062", "[24]");
        int today = playbackKeyTapped(screen, "JA34000062");
        TestCameras.idleFor(3000);
        X35LensLinkageDeviceEventControlFragment page = playbackPage(screen);
        Object card = field(X35LensLinkageDeviceEventControlFragment.class, page, "liveEventPresenter");

        StandInCameras.get("JA34000062").setOnline(false);

        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            Object log = field(com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter.class, card, "playbackLogger");
            return log != null && String.valueOf(field(com.dalvafen.http.log.ans.CardPlotLogger.class, log, "msg")).contains("连接失败");
        });
    }

    private static Object field(Class<?> type, Object of, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Turned to landscape, the lens-linkage camera's playback page (X35LensLinkageDeviceEventControl4LandFragment,
     * on the landscape playback layout it shares with the common camera's page) holds the day's card
     * recording on its time line, and its function keys leave the small lens card to a finger.
     */
    @Test
    public void turnedToLandscapeThePlaybackPageKeepsTheDaysRecordingAndTheLensCard() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("pbland40@example.com", "JA40000051", "[24]");
        int today = playbackKeyTapped(screen, "JA40000051");
        TestCameras.idleFor(3000);
        // The once-a-day cloud tip of the playback pages counts as seen today (its page switch is the host's).
        com.bravora.commonutils.cache.HabitCache.setEventShowBuyCloudTipsDeviceTime("JA40000051-" + System.currentTimeMillis());

        turned(screen);

        X35LensLinkageDeviceEventControl4LandFragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35LensLinkageDeviceEventControl4LandFragment) {
                page = (X35LensLinkageDeviceEventControl4LandFragment) fragment;
            }
        }
        assertNotNull("the landscape playback page opens", page);
        X35DateTimeBarView bar = page.requireView().findViewById(R.id.md_x35_lens_linkage_device_event_control4_land_fragment_mDateTimeBar);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return bar.isShown() && !bar.hasNoBlocks();
        });
        View up = screen.findViewById(R.id.T6);
        View card = screen.findViewById(R.id.Q6);
        TestCameras.tap(card);
        TestCameras.idleFor(800);
        assertTrue("a finger on the small card brings its lens to full screen", card.getWidth() > up.getWidth());
    }

    /**
     * Turned while the portrait page plays: the landscape page's playback goes on past the 10 s in
     * which the hidden portrait presenter's watchdog, restarted on the turn, used to end it.
     */
    @Test
    public void turnedWhileThePortraitPlaysTheLandscapePlaybackGoesOn() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("pbturn40@example.com", "JA40000052", "[24]");
        int today = playbackKeyTapped(screen, "JA40000052");
        X35DateTimeBarView portrait = screen.findViewById(R.id.timeBar2);
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return portrait.getCurrentTimeInSecond() > today + 3602;
        });
        com.bravora.commonutils.cache.HabitCache.setEventShowBuyCloudTipsDeviceTime("JA40000052-" + System.currentTimeMillis());

        turned(screen);

        X35DateTimeBarView bar = screen.findViewById(R.id.md_x35_lens_linkage_device_event_control4_land_fragment_mDateTimeBar);
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return bar.getCurrentTimeInSecond() > today + 3615;
        });
    }

    /** The camera's card holds a recording today from 01:00 to 01:10; a finger on the screen's playback key. Gives today's start. */
    private int playbackKeyTapped(X35DualCameraDeviceDisplayActivity screen, String serial) throws Exception {
        int today = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 86400 * 86400);
        StandInCameras.get(serial).addRecording(0, today + 3600, today + 4200, 1);
        TestCameras.tap(screen.findViewById(R.id.c9));
        return today;
    }

    @Test
    public void aFingerOnTheZoomBarPicksTwiceTheScale() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("zoom31@example.com", "JA31000032", "[24]");
        View twice = screen.findViewById(R.id.dv);
        assertFalse("the folded bar shows its one box", twice.isShown());

        TestCameras.tap(screen.findViewById(R.id.cv));
        assertTrue("a tap on the bar shows its boxes", twice.isShown());
        TestCameras.tap(twice);
        TestCameras.idleFor(800);
        assertTrue("the 2x box zooms the picture", screen.getPlayController().isZoomed(0));
    }

    /**
     * A camera with card recordings and the cloud trial: on its card tab, a picked recording plays
     * and records (key 78); a finger on the cloud tab is refused (toast mC), and the page asks the
     * screen to select its card tab again (setDeviceCount, the screen's tab body).
     */
    @Test
    public void aTabRefusedWhileThePlaybackRecordsGivesWayToTheCardTab() throws Exception {
        storageGranted();
        TestCloud.appStart(null);
        cloudTrial = true;
        X35DualCameraDeviceDisplayActivity screen = pictureUp("tabs40@example.com", "JA34000066", "[5,24]");
        int today = playbackKeyTapped(screen, "JA34000066");
        TabLayout tabs = screen.findViewById(R.id.az);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return tabs.getTabCount() == 2;
        });
        X35LensLinkageDeviceEventControlFragment page = playbackPage(screen);
        TestCameras.tap(tabs.getTabAt(1).view);
        TestCameras.idleFor(1500);
        X35DateTimeBarView bar = page.requireView().findViewById(R.id.timeBar2);
        DateTimeBarViewScale.OnTimeBarMoveListener move = bar.getOnTimeBarMoveListener();
        move.onTimeBarMoveStart(bar.getCurrentTimeInSecond());
        bar.setCurrentTime(today + 3700);
        move.onTimeChanged(today + 3700);
        move.onTimeBarMoveEnd(false);
        TestCameras.idleFor(2000);
        RecyclerView keys = page.requireView().findViewById(R.id.mLlContactDeviceAlexaLinear);
        TestCameras.tap(rowKey(keys, 78));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return ((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos().stream().anyMatch(i -> i.getKey() == 78 && i.isPressed());
        });
        ShadowToast.reset();

        TestCameras.tap(tabs.getTabAt(0).view);
        TestCameras.idleFor(1000);

        assertTrue("refused", ShadowToast.showedToast(screen.getString(ResourceIds.mC)));
        assertEquals("the card tab", 2, (int) (Integer) tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
    }

    /**
     * The portrait playback page's presenter (its deviceEventPresenter, restored from the page's
     * arguments) gives the cloud expiry dialog's text (es) the camera's name, as the landscape twins do.
     */
    @Test
    public void thePlaybackPagesExpiryDialogNamesTheCamera() throws Exception {
        TestCameras.signInWithCamera("expiry52@example.com", "JA34000072", "Yard");
        DeviceListPresenter presenter = new PlaybackBannerPresenter();
        Bundle args = new Bundle();
        args.putString("uid_key", "JA34000072");
        presenter.restoreState(args);
        assertEquals("Yard", presenter.getCloudExpireArg());
    }

    /** With two cloud recordings today, the playback key's first open shows them on its cloud tab. */
    @Test
    public void thePlaybackKeysFirstOpenShowsTheDaysCloudRecordings() throws Exception {
        storageGranted();
        TestCloud.appStart(null);
        cloudTrial = true;
        X35DualCameraDeviceDisplayActivity screen = pictureUp("cloud47@example.com", "JA34000067", "[5,24]");
        TestCameras.tap(screen.findViewById(R.id.c9));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            X35DateTimeBarView bar = screen.findViewById(R.id.timeBar2);
            return bar != null && !bar.hasNoBlocks();
        });
    }

    /**
     * On the portrait playback page the title's tabs keep between its back and settings keys, so a
     * finger at the back key's centre leaves the page (to the home list, as the system back does);
     * today's date lies wholly in the date row.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onThePlaybackPageAFingerReachesTheBackKeyAndTodaysDate() throws Exception {
        storageGranted();
        TestCloud.appStart(null);
        cloudTrial = true;
        X35DualCameraDeviceDisplayActivity screen = pictureUp("back48@example.com", "JA34000068", "[5,24]");
        TestCameras.tap(screen.findViewById(R.id.c9));
        TabLayout tabs = screen.findViewById(R.id.az);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            RecyclerView dates = screen.findViewById(R.id.pl_vod);
            View today = dates == null ? null : dates.getLayoutManager().findViewByPosition(dates.getAdapter().getItemCount() - 1);
            return tabs.getTabCount() == 2 && today != null && today.getLeft() >= 0 && today.getRight() <= dates.getWidth();
        });

        TestCameras.tap(screen.findViewById(R.id.Jy));
        TestCameras.idleFor(500);

        assertEquals(X35MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen's portrait playback page (the last one made), or null. */
    private static X35LensLinkageDeviceEventControlFragment playbackPage(X35DualCameraDeviceDisplayActivity screen) {
        X35LensLinkageDeviceEventControlFragment page = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35LensLinkageDeviceEventControlFragment) {
                page = (X35LensLinkageDeviceEventControlFragment) fragment;
            }
        }
        return page;
    }

    private static void storageGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
    }

    @Test
    public void aRecordingEndedByAFingerReportsItsLength() throws Exception {
        storageGranted();
        X35DualCameraDeviceDisplayActivity screen = pictureUp("rec31@example.com", "JA31000035", "[24]");

        // The top row's third key records; a second tap ends the recording, which the presenter
        // reports to the page as setDeviceTimeout (the recording's length as a tip).
        View record = ((RecyclerView) screen.findViewById(R.id.r8)).getChildAt(2);
        TestCameras.tap(record);
        TestCameras.idleFor(2000);
        ShadowToast.reset();
        TestCameras.tap(record);
        TestCameras.idleFor(1500);
        String said = ShadowToast.getTextOfLatestToast();
        assertNotNull("the page tells the recording's length", said);
        assertTrue(said, said.startsWith(screen.getString(ResourceIds.Kf)) && said.endsWith(screen.getString(ResourceIds.n8)));
    }

    @Test
    public void aFingerOnTheSnapshotKeySavesThePictureAndShowsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
        X35DualCameraDeviceDisplayActivity screen = pictureUp("shot31@example.com", "JA31000033", "[24]");

        // The top row's second key is the snapshot key.
        TestCameras.tap(((RecyclerView) screen.findViewById(R.id.r8)).getChildAt(1));
        TestCameras.idleFor(500);
        String[] saved = new java.io.File(FileUtils.getImagePath("")).list();
        assertEquals(1, saved == null ? 0 : saved.length);
        assertTrue("the page shows the picture taken", screen.findViewById(R.id.oa).isShown());
    }

    @Test
    public void aFingerTalksWithTheCameraAndHangsUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35DualCameraDeviceDisplayActivity screen = pictureUp("talk31@example.com", "JA31000034", "[24]");
        // Frames come only as the clock moves: the talk wave pulses without end once the call is up.
        ShadowChoreographer.setPaused(true);
        TestCameras.tap(screen.findViewById(R.id.qx));
        TestCameras.idleFor(1500);
        assertTrue("the talk key calls the camera", StandInCameras.get("JA31000034").isTalking(0));
        View hangUp = screen.findViewById(R.id.ox);
        assertTrue("the page shows its hang-up key", hangUp.isShown());
        TestCameras.tap(hangUp);
        TestCameras.idleFor(1000);
        assertFalse("the hang-up key ends the call", StandInCameras.get("JA31000034").isTalking(0));
    }

    @Test
    public void aFingerCallsTheBinocularCameraAndHangsUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35DualCameraDeviceDisplayActivity screen = pictureUp("call31@example.com", "JA31000036", "[28]");
        // Frames come only as the clock moves: the call's waves pulse without end.
        ShadowChoreographer.setPaused(true);
        TestCameras.tap(screen.findViewById(R.id.J1));
        TestCameras.idleFor(1500);
        assertTrue("the call key calls the camera", StandInCameras.get("JA31000036").isTalking(0));
        View hangUp = screen.findViewById(R.id.cd);
        assertTrue("the page shows its hang-up key", hangUp.isShown());
        TestCameras.tap(hangUp);
        TestCameras.idleFor(1000);
        assertFalse("the hang-up key ends the call", StandInCameras.get("JA31000036").isTalking(0));
    }

    /** On the dual-lens call page the call sends my voice to the camera, in the voice I choose. */
    @Test
    public void theBinocularCallSendsMyVoiceToTheCameraInTheVoiceChosen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone hears a 400 Hz tone, in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i + 1 < size; i += 2, n++) {
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 400 * n / 8000));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        X35DualCameraDeviceDisplayActivity screen = pictureUp("voice69@example.com", "JA31000069", "[28]");
        ShadowChoreographer.setPaused(true);
        StandInCamera camera = StandInCameras.get("JA31000069");
        TestCameras.tap(screen.findViewById(R.id.J1));
        double own = pitchHeard(camera);
        assertTrue("the camera hears my voice: " + own + " Hz", Math.abs(own - 400) < 20);
        // The change-voice key opens the three voices; a finger on the joker's raises the voice.
        TestCameras.tap(screen.findViewById(R.id.j2));
        TestCameras.tap(screen.findViewById(R.id.dj));
        double joker = pitchHeard(camera);
        assertTrue("the camera hears the joker's voice: " + joker + " Hz", joker > 550);
    }

    /** The pitch of the talk audio the camera gets in the next second: its A-law samples' sign changes. */
    private static double pitchHeard(StandInCamera camera) throws InterruptedException {
        int from = camera.getTalkAudio().length + 800;
        for (int i = 0; i < 60; i++) {
            TestCameras.idleFor(20);
            Thread.sleep(20);
        }
        byte[] audio = camera.getTalkAudio();
        int changes = 0;
        for (int i = from + 1; i < audio.length; i++) {
            if (((audio[i] ^ audio[i - 1]) & 0x80) != 0) {
                changes++;
            }
        }
        return audio.length > from ? changes / 2.0 / ((audio.length - from) / 8000.0) : 0;
    }

    @Test
    public void aTurnKeepsTheBinocularPageAndItsRowPutsTheLensesSideBySide() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = turned(pictureUp("bino31@example.com", "JA31000035", "[28]"));

        // The landscape row fills from the end: its first key is side by side (162).
        RecyclerView row = null;
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.getClass().getSimpleName().equals("X35BinocularDeviceLiveControl4LandFragment")) {
                row = page.getView().findViewById(R.id.r8);
            }
        }
        View up = screen.findViewById(R.id.T6);
        View down = screen.findViewById(R.id.Q6);
        assertTrue("one lens fills the screen", up.getWidth() > down.getWidth());
        TestCameras.tap(row.getChildAt(0));
        TestCameras.idleFor(1000);
        assertEquals("the lenses lie side by side", up.getWidth(), down.getWidth());
    }

    @Test
    public void aFingerOnTheSmallLensCardInLandscapeBringsThatLensToFullScreen() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = turned(pictureUp("card33@example.com", "JA33000041", "[24]"));
        View up = screen.findViewById(R.id.T6);
        View card = screen.findViewById(R.id.Q6);
        assertTrue("the second lens is the small card", card.getWidth() < up.getWidth());
        TestCameras.tap(card);
        TestCameras.idleFor(800);
        assertTrue("the card's lens fills the screen", card.getWidth() > up.getWidth());
    }

    /** The top row's sound key (28) of the lens-linkage landscape page. */
    private static View soundKey(X35DualCameraDeviceDisplayActivity screen) {
        return rowKey(screen.findViewById(R.id.dfc_rv_ui_top), 28);
    }

    /** The key of a page's function row that carries the function. */
    private static View rowKey(RecyclerView keys, int function) {
        // The row fills and lays out as the camera's answers come, in real time.
        View[] key = new View[1];
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            List<FunctionViewInfo> infos = ((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos();
            for (int position = 0; position < infos.size(); position++) {
                RecyclerView.ViewHolder holder = keys.findViewHolderForAdapterPosition(position);
                if (infos.get(position).getKey() == function && holder != null) {
                    key[0] = holder.itemView;
                }
            }
            return key[0] != null;
        });
        return key[0];
    }

    @Test
    public void theLensLinkageLandscapeSirenKeyShowsItsTipsFirstThenSoundsTheSiren() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = turned(pictureUp("siren34@example.com", "JA34000062", "[24]"));
        RecyclerView keys = screen.findViewById(R.id.dfc_rv_ui_top);
        TestCameras.tap(rowKey(keys, 151));
        TestCameras.idleFor(800);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue("DevicePreviewPresenter's showAlarmTips opens the siren tips", tips instanceof ConfirmDialog2 && tips.isShowing());
        TestCameras.tap(((ConfirmDialog2) tips).confirmButton);
        TestCameras.idleFor(800);

        TestCameras.tap(rowKey(keys, 151));
        // The siren's sound is sent to the camera in real time.
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return StandInCameras.get("JA34000062").getTalkBytes() > 0;
        });
        assertTrue("hideTalkIcon marks the siren key", ((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos()
                .get(keys.getChildAdapterPosition(rowKey(keys, 151))).isPressed());
    }

    @Test
    public void theBinocularLandscapeRecordingEndsAndItsKeyIsNoLongerMarked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
        X35DualCameraDeviceDisplayActivity screen = turned(pictureUp("brec34@example.com", "JA34000063", "[28]"));
        RecyclerView keys = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35BinocularDeviceLiveControl4LandFragment && !(page instanceof X35BinocularDeviceLiveControlFragment)) {
                keys = page.getView().findViewById(R.id.r8);
            }
        }
        TestCameras.tap(rowKey(keys, 25));
        TestCameras.idleFor(1000);
        assertTrue("the camera's stream is recorded", player.supportsFeature(0));
        assertTrue(((DisplayFunctionRecyclerAdapter) keys.getAdapter()).getFunctionInfos()
                .get(keys.getChildAdapterPosition(rowKey(keys, 31))).isPressed());

        TestCameras.tap(rowKey(keys, 31));
        TestCameras.idleFor(1000);
        assertFalse("the recording has ended", player.supportsFeature(0));
        assertFalse("clearDeviceInfo takes the record key's mark off", ((DisplayFunctionRecyclerAdapter) keys.getAdapter())
                .getFunctionInfos().get(keys.getChildAdapterPosition(rowKey(keys, 31))).isPressed());
    }

    @Test
    public void aFingerOnTheLensLinkageLandscapeSoundKeyTurnsTheSoundOffAndOn() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = turned(pictureUp("sound33@example.com", "JA33000052", "[24]"));
        assertTrue("the sound is on", player.isSoundOn());
        TestCameras.tap(soundKey(screen));
        TestCameras.idleFor(1200);
        assertFalse("the first tap turns the sound off", player.isSoundOn());
        TestCameras.tap(soundKey(screen));
        TestCameras.idleFor(1200);
        assertTrue("the second tap turns it on", player.isSoundOn());
    }

    @Test
    public void afterLeavingTheAppTheLandscapeSoundKeySwitchesTheSoundAgain() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = turned(pictureUp("return34@example.com", "JA34000061", "[24]"));
        controller.pause().stop();
        TestCameras.idleFor(1000);
        controller.restart().resume();
        TestCameras.idleFor(1500);
        boolean sound = player.isSoundOn();
        TestCameras.tap(soundKey(screen));
        TestCameras.idleFor(1200);
        assertTrue("back in the app, a finger on the sound key switches the sound", player.isSoundOn() != sound);
    }

    @Test
    public void aFingerOnTheLandscapeCallKeyCallsTheBinocularCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35DualCameraDeviceDisplayActivity screen = turned(pictureUp("bland33@example.com", "JA33000042", "[28]"));
        View call = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35BinocularDeviceLiveControl4LandFragment && !(page instanceof X35BinocularDeviceLiveControlFragment)) {
                call = page.getView().findViewById(R.id.J1);
            }
        }
        // Frames come only as the clock moves: the call's pulse runs without end.
        ShadowChoreographer.setPaused(true);
        TestCameras.tap(call);
        TestCameras.idleFor(1500);
        assertTrue("the landscape call key calls the camera", StandInCameras.get("JA33000042").isTalking(0));
    }

    @Test
    public void theLensLinkageFullScreenKeyTurnsTheScreenToLandscape() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("full35@example.com", "JA35000071", "[24]");
        TestCameras.tap(rowKey(topRow(screen), 109));
        TestCameras.idleFor(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals("the picture stays whole", 0, screen.getPlayController().getProgress());
    }

    /** A closeup camera of two channels opens this page too: its channel key (15) lists the two channels, a finger picks one. */
    @Test
    public void aCloseupCameraOfTwoChannelsListsItsChannelsOnItsChannelKey() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = secondChannelPicked("closeup53@example.com", "JA35000072");
        assertEquals("a finger on 2 turns the picture to the second channel", 1, screen.getCurrentChannel());
    }

    /** Once the second channel is picked, the talk key calls the camera on that channel. */
    @Test
    public void aPickedChannelIsTheOneTheTalkKeyCalls() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        X35DualCameraDeviceDisplayActivity screen = secondChannelPicked("closeup54@example.com", "JA35000073");
        // Frames come only as the clock moves: the talk wave pulses without end once the call is up.
        ShadowChoreographer.setPaused(true);
        TestCameras.tap(screen.findViewById(R.id.qx));
        TestCameras.idleFor(1500);
        assertTrue("the talk key calls the picked channel", StandInCameras.get("JA35000073").isTalking(1));
    }

    /** The page of a closeup camera of two channels, a finger on its channel key (15) and then on the second channel. */
    private X35DualCameraDeviceDisplayActivity secondChannelPicked(String account, String uid) throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp(account, uid, "[35]");
        TestCameras.tap(rowKey(topRow(screen), 15));
        TestCameras.idleFor(300);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View content = menu.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1000, 1000);
        RecyclerView items = findRecycler(content);
        assertEquals("the two channels", 2, items.getAdapter().getItemCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("2".contentEquals(((android.widget.TextView) items.getChildAt(i)).getText())) {
                TestCameras.tap(items.getChildAt(i));
            }
        }
        TestCameras.idleFor(500);
        return screen;
    }

    /** The lens menu the page is asked to show shows; leaving for playback closes it. */
    @Test
    public void theLensMenuShowsAndLeavingForPlaybackClosesIt() throws Exception {
        X35DualCameraDeviceDisplayActivity screen = pictureUp("lens62@example.com", "JA31006201", "[24]");
        X35LensLinkageDeviceLiveControlFragment page = null;
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            page = shown instanceof X35LensLinkageDeviceLiveControlFragment ? (X35LensLinkageDeviceLiveControlFragment) shown : page;
        }
        page.showLensPopup(true);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the lens menu shows", menu != null && menu.isShowing());
        page.switchToPlayback(0);
        assertFalse("leaving for playback closes it", menu.isShowing());
    }

    /** The portrait page's top function row. */
    private static RecyclerView topRow(X35DualCameraDeviceDisplayActivity screen) {
        RecyclerView keys = null;
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35LensLinkageDeviceLiveControlFragment) {
                keys = page.getView().findViewById(R.id.r8);
            }
        }
        return keys;
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
