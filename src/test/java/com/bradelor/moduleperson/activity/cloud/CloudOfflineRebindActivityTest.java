package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Moving the cloud plan of an offline camera to a channel of this one.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudOfflineRebindActivityTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static String nonce() throws Exception {
        return TestCloud.post("/secure/nonce").get("request_id").getAsString();
    }

    @Test
    public void theOfflineCamerasPlanMovesToTheChannelPicked() throws Exception {
        // the brand sells cloud storage, as its configuration tells the app
        HabitCache.setEnableCloudStore(true);
        TestCameras.signInWithCamera("rebind@example.com", "JA666B0002", "Yard", 2, "[17]");
        String token = PreferenceStore.getInstance().getAccessToken();
        TestCloud.addDevice(token, "JA666B0001", "Porch");
        TestCloud.post("/cloud/osscloud", "method", "trial", "access_token", token, "eseeid", "JA666B0001",
                "channel", "0", "request_id", nonce(), "verify", "v");
        AtomicBoolean loaded = new AtomicBoolean();
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                loaded.set(!fromCache);
            }
        });
        TestCloud.await(loaded::get);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CloudOfflineRebindActivity.class)
                .putExtra("uid_key", "JA666B0002");
        CloudOfflineRebindActivity page = Robolectric.buildActivity(CloudOfflineRebindActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.device_rv);
        TestCameras.idleFor(300);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.j2).performClick();
        TestCameras.idleFor(300);
        RecyclerView channels = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.y0);
        channels.getLayoutManager().findViewByPosition(0).findViewById(R.id.x0).performClick();
        page.findViewById(R.id.rebind_btn).performClick();
        TestCameras.idleFor(300);
        DialogFragment picker = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CheckChannelFragment");
        LinearLayout dialog = (LinearLayout) picker.getView();
        LinearLayout boxes = (LinearLayout) ((ScrollView) dialog.getChildAt(0)).getChildAt(0);
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        dialog.getChildAt(1).performClick();

        TestCloud.await(() -> {
            try {
                JsonObject plan = TestCloud.post("/cloud/osscloud", "method", "eseeCloudList", "access_token", token,
                        "request_id", nonce(), "verify", "v").getAsJsonArray("list").get(0).getAsJsonObject();
                return "JA666B0002".equals(plan.get("esee_id").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JsonObject plan = TestCloud.post("/cloud/osscloud", "method", "eseeCloudList", "access_token", token,
                "request_id", nonce(), "verify", "v").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(1, plan.get("chal").getAsInt());
        // Left as a user leaves it: the camera checks after the move, still on other threads, then
        // post no notice into the next test.
        page.finish();
    }

    @Test
    public void theCameraConnectingBeforeAnyRebindLeavesThePageOpen() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("rebind.early@example.com", "JA666B0003", "Yard", 2, "[17]");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CloudOfflineRebindActivity.class)
                .putExtra("uid_key", "JA666B0003");
        CloudOfflineRebindActivity page = Robolectric.buildActivity(CloudOfflineRebindActivity.class, intent).setup().get();
        camera.getDevice().getChannelStatus(0);
        TestCloud.await(() -> camera.getDevice().isChannelConnected(0));
        TestCameras.idleFor(300);
        assertFalse(page.isFinishing());
    }
}
