package com.bravora.modulemain.activity.lte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.FlowFormatter;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Managing a camera's 4G data: the 4G screen, opened as the camera's setting screen opens it, shows
 * what the cloud says of the camera's SIM card.
 */
@RunWith(RobolectricTestRunner.class)
public class LteManagerTest {

    private static final String UID = "JA40000001";
    private static final String ICCID = "89860000000000000001";

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        // As MyApplication sets the connector up.
        JaglesConfig.setSslEnabled(ApplicationProvider.getApplicationContext(), false);
    }

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    /**
     * A signed-in account with a 4G camera (capability 13) whose SIM card is ICCID; its options are
     * read as the setting screen reads them before it offers the 4G row.
     */
    private static DeviceWrapper fourGCamera() throws Exception {
        StandInCameras.add(UID, "").setOption("Lte", "Iccid", ICCID);
        String token = TestCloud.register("data@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("data@example.com");
        TestCloud.post("/device/device", "method", "add_v2", "access_token", token, "eseeid", UID,
                "device_nick", "Gate", "device_user", "admin", "device_password", "", "ch_count", "1",
                "capabilities", "[13]");
        DeviceManager.getInstance().reset();
        AtomicBoolean loaded = new AtomicBoolean();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                if (!fromCache) {
                    loaded.set(true);
                }
            }
        });
        TestCloud.await(loaded::get);
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(UID);
        DeviceInstance device = camera.getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        AtomicBoolean read = new AtomicBoolean();
        device.getOptions().newGetBuilder().withAuth().queryLteInfo().setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance d, int responseCode, int code2, int msgId) {
                read.set(true);
            }
        }).commit();
        TestCloud.await(read::get);
        return camera;
    }

    /** The 4G screen as SingleSettingActivityV2.openLteManager opens it: from the device page. */
    private static LTEManagerActivity openFourGScreen() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LTEManagerActivity.class)
                .putExtra("uid_key", UID).putExtra("from", 2);
        LTEManagerActivity activity = Robolectric.buildActivity(LTEManagerActivity.class, intent).setup().get();
        TestCloud.await(() -> activity.findViewById(R.id.fl_lte_content_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static List<String> titles(LTEManagerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_lte);
        List<String> titles = new ArrayList<>();
        for (SettingItemInfo item : ((SettingItemRecyclerAdapter) list.getAdapter()).getItems()) {
            titles.add(String.valueOf(item.getTitle()));
        }
        return titles;
    }

    private static String card(float total, float used, float left) {
        long stop = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        return "{\"iccid\":\"" + ICCID + "\",\"cardStatus\":1,\"totalFlow\":" + total + ",\"usedFlow\":" + used
                + ",\"notUsedFlow\":" + left + ",\"stopTime\":" + stop + ",\"channelType\":4,\"phoneNum\":\"\","
                + "\"canRecharge\":1,\"packageName\":\"Data 2G\"}";
    }

    @Test
    public void theScreenShowsTheCardsData() throws Exception {
        fourGCamera();
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 512f, 1536f));

        LTEManagerActivity activity = openFourGScreen();

        List<String> titles = titles(activity);
        String usage = String.format(activity.getString(ResourceIds.lte_data_remaining_format),
                FlowFormatter.formatFlow(2048f), FlowFormatter.formatFlow(512f));
        assertTrue(titles.toString(), titles.contains(usage));
        assertTrue(titles.contains(activity.getString(ResourceIds.lte_card_lock)));
    }

    @Test
    public void aRechargeableCardThatDoesNotRenewByItselfListsItsPackage() throws Exception {
        fourGCamera();
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 512f, 1536f));
        TestCloud.server.setConfig("packages", "[{\"packageId\":\"TC_1\",\"packageName\":\"Data 2G month\",\"status\":1}]");
        // The card's packages are read at most once per 30 s of the phone's uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        LTEManagerActivity activity = openFourGScreen();

        TestCloud.await(() -> titles(activity).contains("Data 2G month"));
        assertTrue(titles(activity).contains(activity.getString(ResourceIds.lte_card_lock)));
    }

    @Test
    public void aCardOutOfDataSaysSo() throws Exception {
        fourGCamera();
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 2048f, 0f));

        List<String> titles = titles(openFourGScreen());

        assertTrue(titles.toString(), titles.contains(
                ApplicationProvider.getApplicationContext().getString(ResourceIds.lte_data_exhausted)));
    }

    @Test
    public void aCameraNotOnTheAccountClosesTheScreen() throws Exception {
        // Harmless mistake: the 4G screen asked for a camera the account doesn't hold.
        fourGCamera();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LTEManagerActivity.class)
                .putExtra("uid_key", "JA49999999").putExtra("from", 2);

        LTEManagerActivity activity = Robolectric.buildActivity(LTEManagerActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRechargeButtonOpensTheDataStoreWhereTheBrandSellsData() throws Exception {
        // The server answers the app's start as a brand that sells 4G data (IOT4G 1).
        TestCloud.appStart(null);
        fourGCamera();
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 512f, 1536f));

        LTEManagerActivity activity = openFourGScreen();

        // 1.5 of the 2 GB are left: the bar shows the used quarter.
        String usage = String.format(activity.getString(ResourceIds.lte_data_remaining_format),
                FlowFormatter.formatFlow(2048f), FlowFormatter.formatFlow(512f));
        RecyclerView list = activity.findViewById(R.id.rv_lte);
        int bar = -1;
        for (SettingItemInfo item : ((SettingItemRecyclerAdapter) list.getAdapter()).getItems()) {
            if (usage.equals(String.valueOf(item.getTitle()))) {
                bar = item.getValueProgress();
            }
        }
        assertEquals(25, bar);
        View recharge = activity.findViewById(R.id.btn_recharge);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        recharge.performClick();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudStoreActivity03.class.getName(), store.getComponent().getClassName());
        assertEquals(22, store.getIntExtra("from", 0));
    }

    @Test
    public void noRechargeWhereTheBrandSellsNoData() throws Exception {
        TestCloud.appStart("{\"custom_display\":[\"cloud\"],\"cloud_pay\":[],\"IOT4G\":0,\"sslSwitch\":0}");
        fourGCamera();
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 512f, 1536f));

        LTEManagerActivity activity = openFourGScreen();

        assertEquals(View.GONE, activity.findViewById(R.id.btn_recharge).getVisibility());
    }

    /** The page a finger on the row of this title opens. */
    private static Intent tapRow(LTEManagerActivity activity, int title) {
        RecyclerView list = activity.findViewById(R.id.rv_lte);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<SettingItemInfo> items = ((SettingItemRecyclerAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (activity.getString(title).equals(String.valueOf(items.get(i).getTitle()))) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_bg_ll).performClick();
            }
        }
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theCardStatusRowShowsTheCardOfTheCamera() throws Exception {
        fourGCamera();
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 512f, 1536f));
        Intent status = tapRow(openFourGScreen(), ResourceIds.lte_card_status);

        SimCardStatusActivity page = Robolectric.buildActivity(SimCardStatusActivity.class, status).setup().get();

        assertTrue(!page.isFinishing() && ((TextView) ((ViewGroup) page.findViewById(R.id.mr_simple_content)).getChildAt(0))
                .getText().toString().contains(ICCID));
    }

    @Test
    public void theStatusRowTellsTheCardsOnLineStateAndTheLockRowItsLock() throws Exception {
        fourGCamera();
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 512f, 1536f).replace("\"cardStatus\":1", "\"cardStatus\":3,\"isOnLine\":1"));

        LTEManagerActivity activity = openFourGScreen();

        RecyclerView list = activity.findViewById(R.id.rv_lte);
        List<String> rows = new ArrayList<>();
        for (SettingItemInfo item : ((SettingItemRecyclerAdapter) list.getAdapter()).getItems()) {
            rows.add(item.getTitle() + "=" + item.getContent());
        }
        assertTrue(rows.toString(), rows.contains(activity.getString(ResourceIds.lte_card_lock) + "=" + activity.getString(ResourceIds.card_lock_pending))
                && rows.contains(activity.getString(ResourceIds.lte_card_status) + "=" + activity.getString(ResourceIds.state_connected)));
    }

    @Test
    public void theUnlockPageTellsTheLockStateAsTheLockRowDoes() throws Exception {
        fourGCamera();
        // Its unlock is pending: the lock row says so, with its arrow, not that it is locked.
        TestCloud.server.setConfig("card:" + ICCID, card(2048f, 512f, 1536f).replace("\"cardStatus\":1", "\"cardStatus\":3"));
        Intent unlock = tapRow(openFourGScreen(), ResourceIds.lte_card_lock);

        SimCardUnlockActivity page = Robolectric.buildActivity(SimCardUnlockActivity.class, unlock).setup().get();

        assertEquals(page.getString(R.string.mr_sim_unlocked),
                ((TextView) ((ViewGroup) page.findViewById(R.id.mr_simple_content)).getChildAt(0)).getText().toString());
    }
}
