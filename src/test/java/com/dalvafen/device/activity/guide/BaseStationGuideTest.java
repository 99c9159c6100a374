package com.dalvafen.device.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Setting up a battery base station starts on the guide's first step, opened with the setup
 * info the confirm screens pass ("setup_info"). The step shows its card; pressing back asks
 * before leaving instead of closing the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStationGuideTest {

    @Test
    public void firstStepShowsItsCardAndBackAsksFirst() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("90001234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35GuideAddBaseStationActivity.class)
                .putExtra("setup_info", info);
        ActivityController<X35GuideAddBaseStationActivity> controller =
                Robolectric.buildActivity(X35GuideAddBaseStationActivity.class, intent).setup();
        X35GuideAddBaseStationActivity activity = controller.get();

        RecyclerView guide = activity.findViewById(R.id.H7);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(1, guide.getAdapter().getItemCount());
        assertEquals("90001234", activity.setupInfo.getEseeId());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.exitDialog.isShowing());
    }
}
