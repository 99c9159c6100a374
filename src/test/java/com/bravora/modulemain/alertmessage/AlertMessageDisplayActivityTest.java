package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35LivePageByFingerTest;
import com.bravora.modulemain.mvpdisplay.presenter.AlertMsgPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A message tapped in the alarm list, opened with the extras X35AlertMessageFragment passes
 * (AlertMsgPresenter.buildAlertArgs: "uid_key", "channel", "from", the alarm as "extra"): the screen
 * takes the message's camera and asks to play its clip.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertMessageDisplayActivityTest {

    private static final String UID = "JA30000007";

    private ActivityController<AlertMessageDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("alarms@example.com", UID, "Garden");
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            // Left as back leaves it (finishing), so a late thumbnail answer is dropped.
            controller.get().finish();
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aTappedMessagePlaysItsClipOnItsCamera() {
        long time = System.currentTimeMillis() / 1000L - 600;
        TestCloud.server.addAlarm(UID, 0, "motion", time);
        AlertMessageList list = alarmList(time, "motion");
        AlertMessageInfo alarm = list.getList().get(0);
        cardRecording(time);
        long opened = SystemClock.uptimeMillis();

        AlertMessageDisplayActivity page = open(new AlertMsgPresenter().buildAlertArgs(list, 0));

        // The push handler flags a new alarm of this camera as belonging to the open screen.
        assertEquals(UID, page.getCurrentUid());
        assertEquals(UID, page.devicePresenter.getDeviceWrapper().getUID());
        // The clip is asked for at the message's time: the camera has no cloud service, so the
        // cloud source hands it to the card's.
        assertSame(page.livePlaybackMode, page.playbackMode);
        assertEquals(alarm.getHandledTime().time() + alarm.getHandledTime().getFormatTimezone().getRawOffset(),
                page.playTimeMs);
        // The card's 10 s clip plays its whole length (it ended in 1 s, a second counted per frame).
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.mPlayEndLL.isShown();
        });
        assertTrue(SystemClock.uptimeMillis() - opened >= 9000);
    }

    @Test
    public void turnedToLandscapeTheSnapshotKeyTakesThePlayingClipsPicture() throws Exception {
        X35LivePageByFingerTest.storageReady();
        long time = System.currentTimeMillis() / 1000L - 600;
        cardRecording(time);
        AlertMessageDisplayActivity page = open(new AlertMsgPresenter().buildAlertArgs(alarmList(time, "motion"), 0));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.hasRecords;
        });
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);

        TestCameras.tap(page.findViewById(R.id.btn_screen_shot_land));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.mDisplayScreenshotSnv.isShown();
        });
        assertEquals(1, new File(FileUtils.getImagePath("")).list().length);
    }

    @Test
    public void aTappedAlarmWithACloudRecordingAtItsTimePlaysThatClip() throws Exception {
        // The cache files' folder and the cloud signers' context, as the app's start sets them.
        FileUtils.init(RuntimeEnvironment.getApplication());
        MainModule.init(RuntimeEnvironment.getApplication());
        CloudPlaybackPresenterTest.takeTrial(UID);
        String token = PreferenceStore.getInstance().getAccessToken();
        // An alarm 2 min ago, its recording on today (GMT) as the trial taken now covers it.
        long time = CloudPlaybackPresenterTest.nowWithDayRoom(130) / 1000L - 120;
        // The camera's recording from 10 s before the alarm, in its day folder of the bucket.
        JsonObject channel = TestCloud.post("/cloud/tmptoken", "access_token", token, "eseeid", UID,
                "request_id", CloudPlaybackPresenterTest.nonce(), "verify", "v").getAsJsonArray("list").get(0)
                .getAsJsonObject().getAsJsonArray("channel").get(0).getAsJsonObject();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = day.format(time * 1000L);
        String folder = channel.get("prefix").getAsInt() + "/" + channel.get("usr_id").getAsString() + "/" + UID
                + "/0/" + date + "/";
        CloudPlaybackPresenterTest.upload(channel, folder + "index/" + date + ".index", ("{\"m3u8name\":\"" + folder
                + "m3u8/a.m3u8\",\"starttime\":" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format((time - 10) * 1000L)
                + ",\"duration\":60,\"vedio_type\":\"M\"}").getBytes(StandardCharsets.UTF_8));
        CloudPlaybackPresenterTest.uploadRecording(channel, folder, "a", 6);
        TestCloud.server.addAlarm(UID, 0, "1", time);

        AlertMessageDisplayActivity page = open(new AlertMsgPresenter().buildAlertArgs(alarmList(time, "1"), 0));
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.progressSec > 2;
        });

        // The alarm's clip (10 s from its time) plays from the cloud recording, its seconds counted;
        // no "no video" hint.
        assertEquals(10, page.segmentDuration);
        assertEquals(time, page.startTimeSec);
        assertTrue(page.hasRecords);
        assertEquals(View.GONE, page.mTipsLl.getVisibility());
        // Paused and played again, it goes on (a finger's taps on the pause key, so no view lies over it).
        TestCameras.tap(page.mPauseIv);
        int pausedAt = page.progressSec;
        TestCameras.idleFor(3000);
        assertEquals(pausedAt, page.progressSec);
        TestCameras.idleFor(1000);
        TestCameras.tap(page.mPauseIv);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.progressSec > pausedAt + 1;
        });
        // At its end it stops under the end panel (no second counted on, no loading text over it);
        // Replay plays it again and takes the panel away.
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.mPlayEndLL.isShown();
        });
        int endedAt = page.progressSec;
        TestCameras.idleFor(2000);
        assertEquals(endedAt, page.progressSec);
        assertFalse(page.mLoadingTv.isShown());
        TestCameras.tap(page.mReplayTv);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.progressSec > 1;
        });
        assertFalse(page.mPlayEndLL.isShown());
        // Back, at the title's start, leaves the screen.
        TestCameras.tap(page.findViewById(R.id.md_base_alert_message_display_activity_click8846));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnknownCameraClosesTheScreen() {
        Bundle args = new Bundle();
        args.putString("uid_key", "JA39999999");

        AlertMessageDisplayActivity page = open(args);

        assertTrue(page.isFinishing());
        // Nothing was asked to play.
        assertNull(page.playbackMode);
    }

    /** The camera on the network, its card holding a recording from before the alarm's time to after it. */
    private static void cardRecording(long time) {
        TestCameras.makeReachable(DeviceManager.getInstance().findDeviceByUid(UID));
        int offset = TimeZone.getDefault().getOffset(time * 1000L) / 1000;
        StandInCameras.get(UID).addRecording(0, (int) (time - 100 + offset), (int) (time + 120 + offset), 2);
    }

    /** The camera's alarm at the time (seconds) as the message list holds it. */
    private static AlertMessageList alarmList(long time, String type) {
        AlertMessageInfo alarm = new AlertMessageInfo();
        alarm.setEseeid(UID);
        alarm.setTime(time);
        alarm.setDev_time(time);
        alarm.setChannel(0);
        alarm.setType(type);
        AlertMessageList list = new AlertMessageList();
        list.setList(Collections.singletonList(alarm));
        return list;
    }


    private AlertMessageDisplayActivity open(Bundle args) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlertMessageDisplayActivity.class)
                .putExtras(args);
        controller = Robolectric.buildActivity(AlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        return controller.get();
    }
}
