package com.bravora.modulemain.x350.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulemain.x350.view.X35DevSettingAdvSettingActivity;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The signal check sheet, opened by a finger on the advanced settings' Wi-Fi signal row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetectSignalByFingerTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void retryShowsTheCamerasNewSpeed() throws Exception {
        StandInCamera camera = SettingsCamera.start().setOption("WirelessManager", "WifiSignal", 70)
                .setOption("CapabilitySet", "SignalDetail", true).setOption("ModeSetting", "BitRate", 204800);
        camera.setChannelOption(0, "Signal", 62);
        SettingsCamera.signIn("signal@example.com", com.dalvafen.bussiness.device.option.DeviceOptionBuilder::requestAllData);
        X35DevSettingAdvSettingActivity page = Robolectric.buildActivity(X35DevSettingAdvSettingActivity.class,
                SettingsCamera.intent(X35DevSettingAdvSettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View row = shownText(page.getWindow().getDecorView(), page.getString(ResourceIds.wifiSignalStrength));
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        tap(row);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView result = sheet.findViewById(R.id.result_tv);
        TestCloud.await(result::isShown);
        assertTrue(result.getText().toString().endsWith("200KB/s"));

        // The camera's bit rate changes; a finger on retry checks again and shows the new speed.
        camera.setOption("ModeSetting", "BitRate", 409600);
        tap(sheet.findViewById(R.id.cancel_tv));
        TestCloud.await(result::isShown);
        assertEquals(page.getString(ResourceIds.network_speed_label) + "400KB/s", result.getText().toString());
    }
}
