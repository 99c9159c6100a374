package com.bravora.modulemain.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.mvpdisplay.fragment.X35DeviceListFragment;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelogin.TestCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A finger on the home list's advert row (layout O2: the pager f5 is as high as its banner pages'
 * pictures) and on a recording's tile of the cloud download page (layout E4: the tile is the
 * select key jg); both were 0 px high, so the tap went past them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertRowAndRecordTileFingerTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aTapOnTheBannerPictureOpensItsStore() throws Exception {
        TestCloud.start();
        TestCameras.signInWithCamera("advert.h29b@example.com", "JA29B00001", "Porch");
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        TestCameras.idleFor(1000);
        File picture = new File(home.getCacheDir(), "advert.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(750, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ADInfo.DataBean page = new ADInfo.DataBean();
        page.setADImageUrl(picture.toURI().toString());
        page.setADSkipUrl("https://example.com/cloudstore");
        ADInfo advert = new ADInfo();
        advert.setData(new ArrayList<>(List.of(page)));
        X35DeviceListFragment list = deviceList(home);
        list.showAdBanner(advert, "top", 1);
        RecyclerView rows = list.getView().findViewById(R.id.rv_list);
        rows.scrollToPosition(0);
        // The picture is decoded off the main thread, in real time.
        ImageView[] found = new ImageView[1];
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            View row = rows.getLayoutManager().findViewByPosition(0);
            found[0] = row == null ? null : row.findViewById(R.id.Je);
            return found[0] != null && found[0].getDrawable() != null && found[0].getHeight() > 0;
        });
        ImageView cover = found[0];
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // the pages the home screen opened on its own
        }

        tap(cover);

        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CloudStoreActivity03.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aTapOnARecordingsTileChoosesIt() throws Exception {
        SettingsCamera.start();
        SettingsCamera.signIn("tiles.h29b@example.com", DeviceOptionBuilder::requestAll);
        MainModule.init(RuntimeEnvironment.getApplication());
        long now = CloudPlaybackPresenterTest.takeTrialWithTwoRecordingsToday(SettingsCamera.UID)[1];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudVideoDownloadActivity.class)
                .putExtra("key_download_type", 0).putExtra("uid_key", SettingsCamera.UID).putExtra("channel", 0)
                .putExtra("key_select_info_time", now).putExtra("from", 2);
        CloudVideoDownloadActivity page = Robolectric.buildActivity(CloudVideoDownloadActivity.class, intent).setup().get();
        RecyclerView records = page.findViewById(R.id.mr_download_records);
        TestCloud.await(() -> {
            TestCameras.idleFor(100);
            return records.getChildCount() > 0;
        });
        TestCameras.idleFor(300);
        RecyclerView tiles = records.getChildAt(0).findViewById(R.id.Fh);

        View tile = tiles.getChildAt(0);
        tap(tile.findViewById(R.id.jg));

        // Chosen: the select mark gives way to the place in the queue (a download started here would
        // run on past the test and hold the cloud playback of the tests after it).
        assertFalse(tile.findViewById(R.id.yi).isShown());
        assertTrue(tile.findViewById(R.id.zi).isShown());
    }

    /** A finger's tap at the view's centre, dispatched from the window as a touch comes. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestCameras.idleFor(300);
    }

    private static X35DeviceListFragment deviceList(X35MainActivity home) {
        ArrayDeque<Fragment> todo = new ArrayDeque<>(home.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.pop();
            if (f instanceof X35DeviceListFragment && f.getView() != null) {
                return (X35DeviceListFragment) f;
            }
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
