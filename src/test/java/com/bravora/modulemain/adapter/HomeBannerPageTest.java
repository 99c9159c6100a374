package com.bravora.modulemain.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.mvpdisplay.fragment.X35DeviceListFragment;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A banner page of the home list's advert row (layout c of the main module's R, a layout of its
 * own): the loaded picture is sized to its ratio in the page's frame (with c's old LinearLayout
 * the resize threw on its FrameLayout params).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerPageTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theBannerPictureTakesItsRatioInThePage() throws Exception {
        TestCameras.signInWithCamera("banner.h33a@example.com", "JA33A00041", "Garden");
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        TestCameras.idleFor(1000);
        File picture = new File(home.getCacheDir(), "banner.png");
        Bitmap bitmap = Bitmap.createBitmap(750, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ADInfo.DataBean page = new ADInfo.DataBean();
        page.setADImageUrl(picture.toURI().toString());
        ADInfo banner = new ADInfo();
        banner.setData(new ArrayList<>(List.of(page)));

        X35DeviceListFragment list = deviceList(home);
        RecyclerView rows = list.getView().findViewById(R.id.rv_list);
        // The list's answer, posted in real time, lays the rows anew: the banner goes in after it.
        X35DeviceListAdapter items = (X35DeviceListAdapter) rows.getAdapter();
        TestCloud.await(() -> IntStream.range(0, items.getItemCount()).anyMatch(i -> items.getItem(i) instanceof DeviceWrapper));
        list.showAdBanner(banner, "top", 1);
        rows.scrollToPosition(0);
        // The picture is decoded off the main thread, in real time.
        ImageView[] found = new ImageView[1];
        TestCloud.await(() -> {
            TestCameras.idleFor(100);
            View row = rows.getLayoutManager().findViewByPosition(0);
            View pager = row == null ? null : row.findViewById(R.id.f5);
            found[0] = pager == null ? null : pager.findViewById(R.id.Je);
            return found[0] != null && found[0].getDrawable() != null;
        });
        ImageView cover = found[0];
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
        assertEquals(params.width * 300 / 750, params.height);
    }

    /** With three cameras on the account the banners come off the list, not only off the screen. */
    @Test
    public void theBannersComeOffTheListAtThreeCameras() throws Exception {
        TestCameras.signInWithCamera("banner.h108@example.com", "JA33A00042", "Porch");
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        TestCameras.idleFor(1000);
        X35DeviceListFragment list = deviceList(home);
        X35DeviceListAdapter items = (X35DeviceListAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_list)).getAdapter();
        list.showAdBanner(new ADInfo(), "top", 1);
        assertEquals(1, items.countViewType(ListItemInfo.ITEM_AD));

        list.showAdBanner(new ADInfo(), "top", 3);
        TestCameras.idleFor(100);
        assertEquals(0, items.countViewType(ListItemInfo.ITEM_AD));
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
