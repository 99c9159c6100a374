package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.modulelogin.TestCloud;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing a camera's setting on an older setting screen: the change reaches the camera and the
 * screen goes back with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingsTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        // As MyApplication sets the connector up.
        JaglesConfig.setSslEnabled(ApplicationProvider.getApplicationContext(), false);
    }

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    private static Intent screen(String uid) {
        return new Intent(ApplicationProvider.getApplicationContext(), AudioVolumeActivity.class)
                .putExtra("uid_key", uid);
    }

    @Test
    public void savedVolumesReachTheCamera() throws Exception {
        StandInCamera camera = StandInCameras.add("JA30000001", "");
        DeviceInstance device = TestCameras.signInWithCamera("volume@example.com", "JA30000001", "Porch").getDevice();
        // The setting screens are opened from the live view, whose camera is connected.
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));

        ActivityController<AudioVolumeActivity> controller =
                Robolectric.buildActivity(AudioVolumeActivity.class, screen("JA30000001")).setup();
        AudioVolumeActivity activity = controller.get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ((SeekBar) rows.getChildAt(2)).setProgress(35);
        ((SeekBar) rows.getChildAt(4)).setProgress(60);
        rows.getChildAt(5).performClick();

        TestCloud.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(35, ((Number) camera.getOption("ModeSetting", "SpeakerVolume")).intValue());
        assertEquals(60, ((Number) camera.getOption("ModeSetting", "MicVolume")).intValue());
    }

    /**
     * The linked record page, as SingleSettingActivityV2's row opens it (act_type 4): the timing
     * record switch a finger turns off reaches the camera when the page's back key is tapped.
     */
    @Test
    public void theTimingRecordSwitchReachesTheCameraWhenThePageIsLeft() throws Exception {
        StandInCamera camera = StandInCameras.add("JA30000002", "").setOption("RecordManager", "TimingRecord", true);
        DeviceInstance device = TestCameras.signInWithCamera("linked75@example.com", "JA30000002", "Yard").getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        device.getOptions().newGetBuilder().withAuth().requestAll().commit();
        TestCloud.await(() -> device.getOptions().getTimingRecordEnable(true) != null);
        // SingleSettingActivityV2, whose row opens the page, starts the settings log.
        new DeviceSettingsLogImpl();
        DeviceSettingManagerActivity page = Robolectric.buildActivity(DeviceSettingManagerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), DeviceSettingManagerActivity.class)
                        .putExtra("uid_key", "JA30000002").putExtra("act_type", 4)).setup().get();

        TestCameras.tap(page.mRecyclerView.getChildAt(0).findViewById(R.id.item_checkbox_cb));
        TestCameras.tap(page.findViewById(R.id.back));

        TestCloud.await(() -> Boolean.FALSE.equals(camera.getOption("RecordManager", "TimingRecord")));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }

    /** The voice prompt page (act_type 1) of a camera whose prompts are on but that tells no language shows its rows and stops its spinner. */
    @Test
    public void theVoicePromptPageOfACameraTellingNoLanguageShowsItsRows() throws Exception {
        StandInCameras.add("JA30000009", "").setOption("ModeSetting", "Prompt", true);
        DeviceInstance device = TestCameras.signInWithCamera("prompt100@example.com", "JA30000009", "Hall").getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        device.getOptions().newGetBuilder().withAuth().requestAll().commit();
        TestCloud.await(() -> device.getOptions().isPromptEnabled(true));
        new DeviceSettingsLogImpl();
        DeviceSettingManagerActivity page = Robolectric.buildActivity(DeviceSettingManagerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), DeviceSettingManagerActivity.class)
                        .putExtra("uid_key", "JA30000009").putExtra("act_type", 1)).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // The switch, the language header and the two languages offered.
        assertEquals(4, page.adapter.getItems().size());
        assertFalse(page.mRefreshLayout.isRefreshing());
    }

    /** The settings log reset for another camera reports none of the first camera's values. */
    @Test
    public void theSettingsLogResetForAnotherCameraKeepsNoneOfTheFirst() {
        DeviceSettingsLogImpl log = new DeviceSettingsLogImpl();
        log.setDeviceId("JA30000001");
        log.setTfCardFormat();
        log.countTimeSync();
        log.getContent(false);
        log.reset();
        log.setDeviceId("JA30000002");

        Map<String, Object> report = log.getContent(false);
        assertEquals("JA30000002", report.get("DeviceID"));
        assertFalse(report.containsKey("TFCardFormat") || report.containsKey("TimeSync"));
    }

    /** The camera signed in and connected, as the live view leaves it; its serial tells its kind. */
    private static DeviceInstance connected(String account, String uid, String serial) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Hub");
        camera.getInfo().setSerial_id(serial);
        camera.getDevice().getChannelStatus(0);
        TestCloud.await(() -> camera.getDevice().isChannelConnected(0));
        return camera.getDevice();
    }

    private static SettingItemInfo row(DeviceSettingActivity page, String title) {
        for (SettingItemInfo item : page.settingAdapter.getItems()) {
            if (title.equals(String.valueOf(item.getTitle()))) {
                return item;
            }
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> page, String uid) {
        return Robolectric.buildActivity(page, new Intent(ApplicationProvider.getApplicationContext(), page)
                .putExtra("uid_key", uid).putExtra("from", 10)).setup().get();
    }

    /** A touch NVR's settings page, opened first, reads the hub's options and shows its siren. */
    @Test
    public void theGatewayPageShowsTheHubsSirenAsItOpens() throws Exception {
        StandInCameras.add("JA30000003", "").setOption("AlarmSetting", "Siren", true);
        connected("hub82@example.com", "JA30000003", "JAT30000003");

        GatewaySettingActivityV2 page = open(GatewaySettingActivityV2.class, "JA30000003");

        String siren = page.getString(ResourceIds.siren_title);
        TestCloud.await(() -> row(page, siren) != null);
        assertEquals(page.getString(ResourceIds.TEXT_ON), String.valueOf(row(page, siren).getContent()));
    }

    /** The alarm voice row shows the sound off once its page turned it off on the hub. */
    @Test
    public void theGatewayAlarmVoiceRowFollowsWhatItsPageSent() throws Exception {
        StandInCamera hub = StandInCameras.add("JA30000004", "").setOption("AlarmSetting", "AlarmSound", true);
        connected("voice82@example.com", "JA30000004", "JAT30000004");
        GatewaySettingActivityV2 page = open(GatewaySettingActivityV2.class, "JA30000004");
        String voice = page.getString(ResourceIds.alarm_voice_title);
        TestCloud.await(() -> row(page, voice) != null);

        page.onItemClick(null, row(page, voice), 0);
        Intent sent = Shadows.shadowOf(page).getNextStartedActivity();
        AlarmVoiceCustomActivity voicePage = Robolectric.buildActivity(AlarmVoiceCustomActivity.class, sent).setup().get();
        voicePage.rows.getChildAt(0).performClick();
        TestCloud.await(voicePage::isFinishing);
        Shadows.shadowOf(page).receiveResult(sent, Shadows.shadowOf(voicePage).getResultCode(), null);

        assertEquals(Boolean.FALSE, hub.getOption("AlarmSetting", "AlarmSound"));
        assertEquals(page.getString(ResourceIds.TEXT_OFF), String.valueOf(row(page, voice).getContent()));
    }

    /** On a phone's screen, the record-tone page's keys and touch area are in sight. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRecordTonePagesKeysAreOnTheScreen() {
        RecordToneActivity page = open(RecordToneActivity.class, "JA30000005");

        for (int key : new int[]{R.id.play_tv, R.id.save_tv, R.id.select_tv, R.id.touch_layout}) {
            assertTrue(page.getResources().getResourceEntryName(key), page.findViewById(key).getGlobalVisibleRect(new Rect()));
        }
    }

    /** A camera that prints text on its picture gets the OSD row, which opens the OSD page. */
    @Test
    public void theOsdRowOpensTheOsdPage() throws Exception {
        StandInCameras.add("JA30000006", "").setOption("videoManager", "Osd", true);
        connected("osd82@example.com", "JA30000006", "JAF30000006");
        SingleSettingActivityV2 page = open(SingleSettingActivityV2.class, "JA30000006");
        TestCloud.await(() -> page.dataLoaded);

        page.onItemClick(null, row(page, "视频OSD设置"), 0);

        assertEquals(DeviceVideoOSDSettingActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The system settings row opens the system page (act_type 2), which lists the camera's time zone,
     * also for a camera that tells no version.
     */
    @Test
    public void theSystemSettingsRowOpensTheSystemPage() throws Exception {
        StandInCameras.add("JA30000007", "").setOption("SystemOperation", "TimeZoneOffset", 480);
        connected("system82@example.com", "JA30000007", "JAF30000007");
        SingleSettingActivityV2 page = open(SingleSettingActivityV2.class, "JA30000007");
        TestCloud.await(() -> page.dataLoaded);

        page.onItemClick(null, row(page, page.getString(ResourceIds.SYSTEM_SETTINGS)), 0);
        Intent sent = Shadows.shadowOf(page).getNextStartedActivity();
        DeviceSettingManagerActivity system = Robolectric.buildActivity(DeviceSettingManagerActivity.class, sent).setup().get();

        assertEquals(2, sent.getIntExtra("act_type", 0));
        assertTrue(system.adapter.getItems().stream().anyMatch(item -> page.getString(ResourceIds.TIME_ZONE).equals(item.getTitle())));
    }

    /** The system page (act_type 2) of a camera that tells no time zone stops its spinner and shows the rows it built. */
    @Test
    public void theSystemPageOfACameraTellingNoTimeZoneStopsItsSpinner() throws Exception {
        StandInCameras.add("JA30000011", "");
        connected("zone100@example.com", "JA30000011", "JAF30000011");
        new DeviceSettingsLogImpl();
        DeviceSettingManagerActivity page = Robolectric.buildActivity(DeviceSettingManagerActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), DeviceSettingManagerActivity.class)
                        .putExtra("uid_key", "JA30000011").putExtra("act_type", 2)).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(page.mRefreshLayout.isRefreshing());
        assertEquals(1, page.adapter.getItems().size());
    }

    /** A date format chosen on the settings page before a factory reset that succeeds doesn't reach the camera after the reset. */
    @Test
    public void aChangeMadeBeforeAFactoryResetDoesNotFollowIt() throws Exception {
        StandInCamera camera = StandInCameras.add("JA30000010", "").setOption("ModeSetting", "DateFormat", "YYYYMMDD");
        connected("reset100@example.com", "JA30000010", "JAF30000010");
        SingleSettingActivityV2 page = open(SingleSettingActivityV2.class, "JA30000010");
        TestCloud.await(() -> page.dataLoaded);

        page.onItemClick(null, row(page, page.getString(ResourceIds.DATE_FORMAT)), 0);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ListDialogFragment formats = (ListDialogFragment) page.getSupportFragmentManager().findFragmentByTag("SingleSettingActivityV2");
        RecyclerView list = formats.getDialog().findViewById(com.bravora.commonutils.R.id.A0);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        list.getChildAt(2).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        page.mRestTv.performClick();
        ((ConfirmDialog2) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("SystemOperation", "RestoreFactory")) && page.isFinishing());
        TestCameras.idleFor(2000);
        assertEquals("YYYYMMDD", camera.getOption("ModeSetting", "DateFormat"));
    }

    /**
     * A new password given twice on the system page's password screen is held by the camera and the
     * account, and the camera, read again from the account, connects with it.
     */
    @Test
    public void aPasswordChangedOnItsScreenIsHeldByTheCameraAndTheAccount() throws Exception {
        StandInCamera camera = StandInCameras.add(SettingsCamera.UID, "");
        DeviceInstance device = connected("pwd82@example.com", SettingsCamera.UID, "JAF30000001");
        DeviceModifyPasswordActivity page = open(DeviceModifyPasswordActivity.class, SettingsCamera.UID);

        changePassword(page, camera, "Gate4321");
        // The account's copy, as the device list reads it back from the cloud once the live view is left.
        device.disconnect();
        DeviceWrapper reloaded = SettingsCamera.reloadDevices();
        assertEquals("Gate4321", reloaded.getInfo().getDevice_password());
        reloaded.getDevice().getChannelStatus(0);
        TestCloud.await(() -> reloaded.getDevice().isChannelConnected(0));
    }

    /** Gives the password screen a new password twice: the screen closes with it held by the camera. */
    private static void changePassword(DeviceModifyPasswordActivity page, StandInCamera camera, String password) throws Exception {
        ((EditText) page.rows.getChildAt(1)).setText(password);
        ((EditText) page.rows.getChildAt(2)).setText(password);
        page.rows.getChildAt(3).performClick();

        TestCloud.await(() -> page.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals(password, camera.getOption("ModeSetting", "Password"));
    }

    /** An IP camera's new password, given on the same screen, is held by the camera and the account's IP list. */
    @Test
    public void anIpCamerasPasswordChangedOnItsScreenIsHeldInTheAccountsIpList() throws Exception {
        String token = TestCloud.register("ippwd96@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        TestCloud.post("/user/privateStore", "method", "put", "access_token", token, "data", "{\"order\":[],\"convenient\":[],\"ipList\":"
                + "[{\"device_id\":\"1765700000096\",\"eseeid\":\"192.168.1.96\",\"port\":\"10000\",\"nickname\":\"Porch\","
                + "\"user\":\"admin\",\"pwd\":\"\",\"devicetype\":0,\"channel_count\":1}]}");
        StandInCamera camera = StandInCameras.add("192.168.1.96:10000", "");
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().fetchDevices(3, null);
        TestCloud.await(() -> DeviceManager.getInstance().findDeviceByUid("192.168.1.96:10000") != null);
        DeviceInstance device = DeviceManager.getInstance().findDeviceByUid("192.168.1.96:10000").getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        DeviceModifyPasswordActivity page = open(DeviceModifyPasswordActivity.class, "192.168.1.96:10000");

        changePassword(page, camera, "Gate4321");
        String ipList = TestCloud.post("/user/privateStore", "method", "get", "access_token", token).get("ipList").toString();
        assertTrue(ipList, ipList.contains("\"pwd\":\"Gate4321\""));
    }

    /** A two-lens camera's alarm tone row, on the motion page the settings page opens, opens its tone page. */
    @Test
    public void aTwoLensCamerasAlarmToneRowOpensTheTonePage() throws Exception {
        StandInCameras.add("JA30000008", "").setOption("AlarmSetting", "Motion", true).setOption("ModeSetting", "Tone", true)
                .setOption("ModeSetting", "Light", true).setChannelOption(0, "DeviceFlag", true).setChannelOption(1, "DeviceFlag", true);
        connected("twin82@example.com", "JA30000008", "JAF30000008");
        SingleSettingActivityV2 settings = open(SingleSettingActivityV2.class, "JA30000008");
        TestCloud.await(() -> settings.dataLoaded);
        DeviceMotionSettingManagerActivity motion = open(DeviceMotionSettingManagerActivity.class, "JA30000008");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        String tone = motion.getString(ResourceIds.alarm_tone);
        for (int i = 0; i < motion.mRecyclerView.getChildCount(); i++) {
            View row = motion.mRecyclerView.getChildAt(i);
            if (tone.equals(((TextView) row.findViewById(R.id.item_title_tv)).getText().toString())) {
                TestCameras.tap(row.findViewById(R.id.item_bg_ll));
            }
        }

        assertEquals(MotionDetectionToneActivity.class.getName(),
                Shadows.shadowOf(motion).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraNotInTheListClosesTheScreen() {
        AudioVolumeActivity activity =
                Robolectric.buildActivity(AudioVolumeActivity.class, screen("JA39999999")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }
}
