package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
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
 * A panorama camera added by IP (device type 46) on the home list: a finger on its row's picture
 * opens CommonDisplayActivityV3, whose picture builds the panorama display modes from
 * PreviewPlayback.json. The home list shows the row at all only if the camera's display cache,
 * named after its encrypted uid, can be read (that of 192.168.1.64:10000 once held a "/").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class IpPanoramaPageByRowTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void aFingerOnThePanoramaRowsPictureOpensThePageAndItsPictureComes() throws Exception {
        String token = TestCloud.register("pano34e@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("pano34e@example.com");
        TestCloud.post("/user/privateStore", "method", "put", "access_token", token, "data",
                "{\"order\":[],\"convenient\":[],\"ipList\":[{\"device_id\":\"1765700000002\",\"eseeid\":\"192.168.1.64\","
                        + "\"port\":\"10000\",\"nickname\":\"Porch\",\"user\":\"admin\",\"pwd\":\"\",\"devicetype\":46,\"channel_count\":1}]}");
        StandInCameras.add("192.168.1.64:10000", "");
        DeviceManager.getInstance().reset();
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        View[] picture = new View[1];
        TestCloud.await(() -> (picture[0] = rowPicture(home)) != null);
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }

        TestCameras.tap(picture[0]);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CommonDisplayActivityV3.class.getName(), intent.getComponent().getClassName());
        CommonDisplayActivityV3 page = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid("192.168.1.64:10000"), page.getSurfaceView());
        TestCameras.idleFor(1000);

        assertFalse(page.isFinishing());
        assertTrue("the panorama's media keys show", page.findViewById(R.id.m8).isShown());
    }

    private static View rowPicture(X35MainActivity home) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.rv_list);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View picture = rows.getChildAt(i).findViewById(R.id.Rd);
            if (picture != null && picture.isShown()) {
                return picture;
            }
        }
        return null;
    }
}
