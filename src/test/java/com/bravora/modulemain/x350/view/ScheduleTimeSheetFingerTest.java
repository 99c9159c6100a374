package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.mvpdisplay.TestCameras;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The schedule time sheet (layout j7) takes a time by its confirm key. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTimeSheetFingerTest {

    @Before
    public void startCloud() throws Exception {
        SettingsCamera.start();
        SettingsCamera.signIn("sheet@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theSheetsConfirmKeyTakesTheTime() {
        X35DevSettingTimeRecordScheduleActivity list = Robolectric.buildActivity(X35DevSettingTimeRecordScheduleActivity.class,
                SettingsCamera.intent(X35DevSettingTimeRecordScheduleActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup footer = (ViewGroup) list.binding.contentContainer.getChildAt(list.binding.contentContainer.getChildCount() - 1);
        footer.getChildAt(1).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        X35DevSettingAddTRScheduleActivity page = Robolectric.buildActivity(X35DevSettingAddTRScheduleActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The time row opens the sheet.
        RecyclerView rows = findList(page.getWindow().getDecorView());
        TestCameras.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        X35DevSettingSelectTimeDialog sheet = (X35DevSettingSelectTimeDialog) ShadowDialog.getLatestDialog();

        sheet.getStartHourWheel().setCurrentItem(8);
        sheet.getStartMinuteWheel().setCurrentItem(15);
        sheet.getEndHourWheel().setCurrentItem(18);
        sheet.getEndMinuteWheel().setCurrentItem(45);
        TestCameras.tap(sheet.findViewById(R.id.Hz));
        shadowOf(Looper.getMainLooper()).idle();

        // The time row shows the time taken.
        assertTrue(texts(rows).contains("08:15 - 18:45"));
        assertFalse(sheet.isShowing());
    }

    private static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                sb.append(texts(((ViewGroup) v).getChildAt(k)));
            }
        }
        return sb.toString();
    }

    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(k));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
