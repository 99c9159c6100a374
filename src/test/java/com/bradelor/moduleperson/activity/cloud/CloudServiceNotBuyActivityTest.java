package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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
 * camera whose channel the cloud lets take a service, buying opens the store, and moving a service
 * in is refused while the account has none to move.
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
    public void buyingOpensTheStoreForTheCamerasChannel() throws Exception {
        SettingsCamera.signIn("buy@example.com", "", DeviceOptionBuilder::requestDeviceInfo);

        CloudServiceNotBuyActivity activity = open(SettingsCamera.UID);
        PersonCloud.click(activity.findViewById(R.id.btn_purchase_cloud_service));
        // the cloud answers the channel may take a service: the store opens for it
        Intent[] store = new Intent[1];
        PersonCloud.await(() -> (store[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03", store[0].getComponent().getClassName());
        assertEquals(SettingsCamera.UID, store[0].getStringExtra("uid_key"));
        assertEquals(10, store[0].getIntExtra("from", 0));
    }

    @Test
    public void movingAServiceInWithNoneToMoveIsRefused() throws Exception {
        SettingsCamera.signIn("nocloud@example.com", "", DeviceOptionBuilder::requestDeviceInfo);

        CloudServiceNotBuyActivity activity = open(SettingsCamera.UID);
        assertEquals(activity.getString(com.bravora.modulesrc.ResourceIds.CLOUD_SERVICE_TITLE), activity.mTitleTv.getText().toString());
        ShadowToast.reset();
        PersonCloud.click(activity.findViewById(R.id.rl_cloud_service_rebind));
        PersonCloud.await(() -> ShadowToast.getLatestToast() != null);
        // the channel may take a service, but the account has none on any camera to move in
        TextView message = ShadowToast.getLatestToast().getView().findViewById(com.bravora.commonutils.R.id.F0);
        assertEquals(activity.getString(com.bravora.modulesrc.ResourceIds.NO_REBINDABLE_SERVICE), message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
