package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.modulelogin.TestCloud;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older motion settings' cordon page: a line drawn in line mode is saved to the camera with the
 * mode, and the page shows it again when it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CordonSettingActivityTest {

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    @Test
    public void aLineDrawnIsSavedWithTheModeAndShownAgain() throws Exception {
        TestCloud.start();
        JaglesConfig.setSslEnabled(ApplicationProvider.getApplicationContext(), false);
        StandInCamera camera = StandInCameras.add("JA30000001", "")
                .setOption("ModeSetting", "CordonConfig", true).setOption("ModeSetting", "CordonMode", "region")
                .setOption("ModeSetting", "CordonLineSize", new JSONArray("[360,640]"));
        DeviceInstance device = TestCameras.signInWithCamera("cordon@example.com", "JA30000001", "Porch").getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        AtomicBoolean read = new AtomicBoolean();
        device.getOptions().newGetBuilder().withAuth().requestVoicePrompt().requestAlarmSetting()
                .setCallback((d, result, current, total) -> read.set(true)).commit();
        TestCloud.await(read::get);
        // As DeviceMotionSettingManagerActivity's cordon row opens it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CordonSettingActivity.class)
                .putExtra("uid_key", "JA30000001");

        CordonSettingActivity page = Robolectric.buildActivity(CordonSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.d2).performClick();
        JAGridView grid = page.findViewById(R.id.uc);
        float w = grid.getWidth(), h = grid.getHeight();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.9f, h * 0.3f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.9f, h * 0.3f, 0));
        page.onBackPressed();
        TestCloud.await(() -> "line".equals(camera.getOption("ModeSetting", "CordonMode")));
        assertEquals("[{\"StartX\":64,\"StartY\":72,\"EndX\":576,\"EndY\":108}]", camera.getOption("ModeSetting", "CordonLine"));

        CordonSettingActivity again = Robolectric.buildActivity(CordonSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.findViewById(R.id.e2).isSelected());
        JAGridView shown = again.findViewById(R.id.uc);
        assertEquals(1, shown.getLineItem().size());
        assertEquals(w * 0.9f, shown.getLineItem().get(0).getEnd().x, 1f);
    }
}
