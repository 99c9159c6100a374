package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera's picture settings: its rows reach the camera, the night vision and privacy area pages.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingFramesActivityTest {

    /** The one mask the camera holds, under the key the app's editor writes masks to. */
    private static final String MASK = "[{\"ChannelNum\":0,\"Enabled\":true,\"MaxRegion\":4,"
            + "\"Regions\":[{\"RegionX\":10,\"RegionY\":20,\"RegionW\":30,\"RegionH\":25,\"RegionColor\":\"000000\"}]}]";

    private StandInCamera camera;
    private X35DevSettingFramesActivity page;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start()
                .setOption("ModeSetting", "Flip", false)
                .setOption("ModeSetting", "Mirror", false)
                .setOption("ledPwm", "LightModes", new JSONArray().put("auto").put("night").put("daylight"))
                .setOption("ledPwm", "CurrentLightMode", "auto")
                .setOption("ledPwm", "LightMode", "auto")
                .setOption("CapabilitySet", "PrivacyArea", true)
                .setOption("videoManager", "PrivacyMask", MASK);
        SettingsCamera.signIn("frames@example.com", DeviceOptionBuilder::requestAll);
        page = Robolectric.buildActivity(X35DevSettingFramesActivity.class,
                SettingsCamera.intent(X35DevSettingFramesActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private View row(String tag) {
        X35SettingItem item = page.viewModel.findItemByTag(tag);
        RecyclerView list = page.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(page.viewModel.indexOfItem(item)).itemView;
    }

    static SwitchButton switchIn(View view) {
        if (view instanceof SwitchButton) {
            return (SwitchButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwitchButton found = switchIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTappedFlipSwitchTurnsThePictureOnTheCamera() {
        switchIn(row("frames_setting_item_frame_reversal")).performClick();
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("ModeSetting", "Mirror")));

        assertEquals(true, camera.getOption("ModeSetting", "Flip"));
    }

    @Test
    public void theNightVisionRowNamesTheCamerasModeAndOpensTheNightVisionPage() {
        assertEquals(page.getString(ResourceIds.LIGHT_MODE_AUTO),
                page.viewModel.findItemByTag("frames_setting_item_night_vision_mode").getRightText().toString());
        row("frames_setting_item_night_vision_mode").performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(X35DevSettingNightModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SettingsCamera.UID, next.getStringExtra("uid_key"));
    }

    @Test
    public void theNightVisionRowNamesTheModeOfAOneChannelCameraWithTheSmartLight() {
        camera.setOption("ledPwm", "LightModes", new JSONArray().put("smart").put("light").put("ir").put("night").put("daylight"))
                .setOption("ledPwm", "CurrentLightMode", "light")
                .setOption("ledPwm", "LightMode", "light")
                .setOption("ModeSetting", "LightNotifyType", 1);
        AtomicBoolean read = new AtomicBoolean();
        DeviceManager.getInstance().findDeviceByUid(SettingsCamera.UID).getDevice().getOptions().newGetBuilder().withAuth()
                .requestAll().setCallback((device, result, current, total) -> read.set(true)).commit();
        TestCloud.await(read::get);
        page = Robolectric.buildActivity(X35DevSettingFramesActivity.class,
                SettingsCamera.intent(X35DevSettingFramesActivity.class)).setup().get();

        assertEquals(page.getString(ResourceIds.LIGHT_MODE_LIGHT),
                page.viewModel.findItemByTag("frames_setting_item_night_vision_mode").getRightText().toString());
    }

    /** The privacy area row's page, with the camera's picture come up. */
    private X35DevSettingPrivacyAreaActivity openPrivacyArea() {
        row("frames_setting_item_privacy_area").performClick();
        X35DevSettingPrivacyAreaActivity privacy = Robolectric.buildActivity(X35DevSettingPrivacyAreaActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid(SettingsCamera.UID), privacy.binding.surfaceView);
        return privacy;
    }

    @Test
    public void aMaskAddedOnThePrivacyAreaPageReachesTheCamera() throws Exception {
        X35DevSettingPrivacyAreaActivity privacy = openPrivacyArea();
        // The add key takes effect once the camera's picture (its size) has come.
        TestCloud.await(() -> {
            privacy.binding.button.performClick();
            TestCameras.idleFor(50);
            return privacy.binding.recyclerView.getAdapter().getItemCount() == 2;
        });
        privacy.onBackPressed();
        TestCloud.await(() -> !MASK.equals(camera.getOption("videoManager", "PrivacyMask")));

        JSONObject mask = new JSONArray((String) camera.getOption("videoManager", "PrivacyMask")).getJSONObject(0);
        assertEquals(true, mask.getBoolean("Enabled"));
        assertEquals(2, mask.getJSONArray("Regions").length());
    }

    @Test
    public void theCamerasMaskLeftUntouchedIsNotWrittenBack() {
        X35DevSettingPrivacyAreaActivity privacy = openPrivacyArea();
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return privacy.binding.recyclerView.getAdapter().getItemCount() == 1;
        });
        privacy.onBackPressed();
        TestCameras.idleFor(2000);

        assertEquals(MASK, camera.getOption("videoManager", "PrivacyMask"));
    }

    /** The masks saved on leaving the page show again when its row opens it again. */
    @Test
    public void theMasksSavedShowAgainWhenThePageOpens() {
        X35DevSettingPrivacyAreaActivity privacy = openPrivacyArea();
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return privacy.binding.recyclerView.getAdapter().getItemCount() == 1;
        });
        TestCameras.tap(privacy.binding.button);
        TestCameras.tap(privacy.binding.titleBarBinding.backButton);
        TestCloud.await(() -> !MASK.equals(camera.getOption("videoManager", "PrivacyMask")));

        X35DevSettingPrivacyAreaActivity again = openPrivacyArea();
        TestCloud.await(() -> {
            TestCameras.idleFor(50);
            return again.binding.recyclerView.getAdapter().getItemCount() == 2;
        });
    }
}
