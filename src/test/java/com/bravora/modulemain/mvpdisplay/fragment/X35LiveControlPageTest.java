package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.player.PlayerView;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.app.jagles.video.GLVideoRender;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The portrait live page's own controls (its top function bar), on the display screen the device
 * list opens for a camera (X35CommonDisplayActivity with "uid_key", "channel", "from").
 */
@RunWith(RobolectricTestRunner.class)
public class X35LiveControlPageTest {

    /** Function keys of the page's top bar (X35LiveControlFragment.initFunctionLists). */
    private static final int SOUND = 27;
    private static final int RECORD = 30;
    private static final int FULL_SCREEN = 109;
    /** Keys of the landscape page (X35LiveControl4LandFragment.onFunctionClick). */
    private static final int SNAPSHOT = 25;
    private static final int QUALITY = 10;
    /** The landscape page's channel key (X35LiveControl4LandFragment.refreshDevices). */
    private static final int CHANNEL = 145;

    @Before
    public void setUp() throws Exception {
        // Frames run with the clock, whatever a test before left (the talk tests pause them).
        ShadowChoreographer.setPaused(false);
        TestCloud.start();
        // What the app's Application does at start for this module.
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
        ShadowChoreographer.setPaused(false);
    }

    private static ActivityController<X35CommonDisplayActivity> openScreen(String account, String uid) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Hall");
        TestCameras.makeReachable(camera);
        return openScreen(uid);
    }

    /** The display screen the device list opens for the signed-in account's camera. */
    private static ActivityController<X35CommonDisplayActivity> openScreen(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        ActivityController<X35CommonDisplayActivity> screen = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup();
        TestCameras.idleFor(1000);
        return screen;
    }

    private static <T extends Fragment> T page(X35CommonDisplayActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static X35LiveControlFragment openLivePage(String account, String uid) throws Exception {
        return page(openScreen(account, uid).get(), X35LiveControlFragment.class);
    }

    /** Turned to landscape, with its camera's picture up (the renderer's first zoom-out). */
    private static X35LiveControl4LandFragment openLandscapePage(String account, String uid) throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera(account, uid, "Hall"));
        return openLandscapePage(uid);
    }

    /** The signed-in account's camera's page turned to landscape, its picture up. */
    private static X35LiveControl4LandFragment openLandscapePage(String uid) {
        ActivityController<X35CommonDisplayActivity> screen = openScreen(uid);
        TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid(uid), screen.get().getSurfaceView());
        TestCameras.idleFor(1000);
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);
        return page(screen.get(), X35LiveControl4LandFragment.class);
    }

    private static void tap(X35LiveControlFragment page, int key) {
        FunctionViewInfo info = page.displayHelper.getInfo(key);
        page.onFunctionClick(page.getView(), info, 0);
        TestCameras.idleFor(300);
    }

    /** The storage permission is granted and the phone's storage has 100 MB free (a snapshot needs 50 MB). */
    private static void storageReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
    }

    @Test
    public void theLandscapeSnapshotSavesThePicture() throws Exception {
        storageReady();
        X35LiveControl4LandFragment page = openLandscapePage("snap@example.com", "JA20000063");
        assertNotNull("the screen shows the landscape live page", page);
        page.onFunctionClick(page.getView(), page.displayHelper.getInfo(SNAPSHOT), 0);
        TestCameras.idleFor(1000);

        File images = new File(FileUtils.getImagePath(""));

        File[] saved = images.listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void theLandscapeQualityMenuSwitchesTheStream() throws Exception {
        X35LiveControl4LandFragment page = openLandscapePage("quality@example.com", "JA20000064");
        assertNotNull(page);
        DevicePlayer player = (DevicePlayer) DeviceManager.getInstance().findDeviceByUid("JA20000064").getDevice()
                .getPlayers(((X35CommonDisplayActivity) page.requireActivity()).getSurfaceView().hashCode()).get(0);
        assertEquals(1, player.getProperties().getValue("PROP_STREAM_MODE", 0));

        page.onFunctionClick(page.getView(), page.displayHelper.getInfo(QUALITY), 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the quality menu opens", menu);
        View content = menu.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1000, 1000);
        RecyclerView items = findRecycler(content);
        // The items are 1 (standard) and 0 (high definition); the camera plays in 1.
        items.getChildAt(1).performClick();
        TestCameras.idleFor(500);

        assertEquals(0, player.getProperties().getValue("PROP_STREAM_MODE", 0));
        assertTrue("the stream plays again", ((com.app.jagles.player.HWDecodePlayer) player).isSupportedFeature(0));
    }

    /** A finger on the landscape split key, then on the menu's item of that many screens. */
    private static X35CommonDisplayActivity pickSplit(String uid, String screens) throws Exception {
        PopupWindow menu = tapInLandscapeRow(uid, CHANNEL, "DevicePreviewPresenter2's refreshDevices puts the split key in the row");
        assertTrue("the split menu opens", menu != null && menu.isShowing());
        View content = menu.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1000, 1000);
        RecyclerView items = findRecycler(content);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        items.getChildAt(titles.indexOf(screens)).performClick();
        TestCameras.idleFor(300);
        return (X35CommonDisplayActivity) content.getContext();
    }

    @Test
    public void aTwoChannelCamerasLandscapeSplitKeysMenuSplitsThePicture() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("pair@example.com", "JA20000066", "Yard", 2, ""));
        assertEquals("four screens (split mode 1)", 1, pickSplit("JA20000066", "4").getPlayController().getProgress());
    }

    @Test
    public void theWholePicturePickedOnTheSplitKeyStaysWholeBackFromPlayback() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("pair@example.com", "JA20000066", "Yard", 2, ""));
        pickSplit("JA20000066", "1");
        RuntimeEnvironment.setQualifiers("port");
        X35CommonDisplayActivity screen = (X35CommonDisplayActivity) openLandscapePage("JA20000066").requireActivity();
        // To playback and back by the pages' own switches (the playback page's live key has no clip presenter here).
        screen.openPlayback();
        TestCameras.idleFor(300);
        screen.switchToLive();
        TestCameras.idleFor(300);
        assertEquals("onPlayerReady hands the page the stored pick", 0, screen.getPlayController().getProgress());
    }

    @Test
    public void aGatewayCamerasLandscapeRowHasTheQualityKeyWhoseMenuAFingerOpens() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("gate@example.com", "JA20000067", "Gate");
        // A gateway's serial (DeviceWrapper.isGateway), which the cloud stand-in's record does not carry.
        camera.getInfo().setSerial_id("JAG20000067");
        TestCameras.makeReachable(camera);
        PopupWindow menu = tapInLandscapeRow("JA20000067", QUALITY, "DevicePreviewPresenter2's showGatewayMode puts the quality key in the row");
        assertTrue("the quality menu opens", menu != null && menu.isShowing());
    }

    @Test
    public void aGatewayCamerasScreenShowsTheFloatsPageBar() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("bar@example.com", "JA20000068", "Gate");
        camera.getInfo().setSerial_id("JAG20000068");
        TestCameras.makeReachable(camera);
        X35CommonDisplayActivity screen = openScreen("JA20000068").get();
        assertTrue("DisplayPresenter3's isAuthorized shows the float's page bar",
                screen.findViewById(R.id.display_float_page_ll).isShown());
    }

    /**
     * A fisheye channel's install mode as DisplayPresenter4.applyChannelSettings hands it to the
     * screen (showInstallMode; the V3 PreviewPresenter's setChannelState): mode 1 presses key 39,
     * turns the player's fisheye mode on and keeps the mode for the channel; selecting the first
     * screen (selectScreen, V3's updateStatus) leaves them.
     */
    @Test
    public void aFisheyeChannelsInstallModePressesKey39() throws Exception {
        X35LiveControlFragment page = openLivePage("fisheye52@example.com", "JA20000075");
        X35CommonDisplayActivity screen = (X35CommonDisplayActivity) page.getActivity();
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid("JA20000075");
        screen.showInstallMode(1, false);
        screen.selectScreen(true, 0);
        assertTrue(page.displayHelper.getInfo(39).isPressed());
        assertEquals(1, camera.getDisplay().getDisplaySettings().getBitrate(0));
    }

    /**
     * The "more" dialog holds the camera's device handle, linkage and light switches as it holds
     * them (not its alarm options of other names), and its cruise; a finger on each changes the camera.
     */
    @Test
    public void theMoreDialogOffersTheCamerasAlarmSwitchesAndItsCruise() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("more53@example.com", "JA20005301", "Hall"));
        StandInCamera camera = StandInCameras.get("JA20005301").setOption("CapabilitySet", "Ptz", true).setOption("CapabilitySet", "Cruise", true)
                .setOption("AlarmSetting", "MotionDetection", true).setOption("AlarmSetting", "AlarmFollow", true)
                .setOption("AlarmSetting", "AlarmLight", true).setOption("ModeSetting", "DeviceHandle", false)
                .setOption("ModeSetting", "Linkage", false).setOption("ModeSetting", "LightOn", false);
        X35LiveControlFragment page = page(pictureUp("JA20005301").get(), X35LiveControlFragment.class);
        tap(page, 118);
        List<FunctionViewInfo> keys = ((com.bravora.modulemain.dialog.LiveMoreDialog) ShadowDialog.getLatestDialog()).getAdapter().getFunctionInfos();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return keys.contains(page.displayHelper.getInfo(121));
        });
        for (int key : new int[]{121, 124, 127, 159}) {
            assertTrue("the dialog holds " + key, keys.contains(page.displayHelper.getInfo(key)));
        }
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.display_more_menu_more);
        String[] options = {"DeviceHandle", "Linkage", "LightOn"};
        for (int i = 0; i < 3; i++) {
            FunctionViewInfo key = page.displayHelper.getInfo(new int[]{121, 124, 159}[i]);
            assertFalse("the camera's " + options[i] + " is off", key.isPressed());
            TestCameras.tap(grid.findViewHolderForAdapterPosition(keys.indexOf(key)).itemView);
            String option = options[i];
            TestCloud.await(() -> {
                TestCameras.idleFor(20);
                return Boolean.TRUE.equals(camera.getOption("ModeSetting", option));
            });
        }
    }

    /**
     * A camera shared without the control right (share status lacking 8): a finger on the more
     * dialog's device handle key is refused with a toast, and the key stays off as the camera is.
     */
    @Test
    public void aSharedCamerasDeviceHandleKeyRefusedStaysOff() throws Exception {
        DeviceWrapper lent = TestCameras.signInWithCamera("more54@example.com", "JA20005303", "Hall");
        lent.getInfo().setShare_id("9");
        lent.getInfo().setShare_status(1);
        TestCameras.makeReachable(lent);
        StandInCamera camera = StandInCameras.get("JA20005303").setOption("CapabilitySet", "Ptz", true)
                .setOption("AlarmSetting", "MotionDetection", true).setOption("AlarmSetting", "AlarmFollow", true)
                .setOption("ModeSetting", "DeviceHandle", false);
        X35LiveControlFragment page = page(pictureUp("JA20005303").get(), X35LiveControlFragment.class);
        tap(page, 118);
        List<FunctionViewInfo> keys = ((com.bravora.modulemain.dialog.LiveMoreDialog) ShadowDialog.getLatestDialog()).getAdapter().getFunctionInfos();
        FunctionViewInfo handle = page.displayHelper.getInfo(121);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return keys.contains(handle);
        });
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.display_more_menu_more);
        TestCameras.tap(grid.findViewHolderForAdapterPosition(keys.indexOf(handle)).itemView);
        TestCameras.idleFor(200);
        assertEquals(page.getString(ResourceIds.no_permission_tip), ShadowToast.getTextOfLatestToast());
        assertFalse("the refused key stays off", handle.isPressed());
        assertEquals(Boolean.FALSE, camera.getOption("ModeSetting", "DeviceHandle"));
    }

    /** A camera of four channels: its channel key (15) shows, and its menu holds the four channels. */
    @Test
    public void aCameraOfFourChannelsListsItsChannelsOnItsChannelKey() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("chn53@example.com", "JA20005302", "Shop", 4, ""));
        X35LiveControlFragment page = page(pictureUp("JA20005302").get(), X35LiveControlFragment.class);
        assertTrue("the channel key shows", page.topFunctions.contains(page.displayHelper.getInfo(15)));
        tap(page, 15);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1000, 1000);
        assertEquals(4, findRecycler(content).getAdapter().getItemCount());
    }

    /** A finger drags the digital zoom ruler of a camera that zooms: the camera zooms and the zoom is kept. */
    @Test
    public void aFingerOnTheZoomRulerZoomsTheCamera() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("zoom53@example.com", "JA20005303", "Hall"));
        StandInCamera camera = StandInCameras.get("JA20005303").setOption("CapabilitySet", "Zoom", true)
                .setOption("ptzManager", "ZoomLevel", 10);
        X35CommonDisplayActivity screen = pictureUp("JA20005303").get();
        View ruler = screen.findViewById(R.id.pB);
        assertTrue("the ruler shows", ruler.isShown());
        // A finger's slow drag across the ruler, through the window.
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        float x = at[0] + ruler.getWidth() / 2f;
        float y = at[1] + ruler.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ruler.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 20; k++) {
            ruler.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + k * 60, MotionEvent.ACTION_MOVE, x - ruler.getWidth() * 0.45f * k / 20, y, 0));
            TestCameras.idleFor(60);
        }
        ruler.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 1800, MotionEvent.ACTION_UP, x - ruler.getWidth() * 0.45f, y, 0));
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return camera.getOption("ptzManager", "ZoomRatio") != null;
        });
        assertTrue(((Number) camera.getOption("ptzManager", "ZoomRatio")).floatValue() > 1f);
        assertTrue(DeviceManager.getInstance().findDeviceByUid("JA20005303").getDisplay().getDisplaySettings().getGain(0) > 1f);
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The title tells the live stream's flow, the bytes a second the camera sends (DisplayPresenter4's poll). */
    @Test
    public void theTitleTellsTheLiveStreamsFlow() throws Exception {
        ActivityController<X35CommonDisplayActivity> screen = openScreen("flow@example.com", "JA20000075");
        TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid("JA20000075"), screen.get().getSurfaceView());
        TextView flow = screen.get().findViewById(R.id.Py);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return flow.getText().toString().matches("[1-9][0-9]*KB/s");
        });
    }

    @Test
    public void theFullScreenControlTurnsTheScreenToLandscape() throws Exception {
        X35LiveControlFragment page = openLivePage("full@example.com", "JA20000061");
        assertNotNull("the screen shows the portrait live page", page);
        Activity screen = page.requireActivity();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.getRequestedOrientation());

        tap(page, FULL_SCREEN);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void theRecordKeyRecordsTheStreamUntilItIsPressedAgain() throws Exception {
        storageReady();
        X35LiveControlFragment page = openLivePage("rec@example.com", "JA20000065");
        DevicePlayer player = TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid("JA20000065"),
                ((X35CommonDisplayActivity) page.requireActivity()).getSurfaceView());
        TestCameras.idleFor(1000);

        tap(page, RECORD);
        assertTrue("channel 0 records", player.supportsFeature(0));
        assertTrue("the record key shows it", page.displayHelper.getInfo(RECORD).isPressed());
        TestCameras.idleFor(1000);
        tap(page, RECORD);

        assertFalse("the recording has ended", player.supportsFeature(0));
        assertFalse(page.displayHelper.getInfo(RECORD).isPressed());
        File[] saved = new File(FileUtils.getVideoPath("")).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /** The play error the screen shows over the picture (the live page sends it to the float page), or null. */
    private static String playError(X35CommonDisplayActivity screen) {
        TextView error = screen.findViewById(R.id.display_float_play_error_tv);
        return error != null && error.isShown() ? error.getText().toString() : null;
    }

    /** A camera of the signed-in account whose picture comes up on its display screen. */
    private static ActivityController<X35CommonDisplayActivity> pictureUp(String uid) {
        ActivityController<X35CommonDisplayActivity> screen = openScreen(uid);
        TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid(uid), screen.get().getSurfaceView());
        TestCameras.idleFor(1000);
        return screen;
    }

    @Test
    public void aCameraThatRefusesThePasswordOrIsOfflineSaysWhyOnItsPage() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("refused@example.com", "JA20000067", "Gate");
        TestCameras.makeReachable(camera);
        // The camera holds another password than the account's.
        StandInCameras.add("JA20000067", "NotTheAccounts1");
        ActivityController<X35CommonDisplayActivity> screen = pictureUp("JA20000067");
        assertEquals(screen.get().getString(ResourceIds.ty), playError(screen.get()));
        screen.pause().stop().destroy();

        camera = TestCameras.signInWithCamera("offline@example.com", "JA20000068", "Shed");
        TestCameras.makeReachable(camera);
        StandInCameras.get("JA20000068").setOnline(false);
        screen = pictureUp("JA20000068");
        // Never connected: the page says the camera could not be reached.
        assertEquals(screen.get().getString(ResourceIds.uy), playError(screen.get()));
        screen.pause().stop().destroy();

        // A camera one account holds alone (its record's monopoly 1) refusing: qg, as the landscape page says.
        camera = TestCameras.signInWithCamera("held@example.com", "JA20001769", "Loft");
        camera.getInfo().setMonopoly("1");
        TestCameras.makeReachable(camera);
        StandInCameras.add("JA20001769", "NotTheAccounts1");
        screen = pictureUp("JA20001769");
        assertEquals(screen.get().getString(ResourceIds.qg), playError(screen.get()));
        screen.pause().stop().destroy();
    }

    /** A shared camera refusing the password: landscape, the float's qg key tells what a share allows (Kv). */
    @Test
    public void aSharedCamerasPasswordErrorKeyTellsOfTheShare() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("lent@example.com", "JA20000074", "Loft");
        // Another account shares it with this one.
        camera.getInfo().setShare_id("9");
        TestCameras.makeReachable(camera);
        StandInCameras.add("JA20000074", "NotTheAccounts1");
        X35CommonDisplayActivity screen = (X35CommonDisplayActivity) openLandscapePage("JA20000074").getActivity();
        assertEquals(screen.getString(ResourceIds.qg), playError(screen));
        TestCameras.tap(screen.findViewById(R.id.display_float_play_error_btn));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.mr_dialog_message);
        assertEquals("1. " + screen.getString(ResourceIds.Kv), tip.getText().toString());
    }

    /**
     * A camera of one channel lost while it plays (one the app does not connect to ahead, as past
     * the list's first eight: DeviceManager.updateConnectFlags): its page offers the retry key, and a
     * finger on it, the camera back, plays again.
     */
    @Test
    public void aCameraLostWhilePlayingOffersToConnectAgain() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("lost@example.com", "JA20000071", "Hall");
        TestCameras.makeReachable(camera);
        camera.setPreConnect(false);
        X35CommonDisplayActivity screen = pictureUp("JA20000071").get();
        StandInCameras.get("JA20000071").setOnline(false);
        TestCameras.idleFor(3000);
        assertEquals(screen.getString(ResourceIds.qz), playError(screen));
        TextView retry = screen.findViewById(R.id.display_float_play_error_btn);
        assertEquals(screen.getString(ResourceIds.st), retry.getText().toString());

        StandInCameras.get("JA20000071").setOnline(true);
        TestCameras.tap(retry);
        TestCameras.idleFor(3000);
        assertEquals(null, playError(screen));
        assertTrue(camera.getDevice().isChannelConnected(0));
    }

    /**
     * A camera the app connects to ahead (the list's first ones), lost while it plays once the home
     * list has marked it connected (X35DeviceListPresenter's option answer): it was connected
     * before, so its page offers the retry key, not "never connected".
     */
    @Test
    public void aCameraConnectedAheadAndLostOffersToConnectAgain() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("ahead@example.com", "JA20000072", "Room");
        TestCameras.makeReachable(camera);
        X35CommonDisplayActivity screen = pictureUp("JA20000072").get();
        camera.setConnectDescription(ResourceIds.DESC_CONNECTED);
        StandInCameras.get("JA20000072").setOnline(false);
        TestCameras.idleFor(3000);
        assertEquals(screen.getString(ResourceIds.qz), playError(screen));
    }

    /**
     * A camera of two channels, on its first: a stream that fails to open (the native side's -40 for
     * channel 0, which the stand-in never sends) names the channel in a tip, not over the picture.
     */
    @Test
    public void aTwoChannelCamerasStreamThatFailsToOpenNamesItsChannel() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("twoch@example.com", "JA20000079", "Shop", 2, "");
        TestCameras.makeReachable(camera);
        X35CommonDisplayActivity screen = pictureUp("JA20000079").get();
        camera.setConnectDescription(ResourceIds.DESC_CONNECTED);
        JAConnectorV2.getInstance().onStreamOpenStatus("JA20000079", -40, 0);
        TestCameras.idleFor(1000);
        assertNull(playError(screen));
        assertEquals(screen.getString(ResourceIds.u4) + "1" + screen.getString(ResourceIds.w9), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A 4G camera whose card runs low on data: the picture says so with a key, and a
     * finger on it opens the card's manager page (DisplayPresenter3.switchDevice). The camera's 4G
     * settings and its card are read first, as the settings page and the home list read them.
     */
    @Test
    public void aFourGCameraLowOnDataOffersItsCardPageOnThePicture() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("lte38@example.com", "JA20000069", "Field", 1, "[13]");
        TestCameras.makeReachable(camera);
        StandInCameras.get("JA20000069").setOption("Lte", "Iccid", "89860012345678901234");
        TestCloud.server.setConfig("card:89860012345678901234", "{\"iccid\":\"89860012345678901234\",\"cardStatus\":0,"
                + "\"isAuthCard\":1,\"allPackageFlowStatus\":1,\"totalFlow\":1024,\"usedFlow\":1004,\"notUsedFlow\":20,\"channelType\":1,\"phoneNum\":\"\"}");
        X35CommonDisplayActivity screen = pictureUp("JA20000069").get();
        AtomicBoolean read = new AtomicBoolean();
        camera.getDevice().getOptions().newGetBuilder().withAuth().queryLteInfo().setCallback((d, r, c, m) -> read.set(true)).commit();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return read.get();
        });
        camera.getLTE().requestSimInfo(null, true);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return camera.getLTE().getTotalFlow() > 0;
        });
        // The home list's word that the card runs low (X35DeviceListPresenter, LTE status).
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("lte_low_flow"));
        TestCameras.idleFor(500);
        assertEquals(screen.getString(ResourceIds.lk), playError(screen));

        // The tip may be put up again as the camera's answers come: the finger tries until a page opens.
        TestCloud.await(() -> {
            TestCameras.tap(screen.findViewById(R.id.display_float_play_error_btn));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        assertEquals(X35DevSetting4gCardManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A 4G camera whose Gsm card and SIM info the camera has told (as its settings page reads them):
     * two minutes into the picture the page tells that the card's data goes fast, once while the app runs.
     */
    @Test
    public void aFourGCamerasPageTellsOnceThatItsCardsDataGoesFast() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("lte40@example.com", "JA20000070", "Field", 1, "[13]");
        TestCameras.makeReachable(camera);
        StandInCameras.get("JA20000070").setOption("CapabilitySet", "SimCard", true)
                .setOption("ModeSetting", "CardType", "Gsm").setOption("ModeSetting", "SimInfo", "89860012345678901234");
        DisplayConfig.enableAutoRefresh = true;
        X35CommonDisplayActivity screen = pictureUp("JA20000070").get();
        AtomicBoolean read = new AtomicBoolean();
        camera.getDevice().getOptions().newGetBuilder().withAuth().requestAudioConfig().setCallback((d, r, c, m) -> read.set(true)).commit();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return read.get();
        });
        View tip = screen.findViewById(R.id.display_4g_use_too_fast_tips_ll);
        for (long waited = 0; !tip.isShown() && waited < DisplayConfig.autoHideDelayMs; waited += 500) {
            TestCameras.idleFor(500);
        }
        assertTrue("the tip shows", tip.isShown());
        assertFalse("told once while the app runs", DisplayConfig.enableAutoRefresh);
    }

    /** Key 90 of a 4G camera shows "no card" while the camera holds no SIM, and "card read" once the page has read the card put in. */
    @Test
    public void aFourGCamerasKey90ShowsNoCardTillThePageReadsItsCard() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("lte69@example.com", "JA20000071", "Field", 1, "[13]"));
        X35LiveControlFragment page = page(pictureUp("JA20000071").get(), X35LiveControlFragment.class);
        TestCloud.await(() -> page.displayHelper.getInfo(90).getCurrentContentResId() == ResourceIds.SD);
        assertEquals(R.mipmap.E7, page.displayHelper.getInfo(90).getCurrentImageResId());

        StandInCameras.get("JA20000071").setOption("Lte", "Iccid", "89860012345678906901");
        X35LiveControlFragment again = page(pictureUp("JA20000071").get(), X35LiveControlFragment.class);
        TestCloud.await(() -> again.displayHelper.getInfo(90).getCurrentImageResId() == R.mipmap.t9);
        assertEquals(ResourceIds.jp, again.displayHelper.getInfo(90).getCurrentContentResId());
    }

    @Test
    public void theSoundKeyTurnsTheCamerasSoundOffAndOnAgain() throws Exception {
        X35LiveControlFragment page = openLivePage("sound@example.com", "JA20000066");
        DevicePlayer player = TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid("JA20000066"),
                ((X35CommonDisplayActivity) page.requireActivity()).getSurfaceView());
        TestCameras.idleFor(1000);
        assertTrue("the stream plays with its sound, as the sound key shows", player.isHidden());
        // The key in its row (the top row's first): the row's adapter turns a switch key the page handled.
        View sound = ((RecyclerView) page.getView().findViewById(R.id.r8)).getChildAt(0);

        TestCameras.tap(sound);

        assertFalse("the camera's sound is off", player.isHidden());
        assertFalse(page.displayHelper.getInfo(SOUND).isPressed());
        TestCameras.tap(sound);
        assertTrue("the camera's sound is on again", player.isHidden());
        assertTrue(page.displayHelper.getInfo(SOUND).isPressed());
    }

    /** The phone's microphone hears a voice (a 440 Hz tone), in real time: 20 ms a frame. */
    private static void voiceIntoTheMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (8000 * Math.sin(Math.PI * 440 * i / 8000.0));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0f, 0f, 0));
    }

    @Test
    public void theTalkKeyCallsTheCameraAndHangingUpEndsTheCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voiceIntoTheMicrophone();
        DeviceWrapper camera = TestCameras.signInWithCamera("talk@example.com", "JA20000069", "Hall");
        TestCameras.makeReachable(camera);
        ActivityController<X35CommonDisplayActivity> screen = pictureUp("JA20000069");
        // The talk wave pulses without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        View page = page(screen.get(), X35LiveControlFragment.class).getView();
        StandInCamera stand = StandInCameras.get("JA20000069");

        page.findViewById(R.id.qx).performClick();
        TestCameras.idleFor(1000);
        assertTrue("the camera is called", stand.isTalking(0));
        View hangUp = page.findViewById(R.id.ox);
        assertTrue(hangUp.isShown());
        // Held, the key sends the microphone to the camera; lifted, it stops and the call stays.
        touch(page.findViewById(R.id.qx), MotionEvent.ACTION_DOWN);
        TestCloud.await(() -> stand.getTalkBytes() > 0);
        touch(page.findViewById(R.id.qx), MotionEvent.ACTION_UP);
        TestCameras.idleFor(100);
        Thread.sleep(100);
        long sent = stand.getTalkBytes();
        Thread.sleep(300);
        assertEquals(sent, stand.getTalkBytes());
        assertTrue(stand.isTalking(0));

        hangUp.performClick();
        TestCameras.idleFor(1000);
        assertFalse("the call has ended", stand.isTalking(0));
        assertFalse("the page is back to its idle talk key", hangUp.isShown());
        page.findViewById(R.id.qx).performClick();
        TestCameras.idleFor(1000);
        assertTrue("a new call can be made", stand.isTalking(0));
        screen.pause().stop().destroy();
    }


    @Test
    public void aOneKeyCallCameraTalksOnOneTapAndHangsUpOnTheNext() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voiceIntoTheMicrophone();
        DeviceWrapper camera = TestCameras.signInWithCamera("bell@example.com", "JA20000072", "Door", 1, "[26]");
        TestCameras.makeReachable(camera);
        ActivityController<X35CommonDisplayActivity> screen = pictureUp("JA20000072");
        ShadowChoreographer.setPaused(true);
        X35LiveControlFragment page = page(screen.get(), X35LiveControlFragment.class);
        View talk = page.getView().findViewById(R.id.qx);
        StandInCamera stand = StandInCameras.get("JA20000072");

        // What the page tells the screen's other pages (same bus tag) of its call.
        List<Integer> told = new ArrayList<>();
        BusManager.BusListener other = new BusManager.BusListener() {
            @Override
            public String getBusTag() {
                return "Live";
            }

            @Override
            public Object onBusEvent(Bundle bundle) {
                if (bundle.containsKey("call_status")) {
                    told.add(bundle.getInt("call_status"));
                    // A page that called again on each answer would go on for ever; this ends it.
                    assertTrue("one tap, one call: " + told, Collections.frequency(told, 2) <= 1);
                }
                return null;
            }
        };
        BusManager.register(other);
        try {
            talk.performClick();
            // A minute of talk.
            TestCameras.idleFor(60000);
            assertEquals("dialling, then talking", Arrays.asList(0, 2), told);
            assertTrue("the camera is in the call", stand.isTalking(0));
            assertEquals(page.getString(ResourceIds.cq), ((TextView) page.getView().findViewById(R.id.tx)).getText().toString());
            assertTrue("the camera's sound plays", page.displayHelper.getInfo(SOUND).isPressed());
            TestCloud.await(() -> stand.getTalkBytes() > 0);

            talk.performClick();
            TestCameras.idleFor(1000);
            assertFalse("the second tap hangs up", stand.isTalking(0));
        } finally {
            BusManager.unregister(other);
        }
        screen.pause().stop().destroy();
    }

    /** A finger put down in the middle of the joystick, pushed to its edge towards (dx, dy) and lifted. */
    private static void drag(View pad, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = pad.getWidth() / 2f;
        float y = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x + dx * x, y + dy * y, 0));
        TestCameras.idleFor(200);
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x + dx * x, y + dy * y, 0));
        TestCameras.idleFor(500);
    }

    @Test
    public void theJoystickTurnsACameraWithPtz() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("ptz@example.com", "JA20000070", "Yard");
        TestCameras.makeReachable(camera);
        StandInCamera stand = StandInCameras.get("JA20000070").setOption("CapabilitySet", "Ptz", true);
        ActivityController<X35CommonDisplayActivity> screen = pictureUp("JA20000070");
        View sensor = page(screen.get(), X35LiveControlFragment.class).getView().findViewById(R.id.M9);
        assertTrue("the joystick shows once the camera's capabilities are read", sensor.isShown());

        drag(sensor.findViewById(R.id.F9), -1f, 0.05f);
        drag(sensor.findViewById(R.id.F9), 0.05f, -1f);

        // The moves the camera was told to start (RealPtzController's codes: 11 left, 14 up) and
        // the stops that follow each lift of the finger.
        List<Integer> started = new ArrayList<>();
        int stops = 0;
        for (StandInCamera.PtzCommand command : stand.getPtzCommands()) {
            if (command.action == 0) {
                started.add(command.command);
            } else {
                stops++;
            }
        }
        assertEquals(Arrays.asList(11, 14), started);
        assertEquals(2, stops);
        screen.pause().stop().destroy();
    }

    @Test
    public void aCameraWithoutPtzShowsNeitherTheJoystickNorThePresets() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("fixed@example.com", "JA20000071", "Porch");
        TestCameras.makeReachable(camera);
        StandInCameras.get("JA20000071").setOption("CapabilitySet", "Ptz", false);
        ActivityController<X35CommonDisplayActivity> screen = pictureUp("JA20000071");
        View page = page(screen.get(), X35LiveControlFragment.class).getView();

        assertFalse(page.findViewById(R.id.M9).isShown());
        assertFalse(page.findViewById(R.id.jw).isShown());
        assertFalse("the preset box is hidden with its panel", page.findViewById(R.id.B1).isShown());
        assertFalse(page.findViewById(R.id.xt).isShown());
        screen.pause().stop().destroy();
    }

    /** The camera, with PTZ or without, turned to landscape on its page: its joystick, or null when none shows. */
    private static View landscapeJoystick(String account, String uid, boolean ptz) throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera(account, uid, "Yard"));
        StandInCameras.get(uid).setOption("CapabilitySet", "Ptz", ptz);
        View sensor = openLandscapePage(uid).requireView().findViewById(R.id.M9);
        return sensor.isShown() ? sensor : null;
    }

    @Test
    public void turnedToLandscapeTheJoystickTurnsACameraWithPtz() throws Exception {
        View sensor = landscapeJoystick("ptzland@example.com", "JA20000076", true);
        assertNotNull("the landscape page shows the joystick (DevicePreviewPresenter2.initView's clearDeviceList)", sensor);

        drag(sensor.findViewById(R.id.F9), -1f, 0.05f);

        List<StandInCamera.PtzCommand> moves = StandInCameras.get("JA20000076").getPtzCommands();
        assertEquals("the camera turns left", 11, moves.get(0).command);
        assertEquals("and stops as the finger lifts", 1, moves.get(moves.size() - 1).action);
    }

    @Test
    public void turnedToLandscapeACameraWithoutPtzShowsNoJoystick() throws Exception {
        assertNull(landscapeJoystick("fixedland@example.com", "JA20000077", false));
    }

    /** A finger's double tap on the picture (the player takes taps again once its last zoom's 3 s are over): the scale it gives. */
    private static float doubleTapped(View picture, GLVideoRender renderer) {
        float before = renderer.getObjectScale(true, 0)[0];
        TestCloud.await(() -> {
            long now = SystemClock.uptimeMillis();
            for (int tap = 0; tap < 2; tap++) {
                picture.dispatchTouchEvent(MotionEvent.obtain(now + tap * 120, now + tap * 120, MotionEvent.ACTION_DOWN, 100, 100, 0));
                picture.dispatchTouchEvent(MotionEvent.obtain(now + tap * 120, now + tap * 120 + 40, MotionEvent.ACTION_UP, 100, 100, 0));
            }
            TestCameras.idleFor(500);
            return renderer.getObjectScale(true, 0)[0] != before;
        });
        return renderer.getObjectScale(true, 0)[0];
    }

    @Test
    public void doubleTapsOnThePictureZoomThroughTheScreensSteps() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("steps@example.com", "JA20000078", "Hall");
        TestCameras.makeReachable(camera);
        View picture = openScreen("JA20000078").get().getSurfaceView();
        GLVideoRender renderer = ((PlayerView) TestCameras.pictureReady(camera, picture).getSurfaceController()).renderer;

        float first = doubleTapped(picture, renderer);
        // DisplayPresenter4 gives a one-channel camera's player the steps {1, the screen's rate, 4}.
        assertTrue("the first step lies between 1 and 4", first > 1 && first < 4);
        assertEquals("the second step", 4f, doubleTapped(picture, renderer), 0f);
    }

    @Test
    public void recordingWithoutStorageAsksForItFirst() throws Exception {
        X35LiveControlFragment page = openLivePage("record@example.com", "JA20000062");
        assertNotNull(page);

        tap(page, RECORD);

        ShadowActivity.PermissionsRequest asked = shadowOf(page.requireActivity()).getLastRequestedPermission();
        assertNotNull("the page asks for the storage permission", asked);
        // API 35: the phone's media permissions, which its check reads (the old two the phone can't give).
        assertEquals(Arrays.asList(PermissionConstants.MEDIA_PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        assertFalse("no recording is started", page.displayHelper.getInfo(RECORD).isPressed());
    }

    /** The camera's landscape page laid out on a 1280x720 screen, a finger on the row's key: the popup it opens. */
    private static PopupWindow tapInLandscapeRow(String uid, int key, String inRow) throws Exception {
        X35LiveControl4LandFragment page = openLandscapePage(uid);
        RecyclerView row = page.requireView().findViewById(R.id.r8);
        View root = page.requireActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        List<FunctionViewInfo> keys = ((com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos();
        int at = keys.indexOf(page.displayHelper.getInfo(key));
        assertTrue(inRow, at >= 0);

        TestCameras.tap(row.findViewHolderForAdapterPosition(at).itemView);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The preset dialog a finger on key 48 opens, on a PTZ camera with preset points, its picture up. */
    private static android.app.Dialog presetDialog(String account, String uid) throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera(account, uid, "Yard"));
        StandInCameras.get(uid).setOption("CapabilitySet", "Ptz", true).setOption("CapabilitySet", "PresetPoints", true);
        tap(page(pictureUp(uid).get(), X35LiveControlFragment.class), 48);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePresetDialogShowsItsSixSlots() throws Exception {
        android.app.Dialog dialog = presetDialog("slots@example.com", "JA20000086");
        assertEquals(6, ((RecyclerView) dialog.findViewById(R.id.ps)).getAdapter().getItemCount());
    }

    @Test
    public void aFingerOnAFreeSlotSetsANamedPresetOnTheCamera() throws Exception {
        android.app.Dialog dialog = presetDialog("grid@example.com", "JA20000088");
        // Room for the slot's picture (the dialog asks 50 MB free).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
        TestCameras.tap(((RecyclerView) dialog.findViewById(R.id.ps)).findViewHolderForAdapterPosition(0).itemView);
        TestCameras.idleFor(300);
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.preset_hint_edit_et)).setText("Gate");
        name.findViewById(R.id.preset_hint_confirm_tv).performClick();
        TestCameras.idleFor(300);
        assertEquals(Collections.singletonList(0), StandInCameras.get("JA20000088").getPresets());
    }

    @Test
    public void aPresetSheetClosedWhileItsSnapshotIsHandledTakesTapsWhenOpenedAgain() throws Exception {
        android.app.Dialog dialog = presetDialog("reopen@example.com", "JA20000089");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
        RecyclerView grid = dialog.findViewById(R.id.ps);
        // A free slot's snapshot comes in, and the sheet is closed before it is handled.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.Qr).performClick();
        TestCameras.idleFor(300);
        dialog.show();
        TestCameras.idleFor(300);
        // The grid's guard against a double tap reads the wall clock.
        Thread.sleep(300);
        TestCameras.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        TestCameras.idleFor(300);
        assertTrue("the naming dialog opens", ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void thePresetDialogsFastTabSetsANumberAboveTheSlots() throws Exception {
        android.app.Dialog dialog = presetDialog("fast@example.com", "JA20000087");
        dialog.findViewById(R.id.ss).performClick();
        ((TextView) dialog.findViewById(R.id.js)).setText("8");
        dialog.findViewById(R.id.gs).performClick();
        TestCameras.idleFor(300);
        // Sent 0-based.
        assertEquals(Collections.singletonList(7), StandInCameras.get("JA20000087").getPresets());
    }

    /** The PTZ menu the page is asked to show shows (its items reach the PTZ pages); leaving for playback closes it. */
    @Test
    public void thePtzMenuShowsAndLeavingForPlaybackClosesIt() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("menu@example.com", "JA20005310", "Yard"));
        StandInCameras.get("JA20005310").setOption("CapabilitySet", "Ptz", true);
        X35LiveControlFragment page = page(pictureUp("JA20005310").get(), X35LiveControlFragment.class);
        page.showPtzMenu(true);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the PTZ menu shows", menu != null && menu.isShowing());
        page.switchToPlayback(0);
        assertFalse("leaving for playback closes it", menu.isShowing());
    }

    /** The PTZ menu's settings item (2), tapped before the more dialog was ever opened, closes the menu without a crash. */
    @Test
    public void thePtzMenusSettingsItemTappedFirstDoesNotCrash() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("menu2@example.com", "JA20005311", "Yard"));
        StandInCameras.get("JA20005311").setOption("CapabilitySet", "Ptz", true);
        X35LiveControlFragment page = page(pictureUp("JA20005311").get(), X35LiveControlFragment.class);
        page.showPtzMenu(true);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewWithTag(2).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void thePresetDialogsFastTabTakesANumberTooLongAsNoNumber() throws Exception {
        android.app.Dialog dialog = presetDialog("fastlong@example.com", "JA20008701");
        dialog.findViewById(R.id.ss).performClick();
        ((TextView) dialog.findViewById(R.id.js)).setText("12345678901");
        dialog.findViewById(R.id.gs).performClick();
        TestCameras.idleFor(300);
        assertEquals(Collections.emptyList(), StandInCameras.get("JA20008701").getPresets());
    }
}
