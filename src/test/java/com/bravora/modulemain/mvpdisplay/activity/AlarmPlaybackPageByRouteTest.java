package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.chenenyu.router.Router;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.bravora.modulesrc.ResourceIds;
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
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/**
 * The alarm playback page (a6), opened by its route with the camera, channel and alarm: the router
 * hands them to the page's fields (its param injector), so it opens on that camera; a finger's tap on
 * back leaves it. With the page's camera id never set, it closed at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlarmPlaybackPageByRouteTest {

    private static final String UID = "JA30000035";
    /** The server's answer to the app's start for a brand that sells no cloud storage. */
    private static final String NOTHING_SOLD = "{\"custom_display\":[],\"cloud_pay\":[],\"IOT4G\":0,\"sslSwitch\":0}";

    private ActivityController<AlarmDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("alarmpage@example.com", UID, "Shed");
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void theRouteOpensThePageOnTheAlarmsCameraAndBackByAFingerLeavesIt() {
        AlertMessageInfo alarm = new AlertMessageInfo();
        alarm.setEseeid(UID);
        alarm.setTime(System.currentTimeMillis() / 1000L - 600);
        alarm.setChannel(0);
        alarm.setType("md");
        Bundle args = new Bundle();
        args.putString("uid_key", UID);
        args.putInt("channel", 0);
        args.putSerializable("extra", alarm);

        AlarmDisplayActivity page = open(args);

        assertFalse(page.isFinishing());
        assertEquals(UID, page.deviceUid);
        assertEquals(alarm.getTime(), page.alertMessage.getTime());
        TestCameras.tap(page.findViewById(R.id.back_ll));
        assertTrue(page.isFinishing());
    }

    @Test
    public void onceTheCardsRecordingPlaysTheSoundKeyTurnsTheSoundOff() {
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(UID);
        AlarmDisplayActivity page = cardRecordingPage(camera, NOTHING_SOLD);

        // Before the recording plays the key answers that there is no video.
        TestCameras.tap(page.mSoundTv);
        assertEquals(page.getString(ResourceIds.y4), ShadowToast.getTextOfLatestToast());
        // The picture comes up and the card's stream is bound, which the page hears as setDeviceSize
        // (its playing state, kept under onPlayReady, which nothing called); the clip's seconds run.
        TestCameras.pictureReady(camera, page.mDisplay);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.mProgressTv.getText().toString().compareTo("00:02") >= 0;
        });
        ShadowToast.reset();
        TestCameras.tap(page.mSoundTv);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(R.drawable.v0, shadowOf(page.mSoundTv.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFingerOnTheSeekBarMovesTheCardsRecordingThere() {
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(UID);
        AlarmDisplayActivity page = cardRecordingPage(camera, NOTHING_SOLD);
        TestCameras.pictureReady(camera, page.mDisplay);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.mProgressTv.getText().toString().compareTo("00:02") >= 0;
        });

        // A tap at the bar's middle: the recording goes on from half its length.
        TestCameras.tap(page.mProgressSb);
        assertTrue(page.mProgressSb.getProgress() >= page.mProgressSb.getMax() / 2 - 2);
    }

    @Test
    public void backToThePageWithTheNetworkGoneItsCardRecordingFailsAndThePageSaysSo() {
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(UID);
        AlarmDisplayActivity page = cardRecordingPage(camera, NOTHING_SOLD);
        TestCameras.pictureReady(camera, page.mDisplay);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.mProgressTv.getText().toString().compareTo("00:02") >= 0;
        });

        // The user leaves the page as the card recording plays; the phone's network goes; back on
        // the page the recording is asked for again and fails, which the card presenter reports as
        // setDevicePosition(-10, channel).
        controller.pause();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ShadowToast.reset();
        controller.resume();
        assertEquals(page.getString(ResourceIds.y7), ShadowToast.getTextOfLatestToast());
        TestCameras.idleFor(1000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void withTheCloudStoreOnACameraWithoutServiceSaysThereIsNoVideo() {
        // As the picture comes up the page asks the cloud (its card presenter set aside); the camera
        // has no service (showPurchaseTip): the page's empty state in place of a clip that never comes.
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(UID);
        AlarmDisplayActivity page = cardRecordingPage(camera, null);
        TestCameras.pictureReady(camera, page.mDisplay);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.noVideoRv.isShown();
        });
    }

    /**
     * The page by its route for an alarm of 10 minutes ago, the camera on the network and its card holding a recording over it;
     * first the app's start answered with what the brand sells (null: the stand-in's own answer, the cloud store), which the
     * page reads as it opens: that start's request, made before the stand-in was up, may otherwise land at any moment.
     */
    private AlarmDisplayActivity cardRecordingPage(DeviceWrapper camera, String sold) {
        TestCloud.appStart(sold);
        long time = System.currentTimeMillis() / 1000L - 600;
        TestCameras.makeReachable(camera);
        int offset = TimeZone.getDefault().getOffset(time * 1000L) / 1000;
        StandInCameras.get(UID).addRecording(0, (int) (time - 100 + offset), (int) (time + 120 + offset), 2);
        AlertMessageInfo alarm = new AlertMessageInfo();
        alarm.setEseeid(UID);
        alarm.setTime(time);
        alarm.setChannel(0);
        alarm.setType("md");
        Bundle args = new Bundle();
        args.putString("uid_key", UID);
        args.putInt("channel", 0);
        args.putSerializable("extra", alarm);
        return open(args);
    }

    private AlarmDisplayActivity open(Bundle args) {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity").with(args)
                .go(ApplicationProvider.getApplicationContext());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(AlarmDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        return controller.get();
    }
}
