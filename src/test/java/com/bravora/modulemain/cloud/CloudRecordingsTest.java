package com.bravora.modulemain.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.adapter.VideoDownloadRecyclerAdapter;
import com.bravora.modulemain.pojo.VideoDownloadGroupInfo;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A camera's cloud recordings of the day, listed as the storage page's cloud row opens them: the
 * cloud stand-in gives the recording channels (the free trial of the camera), the camera has
 * put the day's index into the bucket, and CloudRecordProvider reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordingsTest {

    private final List<ActivityController<?>> pages = new ArrayList<>();
    private String token;

    @Before
    public void startCloud() throws Exception {
        SettingsCamera.start();
        SettingsCamera.signIn("cloud@example.com", DeviceOptionBuilder::requestAll);
        // What MyApplication.initSdk does for the main module.
        MainModule.init(RuntimeEnvironment.getApplication());
        token = PreferenceStore.getInstance().getAccessToken();
        // The camera's free cloud trial, as the store page takes it.
        TestCloud.post("/cloud/osscloud", "method", "trial", "access_token", token,
                "eseeid", SettingsCamera.UID, "channel", "0", "request_id", nonce(), "verify", "v");
    }

    @After
    public void stopCloud() {
        for (ActivityController<?> page : pages) {
            page.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void theDaysRecordingsAreListed() throws Exception {
        long now = System.currentTimeMillis();
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String first = time.format(now - 3 * 3600_000L);
        String second = time.format(now - 3600_000L);
        uploadIndex(now, "{\"m3u8name\":\"a.m3u8\",\"starttime\":" + first + ",\"duration\":60,\"vedio_type\":\"M\"}"
                + "{\"m3u8name\":\"b.m3u8\",\"starttime\":" + second + ",\"duration\":90,\"vedio_type\":\"T\"}");

        CloudVideoDownloadActivity page = openCloudVideos();
        TestCloud.await(() -> recordCount(page) > 0);

        assertEquals(2, recordCount(page));
        assertEquals("", ((TextView) page.findViewById(R.id.mr_download_status)).getText().toString());
    }

    @Test
    public void aDayWithoutRecordingsSaysSo() throws Exception {
        CloudVideoDownloadActivity page = openCloudVideos();
        TextView status = page.findViewById(R.id.mr_download_status);
        String none = page.getString(ResourceIds.noDownloadChannel);
        TestCloud.await(() -> none.equals(status.getText().toString()));

        assertEquals(0, recordCount(page));
    }

    /** The page the storage settings' cloud row opens, with the extras it passes. */
    private CloudVideoDownloadActivity openCloudVideos() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudVideoDownloadActivity.class)
                .putExtra("key_download_type", 0)
                .putExtra("uid_key", SettingsCamera.UID)
                .putExtra("channel", 0)
                .putExtra("key_select_info_time", System.currentTimeMillis())
                .putExtra("from", 2);
        ActivityController<CloudVideoDownloadActivity> videos = Robolectric.buildActivity(CloudVideoDownloadActivity.class, intent).setup();
        pages.add(videos);
        return videos.get();
    }

    private static int recordCount(CloudVideoDownloadActivity page) {
        RecyclerView list = page.findViewById(R.id.mr_download_records);
        List<VideoDownloadGroupInfo> groups = ((VideoDownloadRecyclerAdapter) list.getAdapter()).getGroups();
        int count = 0;
        if (groups != null) {
            for (VideoDownloadGroupInfo group : groups) {
                count += group.getListInfo().size();
            }
        }
        return count;
    }

    /** The camera puts the day's recording index into its cloud channel's folder of the bucket. */
    private void uploadIndex(long now, String index) throws Exception {
        JsonObject channel = TestCloud.post("/cloud/tmptoken", "access_token", token, "eseeid", SettingsCamera.UID,
                "request_id", nonce(), "verify", "v").getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonArray("channel").get(0).getAsJsonObject();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = day.format(now);
        String key = channel.get("prefix").getAsInt() + "/" + channel.get("usr_id").getAsString() + "/"
                + SettingsCamera.UID + "/" + channel.get("channel").getAsInt() + "/" + date + "/index/" + date + ".index";
        HttpURLConnection put = (HttpURLConnection) new URL(TestCloud.server.getUrl() + "/"
                + channel.get("bucket").getAsString() + "/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", "OSS " + channel.get("accessKeyId").getAsString() + ":camera");
        put.setRequestProperty("x-oss-security-token", channel.get("securityToken").getAsString());
        try (OutputStream out = put.getOutputStream()) {
            out.write(index.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, put.getResponseCode());
        assertTrue(TestCloud.server.getFile(key) != null);
    }

    private static String nonce() throws Exception {
        return TestCloud.post("/secure/nonce").get("request_id").getAsString();
    }
}
