package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.bussiness.player.DevicePlayer;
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

/** The demo live page's landscape sound key (28) turns the sound on and, at the next tap, off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class DemoLandSoundByFingerTest {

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
    public void aFingerOnTheLandscapeSoundKeyTurnsTheSoundOnAndOff() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("sound33e@example.com", "JA33E00031", "Shop");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDisplayActivityV3.class)
                .putExtra("uid_key", "JA33E00031").putExtra("channel", 0).putExtra("from", 11).putExtra("return_pre_page", true);
        CommonDisplayActivityV3 screen = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        DevicePlayer player = TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1000);
        TestCameras.tap(screen.findViewById(R.id.display_float_full_screen_iv));
        TestCameras.idleFor(500);
        RuntimeEnvironment.setQualifiers("+land");
        screen.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1600, 720);
        RecyclerView top = screen.findViewById(R.id.display_function_control_land_rv);

        // The top row's first key is the sound key.
        TestCameras.tap(top.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(300);
        assertTrue("the sound is on", player.isSoundOn());
        TestCameras.tap(top.getLayoutManager().findViewByPosition(0));
        TestCameras.idleFor(300);
        assertFalse("the sound is off", player.isSoundOn());
    }
}
