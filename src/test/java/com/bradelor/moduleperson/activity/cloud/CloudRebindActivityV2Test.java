package com.bradelor.moduleperson.activity.cloud;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCameras;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.widget.CheckChannelFragmentV2;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A cloud service the account holds unbound, moved onto a free channel of its NVR on the rebind
 * page, as the live page's rebind entry opens it (uid_key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudRebindActivityV2Test {

    private static final String NVR = "JA30000088";

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    private static int freeService(String token, int channel, int goodsId) throws Exception {
        TestCloud.server.addGoods(goodsId, "pack" + goodsId, 30, 0f, true);
        return TestCloud.post("/NewAppApi/OssCloudGoods/createFreeCloudService", "access_token", token, "eseeid", NVR,
                "channel", String.valueOf(channel), "goodsId", String.valueOf(goodsId)).getAsJsonObject("data").get("cloud_id").getAsInt();
    }

    @Test
    public void anUnboundServiceIsListedAndAFingerBindsItToAFreeChannel() throws Exception {
        TestCameras.signInWithCamera("rebind@example.com", NVR, "Yard", 4, "");
        String token = PreferenceStore.getInstance().getAccessToken();
        freeService(token, 0, 90);
        int unbound = freeService(token, 1, 91);
        TestCloud.post("/cloud/osscloud", "method", "cloudUnBind", "request_id", TestCloud.post("/secure/nonce")
                .get("request_id").getAsString(), "verify", "v", "access_token", token, "eseeid", NVR, "cloudChannel", "[{\"cloud_id\":" + unbound + "}]");
        SettingsCamera.reloadDevices();
        DeviceWrapper nvr = DeviceManager.getInstance().findDeviceByUid(NVR);
        TestCameras.makeReachable(nvr);
        for (int channel = 0; channel < 4; channel++) {
            StandInCameras.get(NVR).setChannelOption(channel, "Model", "IPC");
        }
        nvr.getCloud().requestCloudServiceList(null);
        TestCloud.await(() -> nvr.getCloud().getCloudServices() != null);

        CloudRebindActivityV2 page = Robolectric.buildActivity(CloudRebindActivityV2.class,
                new Intent().putExtra("uid_key", NVR)).setup().get();
        RecyclerView list = page.findViewById(R.id.rebind_recycler_view);
        TestCameras.idleFor(100);
        TestCameras.tap(list.getChildAt(0).findViewById(R.id.z5));
        TestCameras.tap(page.findViewById(R.id.rebind_btn));
        CheckChannelFragmentV2 picker = (CheckChannelFragmentV2) page.getSupportFragmentManager().findFragmentByTag("CheckChannelFragment");
        LinearLayout root = (LinearLayout) picker.getView();
        LinearLayout channels = (LinearLayout) ((android.view.ViewGroup) root.getChildAt(1)).getChildAt(0);
        TestCameras.tap((CheckBox) channels.getChildAt(2));
        TestCameras.tap((Button) root.getChildAt(2));

        TestCloud.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page.getSourceString(com.bravora.modulesrc.ResourceIds.REBIND_SUCCESS),
                ((ConfirmDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        // the cloud holds the service on channel 3 (index 2) of the NVR
        JsonObject channel3 = TestCloud.post("/device/device", "method", "list_v2", "access_token", token)
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("cameralist").get(2).getAsJsonObject();
        assertEquals(unbound, channel3.get("cloud_id").getAsInt());
    }
}
