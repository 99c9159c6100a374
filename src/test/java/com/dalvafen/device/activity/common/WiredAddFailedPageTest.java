package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The page that says why a wired camera could not be added (layout r of the device R, a layout of
 * its own): the code shows beside the error, and the title bar's retry key takes a finger's tap.
 */
@RunWith(RobolectricTestRunner.class)
public class WiredAddFailedPageTest {

    @Test
    public void theRetryKeyTakesAFingersTapAndAsksTheFlowToRetry() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("JA33A00021");
        info.setCode("301");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AddWireDeviceFailedActivity.class)
                .putExtra("INTENT_SETUP_INFO", info);
        AddWireDeviceFailedActivity page = Robolectric.buildActivity(AddWireDeviceFailedActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(": 301", ((TextView) page.findViewById(R.id.D2)).getText().toString());

        View retry = page.findViewById(R.id.y0);
        int[] at = new int[2];
        retry.getLocationInWindow(at);
        float x = at[0] + retry.getWidth() / 2f;
        float y = at[1] + retry.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = page.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aStepTheUserRefusedLeavesTheLaterStepsStatesInPlace() {
        // the state key of a common add whose Wi-Fi request the user refused (ordinal 10) and whose
        // second connect then failed on the password: one state per step of the common table
        StringBuilder code = new StringBuilder(String.format("%02d%02d0",
                DeviceSetupType.COMMON.ordinal(), DeviceSetupTag.CONNECT_DEVICE_2.ordinal()));
        Enum<?>[] states = {TaskStateHelper.SEARCH.FOUND, TaskStateHelper.WIFI.CONNECTED, TaskStateHelper.SEARCH.FOUND,
                null, null, null, TaskStateHelper.WIFI.USER_REFUSE_WIFI_REQUEST, null, null, null,
                TaskStateHelper.CONNECT.AUTH_FAILED};
        for (Enum<?> state : states) {
            code.append(TaskStateHelper.encodeCode(state));
        }
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("JA33A00021");
        info.setCode(code.toString());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AddWireDeviceFailedActivity.class)
                .putExtra("INTENT_SETUP_INFO", info);
        AddWireDeviceFailedActivity page = Robolectric.buildActivity(AddWireDeviceFailedActivity.class, intent).setup().get();

        assertEquals(page.getString(ResourceIds.D0), ((TextView) page.findViewById(R.id.F6)).getText().toString());
    }
}
