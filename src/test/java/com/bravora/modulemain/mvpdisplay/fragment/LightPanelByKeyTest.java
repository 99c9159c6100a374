package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The light key (69) of a panorama camera's live page (LiveControlFragment), which the page's
 * presenter brings onto its second bar for a camera with a light.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class LightPanelByKeyTest {

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void theLightKeyOpensThePanelWhoseModeReachesTheCamera() throws Exception {
        TestCloud.start();
        JaglesConfig.setSslEnabled(RuntimeEnvironment.getApplication(), false);
        StandInCamera lamp = StandInCameras.add("JA30000083", "").setOption("ModeSetting", "LightType", "smart").setOption("ledPwm", "LightMode", 1);
        // A panorama camera's serial (DeviceWrapper.isPanoramaDev), which the cloud stand-in's record does not carry.
        DeviceWrapper camera = TestCameras.signInWithCamera("light83@example.com", "JA30000083", "Porch");
        camera.getInfo().setSerial_id("JAF30000083");
        CommonDisplayActivityV3 page = Robolectric.buildActivity(CommonDisplayActivityV3.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonDisplayActivityV3.class).putExtra("uid_key", "JA30000083").putExtra("channel", 0)).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, page.getSurfaceView());
        RecyclerView bar = page.findViewById(R.id.l8);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) bar.getAdapter()).getFunctionInfos();
            return !keys.isEmpty() && keys.get(0).getKey() == 69 && bar.getChildCount() == keys.size();
        });

        TestCameras.tap(bar.getChildAt(0));
        View light = page.findViewById(R.id.light_control_mode_2);
        TestCameras.awaitKey(light);
        TestCameras.tap(light);
        TestCloud.await(() -> "light".equals(lamp.getOption("ledPwm", "LightMode")));
    }
}
