package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideHeaderBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideMiuiBinding;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The settings page of cameras of a kind (their cloud record's capabilities): a 4G/Wi-Fi camera's
 * network-mode switch, a lens camera's alarm lens linkage switch, a call camera's guide row; the
 * video record row of a camera of work modes.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingSingleKindsTest {

    private StandInCamera camera;
    private X35DevSettingSingleActivity page;

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** The camera on the account with these capabilities, connected and read; its settings page open. */
    private void open(String capabilities) throws Exception {
        // The camera reports its model with its device info.
        StandInCameras.get(SettingsCamera.UID).setOption("DeviceInfo", "DeviceModel", "C1");
        SettingsCamera.signIn("kind@example.com", DeviceOptionBuilder::requestAll);
        TestCloud.post("/device/device", "method", "add_v2", "access_token", PreferenceStore.getInstance().getAccessToken(),
                "eseeid", SettingsCamera.UID, "device_nick", "Porch", "device_user", "admin", "device_password", "",
                "ch_count", "1", "capabilities", capabilities);
        DeviceWrapper wrapper = SettingsCamera.reloadDevices();
        wrapper.getDevice().connect(0);
        TestCloud.await(() -> wrapper.getDevice().isChannelConnected(0));
        AtomicInteger read = new AtomicInteger(Integer.MIN_VALUE);
        wrapper.getDevice().getOptions().newGetBuilder().withAuth().requestAll()
                .setCallback((device, result, current, total) -> read.set(result)).commit();
        TestCloud.await(() -> read.get() != Integer.MIN_VALUE);
        page = Robolectric.buildActivity(X35DevSettingSingleActivity.class,
                SettingsCamera.intent(X35DevSettingSingleActivity.class)).setup().get();
        TestCloud.await(() -> page.viewModel.findItemByTag("setting_item_single_about_device") != null);
        page.binding.recyclerView.measure(0, 0);
        page.binding.recyclerView.layout(0, 0, 1080, 2400);
    }

    private View row(String tag) {
        return page.binding.recyclerView.findViewHolderForAdapterPosition(page.adapter.getHeaderLayoutCount()
                + page.viewModel.indexOfItem(page.viewModel.findItemByTag(tag))).itemView;
    }

    /** The header, the list's first view. */
    private View header() {
        return page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    private static RadioButton radio(View view, String mode) {
        if (view instanceof RadioButton && mode.equals(view.getTag())) {
            return (RadioButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RadioButton found = radio(((ViewGroup) view).getChildAt(i), mode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFingerOnWifiInTheHeaderSwitchesTheCameraToItsWifi() throws Exception {
        // A 4G/Wi-Fi camera on its SIM that knows a Wi-Fi network.
        camera = SettingsCamera.start().setOption("CapabilitySet", "DualNetwork", true)
                .setOption("CapabilitySet", "Networks", new JSONArray().put("Auto").put("Wifi").put("Gsm"))
                .setOption("WirelessManager", "NetworkMode", "Gsm").setOption("WirelessManager", "WifiSsid", "HomeNet")
                .setOption("ModeSetting", "CurrentNetwork", "Gsm");
        open("[13]");
        radio(header(), "Wifi").performClick();
        TestCloud.await(() -> "Wifi".equals(camera.getOption("WirelessManager", "NetworkMode")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, radio(header(), "Wifi").isChecked());
    }

    @Test
    public void theLensLinkageSwitchTurnsTheCamerasLinkageOnAndLeadsToItsCheck() throws Exception {
        // A lens camera whose lenses are not linked yet.
        camera = SettingsCamera.start().setOption("ModeSetting", "LensLinkage", false)
                .setOption("ModeSetting", "LinkageMode", "OFF");
        open("[24]");

        X35DevSettingFramesActivityTest.switchIn(row("setting_item_single_alarm_lens_linkage")).performClick();
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("ModeSetting", "LensLinkage")));
        TestCloud.await(() -> shadowOf(page).peekNextStartedActivity() != null);

        assertEquals(X35DevSettingLinkageCheckActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVideoRecordRowShowsTheModeItsPageSet() throws Exception {
        // A camera of work modes, in low power.
        camera = SettingsCamera.start().setOption("ModeSetting", "WorkMode", "lowPowerMode")
                .setOption("CapabilitySet", "WorkModes", new JSONArray().put("lowPowerMode").put("normalMode"));
        open("");
        page.onRowClicked("setting_item_single_video_record_setting");
        X35DevSettingVideoRecordActivity record = Robolectric.buildActivity(X35DevSettingVideoRecordActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The page's mode panel picks normal mode (its last option) and applies it.
        record.viewModel.selectModeOption(record.viewModel.getRecordModeLive().getValue().items.size() - 1);
        record.viewModel.applyRecordMode();
        TestCloud.await(() -> "normalMode".equals(camera.getOption("ModeSetting", "WorkMode")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("work_mode_always", page.viewModel.findItemByTag("setting_item_single_video_record_setting").getRightText());
    }

    @Test
    public void theOneKeyCallGuideRowOpensTheGuideOfThePhonesMake() throws Exception {
        // A call camera on a Xiaomi phone (MIUI), where the guide row shows.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        Field rom = RomUtil.class.getDeclaredField("rom");
        rom.setAccessible(true);
        rom.set(null, null);
        SettingsCamera.start();
        open("[26]");

        row("setting_item_single_one_key_call_guide").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        X35DevSettingOneKeyCallGuideActivity guide = Robolectric.buildActivity(X35DevSettingOneKeyCallGuideActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        rom.set(null, null);

        // The list's header row: the guide's header, then the guide of the phone's make.
        ViewGroup shown = (ViewGroup) guide.binding.recyclerView.getChildAt(0);
        assertTrue(DataBindingUtil.getBinding(shown.getChildAt(0)) instanceof X35MainItemDevSettingOnekeycallGuideHeaderBinding);
        assertTrue(DataBindingUtil.getBinding(shown.getChildAt(1)) instanceof X35MainItemDevSettingOnekeycallGuideMiuiBinding);
        assertTrue(shown.getChildAt(1).isShown());
    }
}
