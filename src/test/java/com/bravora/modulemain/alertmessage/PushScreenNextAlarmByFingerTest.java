package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * From the push screen, the event list's next alarm: "load more events" opens the camera's alarm
 * screen, whose list holds the camera's alarms below the player, and a finger on another alarm
 * plays that one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushScreenNextAlarmByFingerTest {

    private static final String UID = "JA30000034";

    private ActivityController<PushAlertMessageDisplayActivity> push;
    private ActivityController<AlertMessageDisplayActivity> alarms;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("nextalarm@example.com", UID, "Porch");
    }

    @After
    public void stopCloud() {
        if (alarms != null) {
            // Left as back leaves them (finishing), so a late thumbnail answer is dropped.
            alarms.get().finish();
            alarms.destroy();
        }
        if (push != null) {
            push.get().finish();
            push.destroy();
        }
        TestCloud.stop();
    }

    /** The camera's three alarms of ten minutes ago on, the push of the newest tapped, its "load more events" tapped. */
    private AlertMessageDisplayActivity alarmScreen(long time) {
        for (long t : new long[] {time, time - 300, time - 600}) {
            TestCloud.server.addAlarm(UID, 0, "md", t);
        }
        Intent tapped = TestCameras.tappedPush(UID, "md", time);
        push = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, tapped).setup();
        TestCameras.idleFor(500);

        TestCameras.tap(push.get().findViewById(R.id.tv_load_more_event));
        Intent more = shadowOf(push.get()).getNextStartedActivity();
        assertNotNull(more);
        alarms = Robolectric.buildActivity(AlertMessageDisplayActivity.class, more).setup();
        AlertMessageDisplayActivity page = alarms.get();
        RecyclerView list = page.findViewById(R.id.rv_list);
        // The camera's three alarms (with the list left empty, there was no other alarm to pick).
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        return page;
    }

    @Test
    public void aFingerOnTheThirdAlarmAsTheListOpensPlaysThatAlarm() throws Exception {
        long time = System.currentTimeMillis() / 1000L - 600;
        AlertMessageDisplayActivity page = alarmScreen(time);
        RecyclerView list = page.findViewById(R.id.rv_list);
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) list.getAdapter();
        assertEquals(0, adapter.getSelectedIndex());
        // The control menu lies over the player's foot, so the third row is in reach with no scroll.
        View third = list.getLayoutManager().findViewByPosition(2);
        assertNotNull(third);

        TestCameras.tap(third);

        AlertMessageInfo oldest = adapter.getMessages().get(2);
        assertEquals(time - 600, oldest.getTime());
        assertEquals(2, adapter.getSelectedIndex());
        assertEquals(oldest.getHandledTime().time() + oldest.getHandledTime().getFormatTimezone().getRawOffset(), page.playTimeMs);
        // "Load more events" with no older alarm leaves the list as it is.
        TestCameras.tap(page.findViewById(R.id.tv_load_more_event));
        TestCameras.idleFor(2000);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void turnedToLandscapeTheAlarmScreensRowHoldsOnlyItsOwnKeys() throws Exception {
        AlertMessageDisplayActivity page = alarmScreen(System.currentTimeMillis() / 1000L - 600);
        RuntimeEnvironment.setQualifiers("+land");
        alarms.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        TestCameras.idleFor(500);
        assertTrue(page.findViewById(R.id.fl_container_func_btns_land).isShown());
        // The push screen's live keys have nothing to serve on a clip.
        for (int live : new int[] {R.id.btn_siren_live_land, R.id.btn_live_definition_land, R.id.btn_sound_land}) {
            assertFalse(page.findViewById(live).isShown());
        }
        // The layout key turns the screen back to portrait, as the player's full-screen key does.
        TestCameras.tap(page.findViewById(R.id.rl_layout_land));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void withoutCloudServiceTheAlarmTurnsToTheCardWhichTheCameraOffTheNetworkCantPlay() throws Exception {
        AlertMessageDisplayActivity page = alarmScreen(System.currentTimeMillis() / 1000L - 600);
        // The cloud presenter has no service to play (showPurchaseTip); the card presenter's clip
        // fails (setDevicePosition): the screen says so in place of its loading.
        View tips = page.findViewById(R.id.mTips_ll);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return tips.isShown();
        });
        assertEquals(page.getString(ResourceIds.x35_message_no_record_hint_title), ((TextView) page.findViewById(R.id.mTips_tv)).getText().toString());
        assertFalse(page.findViewById(R.id.mDisplayLoading_ll).isShown());
    }
}
