package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The demo live page's landscape keys come back at a tap on the picture after they hid themselves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DemoKeysReturnByFingerTest {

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
    public void aTapOnThePictureBringsTheHiddenLandscapeKeysBack() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("keys33c@example.com", "JA33C00031", "Shop");
        TestCameras.makeReachable(camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDisplayActivityV3.class)
                .putExtra("uid_key", "JA33C00031").putExtra("channel", 0).putExtra("from", 11).putExtra("return_pre_page", true);
        CommonDisplayActivityV3 screen = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1000);
        ((LiveControlFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_container)).setDeviceSize(0, 2);
        TestCameras.idleFor(300);
        TestCameras.tap(screen.findViewById(R.id.display_float_full_screen_iv));
        TestCameras.idleFor(500);
        RuntimeEnvironment.setQualifiers("+land");
        screen.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1600, 720);
        RecyclerView top = screen.findViewById(R.id.display_function_control_land_rv);

        // The float page's hide timer (5 s, on its own thread) hides the keys.
        for (long end = System.currentTimeMillis() + 8000; top.isShown() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            TestCameras.idleFor(100);
        }
        assertFalse("the keys hide themselves", top.isShown());

        TestCameras.tap(screen.getSurfaceView());
        TestCameras.idleFor(500);
        assertTrue("a tap on the picture shows the keys again", top.isShown());
        root.layout(0, 0, 1600, 720);
        LiveControl4LandFragment land = (LiveControl4LandFragment) screen.getSupportFragmentManager().findFragmentById(R.id.live_control_float_container);
        TestCameras.tap(top.getLayoutManager().findViewByPosition(1));
        TestCameras.idleFor(500);
        assertTrue("the record key starts a recording", land.functionManager.getInfo(31).isPressed());
    }
}
