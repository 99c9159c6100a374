package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDevSetting4gcardDataBinding;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulemain.x350.model.CardQueryListener;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.log.LogDispatcher;
import com.dalvafen.bussiness.log.LogEntry;
import com.dalvafen.bussiness.log.LogHandler;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A 4G camera's card manager, and the packages of its card as the manager's package row opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSetting4gCardManagerActivityTest {

    private static final String ICCID = "89860000000000000077";

    @Before
    public void fourGCamera() throws Exception {
        TestCloud.start();
        StandInCameras.clear();
        StandInCameras.add(SettingsCamera.UID, "").setOption("Lte", "Iccid", ICCID);
        String token = TestCloud.register("lte@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        TestCloud.addDevice(token, SettingsCamera.UID, "Gate", 1, "[13]");
        DeviceWrapper camera = SettingsCamera.reloadDevices();
        camera.getDevice().connect(0);
        TestCloud.await(() -> camera.getDevice().isChannelConnected(0));
        camera.getDevice().getOptions().newGetBuilder().withAuth().queryLteInfo().commit();
        TestCloud.await(() -> ICCID.equals(camera.getDevice().getOptions().getIccid()));
        // The card's packages are read at most once per 30 s of the phone's uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static X35LtePackageActivity open() {
        return Robolectric.buildActivity(X35LtePackageActivity.class, SettingsCamera.intent(X35LtePackageActivity.class)).setup().get();
    }

    /** The card's data at the head of its card manager, as a gateway's 4G row opens the page. */
    @Test
    public void theCardsHeadShowsTheFlowUsedAndLeftAndNoTrialTipOffTrial() {
        TestCloud.server.setConfig("card:" + ICCID, "{\"iccid\":\"" + ICCID + "\",\"totalFlow\":2048,\"notUsedFlow\":1536,\"canRecharge\":1}");
        X35DevSetting4gCardManagerActivity page = Robolectric.buildActivity(X35DevSetting4gCardManagerActivity.class,
                SettingsCamera.intent(X35DevSetting4gCardManagerActivity.class)).setup().get();
        RecyclerView list = page.binding.recyclerView;
        TestCloud.await(() -> page.viewModel.remainText.getValue() != null && list.findViewById(R.id.cardText) != null);

        assertEquals(page.viewModel.remainText.getValue().toString(), ((TextView) list.findViewById(R.id.cardText)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.trialTipText).getVisibility());
        X35MainItemDevSetting4gcardDataBinding head = DataBindingUtil.findBinding(list.findViewById(R.id.cardText));
        assertEquals(25, head.progressBar.getProgress());
    }

    /** The phone is offline as the page opens; back online, the card's answer comes after the contracts'. */
    @Test
    public void theCardsHeadShowsWhenTheCardAnswersAfterTheContracts() {
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        X35DevSetting4gCardManagerActivity page = Robolectric.buildActivity(X35DevSetting4gCardManagerActivity.class,
                SettingsCamera.intent(X35DevSetting4gCardManagerActivity.class)).setup().get();
        TestCloud.await(() -> !page.viewModel.getLoadingEvent().getValue().show);

        System.setProperty(ApiUrls.SERVER_PROPERTY, TestCloud.server.getUrl());
        TestCloud.server.setConfig("card:" + ICCID, "{\"iccid\":\"" + ICCID + "\",\"totalFlow\":2048,\"notUsedFlow\":1536,\"canRecharge\":1}");
        // The page asks for the card again, as on the SIM unlock page's OK.
        page.viewModel.onActivityResult(new ActivityResult(Activity.RESULT_OK, null));
        RecyclerView list = page.binding.recyclerView;
        TestCloud.await(() -> list.findViewById(R.id.cardText) != null);
    }

    /** What the app's log layer hands its handlers (LogDispatcher keeps a handler for the process's life). */
    private static final List<LogEntry> LOGGED = new CopyOnWriteArrayList<>();
    private static final LogHandler RECORDER = new LogHandler() {
        @Override
        public void dispatch(LogEntry entry) {
            LOGGED.add(entry);
        }

        @Override
        public boolean accepts(LogEntry entry) {
            return true;
        }
    };

    @Test
    public void aVisitOfTheCardsSettingsIsLogged() {
        LOGGED.clear();
        LogDispatcher.register(RECORDER);
        Robolectric.buildActivity(X35DevSetting4gCardManagerActivity.class, SettingsCamera.intent(X35DevSetting4gCardManagerActivity.class)).setup();

        assertTrue(LOGGED.stream().anyMatch(entry -> "Free4GTrafficSetting".equals(entry.getSource())
                && SettingsCamera.UID.equals(entry.getContent(false).get("DeviceID"))));
    }

    @Test
    public void aPackageThatTakesNoStopHidesTheCardsHeadOnItsAnswer() {
        TestCloud.server.setConfig("card:" + ICCID, "{\"iccid\":\"" + ICCID + "\",\"totalFlow\":2048,\"notUsedFlow\":1536,\"canRecharge\":1}");
        TestCloud.server.setConfig("packages", "[{\"packageId\":\"TC_1627283246_5qdbBn\",\"packageName\":\"Data 10G year\",\"status\":1}]");
        X35DevSetting4gCardManagerActivity page = Robolectric.buildActivity(X35DevSetting4gCardManagerActivity.class,
                SettingsCamera.intent(X35DevSetting4gCardManagerActivity.class)).setup().get();
        RecyclerView list = page.binding.recyclerView;
        TestCloud.await(() -> list.findViewById(R.id.cardText) != null && page.viewModel.findItemByTag("4g_manager_setting_item_4g_package") != null);

        // The card's packages answer again, as SimPackageManager hands them to the page.
        page.viewModel.getDeviceWrapper().getLTE().requestDeviceInfo(new CardQueryListener(page.viewModel));
        TestCloud.await(() -> list.findViewById(R.id.cardText) == null);
    }

    @Test
    public void theCardsPackagesAreSpacedAsThePackageListLaysThemOut() {
        TestCloud.server.setConfig("card:" + ICCID, "{\"iccid\":\"" + ICCID + "\"}");
        TestCloud.server.setConfig("packages", "[{\"packageName\":\"Data 2G\",\"status\":1,\"buyTime\":1700000000}]");
        RecyclerView list = open().binding.recyclerView;
        TestCloud.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);

        // The title row, then the package.
        RecyclerView.LayoutParams row = (RecyclerView.LayoutParams) list.getChildAt(1).getLayoutParams();
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.5f, list.getResources().getDisplayMetrics()), row.bottomMargin);
    }

    @Test
    public void packagesThatCantBeReadAreSaidSo() {
        // The cloud doesn't know the card.
        X35LtePackageActivity page = open();
        TestCloud.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(page.getString(ResourceIds.setting_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
