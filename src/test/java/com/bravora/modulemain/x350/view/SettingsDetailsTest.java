package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Setting details a camera reports: its cruise (PTZ) page, the gateway page's Alexa row and the about
 * page's card number.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDetailsTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** The cruise page of a PTZ camera cruising in mode preset, once its rows are laid out. */
    private static RecyclerView cruiseRows(StandInCamera camera) throws Exception {
        camera.setOption("CapabilitySet", "Cruise", true).setOption("ptzManager", "Cruise", true)
                .setOption("ptzManager", "PtzCruiseMode", "preset");
        SettingsCamera.signIn("cruise@example.com", DeviceOptionBuilder::requestAll);
        CruiseSettingActivity page = Robolectric.buildActivity(CruiseSettingActivity.class,
                SettingsCamera.intent(CruiseSettingActivity.class)).setup().get();
        RecyclerView rows = page.findViewById(R.id.ju);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return rows.getChildCount() == 4;
        });
        return rows;
    }

    @Test
    public void turningCruiseOffStopsTheCamerasCruise() throws Exception {
        StandInCamera camera = SettingsCamera.start();
        RecyclerView rows = cruiseRows(camera);

        TestCameras.tap(rows.getChildAt(0).findViewById(R.id.item_checkbox_cb));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return Boolean.FALSE.equals(camera.getOption("ptzManager", "Cruise"));
        });
        assertEquals("none", camera.getOption("ptzManager", "PtzCruiseMode"));
    }

    @Test
    public void theChosenCruiseRowShowsItsMark() throws Exception {
        RecyclerView rows = cruiseRows(SettingsCamera.start());

        ImageView mark = rows.getChildAt(3).findViewById(R.id.item_success_iv);
        assertTrue(mark.isShown());
        assertNotNull(mark.getDrawable());
    }

    /** The cruise row's switch is drawn at its own 46dp, beside the row's title. */
    @Test
    public void theCruiseSwitchKeepsItsOwnWidth() throws Exception {
        RecyclerView rows = cruiseRows(SettingsCamera.start());

        View cruise = rows.getChildAt(0).findViewById(R.id.item_checkbox_cb);
        assertEquals(Math.round(46 * cruise.getResources().getDisplayMetrics().density), cruise.getWidth());
    }

    /** The cruise page of a channel the camera has no controller for stops its spinner when the answer comes. */
    @Test
    public void aChannelWithoutItsControllerEndsTheCruisePagesLoading() throws Exception {
        SettingsCamera.start().setOption("CapabilitySet", "Cruise", true).setOption("ptzManager", "PtzCruiseMode", "preset");
        SettingsCamera.signIn("cruise1@example.com", DeviceOptionBuilder::requestAll);
        CruiseSettingActivity page = Robolectric.buildActivity(CruiseSettingActivity.class,
                SettingsCamera.intent(CruiseSettingActivity.class).putExtra("channel", 1)).setup().get();
        SwipeRefreshLayout loading = page.findViewById(R.id.Pw);

        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return !loading.isRefreshing();
        });
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.ju)).getChildCount());
    }

    @Test
    public void theGatewaysAlexaRowReadsWhatItsAlexaPageWrote() throws Exception {
        SettingsCamera.start().setOption("ModeSetting", "AlexaSwitch", false);
        SettingsCamera.signIn("alexa@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingGatewayActivity page = Robolectric.buildActivity(X35DevSettingGatewayActivity.class,
                SettingsCamera.intent(X35DevSettingGatewayActivity.class)).setup().get();

        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.viewModel.findItemByTag("base_station_setting_alexa_setting") != null;
        });
        assertEquals(page.getString(ResourceIds.TEXT_OFF),
                page.viewModel.findItemByTag("base_station_setting_alexa_setting").getRightText().toString());
    }

    @Test
    public void theAboutPageShowsTheCardNumberTheCameraReports() throws Exception {
        SettingsCamera.start().setOption("DeviceInfo", "CardNumber", "89860012345678901234");
        SettingsCamera.signIn("about@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingAboutActivity page = Robolectric.buildActivity(X35DevSettingAboutActivity.class,
                SettingsCamera.intent(X35DevSettingAboutActivity.class)).setup().get();

        String title = page.getString(ResourceIds.channel_card_number);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return page.adapter.getData().stream().anyMatch(item -> title.equals(String.valueOf(item.getTitle())));
        });
        assertTrue(page.adapter.getData().stream().anyMatch(item -> title.equals(String.valueOf(item.getTitle()))
                && "89860012345678901234".equals(String.valueOf(item.getRightText()))));
    }
}
