package com.bravora.modulemain.x350.view;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dalvafen.modulelogin.TestCloud;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.pojo.X35SettingItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Changing a camera's time zone in the list-style settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class X35DevSettingTimeZoneActivityTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        TestCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop();
    }

    private static ActivityController<X35DevSettingTimeZoneActivity> open(String uid) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), X35DevSettingTimeZoneActivity.class)
                .putExtra("uid_key", uid)
                .putExtra("channel", 0);
        return Robolectric.buildActivity(X35DevSettingTimeZoneActivity.class, intent).setup();
    }

    @Test
    public void listsTheZonesAndConfirmingTheCurrentOneClosesWithoutSending() throws Exception {
        TestCameras.signInWithCamera("zone@example.com", "JA30000001", "Porch");
        X35DevSettingTimeZoneActivity activity = open("JA30000001").get();

        // A title row and one row per zone of res/xml/timezones.xml.
        assertEquals(39, activity.adapter.getData().size());
        X35SettingItem zone = activity.adapter.getData().get(1);
        activity.viewModel.selectItem(1, zone);
        assertTrue(zone.isChecked());

        // Picking a zone with the camera's present offset is the harmless mistake: nothing is
        // sent and the page closes.
        activity.viewModel.getItems().get(1).setChecked(false);
        for (X35SettingItem item : activity.viewModel.getItems()) {
            if ("0".equals(item.getItemTag())) {
                activity.viewModel.selectItem(activity.viewModel.indexOfItem(item), item);
            }
        }
        activity.commit();
        assertTrue(activity.isFinishing());
    }
}
