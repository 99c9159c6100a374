package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen as a finger meets it: the device page's title, its camera rows from the top of
 * the list and the tabs at the foot, each key reached by a touch at its centre through the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class X35HomeFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    @Test
    public void aFingerOnTheRowsPlaybackEntryOpensTheCamerasPlaybackPage() throws Exception {
        // On the network: the playback entry of a camera that can't be reached tells it is offline.
        TestCameras.makeReachable(TestCameras.signInWithCamera("finger@example.com", "JA30000021", "Porch"));
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        TestCloud.await(() -> row(home) != null);
        drop(home);

        tap(row(home).findViewById(R.id.lg));
        Intent[] started = new Intent[1];
        TestCloud.await(() -> (started[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        Intent playback = started[0];
        assertEquals("JA30000021", playback.getStringExtra("uid_key"));
        assertEquals(5, playback.getIntExtra("from", 0));
    }

    /** Under a brand whose me.json sets LieJuStyle a cloud camera's row has the cloud-video key (mg). */
    @Test
    public void aFingerOnTheRowsCloudVideoKeyOpensTheCamerasDisplay() throws Exception {
        JAODMManager.mJAODMManager.getJaMe().setLieJuStyle(true);
        try {
            // The key shows once the server has said it sells cloud storage (the app start's request).
            TestCloud.appStart(null);
            TestCameras.signInWithCamera("cloudkey@example.com", "JA30000024", "Hall", 1, "[5]");
            X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
            TestCloud.await(() -> row(home) != null);
            drop(home);

            tap(row(home).findViewById(R.id.mg));
            Intent[] started = new Intent[1];
            TestCloud.await(() -> (started[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
            assertEquals(X35CommonDisplayActivity.class.getName(), started[0].getComponent().getClassName());
            assertEquals("JA30000024", started[0].getStringExtra("uid_key"));
            assertEquals(6, started[0].getIntExtra("from", 0));
        } finally {
            JAODMManager.mJAODMManager.getJaMe().setLieJuStyle(false);
        }
    }

    @Test
    public void aFingerOnTheGroupTabAndItsAddKeyOpensTheGroupPage() throws Exception {
        TestCameras.signInWithCamera("groups@example.com", "JA30000022", "Yard");
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        TestCloud.await(() -> row(home) != null);
        drop(home);

        RadioButton group = home.findViewById(R.id.wc);
        tap(group);
        assertTrue(group.isChecked());
        TestCameras.idleFor(1000);
        tap(home.findViewById(R.id.l));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GroupChannelSelectActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Native graphics: the tip's spinning picture (RollImageView) redraws itself while it shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerOnTheMePagesVersionRowTellsTheAppIsUpToDate() throws Exception {
        TestCameras.signInWithCamera("version@example.com", "JA30000023", "Loft");
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        TestCloud.await(() -> row(home) != null);
        drop(home);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.rm)).getChildAt(0);
        tap(tabs.getChildAt(tabs.getChildCount() - 1));
        RecyclerView me = home.findViewById(R.id.v4);
        int last = me.getAdapter().getItemCount() - 1;
        me.scrollToPosition(last);
        TestCameras.idleFor(300);

        // The last row is the version; the cloud has no newer one (ApkUpdatePresenter's showLoginForm).
        tap(me.getLayoutManager().findViewByPosition(last));
        String upToDate = home.getString(ResourceIds.u1);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            Dialog tip = ShadowDialog.getLatestDialog();
            return tip instanceof LoadingDialog2 && upToDate.contentEquals(((LoadingDialog2) tip).tipTv.getText());
        });
        LoadingDialog2 tip = (LoadingDialog2) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertFalse("the tip has no cancel key", tip.cancelView.isShown());
        TestCameras.idleFor(3500);
        assertFalse("the tip closes itself", tip.isShowing());
    }

    /** The first camera row the list shows. */
    private static View row(X35MainActivity home) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.rv_list);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.lg) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void drop(X35MainActivity home) {
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** A finger's tap at the view's centre, dispatched from the window as a touch comes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("the key's centre lies in the window", y < view.getRootView().getHeight());
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestCameras.idleFor(300);
    }
}
