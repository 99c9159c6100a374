package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35AlertMessageAdapter;
import com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The alarm messages of the message tab: the day tabs, the day's messages of each camera from its
 * push node (the cloud stand-in), and a tapped message opening its clip.
 */
@RunWith(RobolectricTestRunner.class)
public class X35AlertMessageFragmentTest {

    private static final String UID = "JA30000041";

    private ActivityController<FragmentActivity> host;
    private long today;

    @Before
    public void signIn() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("messages@example.com", UID, "Porch");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        today = midnight.getTimeInMillis() / 1000;
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.destroy();
        }
        TestCloud.stop();
    }

    private X35AlertMessageFragment show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        X35MessageCentreFragment centre = new X35MessageCentreFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        return (X35AlertMessageFragment) centre.getChildFragmentManager().findFragmentByTag(X35MessageCentreFragment.TAG_ALERT);
    }

    @Test
    public void todaysAlarmsAreListedAndATappedOneOpensItsClip() {
        TestCloud.server.addAlarm(UID, 0, "motion", today + 60);
        TestCloud.server.addAlarm(UID, 0, "human", today + 30);
        TestCloud.server.addAlarm(UID, 0, "motion", today - 3600);

        X35AlertMessageFragment page = show();
        ViewGroup days = page.getView().findViewById(R.id.md_x35_alert_message_fragment_mDateLl);
        // Seven days ending today, today selected.
        assertEquals(7, days.getChildCount());
        assertTrue(days.getChildAt(6).isSelected());
        RecyclerView list = page.getView().findViewById(R.id.md_x35_alert_message_fragment_mMessageListRv);
        X35AlertMessageAdapter adapter = (X35AlertMessageAdapter) list.getAdapter();
        TestCloud.await(() -> adapter.getItemCount() > 0);

        AlertMessageList row = adapter.getItem(0);
        assertEquals("Porch", row.getDevName());
        // Today's two alarms, newest first (the shown list also holds the ad slots); yesterday's is
        // not among them.
        assertEquals(2, row.getList_count());
        assertEquals(today + 60, row.getList().get(0).getTime());
        assertEquals("human", row.getList().get(row.getList().size() - 1).getType());

        View item = ((RecyclerView) list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.dclm_rcv_item_list)).getLayoutManager().findViewByPosition(0);
        item.findViewById(R.id.b).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(AlertMessageDisplayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(UID, opened.getStringExtra("uid_key"));
        assertEquals(today + 60, ((AlertMessageInfo) opened.getSerializableExtra("extra")).getTime());
    }

    @Test
    public void aDayWithoutAlarmsShowsTheEmptyHint() {
        TestCloud.server.addAlarm(UID, 0, "motion", today + 60);
        X35AlertMessageFragment page = show();
        RecyclerView list = page.getView().findViewById(R.id.md_x35_alert_message_fragment_mMessageListRv);
        TestCloud.await(() -> list.getAdapter().getItemCount() > 0);

        // Two days back: nothing there.
        ((ViewGroup) page.getView().findViewById(R.id.md_x35_alert_message_fragment_mDateLl)).getChildAt(4).performClick();
        View empty = page.getView().findViewById(R.id.md_x35_alert_message_fragment_mEventLl);
        TestCloud.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(0, list.getAdapter().getItemCount());
        assertNotNull(((TextView) page.getView().findViewById(R.id.md_x35_alert_message_fragment_mMessageTv)).getText());
    }

    @Test
    public void theFilterKeyIsInSightAndItsDialogListsTheCameras() throws Exception {
        // A second camera, so the filter lists the cameras.
        TestCloud.addDevice(PreferenceStore.getInstance().getAccessToken(), "JA30000042", "Gate");
        AtomicBoolean loaded = new AtomicBoolean();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                loaded.set(loaded.get() || !fromCache);
            }
        });
        TestCloud.await(loaded::get);
        TestCloud.server.addAlarm(UID, 0, "md", today + 60);
        X35AlertMessageFragment page = show();
        RecyclerView list = page.getView().findViewById(R.id.md_x35_alert_message_fragment_mMessageListRv);
        X35AlertMessageAdapter adapter = (X35AlertMessageAdapter) list.getAdapter();
        TestCloud.await(() -> adapter.getItemCount() > 0);
        View key = page.getView().findViewById(R.id.md_x35_alert_message_fragment_click6119);
        assertTrue(key.isShown());

        TestCameras.tap(key);
        TestCameras.idleFor(500);
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView cameras = filter.findViewById(R.id.device_list_jrv);

        // Both cameras are listed, their rows laid out.
        assertEquals(2, cameras.getChildCount());
    }
}
