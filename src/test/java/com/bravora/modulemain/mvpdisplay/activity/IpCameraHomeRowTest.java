package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.R;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A camera added by IP ("192.168.1.64:10000", whose display cache is named after its encrypted
 * uid) is on the account: the home list loads it and shows its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class IpCameraHomeRowTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void theHomeListShowsTheCameraAddedByIp() throws Exception {
        String token = TestCloud.register("ip34e@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("ip34e@example.com");
        TestCloud.post("/user/privateStore", "method", "put", "access_token", token, "data",
                "{\"order\":[],\"convenient\":[],\"ipList\":[{\"device_id\":\"1765700000003\",\"eseeid\":\"192.168.1.64\","
                        + "\"port\":\"10000\",\"nickname\":\"Gate\",\"user\":\"admin\",\"pwd\":\"\",\"devicetype\":0,\"channel_count\":1}]}");
        DeviceManager.getInstance().reset();
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();

        TestCloud.await(() -> shows(home.findViewById(R.id.rv_list), "Gate"));
        assertTrue(shows(home.findViewById(R.id.rv_list), "Gate"));
    }

    private static boolean shows(android.view.View v, String text) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
