package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.cloud.CloudPlayer;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cloud playback of a camera's recordings by date, as the event pages drive the cloud playback
 * presenter: with the camera's cloud trial taken and the day's recording index in the cloud bucket,
 * picking the day brings the day's recordings to the time line, and a time picked inside one plays
 * it; without a cloud service it offers the purchase instead of searching.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackPresenterTest {

    /** The event page with the cloud tips the presenter shows. */
    static class CloudPage extends CardPlaybackPresenterTest.Page {
        int purchaseTips;
        int searchStarts;

        CloudPage(Activity host) {
            super(host);
        }

        @Override public void showPurchaseTip() { purchaseTips++; }
        @Override public void onSearchStart(int time) { searchStarts++; }
        int playIndex = -1;
        @Override public void setPlayIndex(int index) { playIndex = index; }
    }

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        // The presenter is released as its page's destroy releases it, so no bind answer of its
        // camera reaches it in a later test.
        if (presenter != null) {
            presenter.onDestroy2();
        }
        TestCloud.stop();
    }

    private static CloudPlaybackPresenter open(CloudPage page, Activity host, String uid) {
        Bundle args = new Bundle();
        args.putString("uid_key", uid);
        args.putInt("channel", 0);
        CloudPlaybackPresenter presenter = new CloudPlaybackPresenter();
        presenter.restoreState(args);
        presenter.attach(page, host);
        presenter.updateOrientation(true, true);
        return presenter;
    }

    @Test
    public void aDaysCloudRecordingsComeBackForTheTimeLine() throws Exception {
        CloudPage page = openDayWithRecordings("JA20000033");
        assertEquals(0, page.purchaseTips);
        // The page's time line gets the day's recordings (showEventList, as the card presenter gives them).
        assertTrue(page.searched);
        assertEquals(2, page.shown.size());
    }

    @Test
    public void aTimePickedInsideACloudRecordingPlaysItFromThere() throws Exception {
        CloudPage page = openDayWithRecordings("JA20000034");
        EventItem second = page.shown.get(1);
        CloudPlayer player = cloudPlayer("JA20000034");

        // A time on the line 5 hours after the last recording: nothing there to play.
        presenter.isAvailable(second.getEndTime() + 5 * 3600);
        TestCameras.idleFor(1000);
        assertFalse(player.isSupportedFeature(0));

        // 30 s into the second recording: its playlist and segments come from the bucket and play.
        presenter.isAvailable(second.getStartTime() + 30);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return player.isSupportedFeature(0);
        });
        assertEquals(second, player.getProperties().get("PROP_CLOUD_EVENT"));
    }

    /** Fast play (setRange 1) on a playing cloud recording: after a pause and a resume the page is told fast play (1). */
    @Test
    public void aResumedFastCloudRecordingTellsThePageFastPlay() throws Exception {
        CloudPage page = openDayWithRecordings("JA20000035");
        presenter.isAvailable(page.shown.get(1).getStartTime() + 30);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.playIndex != -1;
        });
        TestCameras.idleFor(2000);
        presenter.setRange(1, page.shown.get(1).getStartTime() + 35);
        assertTrue(presenter.pauseIfPlaying());
        assertTrue(presenter.isSupported(0));
        assertEquals(1, page.playIndex);
    }

    private CloudPlaybackPresenter presenter;

    /**
     * A camera with its cloud trial and two recordings earlier today in the bucket (index, playlists
     * and segments, as the camera uploads them); the day is opened on the cloud presenter.
     */
    private CloudPage openDayWithRecordings(String uid) throws Exception {
        TestCameras.signInWithCamera("cloudy" + uid + "@example.com", uid, "Yard");
        // What MyApplication.initSdk does for the main module (the cloud signers' context).
        MainModule.init(RuntimeEnvironment.getApplication());
        long now = takeTrialWithTwoRecordingsToday(uid)[1];

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CloudPage page = new CloudPage(host);
        presenter = open(page, host, uid);
        presenter.seekTo(now, false);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.searched != null;
        });
        return page;
    }

    /** The camera's free cloud trial, as the store page takes it; the device list is read again. */
    public static void takeTrial(String uid) throws Exception {
        String token = PreferenceStore.getInstance().getAccessToken();
        TestCloud.post("/cloud/osscloud", "method", "trial", "access_token", token, "eseeid", uid,
                "channel", "0", "request_id", nonce(), "verify", "v");
        AtomicBoolean reloaded = new AtomicBoolean();
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                reloaded.set(!fromCache);
            }
        });
        TestCloud.await(reloaded::get);
    }

    /**
     * For the signed-in account's camera: its free cloud trial, as the store page takes it (the
     * device list is read again), and two recordings earlier today (GMT day of now) in its cloud
     * bucket: the day's index, each recording's playlist and segments, as the camera uploads them.
     * Returns the recordings' start instants (ms; 60 s and 90 s long, 4 and 2.5 min before now, so
     * the last ends a minute before now).
     */
    public static long[] takeTrialWithTwoRecordingsToday(String uid) throws Exception {
        // What the screens' permission answer does once storage is granted (the cache files' folder).
        FileUtils.init(RuntimeEnvironment.getApplication());
        takeTrial(uid);
        String token = PreferenceStore.getInstance().getAccessToken();
        long now = nowWithDayRoom(240);
        long first = now - 240_000L;
        long second = now - 150_000L;
        SimpleDateFormat at = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = day.format(now);
        JsonObject channel = TestCloud.post("/cloud/tmptoken", "access_token", token, "eseeid", uid,
                "request_id", nonce(), "verify", "v").getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonArray("channel").get(0).getAsJsonObject();
        // The camera's day folder in the bucket: prefix/usr_id/uid/channel/yyyyMMdd/.
        String folder = channel.get("prefix").getAsInt() + "/" + channel.get("usr_id").getAsString() + "/"
                + uid + "/" + channel.get("channel").getAsInt() + "/" + date + "/";
        upload(channel, folder + "index/" + date + ".index", ("{\"m3u8name\":\"" + folder + "m3u8/a.m3u8\",\"starttime\":"
                + at.format(first) + ",\"duration\":60,\"vedio_type\":\"M\"}{\"m3u8name\":\""
                + folder + "m3u8/b.m3u8\",\"starttime\":" + at.format(second)
                + ",\"duration\":90,\"vedio_type\":\"T\"}").getBytes(StandardCharsets.UTF_8));
        uploadRecording(channel, folder, "a", 6);
        uploadRecording(channel, folder, "b", 9);
        return new long[] {first, second};
    }

    /**
     * Now (ms), at least the seconds into the GMT day, so that recordings placed that long before
     * now lie on today: in the day's first minutes it waits till then.
     */
    public static long nowWithDayRoom(long seconds) throws InterruptedException {
        long sinceMidnight = System.currentTimeMillis() % 86_400_000L;
        if (sinceMidnight < seconds * 1000L + 5_000L) {
            Thread.sleep(seconds * 1000L + 5_000L - sinceMidnight);
        }
        return System.currentTimeMillis();
    }

    private static CloudPlayer cloudPlayer(String uid) {
        for (Object player : DeviceManager.getInstance().findDeviceByUid(uid).getDevice().getPlayers(-1)) {
            if (player instanceof CloudPlayer) {
                return (CloudPlayer) player;
            }
        }
        return null;
    }

    /** A recording: its 10 s ts segments and the playlist naming them by their bucket URLs. */
    public static void uploadRecording(JsonObject channel, String folder, String name, int segments) throws Exception {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 0; i < segments; i++) {
            byte[] ts = new byte[188 * 40];
            for (int k = 0; k < ts.length; k += 188) {
                ts[k] = 0x47;
            }
            upload(channel, folder + "ts/" + name + i + ".ts", ts);
            m3u8.append("#EXTINF:10.000,\nhttp://app-files.oss.example.com/").append(folder).append("ts/")
                    .append(name).append(i).append(".ts\n");
        }
        upload(channel, folder + "m3u8/" + name + ".m3u8", m3u8.append("#EXT-X-ENDLIST\n").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The camera puts a file into its cloud channel's folder of the bucket. */
    public static void upload(JsonObject channel, String key, byte[] content) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(TestCloud.server.getUrl() + "/"
                + channel.get("bucket").getAsString() + "/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", "OSS " + channel.get("accessKeyId").getAsString() + ":camera");
        put.setRequestProperty("x-oss-security-token", channel.get("securityToken").getAsString());
        try (OutputStream out = put.getOutputStream()) {
            out.write(content);
        }
        assertEquals(200, put.getResponseCode());
    }

    public static String nonce() throws Exception {
        return TestCloud.post("/secure/nonce").get("request_id").getAsString();
    }

    @Test
    public void withoutACloudServiceADayOffersThePurchaseAndSearchesNothing() throws Exception {
        TestCameras.signInWithCamera("cloudless@example.com", "JA20000031", "Shed");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CloudPage page = new CloudPage(host);
        presenter = open(page, host, "JA20000031");

        presenter.seekTo(1700006400L * 1000L, false);
        TestCameras.idleFor(200);
        assertEquals(1, page.purchaseTips);
        assertEquals(0, page.searchStarts);
        assertNull(page.searched);
    }
}
