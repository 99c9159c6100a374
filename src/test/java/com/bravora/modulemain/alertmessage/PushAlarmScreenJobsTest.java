package com.bravora.modulemain.alertmessage;

import static com.bravora.modulemain.mvpdisplay.TestCameras.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.app.jagles.player.PlayerView;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulesrc.ResourceIds;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** The push alarm screen's jobs, by a finger's taps at the keys' centres. */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmScreenJobsTest {

    private static final String UID = "JA30000033";

    private ActivityController<PushAlertMessageDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("pushjobs@example.com", UID, "Porch");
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
    public void aPushOfTenMinutesAgoPlaysItsCloudClipAndAFingerPausesIt() throws Exception {
        // Without the alarm window's query (applyFilter) and the camera's state request
        // (addTalkListener) the screen never left its skeleton: no clip, progress 0, "no video".
        PushAlertMessageDisplayActivity page = playingCloudClip();
        assertTrue(page.hasRecords);
        tap(page.mPauseIv);
        int pausedAt = page.progressSec;
        TestCameras.idleFor(3000);
        assertEquals(pausedAt, page.progressSec);
        tap(page.mPauseIv);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.progressSec > pausedAt + 1;
        });
    }

    @Test
    public void theClipsDownloadEndsAndASecondDownloadStarts() throws Exception {
        PushAlertMessageDisplayActivity page = playingCloudClip();
        // The clip's picture comes up (the renderer's first zoom-out): the screen hands its player on.
        TestCameras.zoomedOut((PlayerView) page.player);
        TestCameras.idleFor(500);
        String ended = page.getString(ResourceIds.x35_tips_star_voice);

        // The stand-in has no native media player, so each download fails and ends (setSound(false),
        // the base's download end, which it kept under setVoiceOnly, which nothing called).
        tap(page.findViewById(R.id.mDownload_tv));
        TestCloud.await(() -> {
            TestCameras.idleFor(100);
            // The toast comes on the download's thread, the frame is hidden on the main one.
            return ended.equals(ShadowToast.getTextOfLatestToast()) && page.mDownloadFl.getVisibility() == View.GONE;
        });
        ShadowToast.reset();
        tap(page.findViewById(R.id.mDownload_tv));
        TestCloud.await(() -> {
            TestCameras.idleFor(100);
            return ShadowToast.shownToastCount() > 0;
        });
        assertEquals(ended, ShadowToast.getTextOfLatestToast());
        // No download runs, so back leaves the screen without asking.
        tap(page.findViewById(R.id.md_base_alert_message_display_activity_click8846));
        assertTrue(page.isFinishing());
    }

    /**
     * The screen of a tapped push of ten minutes ago, playing the alarm's clip: the camera's cloud
     * trial holds a 60 s recording over the alarm.
     */
    private PushAlertMessageDisplayActivity playingCloudClip() throws Exception {
        FileUtils.init(RuntimeEnvironment.getApplication());
        MainModule.init(RuntimeEnvironment.getApplication());
        CloudPlaybackPresenterTest.takeTrial(UID);
        long time = CloudPlaybackPresenterTest.nowWithDayRoom(610) / 1000L - 600;
        String token = PreferenceStore.getInstance().getAccessToken();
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
        TestCloud.server.addAlarm(UID, 0, "motion", time);

        PushAlertMessageDisplayActivity page = open(time);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.progressSec > 2;
        });
        return page;
    }

    /** The screen a tapped motion push of the camera opens (PushHandleReceiver's extras). */
    private PushAlertMessageDisplayActivity open(long time) {
        Intent intent = TestCameras.tappedPush(UID, "motion", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(500);
        return controller.get();
    }
}
