package com.bravora.modulemain.activity.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A card recording's download, as the storage page's video file row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TFCardVideoDownloadActivityTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void removingTheRunningDownloadStopsItAtTheCamera() throws Exception {
        int day = (int) (System.currentTimeMillis() / 1000 / 86400 * 86400);
        StandInCamera camera = SettingsCamera.start().addRecording(0, day + 3600, day + 3900, 1);
        SettingsCamera.signIn("card@example.com", sections -> sections);
        // As X35DevSettingStorageVM.openVideoDownload builds it.
        Intent intent = SettingsCamera.intent(TFCardVideoDownloadActivity.class).putExtra("key_download_type", 1)
                .putExtra("key_select_info_time", System.currentTimeMillis()).putExtra("from", 2);
        TFCardVideoDownloadActivity page = Robolectric.buildActivity(TFCardVideoDownloadActivity.class, intent).setup().get();
        RecyclerView records = page.findViewById(R.id.mr_download_records);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return records.getChildCount() > 0;
        });
        RecyclerView tiles = records.getChildAt(0).findViewById(R.id.Fh);
        TestCameras.tap(tiles.getChildAt(0));
        assertEquals("the chosen tile shows its place in the queue", "1", ((TextView) tiles.getChildAt(0).findViewById(R.id.zi)).getText().toString());
        TestCameras.tap(page.findViewById(R.id.mr_download_start));
        TestCameras.idleFor(400);
        assertNotNull("the camera sends the recording", camera.getBackup(0));

        RecyclerView queue = page.findViewById(R.id.mr_download_progress);
        TestCameras.tap(queue.getChildAt(0).findViewById(R.id.jg));
        assertNull("the camera stops sending it", camera.getBackup(0));
    }
}
