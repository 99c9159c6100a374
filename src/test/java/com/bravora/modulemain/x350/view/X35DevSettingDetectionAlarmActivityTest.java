package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Changing how sensitive a camera's motion detection alarm is.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingDetectionAlarmActivityTest {

    private StandInCamera camera;
    private X35DevSettingDetectionAlarmActivity page;
    private int levelRow;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start()
                .setOption("AlarmSetting", "MotionDetection", true)
                .setOption("AlarmSetting", "DetectionAlarm", true)
                .setOption("AlarmSetting", "MotionSensitivity", "low")
                .setOption("AlarmSetting", "AlarmSensitivity", "low")
                .setOption("ModeSetting", "AudioSampleRate", 8000);
        SettingsCamera.signIn("motion@example.com", DeviceOptionBuilder::requestAll);
        page = Robolectric.buildActivity(X35DevSettingDetectionAlarmActivity.class,
                SettingsCamera.intent(X35DevSettingDetectionAlarmActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        X35SettingItem level = page.viewModel.findItemByTag("detection_setting_item_det_alarm_level");
        levelRow = page.viewModel.indexOfItem(level);
        assertEquals(0, (int) page.viewModel.getLevelValue().getValue());
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aHigherLevelIsSentToTheCamera() {
        page.viewModel.onLevelSelected(levelRow, 2);
        TestCloud.await(() -> Integer.valueOf(2).equals(page.viewModel.getLevelValue().getValue()));

        assertEquals("high", camera.getOption("AlarmSetting", "AlarmSensitivity"));
        assertEquals("high", camera.getOption("AlarmSetting", "MotionSensitivity"));
    }

    @Test
    public void theSameLevelSendsNothing() {
        page.viewModel.onLevelSelected(levelRow, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("low", camera.getOption("AlarmSetting", "AlarmSensitivity"));
    }

    /** A server voice tapped in the alarm tone list is the one picked: its sound plays. */
    @Test
    public void aServerVoiceTappedInTheToneListPlays() throws Exception {
        String url = TestCloud.server.getUrl() + "/voices/siren.mp3";
        TestCloud.server.setConfig("warning_voices", "{\"list\":[{\"id\":5,\"voice_url\":\"" + url + "?bell\",\"name_en\":\"Bell\"},"
                + "{\"id\":7,\"voice_url\":\"" + url + "\",\"name_en\":\"Siren\"}]}");
        File siren = CacheManager.getCacheFile("mp3", 12, "7", url);
        siren.getParentFile().mkdirs();
        Files.write(siren.toPath(), new byte[1]);
        siren.deleteOnExit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(siren.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        X35DevSettingDetectAlarmWarningToneSelectActivity tones = Robolectric.buildActivity(X35DevSettingDetectAlarmWarningToneSelectActivity.class,
                SettingsCamera.intent(X35DevSettingDetectAlarmWarningToneSelectActivity.class).putExtra("tone_index", 0)).setup().get();
        RecyclerView list = tones.binding.recyclerView;
        // The default tone, Bell, Siren and the record row.
        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getChildCount() == 4;
        });
        TestCameras.tap(list.findViewHolderForAdapterPosition(2).itemView);

        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(siren.getAbsolutePath()), shadowOf(players.get(0)).getDataSource());
        assertEquals(true, players.get(0).isPlaying());
    }
}
