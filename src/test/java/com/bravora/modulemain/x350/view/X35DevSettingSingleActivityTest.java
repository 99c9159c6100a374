package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBinding;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Renaming a camera from its settings page, and its PTZ settings page's focus switch.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingSingleActivityTest {

    private X35DevSettingSingleActivity page;

    @Before
    public void startCloud() throws Exception {
        // A camera reports its model and firmware with its device info, can flip its picture and
        // turn (PTZ), its pan and tilt reversible.
        SettingsCamera.start().setOption("DeviceInfo", "DeviceModel", "C1")
                .setOption("DeviceInfo", "FirmwareMagic", "M64").setOption("DeviceInfo", "SoftwareVersion", "1.2.0")
                .setOption("ModeSetting", "ImageFlip", "close").setOption("CapabilitySet", "Ptz", true)
                .setOption("CapabilitySet", "Cruise", true).setOption("ptzManager", "PtzReverseType", 3);
        SettingsCamera.signIn("name@example.com", DeviceOptionBuilder::requestAll);
        page = Robolectric.buildActivity(X35DevSettingSingleActivity.class,
                SettingsCamera.intent(X35DevSettingSingleActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aFingerOnTheVersionMarksTheFirmwareTheCloudOffers() {
        TestCloud.server.setFirmware("M64", "1.3.0");
        TestCloud.await(() -> page.viewModel.getHeaderLive().getValue() != null);
        shadowOf(Looper.getMainLooper()).idle();
        page.binding.recyclerView.measure(0, 0);
        page.binding.recyclerView.layout(0, 0, 1080, 2400);
        ViewGroup headerLayout = (ViewGroup) page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        X35MainDeviceSettingHeaderBinding header = DataBindingUtil.getBinding(headerLayout.getChildAt(0));
        header.upgradeLayout.performClick();

        TestCloud.await(() -> page.viewModel.getHeaderLive().getValue().hasNewFirmware());
    }

    @Test
    public void aNewNameGoesToTheAccount() {
        page.viewModel.getNicknameField().set("Garden");
        page.viewModel.saveNickname();
        // The page is told the name was saved (it closes the name dialog).
        TestCloud.await(() -> page.viewModel.getActionEvent().getValue() != null
                && page.viewModel.getActionEvent().getValue().getAction() == X35DevSettingSingleActivity.ACTION_NAME_SAVED);

        assertEquals("Garden", SettingsCamera.reloadDevices().getNickname());
    }

    @Test
    public void thePageIsBuiltOnceItsReadsAreDone() {
        // The rows come from the options the page reads on opening, so the picture row is there.
        TestCloud.await(() -> page.viewModel.findItemByTag("setting_item_single_frames_setting") != null);
        page.onRowClicked("setting_item_single_frames_setting");

        assertEquals(X35DevSettingFramesActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHelpRowOpensTheHelpPageAndTheCameraStaysOnTheAccount() {
        TestCloud.await(() -> page.viewModel.findItemByTag("setting_item_single_help") != null);
        page.onRowClicked("setting_item_single_help");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HelpAndFeedBackActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SettingsCamera.reloadDevices());
    }

    /** The PTZ settings page as this page's PTZ row opens it, its rows laid out. */
    private X35DevSettingPtzActivity openPtzPage() {
        TestCloud.await(() -> page.viewModel.findItemByTag("setting_item_single_ptz_setting") != null);
        page.onRowClicked("setting_item_single_ptz_setting");
        X35DevSettingPtzActivity ptz = Robolectric.buildActivity(X35DevSettingPtzActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ptz.binding.recyclerView.measure(0, 0);
        ptz.binding.recyclerView.layout(0, 0, 1080, 2400);
        return ptz;
    }

    @Test
    public void thePtzRowsFocusSwitchTurnsTheCamerasFocusZoomOn() {
        X35DevSettingPtzActivity ptz = openPtzPage();

        X35DevSettingFramesActivityTest.switchIn(ptz.binding.recyclerView).performClick();

        assertTrue(SettingsCamera.reloadDevices().getDevice().getChannel(0).getPtzController().isFocusZoom());
    }

    @Test
    public void thePtzPagesSpeedRowShowsItsValueBesideItsTitle() {
        X35DevSettingPtzActivity ptz = openPtzPage();
        X35MainItemDeviceSettingBinding speed = DataBindingUtil.getBinding(row(ptz, "ptz_setting_item_ptz_speed"));

        assertTrue(speed.value.getRight() <= speed.title.getLeft());
    }

    @Test
    public void thePtzPagesSpeedPanelSetsTheCamerasSpeed() {
        // The panel's first option is the highest speed, 8.
        pick(openPtzPage(), "ptz_setting_item_ptz_speed", 0);

        TestCloud.await(() -> "8".equals(String.valueOf(StandInCameras.get(SettingsCamera.UID).getOption("ptzManager", "PtzSpeed"))));
    }

    @Test
    public void thePtzPagesCruisePanelStartsThePickedCruise() {
        // The panel's second option is the preset cruise.
        pick(openPtzPage(), "ptz_setting_item_ptz_cruise_mode", 1);

        TestCloud.await(() -> "preset".equals(StandInCameras.get(SettingsCamera.UID).getOption("ptzManager", "PtzCruiseMode")));
    }

    @Test
    public void thePtzPagesReversalPanelReversesThePanOnConfirm() {
        // The panel's first option is the pan; its confirm key is the panel's title view.
        pick(openPtzPage(), "ptz_setting_item_ptz_ctrl_reversal_on-off", 0);
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.Qu);
        X35MainDialogDevSettingListBinding panel = DataBindingUtil.getBinding((View) list.getParent());
        panel.title.performClick();

        assertTrue(SettingsCamera.reloadDevices().getDevice().getChannel(0).getPtzController().isHorizontalReverse());
    }

    /** Taps the PTZ page's row, then the option of the panel it opens. */
    private static void pick(X35DevSettingPtzActivity ptz, String tag, int option) {
        row(ptz, tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RecyclerView) panel.findViewById(R.id.Qu)).getChildAt(option).performClick();
    }

    private static View row(X35DevSettingPtzActivity ptz, String tag) {
        return ptz.binding.recyclerView.findViewHolderForAdapterPosition(
                ptz.viewModel.indexOfItem(ptz.viewModel.findItemByTag(tag))).itemView;
    }

    @Test
    public void thePtzPagesDispatcherListenerHearsTheCameraUntilUnregistered() {
        X35DevSettingPtzActivity ptz = openPtzPage();
        DeviceInstance device = DeviceManager.getInstance().findDeviceByUid(SettingsCamera.UID).getDevice();
        List<Integer> heard = new ArrayList<>();
        DispatchAdapter listener = new DispatchAdapter() {
            @Override
            public int getEventMask() {
                return 1;
            }

            @Override
            public void onControl(DeviceInstance instance, int status, int channel) {
                heard.add(status);
            }
        };

        ptz.viewModel.registerDispatcher(listener);
        device.releaseChannels(0);
        TestCloud.await(() -> heard.contains(9));
        ptz.viewModel.unregisterDispatcher(listener);
        device.connect(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        assertFalse(heard.contains(6));
    }

    @Test
    public void aBlankNameIsNotSent() {
        page.viewModel.getNicknameField().set("   ");
        page.viewModel.saveNickname();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Porch", SettingsCamera.reloadDevices().getNickname());
    }
}
