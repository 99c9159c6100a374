package com.bravora.modulemain.alertmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The alarm screen's list has the screen below the player, its control menu lying over the
 * player's foot: a finger reaches the third alarm as the screen opens, with no scroll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlarmListBesideMenuTest {

    private static final String UID = "JA30000332";

    private ActivityController<PushAlertMessageDisplayActivity> push;
    private ActivityController<AlertMessageDisplayActivity> alarms;

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("listmenu@example.com", UID, "Porch");
    }

    @After
    public void stopCloud() {
        if (alarms != null) {
            alarms.destroy();
        }
        if (push != null) {
            push.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void aFingerOnTheThirdAlarmAsTheScreenOpensPlaysIt() throws Exception {
        long time = System.currentTimeMillis() / 1000L - 600;
        for (long t : new long[] {time, time - 300, time - 600}) {
            TestCloud.server.addAlarm(UID, 0, "md", t);
        }
        AlertMessageInfo pushed = new AlertMessageInfo();
        pushed.setEseeid(UID);
        pushed.setTime(time);
        pushed.setDev_time(time);
        pushed.setChannel(0);
        pushed.setType("md");
        Intent tapped = new Intent(ApplicationProvider.getApplicationContext(), PushAlertMessageDisplayActivity.class)
                .putExtra("uid_key", UID).putExtra("channel", 0).putExtra("extra", pushed);
        push = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, tapped).setup();
        TestCameras.idleFor(500);
        TestCameras.tap(push.get().findViewById(R.id.tv_load_more_event));
        Intent more = shadowOf(push.get()).getNextStartedActivity();
        assertNotNull(more);
        alarms = Robolectric.buildActivity(AlertMessageDisplayActivity.class, more).setup();
        AlertMessageDisplayActivity page = alarms.get();
        RecyclerView list = page.findViewById(R.id.rv_list);
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        X35MessageItemAdapter adapter = (X35MessageItemAdapter) list.getAdapter();
        View third = list.getLayoutManager().findViewByPosition(2);
        assertNotNull(third);

        TestCameras.tap(third);

        assertEquals(2, adapter.getSelectedIndex());
        AlertMessageInfo oldest = adapter.getMessages().get(2);
        assertEquals(time - 600, oldest.getTime());
        assertEquals(oldest.getHandledTime().time() + oldest.getHandledTime().getFormatTimezone().getRawOffset(), page.playTimeMs);
    }
}
