package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.bradelor.moduleperson.PersonCloud;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The "no cloud service" page a camera's event list opens: it needs the camera ("uid_key"); for a
 * connected camera without cloud, asking to move a service in is refused with the cloud's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceNotBuyActivityTest {

    @Before
    public void setUp() throws Exception {
        SettingsCamera.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    private static CloudServiceNotBuyActivity open(String uid) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CloudServiceNotBuyActivity.class)
                .putExtra("uid_key", uid).putExtra("channel", 0);
        return Robolectric.buildActivity(CloudServiceNotBuyActivity.class, intent).setup().get();
    }

    @Test
    public void anUnknownCameraClosesThePage() {
        assertTrue(open("JA00000000").isFinishing());
    }

    @Test
    public void withoutCloudOnTheCameraMovingAServiceIsRefused() throws Exception {
        SettingsCamera.signIn("nocloud@example.com", "", DeviceOptionBuilder::requestDeviceInfo);

        CloudServiceNotBuyActivity activity = open(SettingsCamera.UID);
        assertEquals(activity.getString(com.bravora.modulesrc.ResourceIds.CLOUD_SERVICE_TITLE), activity.mTitleTv.getText().toString());
        ShadowToast.reset();
        PersonCloud.click(activity.findViewById(R.id.rl_cloud_service_rebind));
        PersonCloud.await(() -> ShadowToast.getLatestToast() != null);
        // the cloud check answers that the camera's channel has no cloud open: told so, nothing opens
        assertEquals(activity.getString(com.bravora.modulesrc.ResourceIds.CLOUD_SERVICE_UNAVAILABLE),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
