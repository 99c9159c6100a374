package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.modulemain.R;
import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.adapter.X35MainFragmentAdapter;
import com.bravora.modulemain.adapter.X35PersonCentreAdapter;
import com.bravora.modulemain.dialog.ActivePanelDialog;
import com.bravora.modulemain.dialog.ConfirmDialog3;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.dialog.SelectDeviceAdCloudDialog;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.dialog.X35IOTOnTrialInfoDialog;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35DeviceListFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35MainListFragment;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35PersonalCentreFragment;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.utils.CloudConfigManager;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.eseecloud30.start.TestHost;
import com.dalvafen.modulelogin.TestCloud;
import com.dalvafen.modulelogin.ad.AppAdManager;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen the app opens after sign-in (LoginJumpUtil routes to it without extras): the
 * bottom tabs switch its pages, and its device page lists the account's cameras from the cloud.
 * Native graphics: the me page's rolling picture (RollImageView) redraws itself while it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class X35MainActivityTest {

    /** The configuration of a brand that sells neither cloud storage nor 4G data. */
    private static final String NOTHING_SOLD = "{\"custom_display\":[],\"cloud_pay\":[],\"IOT4G\":0,\"sslSwitch\":0}";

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

    /** The row of the camera on the device page, scrolled into view. */
    private static View row(X35MainActivity home, String uid) {
        X35DeviceListAdapter list = deviceList(home);
        for (int i = 0; i < list.getItemCount(); i++) {
            if (list.getItem(i) instanceof DeviceWrapper && uid.equals(((DeviceWrapper) list.getItem(i)).getUID())) {
                return row(deviceRows(home), i);
            }
        }
        return null;
    }

    /**
     * The view of the row with the id that the row binds (the one a user sees and taps); the
     * row's tip area may hold other views of that id.
     */
    private static View tappable(View row, int id) {
        if (row.getId() == id && row.hasOnClickListeners()) {
            return row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = tappable(((ViewGroup) row).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the camera's row to show its cloud tip, then taps it. */
    private static void tapCloudTip(X35MainActivity home, String uid) {
        View[] tip = new View[1];
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            View row = lists(deviceList(home), uid) ? row(home, uid) : null;
            tip[0] = row == null ? null : tappable(row, R.id.s3);
            return tip[0] != null && tip[0].isShown();
        });
        dropStarted(home);
        tip[0].performClick();
    }

    /** Taps the entry of the latest dialog (the row's more menu) that shows the text. */
    private static void tapMenuEntry(String text) {
        ViewGroup entries = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        entries = (ViewGroup) entries.getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entries.getChildAt(i) instanceof TextView && text.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops what the home screen started on opening (its permission request). */
    private static void dropStarted(X35MainActivity home) {
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static int camerasInTheCloud() throws Exception {
        return TestCloud.post("/device/device", "method", "list_v2", "access_token",
                PreferenceStore.getInstance().getAccessToken()).getAsJsonArray("list").size();
    }

    private static RecyclerView mePage(X35MainActivity home) {
        selectTab(home, "tab_me");
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof X35PersonalCentreFragment) {
                return page.getView().findViewById(R.id.v4);
            }
        }
        return null;
    }

    private static List<Integer> keys(List<X35PersonCentreAdapter.PersonItem> items) {
        List<Integer> keys = new ArrayList<>();
        for (X35PersonCentreAdapter.PersonItem item : items) {
            keys.add(item.getKey());
        }
        return keys;
    }

    /** The keys of the me page's information block (its first row). */
    @SuppressWarnings("unchecked")
    private static List<Integer> infoKeys(RecyclerView me) {
        Object block = ((X35PersonCentreAdapter) me.getAdapter()).getItems().get(0).getExtra();
        return keys(block == null ? new ArrayList<>() : (List<X35PersonCentreAdapter.PersonItem>) block);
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
    public void withAOneKeyCallCameraTheHomeOpensAndItsCallPushOpensTheCallPage() throws Exception {
        // The host's part: the app's services answer bindService (the call camera starts the MQTT
        // client, which binds Paho's service), and the media player gets the app's raw sounds.
        TestHost.bindServices(RuntimeEnvironment.getApplication());
        TestHost.giveRawSounds(RuntimeEnvironment.getApplication());
        TestCameras.signInWithCamera("bell@example.com", "JA30000014", "Bell", 1, "[26]");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000014"));
        TestCloud.await(() -> TestHost.mqttServiceHeld(RuntimeEnvironment.getApplication()));
        // What the home screen itself opened (its permission request) is left aside.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        long now = System.currentTimeMillis() / 1000;
        // The push as the app's push listener hands it on (MyApplication sets it at its start).
        PushNotificationManager.getInstance().handleOpenNotification(RuntimeEnvironment.getApplication(),
                "JA30000014:one_key_call:0:" + now + ":" + now + "::0", false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent temp = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), temp.getComponent().getClassName());
        assertEquals(37, temp.getIntExtra("from", 0));
        TempActivity hop = Robolectric.buildActivity(TempActivity.class, temp).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent call = Shadows.shadowOf(hop).getNextStartedActivity();
        assertEquals(X35CommonDisplayActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("JA30000014", call.getStringExtra("uid_key"));
    }

    @Test
    public void aCallPushOfAMinuteAgoIsShownAsAnAlarm() throws Exception {
        TestHost.bindServices(RuntimeEnvironment.getApplication());
        TestCameras.signInWithCamera("late@example.com", "JA30000015", "Bell", 1, "[26]");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000015"));
        TestCloud.await(() -> TestHost.mqttServiceHeld(RuntimeEnvironment.getApplication()));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        long then = System.currentTimeMillis() / 1000 - 60;
        PushNotificationManager.getInstance().handleOpenNotification(RuntimeEnvironment.getApplication(),
                "JA30000015:one_key_call:0:" + then + ":" + then + "::0", false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushAlertMessageDisplayActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void anAlarmPushWithoutDeviceTimeOrZoneIsShownAsAnAlarm() throws Exception {
        TestCameras.signInWithCamera("short@example.com", "JA30000093", "Yard");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000093"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // uid:type:channel:time, the optional device time, zone and offset left out.
        PushNotificationManager.getInstance().handleOpenNotification(RuntimeEnvironment.getApplication(),
                "JA30000093:motion:0:" + System.currentTimeMillis() / 1000, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushAlertMessageDisplayActivity.class.getName(), shown.getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutCamerasShowsTheEmptyListPlaceholder() throws Exception {
        String token = TestCloud.register("empty@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("empty@example.com");
        DeviceManager.getInstance().reset();
        X35MainActivity home = openHome();
        // The list holds its loading row (view type 18) until the list's answer replaces it.
        TestCloud.await(() -> {
            X35DeviceListAdapter list = deviceList(home);
            return list != null && list.getItemCount() > 0 && list.getItemViewType(0) != 18;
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
        // A group the account made on the cloud.
        TestCloud.post("/device/group", "method", "add", "access_token", PreferenceStore.getInstance().getAccessToken(),
                "name", "Yard", "cameralist", "[" + camera.getInfo().getCameralist().get(0).getCamera_id() + "]");
        X35MainActivity home = openHome();
        home.findViewById(R.id.wc).performClick();
        ViewPager2 pages = home.findViewById(R.id.mk);
        assertEquals(1, pages.getCurrentItem());
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return home.findViewById(R.id.group_list_rv) != null
                    && ((RecyclerView) home.findViewById(R.id.group_list_rv)).getChildCount() == 1;
        });
        RecyclerView groups = home.findViewById(R.id.group_list_rv);
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("Yard", ((TextView) groups.getChildAt(0).findViewById(R.id.wg)).getText().toString());
        assertFalse(home.findViewById(R.id.group_list_empty_tv).isShown());
    }

    @Test
    public void theMePagesInformationRowOpensThePersonalInformation() throws Exception {
        TestCloud.appStart(null);
        TestCameras.signInWithCamera("me@example.com", "JA30000014", "Loft");
        X35MainActivity home = openHome();
        RecyclerView me = mePage(home);
        // The server sells cloud storage: the page has its cloud storage row.
        assertTrue(keys(((X35PersonCentreAdapter) me.getAdapter()).getItems()).contains(15));

        dropStarted(home);
        me.getLayoutManager().findViewByPosition(0).findViewById(R.id.esq).performClick();

        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withoutAnAccountTheInformationRowOffersToSignIn() throws Exception {
        TestCameras.signInWithCamera("local@example.com", "JA30000019", "Den");
        X35MainActivity home = openHome();
        RecyclerView me = mePage(home);
        // Local mode: the app is used without an account.
        ApiManager.peekInstance().setLocalMode(true);
        dropStarted(home);
        try {
            me.getLayoutManager().findViewByPosition(0).findViewById(R.id.esq).performClick();

            assertNull(Shadows.shadowOf(home).getNextStartedActivity());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof LogoutConfirmDialog && dialog.isShowing());
        } finally {
            ApiManager.peekInstance().setLocalMode(false);
        }
    }

    @Test
    public void theMePageGetsTheCloudCardWhenTheServerStartsSellingCloudStorage() throws Exception {
        TestCloud.appStart(NOTHING_SOLD);
        TestCameras.signInWithCamera("later@example.com", "JA30000020", "Hall");
        X35MainActivity home = openHome();
        RecyclerView me = mePage(home);
        assertFalse(infoKeys(me).contains(2));

        // An hour later the page's own configuration request (from 1) finds cloud storage sold.
        TestCloud.server.setConfig("custom_info", null);
        HabitCache.setCustomTime(System.currentTimeMillis() - 3_700_000L);
        CloudConfigManager.getInstance().refreshIfStale(1);

        TestCloud.await(() -> infoKeys(me).contains(2));
    }

    @Test
    public void aCameraDeletedFromItsMenuLeavesTheCloudAndTheList() throws Exception {
        TestCameras.signInWithCamera("delete@example.com", "JA30000015", "Shed");
        ActivityController<X35MainActivity> screen = Robolectric.buildActivity(X35MainActivity.class).setup();
        X35MainActivity home = screen.get();
        TestCloud.await(() -> lists(deviceList(home), "JA30000015"));
        String delete = home.getString(ResourceIds.Q);

        // The harmless mistake first: the user cancels the confirmation.
        tappable(row(home, "JA30000015"), R.id.Ng).performClick();
        tapMenuEntry(delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, camerasInTheCloud());

        tappable(row(home, "JA30000015"), R.id.Ng).performClick();
        tapMenuEntry(delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

        TestCloud.await(() -> {
            try {
                return camerasInTheCloud() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The list page brings the running home screen back (CLEAR_TOP), which loads its list again.
        Intent[] back = new Intent[1];
        TestCloud.await(() -> {
            Intent started = Shadows.shadowOf(home).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                back[0] = started;
            }
            return back[0] != null;
        });
        assertEquals(X35MainActivity.class.getName(), back[0].getComponent().getClassName());
        screen.newIntent(back[0]);
        TestCloud.await(() -> !lists(deviceList(home), "JA30000015"));
    }

    @Test
    public void aCameraUnderARenewalContractIsExplainedBeforeItsDelete() throws Exception {
        // The brand sells cloud storage, as the app's start reads it; the account renews Shed's cloud.
        TestCloud.appStart(null);
        TestCameras.signInWithCamera("renew@example.com", "JA30000016", "Shed");
        TestCloud.server.addContract("renew@example.com", "JA30000016", "0", null, 10, 1);
        X35MainActivity home = openHome();
        TestCloud.await(() -> UserContractHelper.getActiveContracts("JA30000016") != null);

        tappable(row(home, "JA30000016"), R.id.Ng).performClick();
        tapMenuEntry(home.getString(ResourceIds.Q));

        assertTrue(((ConfirmDialog2) ShadowDialog.getLatestDialog()).contentTv.getText().toString()
                .startsWith(home.getString(ResourceIds.UO)));
    }

    @Test
    public void aCameraMovedToTopFromItsMenuComesFirstAtTheCloudAndOnTheListAndTheMessageCloses() throws Exception {
        TestCameras.signInWithCamera("top@example.com", "JA30000031", "Porch");
        String token = PreferenceStore.getInstance().getAccessToken();
        TestCloud.addDevice(token, "JA30000032", "Garage");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000032"));
        // The list shows the camera added last first; the user moves the other one to the top.

        tappable(row(home, "JA30000031"), R.id.Ng).performClick();
        tapMenuEntry(home.getString(ResourceIds.XB));

        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return deviceList(home).getItem(0) instanceof DeviceWrapper
                    && "JA30000031".equals(((DeviceWrapper) deviceList(home).getItem(0)).getUID());
        });
        assertEquals("JA30000031", TestCloud.post("/user/privateStore", "method", "get", "access_token", token)
                .getAsJsonArray("order").get(0).getAsString());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof SpinnerDialog && shown.isShowing());
        }
    }

    @Test
    public void aFourGCameraWhoseDataRanOutGetsItsPromptOnceADay() throws Exception {
        StandInCameras.add("JA30000033", "").setOption("Lte", "Iccid", "89860000000000000033");
        TestCloud.server.setConfig("card:89860000000000000033", "{\"iccid\":\"89860000000000000033\",\"totalFlow\":2048,\"notUsedFlow\":0}");
        TestCameras.signInWithCamera("nodata@example.com", "JA30000033", "Gate", 1, "[13]");

        openHome();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return ShadowDialog.getLatestDialog() instanceof ConfirmDialog3 && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().dismiss();

        // The same day the list is opened again: ServicePromptHelper allows no second prompt.
        openHome();
        TestCameras.idleFor(5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StandInCameras.clear();
    }

    @Test
    public void aFourGCameraInItsPackagesLastDaysGetsItsPrompt() throws Exception {
        // A 30-day package on the card that ends in three days: within the remind limit of 7.
        long stop = System.currentTimeMillis() / 1000L + 3 * 86400L + 3600L;
        StandInCameras.add("JA30000034", "").setOption("Lte", "Iccid", "89860000000000000034");
        TestCloud.server.setConfig("card:89860000000000000034", "{\"iccid\":\"89860000000000000034\",\"totalFlow\":2048,"
                + "\"notUsedFlow\":1024,\"startTime\":" + (stop - 30 * 86400L) + ",\"stopTime\":" + stop + "}");
        TestCameras.signInWithCamera("lastdays@example.com", "JA30000034", "Gate", 1, "[13]");

        openHome();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return ShadowDialog.getLatestDialog() instanceof ConfirmDialog3 && ShadowDialog.getLatestDialog().isShowing();
        });
        // Recorded as a last-days prompt (not a used-up one).
        assertTrue(HabitCache.getServicePromptInfo().contains("\"mPastRemindCount\":1"));
        ShadowDialog.getLatestDialog().dismiss();
        StandInCameras.clear();
    }

    @Test
    public void aFourGCameraJustAddedOnItsTrialShowsItsTrialInfo() throws Exception {
        // A trial package on the card: 20 days of its 30 left.
        long now = System.currentTimeMillis() / 1000L;
        StandInCameras.add("JA30000035", "").setOption("Lte", "Iccid", "89860000000000000035");
        TestCloud.server.setConfig("card:89860000000000000035", "{\"iccid\":\"89860000000000000035\",\"totalFlow\":2048,"
                + "\"notUsedFlow\":1536,\"packageType\":2,\"packageOrderId\":\"TR35\"}");
        TestCloud.server.setConfig("packages", "[{\"packageOrderId\":\"TR35\",\"status\":1,\"packageType\":2,"
                + "\"startTime\":" + (now - 10 * 86400L) + ",\"stopTime\":" + (now + 20 * 86400L + 3600L) + "}]");
        TestCameras.signInWithCamera("trial@example.com", "JA30000036", "Porch");
        ActivityController<X35MainActivity> home = Robolectric.buildActivity(X35MainActivity.class).setup();
        TestCameras.idleFor(60000);

        // The add flow binds the camera and returns to the list as its last page does.
        TestCloud.addDevice(PreferenceStore.getInstance().getAccessToken(), "JA30000035", "Van", 1, "[13]");
        home.newIntent(new Intent().putExtra("from", 1).putExtra("result", true));

        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return ShadowDialog.getLatestDialog() instanceof X35IOTOnTrialInfoDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        StandInCameras.clear();
    }

    @Test
    public void onlyACameraThatAnswersIsShownConnected() throws Exception {
        DeviceWrapper porch = TestCameras.signInWithCamera("state@example.com", "JA30000016", "Porch");
        // Shed is off the network; Attic is on it, but its password was changed on the camera.
        TestCloud.addDevice(PreferenceStore.getInstance().getAccessToken(), "JA30000017", "Shed");
        TestCloud.addDevice(PreferenceStore.getInstance().getAccessToken(), "JA30000022", "Attic");
        StandInCameras.add("JA30000022", "Chang3d!");
        // Porch is on the network with the password the account holds.
        TestCameras.makeReachable(porch);

        X35MainActivity home = openHome();

        TestCloud.await(() -> lists(deviceList(home), "JA30000022"));
        // The list connects the cameras it loaded.
        TestCloud.await(() -> DeviceManager.getInstance().findDeviceByUid("JA30000016").getConnectDescription()
                == ResourceIds.DESC_CONNECTED);
        assertNotEquals(ResourceIds.DESC_CONNECTED,
                DeviceManager.getInstance().findDeviceByUid("JA30000017").getConnectDescription());
        assertNotEquals(ResourceIds.DESC_CONNECTED,
                DeviceManager.getInstance().findDeviceByUid("JA30000022").getConnectDescription());
        StandInCameras.clear();
    }

    /**
     * An IP camera's more menu offers the edit entry (the list asks canEditDevice: the user's own
     * camera), and a port and password changed on the edit sheet reach the cloud's IP list.
     */
    @Test
    public void anIpCamerasMoreMenuEditsItsPortAndPasswordOnTheCloud() throws Exception {
        String token = TestCloud.register("ipedit@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("ipedit@example.com");
        TestCloud.post("/user/privateStore", "method", "put", "access_token", token, "data", "{\"order\":[],\"convenient\":[],\"ipList\":"
                + "[{\"device_id\":\"1765700000003\",\"eseeid\":\"192.168.1.72\",\"port\":\"10000\",\"nickname\":\"Porch\","
                + "\"user\":\"admin\",\"pwd\":\"\",\"devicetype\":0,\"channel_count\":1}]}");
        DeviceManager.getInstance().reset();
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "192.168.1.72:10000"));
        TestCameras.tap(tappable(row(home, "192.168.1.72:10000"), R.id.Ng));
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View edit = null;
        for (int i = 0; i < ((ViewGroup) menu.getChildAt(0)).getChildCount(); i++) {
            View item = ((ViewGroup) menu.getChildAt(0)).getChildAt(i);
            edit = home.getString(ResourceIds.n1).equals(((TextView) item).getText().toString()) ? item : edit;
        }
        assertNotNull("the menu offers the edit entry", edit);
        TestCameras.tap(edit);

        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.jk);
        ((TextView) rows.getChildAt(2).findViewById(R.id.d1)).setText("10080");
        ((TextView) rows.getChildAt(4).findViewById(R.id.d1)).setText("Porch123");
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        TestCameras.tap(sheet.findViewById(R.id.f4));
        TestCloud.await(() -> !sheet.isShowing());
        String ipList = TestCloud.post("/user/privateStore", "method", "get", "access_token", token).get("ipList").toString();
        assertTrue(ipList, ipList.contains("\"port\":\"10080\"") && ipList.contains("\"pwd\":\"Porch123\""));
    }

    /**
     * A four-channel IP camera whose password row the server's switch hides (multi-channel edit
     * flag 6: bit 4 with bit 2) saves from its edit sheet: the port reaches the cloud's IP list and
     * the stored password stays.
     */
    @Test
    public void aMultiChannelIpCameraWithoutItsPasswordRowSavesFromItsEditSheet() throws Exception {
        String token = TestCloud.register("ipedit4@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("ipedit4@example.com");
        TestCloud.post("/user/privateStore", "method", "put", "access_token", token, "data", "{\"order\":[],\"convenient\":[],\"ipList\":"
                + "[{\"device_id\":\"1765700000004\",\"eseeid\":\"192.168.1.74\",\"port\":\"10000\",\"nickname\":\"Yard\","
                + "\"user\":\"admin\",\"pwd\":\"Yard456\",\"devicetype\":0,\"channel_count\":4}]}");
        DeviceManager.getInstance().reset();
        X35MainActivity home = openHome();
        HabitCache.setMultiChannelDevEditPwdFlag(6);
        TestCloud.await(() -> lists(deviceList(home), "192.168.1.74:10000"));
        TestCameras.tap(tappable(row(home, "192.168.1.74:10000"), R.id.Ng));
        tapMenuEntry(home.getString(ResourceIds.n1));

        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.jk);
        ((TextView) rows.getChildAt(2).findViewById(R.id.d1)).setText("10080");
        TestCameras.tap(sheet.findViewById(R.id.f4));
        TestCloud.await(() -> !sheet.isShowing());
        String ipList = TestCloud.post("/user/privateStore", "method", "get", "access_token", token).get("ipList").toString();
        assertTrue(ipList, ipList.contains("\"port\":\"10080\"") && ipList.contains("\"pwd\":\"Yard456\""));
    }

    @Test
    public void aFourGCameraThatAnswersIsShownConnected() throws Exception {
        StandInCameras.add("JA30000037", "").setOption("Lte", "Iccid", "89860000000000000037");
        TestCloud.server.setConfig("card:89860000000000000037", "{\"iccid\":\"89860000000000000037\",\"totalFlow\":4096,\"notUsedFlow\":3096}");
        TestCameras.signInWithCamera("lte@example.com", "JA30000037", "Gate", 1, "[13]");

        openHome();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return DeviceManager.getInstance().findDeviceByUid("JA30000037").getConnectDescription() == ResourceIds.DESC_CONNECTED;
        });
        StandInCameras.clear();
    }

    @Test
    public void anOfflineCamerasRowShowsTheOfflineTipWhoseKeyOpensTheHelpSheet() throws Exception {
        TestCameras.signInWithCamera("offline@example.com", "JA30000026", "Porch");
        StandInCameras.add("JA30000026", "").setOnline(false);
        X35MainActivity home = openHome();
        View[] help = new View[1];
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            View row = lists(deviceList(home), "JA30000026") ? row(home, "JA30000026") : null;
            help[0] = row == null ? null : tappable(row, R.id.Cb);
            return help[0] != null && help[0].isShown();
        });
        help[0].performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof X35DevOfflineHelpDialog);
        StandInCameras.clear();
    }

    @Test
    public void aCameraHasItsCloudEntryWhereTheServerSellsCloudStorage() throws Exception {
        TestCloud.appStart(null);
        TestCameras.signInWithCamera("entry@example.com", "JA30000018", "Yard", 1, "[5]");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000018"));

        View entry = tappable(row(home, "JA30000018"), R.id.Dg);
        assertEquals(View.VISIBLE, entry.getVisibility());
        dropStarted(home);
        entry.performClick();

        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CloudStoreActivity03.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void aConnectedCameraWithoutCloudServiceHasItsCloudTipToTheStore() throws Exception {
        TestCloud.appStart(null);
        TestCameras.makeReachable(TestCameras.signInWithCamera("tip@example.com", "JA30000023", "Hall", 1, "[5]"));
        X35MainActivity home = openHome();
        tapCloudTip(home, "JA30000023");

        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CloudStoreActivity03.class.getName(), store.getComponent().getClassName());
    }

    @Test
    public void aCameraOnACloudTrialHasItsCloudTipToItsServicePage() throws Exception {
        TestCloud.appStart(null);
        TestCameras.makeReachable(TestCameras.signInWithCamera("trial@example.com", "JA30000024", "Shed", 1, "[5]"));
        CloudPlaybackPresenterTest.takeTrial("JA30000024");
        X35MainActivity home = openHome();
        tapCloudTip(home, "JA30000024");

        Intent page = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CloudServiceActivityV2.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void aCameraOnASevenDayCloudTrialIsToldOverTheListItEndsInSevenDays() throws Exception {
        TestCloud.appStart(null);
        TestCameras.makeReachable(TestCameras.signInWithCamera("sevendays@example.com", "JA30000038", "Shed", 1, "[5]"));
        CloudPlaybackPresenterTest.takeTrial("JA30000038");
        openHome();

        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return ShadowDialog.getLatestDialog() instanceof com.bravora.modulemain.dialog.CloudExpirePromptDialog;
        });
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.mr_dialog_title);
        assertEquals("Free cloud storage ends in 7 days", title.getText().toString());
    }

    /**
     * Shed, whose camera records to the cloud (as the app sets a channel's cloud on), on a trial (left
     * open, or closed from another phone): its tip tapped, the service page's switch once it is shown.
     */
    private static android.widget.Checkable shedsCloudSwitch(String account, boolean closedElsewhere) throws Exception {
        TestCloud.appStart(null);
        TestCameras.makeReachable(TestCameras.signInWithCamera(account, "JA30000025", "Shed", 1, "[5]"));
        StandInCameras.get("JA30000025").setChannelOption(0, "CloudRecord", true).setChannelOption(0, "CloudVideoFlag", 0);
        CloudPlaybackPresenterTest.takeTrial("JA30000025");
        if (closedElsewhere) {
            TestCloud.post("/cloud/osscloud", "method", "unbind", "access_token", PreferenceStore.getInstance().getAccessToken(),
                    "eseeid", "JA30000025", "channel", "[0]", "request_id", CloudPlaybackPresenterTest.nonce(), "verify", "v");
        }
        X35MainActivity home = openHome();
        tapCloudTip(home, "JA30000025");
        return Robolectric.buildActivity(CloudServiceActivityV2.class, Shadows.shadowOf(home).getNextStartedActivity())
                .setup().get().findViewById(R.id.cloud_switch_sbtn);
    }

    @Test
    public void theServicePageShowsTheSwitchOnForACameraRecordingToItsOpenCloud() throws Exception {
        android.widget.Checkable cloudSwitch = shedsCloudSwitch("open@example.com", false);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return cloudSwitch.isChecked();
        });
    }

    @Test
    public void aServiceClosedElsewhereShowsOffAndStopsTheCamerasCloudRecording() throws Exception {
        android.widget.Checkable cloudSwitch = shedsCloudSwitch("closed@example.com", true);
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return Boolean.FALSE.equals(DeviceManager.getInstance().findDeviceByUid("JA30000025").getDevice().getOptions().isCloudUploadEnabled(0));
        });
        assertFalse(cloudSwitch.isChecked());
    }

    @Test
    public void noCloudEntryWhereTheServerSellsNeitherCloudStorageNorData() throws Exception {
        TestCloud.appStart(NOTHING_SOLD);
        TestCameras.signInWithCamera("noentry@example.com", "JA30000021", "Barn", 1, "[5]");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000021"));

        assertEquals(View.GONE, tappable(row(home, "JA30000021"), R.id.Dg).getVisibility());
    }

    /**
     * The cloud's free cloud activity (package 91, three a camera) and its ad config, which names ad
     * platform 9 for the cloud reward; the app's ad manager, made at the start before the stand-in
     * was up, is made again and reads it.
     */
    private static void cloudOffersItsFreeCloudActivity() {
        long now = System.currentTimeMillis() / 1000L;
        TestCloud.server.addGoods(91, "ad cloud", 3, 0f, true);
        TestCloud.server.setConfig("activity:ADC1", "{\"goods_id\":91,\"receive_limit\":3,\"activity_status\":1,"
                + "\"activity_time\":{\"start_time\":" + (now - 3600) + ",\"end_time\":1909051200},\"activity_text\":"
                + "{\"activity_page\":{\"title\":\"Free days\",\"button\":\"[remain] left\"},\"index_page\":{}}}");
        TestCloud.server.setConfig("ad_ratio:all", "{\"devCloudReward\":9}");
        AdHelper.setProvider(new AppAdManager(RuntimeEnvironment.getApplication()));
        TestCloud.await(() -> CacheStore.getInstance().getAdValue(ADTYPE.CLOUD_REWARD.getName()) == 9);
    }

    @Test
    public void theCloudsFreeCloudActivityIsOfferedOverTheList() throws Exception {
        cloudOffersItsFreeCloudActivity();
        TestCameras.signInWithCamera("offer@example.com", "JA30000090", "Porch");
        openHome();

        TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof com.bravora.modulemain.dialog.FreeCloudStorageDialog);
        TextView until = ShadowDialog.getLatestDialog().findViewById(R.id.mr_dialog_message);
        assertTrue(until.getText().toString().startsWith("2030-06-"));
    }

    @Test
    public void thePanelsReceiveKeyOnAConnectedCameraPlaysTheRewardAdWhichHasNone() throws Exception {
        cloudOffersItsFreeCloudActivity();
        TestCameras.makeReachable(TestCameras.signInWithCamera("receive@example.com", "JA30000091", "Porch"));
        openHome();
        TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof com.bravora.modulemain.dialog.FreeCloudStorageDialog);
        TestCloud.await(() -> DeviceManager.getInstance().findDeviceByUid("JA30000091").getConnectDescription()
                == ResourceIds.DESC_CONNECTED);
        TestCameras.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        Dialog panel = ShadowDialog.getLatestDialog();
        TestCameras.tap(panel.findViewById(R.id.guide_confirm_view));
        TestCameras.tap(panel.findViewById(R.id.receive_cloud_btn));

        // The list's own answer to a reward ad that fails to load.
        assertEquals("\u7f51\u7edc\u5f02\u5e38\uff0c\u9886\u53d6\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCloudRewardOfACamerasStatusPlaysTheRewardAdAndWithNoneEndsInItsFailedState() throws Exception {
        TestCloud.server.setConfig("ad_ratio:all", "{\"devCloudReward\":9}");
        AdHelper.setProvider(new AppAdManager(RuntimeEnvironment.getApplication()));
        TestCloud.await(() -> CacheStore.getInstance().getAdValue(ADTYPE.CLOUD_REWARD.getName()) == 9);
        TestCameras.makeReachable(TestCameras.signInWithCamera("reward@example.com", "JA30000039", "Porch"));
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000039"));

        // The camera status that command 3 opens (channel state 0), its confirm tapped.
        ((X35DeviceListFragment) androidx.fragment.app.FragmentManager.findFragment(deviceRows(home)))
                .showCameraStatus(DeviceManager.getInstance().findDeviceByUid("JA30000039"), 0, 0);
        TestCameras.idleFor(100);
        Dialog status = ShadowDialog.getLatestDialog();
        TestCameras.tap(status.findViewById(R.id.dialog_confirm));

        // Channel state 5, as the list's channel handler sets it for a reward that failed.
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            TextView message = status.findViewById(R.id.dialog_message);
            return status.isShowing() && home.getString(ResourceIds.rj).equals(message.getText().toString());
        });
    }

    @Test
    public void theTopIconOpensTheActivityPanelWhosePickerAsksTheCloudForTheCameraPicked() throws Exception {
        TestCameras.makeReachable(TestCameras.signInWithCamera("panel@example.com", "JA30000090", "Porch"));
        StandInCameras.get("JA30000090").setOption("DeviceInfo", "DeviceModel", "C9");
        // An NVR, first on the list, which the picker leaves out.
        TestCloud.addDevice(PreferenceStore.getInstance().getAccessToken(), "JA30000091", "Barn", 4, "");
        X35MainActivity home = openHome();
        TestCloud.await(() -> lists(deviceList(home), "JA30000091")
                && "C9".equals(DeviceManager.getInstance().findDeviceByUid("JA30000090").getModel()));
        // As the list's showActivityDetail tells the page once the cloud offers its activity.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("ACTIVE_PANEL_ENTRY_OPEN"));
        TestCameras.idleFor(100);
        TestCameras.tap(home.findViewById(R.id.h));

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ActivePanelDialog && panel.isShowing());
        TestCameras.tap(panel.findViewById(R.id.device_name_tv));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SelectDeviceAdCloudDialog);
        TestCameras.tap(picker.findViewById(R.id.a4));
        // Porch, on the network, is asked for the cloud's activity, which has none for it.
        assertEquals("\u6b64\u8bbe\u5907\u4e0d\u7b26\u5408\u8be5\u6d3b\u52a8\u6761\u4ef6", ShadowToast.getTextOfLatestToast());
        StandInCameras.clear();
    }

    /**
     * A reward ad the user watches to its end (an ad network's, as a test may have it; the ad stand-in
     * has none): the panel's receive on the camera on the network takes the cloud's free package for it
     * and tells what the cloud gave. Answers the provider the app had.
     */
    private static com.dalvafen.bussiness.ad.AdProvider rewardAdWatchedToItsEnd() throws Exception {
        java.lang.reflect.Field field = com.dalvafen.bussiness.ad.AdHelper.class.getDeclaredField("provider");
        field.setAccessible(true);
        com.dalvafen.bussiness.ad.AdProvider ads = (com.dalvafen.bussiness.ad.AdProvider) field.get(null);
        com.dalvafen.bussiness.ad.AdListener[] listener = new com.dalvafen.bussiness.ad.AdListener[1];
        field.set(null, java.lang.reflect.Proxy.newProxyInstance(ads.getClass().getClassLoader(),
                new Class<?>[]{com.dalvafen.bussiness.ad.AdProvider.class}, (provider, call, args) ->
                        call.getName().equals("provideAd") && args[1] == com.dalvafen.bussiness.ad.ADTYPE.CLOUD_REWARD
                                ? java.lang.reflect.Proxy.newProxyInstance(ads.getClass().getClassLoader(),
                                new Class<?>[]{com.dalvafen.bussiness.ad.AdConfig.class}, (ad, adCall, adArgs) -> {
                                    if (adCall.getName().equals("setAdListener")) {
                                        listener[0] = (com.dalvafen.bussiness.ad.AdListener) adArgs[0];
                                    } else if (adCall.getName().equals("load")) {
                                        listener[0].onAdLoaded();
                                    } else if (adCall.getName().equals("show")) {
                                        listener[0].onAdReward(true);
                                        listener[0].onAdClose();
                                    }
                                    return adCall.getReturnType() == boolean.class ? (Object) false : null;
                                })
                                : call.invoke(ads, args)));
        return ads;
    }

    @Test
    public void aCameraWhoseRewardAdWasWatchedTakesTheFreePackageAndIsTold() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        TestCloud.server.addGoods(92, "ad cloud", 3, 0f, true);
        TestCloud.server.setConfig("activity:ADC2", "{\"goods_id\":92,\"receive_limit\":2,\"activity_status\":1,"
                + "\"activity_time\":{\"start_time\":" + (now - 3600) + ",\"end_time\":1909051200},\"activity_text\":"
                + "{\"activity_page\":{\"title\":\"Free days\",\"button\":\"[remain] left\"},\"index_page\":{}}}");
        TestCameras.makeReachable(TestCameras.signInWithCamera("claim@example.com", "JA30000092", "Porch", 1, "[5]"));
        com.dalvafen.bussiness.ad.AdProvider ads = rewardAdWatchedToItsEnd();
        try {
            openHome();
            TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof com.bravora.modulemain.dialog.FreeCloudStorageDialog);
            TestCameras.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
            TestCameras.tap(ShadowDialog.getLatestDialog().findViewById(R.id.receive_cloud_btn));

            // The cloud's prompt for the free package's last days may come over it.
            TestCloud.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown.isShowing()
                    && shown instanceof com.bravora.modulemain.dialog.ReceiveAdCloudSuccessDialog));
            assertEquals(1, TestCloud.post("/NewAppApi/OssCloudGoods/activityDetailGet", "accessToken",
                    PreferenceStore.getInstance().getAccessToken(), "activityCode", "ADC2", "eseeids", "[JA30000092]")
                    .getAsJsonObject("data").getAsJsonArray("device_list").get(0).getAsJsonObject().get("receive_times").getAsInt());
        } finally {
            com.dalvafen.bussiness.ad.AdHelper.setProvider(ads);
            StandInCameras.clear();
        }
    }
}
