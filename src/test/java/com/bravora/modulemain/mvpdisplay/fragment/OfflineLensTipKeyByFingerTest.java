package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.jagles.JaglesConfig;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A lens-linkage camera that is not on the network: its page's float tip offers a key that opens
 * the camera's settings (the float page's presenter's refreshPage). A finger reaches it while the
 * float's play key, shown as the page opens, is still up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class OfflineLensTipKeyByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void theOfflineTipsKeyOpensTheCamerasSettings() throws Exception {
        TestCameras.signInWithCamera("tipkey33@example.com", "JA33000051", "Shed", 2, "[24]");
        JaglesConfig.setSslEnabled(RuntimeEnvironment.getApplication(), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class)
                .putExtra("uid_key", "JA33000051").putExtra("channel", 0).putExtra("from", 4);
        X35DualCameraDeviceDisplayActivity screen =
                Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(3000);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the page started on its way up
        }

        View key = screen.findViewById(R.id.display_float_play_error_btn);
        assertTrue("the tip's key is shown", key.isShown());
        TestCameras.tap(key);
        TestCameras.idleFor(500);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(X35DevSettingGwChannelSettingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("JA33000051", opened.getStringExtra("uid_key"));
    }
}
