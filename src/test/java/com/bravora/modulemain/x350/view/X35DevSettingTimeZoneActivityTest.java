package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing a camera's time zone in the list-style settings.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingTimeZoneActivityTest {

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start().setOption("SystemOperation", "TimeZoneOffset", 0);
        SettingsCamera.signIn("zone@example.com", DeviceOptionBuilder::addSystemOptions);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static X35DevSettingTimeZoneActivity open() {
        return Robolectric.buildActivity(X35DevSettingTimeZoneActivity.class,
                SettingsCamera.intent(X35DevSettingTimeZoneActivity.class)).setup().get();
    }

    private static void pick(X35DevSettingTimeZoneActivity activity, String offset) {
        for (X35SettingItem item : activity.adapter.getData()) {
            if (offset.equals(item.getItemTag())) {
                activity.viewModel.selectItem(activity.viewModel.indexOfItem(item), item);
            }
        }
    }

    @Test
    public void aPickedZoneIsSentToTheCamera() {
        X35DevSettingTimeZoneActivity activity = open();

        // A title row and one row per zone of res/xml/timezones.xml.
        assertEquals(39, activity.adapter.getData().size());
        pick(activity, "800");
        // The title bar's confirm, as the user sees and taps it.
        TextView confirm = activity.binding.titleBar.rightTextView;
        assertTrue(confirm.isShown());
        assertEquals(activity.getString(ResourceIds.confirm_text), confirm.getText().toString());
        confirm.performClick();
        TestCloud.await(activity::isFinishing);

        assertEquals(800, camera.getOption("SystemOperation", "TimeZoneOffset"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theZoneFoundByTheHeadsSearchIsSentToTheCamera() {
        X35DevSettingTimeZoneActivity activity = open();
        X35DevSettingRtmpActivityTest.row(activity, "800");
        ((EditText) activity.findViewById(R.id.timezone_head_edit)).setText("Tokyo");
        shadowOf(Looper.getMainLooper()).idle();

        // The list narrows to its title and Tokyo, the row a finger then taps.
        assertEquals(2, activity.adapter.getData().size());
        X35DevSettingRtmpActivityTest.row(activity, "900").performClick();
        activity.commit();
        TestCloud.await(activity::isFinishing);
        assertEquals(900, camera.getOption("SystemOperation", "TimeZoneOffset"));
    }

    @Test
    public void theSettingsPageReadsTheZoneTheAdvancedPageShows() {
        // On the way from the list, the camera's zone comes with the settings page's own reads.
        camera.setOption("DeviceInfo", "DeviceModel", "C1").setOption("SystemOperation", "TimeZoneOffset", -500);
        DevSettingOptionHelper.getInstance().clearCache();
        Robolectric.buildActivity(X35DevSettingSingleActivity.class,
                SettingsCamera.intent(X35DevSettingSingleActivity.class)).setup();
        String deviceId = DeviceManager.getInstance().findDeviceByUid(SettingsCamera.UID).getDevice().getDeviceId();
        TestCloud.await(() -> DevSettingOptionHelper.getInstance().isMarked(deviceId));
        X35DevSettingAdvSettingActivity advanced = Robolectric.buildActivity(X35DevSettingAdvSettingActivity.class,
                SettingsCamera.intent(X35DevSettingAdvSettingActivity.class)).setup().get();

        assertEquals("GMT -5:00",
                advanced.viewModel.findItemByTag("adv_setting_timezone_setting").getRightText().toString());
    }

    @Test
    public void theCurrentZoneClosesWithoutSending() {
        X35DevSettingTimeZoneActivity activity = open();

        // Picking the zone the camera already has is the harmless mistake: nothing is sent and
        // the page closes.
        pick(activity, "0");
        activity.commit();
        assertTrue(activity.isFinishing());
        assertEquals(0, camera.getOption("SystemOperation", "TimeZoneOffset"));
    }
}
