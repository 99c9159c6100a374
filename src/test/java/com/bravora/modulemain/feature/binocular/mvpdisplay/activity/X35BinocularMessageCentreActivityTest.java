package com.bravora.modulemain.feature.binocular.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.mvpdisplay.presenter.BinocularDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A dual-lens doorbell's message centre, opened with the device list's play bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class X35BinocularMessageCentreActivityTest {

    private static final String UID = "JA81000011";

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void theDoorbellsMessagesAreLaidOutAsRows() throws Exception {
        TestCloud.start();
        DeviceWrapper doorbell = TestCameras.signInWithCamera("doorbell@example.com", UID, "Front gate", 2, "[28]");
        long now = System.currentTimeMillis() / 1000;
        TestCloud.server.addAlarm(UID, 0, "doorbell_call", now - 120);
        TestCloud.server.addAlarm(UID, 1, "human", now - 600);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35BinocularMessageCentreActivity.class)
                .putExtra("uid_key", UID).putExtra("channel", 0);
        X35BinocularMessageCentreActivity page;
        // The answer (its day count, AlarmHelper.fetchDayCount) waits until the page is laid out,
        // as on a phone, and then comes on the database thread.
        synchronized (doorbell.getAlarm()) {
            page = Robolectric.buildActivity(X35BinocularMessageCentreActivity.class, intent).setup().get();
            TestCameras.idleFor(100);
        }
        RecyclerView rows = page.findViewById(R.id.tn);
        TestCloud.await(() -> rows.getAdapter().getItemCount() == 2);
        TestCameras.idleFor(100);

        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void aPasswordAddOnAnUnreachableCameraSaysSoWithNoDeviceOpen() throws Exception {
        TestCloud.start();
        DeviceWrapper doorbell = TestCameras.signInWithCamera("doorbell.add@example.com", UID, "Front gate", 2, "[28]");
        TestCameras.makeReachable(doorbell);
        StandInCameras.get(UID).setOnline(false);
        X35BinocularMessageCentreActivity page = Robolectric.buildActivity(X35BinocularMessageCentreActivity.class).setup().get();
        // The page's presenter, attached with no device resolved, as the page attaches it.
        BinocularDisplayPresenter presenter = new BinocularDisplayPresenter();
        presenter.attach(page, page);
        presenter.addDeviceWithPassword(doorbell, "Gate1234");
        TestCloud.await(() -> {
            TestCameras.idleFor(100);
            return ShadowToast.getLatestToast() != null;
        });
        assertEquals(page.getString(ResourceIds.CONNECT_FAILED_TIP), ShadowToast.getTextOfLatestToast());
    }
}
