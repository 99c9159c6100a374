package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.jagles.standin.StandInCameras;
import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.helper.log.LivePlaybackLog;
import com.bravora.modulemain.helper.log.PlayerEventLogger;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Playing back a camera's card recordings by date and time, as the event pages drive the card
 * playback presenter: open it for the camera, pick a day (the day's recordings come back for the
 * time line), then play from a time.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPlaybackPresenterTest {

    /** 2023-11-15 00:00 GMT. */
    private static final int DAY = 1700006400;
    private static final String UID = "JA20000021";

    /** The event page as the presenter sees it: the surface, the play log and the time line. */
    static class Page implements EventListView {
        final JAGLSurfaceView surface;
        final PlayerEventLogger log;
        Boolean searched;
        List<EventItem> shown;
        int playStarts;

        Page(Activity host) {
            surface = new JAGLSurfaceView(host);
            host.setContentView(surface);
            log = new LivePlaybackLog(host);
        }

        @Override public GLSurfaceViewOrg getSurfaceView() { return surface; }
        @Override public PlayerEventLogger getPlayLogger() { return log; }
        @Override public void showEventList(boolean ok, List<EventItem> events, int time) { searched = ok; shown = events; }
        @Override public void onPlayStart() { playStarts++; }
        @Override public void setTimestamp(long timestamp) { }
        @Override public void bindPlayer(PlayerController controller) { }
        @Override public void setDeviceMode(int deviceType) { }
        @Override public void showChannelDialog(View anchorView) { }
        @Override public void clearDeviceInfo() { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showToastText(String text, boolean longToast) { }
        @Override public void showToastWithGravity(String text, boolean longToast, int gravity) { }
        @Override public void showToastRes(int resId, boolean longToast) { }
        @Override public void showToastResShort(int resId) { }
        @Override public void showToastShort(String text) { }
    }

    private Page page;
    private PlaybackPresenter presenter;
    private DeviceWrapper camera;

    @Before
    public void openPlayback() throws Exception {
        TestCloud.start();
        StandInCameras.clear();
        camera = TestCameras.signInWithCamera("card@example.com", UID, "Garage");
        TestCameras.makeReachable(camera);
        StandInCameras.get(UID).addRecording(0, DAY + 3600, DAY + 4200, 1)
                .addRecording(0, DAY + 50000, DAY + 50300, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        page = new Page(host);
        Bundle args = new Bundle();
        args.putString("uid_key", UID);
        args.putInt("channel", 0);
        presenter = new PlaybackPresenter();
        presenter.restoreState(args);
        presenter.attach(page, host);
        // The page shows the card playback (visible, chosen by the user).
        presenter.updateOrientation(true, true);
    }

    @After
    public void stopCloud() {
        // Leaving the page stops the playback and its 10 s watchdog timer.
        presenter.onPause();
        TestCloud.stop();
    }

    /** Picks a day on the time line (ms) and lets the connection and the card search answer. */
    private void pickDay(long dayStartSeconds) {
        page.searched = null;
        presenter.setStartTime(dayStartSeconds * 1000L);
        // The presenter connects the camera first and asks the card once connected.
        TestCloud.await(() -> {
            TestCameras.idleFor(200);
            return page.searched != null;
        });
    }

    @Test
    public void aDaysRecordingsAreFoundAndOnePlaysFromATime() {
        pickDay(DAY);
        assertTrue(page.searched);
        assertNotNull(page.shown);
        assertEquals(2, page.shown.size());
        assertEquals(DAY + 3600, page.shown.get(0).getStartTime());

        assertTrue(presenter.setChannelEnabled(DAY + 3610, false));
        TestCameras.idleFor(1500);
        assertEquals(1, page.playStarts);
        assertTrue("playing", presenter.player.isSupportedFeature(0));
    }

    @Test
    public void aDayWithoutRecordingsShowsNoneAndDoesNotPlay() {
        int otherDay = DAY + 86400 * 3;
        pickDay(otherDay);
        assertTrue(page.searched);
        assertTrue(page.shown == null || page.shown.isEmpty());
        assertFalse(presenter.setChannelEnabled(otherDay + 600, false));
        assertEquals(0, page.playStarts);
    }
}
