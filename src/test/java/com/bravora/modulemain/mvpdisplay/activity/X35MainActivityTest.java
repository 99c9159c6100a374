package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.adapter.X35MainFragmentAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35DeviceListFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35MainListFragment;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.app.jagles.standin.StandInCameras;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen the app opens after sign-in (LoginJumpUtil routes to it without extras): the
 * bottom tabs switch its pages, and its device page lists the account's cameras from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class X35MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    private static X35MainActivity openHome() {
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The tab tag of the page the pager shows; only that page runs (is resumed). */
    private static String shownPage(X35MainActivity home) {
        ViewPager2 pager = home.findViewById(R.id.B4);
        List<?> pages = ((X35MainFragmentAdapter<?>) pager.getAdapter()).getFragments();
        BaseMVPFragment shown = (BaseMVPFragment) pages.get(pager.getCurrentItem());
        for (Object page : pages) {
            assertEquals(page == shown, ((Fragment) page).isResumed());
        }
        return shown.getTabTag();
    }

    private static void selectTab(X35MainActivity home, String tag) {
        TabLayout tabs = home.findViewById(R.id.rm);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tag.equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView deviceRows(X35MainActivity home) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35MainListFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof X35DeviceListFragment && child.getView() != null) {
                        return child.getView().findViewById(R.id.rv_list);
                    }
                }
            }
        }
        return null;
    }

    private static X35DeviceListAdapter deviceList(X35MainActivity home) {
        RecyclerView rows = deviceRows(home);
        return rows == null ? null : (X35DeviceListAdapter) rows.getAdapter();
    }

    /** The row of that list position as the screen shows it. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    private static boolean lists(X35DeviceListAdapter list, String uid) {
        for (int i = 0; list != null && i < list.getItemCount(); i++) {
            if (list.getItem(i) instanceof DeviceWrapper && uid.equals(((DeviceWrapper) list.getItem(i)).getUID())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bottomTabsSwitchTheHomePages() throws Exception {
        TestCameras.signInWithCamera("tabs@example.com", "JA30000011", "Hall");
        X35MainActivity home = openHome();
        assertEquals("tab_device", shownPage(home));

        selectTab(home, "tab_message");
        assertEquals("tab_message", shownPage(home));

        selectTab(home, "tab_device");
        assertEquals("tab_device", shownPage(home));
    }

    @Test
    public void theCloudTabOpensTheStoreAndTheBarReturnsToThePageItLeft() throws Exception {
        HabitCache.setEnableCloudStore(true);
        TestCameras.signInWithCamera("store@example.com", "JA30000013", "Garden");
        X35MainActivity home = openHome();

        selectTab(home, "tab_cloud");
        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CloudStoreActivity03.class.getName(), store.getComponent().getClassName());
        // The cloud tab has no page: a moment later the bar is back on the device tab.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TabLayout tabs = home.findViewById(R.id.rm);
        assertEquals("tab_device", tabs.getTabAt(tabs.getSelectedTabPosition()).getTag());
        assertEquals("tab_device", shownPage(home));
    }

    @Test
    public void theDevicePageListsTheAccountsCameras() throws Exception {
        TestCameras.signInWithCamera("list@example.com", "JA30000012", "Porch");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000012"));
    }

    @Test
    public void theListConnectsItsFirstCameraAndReadsItsModel() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("model@example.com", "JA30000014", "Shed");
        TestCameras.makeReachable(camera);
        StandInCameras.get("JA30000014").setOption("DeviceInfo", "DeviceModel", "C9");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000014"));
        // The settings page opened from the row's menu reads the model from here.
        TestCloud.await(() -> "C9".equals(DeviceManager.getInstance().findDeviceByUid("JA30000014").getModel()));
        assertTrue(DeviceManager.getInstance().findDeviceByUid("JA30000014").getDevice().isChannelConnected(0));
        StandInCameras.clear();
    }

    @Test
    public void anAccountWithoutCamerasShowsTheEmptyListPlaceholder() throws Exception {
        String token = TestCloud.register("empty@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("empty@example.com");
        DeviceManager.getInstance().reset();
        X35MainActivity home = openHome();
        TestCloud.await(() -> {
            X35DeviceListAdapter list = deviceList(home);
            return list != null && list.getItemCount() > 0;
        });
        X35DeviceListAdapter list = deviceList(home);
        int placeholder = -1;
        for (int i = 0; i < list.getItemCount(); i++) {
            assertFalse(list.getItem(i) instanceof DeviceWrapper);
            if (list.getItemViewType(i) == 9) {
                placeholder = i;
            }
        }
        assertTrue(placeholder >= 0);
        // The placeholder is a row to tap: it asks the home screen to start adding a camera.
        View add = row(deviceRows(home), placeholder).findViewById(R.id.Ye);
        assertTrue(add.isShown() && add.getHeight() > 0);
        add.performClick();
        Intent adding = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(X35MainActivity.class.getName(), adding.getComponent().getClassName());
        assertEquals(27, adding.getIntExtra("from", 0));
    }

    @Test
    public void aTwoLensCameraRowIsBuiltOnceAndOpensTheDualLensScreen() throws Exception {
        TestCameras.signInWithCamera("lens@example.com", "JA30000014", "Gate", 2, "[24]");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000014"));
        X35DeviceListAdapter list = deviceList(home);
        int position = 0;
        while (!(list.getItem(position) instanceof DeviceWrapper)) {
            position++;
        }
        View row = row(deviceRows(home), position);
        // The thumbnail area holds the channels' pictures, not a second copy of the row.
        assertEquals(1, count(row, R.id.Rd));
        assertEquals(1, count(row, R.id.ef));
        assertEquals(2, count(row.findViewById(R.id.Zd), R.id.Vx) + count(row.findViewById(R.id.Zd), R.id.Wx));

        row.findViewById(R.id.Rd).performClick();
        Intent live = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(X35DualCameraDeviceDisplayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("JA30000014", live.getStringExtra("uid_key"));
    }

    @Test
    public void everyRowOfTheMePageAnswersATap() throws Exception {
        TestCameras.signInWithCamera("me@example.com", "JA30000015", "Attic");
        X35MainActivity home = openHome();
        selectTab(home, "tab_me");
        RecyclerView rows = home.findViewById(R.id.v4);
        List<String> opened = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (row.getId() != R.id.eau) {
                continue;
            }
            assertTrue(row.getHeight() > 0);
            row.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null) {
                opened.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
            } else {
                assertTrue("row " + i + " answers", dialog != null && dialog.isShowing());
                dialog.dismiss();
            }
        }
        assertTrue(opened.contains(SettingActivity.class.getName()));
    }

    @Test
    public void theGroupTabListsTheAccountsGroups() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("groups@example.com", "JA30000016", "Shed");
        ActivityController<X35MainActivity> screen = Robolectric.buildActivity(X35MainActivity.class).setup();
        X35MainActivity home = screen.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.wc).performClick();
        ViewPager2 pages = home.findViewById(R.id.mk);
        assertEquals(1, pages.getCurrentItem());
        TestCloud.await(() -> home.findViewById(R.id.group_list_empty_tv) != null
                && home.findViewById(R.id.group_list_empty_tv).isShown());

        // A group made on the cloud, then the return to the home screen that the group editor makes.
        TestCloud.post("/device/group", "method", "add", "access_token", PreferenceStore.getInstance().getAccessToken(),
                "name", "Yard", "cameralist", "[" + camera.getInfo().getCameralist().get(0).getCamera_id() + "]");
        screen.newIntent(new Intent(home, X35MainActivity.class).putExtra("from", 1).putExtra("result", true));
        RecyclerView groups = home.findViewById(R.id.group_list_rv);
        TestCloud.await(() -> groups.getAdapter().getItemCount() == 1 && groups.getChildCount() == 1);
        assertEquals("Yard", ((TextView) groups.getChildAt(0).findViewById(R.id.wg)).getText().toString());
        assertFalse(home.findViewById(R.id.group_list_empty_tv).isShown());
    }
}
