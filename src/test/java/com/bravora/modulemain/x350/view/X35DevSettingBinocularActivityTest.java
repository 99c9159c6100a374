package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionAlarmActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularDetectionCustomActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularPictureSoundActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularPushMessageActivity;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingDoorbellActivity;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.eseecloud30.start.TestHost;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings page of a dual-lens doorbell (capability 28), opened as its live page opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingBinocularActivityTest {

    static final String UID = "JA20000090";

    X35DevSettingBinocularActivity page;

    @Before
    public void openPage() throws Exception {
        TestCloud.start();
        DeviceWrapper camera = TestCameras.signInWithCamera("bino@example.com", UID, "Gate", 2, "[28]");
        TestCameras.makeReachable(camera);
        StandInCameras.get(UID).setOption("DeviceInfo", "SoftwareVersion", "2.1.5")
                .setOption("ModeSetting", "ButtonLight", true).setOption("ModeSetting", "ForcedDemolition", true)
                .setOption("ModeSetting", "DetectionMode", "")
                .setOption("ModeSetting", "DoorbellPush", true).setOption("ModeSetting", "DetectionPush", true);
        // The live page it is opened from has connected the camera.
        camera.getDevice().connect(0);
        TestCloud.await(() -> camera.getDevice().isChannelConnected(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DevSettingBinocularActivity.class)
                .putExtra("uid_key", UID).putExtra("from", 10).putExtra("page_to_push_setting", false);
        open(intent);
    }

    void open(Intent intent) {
        page = Robolectric.buildActivity(X35DevSettingBinocularActivity.class, intent).setup().get();
        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter.getHeaderLayoutCount() > 0 && page.viewModel.findItemByTag("setting_item_single_help") != null;
        });
        page.binding.recyclerView.measure(0, 0);
        page.binding.recyclerView.layout(0, 0, 1080, 4000);
    }

    @After
    public void stop() {
        TestCloud.stop();
    }

    /** A finger on the row of the given tag; the page it opened. */
    Intent tapRow(String tag) {
        // The rows as the screen lays them out now (a reload rebuilds them).
        page.binding.recyclerView.measure(0, 0);
        page.binding.recyclerView.layout(0, 0, 1080, 4000);
        page.binding.recyclerView.findViewHolderForAdapterPosition(page.adapter.getHeaderLayoutCount()
                + page.viewModel.indexOfItem(page.viewModel.findItemByTag(tag))).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theHeaderShowsTheCameraAndARowOpensItsPage() {
        ArrayList<View> name = new ArrayList<>();
        page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewsWithText(name, "Gate", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the header shows the camera's name", name.size() == 1 && name.get(0).isShown());

        Intent opened = tapRow("setting_item_single_detection_alarm");
        assertEquals(X35DevSettingBinocularDetectionAlarmActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(UID.equals(opened.getStringExtra("uid_key")));
    }

    @Test
    public void theDoorbellRowsForcedDemolitionSwitchTurnsItOffAtTheCameraOnceConfirmed() {
        X35DevSettingDoorbellActivity bell = Robolectric.buildActivity(X35DevSettingDoorbellActivity.class,
                tapRow("setting_item_single_door_bell_setting")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        bell.binding.recyclerView.measure(0, 0);
        bell.binding.recyclerView.layout(0, 0, 1080, 2400);
        View row = bell.binding.recyclerView.findViewHolderForAdapterPosition(
                bell.viewModel.indexOfItem(bell.viewModel.findItemByTag("doorbell_setting_item_forced_demolition"))).itemView;

        X35DevSettingFramesActivityTest.switchIn(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return Boolean.FALSE.equals(StandInCameras.get(UID).getOption("ModeSetting", "ForcedDemolition"));
        });
    }

    /** A name saved here refreshes the home list; the doorbell page opened after still shows the camera's switches. */
    @Test
    public void theDoorbellPageShowsTheCamerasSwitchesAfterTheNameWasSaved() {
        // The home list behind the page, as the app has it; it loads the camera anew.
        Object made = DeviceManager.getInstance().findDeviceByUid(UID).getDevice();
        Robolectric.buildActivity(X35MainActivity.class).setup();
        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            DeviceWrapper listed = DeviceManager.getInstance().findDeviceByUid(UID);
            return listed.getDevice() != made && listed.getDevice().isChannelConnected(0)
                    && !DeviceManager.getInstance().isRequesting();
        });
        open(page.getIntent());
        ArrayList<View> name = new ArrayList<>();
        page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewsWithText(name, "Gate", View.FIND_VIEWS_WITH_TEXT);
        name.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog naming = ShadowDialog.getLatestDialog();
        ArrayList<View> input = new ArrayList<>();
        naming.getWindow().getDecorView().findViewsWithText(input, "Gate", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) input.get(0)).setText("Front");
        Object record = DeviceManager.getInstance().findDeviceByUid(UID).getInfo();
        naming.findViewById(R.id.Hz).performClick();
        // The list behind the page loads the camera's record again, with its new name.
        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            DeviceWrapper listed = DeviceManager.getInstance().findDeviceByUid(UID);
            return listed.getInfo() != record && "Front".equals(listed.getNickname())
                    && !DeviceManager.getInstance().isRequesting();
        });

        X35DevSettingDoorbellActivity bell = Robolectric.buildActivity(X35DevSettingDoorbellActivity.class,
                tapRow("setting_item_single_door_bell_setting")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        bell.binding.recyclerView.measure(0, 0);
        bell.binding.recyclerView.layout(0, 0, 1080, 2400);
        for (String tag : new String[]{"doorbell_setting_item_button_light", "doorbell_setting_item_forced_demolition"}) {
            View row = bell.binding.recyclerView.findViewHolderForAdapterPosition(
                    bell.viewModel.indexOfItem(bell.viewModel.findItemByTag(tag))).itemView;
            assertTrue(tag + " shows the camera's on", X35DevSettingFramesActivityTest.switchIn(row).isChecked());
        }
    }

    @Test
    public void aRingPickedOnThePictureAndSoundPageIsTheOneItsRowShows() throws Exception {
        TestHost.giveRawSounds(RuntimeEnvironment.getApplication());
        X35DevSettingBinocularPictureSoundActivity sound = Robolectric.buildActivity(X35DevSettingBinocularPictureSoundActivity.class,
                tapRow("setting_item_single_picture_sound")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        sound.binding.recyclerView.measure(0, 0);
        sound.binding.recyclerView.layout(0, 0, 1080, 2400);
        X35SettingItem ringRow = sound.viewModel.findItemByTag("item_picture_sound_rings");
        sound.binding.recyclerView.findViewHolderForAdapterPosition(sound.viewModel.indexOfItem(ringRow)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View second = ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.Qu)).getChildAt(1);
        ArrayList<View> named = new ArrayList<>();
        second.findViewsWithText(named, "ring_name_prefix2", View.FIND_VIEWS_WITH_TEXT);
        second.performClick();

        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return Integer.valueOf(2).equals(StandInCameras.get(UID).getOption("ModeSetting", "DoorbellRingIndex"));
        });
        assertEquals(((TextView) named.get(0)).getText().toString(), ringRow.getRightText().toString());
    }

    @Test
    public void theCustomDetectionPagesSaveKeyTakesAFingerAndSendsItsSettings() {
        // The detection alarm page opens it with the extras this page was given.
        X35DevSettingBinocularDetectionCustomActivity custom = Robolectric.buildActivity(X35DevSettingBinocularDetectionCustomActivity.class,
                new Intent(page, X35DevSettingBinocularDetectionCustomActivity.class).putExtras(page.getIntent())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TestCameras.tap(custom.binding.titleBar.rightText);

        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "custom".equals(StandInCameras.get(UID).getOption("ModeSetting", "DetectionMode"));
        });
        assertTrue(custom.isFinishing());
    }

    @Test
    public void theDoorbellPushSwitchTurnedOffAndConfirmedTurnsTheDoorbellPushOff() {
        X35DevSettingBinocularPushMessageActivity push = Robolectric.buildActivity(X35DevSettingBinocularPushMessageActivity.class,
                tapRow("setting_item_single_message_setting")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        push.binding.recyclerView.measure(0, 0);
        push.binding.recyclerView.layout(0, 0, 1080, 2400);
        X35DevSettingFramesActivityTest.switchIn(push.binding.recyclerView.findViewHolderForAdapterPosition(push.viewModel.indexOfItem(
                push.viewModel.findItemByTag("item_message_rings_doorbell"))).itemView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

        TestCloud.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return Boolean.FALSE.equals(StandInCameras.get(UID).getOption("ModeSetting", "DoorbellPush"));
        });
        assertEquals(Boolean.TRUE, StandInCameras.get(UID).getOption("ModeSetting", "DetectionPush"));
    }
}
