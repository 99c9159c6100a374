package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The alarm-message screen as the device list opens it ("uid_key"): which camera it shows, for its
 * title and for the push handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertMessageDisplayActivityTest {

    private static final String UID = "JA30000007";

    private ActivityController<AlertMessageDisplayActivity> controller;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("alarms@example.com", UID, "Garden");
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aCameraFromTheListIsShownAndReportedToThePushHandler() {
        AlertMessageDisplayActivity page = open(UID);

        assertEquals("Garden", ((TextView) page.findViewById(R.id.alert_message_title_tv)).getText().toString());
        // The push handler flags a new alarm of this camera as belonging to the open screen.
        assertEquals(UID, page.getCurrentUid());
    }

    @Test
    public void anUnknownCameraGetsTheGeneralTitle() {
        AlertMessageDisplayActivity page = open("JA39999999");

        assertEquals(page.getString(ResourceIds.alert_message_title),
                ((TextView) page.findViewById(R.id.alert_message_title_tv)).getText().toString());
    }

    private AlertMessageDisplayActivity open(String uid) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlertMessageDisplayActivity.class)
                .putExtra("uid_key", uid);
        controller = Robolectric.buildActivity(AlertMessageDisplayActivity.class, intent).setup();
        return controller.get();
    }
}
