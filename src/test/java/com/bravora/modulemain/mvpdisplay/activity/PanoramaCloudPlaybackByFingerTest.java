package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.cloud.CloudPlayer;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.List;
import java.util.TimeZone;
import java.util.stream.IntStream;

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
import org.robolectric.annotation.GraphicsMode;

/** A panorama camera (JAF serial) on a cloud trial: its playback page is CommonDisplayActivityV3's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class PanoramaCloudPlaybackByFingerTest {

    private ActivityController<CommonDisplayActivityV3> controller;
    private ActivityController<X35MainActivity> home;
    private DeviceWrapper camera;
    private int latest;

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        StandInCameras.clear();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
        TestCloud.stop();
    }

    /**
     * Signs in with a panorama camera (JAF serial) on a cloud trial with two recordings today
     * (latest: the later one's start, local seconds) and opens its playback page as the home
     * row's playback key does.
     */
    private CommonDisplayActivityV3 openPlayback(String account, String uid) throws Exception {
        TestCameras.signInWithCamera(account, uid, "Hall", 1, "[5]");
        latest = (int) ((CloudPlaybackPresenterTest.takeTrialWithTwoRecordingsToday(uid)[1]
                + TimeZone.getDefault().getRawOffset()) / 1000);
        // The home list learns the camera's cloud service, which the page's card and cloud choice shows for.
        // Its own list answer makes the camera anew (the sign-in's is released): the page opens on that one.
        home = Robolectric.buildActivity(X35MainActivity.class).setup();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            DeviceWrapper listed = DeviceManager.getInstance().findDeviceByUid(uid);
            RecyclerView rows = home.get().findViewById(R.id.rv_list);
            X35DeviceListAdapter items = rows == null ? null : (X35DeviceListAdapter) rows.getAdapter();
            return listed.getCloud().isSupport() && items != null
                    && IntStream.range(0, items.getItemCount()).anyMatch(i -> items.getItem(i) == listed);
        });
        camera = DeviceManager.getInstance().findDeviceByUid(uid);
        // A panorama camera's serial (DeviceWrapper.isPanoramaDev), which the cloud stand-in's record does not carry.
        camera.getInfo().setSerial_id("JAF" + uid.substring(2));
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDisplayActivityV3.class)
                .putExtra("uid_key", uid).putExtra("channel", 0).putExtra("from", 5);
        controller = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup();
        TestCameras.idleFor(1000);
        // The page opens on the cloud and searches the day; the picture comes up once the day's
        // recordings are listed. Its coming up hands the page its channel again, which searches
        // anew unless the day is listed, and a search begun while another's token request is out
        // is never answered (CloudRecordProvider.fetchChannels).
        RecyclerView thumbnails = controller.get().findViewById(R.id.md_event_control_fragment_mPlaybackRecordThumbnailRv);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return thumbnails.getAdapter() != null && thumbnails.getAdapter().getItemCount() > 0;
        });
        TestCameras.pictureReady(camera, controller.get().getSurfaceView());
        return controller.get();
    }

    /** A finger on the card choice, then on the cloud choice. */
    private static void cardThenCloud(CommonDisplayActivityV3 page) {
        RadioGroup choice = page.findViewById(R.id.md_event_control_fragment_mPlaybackRecordTypeRg);
        TestCameras.awaitKey(choice);
        TestCameras.tap(choice.getChildAt(0));
        TestCameras.tap(choice.getChildAt(1));
    }

    /** The cloud player, once it plays the day's latest recording. */
    private CloudPlayer awaitLatestPlaying() {
        CloudPlayer[] playing = new CloudPlayer[1];
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            for (Object player : camera.getDevice().getPlayers(-1)) {
                if (player instanceof CloudPlayer && !((CloudPlayer) player).isStopped()) {
                    EventItem clip = (EventItem) ((CloudPlayer) player).getProperties().get("PROP_CLOUD_EVENT");
                    playing[0] = (CloudPlayer) player;
                    return clip != null && clip.getStartTime() == latest;
                }
            }
            return false;
        });
        return playing[0];
    }

    /**
     * A finger on the card choice, then on the cloud choice: the page shows the day's cloud
     * recordings and the cloud player plays the latest one (the page tells the cloud choice by its
     * id, Xq, which the layout's radio once lacked, so the cloud choice picked the card).
     */
    @Test
    public void aFingerOnTheCloudChoicePlaysTheDaysLatestCloudRecording() throws Exception {
        CommonDisplayActivityV3 page = openPlayback("pano48@example.com", "JA20000481");

        cardThenCloud(page);

        assertTrue("the cloud choice shows the day's cloud recordings",
                page.findViewById(R.id.md_event_control_fragment_mPlaybackRecordThumbnailRv).isShown());
        awaitLatestPlaying();
    }

    /**
     * The sound key (81) turns the playing cloud recording's sound on, and a second finger off (the
     * player's setHidden/isHidden is its sound: HWDecodePlayer.setHidden enables the audio).
     */
    @Test
    public void theSoundKeyTurnsTheCloudRecordingsSoundOnAndOff() throws Exception {
        CommonDisplayActivityV3 page = openPlayback("pano48s@example.com", "JA20000482");
        cardThenCloud(page);
        soundOnAndOff(page.findViewById(R.id.md_event_control_fragment_mPlaybackBottomRv), 81, awaitLatestPlaying());
    }

    /** Turned to landscape, the page's sound key (28) does the same. */
    @Test
    public void turnedToLandscapeTheSoundKeyTurnsTheSoundOnAndOff() throws Exception {
        CommonDisplayActivityV3 page = openPlayback("pano48l@example.com", "JA20000483");
        cardThenCloud(page);
        CloudPlayer player = awaitLatestPlaying();
        // Turned once the recording's first picture has turned the page's keys on: the landscape
        // row hides 5 s of clock after the turn, and a key turned on later is not shown.
        RecyclerView keys = page.findViewById(R.id.md_event_control_fragment_mPlaybackBottomRv);
        TestCameras.awaitKey(keys.findViewHolderForAdapterPosition(2).itemView);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(1500);
        soundOnAndOff(page.findViewById(R.id.md_event_control4_land_fragment_mDisplayFunctionEventControlLandRv), 28, player);
    }

    /** Two fingers on the row's third key (the sound key): pressed and the sound on, then both off. */
    private static void soundOnAndOff(RecyclerView row, int key, CloudPlayer player) {
        FunctionViewInfo sound = ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos().get(2);
        View view = row.findViewHolderForAdapterPosition(2).itemView;
        TestCameras.awaitKey(view);

        TestCameras.tap(view);
        assertTrue(key + " pressed, sound on", sound.getKey() == key && sound.isPressed() && player.isHidden());
        TestCameras.tap(view);
        assertFalse(key + " off, sound off", sound.isPressed() || player.isHidden());
    }

    /**
     * On the cloud, the speed key (93) opens the speed menu on the nine-patch mipmap x4
     * (showFunctionMenu reads its chunk, which the native graphics check as a device does), and the
     * fast speed picked is the key's.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCloudSpeedKeyOpensTheSpeedMenuAndTheFastSpeedPickedIsTheKeys() throws Exception {
        CommonDisplayActivityV3 page = openPlayback("speed48@example.com", "JA20000096");
        cardThenCloud(page);
        RecyclerView row = page.findViewById(R.id.md_event_control_fragment_mDisplayFunctionControlRv);
        List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return keys.size() == 5 && keys.get(4).getKey() == 93 && row.getChildCount() == 5;
        });
        // The key takes a finger once the recording plays.
        TestCameras.awaitKey(row.getChildAt(4));
        TestCameras.tap(row.getChildAt(4));

        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the speed menu shows", menu != null && menu.isShowing());
        TextView fast = (TextView) ((ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(1)).getChildAt(1);
        assertEquals(page.getString(ResourceIds.wo), fast.getText().toString());
        TestCameras.tap(fast);
        assertEquals("the key says the speed picked", page.getString(ResourceIds.wo), keys.get(4).getCurrentContentStr());
    }
}
